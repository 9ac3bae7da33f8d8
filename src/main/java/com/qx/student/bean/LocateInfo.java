/*
 * Stores a location as longitude and latitude doubles plus a flag for whether it lies in China.
 */
package com.qx.student.bean;

/**
 * 定位信息
 */
public class LocateInfo {

    /**
     * 经度
     */
    private double longitude;
    /**
     * 纬度
     */
    private double Latitude;
    /**
     * 是否国内
     */
    private boolean isChina;

    /**
     * Leaves both coordinates at 0.0 and isChina false until the setters run.
     */
    public LocateInfo() {
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isChina() {
        return isChina;
    }

    public void setChina(boolean china) {
        isChina = china;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Takes longitude first, then latitude; isChina keeps its default false.
     */
    public LocateInfo(double longitude, double latitude) {
        this.longitude = longitude;
        Latitude = latitude;
    }
}
