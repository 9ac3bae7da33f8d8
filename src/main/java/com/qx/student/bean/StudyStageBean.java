/*
 * Pairs the int imgRes with a subject name string, both set by the only constructor and changeable
 * later through setters.
 */
package com.qx.student.bean;

public class StudyStageBean {
    private int imgRes;
    private String subjectName;

    public StudyStageBean(int imgRes, String subjectName) {
        this.imgRes = imgRes;
        this.subjectName = subjectName;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
