/*
 * Plain data holder for id, username, checkStatus, isActivated and exitStatus. The three status
 * fields are strings rather than booleans or ints, so callers compare them as text and must handle
 * null when a value was never set.
 */
package com.qx.student.bean;

public class ActivateStatusBean {

    private String id;
    private String checkStatus;
    private String username;
    private String isActivated;
    private String exitStatus;

    public String getId() {
        return id;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public String getUsername() {
        return username;
    }

    public String getIsActivated() {
        return isActivated;
    }

    public String getExitStatus() {
        return exitStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setIsActivated(String isActivated) {
        this.isActivated = isActivated;
    }

    public void setExitStatus(String exitStatus) {
        this.exitStatus = exitStatus;
    }
}
