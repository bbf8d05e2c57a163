package com.valletia.RVMS.CPR.communication;

/**
 * One name/value pair: a request header or a form parameter for WebBinder.
 */
public class RequestObject {

    private String paramName;
    private String paramValue;

    public RequestObject(String paramName, String paramValue) {
        this.paramName = paramName;
        this.paramValue = paramValue;
    }

    public String getParamName() {
        return paramName;
    }

    public String getParamValue() {
        return paramValue;
    }
}
