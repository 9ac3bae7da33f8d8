package com.rendatro.bean;

/**
 * The time a cached server answer was last changed; type names which answer ("1" to "8").
 */
public class AppCacheBean {

    private String type;
    private String time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
