/*
 * Holds two sign-note image URL strings. The accessor names keep the fields' snake_case spelling,
 * so property names derived from the getters match the field names.
 */
package com.rendatro.bean;

public class SignNoteImgVO {
    private String sign_note_img_url;
    private String sign_note_img_url_show;

    public String getSign_note_img_url() {
        return this.sign_note_img_url;
    }

    public String getSign_note_img_url_show() {
        return this.sign_note_img_url_show;
    }

    public void setSign_note_img_url(String sign_note_img_url) {
        this.sign_note_img_url = sign_note_img_url;
    }

    public void setSign_note_img_url_show(String sign_note_img_url_show) {
        this.sign_note_img_url_show = sign_note_img_url_show;
    }
}
