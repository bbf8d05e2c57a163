package com.valletia.RVMS.CPR.modelentities.plsp;

/**
 * Answer entry of FeedBackQuestionObject. Nothing reads or fills it.
 */
public class FeedBackAnswerObject {
}
