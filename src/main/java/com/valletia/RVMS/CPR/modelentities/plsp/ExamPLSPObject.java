package com.valletia.RVMS.CPR.modelentities.plsp;

/**
 * Entry of the exams list of the login replies: the exam id and the course it belongs to.
 */
public class ExamPLSPObject {
    private String id;
    private String course_id;

    public String getId() {
        return id;
    }

    public String getCourse_id() {
        return course_id;
    }
}
