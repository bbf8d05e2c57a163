/*
 * Sends a volunteer's complaint or suggestion to the server and closes the screen once the server
 * accepts it. Three pieces of state tie the steps together: VolunteerId, filled from the login
 * reply; Category, switched by the radio group; and a single FeedBackPostObject that
 * saveDataInModel overwrites before each post. Both request bodies are built the same way, by
 * turning a model into Gson text and then into a JSONObject for callPostMethod. A submit sent
 * before the login reply arrives carries no volunteer id. The success alert is created with id 1,
 * and onDialogPositiveButtonClick answers that id by going back.
 */
package com.valletia.RVMS.CPR.fragments.sections;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valletia.RVMS.CPR.base.BaseFragment;
import com.valletia.RVMS.CPR.communication.NetworkUtil;
import com.valletia.RVMS.CPR.constants.Globals;
import com.valletia.RVMS.CPR.interfaces.OnDialogButtonClickListener;
import com.valletia.RVMS.CPR.modelentities.rvms_models.FeedBackPostObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.LoginObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.LoginResponseObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.MessageMainObject;
import com.valletia.RVMS.CPR.utils.Dialogs;
import com.valletia.RVMS.CPR.utils.Utils;
import com.valletia.RVMS.Keys;
import com.valletia.RVMS.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feedback screen. On load it posts the stored login to get the volunteer id, and on submit it
 * posts the form with that id. The login and feedback request codes tell the two replies apart
 * in onPostExecution.
 */
public class FragmentFeedBack extends BaseFragment implements OnDialogButtonClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Created once in the constructor and reused, so each submit overwrites the fields
     * saveDataInModel sets and any others keep their last values between posts.
     */
    private FeedBackPostObject feedBackPostObject;
    /**
     * Set only by a successful login reply. Until then saveDataInModel copies null into
     * the post.
     */
    private String VolunteerId;
    /**
     * Starts as "Suggestion", so a submit with no radio change still sends a category;
     * onCheckedChanged switches it between the two values.
     */
    private String Category = "Suggestion";
    // Widgets
    private RadioGroup rgCategory;
    private EditText etDetails;
    private Button btnSubmit;


    public FragmentFeedBack() {
        feedBackPostObject = new FeedBackPostObject();
    }



    /**
     * Arguments, title and icon are set before the fragment is attached; the bundle itself is
     * never read here, because initializationBundle is empty.
     */
    public static FragmentFeedBack getInstance(Bundle bundle, String title, int iconResId) {
        FragmentFeedBack instance = new FragmentFeedBack();
        instance.setArguments(bundle);
        instance.setFragmentTitle(title);
        instance.setFragmentIconId(iconResId);
        return instance;
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_feedback_layout;
    }


    @Override
    protected void initializationBundle(Bundle bundle) {

    }


    @Override
    protected void initializeControls(View view) {

        //Widgets
        rgCategory = view.findViewById(R.id.rgCategory);
        etDetails = view.findViewById(R.id.etDetails);
        btnSubmit = view.findViewById(R.id.btnSubmit);

    }


    @Override
    protected void attachListeners()
    {
        // The fragment handles both clicks and category changes itself, so onClick and
        // onCheckedChanged must keep matching the ids in this layout.
        btnSubmit.setOnClickListener(this);

        rgCategory.setOnCheckedChangeListener(this);
    }


    @Override
    protected void initializeData() {
        // The login is posted again each time data is initialised; VolunteerId stays null until
        // one of these replies succeeds.
        callApi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // An empty detail box stops here with a toast, and nothing is posted.
                if (isValidateForm()) {
                    saveDataInModel();
                    createJsonObject(feedBackPostObject);

                    if (NetworkUtil.isNetworkAvailable(getActivity())) {
                        // Disabled before posting so repeated taps do not send the same feedback
                        // again while the request is pending; the reply enables it again.
                        btnSubmit.setEnabled(false);
                        // The feedback request code tells onPostExecution to parse the reply as a
                        // MessageMainObject.
                        callPostMethod(Keys.readUrl() + Globals.APIs.ParamKeys.feedback, Globals.RequestCodes.POST_FEEDBACK, createJsonObject(feedBackPostObject));
                    } else
                        Dialogs.showDialog(getResources().getString(R.string.no_internet_connect), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", true);

                }
                break;
        }
    }

    /**
     * Only checks that the detail text has some length; text of three spaces has length 3, so
     * TextUtils.isEmpty is false and the form passes.
     */
    private boolean isValidateForm() {
        boolean cancel = false;

        if (TextUtils.isEmpty(etDetails.getText().toString())) {
            Toast.makeText(requireActivity(), "Enter Detail First!!!", Toast.LENGTH_SHORT).show();
            cancel = true;
        }

        return !cancel;
    }


    /**
     * Copies the form into the shared post object. Without a location both coordinates are sent as
     * empty strings rather than null, and the date is the current time formatted with
     * WEB_DATE_FORMAT1.
     */
    private void saveDataInModel() {
        Calendar mCalendar = Calendar.getInstance();
        feedBackPostObject.setVolunteerId(VolunteerId);
        feedBackPostObject.setDetails(etDetails.getText().toString());
        feedBackPostObject.setCatagory(Category);
        feedBackPostObject.setVersion_code("1.0.5");
        if (myLocation != null) {
            feedBackPostObject.setLatitude(Double.toString(myLocation.getLatitude()));
            feedBackPostObject.setLongitude(Double.toString(myLocation.getLongitude()));
        } else {
            feedBackPostObject.setLatitude("");
            feedBackPostObject.setLongitude("");
        }

        feedBackPostObject.setDate_created(Utils.getDate(mCalendar.getTimeInMillis(), Globals.WEB_DATE_FORMAT1));
    }

    /**
     * Converts through Gson text, so the JSON keys follow the model's field names or annotations;
     * if parsing throws, the empty JSONObject made first is returned, so the caller always gets a
     * non-null object.
     */
    private JSONObject createJsonObject(FeedBackPostObject feedBackPostObject) {
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(gson.toJson(feedBackPostObject).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only logs which time source is in use; no state changes here.
        if (myLocation != null) {
            Log.d("Location Time", getDateFromLocation());
        } else {
            Log.d("System Time", getSystemDate());
        }

        showToolbarSync();
        hideToolBarCloudRefresh();
        hideToolBarSync();
    }


    /**
     * Builds the login body from the stored credentials; like the feedback body, it sends empty
     * lat and lng when there is no location, and the app version as the literal 1.0.5.
     */
    private LoginObject saveDataInLoginModel(String email, String password) {
        Calendar mCalendar = Calendar.getInstance();
        LoginObject loginObject = new LoginObject();
        loginObject.setEmail(email);
        loginObject.setPassword(password);
        loginObject.setAppVersion("1.0.5");
        if (myLocation != null) {
            loginObject.setLat(Double.toString(myLocation.getLatitude()));
            loginObject.setLng(Double.toString(myLocation.getLongitude()));
        } else {
            loginObject.setLat("");
            loginObject.setLng("");
        }
        loginObject.setDate_created(Utils.getDate(mCalendar.getTimeInMillis(), Globals.WEB_DATE_FORMAT1));
        return loginObject;
    }

    /**
     * Same conversion as createJsonObject: on a JSONException the caller gets an empty object
     * instead of null.
     */
    private JSONObject createLoginJsonObject(LoginObject loginObject) {
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(gson.toJson(loginObject).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }



    /**
     * Null or empty replies are ignored, apart from enabling the submit button again. A body
     * starting with "<" is markup, not JSON, so it is shown as text instead of being handed to Gson.
     */
    @Override
    public void onPostExecution(String jsonResponse, int requestCode) {

        if (Globals.RequestCodes.POST_FEEDBACK == requestCode) {
            // The feedback post is over; only an accepted one keeps the button disabled below.
            btnSubmit.setEnabled(true);
        }
        if(jsonResponse!=null && jsonResponse.length()>0){

            if(jsonResponse.startsWith("<")){
                Dialogs.showDialog(jsonResponse, getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);
            }else {

                // A successful login only stores the id. A session-expiry code sends the user to
                // the login screen with the server message, and any other failure is shown in a
                // dialog.
                if (Globals.RequestCodes.POST_LOGIN_PASS_CODE == requestCode) {
                    LoginResponseObject loginResponseObject = new Gson().fromJson(jsonResponse, LoginResponseObject.class);
                    if (loginResponseObject != null) {
                        if (loginResponseObject.isStatus()) {
                            VolunteerId = loginResponseObject.getVolunteerId();
                        } else if (loginResponseObject.getCode() == Globals.session_expire) {
                            Utils.gotoActivityLogin(getActivity(), loginResponseObject.getMessage(), loginResponseObject.isStatus());
                        } else
                            Dialogs.showDialog(loginResponseObject.getMessage(), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);
                    }
                } else if (Globals.RequestCodes.POST_FEEDBACK == requestCode) {
                    MessageMainObject messageMainObject = new Gson().fromJson(jsonResponse, MessageMainObject.class);
                    if (messageMainObject != null) {
                        // The button stays disabled once the server accepted the feedback; a
                        // refusal lets the user send it again.
                        btnSubmit.setEnabled(!messageMainObject.isStatus());
                        if (messageMainObject.isStatus()) {
                            // Dialog id 1 routes the positive button to
                            // onDialogPositiveButtonClick, which leaves the screen.
                            Dialogs.showPositiveAlert(this.getActivity(), messageMainObject.getMessage(), "Ok", this, 1);
                        } else {
                            Dialogs.showDialog(messageMainObject.getMessage(), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDialogPositiveButtonClick(int id) {
        // Only id 1, the success alert, has an action; any other id does nothing.
        switch (id) {
            case 1:
                getActivity().onBackPressed();
                break;
        }
    }


    @Override
    public void onDialogNegativeButtonClick(int id) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id, such as -1 when the group is cleared, leaves Category unchanged.
        switch (checkedId){
            case R.id.rbComplaint:
                Category="Complaint";
                break;
            case R.id.rbSuggestion:
                Category="Suggestion";
                break;
        }
    }

    /**
     * Credentials come from stored login data, not from the form. With no network, a dialog is
     * shown and VolunteerId stays null, so a later submit posts without an id.
     */
    private void callApi() {
        String email = Utils.getLoginEmail(getActivity());
        String password = Utils.getLoginPassword(getActivity());
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            callPostMethod(Keys.readUrl() + Globals.APIs.ParamKeys.login_volunteer, Globals.RequestCodes.POST_LOGIN_PASS_CODE, createLoginJsonObject(saveDataInLoginModel(email, password)));
        } else
            Dialogs.showDialog(getResources().getString(R.string.no_internet_connect), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", true);
    }

}
