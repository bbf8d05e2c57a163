/*
 * Lets a volunteer pick a safety-program course and one of its exams, then opens the exam screen
 * with the chosen ids, duration and course name. When the view is ready, it sends a login request
 * with the stored email and password to get the volunteer's course list and pass status. If a
 * course came in the arguments, it is preselected and locked, and its exam list is requested at
 * once. Both pickers share one list of spinner items, and the position picked is read back from
 * whichever list was built last. Server replies all arrive in onPostExecution and are told apart
 * by request code.
 */
package com.valletia.RVMS.CPR.fragments.communitysafetyprogram;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.valletia.RVMS.CPR.base.BaseFragment;
import com.valletia.RVMS.CPR.communication.NetworkUtil;
import com.valletia.RVMS.CPR.constants.Globals;
import com.valletia.RVMS.CPR.interfaces.OnDialogButtonClickListener;
import com.valletia.RVMS.CPR.modelentities.SpinnerObject;
import com.valletia.RVMS.CPR.modelentities.TutorialMainObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.CspObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.ExamDropDownObject;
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

/**
 * Acts as its own click, dialog and picker-selection listener. The picker built by loadSpinner
 * reports back through onViewClick.
 */
public class FragmentSafetyProgramExams extends BaseFragment implements View.OnClickListener, OnDialogButtonClickListener, BaseFragment.OnViewClickListener {
    // controls variable declaration
    private EditText etCourseType, etExamName;
    private Button btnStart;
    // data control variables
    private ArrayList<SpinnerObject> spinnerObjects = new ArrayList<>();
    private String volunteerId;
    /**
     * A value of -1 means nothing has been chosen yet. Choosing a course resets examNameId to -1.
     */
    private int courseTypeId = -1, examNameId = -1;
    /**
     * Stays empty until an exam is chosen whose id matches an entry in examObjects.
     */
    private String examDuration = "", courseName;
    /**
     * Courses from the login reply, each carrying an id, a name and a status that onViewClick
     * checks for "pass".
     */
    private ArrayList<CspObject> responseCSpObjects = new ArrayList<>();
    /**
     * Course passed in the arguments. When it is non-null, callApi preselects it and locks the
     * course field.
     */
    private CspObject bundleObject ;
    private ArrayList<OfferedCoursesObject> responseOfferedCoursesObjects;
    /**
     * Exams for the current course, filled from the tutorials reply and emptied whenever the
     * course changes.
     */
    private ArrayList<ExamDropDownObject> examObjects = new ArrayList<>();
    private LinearLayout llParent;

    /**
     * Title and icon are set on the instance itself, not put in the bundle, so only the bundle is
     * there when the system recreates the fragment.
     */
    public static FragmentSafetyProgramExams getInstance(Bundle bundle, String fillToolBar, int logoImage) {
        FragmentSafetyProgramExams fragment = new FragmentSafetyProgramExams();
        fragment.setArguments(bundle);
        fragment.setFragmentTitle(fillToolBar);
        fragment.setFragmentIconId(logoImage);
        return fragment;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_safety_program_exams_layout;
    }

    @Override
    protected void initializationBundle(Bundle savedInstanceState) {
    }

    @Override
    protected void attachListeners() {
        etCourseType.setOnClickListener(this);
        etExamName.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        // The start button is switched off after a valid tap. Turning it back on here, in
        // initializeData and in onResume lets it work again when this screen comes back.
        btnStart.setEnabled(true);
    }

    @Override
    protected void initializeData() {
        btnStart.setEnabled(true);
        // Keeps the location in the base-class field, where saveDataInLoginModel reads it for the
        // login coordinates.
        myLocation = getMyLocation();
        if (myLocation != null)
            Log.d("Location Altitude", "" + myLocation.getAltitude());
        else {
            Log.d("System Time", getSystemDate());
        }
        // Both network requests go out from here, after the controls are bound in
        // initializeControls.
        callApi();
    }

    @Override
    protected void initializeControls(View v) {
        // This fragment's own arguments, set in getInstance and kept when the system restores it.
        bundleObject = getArguments().getParcelable(Globals.Arguments.COURSE);
        volunteerId = getArguments().getString(Globals.Arguments.VOLUNTEER_ID);
        etCourseType = v.findViewById(R.id.etCourseType);
        etExamName = v.findViewById(R.id.etExamName);
        btnStart = v.findViewById(R.id.btnStart);
        llParent = v.findViewById(R.id.ll_parent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (myLocation != null)
            Log.d("Location Time", getDateFromLocation());
        else
            Log.d("System Time", getSystemDate());

        showToolbarSync();
        hideToolBarCloudRefresh();
        hideToolBarSync();
        btnStart.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.etCourseType) {
            loadSpinner(getResources().getString(R.string.course_type),
                    cspSpinner(), etCourseType, courseTypeId,
                    FragmentSafetyProgramExams.this);
        } else if (id == R.id.etExamName) {
            loadSpinner(getResources().getString(R.string.exam_name),
                    examsSpinner(), etExamName, examNameId,
                    FragmentSafetyProgramExams.this);
        } else if (id == R.id.btnStart) {
            if (isValidateForm()) {
                // Turned off before navigating so a second tap cannot push the exam screen twice.
                btnStart.setEnabled(false);
                Bundle bundle = new Bundle();
                bundle.putInt(Globals.Arguments.EXAM_ID, examNameId);
                bundle.putInt(Globals.Arguments.COURSE_TYPE_ID, courseTypeId);
                bundle.putString(Globals.Arguments.VOLUNTEER_ID, volunteerId);
                bundle.putString(Globals.Arguments.EXAM_DURATION, examDuration);
                bundle.putString(Globals.Arguments.Course_Name, courseName);
                // Stores the duration through Utils as well as in the bundle, so it can be read
                // without the fragment arguments.
                Utils.storeexamduration(examDuration,getActivity());
                // Pops this screen before adding the exam screen, so back navigation from the exam
                // does not return here.
                getFragmentManager().popBackStack();
                replaceFragment(FragmentExamStart.getInstance(bundle, getString(R.string.header), 0), false, false, true, "");
            }
        }
    }

    //validate form
    private boolean isValidateForm() {
        // Checks only that both text fields hold text, not the ids. Every empty field gets its
        // error mark; the check does not stop at the first one.
        boolean hasEmptyField = false;
        if (TextUtils.isEmpty(etCourseType.getText().toString())) {
            etCourseType.setError(getResources().getString(R.string.please_fill));
            hasEmptyField = true;
        }
        if (TextUtils.isEmpty(etExamName.getText().toString())) {
            etExamName.setError(getResources().getString(R.string.please_fill));
            hasEmptyField = true;
        }
        return !hasEmptyField;
    }

    private LoginObject saveDataInLoginModel(String email, String password) {
        final Calendar c = Calendar.getInstance();
        LoginObject loginObject = new LoginObject();
        loginObject.setEmail(email);
        loginObject.setPassword(password);
        loginObject.setAppVersion("1.0.5");
        // With no location fix, latitude and longitude are sent as empty strings rather than left
        // out.
        if (myLocation != null) {
            loginObject.setLat(Double.toString(myLocation.getLatitude()));
            loginObject.setLng(Double.toString(myLocation.getLongitude()));
        } else {
            loginObject.setLat("");
            loginObject.setLng("");
        }
        // The creation time is the current device time, formatted with WEB_DATE_FORMAT1.
        loginObject.setDate_created(Utils.getDate(c.getTimeInMillis(), Globals.WEB_DATE_FORMAT1));
        return loginObject;
    }

    private JSONObject createLoginJsonObject(LoginObject loginObject) {
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject();
        try {
            // Gson serialises the model to a string, which is then parsed into a JSONObject. If
            // parsing fails, the empty object made above is returned.
            jsonObject = new JSONObject(gson.toJson(loginObject).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onPostExecution(String result, int requestCode) {
        if (result != null && result.length() > 0) {
            // A reply that starts with "<" is not parsed as JSON; its raw text is shown in a
            // dialog.
            if (result.startsWith("<")) {
                Dialogs.showDialog(result, getString(R.string.app_name), getActivity(), true, false,
                        getString(R.string.ok), "", false);
            } else {
                // The tutorials request brings this screen's exam list.
                if (Globals.RequestCodes.POST_TUTORIALS_CODE == requestCode) {
                    TutorialMainObject examResponseObject = new Gson().fromJson(result, TutorialMainObject.class);
                    if (examResponseObject != null) {
                        if (examResponseObject.isStatus()) {
                            // An empty list shows "no record" and leaves examObjects as it was,
                            // already cleared when the course changed.
                            if (examResponseObject.getExams().size() > 0) {
                                examObjects = new ArrayList<>();
                                examObjects = examResponseObject.getExams();
                            } else {
                                Dialogs.showDialog(getResources().getString(R.string.no_Record_found), getString(R.string.app_name),
                                        getActivity(), true, false,
                                        getString(R.string.ok), "", false);
                            }
                        } else if (examResponseObject.getCode() == Globals.session_expire) {
                            Utils.gotoActivityLogin(getActivity(), examResponseObject.getMessage(), examResponseObject.isStatus());
                        } else {
                            Dialogs.showDialog(examResponseObject.getMessage(), getString(R.string.app_name), getActivity(),
                                    true, false, getString(R.string.ok), "", false);
                        }
                    }
                } else if (Globals.RequestCodes.POST_LOGIN_PASS_CODE == requestCode) {
                    LoginResponseObject responseObject = new Gson().fromJson(result, LoginResponseObject.class);
                    if (responseObject != null) {
                        if (responseObject.isStatus()) {
                            // Replaces the volunteer id from the arguments, so exam requests sent
                            // after this reply use the server's value.
                            volunteerId = responseObject.getVolunteerId() ;
                            responseOfferedCoursesObjects = responseObject.getOfferedCourses();
                            // A null course list keeps the previous responseCSpObjects, not an
                            // empty one.
                            if (responseObject.getCsp_cpr() != null) {
                                responseCSpObjects = new ArrayList<>();
                                responseCSpObjects = responseObject.getCsp_cpr();
                            }
                        } else if (responseObject.getCode() == Globals.session_expire) {
                            Utils.gotoActivityLogin(getActivity(), responseObject.getMessage(), responseObject.isStatus());
                        } else {
                            Dialogs.showDialog(responseObject.getMessage(), getString(R.string.app_name), getActivity(),
                                    true, false, getString(R.string.ok), "", false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Each item's ID is its list position, and titleAr holds the course id as text. For example, a
     * course with id "7" at index 0 becomes item 0 with titleAr "7", so choosing it sets
     * courseTypeId to 7.
     */
    private ArrayList<SpinnerObject> cspSpinner() {
        spinnerObjects.clear();
        SpinnerObject spinnerObject;
        for (int i = 0; i < responseCSpObjects.size(); i++) {
            spinnerObject = new SpinnerObject();
            spinnerObject.setID(i);
            spinnerObject.setTitle(responseCSpObjects.get(i).getCourse_name());
            spinnerObject.setTitleAr(String.valueOf(responseCSpObjects.get(i).getCourse_id()));
            spinnerObjects.add(spinnerObject);
        }
        return spinnerObjects;
    }

    /**
     * Same layout as cspSpinner, with the exam's e_id stored in titleAr.
     */
    private ArrayList<SpinnerObject> examsSpinner() {
        spinnerObjects.clear();
        SpinnerObject spinnerObject;
        for (int i = 0; i < examObjects.size(); i++) {
            spinnerObject = new SpinnerObject();
            spinnerObject.setID(i);
            spinnerObject.setTitle(examObjects.get(i).getExam_name());
            spinnerObject.setTitleAr(String.valueOf(examObjects.get(i).getE_id()));
            spinnerObjects.add(spinnerObject);
        }
        return spinnerObjects;
    }

    @Override
    public void onDialogPositiveButtonClick(int buttonId) {

    }

    @Override
    public void onDialogNegativeButtonClick(int buttonId) {

    }

    @Override
    public void onViewClick(String viewName, int selectedPosition) {
        // viewName matches the title string that onClick passed to loadSpinner, and that is how
        // the two pickers are told apart.
        if (viewName.equalsIgnoreCase(getString(R.string.course_type))) {
            // selectedPosition indexes spinnerObjects, which cspSpinner refilled when this picker
            // opened.
            courseTypeId = Integer.parseInt(spinnerObjects.get(selectedPosition).getTitleAr());
            // Changing the course clears the chosen exam, its duration and the exam list, so an exam
            // from another course cannot be submitted.
            etExamName.setText("");
            examNameId = -1;
            examDuration = "";
            examObjects.clear();
            // Every course entry with a matching id is handled. A passed course shows a dialog and
            // fetches no exams; any other status requests its exam list.
            for (CspObject cspObject : responseCSpObjects) {
                if (cspObject.getCourse_id().equalsIgnoreCase(String.valueOf(courseTypeId))) {
                    if (cspObject.getStatus().equalsIgnoreCase("pass")) {
                        Dialogs.showDialog(getResources().getString(R.string.already_pass_this_course), getString(R.string.app_name),
                                getActivity(), true, false, getString(R.string.ok),
                                "", false);
                    } else {
                        callExamNames(courseTypeId);
                    }
                }
            }
        }

        if (viewName.equalsIgnoreCase(getString(R.string.exam_name))) {
            // Reads the exam id from the list examsSpinner built when the exam picker opened.
            examNameId = Integer.parseInt(spinnerObjects.get(selectedPosition).getTitleAr());
            // The last matching exam sets the duration. If none matches, examDuration keeps the
            // empty value set when the course was chosen.
            for (ExamDropDownObject examsObject : examObjects) {
                if (examsObject.getE_id().equalsIgnoreCase(String.valueOf(examNameId))) {
                    examDuration = examsObject.getDuration();
                }
            }
        }
    }


    private void callExamNames(int courseId) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // The tutorials request code sends the reply to the exam-list branch of onPostExecution.
            callPostMethod(Keys.readUrl() + Globals.APIs.ParamKeys.tutorials, Globals.RequestCodes.POST_TUTORIALS_CODE, createJsonObject(String.valueOf(courseId), volunteerId));
        } else {
            Dialogs.showDialog(getResources().getString(R.string.no_internet_connect), getString(R.string.app_name),
                    getActivity(), true, false, getString(R.string.ok), "", true);
        }
    }

    /**
     * Both values are sent as strings. A JSONException is only printed, which leaves any keys
     * already added.
     */
    private JSONObject createJsonObject(String courseId, String volunteerId ) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Globals.APIs.ParamKeys.course_id, courseId);
            jsonObject.put(Globals.APIs.ParamKeys.Volunteer_id, volunteerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private JSONObject createJsonObjectForExam(String examId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Globals.APIs.ParamKeys.exam_id, examId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    private void callApi() {
        // The credentials come from what Utils has stored, so no login form is shown on this
        // screen.
        String email = Utils.getLoginEmail(getActivity()) ;
        String password = Utils.getLoginPassword(getActivity()) ;
        if(NetworkUtil.isNetworkAvailable(getActivity())) {
            // The login request code sends the reply to the login branch of onPostExecution.
            callPostMethod(Keys.readUrl() + Globals.APIs.ParamKeys.login_volunteer, Globals.RequestCodes.POST_LOGIN_PASS_CODE, createLoginJsonObject(saveDataInLoginModel(email, password)));
        }else{
            Dialogs.showDialog(getResources().getString(R.string.no_internet_connect), getString(R.string.app_name),
                    getActivity(), true, false, getString(R.string.ok), "", true);

        }
        if(bundleObject != null){
            // The course id arrives as text and is converted to the int that the course picker
            // would otherwise set.
            courseTypeId = Integer.valueOf(bundleObject.getCourse_id());
            etCourseType.setText(bundleObject.getCourse_name());
            // A course named "Bleeding Control", in any letter case, gets the bg_lang background
            // on the parent layout.
            if(etCourseType.getText().toString().equalsIgnoreCase("Bleeding Control")){
                llParent.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_lang));
            }
            // Kept for the bundle that onClick passes to the exam screen.
            courseName = bundleObject.getCourse_name();
            if(courseName.equalsIgnoreCase("Bleeding Control")){
                llParent.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_lang));
            }

            // Locks the course field so a preselected course cannot be swapped for another in the
            // picker.
            etCourseType.setEnabled(false);
            if(NetworkUtil.isNetworkAvailable(getActivity())) {
                // Asks for this course's exams straight away. It does not wait for the login
                // reply, so the request uses the volunteer id from the arguments.
                callExamNames(Integer.valueOf(bundleObject.getCourse_id()));
            }else{
                Dialogs.showDialog(getResources().getString(R.string.no_internet_connect), getString(R.string.app_name),
                        getActivity(), true, false, getString(R.string.ok), "", true);

            }
        }
    }
}
