/*
 * Holds a flat set of configuration values as plain fields, each with a matching getter and
 * setter, and does no checking or conversion of its own. Every field is public, so code can read
 * or write a value either directly or through its accessor, and both reach the same storage.
 */
package com.rendatro.bean;

public class ConfigBean {
    /**
     * The int fields default to 0 and the String fields to null until set, so a reader cannot tell
     * an unset value from an explicit 0 here.
     */
    public int applyOpenDay;
    public int autoEvalLimit;
    public int cancelLimit;
    public int dayMaxHour;
    /**
     * These flags are held as Strings, not booleans; no value is checked, so any text, including
     * null, is stored and returned unchanged.
     */
    public String isApplyControl;
    public String isForcedEval;
    public String isForcedSign;
    public String menuShowMode;
    public String payMode;
    public int trainNum;

    public int getApplyOpenDay() {
        return this.applyOpenDay;
    }

    public int getAutoEvalLimit() {
        return this.autoEvalLimit;
    }

    public int getCancelLimit() {
        return this.cancelLimit;
    }

    public int getDayMaxHour() {
        return this.dayMaxHour;
    }

    public String getIsApplyControl() {
        return this.isApplyControl;
    }

    public String getIsForcedEval() {
        return this.isForcedEval;
    }

    public String getIsForcedSign() {
        return this.isForcedSign;
    }

    public String getMenuShowMode() {
        return this.menuShowMode;
    }

    public String getPayMode() {
        return this.payMode;
    }

    public int getTrainNum() {
        return this.trainNum;
    }

    public void setApplyOpenDay(int applyOpenDay) {
        this.applyOpenDay = applyOpenDay;
    }

    public void setAutoEvalLimit(int autoEvalLimit) {
        this.autoEvalLimit = autoEvalLimit;
    }

    public void setCancelLimit(int cancelLimit) {
        this.cancelLimit = cancelLimit;
    }

    public void setDayMaxHour(int dayMaxHour) {
        this.dayMaxHour = dayMaxHour;
    }

    public void setIsApplyControl(String isApplyControl) {
        this.isApplyControl = isApplyControl;
    }

    public void setIsForcedEval(String isForcedEval) {
        this.isForcedEval = isForcedEval;
    }

    public void setIsForcedSign(String isForcedSign) {
        this.isForcedSign = isForcedSign;
    }

    public void setMenuShowMode(String menuShowMode) {
        this.menuShowMode = menuShowMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public void setTrainNum(int trainNum) {
        this.trainNum = trainNum;
    }
}
