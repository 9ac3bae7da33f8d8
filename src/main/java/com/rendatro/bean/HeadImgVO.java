/*
 * Holds two Strings, head_img_url and head_img_url_show, with matching getters and setters;
 * neither value is derived from the other.
 */
package com.rendatro.bean;

public class HeadImgVO {
    private String head_img_url;
    private String head_img_url_show;

    public String getHead_img_url() {
        return head_img_url;
    }

    public String getHead_img_url_show() {
        return head_img_url_show;
    }

    public void setHead_img_url(String head_img_url) {
        this.head_img_url = head_img_url;
    }

    public void setHead_img_url_show(String head_img_url_show) {
        this.head_img_url_show = head_img_url_show;
    }
}
