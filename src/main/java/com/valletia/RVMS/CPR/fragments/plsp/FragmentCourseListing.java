/*
 * Shows the pre-test course list by re-sending the saved login credentials, along with location
 * and a timestamp, to the volunteer login endpoint each time the data is initialized. The reply
 * comes back through onPostExecution. If it carries a certificate, the list is hidden and the
 * certificate button is offered instead. Otherwise it keeps only the courses with type id "2",
 * records the last enabled one and hands them to CourseListingAdapter. Row taps come back through
 * onViewClick, which reads the list, enablePosition and volunteerId filled in by that reply, so
 * clicks only make sense after a successful response.
 */
package com.valletia.RVMS.CPR.fragments.plsp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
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
import com.valletia.RVMS.CPR.adapters.CourseListingAdapter;
import com.valletia.RVMS.CPR.base.BaseFragment;
import com.valletia.RVMS.CPR.communication.NetworkUtil;
import com.valletia.RVMS.CPR.constants.Globals;
import com.valletia.RVMS.CPR.interfaces.OnDialogButtonClickListener;
import com.valletia.RVMS.CPR.modelentities.plsp.CourseTypeObject;
import com.valletia.RVMS.CPR.modelentities.plsp.ExamPLSPObject;
import com.valletia.RVMS.CPR.modelentities.plsp.PLSPCspObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.LoginObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.LoginResponseObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.MessageMainObject;
import com.valletia.RVMS.CPR.utils.Dialogs;
import com.valletia.RVMS.CPR.utils.Utils;
import com.valletia.RVMS.Keys;
import com.valletia.RVMS.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCourseListing extends BaseFragment implements View.OnClickListener, OnDialogButtonClickListener,
        CourseListingAdapter.OnViewClickListener {
    private Button btnCertificate;
    /**
     * Certificate link from the login reply; an empty string means none, and the certificate
     * button ignores clicks while it is empty.
     */
    private String certificate = "";
    private RecyclerView rvCourses;
    private ArrayList<CourseTypeObject> list;
    private TextView tvNoRecFound;

    /**
     * Filtered courses backing the adapter, so adapter positions index straight into this list.
     */
    private ArrayList<PLSPCspObject> plspCspObjects;
    private LinearLayout llAlreadyPass, llListRow;
    private ArrayList<ExamPLSPObject> examPLSPObjects;
    private String volunteerId;
    /**
     * Index of the last enabled course in plspCspObjects; disabled rows before it count as already
     * passed.
     */
    private int enablePosition = 0;

    /**
     * Factory that stores the bundle as arguments and sets the title and icon the base fragment
     * uses.
     */
    public static FragmentCourseListing getInstance(Bundle bundle, String title, int icon) {
        FragmentCourseListing fragment = new FragmentCourseListing();
        fragment.setArguments(bundle);
        fragment.setFragmentTitle(title);
        fragment.setFragmentIconId(icon);
        return fragment;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_course_listing;
    }

    @Override
    protected void initializationBundle(Bundle bundle) {

    }

    @Override
    protected void attachListeners() {
        btnCertificate.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        // Location is read here so that saveDataInLoginModel can add coordinates to the login
        // request; if it is null they are sent as empty strings.
        myLocation = getMyLocation();
        if (myLocation != null) {
            Log.d("Location Altitude", myLocation.getAltitude() + "");
        } else {
            Log.d("System Time", getSystemDate());
        }
        // Both the empty-state text and the passed panel stay hidden until the login reply decides
        // what to show.
        tvNoRecFound.setVisibility(View.GONE);
        llAlreadyPass.setVisibility(View.GONE);

        String userName = Utils.getLoginEmail(getActivity());
        String password = Utils.getLoginPassword(getActivity());

        // Without a network no request is made, so the list stays empty and only the no-connection
        // dialog appears.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // The POST_LOGIN_PASS_CODE request code sends the reply to the login branch of
            // onPostExecution.
            callPostMethod(Keys.readUrl() + Globals.APIs.ParamKeys.login_volunteer, Globals.RequestCodes.POST_LOGIN_PASS_CODE, createLoginJsonObject(saveDataInLoginModel(userName, password)));
        }
        else{
            Dialogs.showDialog(getResources().getString(R.string.no_internet_connect), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", true);
        }
    }
    @Override
    protected void initializeControls(View view) {
        btnCertificate = view.findViewById(R.id.btnCertificate);
        tvNoRecFound = view.findViewById(R.id.tvNoRecFound);
        llAlreadyPass = view.findViewById(R.id.llAlreadyPass);
        llListRow = view.findViewById(R.id.llListRow);

        rvCourses = view.findViewById(R.id.rvIds);
        rvCourses.setLayoutManager(new LinearLayoutManager(getActivity()));
        list = new ArrayList<>();
        // The list read from preferences under the categories key replaces the empty list created
        // just above.
        list = Utils.getArrayList(Globals.PrefKeys.CategoriesListKey + "", getContext());
    }


    @Override
    public void onResume() {
        super.onResume();
        setNavigationTitle("Pre Test");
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
     * Builds the login payload from the stored email and password, a fixed app version string, the
     * coordinates if known, and the current time formatted with WEB_DATE_FORMAT1.
     */
    private LoginObject saveDataInLoginModel(String userName, String password) {
        Calendar calendar = Calendar.getInstance();
        LoginObject loginObject = new LoginObject();
        loginObject.setEmail(userName);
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
    /**
     * Serializes with Gson and re-parses into an org.json object; if parsing fails the empty
     * object made first is returned and posted as-is.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCertificate:
                if (!certificate.isEmpty()) {
                    // Disabling the button blocks repeated launches while the external viewer
                    // opens; onResume enables it again.
                    btnCertificate.setEnabled(false);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(certificate));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onDialogPositiveButtonClick(int reqCode) {

    }

    @Override
    public void onDialogNegativeButtonClick(int reqCode) {

    }

    @Override
    public void onPostExecution(String response, int requestCode) {
        // Null or empty responses are dropped without any message.
        if (response != null && response.length() > 0) {

            // A reply starting with "<" is not JSON, so it is shown raw in a dialog instead of
            // being parsed.
            if (response.startsWith("<")) {
                Dialogs.showDialog(response, getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);
            }
            else if (Globals.RequestCodes.POST_COURSE_REGISTRATION == requestCode) {
                Gson gson = new Gson();
                MessageMainObject messageMainObject = gson.fromJson(response, MessageMainObject.class);
                if (messageMainObject != null) {
                    if (messageMainObject.isStatus()) {
                        // Success shows an alert with request code 1, and the positive-button
                        // handler in this class does nothing with it.
                        Dialogs.showPositiveAlert(getActivity(),messageMainObject.getMessage(), "Ok", this, 1);
                    } else {
                        Dialogs.showDialog(messageMainObject.getMessage(), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);

                    }
                }
            }
            else if (Globals.RequestCodes.POST_LOGIN_PASS_CODE == requestCode) {
                Gson gson = new Gson();
                LoginResponseObject loginResponseObject = gson.fromJson(response, LoginResponseObject.class);
                if (loginResponseObject != null) {
                    if (loginResponseObject.isStatus()) {
                        // The empty list is replaced straight away by the exams list from the
                        // reply.
                        examPLSPObjects = new ArrayList<>();
                        examPLSPObjects = loginResponseObject.getExams();
                        volunteerId = loginResponseObject.getVolunteerId();
                        plspCspObjects = new ArrayList<>();
                        // A non-empty certificate means the user already passed, so only the
                        // passed panel is shown and no adapter is set.
                        if(!loginResponseObject.getCertificatePLSP().isEmpty()) {
                            llAlreadyPass.setVisibility(View.VISIBLE);
                            certificate = loginResponseObject.getCertificatePLSP();
                            rvCourses.setVisibility(View.GONE);
                            llListRow.setVisibility(View.GONE);
                        }else{
                            // Only courses whose type id equals "2", compared ignoring case, are
                            // kept for the list.
                            if (loginResponseObject.getPLSPCspObjects() != null) {
                                llListRow.setVisibility(View.VISIBLE);
                                rvCourses.setVisibility(View.VISIBLE);
                                llAlreadyPass.setVisibility(View.GONE);
                                // Clears any certificate from an earlier reply so the button does
                                // nothing in the list state.
                                certificate = "";
                                for (int i = 0; i < loginResponseObject.getPLSPCspObjects().size(); i++) {
                                    if(loginResponseObject.getPLSPCspObjects().get(i).getCourse_type_id().equalsIgnoreCase("2")){
                                        plspCspObjects.add(loginResponseObject.getPLSPCspObjects().get(i));
                                    }
                                }
                            }
                            if (plspCspObjects.size() > 0) {
                                // Leaves enablePosition at the last index whose is_enabled is
                                // "true". For flags false, true, false, true it ends at 3. If no
                                // course is enabled, it keeps its earlier value, 0 at first.
                                for (int i = 0; i < plspCspObjects.size(); i++){
                                    if (plspCspObjects.get(i).getIs_enabled().equalsIgnoreCase("true")) {
                                        enablePosition = i;
                                    }
                                }
                                tvNoRecFound.setVisibility(View.GONE);
                                // The adapter gets this fragment as its click listener, so row
                                // taps arrive in onViewClick with positions into plspCspObjects.
                                CourseListingAdapter adapter = new CourseListingAdapter(FragmentCourseListing.this, getActivity(), plspCspObjects);
                                rvCourses.setAdapter(adapter);
                            }
                        }

                    } else {
                        // A false status shows the server's message, and the list is left as it
                        // was.
                        Dialogs.showDialog(loginResponseObject.getMessage(), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);
                    }
                }
            }
        }
    }
    @Override
    public void onViewClick(View view, int position) {
        // The position must be valid for plspCspObjects, the same list given to the adapter.
        PLSPCspObject plspCspObject = plspCspObjects.get(position);
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.llMainLayout:
                // The course id is stored before the enabled check, so taps on disabled rows
                // record it as well.
                Utils.storecourseId(plspCspObject.getCourse_id(), getActivity());
                if (plspCspObject.getIs_enabled().equalsIgnoreCase("false")) {
                    // A disabled row is treated as passed only if it sits before the last enabled
                    // one. With enablePosition 2, tapping disabled row 1 shows "Already Passed",
                    // while tapping disabled row 3 opens the permission dialog.
                    if (enablePosition > position) {
                        Toast.makeText(getActivity(), "Already Passed", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        showDialog();
                    }
                }
                else {
                    // Pops the current back-stack entry, then opens the exam screen with the
                    // course object and the volunteer id from the login reply.
                    getFragmentManager().popBackStack();
                    bundle.putParcelable(Globals.Arguments.COURSE, plspCspObject);
                    bundle.putString(Globals.Arguments.VOLUNTEER_ID, volunteerId);
                    replaceFragment(FragmentPLSPExamsLayout.getInstance(bundle, getString(R.string.header), -1), false, false, true, "FragmentCourseListing");
                }
                break;
        }
    }
    /**
     * Shows the exam-permission notice as a dialog with the app theme, a transparent background
     * and no dimming behind it; its OK button only dismisses it.
     */
    public void showDialog(){
        final Dialog dialog = new Dialog(getActivity(), R.style.AppTheme);
        dialog.setContentView(R.layout.dialog_exam_permission);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();

        View btnOk = dialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
