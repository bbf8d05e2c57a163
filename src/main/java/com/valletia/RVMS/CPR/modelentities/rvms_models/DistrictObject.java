package com.valletia.RVMS.CPR.modelentities.rvms_models;

/**
 * Entry of the district list; division_id links it to its division.
 */
public class DistrictObject {
    private String id;
    private String district_name;
    private String division_id;

    public String getId() {
        return id;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getDivision_id() {
        return division_id;
    }
}
