/*
 * Groups one exam's result figures in public String fields, with no accessors and no parsing, so
 * scores, rates and counts all stay as text.
 */
package com.qx.student.bean;

public class ExamVo {
    public String examEventId;
    public String subject;
    public String carType;
    public String score;
    public String examTimeCost;
    public String passRate;
    public String userId;
    public String doneExamNum;
    public String mistakeExamNum;
    public String examPass;
    public String examTime;
    public String notExamNum;
}
