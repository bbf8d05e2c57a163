/*
 * Shows the community safety program dashboard: two buttons open the tutorials and exams screens,
 * and a certificate section stays hidden until the server reports a certificate. On setup it
 * re-sends the stored login email and password, with the current location and time, as a login
 * request. onPostExecution reads that reply and, when it carries a certificate link, stores the
 * link in certificate and reveals the section. The certificate button then opens that link with an
 * ACTION_VIEW intent, or shows a toast while no link is held; certificate is the only state the
 * network reply and the click handler share.
 */
package com.valletia.RVMS.CPR.fragments.communitysafetyprogram;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valletia.RVMS.CPR.base.BaseFragment;
import com.valletia.RVMS.CPR.communication.NetworkUtil;
import com.valletia.RVMS.CPR.constants.Globals;
import com.valletia.RVMS.CPR.interfaces.OnDialogButtonClickListener;
import com.valletia.RVMS.CPR.modelentities.rvms_models.LoginObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.LoginResponseObject;
import com.valletia.RVMS.CPR.utils.Dialogs;
import com.valletia.RVMS.CPR.utils.Utils;
import com.valletia.RVMS.Keys;
import com.valletia.RVMS.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCSPDashboard extends BaseFragment implements View.OnClickListener, OnDialogButtonClickListener {


    /**
     * These are null until initializeControls runs, so attachListeners, initializeData and
     * onResume rely on it having run first.
     */
    private Button btnSafetyProgramTutorials, btnSafetyProgramExams, btnCertificate;
    private LinearLayout llCertificate;

    /**
     * Link from the latest successful login reply; while empty, the certificate button shows a
     * toast instead of opening anything.
     */
    private String certificate = "";

    /**
     * Builds a new fragment on each call, passing the bundle as arguments along with the title and
     * icon id used by the base class.
     */
    public static FragmentCSPDashboard getInstance(Bundle mBundle, String mFragmentName, int mFragmentIconId) {
        FragmentCSPDashboard mFragment = new FragmentCSPDashboard();

        mFragment.setArguments(mBundle);
        mFragment.setFragmentTitle(mFragmentName);
        mFragment.setFragmentIconId(mFragmentIconId);
        return mFragment;
    }

    @Override
    protected void initializationBundle(Bundle mBundle) {

    }

    @Override
    protected void attachListeners() {
        btnSafetyProgramTutorials.setOnClickListener(this);
        btnSafetyProgramExams.setOnClickListener(this);
        btnCertificate.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        // Hidden up front so the section appears only if the login reply below carries a non-empty
        // certificate.
        llCertificate.setVisibility(View.GONE);

        if (myLocation != null) {
            Log.d("Location Altitude", myLocation.getAltitude() + "");
        } else {
            Log.d("System Time", getSystemDate());
        }

        // Credentials come from what Utils saved at login, not from any input on this screen.
        String email = Utils.getLoginEmail(getActivity());
        String password = Utils.getLoginPassword(getActivity());

        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // Reuses the stored credentials. The login request code routes the reply to the login branch
            // of onPostExecution.
            callPostMethod(Keys.readUrl() + Globals.APIs.ParamKeys.login_volunteer, Globals.RequestCodes.POST_LOGIN_PASS_CODE, createLoginJsonObject(saveDataInLoginModel(email, password)));
        } else {
            // Offline, no request is sent, so the certificate section stays hidden for this visit.
            Dialogs.showDialog(getResources().getString(R.string.no_internet_connect), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", true);
        }

    }

    /**
     * Serialises the login model to a JSON string with Gson and parses it back into a JSONObject
     * for callPostMethod; if parsing throws, the trace is printed and an empty JSONObject is
     * returned, so the request still goes out with no fields.
     */
    private JSONObject createLoginJsonObject(LoginObject mLoginObject) {
        Gson gson = new Gson();
        String inputString = gson.toJson(mLoginObject);
        JSONObject inputObj = new JSONObject();
        try {
            inputObj = new JSONObject(inputString.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return inputObj;
    }

    /**
     * Fills a login model with a fixed app version string, the current location as text when known
     * (empty strings otherwise) and the current time formatted with WEB_DATE_FORMAT1.
     */
    private LoginObject saveDataInLoginModel(String email, String pass) {
        Calendar calendar = Calendar.getInstance();
        LoginObject loginObject = new LoginObject();
        loginObject.setEmail(email);
        loginObject.setPassword(pass);
        loginObject.setAppVersion("1.0.5");

        if (myLocation != null) {
            loginObject.setLat(Double.toString(myLocation.getLatitude()));
            loginObject.setLng(Double.toString(myLocation.getLongitude()));

        } else {
            loginObject.setLat("");
            loginObject.setLng("");
        }
        loginObject.setDate_created(Utils.getDate(calendar.getTimeInMillis(), Globals.WEB_DATE_FORMAT1));

        return loginObject;
    }

    @Override
    protected void initializeControls(View view) {
        btnSafetyProgramTutorials = view.findViewById(R.id.btnSafetyProgramTutorials);
        btnSafetyProgramExams = view.findViewById(R.id.btnSafetyProgramExams);
        btnCertificate = view.findViewById(R.id.btnCertificate);
        llCertificate = view.findViewById(R.id.llCertificate);


    }

    @Override
    public void onResume() {
        super.onResume();
        setNavigationTitle("");
        // The certificate button, disabled while its viewer opened, works again on the way back.
        btnCertificate.setEnabled(true);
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
    protected int getLayoutResourceId() {
        return R.layout.fragment_csp_dashboard_layout;
    }

    @Override
    public void onClick(View v) {
        // The two navigation cases differ only in the fourth flag passed to replaceFragment; both
        // open a screen titled with R.string.header and icon id -1.
        switch (v.getId()) {
            case R.id.btnSafetyProgramExams:
                replaceFragment(FragmentSafetyProgramExams.getInstance(new Bundle(), getString(R.string.header), -1), true, false, false, "");
                break;
            case R.id.btnSafetyProgramTutorials:
                replaceFragment(FragmentSafetyProgramTutorials.getInstance(new Bundle(), getString(R.string.header), -1), true, false, true, "");
                break;
            case R.id.btnCertificate:
                if (!certificate.isEmpty()) {
                    // Disabled after one launch so repeated taps do not open several viewers.
                    // onResume enables it again on the way back.
                    btnCertificate.setEnabled(false);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(certificate));
                    startActivity(i);
                } else
                    Toast.makeText(getActivity(), getResources().getString(R.string.PleasePassAllExams), Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onPostExecution(String response, int requestCode) {
        if (response != null && response.length() > 0) {
            // A reply starting with "<" is not parsed as JSON; its raw text is shown in a dialog.
            // Null or empty replies are ignored.
            if (response.startsWith("<")) {
                Dialogs.showDialog(response, getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);
            } else {
                // Only the login request code is handled; replies for any other code are dropped.
                if (Globals.RequestCodes.POST_LOGIN_PASS_CODE == requestCode) {
                    LoginResponseObject loginResponse = new Gson().fromJson(response, LoginResponseObject.class);
                    if (loginResponse != null) {
                        if (loginResponse.isStatus()) {
                            // show the certificate section once one has been issued
                            if (!loginResponse.getCertificate().isEmpty()) {
                                llCertificate.setVisibility(View.VISIBLE);
                                certificate = loginResponse.getCertificate();
                            }

                        } else {
                            // A failed status shows the server message and leaves the certificate
                            // section hidden.
                            Dialogs.showDialog(loginResponse.getMessage(), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDialogPositiveButtonClick(int requestCode) {

    }

    @Override
    public void onDialogNegativeButtonClick(int requestCode) {

    }
}
