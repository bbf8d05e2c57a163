/*
 * Shows the tutorials for one course and opens their documents and videos. Its arguments carry the
 * course and volunteer id. On startup it posts a tutorials request with the course id stored by
 * Utils.getcourseId and the volunteer id from those arguments. A successful response fills a
 * TutorialsListAdapter, whose row buttons call onTutorialViewClick with positions into the same
 * list. initializeData sends volunteerId, which only initializeControls sets, so the request
 * carries a null volunteer id unless initializeControls has run first.
 */
package com.valletia.RVMS.CPR.fragments.plsp;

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
import com.valletia.RVMS.CPR.modelentities.plsp.PLSPCspObject;
import com.valletia.RVMS.CPR.utils.Dialogs;
import com.valletia.RVMS.CPR.utils.Utils;
import com.valletia.RVMS.Keys;
import com.valletia.RVMS.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentPLSPTutorials extends BaseFragment implements View.OnClickListener, OnDialogButtonClickListener,
        TutorialsListAdapter.OnViewClickListener {


    private Button btnBack;
    private RecyclerView rvRecords;

    /**
     * Holds the same list given to the adapter, so the adapter's row positions index it directly.
     */
    private ArrayList<TutorialObject> tutorials;
    private PLSPCspObject bundleObject;
    /**
     * Read from the arguments in initializeControls and sent with the tutorials request.
     */
    private String volunteerId;

    public FragmentPLSPTutorials() {
    }

    /**
     * Stores the bundle, which must carry the course and volunteer id, as the fragment arguments.
     */
    public static FragmentPLSPTutorials getInstance(Bundle bundle, String headerTitle, int iconId) {
        FragmentPLSPTutorials fragment = new FragmentPLSPTutorials();
        fragment.setArguments(bundle);
        fragment.setFragmentTitle(headerTitle);
        fragment.setFragmentIconId(iconId);
        return fragment;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_tutorial_layout;
    }

    @Override
    protected void initializationBundle(Bundle bundle) {

    }

    /**
     * Logs the location altitude when a location is known, otherwise the system time, then
     * requests the tutorials.
     */
    @Override
    protected void initializeData() {


        myLocation = getMyLocation();
        if (myLocation != null) {
            Log.d("Location Altitude", myLocation.getAltitude() + "");
        } else {
            Log.d("System Time", getSystemDate());
        }


        // The course id comes from Utils.getcourseId rather than from the course in the arguments.
        // Without a network a dialog is shown and the list stays empty.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            callPostMethod(Keys.readUrl() + Globals.APIs.ParamKeys.tutorials,
                    Globals.RequestCodes.POST_TUTORIALS_CODE,
                    createJsonObject(  Utils.getcourseId(getActivity()), volunteerId));
        } else {
            Dialogs.showDialog(getResources().getString(R.string.no_internet_connect), getString(R.string.app_name),
                    getActivity(), true, false,
                    getString(R.string.ok), "", true);
        }
    }

    /**
     * getArguments must not be null here, which holds when the fragment is created through
     * getInstance.
     */
    @Override
    protected void initializeControls(View rootView) {
        // This fragment's own arguments, set in getInstance and kept when the system restores it.
        bundleObject = getArguments().getParcelable(Globals.Arguments.COURSE);
        volunteerId = getArguments().getString(Globals.Arguments.VOLUNTEER_ID);

        btnBack = rootView.findViewById(R.id.btn_back);
        rvRecords = rootView.findViewById(R.id.rvRecords);
        rvRecords.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The back button hands the tap to the activity's back handling.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

    }

    @Override
    protected void attachListeners() {

    }

    /**
     * Ignores null or empty results. A result that starts with "<" is shown raw in a dialog as a
     * markup error page; only the tutorials request code is parsed.
     */
    @Override
    public void onPostExecution(String result, int requestCode) {

        if (result != null && result.length() > 0) {

            if (result.startsWith("<")) {
                Dialogs.showDialog(result, getString(R.string.app_name), getActivity(), true, false,
                        getString(R.string.ok), "", false);

            } else {

                if (Globals.RequestCodes.POST_TUTORIALS_CODE == requestCode) {
                    TutorialMainObject mainObject = new Gson().fromJson(result, TutorialMainObject.class);
                    if (mainObject != null) {
                        if (mainObject.isStatus()) {
                            // getTutorials must not be null on a successful status. An empty list
                            // shows "no record" and sets no adapter, so any earlier rows stay in
                            // place.
                            if (mainObject.getTutorials().size() > 0) {
                                tutorials = new ArrayList<>();
                                tutorials = mainObject.getTutorials();
                                TutorialsListAdapter adapter = new TutorialsListAdapter(getActivity(), mainObject.getTutorials(), this);
                                rvRecords.setAdapter(adapter);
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
    @Override
    public void onResume() {
        super.onResume();
        setNavigationTitle("Course Tutorials");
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
    public void onDialogNegativeButtonClick(int requestCode) {

    }

    @Override
    public void onDialogPositiveButtonClick(int requestCode) {

    }

    @Override
    public void onClick(View view) {

    }


    /**
     * The position comes from TutorialsListAdapter and indexes tutorials, which was filled from
     * the same response.
     */
    @Override
    public void onTutorialViewClick(View view, int position) {
        switch (view.getId()) {

            case R.id.btnDocument:
                // "No Document" marks a tutorial without a file and is compared ignoring case; any
                // other value is opened as a URI.
                if (!tutorials.get(position).getDocument().equalsIgnoreCase("No Document")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tutorials.get(position).getDocument())));
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.NoDocumentAttached), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.btnVideo:
                // A non-empty video link is opened as a URI with ACTION_VIEW; an empty one shows a
                // toast.
                if (!tutorials.get(position).getVideo_link().isEmpty()) {
                    String[] videoString = tutorials.get(position).getVideo_link().split("v=");
                    String videoId = videoString[0];
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tutorials.get(position).getVideo_link())));
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.NoVideoAttached), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    /**
     * Puts the course id and volunteer id under their parameter keys. A null value leaves its key
     * out, because JSONObject.put removes the key on null.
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
}
