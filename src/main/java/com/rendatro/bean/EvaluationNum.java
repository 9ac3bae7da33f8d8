/*
 * Holds a set of counts together with two long ids, each with a plain getter and setter.
 */
package com.rendatro.bean;

public class EvaluationNum {
    /**
     * The counts are independent fields; nothing here computes allNum from the others or checks
     * that they add up, so each one must be set explicitly.
     */
    private int allNum;
    private int anonymousNum;
    /**
     * The ids are long while the counts are int; all of them default to 0 when unset.
     */
    private long cid;
    private int contextNum;
    private int fallNum;
    private int goodNum;
    private int middleNum;
    private int realNum;
    private long schoolId;

    public int getAllNum() {
        return this.allNum;
    }

    public int getAnonymousNum() {
        return this.anonymousNum;
    }

    public long getCid() {
        return this.cid;
    }

    public int getContextNum() {
        return this.contextNum;
    }

    public int getFallNum() {
        return this.fallNum;
    }

    public int getGoodNum() {
        return this.goodNum;
    }

    public int getMiddleNum() {
        return this.middleNum;
    }

    public int getRealNum() {
        return this.realNum;
    }

    public long getSchoolId() {
        return this.schoolId;
    }

    /**
     * Setters accept any int, negatives included; no range check is made.
     */
    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }

    public void setAnonymousNum(int anonymousNum) {
        this.anonymousNum = anonymousNum;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public void setContextNum(int contextNum) {
        this.contextNum = contextNum;
    }

    public void setFallNum(int fallNum) {
        this.fallNum = fallNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public void setMiddleNum(int middleNum) {
        this.middleNum = middleNum;
    }

    public void setRealNum(int realNum) {
        this.realNum = realNum;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }
}
