package com.valletia.RVMS.CPR.modelentities.plsp;

/**
 * Entry of the course_type list (1 CPR, 2 PLSP). The id is an int because it is stored with
 * Utils.storeCourseTypeID(int).
 */
public class CourseTypeObject {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
