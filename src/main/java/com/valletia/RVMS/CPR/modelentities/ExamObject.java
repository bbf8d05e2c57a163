/*
 * Holds one exam question with its exam, course, question and answer ids, the answer text, the
 * duration, the offered answers, and the index the user picked. The getters and setters only store
 * and return the fields, with no checks.
 */
package com.valletia.RVMS.CPR.modelentities;

import com.valletia.RVMS.CPR.modelentities.rvms_models.AnswerObejct;

import java.util.ArrayList;

public class ExamObject {
    private String exam_name;

    private String e_id;
    private String course_name;
    private String question;
    private String a_id;
    private String q_id;
    private String ans;
    private String duration;

    /**
     * Starts as an empty list, so getAnswers returns a list even before anything is set, unless
     * setAnswers is given null.
     */
    ArrayList<AnswerObejct> answers = new ArrayList<AnswerObejct>();

    /**
     * -1 means no answer has been chosen yet; setSelectedPost stores any index as given, without a
     * range check.
     */
    private int selectedPost = -1;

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

    public void setAnswers(ArrayList<AnswerObejct> answers) {
        this.answers = answers;
    }

    public int getSelectedPost() {
        return selectedPost;
    }

    public void setSelectedPost(int selectedPost) {
        this.selectedPost = selectedPost;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
