package com.rendatro.bean;

import java.io.Serializable;

/**
 * A point as the server gives it: {lat, lon}. Serializable, as the coach and school beans that hold
 * it are.
 */
public class LocationBean implements Serializable {

    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
