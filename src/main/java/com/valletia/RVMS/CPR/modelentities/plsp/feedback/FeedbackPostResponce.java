/*
 * Adds no fields of its own; it only reuses the shared message response type for the feedback post
 * reply.
 */
package com.valletia.RVMS.CPR.modelentities.plsp.feedback;

import com.valletia.RVMS.CPR.modelentities.rvms_models.MessageMainObject;

public class FeedbackPostResponce extends MessageMainObject {
}
