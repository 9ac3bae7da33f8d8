/*
 * Pairs a class id with an int status. Because status is primitive it reads 0 until set, while
 * classId reads null.
 */
package com.qx.student.bean;

public class SignInBean {
    private String classId;
    private int status;

    public String getClassId() {
        return classId;
    }

    public int getStatus() {
        return status;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
