/*
 * Public fields: an int code and four strings, with no accessors.
 */
package com.rendatro.bean;

public class BaseBean {

    public int code;
    public String msg;
    public String systemDate;
    public String appImgUrl;
    public String response;

}
