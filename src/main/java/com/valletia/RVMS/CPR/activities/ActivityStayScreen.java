/*
 * Gives two choices. Apply opens self-registration and leaves this screen on the back stack.
 * Already registered opens the login screen and closes this one. A positive dialog answer opens
 * the device's location settings and also closes this screen.
 */
package com.valletia.RVMS.CPR.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.valletia.RVMS.CPR.base.BaseActivity;
import com.valletia.RVMS.CPR.interfaces.OnDialogButtonClickListener;
import com.valletia.RVMS.R;

public class ActivityStayScreen extends BaseActivity implements OnDialogButtonClickListener, View.OnClickListener {
    private Button btnApply,btnRegistered;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.stayscreen;
    }

    @Override
    protected void initializeControls() {
        btnApply=findViewById(R.id.btn_apply);
        btnRegistered=findViewById(R.id.btn_registered);
    }

    @Override
    protected void initializeData() {

    }

    @Override
    protected void attachListeners() {
        btnApply.setOnClickListener(this);
        btnRegistered.setOnClickListener(this);
    }

    @Override
    public void onPostExecution(String response, int responseCode) {

    }

    @Override
    public void onDialogPositiveButtonClick(int requestCode)
    {
        Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The settings screen is started for a result with code 0. Because finish follows
        // immediately, this screen is gone when the user comes back.
        startActivityForResult(callGPSSettingIntent, 0);
        finish();
    }

    @Override
    public void onDialogNegativeButtonClick(int requestCode)
    {

    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id; any other id is ignored.
        switch (v.getId()){
            case R.id.btn_apply:
                // No finish here, so Back from registration returns to this choice.
                startActivity(new Intent(ActivityStayScreen.this,ActivityRegisterYourSelf.class));

                break;

            case R.id.btn_registered:
                startActivity(new Intent(ActivityStayScreen.this,ActivityLogin.class));
                // Finishing here means Back from login does not return to this screen.
                finish();

                break;
        }
    }
}
