/*
 * Holds the volunteer profile as string fields with getters only, no setters and no constructor,
 * so values arrive only through reflective deserialization such as Gson's. Gson matches each field
 * name exactly against a JSON key, so renaming a field stops that value being read, both from the
 * server reply and from the Gson text already kept in the preferences. A key absent from the JSON
 * leaves its field null, so every getter may return null.
 */
package com.valletia.RVMS.CPR.modelentities;

/**
 * The volunteer profile of the master login reply (volounteer_profile), also kept as Gson text in
 * the preferences. is_complete is "N" until the profile is updated; sis_user is "Y" or "N".
 * The *_id, occupation and education values are lookup ids.
 */
public class SISUserProfileModel {
    /**
     * Compare the flag with equals against "N" or "Y"; a null value matches neither.
     */
    private String is_complete;
    private String sis_user;
    private String id;
    private String full_name;
    private String father_husband_name;
    private String dob;
    private String gender;
    private String blood_group;
    private String email;
    private String cnic;
    private String contact_no;
    private String address;
    private String university_college;
    private String occupation;
    /**
     * The location ids are text, so compare them with equals against the String ids of the lookup
     * entries rather than as numbers.
     */
    private String tehsil_id;
    private String district_id;
    private String division_id;
    private String province_id;
    private String education;

    public String getIs_complete() {
        return is_complete;
    }

    public String getSis_user() {
        return sis_user;
    }

    public String getId() {
        return id;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getFather_husband_name() {
        return father_husband_name;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String getBlood_group() {
        return blood_group;
    }

    public String getEmail() {
        return email;
    }

    public String getCnic() {
        return cnic;
    }

    public String getContact_no() {
        return contact_no;
    }

    public String getAddress() {
        return address;
    }

    public String getUniversity_college() {
        return university_college;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getTehsil_id() {
        return tehsil_id;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getDivision_id() {
        return division_id;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getEducation() {
        return education;
    }
}
