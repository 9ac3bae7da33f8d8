package com.rendatro.bean;

import java.io.Serializable;

/**
 * A course package of a school: name (label), notes, picture and price in yuan. Serializable, as
 * the package list goes to the course set screen in an intent.
 */
public class PackageBean implements Serializable {

    private long id;
    private String label;
    private String simpleNote;
    private String note;
    private String imageUrl;
    private double rechargePrice;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSimpleNote() {
        return simpleNote;
    }

    public void setSimpleNote(String simpleNote) {
        this.simpleNote = simpleNote;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public double getRechargePrice() {
        return rechargePrice;
    }

    public void setRechargePrice(double rechargePrice) {
        this.rechargePrice = rechargePrice;
    }
}
