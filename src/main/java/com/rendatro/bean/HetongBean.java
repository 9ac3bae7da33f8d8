/*
 * Holds four Strings, contractaddress, studentcode, state and signnum, each with a plain getter
 * and setter and no checks. state and signnum are kept as text rather than numbers, so comparing
 * them compares text.
 */
package com.rendatro.bean;

public class HetongBean {

    private String contractaddress;
    private String studentcode;
    private String state;
    private String signnum;

    public String getContractaddress() {
        return contractaddress;
    }

    public String getSignnum() {
        return signnum;
    }

    public String getState() {
        return state;
    }

    public String getStudentcode() {
        return studentcode;
    }

    public void setContractaddress(String contractaddress) {
        this.contractaddress = contractaddress;
    }

    public void setSignnum(String signnum) {
        this.signnum = signnum;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStudentcode(String studentcode) {
        this.studentcode = studentcode;
    }
}
