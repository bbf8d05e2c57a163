package com.valletia.RVMS.CPR.modelentities.rvms_models;

/**
 * Entry of the division and division_name lists; province_id links it to its province.
 */
public class DivisionObject {
    private String id;
    private String division_name;
    private String province_id;

    public String getId() {
        return id;
    }

    public String getDivision_name() {
        return division_name;
    }

    public String getProvince_id() {
        return province_id;
    }
}
