/*
 * Logs in again with the stored email and password to get the volunteer id and the list of
 * emergency campaigns. The campaigns are shown as expandable rows, and the rows' map and register
 * buttons are handled here. initializeData sends the login post, and its reply fills Volunteer_id
 * and the list in onPostExecution. A register click fills the shared emergancyCampaignPostObject
 * and posts it; success shows an alert with code 1, and its positive button navigates back. Both
 * replies come through onPostExecution, told apart by request code.
 */
package com.valletia.RVMS.CPR.fragments.sections;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valletia.RVMS.CPR.adapters.emergencycampaigns.EmergencyCampaignAdapter;
import com.valletia.RVMS.CPR.base.BaseFragment;
import com.valletia.RVMS.CPR.communication.NetworkUtil;
import com.valletia.RVMS.CPR.constants.Globals;
import com.valletia.RVMS.CPR.interfaces.OnDialogButtonClickListener;
import com.valletia.RVMS.CPR.modelentities.expandable_recycler_view_models.emergency_campaigns.EmergencyCampaigParent;
import com.valletia.RVMS.CPR.modelentities.rvms_models.EmergancyCampaignObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.EmergancyCampaignPostObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.LoginObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.LoginResponseObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.MessageMainObject;
import com.valletia.RVMS.CPR.utils.Dialogs;
import com.valletia.RVMS.CPR.utils.Utils;
import com.valletia.RVMS.Keys;
import com.valletia.RVMS.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentEmergencyCampaign extends BaseFragment implements OnDialogButtonClickListener, EmergencyCampaignAdapter.OnViewExpandableClickListener {

    /**
     * Taken from the login reply; each element becomes its own expandable parent.
     */
    ArrayList<EmergancyCampaignObject> emergencyCampaigns;
    /**
     * Cleared before each refill, so a repeated login reply does not duplicate rows.
     */
    ArrayList<EmergencyCampaigParent> campaignParents = new ArrayList<>();
    RecyclerView recyclerView;
    TextView tvNoRecFound;


    /**
     * Sent as appVersion in the login body and as version_code in each registration.
     */
    String versionName = "1.0.5";
    /**
     * Null until a successful login reply sets it; registration copies whatever value it holds at
     * click time.
     */
    private String Volunteer_id;
    /**
     * Read again on every register click, so each registration's date_created is the moment of the
     * click.
     */
    Calendar cal = Calendar.getInstance();

    /**
     * A single object reused for every registration; saveMainRequestModel overwrites all of its
     * fields before each post.
     */
    EmergancyCampaignPostObject emergancyCampaignPostObject = new EmergancyCampaignPostObject();

    public static FragmentEmergencyCampaign getInstance(Bundle bundle, String title, int iconId) {
        FragmentEmergencyCampaign fragment = new FragmentEmergencyCampaign();
        fragment.setArguments(bundle);
        fragment.setFragmentTitle(title);
        fragment.setFragmentIconId(iconId);
        return fragment;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_emergency_campaign_layout;
    }

    @Override
    protected void initializationBundle(Bundle bundle) {

    }

    @Override
    protected void initializeControls(View view) {
        tvNoRecFound = view.findViewById(R.id.tvNoRecFound);
        recyclerView = view
                .findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void attachListeners() {

    }

    @Override
    protected void initializeData() {
        // Hidden before loading, so it shows only when a successful reply lists no campaigns.
        tvNoRecFound.setVisibility(View.GONE);
        // The stored credentials are sent again on every data load, not just once per session.
        String email = Utils.getLoginEmail(getActivity());
        String password = Utils.getLoginPassword(getActivity());

        if(NetworkUtil.isNetworkAvailable(getActivity())){
            // The login request code routes the reply to the login branch of onPostExecution, which
            // fills Volunteer_id and the campaign list.
            callPostMethod(Keys.readUrl()+Globals.APIs.ParamKeys.login_volunteer, Globals.RequestCodes.POST_LOGIN_PASS_CODE, createLoginJsonObject(saveDataInLoginModel(email,password)));
        }
        else {
            Dialogs.showDialog(getResources().getString(R.string.no_internet_connect), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", true);
        }

    }

    /**
     * Coordinates are sent as decimal text, or as empty strings when there is no location fix.
     */
    private LoginObject saveDataInLoginModel(String email, String password) {
        Calendar calendar = Calendar.getInstance();
        LoginObject loginObject = new LoginObject();
        loginObject.setEmail(email);
        loginObject.setPassword(password);
        loginObject.setAppVersion(versionName);

        if (myLocation != null) {
            loginObject.setLat(Double.toString(myLocation.getLatitude()));
            loginObject.setLng(Double.toString(myLocation.getLongitude()));
        } else {
            loginObject.setLat("");
            loginObject.setLng("");
        }

        // Like registration, the login date is taken from a calendar made at call time.
        loginObject.setDate_created(Utils.getDate(calendar.getTimeInMillis(), Globals.WEB_DATE_FORMAT1));

        return loginObject;

    }

    /**
     * Same Gson-to-JSONObject conversion as for registration; if parsing throws, an empty object
     * is posted.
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
 * Must run before createMainRequestJsonObject, which serializes this object's current fields.
 */
void saveMainRequestModel(EmergancyCampaignObject campaign){

    // With no location fix, empty strings are sent rather than leaving the previous registration's
    // coordinates.
    if(myLocation!=null) {
        emergancyCampaignPostObject.setLatitude(Double.toString(myLocation.getLatitude()));
        emergancyCampaignPostObject.setLongitude(Double.toString(myLocation.getLongitude()));
    }
    else {
        emergancyCampaignPostObject.setLatitude("");
        emergancyCampaignPostObject.setLongitude("");
    }
    emergancyCampaignPostObject.setVersion_code(versionName);
    cal = Calendar.getInstance();
    emergancyCampaignPostObject.setDate_created(Utils.getDate(cal.getTimeInMillis(), Globals.WEB_DATE_FORMAT1));
    emergancyCampaignPostObject.setVolunteerId(Volunteer_id);
    emergancyCampaignPostObject.setCampaignId(campaign.getCampaignId());

}
    private JSONObject createMainRequestJsonObject(EmergancyCampaignPostObject emergancyCampaignPostObject) {
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(gson.toJson(emergancyCampaignPostObject).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onResume() {
        super.onResume();
        setNavigationTitle(" Emergency Campaign");
        // Logs the time from the location fix when one exists, otherwise the device clock.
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
    public void onPostExecution(String response, int requestCode) {
        if (response != null && response.length() > 0) {
            // A reply starting with "<" is not JSON, so it is shown raw instead of being parsed.
            if (response.startsWith("<")) {
                Dialogs.showDialog(response, getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);
            }
           else if (Globals.RequestCodes.POST_LOGIN_PASS_CODE == requestCode){

                Gson gson = new Gson();
                LoginResponseObject loginResponse = gson.fromJson(response,LoginResponseObject.class);

                if (loginResponse != null){
                    if (loginResponse.isStatus()){
                        Volunteer_id = loginResponse.getVolunteerId();
                        emergencyCampaigns = loginResponse.getEmergencyCampaign();
                        if (emergencyCampaigns.size()>0)
                        {
                            tvNoRecFound.setVisibility(View.GONE);
                            campaignParents.clear();
                            // Each campaign is wrapped in a one-item list under a parent titled
                            // with its emergency name. Example: 3 campaigns give 3 parents with 1
                            // child each.
                            for (EmergancyCampaignObject ec : emergencyCampaigns){
                                ArrayList<EmergancyCampaignObject> campaignItems = new ArrayList<>();
                                campaignItems.add(ec);
                                EmergencyCampaigParent campaignParent = new EmergencyCampaigParent(ec.getEmergencyName(),campaignItems);
                                campaignParents.add(campaignParent);
                            }
                            // This fragment is passed as the click listener, so row buttons reach
                            // onCampaignViewClick.
                            EmergencyCampaignAdapter emergencyCampaignAdapter = new EmergencyCampaignAdapter(campaignParents, getActivity(), this);
                            recyclerView.setAdapter(emergencyCampaignAdapter);
                        } else {
                            tvNoRecFound.setVisibility(View.VISIBLE);

                        }

                    }
                    else {
                            Dialogs.showDialog(loginResponse.getMessage(), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);

                    }
                }
            }
            else if (Globals.RequestCodes.POST_EMERGENCY_CAMPAIGN_REGISTRATION == requestCode){
                Gson gson = new Gson();
                MessageMainObject messageMainObject = gson.fromJson(response, MessageMainObject.class);
                if (messageMainObject != null)
                {
                    if (messageMainObject.isStatus())
                    {
                        // Request code 1 ties this alert to onDialogPositiveButtonClick, which
                        // leaves the screen.
                        Dialogs.showPositiveAlert(getActivity(), messageMainObject.getMessage(),"Ok", this, 1);

                    }
                    else {
                        Dialogs.showDialog(messageMainObject.getMessage(), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);

                    }
                }
            }
        }

    }

    @Override
    public void onDialogPositiveButtonClick(int request_code) {

        // Only the success alert uses code 1; the other dialogs go through showDialog and do not
        // navigate.
        if (request_code == 1){
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDialogNegativeButtonClick(int request_code) {

    }

    @Override
    public void onCampaignViewClick(EmergancyCampaignObject ec, int position, View view) {
        // Only the map and register buttons act; any other view id falls through with no effect.
        switch (view.getId())
        {
            case R.id.btnLocation:
                if (ec != null){
                    // Both coordinates must be non-empty; text that is not a number would make
                    // Float.valueOf throw.
                    if ((!(ec.getLat().isEmpty())) && (!(ec.getLng().isEmpty()))) {
                        // Locale.ENGLISH keeps a dot as the decimal separator. Example: lat
                        // "24.86" and lng "67.00" become "geo:24.860001,67.000000", because float
                        // precision shows in %f's six decimals.
                        String strUri = String.format(Locale.ENGLISH, "geo:%f,%f", Float.valueOf(ec.getLat()), Float.valueOf(ec.getLng()));
                        // ACTION_VIEW with a geo: URI asks the system for an app that can show
                        // that point on a map.
                        Intent intentMap = new Intent(Intent.ACTION_VIEW, Uri.parse(strUri));
                        getActivity().startActivity(intentMap);
                    }
                }
                break;
            case R.id.btnRegister:

                if (NetworkUtil.isNetworkAvailable(getActivity())){
                    saveMainRequestModel(ec);
                    // The registration request code routes the reply to the registration branch of
                    // onPostExecution.
                    callPostMethod(Keys.readUrl()+Globals.APIs.ParamKeys.campaign_registeration, Globals.RequestCodes.POST_EMERGENCY_CAMPAIGN_REGISTRATION, createMainRequestJsonObject(emergancyCampaignPostObject));
                }
                else {
                    Dialogs.showDialog(getResources().getString(R.string.no_internet_connect), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", true);
                }
                break;
        }


    }
}
