/*
 * Holds a code string and four Integer entrance values, read and written only through plain
 * getters and setters, with nothing here giving the values a meaning.
 */
package com.qx.student.bean;

/**
 * 开关入口
 */
public class ExamEntranceBean {

    /**
     * Each entrance value is an Integer, so one missing from the data stays null. Comparing it
     * with == against an int literal, or unboxing it, then throws NullPointerException.
     */
    private Integer classEntrance;
    private String code;
    private Integer examEntrance;
    private Integer quickLearnNoValidEntrance;
    private Integer realQuestionEntrance;

    public Integer getClassEntrance() {
        return classEntrance;
    }

    public String getCode() {
        return code;
    }

    public Integer getExamEntrance() {
        return examEntrance;
    }

    public Integer getQuickLearnNoValidEntrance() {
        return quickLearnNoValidEntrance;
    }

    public Integer getRealQuestionEntrance() {
        return realQuestionEntrance;
    }

    public void setClassEntrance(Integer classEntrance) {
        this.classEntrance = classEntrance;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExamEntrance(Integer examEntrance) {
        this.examEntrance = examEntrance;
    }

    public void setQuickLearnNoValidEntrance(Integer quickLearnNoValidEntrance) {
        this.quickLearnNoValidEntrance = quickLearnNoValidEntrance;
    }

    public void setRealQuestionEntrance(Integer realQuestionEntrance) {
        this.realQuestionEntrance = realQuestionEntrance;
    }
}
