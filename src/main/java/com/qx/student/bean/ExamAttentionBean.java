/*
 * Pairs a display name with an int icon value and a link string. All three are given at
 * construction and can be changed later through setters.
 */
package com.qx.student.bean;

public class ExamAttentionBean {

    private String name;
    /**
     * An int, not text, so callers pass and read it as a number.
     */
    private int iconUrl;
    private String httpUrl;

    public ExamAttentionBean(String name, int iconUrl, String httpUrl) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.httpUrl = httpUrl;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public int getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public void setIconUrl(int iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
