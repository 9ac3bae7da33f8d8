/*
 * Records a user account's link to a phone: the account, the phone id and type, a numeric id, and
 * create and update dates. Each is held as a field with a matching getter and setter.
 */
package com.rendatro.bean;

public class UserDeviceBean {
    /**
     * Both dates are raw strings, so no parsing or format check is done here and both are null
     * until set.
     */
    private String createDate;
    /**
     * An int id, 0 until set.
     */
    private int id;
    private String phoneId;
    private String phoneType;
    private String updateDate;
    private String userAccount;

    public String getCreateDate() {
        return createDate;
    }

    public int getId() {
        return id;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
