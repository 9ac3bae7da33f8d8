/*
 * Keeps the same fields and constructors as the other vehicle-type holder but always reports one
 * item type, so a multi-type adapter shows every entry with the same layout whatever carType
 * holds. Each constructor leaves the fields it does not take at null or 0.
 */
package com.qx.student.bean;

import androidx.annotation.DrawableRes;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CarTypeWrjBean implements MultiItemEntity {
    private String carType;//车型
    private String carTypeDesc;//车型描述
    private String driveType;

    private int imgRes;

    public String getCarType() {
        return carType;
    }

    public String getCarTypeDesc() {
        return carTypeDesc;
    }

    public String getDriveType() {
        return driveType;
    }

    public CarTypeWrjBean(int imgRes, String carType, String driveType) {
        this.imgRes = imgRes;
        this.carType = carType;
        this.driveType = driveType;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setCarTypeDesc(String carTypeDesc) {
        this.carTypeDesc = carTypeDesc;
    }

    public void setDriveType(String driveType) {
        this.driveType = driveType;
    }

    public void setImgRes(@DrawableRes int imgRes) {
        this.imgRes = imgRes;
    }

    public CarTypeWrjBean(String carType, String driveType, String carTypeDesc) {
        this.carType = carType;
        this.driveType = driveType;
        this.carTypeDesc = carTypeDesc;
    }

    /**
     * Fixed at 0, so changing carType later never moves the entry to another layout.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
