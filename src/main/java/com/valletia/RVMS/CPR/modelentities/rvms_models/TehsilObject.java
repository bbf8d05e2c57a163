package com.valletia.RVMS.CPR.modelentities.rvms_models;

/**
 * Entry of the tehsil list; district_id links it to its district.
 */
public class TehsilObject {
    private String id;
    private String tehsil_name;
    private String district_id;

    public String getId() {
        return id;
    }

    public String getTehsil_name() {
        return tehsil_name;
    }

    public String getDistrict_id() {
        return district_id;
    }
}
