/*
 * Adds a list of demo exam items under the name pre_exam to the shared message response type; the
 * list starts empty until replaced.
 */
package com.valletia.RVMS.CPR.modelentities.plsp;

import com.valletia.RVMS.CPR.modelentities.rvms_models.MessageMainObject;

import java.util.ArrayList;

public class DemoExamResponceObject extends MessageMainObject {
   ArrayList <DemoExamResponceDataObject> pre_exam = new ArrayList<>();

    public ArrayList<DemoExamResponceDataObject> getPre_exam() {
        return pre_exam;
    }

    public void setPre_exam(ArrayList<DemoExamResponceDataObject> pre_exam) {
        this.pre_exam = pre_exam;
    }

}
