/*
 * Collects an email address for a password reset and posts it, with app version, location and a
 * timestamp, to a reset endpoint appended to the base URL that Keys supplies. Base-activity hooks
 * bind the email field and submit button; a click validates the form, fills the shared request
 * model, converts it to JSON and sends it. The reply arrives in onPostExecution, which re-enables
 * the button and shows the raw markup, a success alert that closes the screen once acknowledged,
 * or the server's failure message.
 */
package com.valletia.RVMS.CPR.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.valletia.RVMS.BuildConfig;
import com.valletia.RVMS.CPR.base.BaseActivity;
import com.valletia.RVMS.CPR.communication.NetworkUtil;
import com.valletia.RVMS.CPR.constants.Globals;
import com.valletia.RVMS.CPR.interfaces.OnDialogButtonClickListener;
import com.valletia.RVMS.CPR.modelentities.rvms_models.ForgetPasswordObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.MessageMainObject;
import com.valletia.RVMS.CPR.utils.Dialogs;
import com.valletia.RVMS.CPR.utils.Utils;
import com.valletia.RVMS.Keys;
import com.valletia.RVMS.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityForgetPassword extends BaseActivity implements OnDialogButtonClickListener, View.OnClickListener {
    private Button btnSubmit;
    /**
     * A single model instance is reused across submissions; saveDataInModel overwrites every field
     * it sets before each send.
     */
    private ForgetPasswordObject forgetPasswordObject = new ForgetPasswordObject();
    private EditText etEmail;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_forget_password_layout;
    }

    @Override
    protected void initializeControls() {
        etEmail = findViewById(R.id.etEmail);
        btnSubmit = findViewById(R.id.btnSubmit);
    }

    @Override
    protected void attachListeners() {
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
    }

    @Override
    public void onDialogPositiveButtonClick(int requestCode) {
        // Request code 1 is the one given to the success alert in onPostExecution, so only
        // acknowledging a successful reset closes the screen.
        if (requestCode == 1) {
            finish();
        }
    }

    @Override
    public void onDialogNegativeButtonClick(int requestCode) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                if (isValidateForm()) {
                    saveDataInModel();
                    createJsonObject(forgetPasswordObject);
                    if (NetworkUtil.isNetworkAvailable(this)) {
                        // The button stays disabled until onPostExecution runs, which prevents
                        // repeat submissions. With no network nothing is sent, no message is
                        // shown, and the button stays enabled.
                        btnSubmit.setEnabled(false);
                        callPostMethod(Keys.readUrl() + Globals.APIs.ParamKeys.forgot_password, Globals.RequestCodes.POST_FORGET_PASS_CODE, createJsonObject(forgetPasswordObject));
                    }
                }
        }
    }

    private boolean isValidateForm() {
        boolean err = false;

        // The email is checked untrimmed, so surrounding spaces make it fail validation here even
        // though the login screen trims them.
        if (!Utils.isValidEmail(etEmail.getText().toString())) {
            etEmail.setError(getResources().getString(R.string.email_error));
            err = true;
        }
        return !err;
    }

    private void saveDataInModel() {

        Calendar mCalendar = Calendar.getInstance();
        forgetPasswordObject.setEmail(etEmail.getText().toString());
        forgetPasswordObject.setApp_Version(BuildConfig.VERSION_NAME);
        // Without a known location, both coordinates are sent as empty strings rather than being
        // left out.
        if (myLocation != null) {

            forgetPasswordObject.setLat(Double.toString(myLocation.getLatitude()));
            forgetPasswordObject.setLng(Double.toString(myLocation.getLongitude()));
        } else {
            forgetPasswordObject.setLat("");
            forgetPasswordObject.setLng("");
        }
        forgetPasswordObject.setDate_created(Utils.getDate(mCalendar.getTimeInMillis(), Globals.WEB_DATE_FORMAT1));
    }

    private JSONObject createJsonObject(ForgetPasswordObject item) {
        Gson mapperObj = new Gson();
        JSONObject jsonObject = new JSONObject();
        try {
            // Gson serialises the model to a JSON string, which is then reparsed into an org.json
            // object. If parsing fails, the empty object created above is returned and sent.
            jsonObject = new JSONObject(mapperObj.toJson(item).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onPostExecution(String result, int code) {
        // The button is re-enabled for every reply, including replies this screen does not
        // otherwise handle.
        btnSubmit.setEnabled(true);
        if (result != null && result.length() > 0) {
            // A response starting with "<" is markup (e.g. an error page) rather than JSON
            if (result.startsWith("<")) {
                Dialogs.showDialog(result, getString(R.string.app_name), this, true, false, getString(R.string.ok), "", false);
            } else if (Globals.RequestCodes.POST_FORGET_PASS_CODE == code) {
                Gson gson = new Gson();
                MessageMainObject resp = gson.fromJson(result, MessageMainObject.class);
                if (resp != null) {
                    if (resp.isStatus()) {
                        Dialogs.showAlert(this, resp.getMessage(), getString(R.string.ok), "", this, 1);
                    } else {
                        Dialogs.showDialog(resp.getMessage(), getString(R.string.app_name), this, true, false, getString(R.string.ok), "", false);
                    }
                }
            }
        }
    }
}
