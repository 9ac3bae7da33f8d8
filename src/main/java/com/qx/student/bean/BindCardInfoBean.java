/*
 * Holds a card-binding application id and an int verified flag, which is 0 unless set.
 */
package com.qx.student.bean;

public class BindCardInfoBean {
    public String bindApplicationId;
    public int verified;
}
