/*
 * Wraps a titled list of emergency campaign objects as one expandable group, so each campaign list
 * appears under a collapsible header in the expandable recycler view.
 */
package com.valletia.RVMS.CPR.modelentities.expandable_recycler_view_models.emergency_campaigns;

import com.valletia.RVMS.CPR.modelentities.rvms_models.EmergancyCampaignObject;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class EmergencyCampaigParent extends ExpandableGroup<EmergancyCampaignObject> {
    /**
     * The title becomes the header text read by the parent holder's bind, and the items become
     * that group's child rows.
     */
    public EmergencyCampaigParent(String title, List<EmergancyCampaignObject> items) {
        super(title, items);
    }
}
