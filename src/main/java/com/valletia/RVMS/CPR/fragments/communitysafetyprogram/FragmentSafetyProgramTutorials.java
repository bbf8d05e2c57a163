/*
 * Loads the volunteer's courses by re-sending the stored login, then lets each course row open its
 * exam or tutorials screen, or expand that course's tutorials inline. The login reply either shows
 * the already-passed panel with a certificate link or fills the list with courses whose type id is
 * "1". onViewClick compares a tapped course's position with enablePosition, the index of the last
 * enabled course, to choose between "Already Passed", a permission dialog and navigation. The
 * inline tutorial list needs two things first: an adapter built from a login reply, and the row's
 * RecyclerView handed over by the adapter's onClick callback.
 */
package com.valletia.RVMS.CPR.fragments.communitysafetyprogram;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valletia.RVMS.CPR.adapters.GridManagementAdapter;
import com.valletia.RVMS.CPR.base.BaseFragment;
import com.valletia.RVMS.CPR.communication.NetworkUtil;
import com.valletia.RVMS.CPR.constants.Globals;
import com.valletia.RVMS.CPR.interfaces.OnDialogButtonClickListener;
import com.valletia.RVMS.CPR.modelentities.TutorialMainObject;
import com.valletia.RVMS.CPR.modelentities.TutorialObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.CspObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.LoginObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.LoginResponseObject;
import com.valletia.RVMS.CPR.utils.Dialogs;
import com.valletia.RVMS.CPR.utils.Utils;
import com.valletia.RVMS.Keys;
import com.valletia.RVMS.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the volunteer's CSP courses from the login response and routes row and button taps to the
 * exam, the tutorials screen or the inline tutorial list. Replies come back through
 * onPostExecution as the login and tutorials requests.
 */
public class FragmentSafetyProgramTutorials extends BaseFragment implements View.OnClickListener, OnDialogButtonClickListener, GridManagementAdapter.OnViewClickListener, GridManagementAdapter.onNestedClickListner {


    /**
     * onClick handles only btnCertificate's id, so taps on the other buttons reach it but match no
     * branch.
     */
    private Button btnCertificate, btnFireSafety, btnFirstAid, btnRoadSafety, btnCleanLocation, btnHealthySavePakistan;

    private TextView tvNoRecFound;
    private String volunteerId;
    private RecyclerView rvCourses, selectedRv;
    /**
     * Certificate link from the login reply. An empty string means the volunteer has none, and
     * onClick then opens nothing.
     */
    private String certificate = "";
    private LinearLayout llAlreadyPass, llListRow;
    /**
     * Index of the last enabled course in Response_cspCoursesObjects. Courses before it count as
     * passed. For flags [false, false, true, false] it becomes 2, so tapping position 0 shows
     * "Already Passed" and position 3 shows the permission dialog. When no course is enabled it
     * keeps its previous value, which is 0 on a new fragment.
     */
    private int enablePosition = 0;
    /**
     * Courses of type "1" from the latest successful login reply. The adapter is built on this
     * same list, so adapter positions index into it.
     */
    private ArrayList<CspObject> Response_cspCoursesObjects = new ArrayList<>();
    /**
     * Null until a tutorials reply with at least one entry. Document and video taps index into it.
     */
    private ArrayList<TutorialObject> tutorials;
    /**
     * A new adapter is built on every login reply that yields courses. setNestedList calls into
     * it.
     */
    GridManagementAdapter gridManagementAdapter;


    public static FragmentSafetyProgramTutorials getInstance(Bundle bundle, String headerTitle, int fragmentIconId) {
        FragmentSafetyProgramTutorials fragmentSafetyProgramTutorials = new FragmentSafetyProgramTutorials();
        fragmentSafetyProgramTutorials.setArguments(bundle);
        fragmentSafetyProgramTutorials.setFragmentTitle(headerTitle);
        fragmentSafetyProgramTutorials.setFragmentIconId(fragmentIconId);
        return fragmentSafetyProgramTutorials;
    }

    @Override
    protected void attachListeners() {
        btnFirstAid.setOnClickListener(this);
        btnFireSafety.setOnClickListener(this);
        btnRoadSafety.setOnClickListener(this);
        btnCertificate.setOnClickListener(this);
        btnCleanLocation.setOnClickListener(this);
        btnHealthySavePakistan.setOnClickListener(this);

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_safety_program_tutorials_layout;
    }

    @Override
    protected void initializationBundle(Bundle bundle) {

    }

    @Override
    protected void initializeData() {
        // saveDataInLoginModel reads myLocation, so it must be set before the login request below
        // is built.
        myLocation = getMyLocation();
        if (myLocation != null)
            Log.d("Location Altitude", "" + myLocation.getAltitude());
        else {
            Log.d("System Time", getSystemDate());
        }
        tvNoRecFound.setVisibility(View.GONE);
        llAlreadyPass.setVisibility(View.GONE);

        // Re-sends the stored credentials so the server returns fresh course and certificate data.
        String EmailId = Utils.getLoginEmail(getActivity());
        String Password = Utils.getLoginPassword(getActivity());

        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // The request code tags the reply so onPostExecution can tell the login reply from the
            // tutorials reply.
            callPostMethod(Keys.readUrl() + Globals.APIs.ParamKeys.login_volunteer, Globals.RequestCodes.POST_LOGIN_PASS_CODE, createLoginJsonObject(saveDataInLoginModel(EmailId, Password)));
        } else {
            String message = getResources().getString(R.string.no_internet_connect);
            // With no network, no request is sent and the course list stays empty.
            Dialogs.showDialog(message, getString(R.string.app_name), getActivity(), true, false,
                    getString(R.string.ok), "", true);
        }
    }

    @Override
    protected void initializeControls(View root) {
        btnCertificate = root.findViewById(R.id.btnCertificate);
        tvNoRecFound = root.findViewById(R.id.tvNoRecFound);
        llAlreadyPass = root.findViewById(R.id.llAlreadyPass);
        llListRow = root.findViewById(R.id.llListRow);
        btnFirstAid = root.findViewById(R.id.btnFirstAid);
        btnFireSafety = root.findViewById(R.id.btnFireSafety);
        btnRoadSafety = root.findViewById(R.id.btnRoadSafety);
        btnCleanLocation = root.findViewById(R.id.btnCleanLocation);
        btnHealthySavePakistan = root.findViewById(R.id.btnHealthy_SavePakistan);
        rvCourses = root.findViewById(R.id.rvIds);
        rvCourses.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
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

    /**
     * Builds the login payload. Latitude and longitude are sent as decimal strings, or as empty
     * strings when there is no location fix. The creation date is the current time in
     * Globals.WEB_DATE_FORMAT1.
     */
    private LoginObject saveDataInLoginModel(String EmailId, String Password) {
        Calendar calendar = Calendar.getInstance();

        LoginObject loginObject = new LoginObject();

        loginObject.setEmail(EmailId);
        loginObject.setPassword(Password);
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

    /**
     * Serialises with Gson, then parses the result into a JSONObject for callPostMethod. If
     * parsing fails, an empty JSONObject is sent.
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

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.btnCertificate) {
            if (!certificate.isEmpty()) {
                btnCertificate.setEnabled(false);
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(certificate));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onPostExecution(String response, int requestId) {

        if (response != null && response.length() > 0) {
            // A reply that starts with "<" is treated as markup rather than JSON and is shown raw
            // in a dialog.
            if (response.startsWith("<")) {
                Dialogs.showDialog(response, getString(R.string.app_name), getActivity(),
                        true, false, getString(R.string.ok), "", false);
            } else if (Globals.RequestCodes.POST_LOGIN_PASS_CODE == requestId) {
                Gson gson = new Gson();
                LoginResponseObject loginResponseObject = gson.fromJson(response, LoginResponseObject.class);
                if (loginResponseObject != null) {
                    if (loginResponseObject.isStatus()) {
                        volunteerId = loginResponseObject.getVolunteerId();
                        // Clearing first keeps repeated login replies from adding the same courses
                        // twice.
                        Response_cspCoursesObjects.clear();
                        // A certificate takes precedence over the course list, which is then
                        // hidden. getCertificateCpr must not be null here.
                        if (!loginResponseObject.getCertificateCpr().isEmpty()) {
                            llAlreadyPass.setVisibility(View.VISIBLE);
                            certificate = loginResponseObject.getCertificateCpr();
                            rvCourses.setVisibility(View.GONE);
                            llListRow.setVisibility(View.GONE);
                        } else if (loginResponseObject.getCsp_cpr() != null) {

                            llListRow.setVisibility(View.VISIBLE);
                            rvCourses.setVisibility(View.VISIBLE);
                            llAlreadyPass.setVisibility(View.GONE);
                            certificate = "";
                            // Keeps only course_type_id "1", compared case-insensitively.
                            // getCourse_type_id must not be null.
                            for (int p = 0; p < loginResponseObject.getCsp_cpr().size(); p++) {
                                if (loginResponseObject.getCsp_cpr().get(p).getCourse_type_id().equalsIgnoreCase("1"))
                                    Response_cspCoursesObjects.add(loginResponseObject.getCsp_cpr().get(p));
                            }
                            // When no course matches, no adapter is set for this reply and the
                            // empty-record text stays hidden.
                            if (Response_cspCoursesObjects.size() > 0) {

                                // remember the last enabled course
                                for (int p = 0; p < Response_cspCoursesObjects.size(); p++) {
                                    // The loop does not break, so the last enabled course wins.
                                    // getIs_enabled must not be null.
                                    if (Response_cspCoursesObjects.get(p).getIs_enabled().equalsIgnoreCase("true")) {
                                        enablePosition = p;
                                    }
                                }
                                tvNoRecFound.setVisibility(View.GONE);
                                // This fragment is passed twice, as both the view-click and the
                                // nested-click listener.
                                gridManagementAdapter = new GridManagementAdapter(getActivity(), Response_cspCoursesObjects, this, this);
                                rvCourses.setAdapter(gridManagementAdapter);
                            }
                        }
                    }
                    else if (loginResponseObject.getCode() == Globals.session_expire) {
                        // A session-expired code sends the user to the login screen with the
                        // server's message.
                        Utils.gotoActivityLogin(getActivity(), loginResponseObject.getMessage(), loginResponseObject.isStatus());
                    }else{
                        Dialogs.showDialog(loginResponseObject.getMessage(), getString(R.string.app_name), getActivity(),
                                true, false, getString(R.string.ok), "", false);
                    }
                }
            }
            else if (Globals.RequestCodes.POST_TUTORIALS_CODE == requestId) {
                Gson gson = new Gson();
                TutorialMainObject tutorialMainObject = gson.fromJson(response, TutorialMainObject.class);
                if (tutorialMainObject != null) {
                    if (tutorialMainObject.isStatus()) {


                        // getTutorials must not be null, because size() is called on it directly.
                        if (tutorialMainObject.getTutorials().size() > 0) {
                            tutorials = new ArrayList<>();
                            tutorials = tutorialMainObject.getTutorials();
                            // Needs gridManagementAdapter from an earlier login response, and
                            // selectedRv from the adapter's onClick callback.
                            setNestedList(tutorials);


                        } else {
                            String message = getResources().getString(R.string.no_Record_found);
                            Dialogs.showDialog(message, getString(R.string.app_name), getActivity(), true, false,
                                    getString(R.string.ok), "", false);
                        }
                    }
                    else if (tutorialMainObject.getCode() == Globals.session_expire) {
                        Utils.gotoActivityLogin(getActivity(), tutorialMainObject.getMessage(), tutorialMainObject.isStatus());

                    }else{
                Dialogs.showDialog(tutorialMainObject.getMessage(), getString(R.string.app_name), getActivity(),
                        true, false, getString(R.string.ok), "", false);
            }
                }
            }
        }

    }


    @Override
    public void onViewClick(View view, int position) {
        // Document and video taps come from a card's tutorial list, where position is a
        // tutorial's, so only course taps read Response_cspCoursesObjects.
        CspObject courseObject = view.getId() == R.id.btnDocument || view.getId() == R.id.btnVideo ? null : Response_cspCoursesObjects.get(position);
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btnDocument:
                // tutorials is set only by a tutorials response. "No Document" is a sentinel matched
                // case-insensitively; any other value is opened as a URI.
                if (!tutorials.get(position).getDocument().equalsIgnoreCase("No Document")) {
                    Intent DocIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tutorials.get(position).getDocument()));
                    startActivity(DocIntent);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.NoDocumentAttached), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btnExam:
                // A disabled course before enablePosition counts as passed; one at or after it
                // gets the permission dialog. With enablePosition 2, disabled position 1 shows the
                // toast and disabled position 3 shows the dialog.
                if (courseObject.getIs_enabled().equalsIgnoreCase("false")) {
                    if (enablePosition > position) {
                        Toast.makeText(getActivity(), "Already Passed", Toast.LENGTH_SHORT).show();
                    } else {
                        showDialog();
                    }
                } else {
                    // An enabled course passes the course object and volunteerId to the exam
                    // screen.
                    bundle.putParcelable(Globals.Arguments.COURSE, courseObject);
                    bundle.putString(Globals.Arguments.VOLUNTEER_ID, volunteerId);
                    replaceFragment(FragmentSafetyProgramExams.getInstance(bundle, getString(R.string.header), -1), false, false, true, "");
                }
                break;
            case R.id.btnTutorial:
                if (courseObject.getIs_enabled().equalsIgnoreCase("false")) {
                    if (enablePosition > position) {
                        Toast.makeText(getActivity(), "Already Passed", Toast.LENGTH_SHORT).show();
                    } else {
                        showDialog();
                    }
                } else {
                    bundle.putParcelable(Globals.Arguments.COURSE, courseObject);
                    bundle.putString(Globals.Arguments.VOLUNTEER_ID, volunteerId);
                    replaceFragment(FragmentTutorials.getInstance(bundle, getString(R.string.header), -1), false, false, false, "");
                }
                break;
            // A row tap does not check the enabled flag. It compares only position with
            // enablePosition, so with enablePosition 2, rows 0 and 1 show the toast and rows 2 and
            // after show the dialog.
            case R.id.llMainLayout:
                if (enablePosition > position) {
                    Toast.makeText(getActivity(), "Already Passed", Toast.LENGTH_SHORT).show();
                } else {
                    showDialog();
                }
                break;
            // On an enabled course, the arrow loads that course's tutorials into the
            // inline nested list instead of opening FragmentTutorials.
            case R.id.iv_arrow_forward:
                if (courseObject.getIs_enabled().equalsIgnoreCase("false")) {
                    if (enablePosition > position) {
                        Toast.makeText(getActivity(), "Already Passed", Toast.LENGTH_SHORT).show();
                    } else {
                        // This branch shows Utils.showDialog, not this fragment's showDialog.
                        Utils.showDialog(getActivity());
                    }
                } else {
                    callApi(courseObject.getCourse_id());
                }
                break;
            case R.id.btnVideo:
                if (!tutorials.get(position).getVideo_link().isEmpty()) {
                    String videoId = tutorials.get(position).getVideo_link().split("v=")[0];
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
                    // The full stored link is what gets opened.
                    Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tutorials.get(position).getVideo_link()));
                    startActivity(videoIntent);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.NoVideoAttached), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Shows the exam-permission layout in a full-theme dialog with a transparent, undimmed
     * background. Its OK button dismisses it.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.AppTheme);
        dialog.setContentView(R.layout.dialog_exam_permission);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
        View btnOk = dialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void setNestedList(ArrayList<TutorialObject> tutorials) {
        // Taps in the nested list are routed back into onViewClick, whose document and video
        // branches index tutorials by that position.
        gridManagementAdapter.setNestedList(tutorials, selectedRv, (view, position) -> onViewClick(view, position));
    }

    private void callApi(String courseId) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // volunteerId comes from the last successful login reply, so this needs a login reply
            // first.
            callPostMethod(Keys.readUrl() + Globals.APIs.ParamKeys.tutorials, Globals.RequestCodes.POST_TUTORIALS_CODE, createJsonObject(courseId, volunteerId));
        } else {
            String message = getResources().getString(R.string.no_internet_connect);
            Dialogs.showDialog(message, getString(R.string.app_name), getActivity(), true, false,
                    getString(R.string.ok), "", true);
        }
    }

    /**
     * Request body with the course id and volunteer id. A failed put is logged and the partly
     * filled object is still sent.
     */
    private JSONObject createJsonObject(String courseId, String volunteerId) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Globals.APIs.ParamKeys.course_id, courseId);
            jsonObject.put(Globals.APIs.ParamKeys.Volunteer_id, volunteerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onDialogPositiveButtonClick(int requestCode) {

    }

    @Override
    public void onDialogNegativeButtonClick(int requestCode) {

    }

    @Override
    public void onClick(RecyclerView selectedRv) {
        this.selectedRv = selectedRv;
    }
}
