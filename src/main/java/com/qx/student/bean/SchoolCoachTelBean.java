/*
 * Holds two phone numbers, a school one and a coach one, as public fields that callers read and
 * write directly without accessors.
 */
package com.qx.student.bean;

public class SchoolCoachTelBean {

    public  String schoolTel;
    public String coaTel;

}
