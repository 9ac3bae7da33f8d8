package com.rendatro.bean;

/**
 * The school the student is bound to through a promoter; schoolId is null when none is bound.
 * level1 is the promoter to unbind.
 */
public class BindSchoolBean {

    private String schoolId;
    private String schoolName;
    private String level1;

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getLevel1() {
        return level1;
    }

    public void setLevel1(String level1) {
        this.level1 = level1;
    }
}
