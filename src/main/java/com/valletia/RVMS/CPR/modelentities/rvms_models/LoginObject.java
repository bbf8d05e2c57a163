package com.valletia.RVMS.CPR.modelentities.rvms_models;

/**
 * Body of both login requests: the forgot-password keys (Email, App_Version, lat, lng,
 * date_created) plus password.
 */
public class LoginObject extends ForgetPasswordObject {
    private String password;

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Login callers use this name; it sets the same App_Version key.
     */
    public void setAppVersion(String appVersion) {
        setApp_Version(appVersion);
    }
}
