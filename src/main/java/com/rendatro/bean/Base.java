/*
 * Holds a flat set of settings: numeric limits and durations, pixel sizes, a face count,
 * random-check parameters, and flags kept partly as booleans and partly as strings. Each private
 * field has a getter and setter pair with no validation, so any value, including a negative one,
 * is stored as given. Boolean accessors use the is prefix, as in isUseCheck, while string flags
 * use get, as in getAutoVerify.
 */
package com.rendatro.bean;

public class Base {

    /**
     * Unset ints such as this one read as 0, so a zero limit and a missing one look the same to
     * callers.
     */
    private int allowCheckTime;
    /**
     * Booleans read as false when never set.
     */
    private boolean allowFollowingDay;
    /**
     * autoVerify, randomCertCheck, stopverify and useTimeStatus are strings, not booleans, so
     * callers compare text and must handle null.
     */
    private String autoVerify;
    private String autoVerifyStyle;
    private int certComfirmValiableTime;
    /**
     * A plain count, with no lower or upper bound enforced.
     */
    private int faceNum;
    private String id;
    private int livenessTime;
    private int maxSingleClassHour;
    /**
     * The limit and its status are separate fields, and nothing here stops the limit being read
     * while the status is false.
     */
    private boolean maxSingleClassHourStatus;
    private int maxStudyTimeDay;
    /**
     * minSizePixel and sizePixel are independent ints, and no check keeps the minimum at or below
     * sizePixel.
     */
    private int minSizePixel;
    /**
     * The units of this and the other time fields are not fixed by this class; they are bare ints.
     */
    private int minTimeLimit;
    private String randomCertCheck;
    /**
     * randomCertMidTime and randomCertType are set apart from randomCertCheck, and the class does
     * not link them.
     */
    private int randomCertMidTime;
    private String randomCertType;
    private String registerId;
    private int sizePixel;
    private String stopverify;
    private boolean useCheck;
    private String useTimeStatus;

    public int getAllowCheckTime() {
        return allowCheckTime;
    }

    public void setAllowCheckTime(int allowCheckTime) {
        this.allowCheckTime = allowCheckTime;
    }

    public boolean isAllowFollowingDay() {
        return allowFollowingDay;
    }

    public void setAllowFollowingDay(boolean allowFollowingDay) {
        this.allowFollowingDay = allowFollowingDay;
    }

    public String getAutoVerify() {
        return autoVerify;
    }

    public void setAutoVerify(String autoVerify) {
        this.autoVerify = autoVerify;
    }

    public String getAutoVerifyStyle() {
        return autoVerifyStyle;
    }

    public void setAutoVerifyStyle(String autoVerifyStyle) {
        this.autoVerifyStyle = autoVerifyStyle;
    }

    public int getCertComfirmValiableTime() {
        return certComfirmValiableTime;
    }

    public void setCertComfirmValiableTime(int certComfirmValiableTime) {
        this.certComfirmValiableTime = certComfirmValiableTime;
    }

    public int getFaceNum() {
        return faceNum;
    }

    public void setFaceNum(int faceNum) {
        this.faceNum = faceNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLivenessTime() {
        return livenessTime;
    }

    public void setLivenessTime(int livenessTime) {
        this.livenessTime = livenessTime;
    }

    public int getMaxSingleClassHour() {
        return maxSingleClassHour;
    }

    public void setMaxSingleClassHour(int maxSingleClassHour) {
        this.maxSingleClassHour = maxSingleClassHour;
    }

    public boolean isMaxSingleClassHourStatus() {
        return maxSingleClassHourStatus;
    }

    public void setMaxSingleClassHourStatus(boolean maxSingleClassHourStatus) {
        this.maxSingleClassHourStatus = maxSingleClassHourStatus;
    }

    public int getMaxStudyTimeDay() {
        return maxStudyTimeDay;
    }

    public void setMaxStudyTimeDay(int maxStudyTimeDay) {
        this.maxStudyTimeDay = maxStudyTimeDay;
    }

    public int getMinSizePixel() {
        return minSizePixel;
    }

    public void setMinSizePixel(int minSizePixel) {
        this.minSizePixel = minSizePixel;
    }

    public int getMinTimeLimit() {
        return minTimeLimit;
    }

    public void setMinTimeLimit(int minTimeLimit) {
        this.minTimeLimit = minTimeLimit;
    }

    public String getRandomCertCheck() {
        return randomCertCheck;
    }

    public void setRandomCertCheck(String randomCertCheck) {
        this.randomCertCheck = randomCertCheck;
    }

    public int getRandomCertMidTime() {
        return randomCertMidTime;
    }

    public void setRandomCertMidTime(int randomCertMidTime) {
        this.randomCertMidTime = randomCertMidTime;
    }

    public String getRandomCertType() {
        return randomCertType;
    }

    public void setRandomCertType(String randomCertType) {
        this.randomCertType = randomCertType;
    }

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public int getSizePixel() {
        return sizePixel;
    }

    public void setSizePixel(int sizePixel) {
        this.sizePixel = sizePixel;
    }

    public String getStopverify() {
        return stopverify;
    }

    public void setStopverify(String stopverify) {
        this.stopverify = stopverify;
    }

    public boolean isUseCheck() {
        return useCheck;
    }

    public void setUseCheck(boolean useCheck) {
        this.useCheck = useCheck;
    }

    public String getUseTimeStatus() {
        return useTimeStatus;
    }

    public void setUseTimeStatus(String useTimeStatus) {
        this.useTimeStatus = useTimeStatus;
    }
}
