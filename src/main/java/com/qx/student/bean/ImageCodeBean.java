/*
 * Holds the response for an image-type verification code: an id string paired with the raw image
 * bytes, both set in the constructor and changeable through setters.
 */
package com.qx.student.bean;

/**
 * 类说明： 类型为图片验证码时的后台返回数据
 */

public class ImageCodeBean {
    private String unique_code_check_id;
    private byte[] data;

    /**
     * The array reference is stored as passed, so later writes to the caller's array show through
     * getData.
     */
    public ImageCodeBean(String unique_code_check_id, byte[] data) {
        this.unique_code_check_id = unique_code_check_id;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public String getUnique_code_check_id() {
        return unique_code_check_id;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setUnique_code_check_id(String unique_code_check_id) {
        this.unique_code_check_id = unique_code_check_id;
    }
}
