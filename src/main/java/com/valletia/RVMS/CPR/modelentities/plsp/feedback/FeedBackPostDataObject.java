package com.valletia.RVMS.CPR.modelentities.plsp.feedback;

import com.valletia.RVMS.CPR.modelentities.plsp.FeedBackQuestionObject;

/**
 * One answered question of the feedback_plsp body. FeedBackQuestionObject holds the keys
 * question_english, question_urdu, question_id and answer_selected. Its ans and answers stay
 * null, so Gson leaves them out of the body.
 */
public class FeedBackPostDataObject extends FeedBackQuestionObject {
    public FeedBackPostDataObject() {
        super(null, null, null, null, null);
    }
}
