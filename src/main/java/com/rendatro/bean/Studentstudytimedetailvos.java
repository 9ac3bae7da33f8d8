/*
 * Describes one learning stage's time figures: required, accumulated, today's and total time as
 * ints, with the stage's ids and names as text and a list of Classrecords entries. The class is
 * Serializable, and its members are plain get and set pairs. Nothing derives one time value from
 * another or from the list, so each figure is whatever the caller last stored.
 */
package com.rendatro.bean;

import java.io.Serializable;
import java.util.List;

public class Studentstudytimedetailvos implements Serializable {

    /**
     * 上课记录
     */
    private List<Classrecords> classrecords;
    /**
     * 课程类型
     */
    private String courseType;
    /**
     * 学习项目
     */
    private String learnstageid;
    /**
     * 要求学时
     */
    private int needtime;
    /**
     * 阶段名称
     */
    private String stageName;
    /**
     * 学习项目
     */
    private String stageid;
    /**
     * 累计学习时间
     */
    private int studytime;
    /**
     * 今日累计学习时间
     */
    private int todaytime;
    /**
     * 总学时
     */
    private int totaltime;

    /**
     * Returns the stored list reference itself, so changes the caller makes through it show up in
     * this object. The value is null until setClassrecords runs.
     */
    public List<Classrecords> getClassrecords() {
        return classrecords;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getLearnstageid() {
        return learnstageid;
    }

    /**
     * needtime and studytime are independent, so any check such as studytime >= needtime must be
     * done by the caller.
     */
    public int getNeedtime() {
        return needtime;
    }

    public String getStageName() {
        return stageName;
    }

    public String getStageid() {
        return stageid;
    }

    public int getStudytime() {
        return studytime;
    }

    public int getTodaytime() {
        return todaytime;
    }

    public int getTotaltime() {
        return totaltime;
    }


    public void setClassrecords(List<Classrecords> classrecords) {
        this.classrecords = classrecords;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setLearnstageid(String learnstageid) {
        this.learnstageid = learnstageid;
    }

    public void setNeedtime(int needtime) {
        this.needtime = needtime;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public void setStageid(String stageid) {
        this.stageid = stageid;
    }

    public void setStudytime(int studytime) {
        this.studytime = studytime;
    }

    public void setTodaytime(int todaytime) {
        this.todaytime = todaytime;
    }

    public void setTotaltime(int totaltime) {
        this.totaltime = totaltime;
    }
}
