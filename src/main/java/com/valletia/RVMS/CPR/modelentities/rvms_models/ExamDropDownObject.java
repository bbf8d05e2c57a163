package com.valletia.RVMS.CPR.modelentities.rvms_models;

import com.valletia.RVMS.CPR.modelentities.ExamObject;

/**
 * Entry of the exams list in the tutorials reply. ExamObject already reads its keys e_id,
 * exam_name and duration (minutes).
 */
public class ExamDropDownObject extends ExamObject {
}
