/*
 * Holds one item from a demo exam response: exam, course, question and answer names and ids, the
 * possible answers, and a selected index. Every field has a plain getter and setter with no
 * checks. The answer list starts empty, so getAnswers returns a usable list until setAnswers
 * replaces it.
 */
package com.valletia.RVMS.CPR.modelentities.plsp;

import com.valletia.RVMS.CPR.modelentities.rvms_models.AnswerObejct;

import java.util.ArrayList;

public class DemoExamResponceDataObject {

    private String exam_name;
    private String e_id;
    private String question;
    private String course_name;
    private String q_id;
    private String ans;
    private String a_id;
    /**
     * Starts at -1 until setSelectedPost stores another value; nothing in this class enforces a
     * range.
     */
    private int selectedPost = -1;
    ArrayList<AnswerObejct> answers = new ArrayList<>();

    public String getExam_name() {
        return exam_name;
    }

    public void setExam_name(String exam_name) {
        this.exam_name = exam_name;
    }

    public String getE_id() {
        return e_id;
    }

    public void setE_id(String e_id) {
        this.e_id = e_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQ_id() {
        return q_id;
    }

    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }

    public String getA_id() {
        return a_id;
    }

    public void setA_id(String a_id) {
        this.a_id = a_id;
    }

    public ArrayList<AnswerObejct> getAnswers() {
        return answers;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes to that list show through
     * getAnswers, and passing null makes getAnswers return null.
     */
    public void setAnswers(ArrayList<AnswerObejct> answers) {
        this.answers = answers;
    }

    public int getSelectedPost() {
        return selectedPost;
    }

    public void setSelectedPost(int selectedPost) {
        this.selectedPost = selectedPost;
    }
}
