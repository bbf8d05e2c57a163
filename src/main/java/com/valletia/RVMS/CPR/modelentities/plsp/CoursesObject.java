package com.valletia.RVMS.CPR.modelentities.plsp;

/**
 * Entry of the master login course list. It is only stored, and nothing reads its fields.
 */
public class CoursesObject {
}
