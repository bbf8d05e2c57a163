/*
 * Shows one course's tutorials and opens each tutorial's document or video link.
 * initializeControls reads the course and volunteer id from the arguments. initializeData then
 * posts the tutorials request, and its reply in onPostExecution fills tutorials and the list
 * adapter. List taps reach onTutorialViewClick with a position into tutorials. The back button
 * replaces this screen with a new course-list screen.
 */
package com.valletia.RVMS.CPR.fragments.communitysafetyprogram;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valletia.RVMS.CPR.adapters.TutorialsListAdapter;
import com.valletia.RVMS.CPR.base.BaseFragment;
import com.valletia.RVMS.CPR.communication.NetworkUtil;
import com.valletia.RVMS.CPR.constants.Globals;
import com.valletia.RVMS.CPR.interfaces.OnDialogButtonClickListener;
import com.valletia.RVMS.CPR.modelentities.TutorialMainObject;
import com.valletia.RVMS.CPR.modelentities.TutorialObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.CspObject;
import com.valletia.RVMS.CPR.utils.Dialogs;
import com.valletia.RVMS.Keys;
import com.valletia.RVMS.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTutorials extends BaseFragment implements View.OnClickListener, OnDialogButtonClickListener, TutorialsListAdapter.OnViewClickListener {

    private Button btnFirstAid;
    private CspObject course;
    private Button btnBack;
    /**
     * Comes from the arguments and is sent with the tutorials request.
     */
    private String Volunteer_id;
    /**
     * Null until a successful reply with at least one tutorial. onTutorialViewClick indexes it.
     */
    private ArrayList<TutorialObject> tutorials;
    private RecyclerView rvRecords;

    public static FragmentTutorials getInstance(Bundle bundle, String headerTitle, int fragmentIconId) {
        FragmentTutorials fragmentTutorials = new FragmentTutorials();
        fragmentTutorials.setArguments(bundle);
        fragmentTutorials.setFragmentTitle(headerTitle);
        fragmentTutorials.setFragmentIconId(fragmentIconId);
        return fragmentTutorials;
    }

    @Override
    protected void attachListeners() {

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_tutorial_layout;
    }

    @Override
    protected void initializationBundle(Bundle bundle) {


    }

    @Override
    protected void initializeData() {
        // onResume reads myLocation only to choose which time to log.
        myLocation = getMyLocation();
        // Relies on initializeControls having already set course and Volunteer_id.
        callApi();
    }

    @Override
    protected void initializeControls(View root) {
        // This fragment's own arguments. If COURSE is absent, course is null and callApi
        // sends no request.
        course = getArguments().getParcelable(Globals.Arguments.COURSE);
        Volunteer_id = getArguments().getString(Globals.Arguments.VOLUNTEER_ID);
        btnFirstAid = root.findViewById(R.id.btnFirstAid);
        btnBack = root.findViewById(R.id.btn_back);
        rvRecords = root.findViewById(R.id.rvRecords);
        rvRecords.setLayoutManager(new LinearLayoutManager(getActivity()));

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back goes to a new course-list screen rather than popping this one.
                getBack();
            }
        });
    }

    @Override
    public void onPostExecution(String response, int requestId) {
        if (response != null && response.length() > 0) {
            // A reply that starts with "<" is shown raw as an error dialog.
            if (response.startsWith("<")) {
                Dialogs.showDialog(response, getString(R.string.app_name), getActivity(),
                        true, false, getString(R.string.ok), "", false);
            } else if (Globals.RequestCodes.POST_TUTORIALS_CODE == requestId) {
                Gson gson = new Gson();
                TutorialMainObject tutorialMainObject = gson.fromJson(response, TutorialMainObject.class);
                if (tutorialMainObject != null) {
                    if (tutorialMainObject.isStatus()) {


                        // With an empty list no adapter is set, and tutorials keeps its previous
                        // value. getTutorials must not be null.
                        if (tutorialMainObject.getTutorials().size() > 0) {
                            tutorials = new ArrayList<>();
                            tutorials = tutorialMainObject.getTutorials();
                            // The adapter gets the same list stored in tutorials, so positions in
                            // onTutorialViewClick line up with it.
                            TutorialsListAdapter tutorialsListAdapter = new TutorialsListAdapter(getActivity(), tutorialMainObject.getTutorials(), this);
                            rvRecords.setAdapter(tutorialsListAdapter);
                        } else {
                            String message = getResources().getString(R.string.no_Record_found);
                            Dialogs.showDialog(message, getString(R.string.app_name), getActivity(), true, false,
                                    getString(R.string.ok), "", false);
                        }
                    } else {
                        // This screen has no session-expiry branch, so any failed status shows the
                        // server's message.
                        Dialogs.showDialog(tutorialMainObject.getMessage(), getString(R.string.app_name), getActivity(),
                                true, false, getString(R.string.ok), "", false);
                    }
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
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
    public void onClick(View view) {
        // attachListeners registers nothing, so no view routes taps here.
        view.getId();
    }

    @Override
    public void onDialogPositiveButtonClick(int requestCode) {


    }

    @Override
    public void onDialogNegativeButtonClick(int requestCode) {

    }

    /**
     * Builds the same course id and volunteer id body as the course-list screen. A failed put is
     * logged and the object is still sent.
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

    public void getBack() {
        // The new screen gets an empty Bundle, so it fetches its courses again through its own
        // login request.
        replaceFragment(FragmentSafetyProgramTutorials.getInstance(new Bundle(), getString(R.string.app_name), -1), false, false, false, "");
    }

    private void callApi() {
        // A null course means COURSE was missing from the arguments. Nothing is sent and the list
        // stays empty.
        if (course != null) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                callPostMethod(Keys.readUrl() + Globals.APIs.ParamKeys.tutorials, Globals.RequestCodes.POST_TUTORIALS_CODE, createJsonObject(course.getCourse_id(), Volunteer_id));
            } else {
                String message = getResources().getString(R.string.no_internet_connect);
                Dialogs.showDialog(message, getString(R.string.app_name), getActivity(), true, false,
                        getString(R.string.ok), "", true);
            }
        }
    }

    @Override
    public void onTutorialViewClick(View view, int position) {
        switch (view.getId()) {

            case R.id.btnDocument:
                // "No Document" is matched case-insensitively as the no-file marker. Any other
                // value is parsed as a URI and opened.
                if (!tutorials.get(position).getDocument().equalsIgnoreCase("No Document")) {
                    Intent DocIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tutorials.get(position).getDocument()));
                    startActivity(DocIntent);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.NoDocumentAttached), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btnVideo:
                if (!tutorials.get(position).getVideo_link().isEmpty()) {
                    String videoId = tutorials.get(position).getVideo_link().split("v=")[0];
                    // Opens the full stored link with ACTION_VIEW. An empty link shows a toast
                    // instead.
                    Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tutorials.get(position).getVideo_link()));
                    startActivity(videoIntent);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.NoVideoAttached), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
