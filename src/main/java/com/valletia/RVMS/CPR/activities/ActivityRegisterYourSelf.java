/*
 * Runs a volunteer self-registration form. On start it fetches a master data set over the network
 * and keeps it once the server reports success; the province, division, district, tehsil,
 * education, occupation, blood group, relation and institute pickers are built from that data.
 * Each picker fills the shared spinnerObjects list, and the choice comes back through onViewClick,
 * which parses the stored id and, for province, division and district, filters the next level and
 * blanks the fields below it. On register, the form is validated, copied into a
 * RegistrationFormObject, turned into JSON and posted. onPostExecution tells the two server
 * replies apart by request code.
 */
package com.valletia.RVMS.CPR.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valletia.RVMS.CPR.base.BaseActivity;
import com.valletia.RVMS.CPR.communication.NetworkUtil;
import com.valletia.RVMS.CPR.constants.Globals;
import com.valletia.RVMS.CPR.interfaces.OnDateSet;
import com.valletia.RVMS.CPR.interfaces.OnDialogButtonClickListener;
import com.valletia.RVMS.CPR.modelentities.SchoolTypeModel;
import com.valletia.RVMS.CPR.modelentities.SpinnerObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.DistrictObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.DivisionObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.MessageMainObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.RegistrationFormObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.TehsilObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.VolunteerMasterObject;
import com.valletia.RVMS.CPR.utils.Dialogs;
import com.valletia.RVMS.CPR.utils.Utils;
import com.valletia.RVMS.Keys;
import com.valletia.RVMS.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements five callback interfaces so that dialog buttons, view clicks, radio changes, picker
 * selections and date picks all land in this one activity.
 */
public class ActivityRegisterYourSelf extends BaseActivity implements OnDialogButtonClickListener,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        BaseActivity.OnViewClickListener, OnDateSet {

    private ViewGroup mainLayout;
    private Button btnRegister;
    private TextView etDob, etTehsil, etEducation, etOccupation, etInstituteType,
            etProvince, etDivision, etDistrict, tvInstituteType, tvCnic,
            tvUniversity, etRelation, etBloodGroup, etGender;
    private EditText etFatherName, etPassword;
    private EditText etDisabilityProvideDetails, etTrainingProvideDetails, etName;
    private EditText etContact, etAddress, etEmailID, etRetypePassword;
    private EditText etCNIC;
    private RadioGroup rgDisability, rgTraining;
    private Spinner spInstituteType;
    /**
     * Rebuilt from scratch on every register press by saveDataInModel, so it never carries values
     * over from an earlier attempt.
     */
    private RegistrationFormObject registrationFormObject;
    /**
     * Set only from the date picker; at 18 or more the CNIC field and its label are shown.
     */
    private int age;
    /**
     * Passwords shorter than this fail validation; for example "abc12" has length 5 and is
     * rejected.
     */
    private int MIN_PASSWORD_LENGTH = 6;
    /**
     * Every selection id starts at -1 to mean nothing chosen, and is replaced by the server id
     * parsed from the picker entry; saveDataInModel sends these as strings, so an unpicked value
     * goes out as "-1", except blood group, which is sent as an empty string.
     */
    private int instituteId = -1;
    private int genderId = -1;
    private int districtId = -1;
    private int tehsilId = -1;
    private int educationId = -1;
    private int bloodGroupId = -1;
    private int occupationId = -1;
    private int relationId = -1;
    private int provinceId = -1;
    private int divisionId = -1;


    /**
     * Null until a master data reply with a true status arrives; the pickers built from it check
     * for null before opening.
     */
    private VolunteerMasterObject volunteerMasterObject;
    private EditText etUniversity, etEmergencyName, etEmergencyContact, etEmergencyAddress;
    /**
     * Stays 0.0 when no location is known at start, in which case "0.0" is posted for both
     * coordinates.
     */
    private double longitude;
    private double latitude;
    /**
     * Filtered subsets of the master data, assigned only when the parent level is picked; they
     * stay null until then, and the text checks in onClick keep a child picker closed while its
     * parent field is still empty.
     */
    private ArrayList<TehsilObject> tehsils;
    private ArrayList<DivisionObject> division;
    private ArrayList<DistrictObject> district;
    /**
     * Copied from the master data reply and used only by instituteSpinner.
     */
    private ArrayList<SchoolTypeModel> schoolType;
    /**
     * "Y" or "N" flags sent with the form, kept in step with the booleans below, which decide
     * whether the matching details field must be filled.
     */
    private String disability = "N";
    private String training = "N";
    private boolean isDisability = false;
    private boolean isTraining = false;
    /**
     * One list shared by every picker: each *Spinner method clears and refills it, so a position
     * reported to onViewClick always indexes the entries of the picker opened most recently.
     */
    private ArrayList<SpinnerObject> spinnerObjects = new ArrayList<>();
    @Override
    protected void initializeControls() {
        spInstituteType = findViewById(R.id.sp_institute_type);
        mainLayout = findViewById(R.id.mainlayout);
        etDob = findViewById(R.id.etDob);
        etCNIC = findViewById(R.id.etCNIC);
        tvCnic = findViewById(R.id.tv_cnic);
        etName = findViewById(R.id.etName);
        etTehsil = findViewById(R.id.etTehsil);
        etProvince = findViewById(R.id.etProvince);
        etDivision = findViewById(R.id.etDivision);
        etGender = findViewById(R.id.etGender);
        etContact = findViewById(R.id.etContact);
        etAddress = findViewById(R.id.etAddress);
        etEmailID = findViewById(R.id.etEmailID);
        etRelation = findViewById(R.id.etRelation);
        etPassword = findViewById(R.id.etPassword);
        btnRegister = findViewById(R.id.btnRegister);
        etDistrict = findViewById(R.id.etDistrict);
        rgTraining = findViewById(R.id.rgTraining);
        etEducation = findViewById(R.id.et_education);
        etUniversity = findViewById(R.id.etUniversity);
        tvUniversity = findViewById(R.id.tvUniversity);
        tvInstituteType = findViewById(R.id.tv_institute_type);
        etBloodGroup = findViewById(R.id.etBloodGroup);
        etFatherName = findViewById(R.id.etFatherName);
        etOccupation = findViewById(R.id.etOccupation);
        rgDisability = findViewById(R.id.rgDisability);
        etEmergencyName = findViewById(R.id.etEmergencyName);
        etInstituteType = findViewById(R.id.et_institute_type);
        etRetypePassword = findViewById(R.id.etRetypePassword);
        etEmergencyContact = findViewById(R.id.etEmergencyContact);
        etEmergencyAddress = findViewById(R.id.etEmergencyAddress);
        etTrainingProvideDetails = findViewById(R.id.etTrainingProvideDetails);
        etDisabilityProvideDetails = findViewById(R.id.etDisabilityProvideDetails);

    }

    @Override
    protected int getLayoutResourceId() {
        // Layout whose view ids are looked up in initializeControls.
        return R.layout.fragment_register_your_self_layout;
    }

    @Override
    protected void attachListeners() {
        // The picker fields are TextViews that open lists on tap rather than taking typed input;
        // all of them, plus the register button, go to onClick.
        etDob.setOnClickListener(this);
        etTehsil.setOnClickListener(this);
        etProvince.setOnClickListener(this);
        etDivision.setOnClickListener(this);
        etGender.setOnClickListener(this);
        etRelation.setOnClickListener(this);
        etDistrict.setOnClickListener(this);
        etEducation.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        etBloodGroup.setOnClickListener(this);
        etOccupation.setOnClickListener(this);
        etInstituteType.setOnClickListener(this);
        // Both radio groups share one handler, which tells them apart by the id of the checked
        // button, not by the group.
        rgTraining.setOnCheckedChangeListener(this);
        rgDisability.setOnCheckedChangeListener(this);


    }

    @Override
    protected void initializeData() {
        dateCalculation();

        // The location is read once here; if it is not known yet, the coordinates stay at 0.0 for
        // the rest of the screen.
        if (myLocation != null) {
            longitude = myLocation.getLongitude();
            latitude = myLocation.getLatitude();
        }

        // region get volunteer Master data
        if (NetworkUtil.isNetworkAvailable(this)) {
            // Request code 100 is not checked by name anywhere; onPostExecution parses every reply
            // whose code is not the registration code as master data.
            callGetMethod(Keys.readUrl() + Globals.APIs.ParamKeys.volunteer_master, 100);

        } else {
            // Without a network the master data is never requested, so the pickers that check
            // volunteerMasterObject stay closed.
            Dialogs.showDialog(getResources().getString(R.string.no_internet_connect),
                    getString(R.string.app_name), this, true, false, getString(R.string.ok), "", true);
        }

    }

    @Override
    public void onDialogPositiveButtonClick(int requestCode) {
        // Request code 1 comes from the success alert after registration and from the alert for a
        // failed master data reply; in both cases OK goes to the login screen and closes this one.
        if (requestCode == 1) {
            startActivity(new Intent(ActivityRegisterYourSelf.this, ActivityLogin.class));
            finish();
        }
    }

    @Override
    public void onDialogNegativeButtonClick(int requestCode) {

    }

    @Override
    public void onPostExecution(String response, int requestCode) {
        // The button is disabled just before the registration post, so it is re-enabled on every
        // reply, including errors and empty bodies.
        btnRegister.setEnabled(true);
        if (response != null && response.length() > 0) {
            // A body starting with "<" is markup rather than JSON, so it is shown as text instead
            // of being handed to Gson, which would fail to parse it.
            if (response.startsWith("<")) {
                Dialogs.showDialog(response, getString(R.string.app_name), this, true, false,
                        getString(R.string.ok), "", false);
            } else if (Globals.RequestCodes.POST_REGESTRATION_REQUEST_CODE == requestCode) {
                Gson gson = new Gson();
                MessageMainObject messageMainObject = gson.fromJson(response, MessageMainObject.class);

                if (messageMainObject != null) {
                    // A success alert passes request code 1 so its OK button leads to login; a
                    // failure only shows the message and leaves the form open for another try.
                    if (messageMainObject.isStatus()) {
                        Dialogs.showAlert(this, messageMainObject.getMessage(), getString(R.string.ok), "", this, false, 1);
                    } else {
                        Dialogs.showDialog(messageMainObject.getMessage(), getString(R.string.app_name), this, true, false,
                                getString(R.string.ok), "", false);

                    }
                }
            } else {
                Gson gson = new Gson();
                // Any other request code is taken as the master data reply.
                VolunteerMasterObject masterObject = gson.fromJson(response, VolunteerMasterObject.class);
                if (masterObject != null) {
                    if (masterObject.isStatus()) {
                        // The master data is kept only when its status is true, so a failed reply
                        // leaves the pickers closed.
                        volunteerMasterObject = masterObject;
                        schoolType = masterObject.getSchoolType();
                        ImageView iv = new ImageView(this);
                        iv.setImageResource(R.drawable.auth);
                        // Converts 500 by 300 density-independent pixels to real pixels for the
                        // image size; on a screen with density 2.0 this gives 1000 by 600 pixels.
                        int px500 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500,
                                this.getResources().getDisplayMetrics());
                        int px300 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300,
                                this.getResources().getDisplayMetrics());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px500, px300);
                        iv.setLayoutParams(params);
                        Dialogs.showImageDialog(iv, "", "", this
                                , true, false, getString(R.string.accept_ur), "", false, false);

                    } else {
                        // This alert carries request code 1, so dismissing it with OK sends the
                        // user to login.
                        Dialogs.showAlert(this, masterObject.getMessage(), getString(R.string.ok), "", ActivityRegisterYourSelf.this, 1);
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Each picker passes its title, its entry list, its text field and the currently selected
        // id to loadSpinner; the title later comes back to onViewClick as the category.
        switch (v.getId()) {
            case R.id.etDob:
                showDatePickerDialog(Globals.RequestCodes.DATE_OF_BIRTH_REQUEST_CODE, this);
                break;

            case R.id.etProvince:
                // The pickers built from the master data open nothing until it has loaded.
                if (volunteerMasterObject != null)
                    loadSpinner(getResources().getString(R.string.province), provinceSpinner(), etProvince, provinceId, this);
                break;
            case R.id.etTehsil:
                // The tehsil list is assigned only when a district is picked, and picking a higher
                // level blanks this text, so an empty district field means there is no current
                // tehsil list to show.
                if (etDistrict.getText().toString().isEmpty())
                    Toast.makeText(this, "Please Select District First!", Toast.LENGTH_SHORT).show();
                else
                    loadSpinner(getResources().getString(R.string.tehsil), tehsilsSpinner(), etTehsil, tehsilId, this);
                break;
            case R.id.etDistrict:
                if (etDivision.getText().toString().isEmpty())
                    Toast.makeText(this, "Please Select Division First!", Toast.LENGTH_SHORT).show();
                else
                    loadSpinner(getResources().getString(R.string.district), districtsSpinner(), etDistrict, districtId, this);
                break;
            case R.id.etDivision:
                if (etProvince.getText().toString().isEmpty())
                    Toast.makeText(this, "Please Select Province First!", Toast.LENGTH_SHORT).show();
                else
                    loadSpinner(getResources().getString(R.string.division), divisionSpinner(), etDivision, divisionId, this);
                break;
            case R.id.etGender:
                // Gender options come from a string array resource, not from the master data, so
                // this picker works even before the server replies.
                loadSpinner(getResources().getString(R.string.gender),
                        getListData(Arrays.asList(getResources().getStringArray(R.array.GENDER))), etGender, genderId, this);
                break;
            case R.id.etBloodGroup:
                if (volunteerMasterObject != null)
                    loadSpinner(getResources().getString(R.string.blood_group), bloodGroupSpinner(), etBloodGroup, bloodGroupId, this);

                break;
            case R.id.etRelation:
                if (volunteerMasterObject != null)
                    loadSpinner(getResources().getString(R.string.relation), relationSpinner(), etRelation, relationId, this);
                break;
            case R.id.etOccupation:
                if (volunteerMasterObject != null)
                    loadSpinner(getResources().getString(R.string.occupation), occupationSpinner(), etOccupation, occupationId, this);
                break;
            case R.id.et_education:
                if (volunteerMasterObject != null)
                    loadSpinner(getResources().getString(R.string.education), educationSpinner(), etEducation, educationId, this);
                break;
            case R.id.et_institute_type:
                if (volunteerMasterObject != null)
                    loadSpinner(getResources().getString(R.string.institute_type), instituteSpinner(), etInstituteType, instituteId, this);

                break;
            case R.id.btnRegister:
                // Registration runs only when every validation rule passes; the model is then
                // filled from the fields and the current ids.
                if (isValidateForm()) {
                    saveDataInModel();
                    createJsonObject(registrationFormObject);

                    // With no network nothing is sent and the button stays enabled.
                    if (NetworkUtil.isNetworkAvailable(this)) {
                        // Disabled so that repeated taps cannot post the form again before
                        // onPostExecution re-enables it.
                        btnRegister.setEnabled(false);
                        callPostMethod(Keys.readUrl() + Globals.APIs.ParamKeys.volunteer_registration, Globals.RequestCodes.POST_REGESTRATION_REQUEST_CODE, createJsonObject(registrationFormObject));
                    }
                }
                break;

        }

    }

    /**
     * Gson serializes the model by its field names, and the text is parsed back into a JSONObject
     * for callPostMethod; if parsing throws, the empty object created first is returned.
     */
    private JSONObject createJsonObject(RegistrationFormObject registrationFormObject) {
        Gson gson = new Gson();
        String json = gson.toJson(registrationFormObject);
        JSONObject jObject = new JSONObject();
        try {
            jObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jObject;

    }


    @Override
    public void onViewClick(String parentCategory, int position) {

        if (parentCategory.equalsIgnoreCase(getResources().getString(R.string.district))) {
            // Stores the district id and filters its tehsils in one expression, then blanks the
            // tehsil text so a tehsil from an earlier district is not left on screen.
            tehsils = getTehsilDataById(districtId = Integer.parseInt(spinnerObjects.get(position).getTitleAr()));
            etTehsil.setText("");
        }

        if (parentCategory.equalsIgnoreCase(getResources().getString(R.string.tehsil))) {
            tehsilId = Integer.parseInt(spinnerObjects.get(position).getTitleAr());
        }


        // Choosing a province filters its divisions and blanks the division, district and tehsil
        // text, since those earlier choices may belong to another province.
        if (parentCategory.equalsIgnoreCase(getResources().getString(R.string.province))) {
            division = getDivisionDataById(provinceId = Integer.parseInt(spinnerObjects.get(position).getTitleAr()));
            etDivision.setText("");
            etDistrict.setText("");
            etTehsil.setText("");
        }

        if (parentCategory.equalsIgnoreCase(getResources().getString(R.string.division))) {
            // Choosing a division filters its districts and blanks the two levels below it.
            district = getDistrictDataById(divisionId = Integer.parseInt(spinnerObjects.get(position).getTitleAr()));
            etDistrict.setText("");
            etTehsil.setText("");

        }

        if (parentCategory.equalsIgnoreCase(getResources().getString(R.string.education))) {
            educationId = Integer.parseInt(spinnerObjects.get(position).getTitleAr());
        }

        if (parentCategory.equalsIgnoreCase(getResources().getString(R.string.occupation))) {
            occupationId = Integer.parseInt(spinnerObjects.get(position).getTitleAr());
            // Occupation ids 6 and 1 show the institute type and university fields, and any other
            // id hides them; for example, picking id 6 shows the four views, and picking id 3
            // afterwards hides them again.
            if (occupationId == 6 || occupationId == 1) {
                etInstituteType.setVisibility(View.VISIBLE);
                tvUniversity.setVisibility(View.VISIBLE);
                etUniversity.setVisibility(View.VISIBLE);
                tvInstituteType.setVisibility(View.VISIBLE);
            } else {
                etInstituteType.setVisibility(View.GONE);
                tvUniversity.setVisibility(View.GONE);
                etUniversity.setVisibility(View.GONE);
                tvInstituteType.setVisibility(View.GONE);
            }
        }

        if (parentCategory.equalsIgnoreCase(getResources().getString(R.string.blood_group)))
            bloodGroupId = Integer.parseInt(spinnerObjects.get(position).getTitleAr());

        if (parentCategory.equalsIgnoreCase(getResources().getString(R.string.relation)))
            relationId = Integer.parseInt(spinnerObjects.get(position).getTitleAr());


        if (parentCategory.equalsIgnoreCase(getResources().getString(R.string.institute_type))) {
            instituteId = Integer.parseInt(spinnerObjects.get(position).getTitleAr());
        }


    }

    /**
     * Keeps the tehsils whose district_id text equals the id written as a decimal string, ignoring
     * case; for example id 12 matches "12" but not "012". The result is empty when nothing
     * matches.
     */
    private ArrayList<TehsilObject> getTehsilDataById(int id) {

        ArrayList<TehsilObject> tehsilObjectArrayList = new ArrayList<>();
        for (TehsilObject tehsilObject : volunteerMasterObject.getTehsil()) {
            if (tehsilObject.getDistrict_id().equalsIgnoreCase(String.valueOf(id))) {
                tehsilObjectArrayList.add(tehsilObject);
            }
        }
        return tehsilObjectArrayList;
    }

    /**
     * Same filter as the tehsil lookup, applied to divisions by their province_id.
     */
    private ArrayList<DivisionObject> getDivisionDataById(int id) {

        ArrayList<DivisionObject> divisionObjectArrayList = new ArrayList<>();
        for (DivisionObject divisionObject : volunteerMasterObject.getDivision_name()) {
            if (divisionObject.getProvince_id().equalsIgnoreCase(String.valueOf(id))) {
                divisionObjectArrayList.add(divisionObject);
            }
        }
        return divisionObjectArrayList;
    }

    /**
     * Same filter applied to districts by their division_id.
     */
    private ArrayList<DistrictObject> getDistrictDataById(int id) {

        ArrayList<DistrictObject> districtObjectArrayList = new ArrayList<>();
        for (DistrictObject districtObject : volunteerMasterObject.getDistrict()) {
            if (districtObject.getDivision_id().equalsIgnoreCase(String.valueOf(id)))
                districtObjectArrayList.add(districtObject);
        }
        return districtObjectArrayList;
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.rbDisabilityNo:
                isDisability = false;
                disability = "N";
                etDisabilityProvideDetails.setVisibility(View.GONE);
                break;
            case R.id.rbDisabilityYes:
                isDisability = true;
                disability = "Y";
                etDisabilityProvideDetails.setVisibility(View.VISIBLE);

                break;

            case R.id.rbTrainingNo:
                isTraining = false;
                training = "N";
                etTrainingProvideDetails.setVisibility(View.GONE);
                break;
            case R.id.rbTrainingYes:
                isTraining = true;
                training = "Y";
                etTrainingProvideDetails.setVisibility(View.VISIBLE);

                break;
        }

    }

    /**
     * Each entry stores its list position as ID, the display name as title, and the server id as a
     * string in titleAr, which onViewClick parses back; the shared list is cleared first so no
     * entries from another picker remain.
     */
    private ArrayList<SpinnerObject> provinceSpinner() {
        spinnerObjects.clear();
        for (int i = 0; i < volunteerMasterObject.getProvince_name().size(); i++) {
            SpinnerObject spinnerObject = new SpinnerObject();
            spinnerObject.setID(i);
            spinnerObject.setTitle(volunteerMasterObject.getProvince_name().get(i).getProvince_name());
            spinnerObject.setTitleAr(String.valueOf(volunteerMasterObject.getProvince_name().get(i).getId()));
            spinnerObjects.add(spinnerObject);
        }
        return spinnerObjects;
    }

    /**
     * Built from the divisions filtered for the chosen province, not from the full master data.
     */
    private ArrayList<SpinnerObject> divisionSpinner() {
        spinnerObjects.clear();
        for (int i = 0; i < division.size(); i++) {
            SpinnerObject spinnerObject = new SpinnerObject();
            spinnerObject.setID(i);
            spinnerObject.setTitle(division.get(i).getDivision_name());
            spinnerObject.setTitleAr(String.valueOf(division.get(i).getId()));
            spinnerObjects.add(spinnerObject);
        }
        return spinnerObjects;
    }

    /**
     * Built from the districts filtered for the chosen division.
     */
    private ArrayList<SpinnerObject> districtsSpinner() {
        spinnerObjects.clear();
        for (int i = 0; i < district.size(); i++) {
            SpinnerObject spinnerObject = new SpinnerObject();
            spinnerObject.setID(i);
            spinnerObject.setTitle(district.get(i).getDistrict_name());
            spinnerObject.setTitleAr(String.valueOf(district.get(i).getId()));
            spinnerObjects.add(spinnerObject);
        }
        return spinnerObjects;
    }

    /**
     * Built from the tehsils filtered for the chosen district.
     */
    private ArrayList<SpinnerObject> tehsilsSpinner() {
        spinnerObjects.clear();
        for (int i = 0; i < tehsils.size(); i++) {
            SpinnerObject spinnerObject = new SpinnerObject();
            spinnerObject.setID(i);
            spinnerObject.setTitle(tehsils.get(i).getTehsil_name());
            spinnerObject.setTitleAr(String.valueOf(tehsils.get(i).getId()));
            spinnerObjects.add(spinnerObject);
        }
        return spinnerObjects;
    }

    /**
     * The education, blood group, occupation and relation pickers below read the full master data
     * lists directly, in the same id-in-titleAr form.
     */
    private ArrayList<SpinnerObject> educationSpinner() {
        spinnerObjects.clear();
        for (int i = 0; i < volunteerMasterObject.getEducation().size(); i++) {
            SpinnerObject spinnerObject = new SpinnerObject();
            spinnerObject.setID(i);
            spinnerObject.setTitle(volunteerMasterObject.getEducation().get(i).getName());
            spinnerObject.setTitleAr(String.valueOf(volunteerMasterObject.getEducation().get(i).getId()));
            spinnerObjects.add(spinnerObject);
        }
        return spinnerObjects;
    }

    private ArrayList<SpinnerObject> bloodGroupSpinner() {
        spinnerObjects.clear();
        for (int i = 0; i < volunteerMasterObject.getBlood_group().size(); i++) {
            SpinnerObject spinnerObject = new SpinnerObject();
            spinnerObject.setID(i);
            spinnerObject.setTitle(volunteerMasterObject.getBlood_group().get(i).getName());
            spinnerObject.setTitleAr(String.valueOf(volunteerMasterObject.getBlood_group().get(i).getId()));
            spinnerObjects.add(spinnerObject);
        }
        return spinnerObjects;
    }

    private ArrayList<SpinnerObject> occupationSpinner() {
        spinnerObjects.clear();
        for (int i = 0; i < volunteerMasterObject.getOccupation().size(); i++) {
            SpinnerObject spinnerObject = new SpinnerObject();
            spinnerObject.setID(i);
            spinnerObject.setTitle(volunteerMasterObject.getOccupation().get(i).getName());
            spinnerObject.setTitleAr(String.valueOf(volunteerMasterObject.getOccupation().get(i).getId()));
            spinnerObjects.add(spinnerObject);
        }
        return spinnerObjects;
    }

    private ArrayList<SpinnerObject> relationSpinner() {
        spinnerObjects.clear();
        for (int i = 0; i < volunteerMasterObject.getRelation().size(); i++) {
            SpinnerObject spinnerObject = new SpinnerObject();
            spinnerObject.setID(i);
            spinnerObject.setTitle(volunteerMasterObject.getRelation().get(i).getName());
            spinnerObject.setTitleAr(String.valueOf(volunteerMasterObject.getRelation().get(i).getId()));
            spinnerObjects.add(spinnerObject);
        }
        return spinnerObjects;
    }

    /**
     * Reads the school types copied from the master data reply.
     */
    private ArrayList<SpinnerObject> instituteSpinner() {
        spinnerObjects.clear();
        for (int i = 0; i < schoolType.size(); i++) {
            SpinnerObject spinnerObject = new SpinnerObject();
            spinnerObject.setID(i);
            spinnerObject.setTitle(schoolType.get(i).getName());
            spinnerObject.setTitleAr(String.valueOf(schoolType.get(i).getId()));
            spinnerObjects.add(spinnerObject);
        }
        return spinnerObjects;
    }

    /**
     * Returns true when the text matches any entry of the GENDER array, ignoring case; for example
     * "male" matches an entry "Male".
     */
    private boolean isGenderAvailable(String gender) {
        boolean genderAvailable = false;
        List<String> genderTypes = Arrays.asList(getResources().getStringArray(R.array.GENDER));
        for (int i = 0; i < Arrays.asList(getResources().getStringArray(R.array.GENDER)).size(); i++) {
            if (gender.equalsIgnoreCase(genderTypes.get(i).toString())) {
                genderAvailable = true;
            }
        }

        return genderAvailable;
    }


    /**
     * Checks every rule without stopping at the first failure, so all bad fields get an error mark
     * at once; each failure also requests focus, so the last failing field in this order ends up
     * focused.
     */
    private boolean isValidateForm() {
        boolean isValid = true;
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            etName.setError(getResources().getString(R.string.please_fill));
            etName.requestFocus();
            isValid = false;
        }
        if (TextUtils.isEmpty(etFatherName.getText().toString().trim())) {
            etFatherName.setError(getResources().getString(R.string.please_fill));
            etFatherName.requestFocus();
            isValid = false;
        }

        // Identical trimmed name and father name are rejected with a toast; two empty fields also
        // match here, adding the toast to the empty-field errors.
        if (etName.getText().toString().trim().equals(etFatherName.getText().toString().trim())) {
            Toast.makeText(this,"Name and father Name must be different!!",Toast.LENGTH_SHORT).show();
            isValid = false;
        }

        if (TextUtils.isEmpty(etGender.getText().toString().trim())) {
            etGender.setError(getResources().getString(R.string.please_fill));
            etGender.requestFocus();
            isValid = false;
        }
        if (TextUtils.isEmpty(etEducation.getText().toString().trim())) {
            etEducation.setError(getResources().getString(R.string.please_fill));
            etEducation.requestFocus();
            isValid = false;
        }
        if (TextUtils.isEmpty(etEmergencyName.getText().toString().trim())) {
            etEmergencyName.setError(getResources().getString(R.string.please_fill));
            etEmergencyName.requestFocus();
            isValid = false;
        }
        if (TextUtils.isEmpty(etEmergencyAddress.getText().toString().trim())) {
            etEmergencyAddress.setError(getResources().getString(R.string.please_fill));
            etEmergencyAddress.requestFocus();
            isValid = false;
        }
        if (isMobileEmpty(etContact)) {
            etContact.setError(getResources().getString(R.string.please_fill));
            etContact.requestFocus();
            isValid = false;
        }

        if (isMobileEmpty(etEmergencyContact)) {
            etEmergencyContact.setError(getResources().getString(R.string.please_fill));
            etEmergencyContact.requestFocus();
            isValid = false;
        }


        if (isCNICEmpty(etCNIC.getText().toString())) {
            etCNIC.setError(getResources().getString(R.string.please_fill));
            etCNIC.requestFocus();
            isValid = false;
        }
        if (TextUtils.isEmpty(etDob.getText().toString())) {
            etDob.setError(getResources().getString(R.string.please_fill));
            etDob.requestFocus();
            isValid = false;
        }

        // A university or college name is required only for occupation id 6.
        if (occupationId == 6) {
            if (TextUtils.isEmpty(etUniversity.getText().toString())) {
                etUniversity.setError(getResources().getString(R.string.please_fill));
                etUniversity.requestFocus();
                isValid = false;
            }
        }


        // Any text that Utils.isValidEmail rejects gets the generic fill message, including an
        // empty field.
        if (!Utils.isValidEmail(etEmailID.getText().toString())) {
            etEmailID.setError(getResources().getString(R.string.please_fill));
            etEmailID.requestFocus();
            isValid = false;
        }

        if (TextUtils.isEmpty(etPassword.getText().toString())) {
            etPassword.setError(getResources().getString(R.string.please_fill));
            etPassword.requestFocus();
            isValid = false;
        }
        // An empty password also fails this length check, so its error text is replaced by the
        // length message; for example "abc" has length 3, below 6, and fails.
        if (etPassword.getText().toString().length() < MIN_PASSWORD_LENGTH) {
            etPassword.setError(getResources().getString(R.string.password_length_error));
            etPassword.requestFocus();
            isValid = false;

        }
        // A mismatch with the retyped password is marked on the password field, replacing any
        // earlier password error.
        if (!etPassword.getText().toString().equals(etRetypePassword.getText().toString())) {
            etPassword.setError(getResources().getString(R.string.password_and_retype_password));
            etPassword.requestFocus();
            isValid = false;

        }

        if (TextUtils.isEmpty(etAddress.getText().toString())) {
            etAddress.setError(getResources().getString(R.string.please_fill));
            etAddress.requestFocus();
            isValid = false;
        }
        if (TextUtils.isEmpty(etDistrict.getText().toString())) {
            etDistrict.setError(getResources().getString(R.string.please_fill));
            etAddress.requestFocus();
            isValid = false;
        }

        if (TextUtils.isEmpty(etDistrict.getText().toString())) {
            etDistrict.setError(getResources().getString(R.string.please_fill));
            etDistrict.requestFocus();
            isValid = false;
        }
        if (TextUtils.isEmpty(etTehsil.getText().toString())) {
            etTehsil.setError(getResources().getString(R.string.please_fill));
            etTehsil.requestFocus();
            isValid = false;
        }
        if (TextUtils.isEmpty(etOccupation.getText().toString())) {
            etOccupation.setError(getResources().getString(R.string.please_fill));
            etOccupation.requestFocus();
            isValid = false;
        }
        if (TextUtils.isEmpty(etRelation.getText().toString())) {
            etRelation.setError(getResources().getString(R.string.please_fill));
            etRelation.requestFocus();
            isValid = false;
        }
        // The details fields are required only while Yes is selected in their radio group.
        if (isTraining) {
            if (TextUtils.isEmpty(etTrainingProvideDetails.getText().toString())) {
                etTrainingProvideDetails.setError(getResources().getString(R.string.please_fill));
                etTrainingProvideDetails.requestFocus();
                isValid = false;
            }
        }
        if (isDisability) {
            if (TextUtils.isEmpty(etDisabilityProvideDetails.getText().toString())) {
                etDisabilityProvideDetails.setError(getResources().getString(R.string.please_fill));
                etDisabilityProvideDetails.requestFocus();
                isValid = false;
            }
        }



        return isValid;
    }

    /**
     * Copies the field text and the selected ids into a new RegistrationFormObject.
     */
    private void saveDataInModel() {
        Calendar c = Calendar.getInstance();
        registrationFormObject = new RegistrationFormObject();
        registrationFormObject.setTehsil(String.valueOf(tehsilId));
        // Institute type and university are sent only for occupation ids 6 and 1, matching when
        // onViewClick shows those fields; for any other occupation both are sent as empty strings.
        if(occupationId==6||occupationId==1){
            registrationFormObject.setSchool_type_id(String.valueOf(instituteId));
            registrationFormObject.setUniversity_college(etUniversity.getText().toString());
        }else {
            registrationFormObject.setSchool_type_id("");
            registrationFormObject.setUniversity_college("");
        }
        registrationFormObject.setDivision(String.valueOf(divisionId));
        registrationFormObject.setProvince(String.valueOf(provinceId));
        registrationFormObject.setName(etName.getText().toString());
        registrationFormObject.setCNIC(etCNIC.getText().toString());

        // When the gender text matches no entry of the array, a toast is shown and the method
        // returns, leaving the fields set below unset in this object.
        if (!isGenderAvailable(etGender.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Please Select Correct Gender!!", Toast.LENGTH_SHORT).show();
            return;
        }
        registrationFormObject.setGender(etGender.getText().toString());
        registrationFormObject.setEmail(etEmailID.getText().toString());
        registrationFormObject.setDistrict(String.valueOf(districtId));
        registrationFormObject.setEducation(String.valueOf(educationId));
        registrationFormObject.setDateOfBirth(etDob.getText().toString());
        registrationFormObject.setAddress(etAddress.getText().toString());
        registrationFormObject.setPassword(etPassword.getText().toString());
        registrationFormObject.setContactNo(etContact.getText().toString());
        registrationFormObject.setFatherName(etFatherName.getText().toString());
        // Blood group is optional: -1 means none was picked and is sent as an empty string instead
        // of "-1".
        if(bloodGroupId==-1)
            registrationFormObject.setBlood_group("");
        else
            registrationFormObject.setBlood_group(String.valueOf(bloodGroupId));

        registrationFormObject.setImei(DEVICE_IMEI);
        registrationFormObject.setPreviousTraining(training);
        registrationFormObject.setHaveAnyDisability(disability);
        registrationFormObject.setAppVersion("1.0.5");
        registrationFormObject.setOccupation(String.valueOf(occupationId));
        registrationFormObject.setEmergencyRelation(String.valueOf(relationId));
        registrationFormObject.setEmergencyRelation(String.valueOf(relationId));
        registrationFormObject.setEmergencyName(etEmergencyName.getText().toString());
        registrationFormObject.setEmergencyContact(etEmergencyContact.getText().toString());
        registrationFormObject.setEmergencyAddress(etEmergencyAddress.getText().toString());
        registrationFormObject.setPreviousTrainingDetails(etTrainingProvideDetails.getText().toString());
        registrationFormObject.setHaveAnyDisabilityDetails(etDisabilityProvideDetails.getText().toString());
        // Coordinates are sent as decimal strings, "0.0" when no location was known at start.
        registrationFormObject.setLat(String.valueOf(latitude));
        registrationFormObject.setLng(String.valueOf(longitude));

        // The creation time is the moment of this call, formatted with WEB_DATE_FORMAT1.
        registrationFormObject.setDateCreated(Utils.getDate(c.getTimeInMillis(), Globals.WEB_DATE_FORMAT1));
    }


    @Override
    public void onDateSet(String day, String age, String month, String year, String date, int requestCode) {

        if (requestCode == Globals.RequestCodes.DATE_OF_BIRTH_REQUEST_CODE) {
            this.age = Integer.parseInt(age);
            etDob.setText(date);

            if (this.age >= 18) {
                tvCnic.setVisibility(View.VISIBLE);
                etCNIC.setVisibility(View.VISIBLE);

            } else {
                tvCnic.setVisibility(View.GONE);
                etCNIC.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Walks the view tree depth-first and stops at the first empty EditText, showing a toast built
     * from its hint and returning false; a false value passed in is returned at once, which lets
     * the recursion stop early.
     */
    public Boolean validateForms(ViewGroup mainLayout, Boolean formIsValid) {
        if (!formIsValid) {
            return formIsValid;
        }

        if (mainLayout.getChildCount() > 0) {
            for (int index = 0; index < mainLayout.getChildCount(); index++) {
                View controlView = mainLayout.getChildAt(index);
                EditText editText = controlView instanceof EditText ? (EditText) controlView : null;
                ViewGroup viewGroup = controlView instanceof ViewGroup ? (ViewGroup) controlView : null;
                if (editText != null) {
                    if (editText.getText().toString().isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Please enter a valid value for " + editText.getHint().toString(), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else if (viewGroup != null) {
                    // The result of each nested group is carried into the next loop step, so one
                    // empty field deep in the tree stops further checks of the group's remaining
                    // children.
                    formIsValid = validateForms(viewGroup, formIsValid);
                }
            }
        }
        return formIsValid;
    }


}
