package com.valletia.RVMS.CPR.modelentities.plsp;

/**
 * Entry of the pre_exam list of the tutorials reply. It is kept but nothing reads its fields.
 */
public class PreExamDropDownObject {
}
