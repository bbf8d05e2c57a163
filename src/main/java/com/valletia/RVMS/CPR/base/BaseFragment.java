/*
 * Base fragment for the app's screens: it drives a fixed setup order through abstract hooks, sends
 * GET and POST requests through DoInBackground, and fills a static location fix that every
 * instance shares. onCreate passes the arguments to initializationBundle. onCreateView inflates
 * the layout, refreshes the location, then runs the remaining hooks in order. The location comes
 * from two sources: a one-shot network-provider listener and, after the permission flow, the last
 * known GPS fix. Toolbar calls are forwarded to the host only when it is a ToolbarActivity;
 * navigation and screen size calls cast the host to BaseActivity and expect one.
 */
package com.valletia.RVMS.CPR.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valletia.RVMS.CPR.communication.DoInBackground;
import com.valletia.RVMS.CPR.constants.Globals;
import com.valletia.RVMS.CPR.fragments.SpinnerFragment;
import com.valletia.RVMS.CPR.modelentities.SpinnerObject;
import com.valletia.RVMS.CPR.utils.MyPermission;
import com.valletia.RVMS.CPR.utils.Utils;
import com.valletia.RVMS.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, DoInBackground.OnPostExecutionListener {

    public static Location location;
    /**
     * Static, so it is shared by every fragment; it becomes true once a network fix is accepted
     * and nothing shown resets it.
     */
    protected static Boolean isLocationSet = false;
    protected LocationManager locationManagerNetwork;
    // LocationListener
    protected LocationListener locationListenerNetwork;
    OnViewClickListener onViewClickListener;
    /**
     * Shared by all instances and written from three places: onCreateView, the network listener,
     * and checkLocationSetting.
     */
    public static Location myLocation = null;
    /**
     * Updated only when a non-null activity is attached, so it keeps the last host after detach.
     */
    public Activity mActivity;
    public String fragmentTitle;
    public int fragmentIconId;
    public Calendar calendar;

    public String getFragmentTitle() {
        return fragmentTitle;
    }

    public void setFragmentTitle(String fragmentTitle) {
        this.fragmentTitle = fragmentTitle;
    }

    public int getFragmentIconId() {
        return fragmentIconId;
    }

    public void setFragmentIconId(int fragmentIconId) {
        this.fragmentIconId = fragmentIconId;
    }


    /**
     * Called twice per instance: from onCreate with getArguments() and from onCreateView with
     * savedInstanceState. Either may be null, such as the first time a fragment without arguments
     * is created, so implementations must accept null.
     */
    protected abstract void initializationBundle(Bundle bundle);

    protected abstract void initializeControls(View view);

    protected abstract void initializeData();

    protected abstract void attachListeners();

    protected abstract int getLayoutResourceId();


    public void setNavigationTitle(String title) {

        if (getActivity() instanceof ToolbarActivity) {

            ((ToolbarActivity) getActivity()).updateTitle(title);

        }
    }

    /**
     * Both branches start the network request and then return the static fix as it stands right
     * now. The listener reports later, so the first call on a fresh process can return null.
     */
    public Location getMyLocation() {

        if (getActivity() instanceof ToolbarActivity) {

            ((ToolbarActivity) getActivity()).getLocation();
            getCellulerNetworkLoc();

            return myLocation;

        } else {

            getCellulerNetworkLoc();

            return myLocation;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        calendar = Calendar.getInstance();
        initializationBundle(getArguments());

    }

    @Override
    public void onResume() {
        super.onResume();

        setFragmentTitle(fragmentTitle);
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        if (activity != null) {
            mActivity = activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Attaching to the root is left to the FragmentManager, so container is used only for
        // layout params.
        View view = inflater.inflate(getLayoutResourceId(), container, false);

        myLocation = getMyLocation();

        // The order matters: controls are looked up before data fills them, and listeners are
        // attached last so no handler runs against half-initialized views.
        initializeControls(view);
        initializationBundle(savedInstanceState);
        initializeData();
        attachListeners();

        return view;
    }

    /**
     * Casts the host to BaseActivity; a host of any other type throws ClassCastException.
     */
    public void replaceFragment(Fragment fragment, boolean animate, boolean addBackStack, boolean clearBackStack, String tag) {

        ((BaseActivity) getActivity()).replaceFragment(fragment, animate, addBackStack, clearBackStack, tag);
    }

    protected int getScreenHeight() {

        return ((BaseActivity) getActivity()).getScreenHeight();
    }

    protected int getScreenWidth() {

        return ((BaseActivity) getActivity()).getScreenWidth();
    }

    /**
     * Sends an empty JSON body and this fragment as the listener. The id comes back with the
     * result, which lets onPostExecution tell the concurrent requests apart.
     */
    public void callGetMethod(String url, int id) {

        new DoInBackground(getActivity(), id, url, DoInBackground.MethodType.GET, new JSONObject(), "", false, this).execute();
    }

    public void callPostMethod(String url, int id) {

        new DoInBackground(getActivity(), id, url, DoInBackground.MethodType.POST, new JSONObject(), "", false, this).execute();
    }

    @Override
    public void onClick(View v) {

    }

    protected void callPostMethod(String url, int id, JSONObject jsonObject) {

        new DoInBackground(getActivity(), id, url, DoInBackground.MethodType.POST, jsonObject, "", false, this).execute();
    }


    public void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {

        // Below Jelly Bean only the older, misspelled removal method exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }


    protected String getSystemDate() {
        Date currentTime = Calendar.getInstance().getTime();
        // The log line prints epoch milliseconds, while the returned value is the same moment
        // formatted with WEB_DATE_FORMAT1 in the English locale.
        SimpleDateFormat sdf1 = new SimpleDateFormat(Globals.WEB_DATE_FORMAT1, Locale.ENGLISH);
        Long tsLong = new Date().getTime();
        String ts = Long.toString(tsLong);
        Log.d("System Date in Unix", ts);
        return sdf1.format(currentTime);
    }

    protected String getDateFromLocation() {
        long fixTime = 0;
        Date fixDate = null;
        String ts = "";
        // Returns an empty string when there is no fix; otherwise the fix's UTC epoch time
        // formatted like getSystemDate.
        if (myLocation != null) {
            fixTime = myLocation.getTime();
            fixDate = new Date(fixTime);
            SimpleDateFormat sdf1 = new SimpleDateFormat(Globals.WEB_DATE_FORMAT1, Locale.ENGLISH);
            ts = sdf1.format(fixDate);
        }
        Log.d("Location date in Unix", ts);
        return ts;
    }

    /**
     * The callback uses the final parameter, not the field assigned on the next lines, and it
     * reports headerKey as the title along with the chosen object's id.
     */
    protected void loadSpinner(String headerKey, ArrayList<SpinnerObject> objects, final EditText editText, int id, final OnViewClickListener onViewClickListener) {

        final int[] localId = {id};
        this.onViewClickListener = onViewClickListener;
        SpinnerFragment fragment = new SpinnerFragment(getActivity(), headerKey, "", getString(R.string.ok), getString(R.string.cancel), true, objects, new SpinnerFragment.onSpinnerClick() {
            @Override
            public void onSingleClick(String alertTag, SpinnerObject object) {
                editText.setText(object.getTitle());
                localId[0] = object.getID();
                onViewClickListener.onViewClick(headerKey, localId[0]);
                editText.setError(null);
            }

            @Override
            public void onMultipleClick(String alertTag, ArrayList<SpinnerObject> objects) {

            }
        });
        fragment.setSelectedItemPosition(localId[0]);
        fragment.show(getFragmentManager(), "");

    }


    public void getCellulerNetworkLoc() {

        // A listener this fragment registered earlier is removed before a new one replaces it.
        removeNetworkListener();
        // Needs an attached activity; getActivity() is null otherwise.
        locationManagerNetwork = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);


        locationListenerNetwork = new LocationListener() {
            @Override
            public void onLocationChanged(Location loc) {

                if (loc != null) {

                    // Rejects any fix whose longitude equals its latitude. A 0.0/0.0 fix is
                    // skipped, and so is 12.5/12.5, and the listener keeps waiting for the next
                    // update.
                    if (loc.getLongitude() != loc.getLatitude()) {
                        Log.v(Globals.TAG, "Loncation Set By Celluler Network" + " with Lat = " + loc.getLatitude() + " Longitude = " + loc.getLongitude());
                        isLocationSet = true;
                        myLocation = loc;

                        // myLocation is already non-null at this point, so the stop call does
                        // remove the listener and clears both fields.
                        stopNetworkLocationListener();
                    }
                }
            }

            @Override
            public void onProviderDisabled(String provider) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }
        };

        // Register the listener with the Location Manager to receive location updates
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without coarse permission the listener is created but never registered, so
            // myLocation stays as it was.
            return;
        }
        // A minimum time of 0 and a minimum distance of 0 ask for every update until the listener
        // is removed: after the first accepted fix, or when the view is destroyed.
        locationManagerNetwork.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListenerNetwork);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops network callbacks from reaching a fragment whose views are gone.
        removeNetworkListener();
    }

    private void removeNetworkListener() {
        if (locationManagerNetwork != null && locationListenerNetwork != null) {
            locationManagerNetwork.removeUpdates(locationListenerNetwork);
        }
    }

    public void stopNetworkLocationListener() {

        if (locationManagerNetwork != null && locationListenerNetwork != null) {

            // Does nothing while no fix exists, so calling it before the first fix leaves the
            // listener running.
            if (myLocation != null) {
                locationManagerNetwork.removeUpdates(locationListenerNetwork);
                locationManagerNetwork = null;
                locationListenerNetwork = null;
                Log.v(Globals.TAG, "Location Stop call " + myLocation.getLatitude() + " Longitude = " + myLocation.getLongitude());

            }

        } else {

            Log.v(Globals.TAG, "Listener is null");

        }
    }

    /**
     * Ids are list positions: ["A", "B"] gives A with id 0 and B with id 1. An empty list gives an
     * empty result.
     */
    protected static ArrayList<SpinnerObject> getListData(List<String> list) {
        ArrayList<SpinnerObject> dataList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            SpinnerObject object = new SpinnerObject();
            object.setTitle(list.get(i));
            object.setID(i);
            dataList.add(object);
        }
        return dataList;
    }

    public void hideToolBarSync() {
        if (getActivity() instanceof ToolbarActivity) {
            ((ToolbarActivity) getActivity()).hideSync();

        }

    }

    public void showToolbarSync() {

        if (getActivity() instanceof ToolbarActivity) {
            ((ToolbarActivity) getActivity()).showSync();

        }

    }

    public void hideToolBarCloudRefresh() {

        if (getActivity() instanceof ToolbarActivity) {
            ((ToolbarActivity) getActivity()).hideCloudRefresh();

        }
    }


    public interface OnViewClickListener {
        void onViewClick(String title, int id);
    }

    private void checkMyPermissions() {
        // Request code 4 must match the case in onRequestPermissionsResult. With access already
        // granted, or below Marshmallow, the GPS fix is read at once.
        if (MyPermission.getInstance().isMarshMallow() && !MyPermission.getInstance().canAccessLocation(getActivity())) {

            requestPermissions(MyPermission.LOCATION_PERMS, 4);

        } else {

            checkLocationSetting();

        }

    }

    public void checkLocationSetting() {


        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        // Proceeds when either fine or coarse location is granted.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // getLastKnownLocation returns null when the GPS provider has no cached fix, and that null
        // replaces any earlier fix.
        BaseFragment.myLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 4: {
                // Reads the GPS fix after the user answers, if access was granted. A denial is not
                // asked again here.
                checkLocationSetting();
            }
        }

    }

    public void showPermissionDialog() {

        // Uses the app theme with a transparent background and no dimming behind it; its OK button
        // starts the permission check before it closes the dialog.
        final Dialog dialog = new Dialog(getActivity(), R.style.AppTheme);
        dialog.setContentView(R.layout.dialog_show_permission);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        View done = dialog.findViewById(R.id.btnOk);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkMyPermissions();
                dialog.dismiss();

            }
        });
    }

    /**
     * When Utils.getLocationDailog returns false, the permission check always runs. When it
     * returns true, the check runs only if coarse access is already granted.
     */
    public void EnableLocationPermission() {
        if (!Utils.getLocationDailog(getActivity())) {
            checkMyPermissions();
        } else {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                checkMyPermissions();
            }
        }

    }
}
