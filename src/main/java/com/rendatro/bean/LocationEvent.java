/*
 * Carries one city code String, set by the constructor and never changed.
 */
package com.rendatro.bean;

public class LocationEvent {
    private String cityCode;

    public LocationEvent(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityCode() {
        return cityCode;
    }
}
