/*
 * Shows a dashboard of three buttons, each opening another section screen. BaseFragment drives the
 * lifecycle through the overridden hooks: the layout id comes from getLayoutResourceId,
 * initializeControls binds the buttons from that view, and attachListeners then wires them to this
 * fragment. attachListeners dereferences the fields that initializeControls sets, so it must run
 * after that method. onClick picks the target by view id and replaces the current fragment. The
 * dialog and post-execution callbacks do nothing.
 */
package com.valletia.RVMS.CPR.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valletia.RVMS.CPR.base.BaseFragment;
import com.valletia.RVMS.CPR.fragments.communitysafetyprogram.FragmentSafetyProgramTutorials;
import com.valletia.RVMS.CPR.fragments.sections.FragmentEmergencyCampaign;
import com.valletia.RVMS.CPR.fragments.sections.FragmentFeedBack;
import com.valletia.RVMS.CPR.interfaces.OnDialogButtonClickListener;
import com.valletia.RVMS.R;

public class FragmentRVMSDashboard   extends BaseFragment implements View.OnClickListener,OnDialogButtonClickListener {


    private LinearLayout btnCommunitySafetyProgram, btnEmergencyCampaigns, btnFeedBack;

    /**
     * The title and icon id are stored on the fragment before it is returned, and args becomes its
     * arguments bundle.
     */
    public static FragmentRVMSDashboard getInstance(Bundle args, String navigationTitle, int fragmentIcon){
        FragmentRVMSDashboard fragment = new FragmentRVMSDashboard();
        fragment.setArguments(args);
        fragment.setFragmentTitle(navigationTitle);
        fragment.setFragmentIconId(fragmentIcon);
        return fragment;
    }



    /**
     * Uses the fields set in initializeControls; calling it first would throw a
     * NullPointerException.
     */
    @Override
    protected void attachListeners() {
        btnCommunitySafetyProgram.setOnClickListener(this);
        btnEmergencyCampaigns.setOnClickListener(this);
        btnFeedBack.setOnClickListener(this);


    }

    @Override
    protected void initializeControls(View view) {
        btnCommunitySafetyProgram = view.findViewById(R.id.btnCommunitySafetyProgram);
        btnEmergencyCampaigns = view.findViewById(R.id.btnEmergencyCampaigns);
        btnFeedBack = view.findViewById(R.id.btnFeedBack);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_rcms_profile_dashboard_layout;
    }


    @Override
    protected void initializationBundle(Bundle bun) {
    }

    @Override
    protected void initializeData() {
    }

    /**
     * Runs on each resume, including a return from a replaced screen, so the title and toolbar
     * state are set again whenever the dashboard shows.
     */
    @Override
    public void onResume() {
        super.onResume();


        setNavigationTitle("Rescue Cadet Corps");
        showToolbarSync();
        hideToolBarCloudRefresh();
        hideToolBarSync();
    }

    @Override
    public void onDialogPositiveButtonClick(int requestCode) {

    }

    @Override
    public void onDialogNegativeButtonClick(int requestCode) {

    }

    @Override
    public void onPostExecution(String result, int requestCode) {

    }


    @Override
    public void onClick(View v) {
        // Ids other than the three buttons fall through and do nothing; each branch passes a new
        // empty Bundle and -1 as the icon id.
        switch (v.getId()) {

            case R.id.btnFeedBack:
                replaceFragment(FragmentFeedBack.getInstance(new Bundle(), getString(R.string.header), -1), false, false, true, "");
                break;
            case R.id.btnCommunitySafetyProgram:
                replaceFragment(FragmentSafetyProgramTutorials.getInstance(new Bundle(), getString(R.string.header), -1), false, false, true, "");
                break;

            case R.id.btnEmergencyCampaigns:
                replaceFragment(FragmentEmergencyCampaign.getInstance(new Bundle(), getString(R.string.header), -1), false, false, true, "");
                break;

        }


    }
}
