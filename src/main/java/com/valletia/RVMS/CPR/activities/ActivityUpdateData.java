/*
 * Lets a signed-in volunteer edit and resubmit their profile. initializeControls fills the form
 * from the profile stored in preferences, and initializeData requests the master lists. When the
 * master data arrives, onPostExecution matches the stored ids against it to fill the location,
 * education and occupation fields and to build the division, district and tehsil lists. A tap on a
 * picker field builds the shared spinnerObjects list, and onViewClick reads the chosen id back
 * from it by position. Submitting validates the form, copies fields and ids into
 * updateProfileModel, serializes it to JSON and posts it; the reply either opens ActivityMain or
 * shows the server's message.
 */
package com.valletia.RVMS.CPR.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valletia.RVMS.CPR.base.BaseActivity;
import com.valletia.RVMS.CPR.communication.NetworkUtil;
import com.valletia.RVMS.CPR.constants.Globals;
import com.valletia.RVMS.CPR.interfaces.OnDateSet;
import com.valletia.RVMS.CPR.interfaces.OnDialogButtonClickListener;
import com.valletia.RVMS.CPR.modelentities.SISUserProfileModel;
import com.valletia.RVMS.CPR.modelentities.SpinnerObject;
import com.valletia.RVMS.CPR.modelentities.UpdateProfileModel;
import com.valletia.RVMS.CPR.modelentities.rvms_models.DistrictObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.DivisionObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.MessageMainObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.TehsilObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.VolunteerMasterObject;
import com.valletia.RVMS.CPR.utils.Dialogs;
import com.valletia.RVMS.CPR.utils.Utils;
import com.valletia.RVMS.Keys;
import com.valletia.RVMS.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself for field taps, radio changes, picker choices, dialog buttons and
 * date picks, so all of those callbacks read and write the same id, flag and list fields declared
 * below.
 */
public class ActivityUpdateData extends BaseActivity implements OnDialogButtonClickListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, BaseActivity.OnViewClickListener, OnDateSet {
    private EditText etDob;
    private EditText etCNIC;
    private TextView tvUniversity;
    private EditText etUniversity;
    private EditText etName;
    private EditText etTehsil;
    private EditText etProvince;
    private EditText etDivision;
    private EditText etInstituteType;
    private EditText etGender;
    private EditText etContact;
    private EditText etEmailID;
    private EditText etAddress;
    private EditText etPassword;
    private EditText etRelation;
    private Button btnUpdate;
    private EditText etDistrict;
    private RadioGroup rgTraining;
    private EditText etEducation;
    private EditText etBloodGroup;
    private EditText etFatherName;
    private EditText etOccupation;
    private RadioGroup rgDisability;
    private EditText etEmergencyName;
    private EditText etRetypePassword;
    private EditText etEmergencyContact;
    private EditText etEmergencyAddress;
    private EditText etTrainingProvideDetails;
    private EditText etDisabilityProvideDetails;
    private Spinner spInstituteType;

    /**
     * Each id holds the numeric id of the item taken from the master data, with -1 meaning none
     * resolved or chosen yet. genderId and instituteId are passed to their pickers, but no branch
     * of onViewClick ever changes them.
     */
    private int instituteId = -1;
    private int genderId = -1;
    private int provinceId = -1;
    private int divisionId = -1;
    private int districtId = -1;
    private int tehsilId = -1;
    private int educationId = -1;
    private int bloodGroupId = -1;
    private int occupationId = -1;
    private int relationId = -1;

    /**
     * These strings go to the server as "Y" or "N". onCheckedChanged keeps each one in step with
     * its boolean, and isValidateForm uses the boolean to decide whether the matching details
     * field is required.
     */
    private String disability = "N";
    private String training = "N";
    private boolean isDisability = false;
    private boolean isTraining = false;

    /**
     * One model instance is reused across submits, and saveDataInModel rewrites it just before
     * each serialization.
     */
    private UpdateProfileModel updateProfileModel = new UpdateProfileModel();
    private VolunteerMasterObject volunteerMasterObject;
    /**
     * Shared backing list for the master-data pickers. Each of the ...Spinner methods clears and
     * refills it, so it holds the items of whichever of them ran last, and onViewClick indexes
     * into it by position to read the chosen id from getTitleAr.
     */
    private ArrayList<SpinnerObject> spinnerObjects = new ArrayList<>();
    /**
     * Children of the current province, division and district, filtered out of the master data.
     * The division, district and tehsil pickers list only these, and the lists start empty until a
     * parent is resolved or chosen.
     */
    private ArrayList<DivisionObject> division = new ArrayList<>();
    private ArrayList<DistrictObject> district = new ArrayList<>();
    private ArrayList<TehsilObject> tehsils = new ArrayList<>();

    /**
     * Profile loaded from preferences. Its id is sent back with the update, and its stored ids are
     * matched against the master data once that data arrives.
     */
    private SISUserProfileModel sisUserProfileModel;

    @Override
    protected void initializeControls() {
        etDob = findViewById(R.id.etDob);
        etCNIC = findViewById(R.id.etCNIC);
        tvUniversity = findViewById(R.id.tvUniversity);
        etUniversity = findViewById(R.id.etUniversity);
        etName = findViewById(R.id.etName);
        etTehsil = findViewById(R.id.etTehsil);
        etProvince = findViewById(R.id.etProvince);
        etDivision = findViewById(R.id.etDivision);
        etInstituteType = findViewById(R.id.et_institute_type);
        etGender = findViewById(R.id.etGender);
        etContact = findViewById(R.id.etContact);
        etEmailID = findViewById(R.id.etEmailID);
        etAddress = findViewById(R.id.etAddress);
        etPassword = findViewById(R.id.etPassword);
        etRelation = findViewById(R.id.etRelation);
        btnUpdate = findViewById(R.id.btn_update);
        etDistrict = findViewById(R.id.etDistrict);
        rgTraining = findViewById(R.id.rgTraining);
        etEducation = findViewById(R.id.et_education);
        etBloodGroup = findViewById(R.id.etBloodGroup);
        etFatherName = findViewById(R.id.etFatherName);
        etOccupation = findViewById(R.id.etOccupation);
        rgDisability = findViewById(R.id.rgDisability);
        etEmergencyName = findViewById(R.id.etEmergencyName);
        etRetypePassword = findViewById(R.id.etRetypePassword);
        etEmergencyContact = findViewById(R.id.etEmergencyContact);
        etEmergencyAddress = findViewById(R.id.etEmergencyAddress);
        etTrainingProvideDetails = findViewById(R.id.etTrainingProvideDetails);
        etDisabilityProvideDetails = findViewById(R.id.etDisabilityProvideDetails);

        // Only fields the profile holds as display text are filled here. Location, education and
        // occupation are stored as ids and get their names in onPostExecution once the master data
        // has loaded.
        sisUserProfileModel = Utils.getProfile(Globals.PrefKeys.ProfileListKey, getApplicationContext());
        etName.setText(sisUserProfileModel.getFull_name());
        etFatherName.setText(sisUserProfileModel.getFather_husband_name());
        etDob.setText(sisUserProfileModel.getDob());
        etGender.setText(sisUserProfileModel.getGender());
        etBloodGroup.setText(sisUserProfileModel.getBlood_group());
        etEmailID.setText(sisUserProfileModel.getEmail());
        etCNIC.setText(sisUserProfileModel.getCnic());
        etContact.setText(sisUserProfileModel.getContact_no());
        etAddress.setText(sisUserProfileModel.getAddress());
        etUniversity.setText(sisUserProfileModel.getUniversity_college());

        btnUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // isValidateForm runs every check and marks each failing field, so nothing is sent
                // unless all checks pass. With no network the tap does nothing further and shows
                // no message.
                if (isValidateForm()) {
                    saveDataInModel();
                    createJsonObject(updateProfileModel);
                    // The button is disabled only once the update is sent, so it is not submitted
                    // twice; onPostExecution enables it again for every reply.
                    if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                        btnUpdate.setEnabled(false);
                        // The URL is the configured base plus the update path, and the reply comes
                        // back to onPostExecution under POST_UPDATE_REQUEST_CODE.
                        callPostMethod(Keys.readUrl() + Globals.APIs.ParamKeys.volunteer_updated, Globals.RequestCodes.POST_UPDATE_REQUEST_CODE, createJsonObject(updateProfileModel));
                    }
                }
            }
        });

    }

    @Override
    protected void attachListeners() {
        // These fields and both radio groups route to this activity's onClick and
        // onCheckedChanged; the update button has its own listener, set in initializeControls.
        etDob.setOnClickListener(this);
        etTehsil.setOnClickListener(this);
        etProvince.setOnClickListener(this);
        etDivision.setOnClickListener(this);
        etGender.setOnClickListener(this);
        etRelation.setOnClickListener(this);
        etDistrict.setOnClickListener(this);
        etEducation.setOnClickListener(this);
        etBloodGroup.setOnClickListener(this);
        etOccupation.setOnClickListener(this);
        rgTraining.setOnCheckedChangeListener(this);
        rgDisability.setOnCheckedChangeListener(this);
        etInstituteType.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_update_data;
    }

    @Override
    protected void initializeData() {
        dateCalculation();
        // The pickers that depend on the master lists cannot open until this reply arrives. With
        // no network a dialog is shown and volunteerMasterObject stays null. onPostExecution
        // parses replies for any code other than POST_UPDATE_REQUEST_CODE as master data.
        if (NetworkUtil.isNetworkAvailable(this)) {
            this.callGetMethod(Keys.readUrl() + Globals.APIs.ParamKeys.volunteer_master, 100);
        } else
            Dialogs.showDialog(getResources().getString(R.string.no_internet_connect), getString(R.string.app_name), this,
                    true, false, getString(R.string.ok), "", true);
    }

    @Override
    public void onDialogPositiveButtonClick(int requestID) {
        // Request id 1 is the id given to the alert shown when the master data comes back with a
        // false status, so accepting that alert closes the screen. Other ids are ignored.
        switch (requestID) {
            case 1:
                finish();
                break;
        }
    }

    @Override
    public void onDialogNegativeButtonClick(int requestID) {

    }

    @Override
    public void onPostExecution(String result, int requestCode) {
        btnUpdate.setEnabled(true);
        // A null or empty reply is dropped without any message.
        if (result != null) {
            if (result.length() > 0) {
                // a markup response is shown to the user as is
                if (result.startsWith("<")) {
                    Dialogs.showDialog(result, getString(R.string.app_name), this,
                            true, false, getString(R.string.ok), "", false);
                } else
                    switch (requestCode) {
                        default:
                            // Gson maps the reply onto the master object. A false status shows the
                            // server's message in an alert instead of filling the form.
                            VolunteerMasterObject volunteerMasterObject = new Gson().fromJson(result, VolunteerMasterObject.class);
                            if (volunteerMasterObject != null) {
                                if (volunteerMasterObject.isStatus()) {
                                    this.volunteerMasterObject = volunteerMasterObject;

                                    // Each lookup compares ids as strings and does not stop at the
                                    // first match, so a duplicated id leaves the last matching
                                    // item in the field. If nothing matches, the field stays empty
                                    // and the id keeps its old value, which is -1 on the first
                                    // load. Integer.parseInt throws NumberFormatException if an id
                                    // is not numeric.
                                    for (int i = 0; i < this.volunteerMasterObject.getOccupation().size(); i++) {
                                        if (this.volunteerMasterObject.getOccupation().get(i).getId().toString().equals(sisUserProfileModel.getOccupation())) {
                                            etOccupation.setText(this.volunteerMasterObject.getOccupation().get(i).getName());
                                            occupationId= Integer.parseInt(this.volunteerMasterObject.getOccupation().get(i).getId());
                                        }
                                    }

                                    for (int i = 0; i < this.volunteerMasterObject.getTehsil().size(); i++) {
                                        if (this.volunteerMasterObject.getTehsil().get(i).getId().toString().equals(sisUserProfileModel.getTehsil_id())) {
                                            etTehsil.setText(this.volunteerMasterObject.getTehsil().get(i).getTehsil_name());
                                            tehsilId = Integer.parseInt(this.volunteerMasterObject.getTehsil().get(i).getId());
                                        }
                                    }

                                    for (int i = 0; i < this.volunteerMasterObject.getDistrict().size(); i++) {
                                        if (this.volunteerMasterObject.getDistrict().get(i).getId().toString().equals(sisUserProfileModel.getDistrict_id())) {
                                            etDistrict.setText(this.volunteerMasterObject.getDistrict().get(i).getDistrict_name());
                                            districtId = Integer.parseInt(this.volunteerMasterObject.getDistrict().get(i).getId());
                                        }
                                    }

                                    for (int i = 0; i < this.volunteerMasterObject.getDivision().size(); i++) {
                                        if (this.volunteerMasterObject.getDivision().get(i).getId().toString().equals(sisUserProfileModel.getDivision_id())) {
                                            etDivision.setText(this.volunteerMasterObject.getDivision().get(i).getDivision_name());
                                            divisionId = Integer.parseInt(this.volunteerMasterObject.getDivision().get(i).getId());
                                        }
                                    }

                                    for (int i = 0; i < this.volunteerMasterObject.getProvince().size(); i++) {
                                        if (this.volunteerMasterObject.getProvince().get(i).getId().toString().equals(sisUserProfileModel.getProvince_id())) {
                                            etProvince.setText(this.volunteerMasterObject.getProvince().get(i).getProvince_name());
                                            provinceId = Integer.parseInt(this.volunteerMasterObject.getProvince().get(i).getId());
                                        }
                                    }
                                    // the child pickers list the children of the stored parents
                                    division = getDivisionDataById(provinceId);
                                    // For example, a stored division "7" resolves divisionId to 7,
                                    // and getDistrictDataById keeps only districts whose
                                    // division_id is "7". A parent that was not resolved stays -1,
                                    // which matches no child unless one has the id "-1", so that
                                    // picker starts with no items.
                                    district = getDistrictDataById(divisionId);
                                    tehsils = getTehsilDataById(districtId);

                                    for (int i = 0; i < this.volunteerMasterObject.getEducation().size(); i++) {
                                        if (this.volunteerMasterObject.getEducation().get(i).getId().toString().equals(sisUserProfileModel.getEducation())) {
                                            etEducation.setText(this.volunteerMasterObject.getEducation().get(i).getName());
                                            educationId = Integer.parseInt(this.volunteerMasterObject.getEducation().get(i).getId());
                                        }
                                    }

                                    // the profile holds the blood group by name, as the field shows it
                                    for (int i = 0; i < this.volunteerMasterObject.getBlood_group().size(); i++) {
                                        if (this.volunteerMasterObject.getBlood_group().get(i).getName().equals(sisUserProfileModel.getBlood_group())) {
                                            // Only the id is set here, because the field already
                                            // shows the name taken from the profile.
                                            bloodGroupId = Integer.parseInt(this.volunteerMasterObject.getBlood_group().get(i).getId());
                                        }
                                    }

                                    // Shown after every successful master-data load, once all
                                    // fields are resolved. The 500 dp size is converted to pixels
                                    // by screen density; at a density of 2.0, for example, it
                                    // becomes 1000 px on each side.
                                    ImageView imageView = new ImageView(this);
                                    imageView.setImageResource(R.drawable.auth);
                                    int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500, getResources().getDisplayMetrics());
                                    int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500, getResources().getDisplayMetrics());
                                    imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                                    Dialogs.showImageDialog(imageView, "", "RESCUE SCOUT AUTH", this, true, false, getString(R.string.accept), "", false);
                                } else {
                                    // Request id 1 ties this alert to onDialogPositiveButtonClick,
                                    // which closes the activity.
                                    Dialogs.showAlert(this, volunteerMasterObject.getMessage(), getString(R.string.ok), "", this, 1);
                                }
                            }
                            break;
                        case Globals.RequestCodes.POST_UPDATE_REQUEST_CODE:
                            // On success the form is replaced by ActivityMain. A false status
                            // keeps the form open with the server's message, and a null parse
                            // result shows nothing.
                            MessageMainObject messageMainObject = new Gson().fromJson(result, MessageMainObject.class);
                            if (messageMainObject != null) {
                                if (messageMainObject.isStatus()) {
                                    startActivity(new Intent(ActivityUpdateData.this, ActivityMain.class));
                                    finish();
                                } else {
                                    Dialogs.showDialog(messageMainObject.getMessage(), getString(R.string.app_name), this,
                                            true, false, getString(R.string.ok), "", false);
                                }
                            }
                            break;
                    }
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.etDob:
                showDatePickerDialog(Globals.RequestCodes.DATE_OF_BIRTH_REQUEST_CODE, this);
                break;

            case R.id.etGender:
                // Gender items come from a string array resource rather than the master data, so
                // this picker works before the master lists load. onViewClick has no branch for
                // this title, so genderId stays -1 and the model takes the field's text instead.
                loadSpinner(getResources().getString(R.string.gender), getListData(Arrays.asList(getResources().getStringArray(R.array.GENDER))), etGender, genderId, this);
                break;

            case R.id.etProvince:
                // The pickers built from the master data open nothing until it has arrived.
                if (volunteerMasterObject != null)
                    loadSpinner(getResources().getString(R.string.province), provinceSpinner(), etProvince, provinceId, this);

                break;

            // There is no master-data check here because these pickers read the child lists. Those
            // lists start empty and are filled by onPostExecution or by a parent choice, so an
            // early tap offers no items.
            case R.id.etDivision:
                loadSpinner(getResources().getString(R.string.division), divisionSpinner(), etDivision, divisionId, this);

                break;

            case R.id.etDistrict:
                loadSpinner(getResources().getString(R.string.district), districtsSpinner(), etDistrict, districtId, this);

                break;

            case R.id.etTehsil:
                loadSpinner(getResources().getString(R.string.tehsil), tehsilsSpinner(), etTehsil, tehsilId, this);

                break;

            case R.id.etOccupation:
                if (volunteerMasterObject != null)
                    loadSpinner(getResources().getString(R.string.occupation), occupationSpinner(), etOccupation, occupationId, this);

                break;

            case R.id.etBloodGroup:
                if (volunteerMasterObject != null)
                    loadSpinner(getResources().getString(R.string.blood_group), bloodGroupSpinner(), etBloodGroup, bloodGroupId, this);

                break;


            case R.id.etRelation:
                if (volunteerMasterObject != null)
                    loadSpinner(getResources().getString(R.string.relation), relationSpinner(), etRelation, relationId, this);

                break;

            // Runs the same validate, copy and post sequence as the update button's listener in
            // initializeControls.
            case R.id.btnRegister:
                if (isValidateForm()) {
                    saveDataInModel();
                    createJsonObject(updateProfileModel);
                    if (NetworkUtil.isNetworkAvailable(this)) {
                        btnUpdate.setEnabled(false);
                        callPostMethod(Keys.readUrl() + Globals.APIs.ParamKeys.volunteer_updated, Globals.RequestCodes.POST_UPDATE_REQUEST_CODE, createJsonObject(updateProfileModel));
                    }
                }
                break;

            case R.id.et_education:
                if (volunteerMasterObject != null)
                    loadSpinner(getResources().getString(R.string.education), educationSpinner(), etEducation, educationId, this);
                break;
            case R.id.et_institute_type:
                if (volunteerMasterObject != null)
                    loadSpinner(getResources().getString(R.string.institute_type), instituteSpinner(), etInstituteType, instituteId, this);

                break;
        }
    }

    /**
     * Converts the model to a Gson JSON string, then parses that into an org.json object for
     * callPostMethod. If parsing fails, the stack trace is printed and the empty object created
     * first is returned, so the post is still made with no fields.
     */
    private JSONObject createJsonObject(UpdateProfileModel updateProfileModel) {
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(gson.toJson(updateProfileModel).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * position indexes spinnerObjects, which holds the items last built by a ...Spinner method,
     * and getTitleAr carries the master id as text. For example, a district item with id "12" sets
     * districtId to 12 and narrows tehsils to those whose district_id is "12". Titles are matched
     * case-insensitively against the same string resources passed to loadSpinner.
     */
    @Override
    public void onViewClick(String title, int position) {
        // Choosing a parent rebuilds only the list one level down. The ids and field texts of the
        // lower levels are kept as they were.
        if (title.equalsIgnoreCase(getResources().getString(R.string.province))) {
            provinceId = Integer.parseInt(spinnerObjects.get(position).getTitleAr());
            division = getDivisionDataById(provinceId);
        }

        if (title.equalsIgnoreCase(getResources().getString(R.string.division))) {
            divisionId = Integer.parseInt(spinnerObjects.get(position).getTitleAr());
            district = getDistrictDataById(divisionId);
        }

        if (title.equalsIgnoreCase(getResources().getString(R.string.district))) {
            districtId = Integer.parseInt(spinnerObjects.get(position).getTitleAr());
            tehsils = getTehsilDataById(districtId);
        }

        if (title.equalsIgnoreCase(getResources().getString(R.string.tehsil))) {
            // Tehsil is the last level, so no child list is rebuilt.
            tehsilId = Integer.parseInt(spinnerObjects.get(position).getTitleAr());
        }

        if (title.equalsIgnoreCase(getResources().getString(R.string.education))) {
            educationId = Integer.parseInt(spinnerObjects.get(position).getTitleAr());
        }

        if (title.equalsIgnoreCase(getResources().getString(R.string.occupation))) {
            occupationId = Integer.parseInt(spinnerObjects.get(position).getTitleAr());
            // the institute type spinner is never bound in this screen
            if (spInstituteType != null) {
                if (occupationId == 6) {
                    spInstituteType.setVisibility(View.VISIBLE);
                } else {
                    spInstituteType.setVisibility(View.GONE);
                    spInstituteType.setVisibility(View.GONE);
                }
            }
        }
        if (title.equalsIgnoreCase(getResources().getString(R.string.blood_group))) {
            bloodGroupId = Integer.parseInt(spinnerObjects.get(position).getTitleAr());
        }

        if (title.equalsIgnoreCase(getResources().getString(R.string.relation))) {
            relationId = Integer.parseInt(spinnerObjects.get(position).getTitleAr());
        }
    }

    /**
     * Keeps the master divisions whose province_id equals the given id as text, in master order;
     * an id that matches none gives an empty list. It dereferences volunteerMasterObject, so it
     * runs only from onPostExecution after master data is set, or from a choice in a picker built
     * from those lists.
     */
    private ArrayList<DivisionObject> getDivisionDataById(int id) {
        ArrayList<DivisionObject> divisionObjectArrayList = new ArrayList<>();
        for (DivisionObject divisionObject : volunteerMasterObject.getDivision()) {
            if (divisionObject.getProvince_id().equalsIgnoreCase(String.valueOf(id)))
                divisionObjectArrayList.add(divisionObject);
        }
        return divisionObjectArrayList;
    }

    /**
     * Same filter one level down: districts are kept by division_id, and the result becomes the
     * district picker's source.
     */
    private ArrayList<DistrictObject> getDistrictDataById(int id) {
        ArrayList<DistrictObject> districts = new ArrayList<>();
        for (DistrictObject districtObject : volunteerMasterObject.getDistrict()) {
            if (districtObject.getDivision_id().equalsIgnoreCase(String.valueOf(id)))
                districts.add(districtObject);
        }
        return districts;
    }

    /**
     * Tehsils are kept by district_id. The local list shadows the field of the same name, which
     * the caller assigns from the return value.
     */
    private ArrayList<TehsilObject> getTehsilDataById(int id) {
        ArrayList<TehsilObject> tehsils = new ArrayList<>();
        for (TehsilObject tehsilObject : volunteerMasterObject.getTehsil()) {
            if (tehsilObject.getDistrict_id().equalsIgnoreCase(String.valueOf(id)))
                tehsils.add(tehsilObject);
        }
        return tehsils;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Both radio groups share this listener, so the case is chosen by the checked button's id
        // alone. Checking Yes shows the details field; checking No hides it but keeps any typed
        // text, which saveDataInModel still sends.
        switch (checkedId) {
            case R.id.rbTrainingYes:
                isTraining = true;
                training = "Y";
                etTrainingProvideDetails.setVisibility(View.VISIBLE);
                break;
            case R.id.rbTrainingNo:
                isTraining = false;
                training = "N";
                etTrainingProvideDetails.setVisibility(View.GONE);
                break;

            case R.id.rbDisabilityYes:
                isDisability = true;
                disability = "Y";
                etDisabilityProvideDetails.setVisibility(View.VISIBLE);
                break;
            case R.id.rbDisabilityNo:
                isDisability = false;
                disability = "N";
                etDisabilityProvideDetails.setVisibility(View.GONE);
                break;
        }
    }

    private ArrayList<SpinnerObject> provinceSpinner() {
        spinnerObjects.clear();
        // This dereferences volunteerMasterObject, which is set only after a successful
        // master-data response; onClick opens this picker only once it is set.
        for (int i = 0; i < volunteerMasterObject.getProvince().size(); i++) {
            SpinnerObject spinnerObject = new SpinnerObject();
            // setID stores the list position, while the master id goes into setTitleAr as text,
            // and onViewClick reads only the latter. The other builders follow the same pattern.
            spinnerObject.setID(i);
            spinnerObject.setTitle(volunteerMasterObject.getProvince().get(i).getProvince_name());
            spinnerObject.setTitleAr(String.valueOf(volunteerMasterObject.getProvince().get(i).getId()));
            spinnerObjects.add(spinnerObject);
        }
        return spinnerObjects;
    }

    /**
     * Built from the filtered child list rather than the master data, so it needs no null check
     * and is empty until a province is resolved or chosen.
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

    private ArrayList<SpinnerObject> instituteSpinner() {
        spinnerObjects.clear();
        for (int i = 0; i < volunteerMasterObject.getSchoolType().size(); i++) {
            SpinnerObject spinnerObject = new SpinnerObject();
            spinnerObject.setID(i);
            spinnerObject.setTitle(volunteerMasterObject.getSchoolType().get(i).getName());
            spinnerObject.setTitleAr(String.valueOf(volunteerMasterObject.getSchoolType().get(i).getId()));
            spinnerObjects.add(spinnerObject);
        }
        return spinnerObjects;
    }

    /**
     * Every check runs even after a failure, so each bad field shows its error at once. The fields
     * prefilled from the stored profile are not checked here.
     */
    private boolean isValidateForm() {
        boolean isValid = true;
        if (TextUtils.isEmpty(etEmergencyName.getText().toString())) {
            etEmergencyName.setError(getResources().getString(R.string.please_fill));
            isValid = false;
        }

        if (TextUtils.isEmpty(etEmergencyAddress.getText().toString())) {
            etEmergencyAddress.setError(getResources().getString(R.string.please_fill));
            isValid = false;
        }
        if (isMobileEmpty(etEmergencyContact)) {
            etEmergencyContact.setError(getResources().getString(R.string.please_fill));
            isValid = false;
        }
        // The email error reuses the generic please_fill message, even when the field has text
        // that fails Utils.isValidEmail.
        if (!Utils.isValidEmail(etEmailID.getText().toString())) {
            etEmailID.setError(getResources().getString(R.string.please_fill));
            isValid = false;
        }
        if (TextUtils.isEmpty(etRelation.getText().toString())) {
            etRelation.setError(getResources().getString(R.string.please_fill));
            isValid = false;
        }
        // Equal strings pass, including two empty fields, so the password may be left blank, and
        // the model then carries an empty password.
        if (!etPassword.getText().toString().equals(etRetypePassword.getText().toString())) {
            etPassword.setError(getResources().getString(R.string.password_and_retype_password));
            isValid = false;
        }
        // The details field is required only while Yes is checked in the matching group.
        if (isTraining) {
            if (TextUtils.isEmpty(etTrainingProvideDetails.getText().toString())) {
                etTrainingProvideDetails.setError(getResources().getString(R.string.please_fill));
                isValid = false;
            }
        }
        if (isDisability) {
            if (TextUtils.isEmpty(etDisabilityProvideDetails.getText().toString())) {
                etDisabilityProvideDetails.setError(getResources().getString(R.string.please_fill));
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Copies the form into the shared model. Free-text fields come from their visible text, chosen
     * items come from the id fields as strings, and the record id comes from the stored profile.
     */
    private void saveDataInModel() {
        Calendar calendar = Calendar.getInstance();
        updateProfileModel.setId(sisUserProfileModel.getId());
        updateProfileModel.setName(etName.getText().toString());
        updateProfileModel.setCNIC(etCNIC.getText().toString());
        updateProfileModel.setGender(etGender.getText().toString());
        updateProfileModel.setEmail(etEmailID.getText().toString());
        updateProfileModel.setProvince(String.valueOf(provinceId));
        updateProfileModel.setDivision(String.valueOf(divisionId));
        updateProfileModel.setDistrict(String.valueOf(districtId));
        updateProfileModel.setTehsil(String.valueOf(tehsilId));
        updateProfileModel.setEducation(String.valueOf(educationId));
        updateProfileModel.setDateOfBirth(etDob.getText().toString());
        updateProfileModel.setAddress(etAddress.getText().toString());
        updateProfileModel.setPassword(etPassword.getText().toString());
        updateProfileModel.setContactNo(etContact.getText().toString());
        updateProfileModel.setFatherName(etFatherName.getText().toString());
        // Unlike the other ids, a blood group neither stored nor chosen is sent as an empty string.
        // The other ids that were never chosen go out as "-1".
        if (bloodGroupId == -1)
            updateProfileModel.setBlood_group("");
        else
            updateProfileModel.setBlood_group(String.valueOf(bloodGroupId));
        updateProfileModel.setImei(DEVICE_IMEI);
        updateProfileModel.setPreviousTraining(training);
        updateProfileModel.setHaveAnyDisability(disability);
        updateProfileModel.setApp_Version("1.0.5");
        updateProfileModel.setOccupation(String.valueOf(occupationId));
        updateProfileModel.setEmergencyRelation(String.valueOf(relationId));
        updateProfileModel.setEmergencyRelation(String.valueOf(relationId));
        updateProfileModel.setEmergencyName(etEmergencyName.getText().toString());
        updateProfileModel.setUniversity_college(etUniversity.getText().toString());
        updateProfileModel.setEmergencyContact(etEmergencyContact.getText().toString());
        updateProfileModel.setEmergencyAddress(etEmergencyAddress.getText().toString());
        updateProfileModel.setPreviousTrainingDetails(etTrainingProvideDetails.getText().toString());
        updateProfileModel.setHaveAnyDisabilityDetails(etDisabilityProvideDetails.getText().toString());
        // Coordinates come from myLocation when a fix exists and are formatted with
        // Double.toString, so 31.5 becomes "31.5". Without a fix, both are sent as empty strings.
        if (myLocation != null) {
            updateProfileModel.setLat(Double.toString(myLocation.getLatitude()));
            updateProfileModel.setLng(Double.toString(myLocation.getLongitude()));
        } else {
            updateProfileModel.setLat("");
            updateProfileModel.setLng("");
        }
        // Stamped with the current time at submit, formatted with WEB_DATE_FORMAT1.
        updateProfileModel.setDate_created(Utils.getDate(calendar.getTimeInMillis(), Globals.WEB_DATE_FORMAT1));
    }

    @Override
    public void onDateSet(String day, String age, String month, String year, String date, int requestCode) {
        switch (requestCode) {
            case Globals.RequestCodes.DATE_OF_BIRTH_REQUEST_CODE:
                if (Integer.parseInt(age) >= 18) {
                    etDob.setText(date);
                } else {
                    etDob.setText("");
                    Dialogs.showDialog(getResources().getString(R.string.age_greater_18_equal), getString(R.string.app_name), this,
                            true, false, getString(R.string.ok), "", false);
                }
                break;
        }
    }
}
