/*
 * Carries one student's coupon account together with that student's school, area, coach and
 * enrolment details as a plain mutable bean. Each private field is read through its get method and
 * written through its set method. No setter checks, converts or links fields, so the balance and
 * the income and spending totals stay exactly as the caller set them. Numeric fields that were
 * never set read as 0, and text fields read as null.
 */
package com.rendatro.bean;

/**
 * 学员优惠券
 */
public class StudentCouponBean {

    /**
     * 学员id
     */
    private long sid;

    /**
     * 账户上可用余额
     */
    private int balanceAmounts;

    /**
     *几张券 账户上的可用余额的张
     */
    private int balanceCoupon;

    //所得到的收入券
    private int allIncomCoupon;

    //消费的券
    private int allPayCoupon;

    /**
     * 驾校id
     */
    private long schoolId;

    /**
     * 教练id
     */
    private long cid;



    /**
     * 学号
     */
    private String jpSid;


    /**
     * 账号
     */
    private String userAccount;

    /**
     * 名称
     */
    private String fullName;


    /**
     * schoolLabel, areaLabel, areaCode, driverType and jpDriverType are free text with no format
     * check, and each stays null until its setter runs.
     */
    private String schoolLabel;
    private String areaLabel;
    private String areaCode;
    private String driverType;
    private String jpDriverType;

    /**
     * 0:未付 1:付定金 2:付全款 3:教练期 4:毕业期
     */
    private int stage;

    //所属教练id
    private long confirmCid;

    //所属判断是否是本园区的教练 1是,2否
    private String isConfirmCidArea;

    //所属教练的名字
    private String confirmCidName;
    //接下来是教工系统的属性
    /**
     * 证件号码
     */
    private String idNumber;

    /**
     * 班级类型
     */
    private int classType;

    /**
     * 城市编码
     */
    private String cityCode;

    /**
     * 报名终端
     */
    private String drivingId;

    /**
     * 是否新流程
     */
    private String isNewschLl;

    /**
     * 是否是老岗
     */
    private String isZhangang;

    /**
     * 状态
     */
    private int statusCd;

    /**
     * 性别
     */
    private String sexCd;

    public int getAllIncomCoupon() {
        return allIncomCoupon;
    }

    public int getAllPayCoupon() {
        return allPayCoupon;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaLabel() {
        return areaLabel;
    }

    /**
     * The balance is an int, so it holds whole numbers only. A bean whose balance was never set
     * reports 0, which can't be told apart from a real zero balance.
     */
    public int getBalanceAmounts() {
        return balanceAmounts;
    }

    /**
     * balanceCoupon is stored apart from allIncomCoupon and allPayCoupon, and nothing here keeps
     * them in step. For example, calling setAllPayCoupon(3) leaves balanceCoupon at whatever value
     * it already had.
     */
    public int getBalanceCoupon() {
        return balanceCoupon;
    }

    /**
     * cid and confirmCid are separate longs: setting one leaves the other unchanged, and both read
     * 0 until set.
     */
    public long getCid() {
        return cid;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getClassType() {
        return classType;
    }

    public long getConfirmCid() {
        return confirmCid;
    }

    public String getConfirmCidName() {
        return confirmCidName;
    }

    public String getDriverType() {
        return driverType;
    }

    public String getDrivingId() {
        return drivingId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    /**
     * This value is a String, so callers must test it with equals against the text codes in the
     * field comment, because == compares references. A null value matches neither code.
     */
    public String getIsConfirmCidArea() {
        return isConfirmCidArea;
    }

    public String getIsNewschLl() {
        return isNewschLl;
    }

    public String getIsZhangang() {
        return isZhangang;
    }

    public String getJpDriverType() {
        return jpDriverType;
    }

    public String getJpSid() {
        return jpSid;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public String getSchoolLabel() {
        return schoolLabel;
    }

    public String getSexCd() {
        return sexCd;
    }

    public long getSid() {
        return sid;
    }

    /**
     * Because an int defaults to 0, a bean whose stage was never set reports 0, the same value as
     * the first stage listed in the field comment.
     */
    public int getStage() {
        return stage;
    }

    public int getStatusCd() {
        return statusCd;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setAllIncomCoupon(int allIncomCoupon) {
        this.allIncomCoupon = allIncomCoupon;
    }

    public void setAllPayCoupon(int allPayCoupon) {
        this.allPayCoupon = allPayCoupon;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaLabel(String areaLabel) {
        this.areaLabel = areaLabel;
    }

    public void setBalanceAmounts(int balanceAmounts) {
        this.balanceAmounts = balanceAmounts;
    }

    public void setBalanceCoupon(int balanceCoupon) {
        this.balanceCoupon = balanceCoupon;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public void setConfirmCid(long confirmCid) {
        this.confirmCid = confirmCid;
    }

    public void setConfirmCidName(String confirmCidName) {
        this.confirmCidName = confirmCidName;
    }

    public void setDriverType(String driverType) {
        this.driverType = driverType;
    }

    public void setDrivingId(String drivingId) {
        this.drivingId = drivingId;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIsConfirmCidArea(String isConfirmCidArea) {
        this.isConfirmCidArea = isConfirmCidArea;
    }

    public void setIsNewschLl(String isNewschLl) {
        this.isNewschLl = isNewschLl;
    }

    public void setIsZhangang(String isZhangang) {
        this.isZhangang = isZhangang;
    }

    public void setJpDriverType(String jpDriverType) {
        this.jpDriverType = jpDriverType;
    }

    public void setJpSid(String jpSid) {
        this.jpSid = jpSid;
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

    /**
     * Stores the reference as given, including null or an empty string, with no trimming or
     * validation.
     */
    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
