/*
 * Carries one coach entry: identity, name, sex, school, car licence, gearbox and level codes,
 * ratings, counts and a sortLetters string. Each accessor only reads or writes its field. The
 * class defines no ordering of its own and does not implement Comparable, so any sorting by
 * sortLetters or other fields happens outside it.
 */
package com.rendatro.bean;

import java.io.Serializable;

public class SortDrivingCoachBean implements Serializable {
    /**
     * Kept at 1 so serialized instances stay readable; changing it makes older data fail with
     * InvalidClassException.
     */
    private static final long   serialVersionUID = 1L;
    private String              carLicense;
    /**
     * cid is a long and cid5G is a String; they are set independently and nothing keeps them
     * consistent.
     */
    private long                cid;
    private String              cid5G;
    /**
     * Count and rating fields are int and default to 0 when never set, so a missing value reads
     * the same as zero.
     */
    private int                 escortNum;
    private String              fullName;
    private int                 gearboxCd;
    private int                 generalStar;
    private int                 ideStatusCd;
    private String              identityCode;
    private int                 levelCd;
    private int                 orders;
    /**
     * schoolId is an int here, so a long id passed in needs a cast that keeps only the low 32
     * bits: 2147483648L becomes -2147483648.
     */
    private int                 schoolId;
    private String              schoolLabel;
    /**
     * sexCd is a String while the other code fields are int, so it is compared with equals rather
     * than ==.
     */
    private String              sexCd;
    private String              sortLetters;
    private int                 trainNum;
    /**
     * The accessors follow the userAccout spelling, so name-based mapping sees that property name.
     */
    private String              userAccout;

    public String getCarLicense() {
        return this.carLicense;
    }

    public long getCid() {
        return this.cid;
    }

    public String getCid5G() {
        return this.cid5G;
    }

    public int getEscortNum() {
        return this.escortNum;
    }

    public String getFullName() {
        return this.fullName;
    }

    public int getGearboxCd() {
        return this.gearboxCd;
    }

    public int getGeneralStar() {
        return this.generalStar;
    }

    public int getIdeStatusCd() {
        return this.ideStatusCd;
    }

    public String getIdentityCode() {
        return this.identityCode;
    }

    public int getLevelCd() {
        return this.levelCd;
    }

    public int getOrders() {
        return this.orders;
    }

    public int getSchoolId() {
        return this.schoolId;
    }

    public String getSchoolLabel() {
        return this.schoolLabel;
    }

    public String getSexCd() {
        return this.sexCd;
    }

    public String getSortLetters() {
        return this.sortLetters;
    }

    public int getTrainNum() {
        return this.trainNum;
    }

    public String getUserAccout() {
        return this.userAccout;
    }

    public void setCarLicense(String carLicense) {
        this.carLicense = carLicense;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public void setCid5G(String cid5G) {
        this.cid5G = cid5G;
    }

    public void setEscortNum(int escortNum) {
        this.escortNum = escortNum;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGearboxCd(int gearboxCd) {
        this.gearboxCd = gearboxCd;
    }

    public void setGeneralStar(int generalStar) {
        this.generalStar = generalStar;
    }

    public void setIdeStatusCd(int ideStatusCd) {
        this.ideStatusCd = ideStatusCd;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }

    public void setLevelCd(int levelCd) {
        this.levelCd = levelCd;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolLabel(String schoolLabel) {
        this.schoolLabel = schoolLabel;
    }

    public void setSexCd(String sexCd) {
        this.sexCd = sexCd;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setTrainNum(int trainNum) {
        this.trainNum = trainNum;
    }

    public void setUserAccout(String userAccout) {
        this.userAccout = userAccout;
    }
}
