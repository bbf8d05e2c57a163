/*
 * Declares an empty type with no fields or methods.
 */
package com.valletia.RVMS.CPR.modelentities.plsp;

public class FeedBackPostMianObject {
}
