package com.valletia.RVMS.CPR.modelentities;

/**
 * Entry of the volunteer_master school_type list: id and name.
 */
public class SchoolTypeModel extends LookupObject {
}
