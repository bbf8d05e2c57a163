package com.valletia.RVMS.CPR.modelentities;

/**
 * One entry of a lookup list sent by the server: JSON keys id and name. The lists of education,
 * occupation, relation, blood group, school type and language use it under their own names.
 */
public class LookupObject {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
