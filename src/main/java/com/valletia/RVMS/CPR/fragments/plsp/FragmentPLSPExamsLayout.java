/*
 * Runs the screen where a volunteer picks a language and starts a safety program exam. On data
 * setup it posts the stored login email and password, with location and a timestamp, to the login
 * endpoint. The reply arrives in onPostExecution, which records the volunteer id and stores the
 * exam id whose course matches the saved course id. When nothing matches, it disables the start
 * button and shows an alert whose OK goes back. The language choice is written to storage by the
 * radio group listener, and pressing start passes the language, course type and volunteer id to
 * the demo exam fragment, which replaces this one.
 */
package com.valletia.RVMS.CPR.fragments.plsp;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.valletia.RVMS.CPR.base.BaseFragment;
import com.valletia.RVMS.CPR.communication.NetworkUtil;
import com.valletia.RVMS.CPR.constants.Globals;
import com.valletia.RVMS.CPR.interfaces.OnDialogButtonClickListener;
import com.valletia.RVMS.CPR.modelentities.SpinnerObject;
import com.valletia.RVMS.CPR.modelentities.TutorialMainObject;
import com.valletia.RVMS.CPR.modelentities.plsp.ExamPLSPObject;
import com.valletia.RVMS.CPR.modelentities.plsp.LanguagePostObject;
import com.valletia.RVMS.CPR.modelentities.plsp.PLSPCspObject;
import com.valletia.RVMS.CPR.modelentities.plsp.PreExamDropDownObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.CspObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.LoginObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.LoginResponseObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.OfferedCoursesObject;
import com.valletia.RVMS.CPR.utils.Dialogs;
import com.valletia.RVMS.CPR.utils.Utils;
import com.valletia.RVMS.Keys;
import com.valletia.RVMS.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentPLSPExamsLayout extends BaseFragment implements View.OnClickListener, OnDialogButtonClickListener, BaseFragment.OnViewClickListener {

    /**
     * Static, so it holds the bundle given to whichever instance getInstance built last, shared by
     * all instances.
     */
    private static Bundle mBundle;
    private EditText etCourseType, etExamName, etCourseName, etLanguageType;
    private ArrayList<SpinnerObject> spinnerObjects;
    private ArrayList<LanguagePostObject> list;
    private ArrayList<PreExamDropDownObject> preExamDropDownObjects;
    private RadioButton rbEnglish, rbUrdu;
    private Button btnStart;
    private RadioGroup rgLanguage;
    private ArrayList<OfferedCoursesObject> responseOfferedCoursesObjects;
    private ArrayList<ExamPLSPObject> examPLSPObjects;
    private ArrayList<PLSPCspObject> plspCspObjects;
    /**
     * -1 means nothing chosen yet; languageId stays -1 unless onViewClick sets it, and start
     * passes that value as it is.
     */
    private int courseTypeId = -1;
    private int languageId = -1;
    private int courseId = -1;
    private int examId = -1;
    private ArrayList<CspObject> responseCSpObjects;
    /**
     * Read from local storage when controls are bound, then replaced by the id in a successful
     * login reply.
     */
    private String volunteerId;

    /**
     * Builds the fragment with its arguments, title and icon, and also keeps the bundle in the
     * static mBundle.
     */
    public static FragmentPLSPExamsLayout getInstance(Bundle bundle, String title, int icon) {
        FragmentPLSPExamsLayout fragment = new FragmentPLSPExamsLayout();
        fragment.setArguments(bundle);
        fragment.setFragmentTitle(title);
        mBundle = bundle;
        fragment.setFragmentIconId(icon);
        return fragment;
    }

    public FragmentPLSPExamsLayout() {
        list = new ArrayList<>();
        preExamDropDownObjects = new ArrayList<>();
        responseCSpObjects = new ArrayList<>();
        spinnerObjects = new ArrayList<>();
        examPLSPObjects = new ArrayList<>();
        plspCspObjects = new ArrayList<>();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_plsp_exam_select;
    }

    @Override
    protected void initializationBundle(Bundle b) {

    }

    /**
     * Binds the views and labels the two radio buttons from the stored language list, which needs
     * at least two entries or get(1) throws.
     */
    @Override
    protected void initializeControls(View v) {
        volunteerId = Utils.VID(getContext());
        etCourseType = v.findViewById(R.id.etCourseType);
        etExamName = v.findViewById(R.id.etExamName);
        etCourseName = v.findViewById(R.id.etCourseName);
        etLanguageType = v.findViewById(R.id.etLanguageType);
        btnStart = v.findViewById(R.id.btnStart);
        rgLanguage = v.findViewById(R.id.rg_language);
        rbEnglish = v.findViewById(R.id.rb_english);
        rbUrdu = v.findViewById(R.id.rb_urdu);
        list = Utils.getLangArrayList(Globals.PrefKeys.LangListKey + "", getContext());
        rbEnglish.setText(list.get(0).getName());
        rbUrdu.setText(list.get(1).getName());
        // Stores "2" as the language before any button is checked; the listener below overwrites
        // it with the picked entry's id.
        Utils.storeLangID("2", getActivity());
        rgLanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // English maps to list index 0 and Urdu to index 1, so the stored list order must
                // match the buttons.
                switch (checkedId) {
                    case R.id.rb_english:
                        Utils.storeLangID(list.get(0).getId(), getActivity());
                        break;
                    case R.id.rb_urdu:
                        Utils.storeLangID(list.get(1).getId(), getActivity());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initializeData() {
        btnStart.setEnabled(true);
        // myLocation is kept on this fragment and read again by saveDataInLoginModel; when it is
        // null the login is sent with empty lat and lng.
        myLocation = getMyLocation();
        if (myLocation != null) {

            Log.d("Location Altitude", myLocation.getAltitude() + "");

        } else {
            Log.d("System Time", getSystemDate());
        }
        String email = Utils.getLoginEmail(getActivity());
        String password = Utils.getLoginPassword(getActivity());
        // The login request goes out only with a connection; otherwise a dialog shows, volunteerId
        // keeps its stored value and no exam check runs.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            callPostMethod(Keys.readUrl() + Globals.APIs.ParamKeys.login_volunteer, Globals.RequestCodes.POST_LOGIN_PASS_CODE, createLoginJsonObject(saveDataInLoginModel(email, password)));
        } else {
            Dialogs.showDialog(getResources().getString(R.string.no_internet_connect), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", true);
        }
        // The course type comes from storage and its field is disabled, so the user cannot change
        // it here.
        courseTypeId = Utils.getCourseTypeID(getContext());
        etCourseType.setText(Utils.getPLSPName(getContext()));
        etCourseType.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setNavigationTitle("Safety Program Exams");
        if (myLocation != null) {
            Log.d("Location Time", getDateFromLocation());
        } else {
            Log.d("System Time", getSystemDate());
        }
        showToolbarSync();
        hideToolBarCloudRefresh();
        hideToolBarSync();
        // Re-enables start, which onClick disables, so the button works again when this screen
        // resumes.
        btnStart.setEnabled(true);

    }

    @Override
    protected void attachListeners() {
        etCourseType.setOnClickListener(this);
        etLanguageType.setOnClickListener(this);
        etExamName.setOnClickListener(this);
        etCourseName.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        btnStart.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Only btnStart has a case; taps on the four text fields also reach this method but do
        // nothing.
        switch (v.getId()) {
            case R.id.btnStart:
                // Disabled at once so a second tap cannot push a second exam fragment before the
                // first replace completes.
                btnStart.setEnabled(false);
                Bundle bundle = new Bundle();
                bundle.putInt(Globals.Arguments.LanguageID, languageId);
                bundle.putInt(Globals.Arguments.COURSE_TYPE_ID, courseTypeId);
                bundle.putString(Globals.Arguments.VOLUNTEER_ID, volunteerId);
                // The duration is fixed at "30" as a string, whatever course or exam is chosen.
                bundle.putString(Globals.Arguments.EXAM_DURATION, "30");

                // Pops the top back stack entry before the demo exam fragment is shown in its
                // place.
                getFragmentManager().popBackStack();
                replaceFragment(
                        FragmentDemoExam.getInstance(
                                bundle,
                                getString(R.string.header),
                                -1
                        ),
                        false,
                        false,
                        true,
                        ""
                );
                break;

        }
    }

    @Override
    public void onDialogPositiveButtonClick(int requestType) {
        // Request type 1 is the one given to the "No Exam for this Course!" alert, so its OK
        // navigates back.
        if (requestType == 1) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDialogNegativeButtonClick(int requestType) {

    }

    /**
     * Fills the login model from the stored credentials; lat and lng become empty strings without
     * a location, and the date is the current time in WEB_DATE_FORMAT1.
     */
    private LoginObject saveDataInLoginModel(String email, String password) {
        Calendar calendar = Calendar.getInstance();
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

        loginObject.setDate_created(Utils.getDate(calendar.getTimeInMillis(), Globals.WEB_DATE_FORMAT1));
        return loginObject;
    }

    private JSONObject createLoginJsonObject(LoginObject loginObject) {
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject();
        try {
            // Gson serialises the model, then the text is parsed into a JSONObject; if parsing
            // fails the empty object made above is returned and sent.
            jsonObject = new JSONObject(gson.toJson(loginObject).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onPostExecution(String response, int requestCode) {

        // Null or empty replies are ignored; a reply starting with "<" is treated as markup and
        // shown raw in a dialog.
        if (response != null && response.length() > 0) {
            if ((response.startsWith("<"))) {

                Dialogs.showDialog(response, getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);

            } else {
                if (Globals.RequestCodes.POST_TUTORIALS_CODE == requestCode) {
                    TutorialMainObject tutorialMainObjects = new Gson().fromJson(response, TutorialMainObject.class);
                    if (tutorialMainObjects != null) {
                        if (tutorialMainObjects.isStatus()) {
                            // With a successful reply that lists exams, only the pre-exam list is
                            // kept; an empty exam list shows "no record found".
                            if (tutorialMainObjects.getExams().size() > 0) {
                                preExamDropDownObjects = tutorialMainObjects.getPre_exam();


                            } else {
                                Dialogs.showDialog(getResources().getString(R.string.no_Record_found), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);
                            }

                        } else {
                            Dialogs.showDialog(tutorialMainObjects.getMessage(), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);

                        }

                    }
                } else if (Globals.RequestCodes.POST_LOGIN_PASS_CODE == requestCode) {
                    LoginResponseObject loginResponseObject = new Gson().fromJson(response, LoginResponseObject.class);
                    if (loginResponseObject != null) {

                        if (loginResponseObject.isStatus()) {
                            volunteerId = loginResponseObject.getVolunteerId();
                            responseOfferedCoursesObjects = loginResponseObject.getOfferedCourses();
                            examPLSPObjects = loginResponseObject.getExams();
                            boolean isValid = false;
                            // Every exam is checked and each match overwrites the stored exam id,
                            // so the last match wins. Example: exams A (course 5), B (course 7), C
                            // (course 5) with stored course 5 store C's id.
                            for (int i = 0; i < examPLSPObjects.size(); i++) {

                                // Uses equals, so the course id from the reply and the stored one
                                // must have the same type and exact value.
                                if (examPLSPObjects.get(i).getCourse_id().equals(Utils.getcourseId(getActivity()))) {
                                    Utils.storeEId(examPLSPObjects.get(i).getId(), getActivity());
                                    isValid = true;
                                }
                            }
                            // With no matching exam, start stays disabled until onResume, and the
                            // alert uses request type 1 so OK goes back.
                            if (!isValid) {
                                btnStart.setEnabled(false);
                                Dialogs.showPositiveAlert(getActivity(), "No Exam for this Course!", "Ok", this, 1);

                            }
                            plspCspObjects = loginResponseObject.getPLSPCspObjects();
                            // Cleared first so that a reply without a csp_cpr list leaves this
                            // list empty rather than holding the previous login's entries.
                            responseCSpObjects.clear();
                            if (loginResponseObject.getCsp_cpr() != null) {
                                this.responseCSpObjects = loginResponseObject.getCsp_cpr();
                            }

                        } else {
                            Dialogs.showDialog(loginResponseObject.getMessage(), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);

                        }

                    }
                }
            }
        }
    }

    @Override
    public void onViewClick(String value, int id) {
        if (value.equalsIgnoreCase(getString(R.string.language_type))) {
            languageId = Integer.parseInt(spinnerObjects.get(id).getTitleAr());

        }

        if (value.equalsIgnoreCase(getString(R.string.course_name))) {
            try {
                // An out-of-range position is swallowed and courseId keeps its previous value.
                courseId = Integer.parseInt(spinnerObjects.get(id).getTitleAr());
            } catch (IndexOutOfBoundsException ex) {
            }
        }

        if (value.equalsIgnoreCase(getString(R.string.exam_name))) {
            try {
                // Here id is matched against each item's ID rather than used as a position, and
                // the last match wins. Example: id 3 and an item with ID 3 and titleAr "12" set
                // examId to 12.
                for (int i = 0; i < spinnerObjects.size(); i++) {
                    if (spinnerObjects.get(i).getID() == id) {
                        examId = Integer.parseInt(spinnerObjects.get(i).getTitleAr());
                    }
                }
            } catch (IndexOutOfBoundsException ex) {
            }
        }

    }

    /**
     * Builds a body holding courseId, the version, vid and the stored course type; unlike the
     * login body, lat and lng are only added when a location is known.
     */
    private JSONObject createJsonObject(String cities_ids, String vid, String from_date_long, String to_date_long, String exam_id, String trainer_id) {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put(Globals.APIs.ParamKeys.course_id, courseId);

            jsonObject.put(Globals.APIs.ParamKeys.App_Version, "1.0.5");
            jsonObject.put(Globals.APIs.ParamKeys.Volunteer_id, vid);
            jsonObject.put(Globals.APIs.ParamKeys.course_type_id, Utils.getCourseTypeID(getContext()));
            if (myLocation != null) {
                jsonObject.put(Globals.APIs.ParamKeys.lat, Double.toString(myLocation.getLatitude()));
                jsonObject.put(Globals.APIs.ParamKeys.lng, Double.toString(myLocation.getLongitude()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Builds a body with the single exam_id key, sent as the given string.
     */
    private JSONObject createJsonObjectForExam(String examId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Globals.APIs.ParamKeys.exam_id, examId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
