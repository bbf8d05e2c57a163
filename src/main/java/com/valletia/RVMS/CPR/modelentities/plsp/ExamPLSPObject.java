package com.valletia.RVMS.CPR.modelentities.plsp;

import java.io.Serializable;

/**
 * Entry of the exams list of the login replies: the exam id and the course it belongs to.
 */
public class ExamPLSPObject implements Serializable {
    private String id;
    private String course_id;

    public String getId() {
        return id;
    }

    public String getCourse_id() {
        return course_id;
    }
}
