/*
 * Pairs a code with its description; the no-arg constructor leaves both null.
 */
package com.qx.student.bean;

public class CommonInfoBean {
    public String code;
    public String codedesc;

    public CommonInfoBean() {
    }

    public CommonInfoBean(String code, String codedesc) {
        this.code = code;
        this.codedesc = codedesc;
    }
}
