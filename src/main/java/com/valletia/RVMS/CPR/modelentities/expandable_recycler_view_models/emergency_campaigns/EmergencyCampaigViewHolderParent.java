/*
 * Binds an expandable group's header row and turns its arrow icon when the group opens or closes.
 * The constructor looks up the text and arrow views once, bind copies the group's title into the
 * text, and the expand and collapse hooks each attach a rotation to the arrow.
 */
package com.valletia.RVMS.CPR.modelentities.expandable_recycler_view_models.emergency_campaigns;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.valletia.RVMS.R;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class EmergencyCampaigViewHolderParent extends GroupViewHolder {
    private ImageView arrow;
    private TextView mtextView;
    private Context context;

    public EmergencyCampaigViewHolderParent(View itemView, Context context) {
        super(itemView);
        this.context = context;
        mtextView = itemView.findViewById(R.id.textView);
        arrow = itemView.findViewById(R.id.arrow);
    }

    public void bind(EmergencyCampaigParent campaignGroup)
    {
        mtextView.setText(campaignGroup.getTitle());
    }

    /**
     * Opening the group turns the arrow, and collapse turns it back, so the arrow's angle follows
     * the group's state.
     */
    @Override
    public void expand()
    {
        animateExpand();
    }

    @Override
    public void collapse()
    {
        animateCollapse();
    }

    /**
     * Rotates from 360 to 180 degrees about the arrow's centre over 300 ms, which flips the icon
     * by half a turn.
     */
    private void animateExpand() {
        RotateAnimation rotate =
                new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        // Fill-after keeps the arrow at 180 degrees once the animation ends; without it the icon
        // would snap back to its drawn angle.
        rotate.setFillAfter(true);
        arrow.setAnimation(rotate);
    }

    /**
     * Mirrors animateExpand with 180 to 360 degrees, so a collapse after an expand returns the
     * arrow to its starting orientation.
     */
    private void animateCollapse() {
        RotateAnimation rotate =
                new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        arrow.setAnimation(rotate);
    }
}
