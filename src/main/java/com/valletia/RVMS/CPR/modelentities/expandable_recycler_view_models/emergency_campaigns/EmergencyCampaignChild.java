/*
 * Declares an empty type with no fields or methods.
 */
package com.valletia.RVMS.CPR.modelentities.expandable_recycler_view_models.emergency_campaigns;

public class EmergencyCampaignChild {
}
