/*
 * Holds a student record, including a token string, as a mutable bean in which each accessor only
 * reads or assigns its own field. confirmCid, ownerCid, sid and schoolId are primitive longs, and
 * classType, stage and statusCd are ints, so they read 0 until set. bankAmount is a boxed Double
 * that reads null until set and can be set back to null. No method validates input or depends on
 * another, so properties can be set in any order.
 */
package com.rendatro.bean;

public class StudentBean {

    private String areaCode;
    private String areaLabel;
    /**
     * Boxed Double: getBankAmount can return null, and unboxing that null into a double, as in
     * arithmetic or assignment to a primitive, throws NullPointerException.
     */
    private Double bankAmount;
    private String bankCode;
    private String cityCode;
    private String drivingId;
    private int classType;
    private long confirmCid;
    private String confirmCidName;
    private String driverType;
    private String fullName;
    private String headUrl;
    private String idImage;
    private String idNumber;
    private String isConfirmCidArea;
    private String isNewschLl;
    private String isZhangang;
    private String jpDriverType;
    private String jpSid;
    private String name;
    private long ownerCid;
    /**
     * A long here, while StuInfoBean keeps sid as a String, so moving it between the two needs
     * conversion; a value that was never set is 0 rather than null.
     */
    private long sid;
    private int stage;
    private int statusCd;
    private String token;
    private String schoolLabel;
    private long schoolId;

    /**
     * Reads alreadyPaidTotal, which is declared just below; Java lets a method use a field
     * declared later in the class body.
     */
    public String getAlreadyPaidTotal() {
        return alreadyPaidTotal;
    }

    public void setAlreadyPaidTotal(String alreadyPaidTotal) {
        this.alreadyPaidTotal = alreadyPaidTotal;
    }

    /**
     * Kept as a String, unlike the Double bankAmount, so any sum involving both needs the text
     * parsed first.
     */
    private String alreadyPaidTotal;
    private String paymentType;

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolLabel() {
        return schoolLabel;
    }

    public void setSchoolLabel(String schoolLabel) {
        this.schoolLabel = schoolLabel;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    /**
     * Spelled as it stands, and getUserAccout and setUserAccout use the same spelling, so a mapper
     * matching by name sees userAccout.
     */
    private String userAccout;
    private String sexCd;

    public String getSexCd() {
        return sexCd;
    }

    public void setSexCd(String sexCd) {
        this.sexCd = sexCd;
    }

    public String getDrivingId() {
        return drivingId;
    }

    public void setDrivingId(String drivingId) {
        this.drivingId = drivingId;
    }

    public int getStatusCd() {
        return statusCd;
    }

    /**
     * Any int is stored; the codes it may hold are not defined here.
     */
    public void setStatusCd(int statusCd) {
        this.statusCd = statusCd;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaLabel() {
        return areaLabel;
    }

    public void setAreaLabel(String areaLabel) {
        this.areaLabel = areaLabel;
    }

    public Double getBankAmount() {
        return bankAmount;
    }

    public void setBankAmount(Double bankAmount) {
        this.bankAmount = bankAmount;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public long getConfirmCid() {
        return confirmCid;
    }

    public void setConfirmCid(long confirmCid) {
        this.confirmCid = confirmCid;
    }

    public String getConfirmCidName() {
        return confirmCidName;
    }

    public void setConfirmCidName(String confirmCidName) {
        this.confirmCidName = confirmCidName;
    }

    public String getDriverType() {
        return driverType;
    }

    public void setDriverType(String driverType) {
        this.driverType = driverType;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getIdImage() {
        return idImage;
    }

    public void setIdImage(String idImage) {
        this.idImage = idImage;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getIsConfirmCidArea() {
        return isConfirmCidArea;
    }

    public void setIsConfirmCidArea(String isConfirmCidArea) {
        this.isConfirmCidArea = isConfirmCidArea;
    }

    public String getIsNewschLl() {
        return isNewschLl;
    }

    public void setIsNewschLl(String isNewschLl) {
        this.isNewschLl = isNewschLl;
    }

    public String getIsZhangang() {
        return isZhangang;
    }

    public void setIsZhangang(String isZhangang) {
        this.isZhangang = isZhangang;
    }

    public String getJpDriverType() {
        return jpDriverType;
    }

    public void setJpDriverType(String jpDriverType) {
        this.jpDriverType = jpDriverType;
    }

    public String getJpSid() {
        return jpSid;
    }

    public void setJpSid(String jpSid) {
        this.jpSid = jpSid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getOwnerCid() {
        return ownerCid;
    }

    public void setOwnerCid(long ownerCid) {
        this.ownerCid = ownerCid;
    }

    public long getSid() {
        return sid;
    }

    /**
     * Takes a long, so a String sid such as StuInfoBean holds must be parsed first; Long.parseLong
     * throws NumberFormatException on null or non-numeric text.
     */
    public void setSid(long sid) {
        this.sid = sid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserAccout() {
        return userAccout;
    }

    public void setUserAccout(String userAccout) {
        this.userAccout = userAccout;
    }
}
