/*
 * Drives an expandable list of campaign groups on the thoughtbot ExpandableRecyclerViewAdapter:
 * each EmergencyCampaigParent group row expands to show its EmergancyCampaignObject children.
 * Child holders receive this adapter as their click listener, and each child click is passed on
 * unchanged to the OnViewExpandableClickListener given at construction. Expanding a group
 * collapses every other expanded group, so only the newly opened one stays open.
 */
package com.valletia.RVMS.CPR.adapters.emergencycampaigns;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valletia.RVMS.CPR.modelentities.expandable_recycler_view_models.emergency_campaigns.EmergencyCampaigParent;
import com.valletia.RVMS.CPR.modelentities.expandable_recycler_view_models.emergency_campaigns.EmergencyCampaigViewHolderParent;
import com.valletia.RVMS.CPR.modelentities.expandable_recycler_view_models.emergency_campaigns.EmergencyCampaignViewHolderChild;
import com.valletia.RVMS.CPR.modelentities.rvms_models.EmergancyCampaignObject;
import com.valletia.RVMS.R;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition;

import java.util.List;

public class EmergencyCampaignAdapter extends ExpandableRecyclerViewAdapter<EmergencyCampaigViewHolderParent, EmergencyCampaignViewHolderChild> implements EmergencyCampaignViewHolderChild.OnViewChildClickListener {

    private Context context;
    private EmergencyCampaignAdapter.OnViewExpandableClickListener onViewExpandableClickListener;

    public interface OnViewExpandableClickListener {
        void onCampaignViewClick(EmergancyCampaignObject emergencyCampaigChild, int position, View view);
    }

    /**
     * groups goes to the library, which tracks expansion state and flat positions; context is
     * handed to every holder this adapter creates.
     */
    public EmergencyCampaignAdapter(List<? extends ExpandableGroup> groups, Context context, EmergencyCampaignAdapter.OnViewExpandableClickListener onViewExpandableClickListener) {
        super(groups);
        this.context = context;
        this.onViewExpandableClickListener = onViewExpandableClickListener;
    }

    //UI for parent
    @Override
    public EmergencyCampaigViewHolderParent onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expandable_recyclerview_company_parent, parent, false); // Inflating parent layout here
        return new EmergencyCampaigViewHolderParent(view, context); //pass root view of parent to viewholder
    }

    //UI for Child
    @Override
    public EmergencyCampaignViewHolderChild onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expandable_recyclerview_child_emergency_campaign_details, parent, false);
        // Passing this routes child clicks through onCampaignChildViewClick.
        return new EmergencyCampaignViewHolderChild(view, context, this);
    }


    @Override
    public void onBindChildViewHolder(EmergencyCampaignViewHolderChild holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // The cast expects every item of a group to be an EmergancyCampaignObject; childIndex
        // counts within the group, not the flat list.
        final EmergancyCampaignObject campaign = (EmergancyCampaignObject) group.getItems().get(childIndex);
        holder.bind(campaign, childIndex);

    }

    @Override
    public void onBindGroupViewHolder(EmergencyCampaigViewHolderParent holder, int flatPosition, ExpandableGroup group) {
        // Group rows are cast to EmergencyCampaigParent, so every group passed to the constructor
        // is expected to be one.
        holder.bind((EmergencyCampaigParent) group);
    }

    //Custom override method to close all the expanded lists except the selected one.
    @Override
    public void onGroupExpanded(int positionStart, int itemCount) {
        // Calls super first so the library has already inserted the new child rows before the
        // other groups are scanned.
        super.onGroupExpanded(positionStart, itemCount);

        // Walks flat positions from the end downward: collapsing a group removes the rows after
        // it, so moving backward keeps the lower indices still to visit valid. The group just
        // expanded sits right before its first child, at positionStart - 1, and is skipped. E.g.
        // rows A, a1, a2, B with A open; expanding B inserts its child at 4, B is at 3 and
        // skipped, and the loop collapses A at 0.
        for (int i = getItemCount() - 1; i >= 0; i--) {
            if (i <= getItemCount() && i != positionStart - 1 && getItemViewType(i) == ExpandableListPosition.GROUP) {
                if (isGroupExpanded(i)) {
                    toggleGroup(i);
                }
            }
        }

    }

    @Override
    public void onCampaignChildViewClick(EmergancyCampaignObject emergencyCampaigChild, int position, View view) {
        // Forwards the child's object, position and view unchanged to the screen-level listener.
        onViewExpandableClickListener.onCampaignViewClick(emergencyCampaigChild, position, view);
    }
}
