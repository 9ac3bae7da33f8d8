/*
 * Carries one city-scoped URL record: city code and label, a code, an id, a type and the URL. Each
 * is a private field behind a getter and setter that pass values through unchanged.
 */
package com.rendatro.bean;

public class UrlInfo {

    private String cityCode;
    private String cityLabel;
    private String code;
    private long id;
    /**
     * type is a long here, while UrlDetailBean's type is an int, so copying this value into that
     * field needs a narrowing cast.
     */
    private long type;
    private String url;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityLabel() {
        return cityLabel;
    }

    public String getCode() {
        return code;
    }

    public long getId() {
        return id;
    }

    public long getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityLabel(String cityLabel) {
        this.cityLabel = cityLabel;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setType(long type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
