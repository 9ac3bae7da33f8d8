package com.rendatro.bean;

/**
 * A key and its value, as the school exam info lists them.
 */
public class KVBean {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
