package com.qx.student.bean;

/**
 * One city parameter: a key and its value, both strings (app_school_show holds "1" to show the
 * school entry).
 */
public class CityParamsBean {

    private String codeKey;
    private String codeValue;

    public String getCodeKey() {
        return codeKey;
    }

    public void setCodeKey(String codeKey) {
        this.codeKey = codeKey;
    }

    public String getCodeValue() {
        return codeValue;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }
}
