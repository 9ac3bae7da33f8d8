/*
 * Carries one banner or advert entry: image URL and size, link and title, region codes and names,
 * display order, and creation and update metadata. It exposes these through plain getters and
 * setters with no validation, and none of the accessors derive a value. Dates are kept as strings,
 * so any parsing or ordering by date happens outside this class.
 */
package com.qx.student.bean;

public class BannerBean {

    /**
     * Defaults to 0 when not set, like the other int fields, so a 0 cannot be told apart from an
     * absent value.
     */
    private int id;
    private String picUrl;
    /**
     * Stored as free text; the class does not check its format.
     */
    private String color;
    private int type;
    private String cityCode;
    private String cityName;
    private String provinceCode;
    private String provinceName;
    private int appType;
    private int clientType;
    private String advertUrl;
    private String advertTitle;
    private int advertStatus;
    private int advertPosition;
    /**
     * Kept as a string and never parsed here, so any width or height must be extracted by the
     * caller.
     */
    private String picSize;
    /**
     * Display ordering key; this class stores it but never sorts by it.
     */
    private int dispOrder;
    /**
     * Text timestamp; like updateDate, it is neither parsed nor compared here.
     */
    private String createDate;
    private int createUserId;
    private String updateDate;

    public int getAdvertPosition() {
        return advertPosition;
    }

    public int getAdvertStatus() {
        return advertStatus;
    }

    public String getAdvertTitle() {
        return advertTitle;
    }

    public String getAdvertUrl() {
        return advertUrl;
    }

    public int getAppType() {
        return appType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public int getClientType() {
        return clientType;
    }

    public String getColor() {
        return color;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public int getDispOrder() {
        return dispOrder;
    }

    public int getId() {
        return id;
    }

    public String getPicSize() {
        return picSize;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public int getType() {
        return type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setAdvertPosition(int advertPosition) {
        this.advertPosition = advertPosition;
    }

    public void setAdvertStatus(int advertStatus) {
        this.advertStatus = advertStatus;
    }

    public void setAdvertTitle(String advertTitle) {
        this.advertTitle = advertTitle;
    }

    public void setAdvertUrl(String advertUrl) {
        this.advertUrl = advertUrl;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public void setDispOrder(int dispOrder) {
        this.dispOrder = dispOrder;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPicSize(String picSize) {
        this.picSize = picSize;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
