package com.valletia.RVMS.CPR.modelentities.rvms_models;

/**
 * Entry of the province and province_name lists. The id is numeric text (callers parse it).
 */
public class ProvinceObject {
    private String id;
    private String province_name;

    public String getId() {
        return id;
    }

    public String getProvince_name() {
        return province_name;
    }
}
