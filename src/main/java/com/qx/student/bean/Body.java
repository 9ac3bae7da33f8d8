/*
 * Flat holder for order, payment and device fields that travel together in one payload, covering
 * school, coach, simulator, SKU and payment details. It has no logic: each getter and setter reads
 * or writes exactly one field, so values come back exactly as they were parsed or set. No field is
 * checked or derived from another, for example payAmount from skuNum and skuPrice.
 */
package com.qx.student.bean;

public class Body {
    /**
     * Plain int whose unit is not stated in this class; certComfirmValiableTime below is the same.
     */
    private int allowCheckTime;
    private String bankChannelId;
    private String coachName;
    private String checkType;
    private int certComfirmValiableTime;
    private String deviceId;
    /**
     * The field carries an is prefix, but its accessors are isRoadTest and setRoadTest, so tools
     * that derive property names from accessors see roadTest rather than isRoadTest.
     */
    private boolean isRoadTest;
    private String licnum;
    private String orderId;
    /**
     * Money is held as a double, so it carries binary fractions; format it before display rather
     * than printing the raw value.
     */
    private double payAmount;
    /**
     * Numeric payment status, separate from the string status field below; neither one is
     * interpreted here.
     */
    private int payStatus;
    private String poscode;
    private String schoolCode;
    private String schoolId;
    private String simulatorId;
    private String sid;
    /**
     * Count paired with skuPrice; this class does not multiply them, and it does not compare the
     * product with payAmount.
     */
    private int skuNum;
    private double skuPrice;
    /**
     * Text status, distinct from the int payStatus above, so the two must be read separately by
     * callers.
     */
    private String status;
    private String type;
    private String coachId;
    private String promoter;
    private String userName;

    public int getAllowCheckTime() {
        return allowCheckTime;
    }

    public String getBankChannelId() {
        return bankChannelId;
    }

    public int getCertComfirmValiableTime() {
        return certComfirmValiableTime;
    }

    public String getCheckType() {
        return checkType;
    }

    public String getCoachId() {
        return coachId;
    }

    public String getCoachName() {
        return coachName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLicnum() {
        return licnum;
    }

    public String getOrderId() {
        return orderId;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getPoscode() {
        return poscode;
    }

    public String getPromoter() {
        return promoter;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSid() {
        return sid;
    }

    public String getSimulatorId() {
        return simulatorId;
    }

    public int getSkuNum() {
        return skuNum;
    }

    public double getSkuPrice() {
        return skuPrice;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isRoadTest() {
        return isRoadTest;
    }

    public void setAllowCheckTime(int allowCheckTime) {
        this.allowCheckTime = allowCheckTime;
    }

    public void setBankChannelId(String bankChannelId) {
        this.bankChannelId = bankChannelId;
    }

    public void setCertComfirmValiableTime(int certComfirmValiableTime) {
        this.certComfirmValiableTime = certComfirmValiableTime;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLicnum(String licnum) {
        this.licnum = licnum;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setPoscode(String poscode) {
        this.poscode = poscode;
    }

    public void setPromoter(String promoter) {
        this.promoter = promoter;
    }

    public void setRoadTest(boolean isRoadTest) {
        this.isRoadTest = isRoadTest;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSimulatorId(String simulatorId) {
        this.simulatorId = simulatorId;
    }

    public void setSkuNum(int skuNum) {
        this.skuNum = skuNum;
    }

    public void setSkuPrice(double skuPrice) {
        this.skuPrice = skuPrice;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
