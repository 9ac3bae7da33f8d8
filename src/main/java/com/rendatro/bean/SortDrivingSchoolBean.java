package com.rendatro.bean;

/**
 * A driving school in the lettered list to bind: sortLetters is the upper-case first letter of its
 * name's pinyin, or "#".
 */
public class SortDrivingSchoolBean {

    private String schoolId;
    private String schoolName;
    private String sortLetters;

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

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
