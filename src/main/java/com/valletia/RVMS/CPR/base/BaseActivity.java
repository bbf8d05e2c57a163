package com.valletia.RVMS.CPR.base;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valletia.RVMS.CPR.communication.DoInBackground;
import com.valletia.RVMS.CPR.constants.Globals;
import com.valletia.RVMS.CPR.fragments.SpinnerFragment;
import com.valletia.RVMS.CPR.interfaces.OnDateSet;
import com.valletia.RVMS.CPR.modelentities.SpinnerObject;
import com.valletia.RVMS.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Base for every screen. onCreate sets the layout from getLayoutResourceId and then runs
 * initializeControls, attachListeners and initializeData in that order. Request results come back
 * through onPostExecution.
 */
public abstract class BaseActivity extends AppCompatActivity implements DoInBackground.OnPostExecutionListener {

    /**
     * Last known fix, read in onCreate (and by checkLocationSetting) when location permission is
     * granted; null otherwise.
     */
    protected Location myLocation;
    /**
     * The IMEI cannot be read on current Android versions, so this is the ANDROID_ID, or "".
     */
    protected String DEVICE_IMEI = "";
    private Calendar dateOfBirthCalendar;

    protected abstract int getLayoutResourceId();

    protected abstract void initializeControls();

    protected abstract void initializeData();

    protected abstract void attachListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());

        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        DEVICE_IMEI = androidId != null ? androidId : "";
        checkLocationSetting();

        initializeControls();
        attachListeners();
        initializeData();
    }

    public void callGetMethod(String url, int requestCode) {
        new DoInBackground(this, requestCode, url, DoInBackground.MethodType.GET, new JSONObject(), "", false, this).execute();
    }

    protected void callPostMethod(String url, int requestCode, JSONObject jsonObject) {
        new DoInBackground(this, requestCode, url, DoInBackground.MethodType.POST, jsonObject, "", false, this).execute();
    }

    /**
     * Shows the fragment in R.id.container. clearBackStack pops every stacked entry first;
     * addBackStack puts this transaction on the back stack under the tag.
     */
    public void replaceFragment(Fragment fragment, boolean animate, boolean addBackStack, boolean clearBackStack, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (clearBackStack) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        }
        transaction.replace(R.id.container, fragment, tag);
        if (addBackStack) {
            transaction.addToBackStack(tag);
        }
        // Replies can arrive after the state was saved; committing then must not crash.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Reads the last known fix (GPS, else network) when a location permission is granted. A
     * missing fix does not overwrite one already held.
     */
    public void checkLocationSetting() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        Location location = null;
        try {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (location != null) {
            myLocation = location;
        }
    }

    protected String getSystemDate() {
        SimpleDateFormat sdf = new SimpleDateFormat(Globals.WEB_DATE_FORMAT1, Locale.ENGLISH);
        return sdf.format(Calendar.getInstance().getTime());
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Opens the picker for the list. The picked row's title goes into the text view and its ID (the
     * row index) goes to onViewClick with the header key. selectedId preselects that row when it is
     * a valid index.
     */
    protected void loadSpinner(final String headerKey, ArrayList<SpinnerObject> objects, final TextView textView, int selectedId, final OnViewClickListener onViewClickListener) {
        SpinnerFragment fragment = new SpinnerFragment(this, headerKey, "", getString(R.string.ok), getString(R.string.cancel), true, objects, new SpinnerFragment.onSpinnerClick() {
            @Override
            public void onSingleClick(String alertTag, SpinnerObject object) {
                textView.setText(object.getTitle());
                textView.setError(null);
                if (onViewClickListener != null) {
                    onViewClickListener.onViewClick(headerKey, object.getID());
                }
            }

            @Override
            public void onMultipleClick(String alertTag, ArrayList<SpinnerObject> objects) {

            }
        });
        fragment.setSelectedItemPosition(selectedId);
        fragment.show(getSupportFragmentManager(), "");
    }

    /**
     * IDs are list positions, built by BaseFragment.getListData.
     */
    protected ArrayList<SpinnerObject> getListData(List<String> list) {
        return BaseFragment.getListData(list);
    }

    /**
     * Sets up the date picker's calendar: it opens on today.
     */
    protected void dateCalculation() {
        dateOfBirthCalendar = Calendar.getInstance();
    }

    /**
     * Date-of-birth picker (no future dates). On a pick the listener gets
     * (day, age in whole years, month 1-12, year, date as Globals.DOB_FORMAT_1, requestCode), all
     * but the request code as strings.
     */
    protected void showDatePickerDialog(final int requestCode, final OnDateSet onDateSet) {
        if (dateOfBirthCalendar == null) {
            dateCalculation();
        }
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                dateOfBirthCalendar.set(year, month, dayOfMonth);
                Calendar today = Calendar.getInstance();
                int age = today.get(Calendar.YEAR) - year;
                if (today.get(Calendar.MONTH) < month
                        || (today.get(Calendar.MONTH) == month && today.get(Calendar.DAY_OF_MONTH) < dayOfMonth)) {
                    age--;
                }
                String date = new SimpleDateFormat(Globals.DOB_FORMAT_1, Locale.ENGLISH).format(dateOfBirthCalendar.getTime());
                onDateSet.onDateSet(String.valueOf(dayOfMonth), String.valueOf(age), String.valueOf(month + 1),
                        String.valueOf(year), date, requestCode);
            }
        }, dateOfBirthCalendar.get(Calendar.YEAR), dateOfBirthCalendar.get(Calendar.MONTH), dateOfBirthCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * True when the text is not a mobile number (Globals.MOBILE_PATTERN: 10 to 15 digits).
     */
    protected boolean isMobileEmpty(EditText editText) {
        return !editText.getText().toString().trim().matches(Globals.MOBILE_PATTERN);
    }

    /**
     * True when the CNIC is invalid. A CNIC is 13 digits; dashes (12345-1234567-1) are allowed.
     * Empty is accepted: Register checks the field even while it is hidden for applicants under
     * 18, who have no CNIC.
     */
    protected boolean isCNICEmpty(String cnic) {
        String value = cnic == null ? "" : cnic.trim();
        if (value.isEmpty()) {
            return false;
        }
        return !value.replace("-", "").matches("\\d{13}");
    }

    public interface OnViewClickListener {
        void onViewClick(String title, int id);
    }
}
