/*
 * Plain data holder for execData, execType and agreeSqeNo, all strings that stay null until set.
 */
package com.qx.student.bean;

public class AgreementPayResultBean {

    private String execData;
    private String execType;
    private String agreeSqeNo;

    public String getExecData() {
        return execData;
    }

    public String getExecType() {
        return execType;
    }

    public String getAgreeSqeNo() {
        return agreeSqeNo;
    }

    public void setExecData(String execData) {
        this.execData = execData;
    }

    public void setExecType(String execType) {
        this.execType = execType;
    }

    public void setAgreeSqeNo(String agreeSqeNo) {
        this.agreeSqeNo = agreeSqeNo;
    }
}
