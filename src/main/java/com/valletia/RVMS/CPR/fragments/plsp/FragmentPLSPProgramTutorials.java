/*
 * Loads and shows the volunteer's course list for the safety program exam, and routes taps on
 * course rows. On startup it posts a login request built from the stored email, password and
 * current location. The login response either shows the certificate panel or lists the courses
 * with course type id "2" through a PLSPGridManagementAdapter. Row taps come back through
 * onViewClick, which uses is_enabled and enablePosition to choose between an "Already Passed"
 * toast, a permission dialog, opening the tutorials or exam fragment, or fetching tutorials.
 * Fetched tutorials appear in the nested RecyclerView that the adapter last reported through
 * onClick(RecyclerView). The volunteerId and course list come from the login response, so course
 * taps only have data once that response has been handled.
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
import com.valletia.RVMS.CPR.adapters.GridManagementAdapter;
import com.valletia.RVMS.CPR.adapters.PLSPGridManagementAdapter;
import com.valletia.RVMS.CPR.base.BaseFragment;
import com.valletia.RVMS.CPR.communication.NetworkUtil;
import com.valletia.RVMS.CPR.constants.Globals;
import com.valletia.RVMS.CPR.interfaces.OnDialogButtonClickListener;
import com.valletia.RVMS.CPR.modelentities.TutorialMainObject;
import com.valletia.RVMS.CPR.modelentities.TutorialObject;
import com.valletia.RVMS.CPR.modelentities.plsp.CourseTypeObject;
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

/**
 * Acts as the listener for its own buttons and dialogs, and for both callback interfaces of the
 * course adapter.
 */
public class FragmentPLSPProgramTutorials extends BaseFragment implements View.OnClickListener, OnDialogButtonClickListener,
        GridManagementAdapter.OnViewClickListener, PLSPGridManagementAdapter.OnViewClickListener, PLSPGridManagementAdapter.onNestedClickListner {

    private Button btnFirstAid, btnFireSafety, btnRoadSafety, btnCleanLocation,btnHealthySavePakistan, btnCertificate;
    /**
     * selectedRv is the nested list that the adapter last reported; the next tutorials response is
     * shown in it.
     */
    private RecyclerView rvCourses,selectedRv;
    private TextView tvNoRecFound,tvPostTest;
    private LinearLayout llAlreadyPass,llListRow;
    /**
     * Holds the certificate link from the login response. While it is empty, the certificate
     * button does nothing.
     */
    private String certificate="";
    /**
     * Created only when a login response yields at least one type "2" course; setNestedList calls
     * into it.
     */
    PLSPGridManagementAdapter gridManagementAdapter;
    private ArrayList<CourseTypeObject> list;
    /**
     * The last tutorials response. The document and video buttons index into it by row position.
     */
    private ArrayList<TutorialObject> tutorials;
    /**
     * Cleared and refilled on each successful login response that has no certificate.
     */
    private ArrayList<PLSPCspObject> plspCspObjects=new ArrayList<>();
    /**
     * Index in plspCspObjects of the last course whose is_enabled is "true". It stays 0 when none
     * is enabled. Rows before it are reported as already passed.
     */
    private int enablePosition=0;
    /**
     * Taken from a successful login response and null before that. It is sent with tutorial
     * requests and passed to the tutorials and exam fragments.
     */
    private String volunteerId;


    /**
     * Stores the bundle as the fragment arguments and hands the title and icon to the BaseFragment
     * setters.
     */
    public static FragmentPLSPProgramTutorials getInstance(Bundle bundle, String headerTitle, int iconId) {
        FragmentPLSPProgramTutorials fragment = new FragmentPLSPProgramTutorials();
        fragment.setArguments(bundle);
        fragment.setFragmentTitle(headerTitle);
        fragment.setFragmentIconId(iconId);
        return fragment;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_safety_program_tutorials_layout;
    }

    @Override
    protected void initializationBundle(Bundle bundle) {

    }

    /**
     * Every button routes to onClick(View), but only the certificate button has a case there; the
     * other buttons fall to default and do nothing.
     */
    @Override
    protected void attachListeners() {
        btnFirstAid.setOnClickListener(this);
        btnFireSafety.setOnClickListener(this);
        btnRoadSafety.setOnClickListener(this);
        btnCertificate.setOnClickListener(this);
        btnCleanLocation.setOnClickListener(this);
        btnHealthySavePakistan.setOnClickListener(this);
    }

    /**
     * Reads the location before building the login model, because saveDataInLoginModel copies its
     * latitude and longitude when it is non-null.
     */
    @Override
    protected void initializeData() {
        myLocation = getMyLocation();
        if (myLocation != null) {
            Log.d("Location Altitude", myLocation.getAltitude() + "");
        } else {
            Log.d("System Time", getSystemDate());
        }
        tvNoRecFound.setVisibility(View.GONE);
        llAlreadyPass.setVisibility(View.GONE);

        // Uses the credentials saved at sign-in to repeat the login, since its response carries
        // the course list and certificate.
        String  email = Utils.getLoginEmail(getActivity());
        String  pass = Utils.getLoginPassword(getActivity());
        // Without a network the request is not sent, so no courses are listed and volunteerId
        // stays null.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            callPostMethod(Keys.readUrl() + Globals.APIs.ParamKeys.login_volunteer,
                    Globals.RequestCodes.POST_LOGIN_PASS_CODE,
                    createLoginJsonObject(saveDataInLoginModel(email,pass)));
        } else {
            Dialogs.showDialog(getResources().getString(R.string.no_internet_connect), getString(R.string.app_name),
                    getActivity(), true, false,
                    getString(R.string.ok), "", true);
        }

    }

    /**
     * Looks up the views and sets the post-test label and the vertical course list.
     */
    @Override
    protected void initializeControls(View rootView) {
        btnCertificate = rootView.findViewById(R.id.btnCertificate);
        tvNoRecFound = rootView.findViewById(R.id.tvNoRecFound);
        tvPostTest = rootView.findViewById(R.id.tv_post_test);
        tvPostTest.setVisibility(View.VISIBLE);
        llAlreadyPass = rootView.findViewById(R.id.llAlreadyPass);
        llListRow = rootView.findViewById(R.id.llListRow);

        btnFirstAid = rootView.findViewById(R.id.btnFirstAid);
        btnFireSafety = rootView.findViewById(R.id.btnFireSafety);
        btnRoadSafety = rootView.findViewById(R.id.btnRoadSafety);
        btnCleanLocation = rootView.findViewById(R.id.btnCleanLocation);
        btnHealthySavePakistan = rootView.findViewById(R.id.btnHealthy_SavePakistan);
        rvCourses = rootView.findViewById(R.id.rvIds);

        rvCourses.setLayoutManager(new LinearLayoutManager(getActivity()));
        list = new ArrayList<CourseTypeObject>();

        // Replaces the empty list created above with the saved categories list read under
        // CategoriesListKey.
        list = Utils.getArrayList(Globals.PrefKeys.CategoriesListKey + "", getContext());

    }


    @Override
    public void onResume() {
        super.onResume();
        setNavigationTitle("Safety Program Exam");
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
     * Ignores null or empty results. A result that starts with "<" is shown raw in a dialog as a
     * markup error page; anything else is parsed as JSON by request code.
     */
    @Override
    public void onPostExecution(String result, int requestCode) {
        if (result != null && result.length() > 0) {

            if (result.startsWith("<")) {
                Dialogs.showDialog(result, getString(R.string.app_name), getActivity(), true, false,
                        getString(R.string.ok), "", false);

            } else {

               if (Globals.RequestCodes.POST_COURSE_REGISTRATION == requestCode) {
                    // A course registration response: on success a positive alert with request
                    // code 1 is shown, otherwise the server message.
                    MessageMainObject mainObject = new Gson().fromJson(result, MessageMainObject.class);
                    if (mainObject != null) {
                        if (mainObject.isStatus()) {
                            // The alert reports back to this fragment's
                            // onDialogPositiveButtonClick, which does nothing for it.
                            Dialogs.showPositiveAlert(getActivity(), mainObject.getMessage(), "Ok", this, 1);
                        }else {
                            Dialogs.showDialog(mainObject.getMessage(), getString(R.string.app_name), getActivity(), true, false,
                                    getString(R.string.ok), "", false);

                        }

                    }

                } else
               if (Globals.RequestCodes.POST_LOGIN_PASS_CODE == requestCode) {
                    // Handles the login sent from initializeData. A failed status shows the server
                    // message and leaves the current list as it was.
                    LoginResponseObject loginResponseObject = new Gson().fromJson(result, LoginResponseObject.class);
                    if (loginResponseObject != null) {
                        if (loginResponseObject.isStatus()) {
                            volunteerId = loginResponseObject.getVolunteerId();
                            // Clearing first keeps a repeated login response from adding the same
                            // courses twice.
                            plspCspObjects.clear();

                            // A non-empty certificate means the program is complete: the course
                            // list is hidden and the certificate link is kept for the certificate
                            // button. getCertificatePLSP must not return null here, or isEmpty
                            // throws.
                            if (!loginResponseObject.getCertificatePLSP().isEmpty())
                            {
                                llAlreadyPass.setVisibility(View.VISIBLE);
                                certificate = loginResponseObject.getCertificatePLSP();
                                rvCourses.setVisibility(View.GONE);
                                llListRow.setVisibility(View.GONE);
                            }
                            else {

                                // A null course list leaves plspCspObjects empty, so the check
                                // below sets no adapter.
                                if (loginResponseObject.getPLSPCspObjects() != null)
                                {
                                    llListRow.setVisibility(View.VISIBLE);
                                    rvCourses.setVisibility(View.VISIBLE);
                                    llAlreadyPass.setVisibility(View.GONE);
                                    certificate="";
                                    // keep only the courses of type 2
                                    for (int i =0;i<loginResponseObject.getPLSPCspObjects().size();i++)
                                    {
                                        // getCourse_type_id must not be null for any course, or
                                        // equalsIgnoreCase throws.
                                        if (loginResponseObject.getPLSPCspObjects().get(i).getCourse_type_id().equalsIgnoreCase("2"))
                                        {
                                            plspCspObjects.add(loginResponseObject.getPLSPCspObjects().get(i));
                                        }
                                    }
                                }
                                // With no type "2" courses no adapter is set and tvNoRecFound
                                // stays hidden, so the list area is simply blank.
                                if (plspCspObjects.size()>0)
                                {
                                    // remember the last enabled course
                                    for (int i=0;i<plspCspObjects.size();i++)
                                    {
                                        // Example: is_enabled values "false","true","false" give
                                        // enablePosition 1. A tap on row 0 then toasts "Already
                                        // Passed", and a tap on row 2 opens the permission dialog.
                                        if (plspCspObjects.get(i).getIs_enabled().equalsIgnoreCase("true")){
                                            enablePosition=i;

                                        }
                                    }
                                    tvNoRecFound.setVisibility(View.GONE);
                                    // The fragment is passed twice, once for row clicks and once
                                    // for the nested-list callback that fills selectedRv.
                                    gridManagementAdapter = new PLSPGridManagementAdapter(getActivity(), plspCspObjects, this,this);
                                    rvCourses.setAdapter(gridManagementAdapter);
                                }

                            }
                        }else {
                            Dialogs.showDialog(loginResponseObject.getMessage(), getString(R.string.app_name), getActivity(), true, false,
                                    getString(R.string.ok), "", false);
                        }
                    }
                }

                else if (Globals.RequestCodes.POST_TUTORIALS_CODE == requestCode) {
                    // Handles the tutorials request sent by callApi when a course row's arrow is
                    // tapped.
                    TutorialMainObject mainObject = new Gson().fromJson(result, TutorialMainObject.class);
                    if (mainObject != null) {
                        if (mainObject.isStatus()) {
                            // getTutorials must not be null on a successful status, or size()
                            // throws.
                            if (mainObject.getTutorials().size() > 0) {
                                tutorials = new ArrayList<>();
                                tutorials = mainObject.getTutorials();
                              // The tutorials are shown under the course row whose nested list was
                              // last reported.
                              setNestedList(tutorials);

                            } else {
                                Dialogs.showDialog(getResources().getString(R.string.no_Record_found), getString(R.string.app_name), getActivity(), true,
                                        false,
                                        getString(R.string.ok), "", false);
                            }
                        } else {
                            Dialogs.showDialog(mainObject.getMessage(), getString(R.string.app_name), getActivity(), true, false,
                                    getString(R.string.ok), "", false);

                        }
                    }

                }
            }
        }

    }
    /**
     * Passes the tutorials, the last reported nested RecyclerView and onViewClick to the adapter.
     * The nested rows' document and video taps therefore reach onViewClick with tutorial
     * positions.
     */
    private void setNestedList(ArrayList<TutorialObject> list) {
        gridManagementAdapter.setNestedList(list, selectedRv,this::onViewClick);
    }
    //PLSP POST TEST MODE START
    private LoginObject saveDataInLoginModel(String email,String pass) {
        Calendar curDate = Calendar.getInstance();
        LoginObject loginModel = new LoginObject();
        loginModel.setEmail(email);
        loginModel.setPassword(pass);
        String app_version = "1.0.5";
        loginModel.setAppVersion(app_version);
        if (myLocation != null) {
            loginModel.setLat(Double.toString(myLocation.getLatitude()));
            loginModel.setLng(Double.toString(myLocation.getLongitude()));
        } else {
            loginModel.setLat("");
            loginModel.setLng("");
        }
        loginModel.setDate_created(Utils.getDate(curDate.getTimeInMillis(), Globals.WEB_DATE_FORMAT1));
        return loginModel;
    }

    /**
     * Serializes the model with Gson and reparses it as a JSONObject. If the parse fails, the
     * stack trace is printed and an empty object is sent.
     */
    private JSONObject createLoginJsonObject(LoginObject loginObject) {
        Gson gson = new Gson();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj = new JSONObject(gson.toJson(loginObject).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }


    /**
     * Neither dialog button starts further work in this fragment.
     */
    @Override
    public void onDialogNegativeButtonClick(int requestCode) {

    }

    @Override
    public void onDialogPositiveButtonClick(int requestCode) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnCertificate:
                // An empty certificate means the login response had none, so the tap is ignored.
                if (!certificate.isEmpty()) {
                    // Disabled before the viewer opens so a second tap cannot start another one.
                    // onResume enables it again on the way back.
                    btnCertificate.setEnabled(false);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(certificate)));
                }
                break;

            default:
                break;
        }
    }


    /**
     * Shared handler for course rows and nested tutorial rows. position indexes plspCspObjects for
     * the course buttons and tutorials for the document and video buttons. If position is out of
     * range for plspCspObjects, the course falls back to a blank PLSPCspObject.
     */
    @Override
    public void onViewClick(View view, int position) {
        // The blank fallback keeps the course lookup from throwing when a tutorial position is
        // past the end of the course list.
        PLSPCspObject cspObject=new PLSPCspObject();
        try {
            cspObject=plspCspObjects.get(position);

        }catch (IndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btnDocument:
                // "No Document" is the marker for a tutorial without a file and is compared
                // ignoring case. Any other value is opened as a URI.
                if (!tutorials.get(position).getDocument().equalsIgnoreCase("No Document")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tutorials.get(position).getDocument())));
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.NoDocumentAttached), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.btnTutorial:
                // Example with enablePosition 2: a disabled row 1 toasts "Already Passed" and a
                // disabled row 3 opens the permission dialog. An enabled row opens
                // FragmentPLSPTutorials for that course.
                if (cspObject.getIs_enabled().equalsIgnoreCase("false"))
                {
                    if (enablePosition > position)
                    {
                        Toast.makeText(getActivity(), "Already Passed", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        showDialog();
                    }
                }
                else {
                    bundle.putParcelable(Globals.Arguments.COURSE, cspObject);
                    bundle.putString(Globals.Arguments.VOLUNTEER_ID, volunteerId);
                    replaceFragment(FragmentPLSPTutorials.getInstance(bundle, getString(R.string.header), -1), true,
                            false, true, "");
                }
                break;
            // Uses the same enabled and position rules as the tutorial button; an enabled row
            // leads to the exam start fragment.
            case R.id.btnExam:
                if (cspObject.getIs_enabled().equalsIgnoreCase("false"))
                {
                    if (enablePosition > position)
                    {
                        Toast.makeText(getActivity(), "Already Passed", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        showDialog();
                    }
                }
                else {
                    bundle.putParcelable(Globals.Arguments.COURSE, cspObject);
                    bundle.putString(Globals.Arguments.VOLUNTEER_ID, volunteerId);

                                // Pops the top back-stack entry before adding the exam fragment in
                                // its place.
                                getFragmentManager().popBackStack();

                                replaceFragment(FragmentPLSPExamStart.getInstance(bundle, getString(R.string.header), -1), true, false, true, "");

                }
                break;

            // A non-empty video link is opened as a URI with ACTION_VIEW, so the system picks the
            // app that handles it.
            case R.id.btnVideo:
                if (!tutorials.get(position).getVideo_link().isEmpty()) {
                    String[] videoString = tutorials.get(position).getVideo_link().split("v=");
                    String videoId = videoString[0];
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tutorials.get(position).getVideo_link())));
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.NoVideoAttached), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_arrow_forward:
                // An enabled row fetches its course's tutorials; the response is shown through
                // setNestedList in the nested list.
                if (cspObject.getIs_enabled().equalsIgnoreCase("false"))
                {
                    if (enablePosition > position)
                    {
                        Toast.makeText(getActivity(), "Already Passed", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        showDialog();
                    }
                }
                else {
                    callApi(cspObject.getCourse_id());
                }
                break;

            case R.id.llMainLayout:
                // A tap on the row body skips the is_enabled check: rows before enablePosition
                // toast "Already Passed" and all others, row enablePosition itself included, get
                // the permission dialog.
                if (enablePosition > position)
                {
                    Toast.makeText(getActivity(), "Already Passed", Toast.LENGTH_SHORT).show();
                }
                else {
                    showDialog();
                }

            default:
                break;
        }
    }
    //PLSP POST TEST MODE END

    public void showDialog() {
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

    @Override
    public void onClick(RecyclerView rvRecordsTutorials) {
        selectedRv=rvRecordsTutorials;
    }



    //PLSP TUTORIALS MODE START
    private void callApi(String courseId) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            callPostMethod(Keys.readUrl() + Globals.APIs.ParamKeys.tutorials,
                    Globals.RequestCodes.POST_TUTORIALS_CODE,
                    createJsonObject(  courseId, volunteerId));
        } else {
            Dialogs.showDialog(getResources().getString(R.string.no_internet_connect), getString(R.string.app_name),
                    getActivity(), true, false,
                    getString(R.string.ok), "", true);
        }
    }

    /**
     * If volunteerId is null, JSONObject.put drops that key. On a JSONException the object built
     * so far is returned.
     */
    private JSONObject createJsonObject(String courseId, String volunteerId) {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put(Globals.APIs.ParamKeys.course_id, courseId);
            jObject.put(Globals.APIs.ParamKeys.Volunteer_id, volunteerId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObject;
    }
    //PLSP TUTORIALS MODE END


}
