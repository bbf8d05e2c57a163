/*
 * Lets a volunteer pick a PLSP course, an exam and a language, then opens the exam start screen
 * with those choices. When data is set up it posts the stored login again and, if the arguments
 * carry a course, fixes that course and posts for its exams; onPostExecution sorts both replies by
 * request code into responseCSpObjects and examObjects. Tapping a field builds a picker list in
 * the shared spinnerObjects, and onViewClick reads the chosen row back from that same list, so a
 * position only means something for the list built last. Start checks the language field, stores
 * the duration and course id, and swaps in FragmentPLSPExamStart.
 */
package com.valletia.RVMS.CPR.fragments.plsp;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.valletia.RVMS.CPR.base.BaseFragment;
import com.valletia.RVMS.CPR.communication.NetworkUtil;
import com.valletia.RVMS.CPR.constants.Globals;
import com.valletia.RVMS.CPR.interfaces.OnDialogButtonClickListener;
import com.valletia.RVMS.CPR.modelentities.SpinnerObject;
import com.valletia.RVMS.CPR.modelentities.TutorialMainObject;
import com.valletia.RVMS.CPR.modelentities.plsp.LanguagePostObject;
import com.valletia.RVMS.CPR.modelentities.plsp.PLSPCspObject;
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
 * Acts as the click listener for its own fields and as the picker callback through onViewClick;
 * the dialog callbacks do nothing.
 */
public class FragmentPLSPProgramExam extends BaseFragment implements OnDialogButtonClickListener, BaseFragment.OnViewClickListener, View.OnClickListener {


    private EditText etCourseType, etExamName,etLanguageType;

    private Button btnStart;


    private ArrayList<SpinnerObject> spinnerObjects = new ArrayList<>();
    /**
     * -1 means nothing chosen; courseId comes from the arguments or the course picker, examNameId
     * from the exam picker.
     */
    private int courseId = -1, examNameId = -1;
    /**
     * Starts as the argument value and is replaced by the login reply; callExamNames sends
     * whatever it holds at the moment of the call.
     */
    private String volunteerId;
    /**
     * Filled from the offered courses of a successful login reply.
     */
    private ArrayList<OfferedCoursesObject> responseOfferedCoursesObjects;
    /**
     * Course list from the login reply; the course picker and the pass check in onViewClick read
     * it.
     */
    private ArrayList<PLSPCspObject> responseCSpObjects = new ArrayList<>();
    /**
     * Course passed in the arguments; when present the course is preset and locked.
     */
    private PLSPCspObject bundleObject;
    /**
     * Exams of the last successful tutorials reply with a non-empty list; the exam picker and the
     * duration lookup read it.
     */
    private ArrayList<ExamDropDownObject> examObjects = new ArrayList<>();
    /**
     * Empty until an exam is picked and reset on a course change; handed to the start screen as a
     * string.
     */
    private String examDuration = "";
    /**
     * Sent as a string, so it becomes "-1" if no language was picked.
     */
    private int languageId = -1;
private ArrayList<LanguagePostObject> list;
    /**
     * initializeControls later reads COURSE and VOLUNTEER_ID from the bundle given here.
     */
    public static FragmentPLSPProgramExam getInstance(Bundle bundle, String title, int iconId) {
        FragmentPLSPProgramExam fragmentProgramExam = new FragmentPLSPProgramExam();
        fragmentProgramExam.setArguments(bundle);
        fragmentProgramExam.setFragmentTitle(title);
        fragmentProgramExam.setFragmentIconId(iconId);
        return fragmentProgramExam;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_safety_program_exams_layout;
    }

    @Override
    protected void initializeControls(View fragmentView) {
        // This fragment's own arguments, set in getInstance and kept when the system restores it.
        bundleObject = getArguments().getParcelable(Globals.Arguments.COURSE);
        volunteerId = getArguments().getString(Globals.Arguments.VOLUNTEER_ID);
        etCourseType = fragmentView.findViewById(R.id.etCourseType);
        etExamName = fragmentView.findViewById(R.id.etExamName);
        btnStart = fragmentView.findViewById(R.id.btnStart);
        etLanguageType=fragmentView.findViewById(R.id.etLanguageType);


    }

    @Override
    protected void attachListeners() {
        etCourseType.setOnClickListener(this);
        etExamName.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        btnStart.setEnabled(true);
        etLanguageType.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        setNavigationTitle("PLSP Exam");
        if (myLocation != null) {
            Log.d("Location Time", getDateFromLocation());

        } else {
            Log.d("System Time", getSystemDate());

        }
        showToolbarSync();
        hideToolBarCloudRefresh();
        hideToolBarSync();
        // onClick disables Start before leaving, so it is enabled again each time the fragment
        // resumes.
        btnStart.setEnabled(true);

    }

    @Override
    protected void initializationBundle(Bundle bundle) {

    }

    @Override
    protected void initializeData() {
        btnStart.setEnabled(true);
        // saveDataInLoginModel reads myLocation just below, so it has to be set before the login
        // body is built.
        myLocation = getMyLocation();
        if (myLocation != null) {
            Log.d("Location Altitude", "" + myLocation.getAltitude());
        } else {
            Log.d("System Time", getSystemDate());
        }
        String loginEmail = Utils.getLoginEmail(getActivity());
        String loginPassword = Utils.getLoginPassword(getActivity());
        // log in again to fetch the volunteer id and the course list
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // The reply comes back to onPostExecution under POST_LOGIN_PASS_CODE.
            callPostMethod(Keys.readUrl() + Globals.APIs.ParamKeys.login_volunteer, Globals.RequestCodes.POST_LOGIN_PASS_CODE, createLoginJsonObject(saveDataInLoginModel(loginEmail, loginPassword)));

        } else {
            Dialogs.showDialog(getResources().getString(R.string.no_internet_connect), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", true);
        }
        // callExamNames reads volunteerId when called, so it uses the login reply's id only if
        // that reply has already been handled; otherwise it uses the argument value.
        if (bundleObject != null) {
            // course_id must be a numeric string, or Integer.valueOf throws NumberFormatException.
            courseId = Integer.valueOf(bundleObject.getCourse_id());
            etCourseType.setText(bundleObject.getCourse_name());

            // Locked so the preset course can't be swapped through the picker.
            etCourseType.setEnabled(false);
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                callExamNames(Integer.valueOf(bundleObject.getCourse_id()));


            } else {
                Dialogs.showDialog(getResources().getString(R.string.no_internet_connect), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", true);
            }
        }


    }



    /**
     * Only the language field is required; course and exam are not checked, so Start can pass
     * courseId -1 or an empty duration.
     */
    private boolean isValidateForm() {
        boolean isError = false;
       if (TextUtils.isEmpty(etLanguageType.getText().toString())) {
            etLanguageType.setError(getResources().getString(R.string.please_fill));
            isError = true;
        }
        return !isError;
    }

    /**
     * Body carries course_id and Volunteer_id as strings, e.g. course 12 sends "12"; the reply
     * arrives under POST_TUTORIALS_CODE.
     */
    private void callExamNames(int courseId) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            callPostMethod(Keys.readUrl() + Globals.APIs.ParamKeys.tutorials, Globals.RequestCodes.POST_TUTORIALS_CODE, createJsonObject(String.valueOf(courseId), volunteerId));
        } else {
            Dialogs.showDialog(getResources().getString(R.string.no_internet_connect), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnStart:
                if (isValidateForm()){
                // Disabled before the fragment is replaced so a second tap can't push the start
                // screen twice; onResume enables it again.
                btnStart.setEnabled(false);
                Bundle bundle = new Bundle();
                bundle.putInt(Globals.Arguments.COURSE_TYPE_ID, courseId);
                bundle.putString(Globals.Arguments.VOLUNTEER_ID, volunteerId);
                   bundle.putString(Globals.Arguments.EXAM_DURATION, examDuration);
                    bundle.putString(Globals.Arguments.LanguageID,String.valueOf(languageId));
                // The same duration and course id are also kept in preferences through Utils,
                // besides the bundle.
                Utils.storeexamduration(examDuration, getActivity());
                Utils.storecourseId(String.valueOf(courseId), getActivity());
                replaceFragment(FragmentPLSPExamStart.getInstance(bundle, getString(R.string.header), -1), false, false, true, "");
            }
            break;
            case R.id.etCourseType:
                // The current id goes in as the selection, and this fragment receives the choice
                // in onViewClick.
                loadSpinner(getResources().getString(R.string.course_type), this.cspSpinner(), etCourseType, courseId, this);
                break;
            case R.id.etExamName:
                loadSpinner(getResources().getString(R.string.exam_name), this.examsSpinner(), etExamName, examNameId, this);
                break;
            case R.id.etLanguageType:
                loadSpinner(getResources().getString(R.string.language_type), this.languageSpinner(), etLanguageType, languageId, this);
                break;
        }
    }

    @Override
    public void onViewClick(String viewType, int position) {
        // viewType is the picker title given to loadSpinner, so the branches only stay apart while
        // the three titles differ.
        if (viewType.equalsIgnoreCase(getString(R.string.course_type))) {
            // position indexes spinnerObjects, which cspSpinner just filled; e.g. a row whose
            // titleAr is "15" sets courseId to 15.
            courseId = Integer.parseInt(spinnerObjects.get(position).getTitleAr());
            // A new course invalidates the chosen exam, its duration and the exam list, so all are
            // reset before exams are fetched again.
            etExamName.setText("");
            examNameId = -1;
            examDuration = "";
            examObjects.clear();
            // Each entry with this course id is checked: a "pass" status shows a dialog and
            // fetches nothing, any other status fetches exams. With no match nothing is fetched,
            // and duplicate entries fetch more than once.
            for (PLSPCspObject object : responseCSpObjects) {
                if (object.getCourse_id().equalsIgnoreCase(String.valueOf(courseId))) {
                    if (object.getStatus().equalsIgnoreCase("pass")){
                        Dialogs.showDialog(getResources().getString(R.string.already_pass_this_course), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);
                    }
                    else {
                        callExamNames(courseId);
                    }
                }
        }
        }
        if (viewType.equalsIgnoreCase(getString(R.string.exam_name))) {
            // titleAr of the exam row holds its e_id.
            examNameId = Integer.parseInt(spinnerObjects.get(position).getTitleAr());

            // The last matching exam sets the duration; if none matches, examDuration keeps its
            // previous value.
            for (ExamDropDownObject object : examObjects) {
                if (object.getE_id().equalsIgnoreCase(String.valueOf(examNameId))) {
                    examDuration = object.getDuration();
                }
            }
        }
        if (viewType.equalsIgnoreCase(getString(R.string.language_type))) {
            // titleAr of the language row holds the language id.
            languageId = Integer.parseInt(spinnerObjects.get(position).getTitleAr());
        }
    }

    /**
     * Goes through a Gson string so the JSONObject holds the model's fields; if parsing fails an
     * empty JSONObject is returned.
     */
    private JSONObject createLoginJsonObject(LoginObject loginModel) {

        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(gson.toJson(loginModel).toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jsonObject;
    }

    private LoginObject saveDataInLoginModel(String email, String password) {

        Calendar calendar = Calendar.getInstance();
        LoginObject loginModel = new LoginObject();
        loginModel.setEmail(email);
        loginModel.setPassword(password);
        loginModel.setAppVersion("1.0.5");
        // Coordinates are sent as strings, or as empty strings when there is no location.
        if (myLocation != null) {
            loginModel.setLat(Double.toString(myLocation.getLatitude()));
            loginModel.setLng(Double.toString(myLocation.getLongitude()));

        } else {
            loginModel.setLat("");
            loginModel.setLng("");
        }
        // Creation time is the current moment, formatted with WEB_DATE_FORMAT1.
        loginModel.setDate_created(Utils.getDate(calendar.getTimeInMillis(), Globals.WEB_DATE_FORMAT1));
        return loginModel;
    }

    /**
     * If a put fails, the object is returned with only the keys put before the failure.
     */
    private JSONObject createJsonObject(String courseId, String volId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Globals.APIs.ParamKeys.course_id, courseId);
            jsonObject.put(Globals.APIs.ParamKeys.Volunteer_id, volId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Lists the courses of the login reply, none before it has come. Each entry's ID is its list
     * index, and titleAr holds the course id.
     */
    private ArrayList<SpinnerObject> cspSpinner() {
        spinnerObjects.clear();
        for (int i = 0; i < responseCSpObjects.size(); i++) {
            SpinnerObject spinnerObject = new SpinnerObject();
            spinnerObject.setID(i);
            spinnerObject.setTitle(responseCSpObjects.get(i).getCourse_name());
            spinnerObject.setTitleAr(String.valueOf(responseCSpObjects.get(i).getCourse_id()));
            spinnerObjects.add(spinnerObject);
        }
        return spinnerObjects;
    }

    /**
     * Lists the exams of the chosen course's reply, none before it has come; titleAr holds the
     * exam's e_id.
     */
    private ArrayList<SpinnerObject> examsSpinner() {
        spinnerObjects.clear();
        for (int i = 0; i < examObjects.size(); i++) {
            SpinnerObject spinnerObject = new SpinnerObject();
            spinnerObject.setID(i);
            spinnerObject.setTitle(examObjects.get(i).getExam_name());
            spinnerObject.setTitleAr(String.valueOf(examObjects.get(i).getE_id()));
            spinnerObjects.add(spinnerObject);
        }
        return spinnerObjects;
    }
    /**
     * Builds the language rows from the list stored in preferences; ID is the index and titleAr
     * the language id.
     */
    private ArrayList<SpinnerObject> languageSpinner() {
        spinnerObjects.clear();
        // This empty list is replaced at once by the stored one.
        list = new ArrayList<LanguagePostObject>();
        list = Utils.getLangArrayList("" + Globals.PrefKeys.LangListKey, getContext());

        for (int i = 0; i < list.size(); i++) {
            SpinnerObject spinnerObject = new SpinnerObject();
            spinnerObject.setID(i);
            spinnerObject.setTitle(list.get(i).getName());
            spinnerObject.setTitleAr(String.valueOf(list.get(i).getId()));
            spinnerObjects.add(spinnerObject);
        }
        return spinnerObjects;

    }

    /**
     * The dialogs shown here need no follow-up action.
     */
    @Override
    public void onDialogPositiveButtonClick(int requestCode) {

    }

    @Override
    public void onDialogNegativeButtonClick(int requestCode) {

    }

    @Override
    public void onPostExecution(String serverResponse, int serviceCode) {
        // A null or empty response is ignored.
        if (serverResponse != null && serverResponse.length() > 0) {
            // an HTML body means a server error page
            if (serverResponse.startsWith("<")){
                // The raw response body is shown as the dialog text.
                Dialogs.showDialog(serverResponse, getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);
            }
            else if (Globals.RequestCodes.POST_TUTORIALS_CODE == serviceCode) {
                TutorialMainObject responseTutorialMainModel = new Gson().fromJson(serverResponse, TutorialMainObject.class);
                // A null parse result is ignored with no dialog.
                if (responseTutorialMainModel != null) {
                    if (responseTutorialMainModel.isStatus()) {

                        // An empty exam list leaves examObjects as it was, which is already empty
                        // if the course was changed in the picker.
                        if (responseTutorialMainModel.getExams().size() > 0) {
                            examObjects = new ArrayList<>();
                            examObjects = responseTutorialMainModel.getExams();
                            // The first exam's e_id is stored, whichever exam is picked later.
                            Utils.storeEId(responseTutorialMainModel.getExams().get(0).getE_id(), getActivity());
                        }
                        else {
                            Dialogs.showDialog(getResources().getString(R.string.no_Record_found), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);
                        }
                    }
                    else {
                        Dialogs.showDialog(responseTutorialMainModel.getMessage(), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);
                    }
                }
            }
            else if (Globals.RequestCodes.POST_LOGIN_PASS_CODE == serviceCode) {


                LoginResponseObject responseObject = new Gson().fromJson(serverResponse, LoginResponseObject.class);
                if (responseObject != null) {
                    if (responseObject.isStatus()) {

                        // Later exam requests and the start screen use this id.
                        volunteerId = responseObject.getVolunteerId();
                        responseOfferedCoursesObjects = responseObject.getOfferedCourses();
                        // The previous course list is emptied first. If the response has no
                        // csp_plsp it stays empty, and the course picker shows nothing.
                        if (responseCSpObjects != null) {
                            responseCSpObjects.clear();
                        }
                        if (responseObject.getPLSPCspObjects() != null) {
                            // The reply's list is assigned directly, so the earlier list cleared
                            // above is no longer referenced.
                            responseCSpObjects = new ArrayList<PLSPCspObject>();
                            responseCSpObjects = responseObject.getPLSPCspObjects();
                        }

                    } else {
                        Dialogs.showDialog(responseObject.getMessage(), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);

                    }
                }

            }
        }
    }


}
