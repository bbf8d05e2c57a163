package com.valletia.RVMS.CPR.modelentities.rvms_models;

/**
 * One option of an exam question. option_id must be numeric text: the adapters use it as the
 * RadioButton id.
 */
public class AnswerObejct {
    private String option_id;
    private String option;
    /**
     * UI state, not sent by the server: 1 when this option is checked. -1 until a choice is made.
     */
    private int selectedPOS = -1;

    public String getOption_id() {
        return option_id;
    }

    public String getOption() {
        return option;
    }

    public int getSelectedPOS() {
        return selectedPOS;
    }

    public void setSelectedPOS(int selectedPOS) {
        this.selectedPOS = selectedPOS;
    }
}
