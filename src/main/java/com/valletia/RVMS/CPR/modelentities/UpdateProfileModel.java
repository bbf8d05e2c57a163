/*
 * A volunteer profile body: identity, contact and address, administrative area, occupation and
 * blood group, an emergency contact, prior training and disability answers, plus app version,
 * imei, coordinates and creation date. Every string field starts as an empty string, not null, so
 * an unset value is sent as empty text and a getter returns null only after a setter is handed
 * null. The class only stores values: no setter trims, checks format, or limits length, so any
 * checks must happen before the setters are called.
 */
package com.valletia.RVMS.CPR.modelentities;

public class UpdateProfileModel
{
    /**
     * The field names mix capitalised, camel and snake case; a field-based serialiser keeps each
     * name exactly, so renaming a field changes its JSON key.
     */
    private String Name="";
    private String id="";
    private String FatherName="";
    private String Gender="";
    private String Education="";
    private String DateOfBirth="";
    /**
     * Stored exactly as given; nothing here checks the format.
     */
    private String CNIC = "";
    private String Email = "";
    private String password = "";
    /**
     * Snake case like blood_group, unlike most neighbours; keep the spelling if the key matters to
     * a serialiser.
     */
    private String university_college="";
    private String ContactNo="";
    private String Address="";
    private String Province="";
    private String Division="";
    private String District="";
    private String Tehsil="";
    private String Occupation="";
    private String blood_group="";
    private String EmergencyName="";
    private String EmergencyRelation="";
    private String EmergencyContact="";
    private String EmergencyAddress="";
    /**
     * PreviousTraining and HaveAnyDisability each pair with a Details field, but the model does
     * not link them, so details may be set while the answer stays empty, or the other way round.
     */
    private String  PreviousTraining="";
    private String PreviousTrainingDetails="";
    private String HaveAnyDisability="";
    private String HaveAnyDisabilityDetails="";
    /**
     * App version, imei and coordinates are filled by the caller like the other fields; the model
     * has no defaults beyond empty text.
     */
    private String App_Version="";
    private String imei="";
    /**
     * Coordinates are strings, so a missing location can be sent as empty text, which is the
     * default here.
     */
    private String lat= "";
    private String lng="";

    /**
     * These accessors sit above their field, which is declared further down; Java allows this, and
     * date_created also starts empty.
     */
    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    /**
     * Any date format the caller uses is stored unchanged; nothing parses or checks it.
     */
    private String date_created="";


    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFatherName() {
        return FatherName;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getEducation() {
        return Education;
    }

    public void setEducation(String education) {
        Education = education;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public String getCNIC()
    {
        return CNIC;
    }

    public void setCNIC(String cnic) {
        CNIC = cnic;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUniversity_college() {
        return university_college;
    }

    public void setUniversity_college(String university_college) {
        this.university_college = university_college;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String contactNo) {
        ContactNo = contactNo;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getDivision() {
        return Division;
    }

    public void setDivision(String division) {
        Division = division;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getTehsil() {
        return Tehsil;
    }

    public void setTehsil(String tehsil) {
        Tehsil = tehsil;
    }

    public String getOccupation() {
        return Occupation;
    }

    public void setOccupation(String occupation) {
        Occupation = occupation;
    }

    public String getBlood_group() {
        return blood_group;
    }

    public void setBlood_group(String blood_group) {
        this.blood_group = blood_group;
    }

    public String getEmergencyName() {
        return EmergencyName;
    }

    public void setEmergencyName(String emergencyName) {
        EmergencyName = emergencyName;
    }

    public String getEmergencyRelation() {
        return EmergencyRelation;
    }

    public void setEmergencyRelation(String emergencyRelation) {
        EmergencyRelation = emergencyRelation;
    }

    public String getEmergencyContact() {
        return EmergencyContact;
    }

    public void setEmergencyContact(String emergencyContact) {
        EmergencyContact = emergencyContact;
    }

    public String getEmergencyAddress() {
        return EmergencyAddress;
    }

    public void setEmergencyAddress(String emergencyAddress) {
        EmergencyAddress = emergencyAddress;
    }

    public String getPreviousTraining() {
        return PreviousTraining;
    }

    public void setPreviousTraining(String previousTraining) {
        PreviousTraining = previousTraining;
    }

    public String getPreviousTrainingDetails() {
        return PreviousTrainingDetails;
    }

    public void setPreviousTrainingDetails(String previousTrainingDetails) {
        PreviousTrainingDetails = previousTrainingDetails;
    }

    public String getHaveAnyDisability() {
        return HaveAnyDisability;
    }

    public void setHaveAnyDisability(String haveAnyDisability) {
        HaveAnyDisability = haveAnyDisability;
    }

    public String getHaveAnyDisabilityDetails()
    {
        return HaveAnyDisabilityDetails;
    }

    public void setHaveAnyDisabilityDetails(String haveAnyDisabilityDetails) {
        HaveAnyDisabilityDetails = haveAnyDisabilityDetails;
    }

    public String getApp_Version() {
        return App_Version;
    }

    public void setApp_Version(String app_Version) {
        App_Version = app_Version;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }


    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }


}
