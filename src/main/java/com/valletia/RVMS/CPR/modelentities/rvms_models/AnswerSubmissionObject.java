/*
 * Holds a question id and an answer id as strings; the setters setQId and setAId write q_id and
 * a_id.
 */
package com.valletia.RVMS.CPR.modelentities.rvms_models;

public class AnswerSubmissionObject {
    private String q_id;

    public String getQ_id() {
        return q_id;
    }

    public void setQId(String q_id) {
        this.q_id = q_id;
    }

    public String getA_id() {
        return a_id;
    }

    public void setAId(String a_id) {
        this.a_id = a_id;
    }

    private String a_id;
}
