/*
 * Holds the pwdLoginOpen int, which reads 0 until set because Java starts int fields at 0.
 */
package com.qx.student.bean;

public class AppParamsBean {

    /**
     * pwdLoginOpen : 0
     */

    private int pwdLoginOpen;

    public int getPwdLoginOpen() {
        return pwdLoginOpen;
    }

    public void setPwdLoginOpen(int pwdLoginOpen) {
        this.pwdLoginOpen = pwdLoginOpen;
    }
}
