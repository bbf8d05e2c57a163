/*
 * Shows the PLSP dashboard with one community safety program button that opens the course listing.
 * initializeControls finds the button and attachListeners connects it to onClick. onResume sets
 * the title and toolbar icons each time the screen comes back.
 */
package com.valletia.RVMS.CPR.fragments.plsp;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valletia.RVMS.CPR.base.BaseFragment;
import com.valletia.RVMS.CPR.interfaces.OnDialogButtonClickListener;
import com.valletia.RVMS.R;

public class FragmentPLSPDashboard extends BaseFragment implements View.OnClickListener, OnDialogButtonClickListener {

    private LinearLayout btnCommunitySafetyProgram;

    //region constructor
    public static FragmentPLSPDashboard getInstance(Bundle arguments, String fragmentTitle, int fragmentIconId) {
        FragmentPLSPDashboard f = new FragmentPLSPDashboard();
        f.setArguments(arguments);
        f.setFragmentTitle(fragmentTitle);
        f.setFragmentIconId(fragmentIconId);
        return f;
    }
    //endregion

    @Override
    public void onPostExecution(String result, int requestCode) {

    }

    @Override
    public void onDialogPositiveButtonClick(int dialogId) {

    }

    @Override
    public void onDialogNegativeButtonClick(int dialogId) {

    }

    @Override
    protected void initializationBundle(Bundle bundle) {

    }

    @Override
    protected void initializeData() {

    }

    @Override
    protected void initializeControls(View view) {
        btnCommunitySafetyProgram = view.findViewById(R.id.btnCommunitySafetyProgram);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title comes back after returning from the course listing.
        setNavigationTitle("PLSP Dashboard");
        showToolbarSync();
        hideToolBarCloudRefresh();
        hideToolBarSync();
    }

    @Override
    protected void attachListeners() {
        btnCommunitySafetyProgram.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCommunitySafetyProgram:
                // The listing gets an empty bundle. The course type id and name chosen on the main
                // dashboard stay only in the stored values.
                replaceFragment(FragmentCourseListing.getInstance(new Bundle(), getString(R.string.header), -1), false, false, true, "");

                break;
            default:
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_plsp_dashboard;
    }
}
