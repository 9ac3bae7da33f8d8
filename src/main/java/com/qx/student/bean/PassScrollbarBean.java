package com.qx.student.bean;

/**
 * One entry of the "who passed" scroll bar: the student's name, place and subject.
 */
public class PassScrollbarBean {

    private String name;
    private String locationName;
    private String subject;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
