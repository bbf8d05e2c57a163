package com.valletia.RVMS.CPR.modelentities.rvms_models;

/**
 * Body of the forgot-password request. The field names are the JSON keys, spelt as in
 * RegistrationFormObject.
 */
public class ForgetPasswordObject {
    private String Email;
    private String App_Version;
    private String lat;
    private String lng;
    private String date_created;

    public void setEmail(String email) {
        Email = email;
    }

    public void setApp_Version(String app_Version) {
        App_Version = app_Version;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }
}
