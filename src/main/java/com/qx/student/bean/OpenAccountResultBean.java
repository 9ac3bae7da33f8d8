/*
 * Holds an account-opening result in public fields and has no methods.
 */
package com.qx.student.bean;

/**
 * 开户结果bean
 */
public class OpenAccountResultBean {

    /**
     * 开通结果
     */
    public String acctNo;
    public String bankChannelId;
    /**
     * 证件类型
     */
    public int idtype;
    /**
     * Starts as an empty string, while the other strings start as null.
     */
    public String idnum = "";
}
