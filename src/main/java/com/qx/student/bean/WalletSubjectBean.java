/*
 * Pairs a subject type code with an amount. The constructor sets both, but the fields are public
 * and stay writable.
 */
package com.qx.student.bean;

public class WalletSubjectBean {

    public int subjectType;
    public double amount;
    public WalletSubjectBean(int subjectType,double amount){
        this.subjectType = subjectType;
        this.amount = amount;
    }
}
