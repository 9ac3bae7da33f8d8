/*
 * Holds course and stage details, several time counters and flags as plain mutable state, each
 * field read and written only through its own getter and setter with no logic between. No value is
 * derived from another: finished, restudied and the time counters are set independently, so
 * keeping them consistent is up to callers. Boolean getters use the get prefix, so the flag
 * isStageTestShow is read through getIsStageTestShow and there is no isX form.
 */
package com.rendatro.bean;

public class OnlineTheoryHoursBean {
    
    private String categoryPath;
    private String courseName;
    private String courseType;
    private String dbStageId;
    /**
     * Set directly, never computed by comparing studyTime with passTimeNeeded.
     */
    private boolean finished;
    private boolean huren;
    private boolean isStageTestShow;
    /**
     * This, studyTime and todayTime are long while totalTime is int, so copying a long into
     * totalTime needs an explicit cast that keeps only the low 32 bits; for example 3000000000L
     * becomes -1294967296.
     */
    private long passTimeNeeded;
    private boolean restudied;
    /**
     * Separate from dbStageId; both are free strings and nothing keeps them in step.
     */
    private String stageId;
    private String stageName;
    private long studyTime;
    private String testTemplateId;
    private long todayTime;
    private int totalTime;

    public String getCategoryPath() {
        return categoryPath;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getDbStageId() {
        return dbStageId;
    }

    public boolean getFinished() {
        return finished;
    }

    public boolean getHuren() {
        return huren;
    }

    public boolean getIsStageTestShow() {
        return isStageTestShow;
    }

    public long getPassTimeNeeded() {
        return passTimeNeeded;
    }

    public boolean getRestudied() {
        return restudied;
    }

    public String getStageId() {
        return stageId;
    }

    public String getStageName() {
        return stageName;
    }

    public long getStudyTime() {
        return studyTime;
    }

    public String getTestTemplateId() {
        return testTemplateId;
    }

    public long getTodayTime() {
        return todayTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setDbStageId(String dbStageId) {
        this.dbStageId = dbStageId;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setHuren(boolean huren) {
        this.huren = huren;
    }

    public void setIsStageTestShow(boolean isStageTestShow) {
        this.isStageTestShow = isStageTestShow;
    }

    public void setPassTimeNeeded(long passTimeNeeded) {
        this.passTimeNeeded = passTimeNeeded;
    }

    public void setRestudied(boolean restudied) {
        this.restudied = restudied;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public void setStudyTime(long studyTime) {
        this.studyTime = studyTime;
    }

    public void setTestTemplateId(String testTemplateId) {
        this.testTemplateId = testTemplateId;
    }

    public void setTodayTime(long todayTime) {
        this.todayTime = todayTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
}
