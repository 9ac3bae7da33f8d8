/*
 * Holds three private Strings, tui1, tui4 and userId, each with a plain getter and setter and no
 * checks; all of them start null.
 */
package com.rendatro.bean;

public class H5JumpOriBean {

    private String tui1;
    private String tui4;
    private String userId;

    public String getTui1() {
        return tui1;
    }

    public String getTui4() {
        return tui4;
    }

    public String getUserId() {
        return userId;
    }

    public void setTui1(String tui1) {
        this.tui1 = tui1;
    }

    public void setTui4(String tui4) {
        this.tui4 = tui4;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
