/*
 * Holds a school registration record: identity and naming fields, region codes, business scope and
 * status, licence details, contact fields and a set of integer counts. Each field has a matching
 * getter and setter with no checks, so the object holds whatever is assigned. String and list
 * fields start as null and counts start at 0.
 */
package com.qx.student.bean;

import java.util.Date;
import java.util.List;

public class CheckSchoolStatus {
    private String address;//成立地址
    private String area;//所属地区
    private String areaCode;
    /**
     * Scope exists in two forms, this single string and the list below; their setters update them
     * separately, so nothing keeps the two in agreement.
     */
    private String busiScope;
    //经营范围
    private List<String> busiScopes;
    /**
     * Three separate status strings live here (status, busiStatus and initStatus), and none is
     * derived from another.
     */
    private String status;
    private String busiStatus;//经营状态
    private String certificate;//统一社会信用代码
    private String cityCode;//市级代码
    /**
     * The int counts default to 0, so an unset count reads the same as a real zero.
     */
    private int classroom;
    private int coachNumber;
    private int grasupvNum;
    private String id;
    private String initStatus;
    //法定代表人
    private String legalPerson;
    private String leader;
    private String leaderPhone;
    /**
     * Validity is kept twice as well, as this string and as the licDates list of Date values, and
     * each is set on its own.
     */
    private String licDate;//有效期
    //经营期限
    private List<Date> licDates;
    private String licNum;//备案号
    private String name;//驾校名称
    private String postCode;
    private int praticeField;
    private String provinceCode;//省级行政代码
    private int safmngNum;
    private String schoolLevel;
    private String shortName;
    /**
     * socialCredit and certificate are separate fields; setting one does not fill the other.
     */
    private String socialCredit;
    private int thClassroom;
    private int tracarNum;
    private String type;//1为省内2为省外
    private String uniCode;

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getBusiScope() {
        return busiScope;
    }

    /**
     * Returns the stored list itself, possibly null, so changes made through it show up in this
     * object.
     */
    public List<String> getBusiScopes() {
        return busiScopes;
    }

    public String getBusiStatus() {
        return busiStatus;
    }

    public String getCertificate() {
        return certificate;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getClassroom() {
        return classroom;
    }

    public int getCoachNumber() {
        return coachNumber;
    }

    public int getGrasupvNum() {
        return grasupvNum;
    }

    public String getId() {
        return id;
    }

    public String getInitStatus() {
        return initStatus;
    }

    public String getLeader() {
        return leader;
    }

    public String getLeaderPhone() {
        return leaderPhone;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public String getLicDate() {
        return licDate;
    }

    /**
     * Like busiScopes, this returns the live stored list, which may be null.
     */
    public List<Date> getLicDates() {
        return licDates;
    }

    public String getLicNum() {
        return licNum;
    }

    public String getName() {
        return name;
    }

    public String getPostCode() {
        return postCode;
    }

    public int getPraticeField() {
        return praticeField;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public int getSafmngNum() {
        return safmngNum;
    }

    public String getSchoolLevel() {
        return schoolLevel;
    }

    public String getShortName() {
        return shortName;
    }

    public String getSocialCredit() {
        return socialCredit;
    }

    public String getStatus() {
        return status;
    }

    public int getThClassroom() {
        return thClassroom;
    }

    public int getTracarNum() {
        return tracarNum;
    }

    public String getType() {
        return type;
    }

    public String getUniCode() {
        return uniCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setBusiScope(String busiScope) {
        this.busiScope = busiScope;
    }

    /**
     * Stores the caller's list by reference without copying, so later changes by the caller are
     * visible here; null is accepted.
     */
    public void setBusiScopes(List<String> busiScopes) {
        this.busiScopes = busiScopes;
    }

    public void setBusiStatus(String busiStatus) {
        this.busiStatus = busiStatus;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setClassroom(int classroom) {
        this.classroom = classroom;
    }

    public void setCoachNumber(int coachNumber) {
        this.coachNumber = coachNumber;
    }

    public void setGrasupvNum(int grasupvNum) {
        this.grasupvNum = grasupvNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInitStatus(String initStatus) {
        this.initStatus = initStatus;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public void setLeaderPhone(String leaderPhone) {
        this.leaderPhone = leaderPhone;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public void setLicDate(String licDate) {
        this.licDate = licDate;
    }

    public void setLicDates(List<Date> licDates) {
        this.licDates = licDates;
    }

    public void setLicNum(String licNum) {
        this.licNum = licNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setPraticeField(int praticeField) {
        this.praticeField = praticeField;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setSafmngNum(int safmngNum) {
        this.safmngNum = safmngNum;
    }

    public void setSchoolLevel(String schoolLevel) {
        this.schoolLevel = schoolLevel;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setSocialCredit(String socialCredit) {
        this.socialCredit = socialCredit;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThClassroom(int thClassroom) {
        this.thClassroom = thClassroom;
    }

    public void setTracarNum(int tracarNum) {
        this.tracarNum = tracarNum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUniCode(String uniCode) {
        this.uniCode = uniCode;
    }
}
