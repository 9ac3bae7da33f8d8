package com.qx.student.bean;

import java.util.List;

/**
 * A recommended video group: its name and the courses under it.
 */
public class RecommendVideoBean {

    private String name;
    private List<CourseListItem> courseList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CourseListItem> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseListItem> courseList) {
        this.courseList = courseList;
    }
}
