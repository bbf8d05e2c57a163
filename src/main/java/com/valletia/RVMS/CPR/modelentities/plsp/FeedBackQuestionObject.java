/*
 * Holds one feedback question in English and Urdu with its id, its answer choices and the chosen
 * answer. The only constructor sets everything except ans, so ans stays null until setAns is
 * called. The answer list passed in replaces the empty default list, so a null argument leaves
 * getAnswers returning null.
 */
package com.valletia.RVMS.CPR.modelentities.plsp;

import java.util.ArrayList;

public class FeedBackQuestionObject {
    private String question_english;
    private String question_urdu;
    private String question_id;
    private String ans;
    private String answer_selected;
    ArrayList<FeedBackAnswerObject> answers = new ArrayList<>();

    /**
     * No no-argument constructor exists, so code that creates this type must supply all five
     * values.
     */
    public FeedBackQuestionObject(String question_english, String question_urdu, String question_id, String answer_selected, ArrayList<FeedBackAnswerObject> answers) {
        this.question_english = question_english;
        this.question_urdu = question_urdu;
        this.question_id = question_id;
        this.answer_selected =  answer_selected;
        this.answers = answers;
    }

    public String getQuestion_english() {
        return question_english;
    }

    public void setQuestion_english(String question_english) {
        this.question_english = question_english;
    }

    public String getQuestion_urdu() {
        return question_urdu;
    }

    public void setQuestion_urdu(String question_urdu) {
        this.question_urdu = question_urdu;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }

    public String getAnswer_selected() {
        return answer_selected;
    }

    public void setAnswer_selected(String answer_selected) {
        this.answer_selected = answer_selected;
    }

    public ArrayList<FeedBackAnswerObject> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<FeedBackAnswerObject> answers) {
        this.answers = answers;
    }
}
