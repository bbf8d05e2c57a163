package com.valletia.RVMS.CPR.modelentities.rvms_models;

import com.valletia.RVMS.CPR.modelentities.LookupObject;

/**
 * Entry of the volunteer_master list of the same name: id and name.
 */
public class EducationObject extends LookupObject {
}
