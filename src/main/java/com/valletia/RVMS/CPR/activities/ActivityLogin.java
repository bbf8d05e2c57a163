/*
 * Signs a user in with email and password, then routes to profile completion or the main screen.
 * Base-activity hooks bind the views, listeners and package info. A login click validates the
 * form, builds a fresh LoginObject, converts it to JSON and posts it to the login endpoint, or
 * shows a no-connection dialog. onPostExecution parses the reply: a reported version code above
 * this build's triggers an update prompt whose positive button opens the store listing. Otherwise
 * session data, credentials and the returned lists go to preferences before navigating. The
 * remember-me checkbox and password toggle change only local state.
 */
package com.valletia.RVMS.CPR.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valletia.RVMS.BuildConfig;
import com.valletia.RVMS.CPR.base.BaseActivity;
import com.valletia.RVMS.CPR.communication.NetworkUtil;
import com.valletia.RVMS.CPR.communication.version.DoInBackgroundForAppVersion;
import com.valletia.RVMS.CPR.constants.Globals;
import com.valletia.RVMS.CPR.interfaces.OnDialogButtonClickListener;
import com.valletia.RVMS.CPR.modelentities.SISUserProfileModel;
import com.valletia.RVMS.CPR.modelentities.rvms_models.LoginObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.MasterLoginResponseObject;
import com.valletia.RVMS.CPR.utils.Dialogs;
import com.valletia.RVMS.CPR.utils.Utils;
import com.valletia.RVMS.Keys;
import com.valletia.RVMS.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLogin extends BaseActivity implements DoInBackgroundForAppVersion.OnPostExecutionListener, OnDialogButtonClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private LoginObject loginObject;
    private TextView tvRegister, tvForgetPassword;
    private Button btnLogin;
    private CheckBox cbLogin;
    private EditText etUserName, etPassword;
    private ImageView ivShowHidePassword;
    /**
     * Set by the checkbox through onCheckedChanged and read only after a successful login.
     */
    private boolean keepLogin = false;
    /**
     * Filled in initializeData and read when the update dialog's positive button builds the store
     * page address; it stays null if the package lookup fails.
     */
    private PackageInfo pInfo;
    private SISUserProfileModel sisUserProfileModel;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initializeControls() {
        cbLogin = findViewById(R.id.cbLogin);
        btnLogin = findViewById(R.id.btnLogin);
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        tvRegister = findViewById(R.id.tv_register);
        tvForgetPassword = findViewById(R.id.tvForgetPassword);
        ivShowHidePassword = findViewById(R.id.iv_show_hide_password);

    }

    @Override
    protected void attachListeners() {
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        cbLogin.setOnCheckedChangeListener(this);
        tvForgetPassword.setOnClickListener(this);
        ivShowHidePassword.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        try {
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDialogPositiveButtonClick(int requestCode) {
        // The request code is not checked, so any positive click routed here opens the listing for
        // this app's own package name and then closes the login screen.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pInfo.packageName));
        startActivity(intent);
        finish();
    }

    @Override
    public void onDialogNegativeButtonClick(int requestCode) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                if (isValidateForm()) {
                    saveDataInModel();
                    createJsonObject(loginObject);
                    if (NetworkUtil.isNetworkAvailable(this)) {
                        // POST_LOGIN_PASS_CODE is the code onPostExecution compares against to
                        // recognise the reply to this request.
                        callPostMethod(Keys.readUrl() + Globals.APIs.ParamKeys.master_login_volunteer, Globals.RequestCodes.POST_LOGIN_PASS_CODE, createJsonObject(loginObject));
                    } else {
                        Dialogs.showDialog(getResources().getString(R.string.no_internet_connect), getString(R.string.app_name), this, true, false, getString(R.string.ok), "", true);
                    }
                }
                break;
            case R.id.tv_register:
                Intent intent = new Intent(this, ActivityRegisterYourSelf.class);
                startActivity(intent);
                break;
            case R.id.tvForgetPassword:
                Intent intentForgetPassword = new Intent(this, ActivityForgetPassword.class);
                startActivity(intentForgetPassword);
                break;
            case R.id.iv_show_hide_password:
                showHidePassword();
                break;
        }

    }

    private boolean isValidateForm() {
        boolean err = false;

        // The email is trimmed before validation and again when stored in the model, so leading or
        // trailing spaces are tolerated. Both checks run on every call, so both fields can show
        // errors at once. Focus moves to the email field when it is invalid.
        if (!Utils.isValidEmail(etUserName.getText().toString().trim())) {
            err = true;
            etUserName.setError(getResources().getString(R.string.email_error));
            etUserName.requestFocus();
        }

        if (TextUtils.isEmpty(etPassword.getText().toString())) {
            etPassword.setError(getResources().getString(R.string.please_fill));
            err = true;
        }

        return !err;
    }

    private void saveDataInModel() {
        Calendar mCalendar = Calendar.getInstance();
        // A new model is built for each attempt, so no field from an earlier attempt carries over.
        loginObject = new LoginObject();
        loginObject.setAppVersion(BuildConfig.VERSION_NAME);
        loginObject.setEmail(etUserName.getText().toString().trim());
        loginObject.setPassword(etPassword.getText().toString());
        // myLocation comes from the base activity and may be null; in that case the coordinates
        // are sent as empty strings.
        if (myLocation != null) {
            loginObject.setLat(Double.toString(myLocation.getLatitude()));
            loginObject.setLng(Double.toString(myLocation.getLongitude()));
        } else {
            loginObject.setLat("");
            loginObject.setLng("");
        }
        loginObject.setDate_created(Utils.getDate(mCalendar.getTimeInMillis(), Globals.WEB_DATE_FORMAT1));
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.cbLogin:
                this.keepLogin = isChecked;
                break;
        }
    }


    @Override
    public void onPostExecution(String result, int code) {
        if (result != null && result.length() > 0) {
            // A response starting with "<" is markup (e.g. an error page) rather than JSON
            if (result.startsWith("<")) {
                Dialogs.showDialog(result, getString(R.string.app_name), this, true, false, getString(R.string.ok), "", false);
            } else if (Globals.RequestCodes.POST_LOGIN_PASS_CODE == code) {
                try {
                    Gson gson = new Gson();
                    MasterLoginResponseObject resp = gson.fromJson(result.toString(), MasterLoginResponseObject.class);
                    if (resp != null) {
                        if (resp.isStatus()) {
                            // The server reports a newer version than this build (version code 7)
                            if (Integer.valueOf(resp.getVersionCode()) > 7) {
                                Dialogs.showPositiveAlert(this, getResources().getString(R.string.update_from_playstore), getString(R.string.ok), this, 1);
                            } else {
                                // Reached when the reported version is 7 or lower, for example "7"
                                // or "5". A reported "8" gives 8 > 7 and takes the update branch
                                // instead, where nothing is stored. Remember-me is written only
                                // when checked, so an unchecked box never writes false here.
                                if (keepLogin)
                                    Utils.storeKeepLogin(keepLogin, this);
                                // Preferences are written before the profile check below, so the
                                // session is stored even when the profile is missing and only the
                                // toast appears.
                                saveData(resp);
                                try {
                                    sisUserProfileModel = new SISUserProfileModel();
                                    sisUserProfileModel = resp.getSisUserProfileModel();

                                    // A completion flag of "N", in either case, goes to
                                    // ActivityUpdateData, and any other value goes to the main
                                    // screen. Both paths finish this activity, so Back does not
                                    // return to the login screen.
                                    if (sisUserProfileModel.getIs_complete().equalsIgnoreCase("N")) {
                                        startActivity(new Intent(this, ActivityUpdateData.class));
                                        finish();
                                    } else {
                                        startActivity(new Intent(this, ActivityMain.class));
                                        finish();
                                    }
                                } catch (NullPointerException e) {
                                    Toast.makeText(getApplicationContext(), "Sis User Not Found Please wait!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Dialogs.showDialog(resp.getMessage(), getString(R.string.app_name), this, true, false, getString(R.string.ok), "", false);
                        }
                    }
                } catch (IllegalStateException | JsonSyntaxException ie) {
                    ie.printStackTrace();
                }
            }
        }
    }

    private JSONObject createJsonObject(LoginObject item) {
        Gson mapperObj = new Gson();
        // On a JSONException the empty object is returned, so the login post would carry an empty
        // JSON body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(mapperObj.toJson(item).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    private void saveData(MasterLoginResponseObject resp) {
        Utils.setIsLogin(true, this);
        Utils.setIsStarted(true, this);
        Utils.storeToken(resp.getToken(), this);
        // The email is stored exactly as typed, without the trim that was applied when it was
        // sent.
        Utils.storeLoginEmail(etUserName.getText().toString(), this);
        Utils.storeVID(resp.getVolunteerId(), this);
        Utils.storeLoginPassword(etPassword.getText().toString(), this);
        // Appending "" turns each preference key into a String whatever its declared type. The
        // course types, languages, courses and profile from the reply are each saved under their
        // own key.
        Utils.saveArrayList(resp.getCourseTypeObjects(), Globals.PrefKeys.CategoriesListKey + "", this);
        Utils.saveLangArrayList(resp.getLang(), Globals.PrefKeys.LangListKey + "", this);
        Utils.saveCourseArrayList(resp.getCourse(), Globals.PrefKeys.CourseListKey + "", this);
        Utils.saveProfile(resp.getSisUserProfileModel(), Globals.PrefKeys.ProfileListKey + "", this);
    }

    public void showHidePassword() {
        // PasswordTransformationMethod.getInstance returns a shared instance, so equality means
        // the field is currently masked. In that case the text is revealed and the icon switches
        // to the hide image; otherwise the mask and the show icon are restored.
        if (etPassword.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
            ivShowHidePassword.setImageResource(R.drawable.ic_custom_hide);
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            ivShowHidePassword.setImageResource(R.drawable.ic_custom_show);
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }


}
