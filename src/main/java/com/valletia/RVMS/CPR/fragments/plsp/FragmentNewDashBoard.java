/*
 * Shows the home screen buttons and sends each one to its next screen, storing the chosen course
 * type first. initializeControls loads the user profile and the stored course type list from
 * preferences. Entry 0 of that list names the CPR button and goes with the safety program
 * tutorials, and entry 1 goes with the PLSP dashboard. onClick stores the selected entry's id and
 * name before it replaces the fragment, and initializeData asks for location permission.
 */
package com.valletia.RVMS.CPR.fragments.plsp;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.RVMS.CPR.base.BaseFragment;
import com.valletia.RVMS.CPR.constants.Globals;
import com.valletia.RVMS.CPR.fragments.FragmentRVMSDashboard;
import com.valletia.RVMS.CPR.fragments.communitysafetyprogram.FragmentSafetyProgramTutorials;
import com.valletia.RVMS.CPR.fragments.sections.FragmentFeedBack;
import com.valletia.RVMS.CPR.interfaces.OnDialogButtonClickListener;
import com.valletia.RVMS.CPR.modelentities.SISUserProfileModel;
import com.valletia.RVMS.CPR.modelentities.plsp.CourseTypeObject;
import com.valletia.RVMS.CPR.utils.Utils;
import com.valletia.RVMS.R;

import java.util.ArrayList;

/**
 * Main dashboard. It opens the safety program tutorials, the PLSP dashboard, the RCC dashboard or
 * the feedback screen, and hides RCC for SIS users.
 */
public class FragmentNewDashBoard extends BaseFragment implements View.OnClickListener, OnDialogButtonClickListener {

    private LinearLayout btnPLSP, btnRCC, btnFeedBack, btnCpr;
    private TextView tvRcc, tvCpr, tvPlsp;
    private SISUserProfileModel sisUserProfileModel;
    /**
     * Course types read from preferences; position 0 is used for CPR and position 1 for PLSP.
     */
    private ArrayList<CourseTypeObject> list;

    //region constructor
    public static FragmentNewDashBoard getInstance(Bundle arguments, String fragmentTitle, int fragmentIconId) {
        FragmentNewDashBoard f = new FragmentNewDashBoard();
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
    protected void attachListeners() {
        btnPLSP.setOnClickListener(this);
        btnRCC.setOnClickListener(this);
        btnCpr.setOnClickListener(this);
        btnFeedBack.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_new_dashboard;
    }

    @Override
    protected void initializeData() {
        EnableLocationPermission();
    }

    @Override
    protected void initializeControls(View view) {
        tvRcc = view.findViewById(R.id.tv_rcc);
        tvCpr = view.findViewById(R.id.tv_cpr);
        tvPlsp = view.findViewById(R.id.tv_plsp);
        btnPLSP = view.findViewById(R.id.btnPLSP);
        btnRCC = view.findViewById(R.id.btnRCC);
        btnFeedBack = view.findViewById(R.id.btnFeedBack);
        btnCpr = view.findViewById(R.id.btn_cpr);
        sisUserProfileModel = Utils.getProfile(Globals.PrefKeys.ProfileListKey + "", getContext());
        // Only the value Y, in any letter case, hides the RCC button; any other value leaves it
        // shown.
        if (sisUserProfileModel.getSis_user().equalsIgnoreCase("Y")) {
            btnRCC.setVisibility(View.GONE);
        }
        list = new ArrayList<>();
        list = Utils.getArrayList(Globals.PrefKeys.CategoriesListKey + "", getContext());
        try {
            // When the list is empty, the CPR label keeps the text from its layout.
            tvCpr.setText(list.get(0).getName());
        } catch (IndexOutOfBoundsException ignored) {

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only logs which time source is available; nothing on screen depends on it.
        if (myLocation != null) {
            Log.d("Location Time", getDateFromLocation());

        } else {
            Log.d("System Time", getSystemDate());
        }
        showToolbarSync();
        hideToolBarCloudRefresh();
        hideToolBarSync();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPLSP:
                try {
                    // With fewer than two entries nothing is stored, and the PLSP dashboard still
                    // opens with whatever id and name were stored earlier.
                    Utils.storeCourseTypeID(list.get(1).getId(), getContext());
                    Utils.storePLSPName(list.get(1).getName(), getContext());
                } catch (IndexOutOfBoundsException ignored) {

                }
                replaceFragment(FragmentPLSPDashboard.getInstance(new Bundle(), getString(R.string.header), -1), false, false, true, "");
                break;
            case R.id.btn_cpr:
                try {
                    // Same as the PLSP case but with entry 0; with an empty list the tutorials
                    // open with the previously stored values.
                    Utils.storeCourseTypeID(list.get(0).getId(), getContext());
                    Utils.storePLSPName(list.get(0).getName(), getContext());

                } catch (IndexOutOfBoundsException ignored) {

                }
                replaceFragment(FragmentSafetyProgramTutorials.getInstance(new Bundle(), getString(R.string.header), -1), false, false, true, "");

                break;
            case R.id.btnFeedBack:
                // Feedback and RCC store nothing, so the stored course type stays as the last
                // choice left it.
                replaceFragment(FragmentFeedBack.getInstance(new Bundle(), getString(R.string.header), -1), false, false, true, "");

                break;
            case R.id.btnRCC:
                replaceFragment(FragmentRVMSDashboard.getInstance(new Bundle(), getString(R.string.header), -1), false, false, true, "");
                break;

            default:
        }

    }
}
