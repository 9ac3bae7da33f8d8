/*
 * Groups one student's profile, payment and school data, plus a token string, into a mutable bean
 * whose get and set methods only return or assign the field. The fields mix primitives, which
 * default to 0, with object types, which default to null. In particular, bankAmount is a boxed
 * Double while alreadyPaidTotal is a String, so the two amounts are handled differently by
 * callers.
 */
package com.rendatro.bean;

/**
 * 学员信息
 */
public class StudentInfoBean {
    private long schoolId;
    private String bankCode;
    /**
     * bankAmount is a Double object, so it can be null. Unboxing it, as in double d =
     * bean.getBankAmount(), throws NullPointerException when it was never set.
     */
    private Double bankAmount;
    private long sid;
    private int stage;
    private String schoolLabel;
    /**
     * userAccout keeps this spelling in its getter and setter, so any mapping that matches by
     * property name must use it as written.
     */
    private String userAccout;
    private String fullName;
    /**
     * name and fullName are separate fields, and setting one leaves the other unchanged.
     */
    private String name;
    private String idImage;
    private String sexCd;
    private int statusCd;
    /**
     * paymentType is free text, and no set of allowed values is checked here.
     */
    private String paymentType;
    private String idNumber;
    private int classType;
    private String headUrl;
    private String cityCode;
    /**
     * alreadyPaidTotal is text, not a number, so any arithmetic needs parsing first. Null or
     * non-numeric text is not handled inside this class.
     */
    private String alreadyPaidTotal;
    private String areaCode;
    /**
     * ownerCid is a long that reads 0 until set.
     */
    private long ownerCid;
    private String areaLabel;



    /**
     * token is stored and returned as the same reference, and the bean does nothing else with it.
     */
    private String token;

    public String getBankCode() {
        return bankCode;
    }

    public int getStage() {
        return stage;
    }

    public String getAlreadyPaidTotal() {
        return alreadyPaidTotal;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaLabel() {
        return areaLabel;
    }

    public int getClassType() {
        return classType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public long getOwnerCid() {
        return ownerCid;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public String getSchoolLabel() {
        return schoolLabel;
    }

    public String getToken() {
        return token;
    }

    public int getStatusCd() {
        return statusCd;
    }

    public String getSexCd() {
        return sexCd;
    }

    public String getUserAccout() {
        return userAccout;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getFullName() {
        return fullName;
    }

    public Double getBankAmount() {
        return bankAmount;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public long getSid() {
        return sid;
    }

    public String getIdImage() {
        return idImage;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getName() {
        return name;
    }

    public void setAlreadyPaidTotal(String alreadyPaidTotal) {
        this.alreadyPaidTotal = alreadyPaidTotal;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaLabel(String areaLabel) {
        this.areaLabel = areaLabel;
    }

    public void setBankAmount(Double bankAmount) {
        this.bankAmount = bankAmount;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setIdImage(String idImage) {
        this.idImage = idImage;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnerCid(long ownerCid) {
        this.ownerCid = ownerCid;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolLabel(String schoolLabel) {
        this.schoolLabel = schoolLabel;
    }

    public void setSexCd(String sexCd) {
        this.sexCd = sexCd;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setStatusCd(int statusCd) {
        this.statusCd = statusCd;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserAccout(String userAccout) {
        this.userAccout = userAccout;
    }
}
