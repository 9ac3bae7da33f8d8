package com.qx.student.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A native ad slot in the daily training list. Its item type is 2, the ad type of the daily
 * adapters; position is the slot it was made for.
 */
public class InformationAdBean implements MultiItemEntity {

    private int position;

    public InformationAdBean(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
