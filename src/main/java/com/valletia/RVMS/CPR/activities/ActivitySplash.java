/*
 * Startup screen that shows the app version, asks for the location permissions and then routes to
 * the intro video, the login screen or the main screen. The choice depends on stored flags and on
 * network availability. Routing goes through checkDeviceSetting, which picks one of three
 * launchers. Each launcher waits two seconds on a Handler, starts its target screen and finishes
 * this one. If permission is denied, or no network is available for a login, a dialog is shown
 * instead. A positive dialog answer opens the app's store page and closes the splash.
 */
package com.valletia.RVMS.CPR.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.widget.TextView;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.valletia.RVMS.CPR.base.BaseActivity;
import com.valletia.RVMS.CPR.communication.DoInBackground;
import com.valletia.RVMS.CPR.communication.NetworkUtil;
import com.valletia.RVMS.CPR.communication.version.DoInBackgroundForAppVersion;
import com.valletia.RVMS.CPR.interfaces.OnDialogButtonClickListener;
import com.valletia.RVMS.CPR.utils.Dialogs;
import com.valletia.RVMS.CPR.utils.Utils;
import com.valletia.RVMS.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class ActivitySplash extends BaseActivity  implements DoInBackgroundForAppVersion.OnPostExecutionListener , OnDialogButtonClickListener {
    private TextView tvAppVersion;

    /**
     * Read later for its package name when the store page is opened; left unset if the lookup
     * throws.
     */
    private PackageInfo pInfo;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initializeControls() {
        tvAppVersion = findViewById(R.id.tvAppVersion);
    }

    @Override
    protected void initializeData() {
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The label is the app_version string plus fixed text; it is not taken from pInfo.
        tvAppVersion.setText(getResources().getString(R.string.app_version)+ " 1.0.5");

        // The permission request starts last, so routing only begins after the controls and data
        // are set up.
        checkMyPermissions();
    }

    @Override
    protected void attachListeners() {

    }

    public void onPostExecution(String response, int responseCode)
    {
    }


    private void checkMyPermissions()
    {
        // Fine and coarse location are requested together in one check.
        final String[] locationPermissions =  new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        String rationale = "Please provide required permission so that you can proceed.";
        Permissions.Options options = new Permissions.Options()
                .setRationaleDialogTitle("Info")
                .setSettingsDialogTitle("Warning");
        Permissions.check(this, locationPermissions, rationale, options, new PermissionHandler() {
            @Override
            public void onGranted()
            {
                // On grant, routing is chosen first, then the location-setting check runs.
                checkDeviceSetting();
                checkLocationSetting();
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions)
            {
                // On denial, only a dialog is shown and no routing happens, so the user stays on
                // the splash screen.
                Dialogs.showDialog("Without giving Permissions you can't access the application",getString(R.string.app_name), ActivitySplash.this, true, false, getString(R.string.ok),"", true);
            }
        });
    }



    protected Location getLocation()
    {
        return myLocation;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 4 triggers routing again; other results go to the base handler alone.
        if (requestCode == 4)
            checkDeviceSetting();
    }



    @Override
    public void callGetMethod(String baseUrl,int  requestCode) {
        // A GET request with an empty JSON body.
        new DoInBackground(this, requestCode, baseUrl, DoInBackground.MethodType.GET, new JSONObject(), "", false, this, true).execute();
    }

    public void callGetMethod(int  requestCode) {
        // This overload takes just a request code and runs the app-version request.
        new DoInBackgroundForAppVersion(this, requestCode,  false, this).execute();
    }


    private void videoScreenCall() {

        // The same two-second delay is used by all three launchers.
        int SPLASH_TIME_OUT = 2000;
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                startActivity(new Intent(ActivitySplash.this, VideoActivity.class));
                finish();
            }
        }, SPLASH_TIME_OUT);
}
    private void loginScreenCall() {

        int SPLASH_TIME_OUT = 2000;
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                startActivity(new Intent(ActivitySplash.this, ActivityLogin.class));
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    private void mainScreenCall() {

        int SPLASH_TIME_OUT = 2000;
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                startActivity(new Intent(ActivitySplash.this, ActivityMain.class));
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    private void apiCall() {
        // The same routing as checkDeviceSetting, but without the started-flag check.
        if (Utils.getKeepLogin(this)) {
            mainScreenCall();
        }else{
            if (NetworkUtil.isNetworkAvailable(this))
                loginScreenCall();
            else
                Dialogs.showDialog(getResources().getString(R.string.no_internet_connect_available), getString(R.string.app_name), this, true, false, getString(R.string.ok), "", true);
        }
    }


    public void checkDeviceSetting()
    {
        // Routing example: started false leads to the video. Started true with keep-login true
        // leads to the main screen, regardless of network. Started true with keep-login false
        // leads to login when a network is available, and otherwise to the no-internet dialog.
        if (!Utils.getIsStarted(this))
            videoScreenCall();
        else {
            if (Utils.getKeepLogin(this)) {
                mainScreenCall();
            }else{
                if (NetworkUtil.isNetworkAvailable(this))
                    loginScreenCall();
                else
                    Dialogs.showDialog(getResources().getString(R.string.no_internet_connect_available), getString(R.string.app_name), this, true, false, getString(R.string.ok), "", true);
            }
        }
    }

    @Override
    public void onDialogPositiveButtonClick(int requestCode)
    {
        // A view intent is built for the store listing that matches this package name. The splash
        // then finishes, so returning does not resume it.
        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="+ pInfo.packageName));
        startActivity(intent);
        finish();
    }

    @Override
    public void onDialogNegativeButtonClick(int requestCode)
    {
    }

}
