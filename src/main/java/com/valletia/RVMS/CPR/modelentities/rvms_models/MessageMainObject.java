package com.valletia.RVMS.CPR.modelentities.rvms_models;

import java.io.Serializable;

/**
 * Base of every server reply. Gson fills the fields by name: status, message, code (402 when the
 * session has expired) and result ("pass" or "fail" for a submitted exam).
 */
public class MessageMainObject implements Serializable {
    private boolean status;
    private String message;
    private int code;
    private String result;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
