/*
 * Holds one exam record's id, time, score and result as plain fields with no logic.
 */
package com.qx.student.bean;

/**
 * One road mock-exam record. examResult 0 is a fail; score may be null.
 */
public class RoadMockExamDataListBean {

    private String id;
    private String examTime;
    /**
     * Integer, so a missing score stays null, and unboxing it into an int without a check throws.
     */
    private Integer score;
    /**
     * A primitive int, so an absent result reads as 0, which is the same value as a fail.
     */
    private int examResult;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExamTime() {
        return examTime;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public int getExamResult() {
        return examResult;
    }

    public void setExamResult(int examResult) {
        this.examResult = examResult;
    }
}
