/*
 * Shows one emergency campaign as a child row and reports taps on its two buttons to a supplied
 * listener. The constructor looks up all text views and buttons once. bind stores the campaign
 * object and its position, fills the four text views and registers this holder as the click
 * handler for both buttons. onClick then sends the stored object and position to the listener,
 * with the tapped button. bind must run before any tap, since the stored object is null until
 * then.
 */
package com.valletia.RVMS.CPR.modelentities.expandable_recycler_view_models.emergency_campaigns;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valletia.RVMS.CPR.modelentities.rvms_models.EmergancyCampaignObject;
import com.valletia.RVMS.R;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

public class EmergencyCampaignViewHolderChild extends ChildViewHolder implements View.OnClickListener {
    private TextView tvNatureOfEmergency,tvDetails,tvLocation,tvDate;
    private Button btnRegister , btnLocation;
    private Context context;
    private OnViewChildClickListener onViewChildClickListener;
    private EmergancyCampaignObject MaincampaignObject;
    private int Position;
    private String MEET_CRITARIA = "Y";

    public EmergencyCampaignViewHolderChild(View itemView, Context context, OnViewChildClickListener onViewChildClickListener) {
        super(itemView);
        this.context = context;
        this.onViewChildClickListener = onViewChildClickListener;
        tvNatureOfEmergency = itemView.findViewById(R.id.tvNatureOfEmergency);
        tvDetails = itemView.findViewById(R.id.tvDetails);
        tvLocation = itemView.findViewById(R.id.tvLocation);
        tvDate = itemView.findViewById(R.id.tvDate);
        btnRegister = itemView.findViewById(R.id.btnRegister);
        btnLocation = itemView.findViewById(R.id.btnLocation);
    }

    /**
     * Each bind replaces the stored campaign and position, so a recycled holder reports whichever
     * row it last showed.
     */
    public void bind(EmergancyCampaignObject campaignObject, int pos)
    {
        Position = pos;
        MaincampaignObject = campaignObject;
        tvNatureOfEmergency.setText(campaignObject.getNatureOfEmergency());
        tvDetails.setText(campaignObject.getDetails());
        tvLocation.setText(campaignObject.getLocation());
        tvDate.setText(campaignObject.getDateUpdated());
        // The click handlers are registered here rather than in the constructor, so no button
        // reacts before a campaign object has been stored.
        btnRegister.setOnClickListener(this);
        btnLocation.setOnClickListener(this);
    }


    /**
     * One callback serves both buttons; the receiver compares the passed button view with the
     * register or location button to decide what to do.
     */
    public interface OnViewChildClickListener {
        void onCampaignChildViewClick(EmergancyCampaignObject campaignObject , int pos, View buttonView);
    }

    @Override
    public void onClick(View view) {
        // Ids other than the two buttons fall through the switch without calling the listener.
        switch (view.getId()) {
            case R.id.btnLocation:
                onViewChildClickListener.onCampaignChildViewClick(MaincampaignObject, Position,btnLocation);
                break;
            case R.id.btnRegister:
                onViewChildClickListener.onCampaignChildViewClick(MaincampaignObject, Position,btnRegister);
                break;
        }
    }
}
