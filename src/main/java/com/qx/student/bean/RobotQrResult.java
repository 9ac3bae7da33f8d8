/*
 * Carries the outcome of a QR check: a boolean result, an error code and message, and string
 * details about the code, the person and a position code. Values are only stored and returned;
 * nothing here validates them or links one to another.
 */
package com.qx.student.bean;

public class RobotQrResult {

    /**
     * This is a primitive boolean, so it defaults to false when never set, unlike the String
     * fields, which default to null.
     */
    private boolean checkResult;
    private String errorCode;
    private String qrCode;
    private String personId;
    private String personType;
    private String qrType;
    private String resultMsg;
    private String poscode;

    /**
     * getCheckResult and isCheckResult both return this same field, so either accessor name reads
     * the same value.
     */
    public boolean getCheckResult() {
        return checkResult;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getPersonId() {
        return personId;
    }

    public String getPersonType() {
        return personType;
    }

    public String getPoscode() {
        return poscode;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getQrType() {
        return qrType;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public boolean isCheckResult() {
        return checkResult;
    }

    public void setCheckResult(boolean checkResult) {
        this.checkResult = checkResult;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    public void setPoscode(String poscode) {
        this.poscode = poscode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setQrType(String qrType) {
        this.qrType = qrType;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
