/*
 * Adds two lists to the shared message response type: the feedback questions and a separate list
 * of grade choices. Each list starts empty until replaced, so the getters return usable lists when
 * no setter has run.
 */
package com.valletia.RVMS.CPR.modelentities.plsp.feedback;

import com.valletia.RVMS.CPR.modelentities.rvms_models.MessageMainObject;

import java.util.ArrayList;

public class FeedbackResponce extends MessageMainObject {
    ArrayList <FeedbackQuestions>feedback_questions = new ArrayList<>();
    ArrayList <FeedbackAns>feedback_ans = new ArrayList<>();


    public ArrayList<FeedbackQuestions> getFeedback_questions() {
        return feedback_questions;
    }

    public void setFeedback_questions(ArrayList<FeedbackQuestions> feedback_questions) {
        this.feedback_questions = feedback_questions;
    }

    public ArrayList<FeedbackAns> getFeedback_ans() {
        return feedback_ans;
    }

    public void setFeedback_ans(ArrayList<FeedbackAns> feedback_ans) {
        this.feedback_ans = feedback_ans;
    }
}
