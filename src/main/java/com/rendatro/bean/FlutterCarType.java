package com.rendatro.bean;

/**
 * The car type that the Flutter pages read from the shared preferences, as JSON: its name (小车 ...)
 * and the licence classes it covers (C1/C2/C3 ...).
 */
public class FlutterCarType {

    private String carType;
    private String driveType;

    public FlutterCarType(String carType, String driveType) {
        this.carType = carType;
        this.driveType = driveType;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getDriveType() {
        return driveType;
    }

    public void setDriveType(String driveType) {
        this.driveType = driveType;
    }
}
