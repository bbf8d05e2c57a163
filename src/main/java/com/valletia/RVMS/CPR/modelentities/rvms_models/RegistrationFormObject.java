/*
 * Collects the answers of a registration form as plain strings, one field for each form entry,
 * along with device and location details such as imei, lat, lng and App_Version. Each field is
 * initialized to "", so a form where only some setters were called still returns "" from every
 * other getter instead of null. The class only stores values and has no validation, conversion or
 * serialization logic of its own.
 */
package com.valletia.RVMS.CPR.modelentities.rvms_models;

public class RegistrationFormObject
{
    /**
     * Each field defaults to "", and each setter stores its argument without checks, so passing
     * null to a setter is the only way a getter can return null. Many fields start with a capital
     * letter. Their setters assign them without "this." because the lower-case parameter name is a
     * different identifier in Java.
     */
    private String Name="",FatherName="",Gender="",Education="",DateOfBirth="",CNIC="",
            Email="",password="",university_college=""
            ,school_type_id="",ContactNo="",Address="",District="",Province="",Occupation="",
    Division="",Tehsil="",EmergencyName="",EmergencyRelation="",EmergencyContact="",
    EmergencyAddress="",PreviousTraining="",PreviousTrainingDetails="",HaveAnyDisability="",
            HaveAnyDisabilityDetails="",App_Version="",imei="",lat="",lng="",date_created="";
    /**
     * Declared on its own line but also defaults to "", like every field above.
     */
    private String blood_group="";

    /**
     * The value is kept as a string, even though the name suggests an id.
     */
    public String getSchool_type_id()
    {
        return school_type_id;
    }

    /**
     * Stores the id text as given; nothing checks it against any list of school types.
     */
    public void setSchool_type_id(String school_type_id)
    {
        this.school_type_id = school_type_id;
    }

    public String getEmergencyAddress() {
        return EmergencyAddress;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * EmergencyAddress and emergencyAddress are distinct identifiers, so the field is assigned
     * without "this.". This setter sits apart from its getter, but both act on the same field.
     */
    public void setEmergencyAddress(String emergencyAddress) {
        EmergencyAddress = emergencyAddress;
    }

    public String getBlood_group() {
        return blood_group;
    }

    public void setBlood_group(String blood_group) {
        this.blood_group = blood_group;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stores the value exactly as passed, with no hashing or trimming.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return Name;
    }

    /**
     * Name is the field and name is the parameter; the case difference alone separates them.
     */
    public void setName(String name) {
        Name = name;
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

    public String getCNIC() {
        return CNIC;
    }

    /**
     * The CNIC value is stored as free text; no format or length rule is applied here.
     */
    public void setCNIC(String cnic) {
        CNIC = cnic;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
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

    public String getHaveAnyDisabilityDetails() {
        return HaveAnyDisabilityDetails;
    }

    public void setHaveAnyDisabilityDetails(String haveAnyDisabilityDetails) {
        HaveAnyDisabilityDetails = haveAnyDisabilityDetails;
    }

    public String getApp_Version() {
        return App_Version;
    }

    /**
     * The setter is named setAppVersion while the getter is getApp_Version. Code or tools that
     * pair accessors by name will not see these two as one property.
     */
    public void setAppVersion(String appVersion) {
        this.App_Version = appVersion;
    }

    public String getLat() {
        return lat;
    }

    /**
     * Latitude is kept as text, and nothing here parses it or checks its range. The caller chooses
     * the number format.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    /**
     * Longitude is stored as text in the same way as lat.
     */
    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getDate_created() {
        return date_created;
    }

    /**
     * As with App_Version, the setter name setDateCreated does not mirror the getter
     * getDate_created. The value is kept in whatever date format the caller supplies.
     */
    public void setDateCreated(String date_created) {
        this.date_created = date_created;
    }

    public String getUniversity_college()
    {
        return university_college;
    }

    /**
     * Stores the institution text as given; an empty string means nothing was set.
     */
    public void setUniversity_college(String university_college)
    {
        this.university_college = university_college;
    }

    public String getDivision() {
        return Division;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    /**
     * This setter comes after getProvince and setProvince, but it still writes only the Division
     * field.
     */
    public void setDivision(String division) {
        Division = division;
    }
}
