/*
 * A reply holding a list of questions on top of MessageMainObject's fields; the list starts empty,
 * not null.
 */
package com.valletia.RVMS.CPR.modelentities;

import com.valletia.RVMS.CPR.modelentities.rvms_models.MessageMainObject;

import java.util.ArrayList;

public class ExamsMainObject extends MessageMainObject {
    ArrayList<ExamObject> questions = new ArrayList<ExamObject>();

    public ArrayList<ExamObject> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<ExamObject> questions) {
        this.questions = questions;
    }
}
