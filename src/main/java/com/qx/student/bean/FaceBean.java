package com.qx.student.bean;

/**
 * The face picture cut from an identity card scan: image is the address of the picture.
 */
public class FaceBean {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
