/*
 * Carries a driving school's detail values with plain getters and setters and no logic. The star
 * fields are ints, so any that are never set read as 0. The training places come as a list of
 * location beans.
 */
package com.rendatro.bean;

import java.util.List;

/**
 * A driving school's details page: name (label), address, note, the car types it trains (comma
 * separated), its training places, picture, telephone and star ratings (0 to 5). cityCode "111111"
 * marks a school with no city.
 */
public class SchoolDetailsBean {

    private String cityCode;
    private String label;
    private String address;
    private String note;
    /**
     * One comma-separated string; callers must split it to get the separate car types.
     */
    private String trainCarType;
    /**
     * Training places; it is null until set, since nothing here gives it a default.
     */
    private List<SchoolLocationBean> addressList;
    private String schoolImgUrl;
    private String schoolTelephone;
    /**
     * Overall rating; it defaults to 0 when never set.
     */
    private int generalStar;
    /**
     * Four separate ratings; the code gives them no names beyond their numbers, and each defaults
     * to 0.
     */
    private int star1;
    private int star2;
    private int star3;
    private int star4;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTrainCarType() {
        return trainCarType;
    }

    public void setTrainCarType(String trainCarType) {
        this.trainCarType = trainCarType;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show in this bean.
     */
    public List<SchoolLocationBean> getAddressList() {
        return addressList;
    }

    /**
     * Stores the given reference without copying it.
     */
    public void setAddressList(List<SchoolLocationBean> addressList) {
        this.addressList = addressList;
    }

    public String getSchoolImgUrl() {
        return schoolImgUrl;
    }

    public void setSchoolImgUrl(String schoolImgUrl) {
        this.schoolImgUrl = schoolImgUrl;
    }

    public String getSchoolTelephone() {
        return schoolTelephone;
    }

    public void setSchoolTelephone(String schoolTelephone) {
        this.schoolTelephone = schoolTelephone;
    }

    public int getGeneralStar() {
        return generalStar;
    }

    public void setGeneralStar(int generalStar) {
        this.generalStar = generalStar;
    }

    public int getStar1() {
        return star1;
    }

    public void setStar1(int star1) {
        this.star1 = star1;
    }

    public int getStar2() {
        return star2;
    }

    public void setStar2(int star2) {
        this.star2 = star2;
    }

    public int getStar3() {
        return star3;
    }

    public void setStar3(int star3) {
        this.star3 = star3;
    }

    public int getStar4() {
        return star4;
    }

    public void setStar4(int star4) {
        this.star4 = star4;
    }
}
