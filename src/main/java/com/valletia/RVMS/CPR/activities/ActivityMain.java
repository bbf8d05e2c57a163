/*
 * Hosts the dashboard screen under the app's toolbar. After the base class sets up its controls,
 * the dashboard fragment becomes the screen's content, using the header string as its title. A
 * positive answer on any dialog raised here logs the user out: the stored flags are cleared and
 * the login screen replaces this one. The remaining callbacks are left empty.
 */
package com.valletia.RVMS.CPR.activities;

import android.content.Intent;
import android.os.Bundle;

import com.valletia.RVMS.CPR.base.ToolbarActivity;
import com.valletia.RVMS.CPR.fragments.plsp.FragmentNewDashBoard;
import com.valletia.RVMS.CPR.utils.Utils;
import com.valletia.RVMS.R;

public class ActivityMain extends ToolbarActivity
{


    @Override
    protected void initializeControls()
    {
        // The base setup runs before the dashboard fragment is added.
        super.initializeControls();
        // A fresh empty Bundle and the header string are handed to the fragment factory.
        replaceFragment(FragmentNewDashBoard.getInstance(new Bundle(), getString(R.string.header), -1), false, false, false, "");
    }

    @Override
    protected int getLayoutResourceId()
    {
        return R.layout.activity_main_layout;
    }

    @Override
    protected void initializeData() {

    }

    @Override
    protected void attachListeners() {

    }

    @Override
    protected void btnMenuClicked() {

    }

    @Override
    protected int getToolbarTitle()
    {
        return R.string.header;
    }

    @Override
    protected void btnCloudRefresh() {
        // The cloud-refresh button reuses the menu handler, which does nothing here.
        btnMenuClicked();
    }

    void logout() {
        // All three stored flags are cleared. On the next start, the splash screen reads the
        // started and keep-login flags, so it will not route straight back to the main screen.
        Utils.setIsLogin(false,this);
        Utils.setIsStarted(false,this);
        Utils.storeKeepLogin(false,this);
        Intent loginActivity = new Intent(this, ActivityLogin.class);
        startActivity(loginActivity);
        // Finishing removes this screen, so Back from the login screen does not return here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onDialogPositiveButtonClick(int requestCode)
    {
        // Any positive dialog click logs out, whatever the request code.
        logout();
    }

    @Override
    public void onDialogNegativeButtonClick(int requestCode)
    {

    }

    @Override
    public void onPostExecution(String response, int responseCode)
    {

    }
}
