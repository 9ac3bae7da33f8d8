/*
 * Holds one vehicle-type entry for a multi-type list: a type name, its description, a drive type
 * and a drawable resource id. getItemType chooses the row layout from the type name. Each
 * constructor leaves the fields it does not take at null or 0.
 */
package com.qx.student.bean;

import androidx.annotation.DrawableRes;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CarTypeBean implements MultiItemEntity {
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

    public CarTypeBean(int imgRes, String carType, String driveType) {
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

    /**
     * Unlike the other constructor, this one sets the description and leaves imgRes at 0, so such
     * entries carry no image id.
     */
    public CarTypeBean(String carType, String driveType, String carTypeDesc) {
        this.carType = carType;
        this.driveType = driveType;
        this.carTypeDesc = carTypeDesc;
    }

    /**
     * Returns 0 only when carType equals "小车" exactly; any other value, including null, gives 1.
     */
    @Override
    public int getItemType() {
        return "小车".equals(carType) ? 0 : 1;
    }
}
