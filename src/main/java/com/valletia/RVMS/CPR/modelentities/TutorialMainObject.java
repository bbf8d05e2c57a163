/*
 * A reply carrying three lists — tutorials, exam drop-down entries and pre-exam drop-down entries
 * — on top of MessageMainObject's fields.
 */
package com.valletia.RVMS.CPR.modelentities;

import com.valletia.RVMS.CPR.modelentities.plsp.PreExamDropDownObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.ExamDropDownObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.MessageMainObject;

import java.util.ArrayList;

public class TutorialMainObject extends MessageMainObject {

    /**
     * Each list starts empty, so the getters return non-null lists unless a setter is handed null.
     */
    ArrayList<TutorialObject> tutorials = new ArrayList<TutorialObject>();
    ArrayList<ExamDropDownObject> exams = new ArrayList<>();
    /**
     * Field-based parsing matches the field name pre_exam with its underscore, so renaming it
     * changes the expected key.
     */
    ArrayList<PreExamDropDownObject> pre_exam = new ArrayList<>();

    public ArrayList<PreExamDropDownObject> getPre_exam() {
        return pre_exam;
    }

    public void setPre_exam(ArrayList<PreExamDropDownObject> pre_exam) {
        this.pre_exam = pre_exam;
    }

    public ArrayList<TutorialObject> getTutorials() {
        return tutorials;
    }

    public void setTutorials(ArrayList<TutorialObject> tutorials) {
        this.tutorials = tutorials;
    }

    public ArrayList<ExamDropDownObject> getExams() {
        return exams;
    }

    public void setExams(ArrayList<ExamDropDownObject> exams) {
        this.exams = exams;
    }
}
