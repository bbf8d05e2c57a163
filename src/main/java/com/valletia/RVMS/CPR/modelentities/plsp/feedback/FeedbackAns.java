package com.valletia.RVMS.CPR.modelentities.plsp.feedback;

public class FeedbackAns {
    private String id;
    private String feedback_grades;
    /**
     * 1 when this grade is the picked one; -1 until then and when another grade is picked.
     */
    private int selectedPOS = -1;

    public String getFeedback_grades() {
        return feedback_grades;
    }

    public void setFeedback_grades(String feedback_grades) {
        this.feedback_grades = feedback_grades;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSelectedPOS() {
        return selectedPOS;
    }

    public void setSelectedPOS(int selectedPOS) {
        this.selectedPOS = selectedPOS;
    }
}
