/*
 * Pairs a vehicle type with an optional description and picks the list layout from whether that
 * description is present.
 */
package com.qx.student.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.util.AppUtils;

public class CarTypeZgzBean implements MultiItemEntity {
    private String carType;//车型
    private String carTypeDesc;//车型描述

    public String getCarType() {
        return carType;
    }

    public String getCarTypeDesc() {
        return carTypeDesc;
    }

    public CarTypeZgzBean(String carType, String carTypeDesc) {
        this.carType = carType;
        this.carTypeDesc = carTypeDesc;
    }

    /**
     * Yields 0 when AppUtils.isBlank reports the description blank and 1 otherwise, so calling
     * setCarTypeDesc afterwards can change the result.
     */
    @Override
    public int getItemType() {
        return AppUtils.isBlank(carTypeDesc)?0:1;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setCarTypeDesc(String carTypeDesc) {
        this.carTypeDesc = carTypeDesc;
    }
}
