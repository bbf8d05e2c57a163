/*
 * Holds the list of feedback questions, which starts empty, through a getter and a setter.
 */
package com.valletia.RVMS.CPR.modelentities.plsp;

import java.util.ArrayList;

public class FeedBackObject {
    ArrayList <FeedBackQuestionObject> questions = new ArrayList<>();
    public ArrayList<FeedBackQuestionObject> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<FeedBackQuestionObject> questions) {
        this.questions = questions;
    }
}
