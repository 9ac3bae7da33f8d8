/*
 * Holds one advertisement record: a title, content, up to three image URLs, a link URL, a city
 * code, create and update dates kept as strings, and integer codes for display order, client type,
 * status and type. Each private field has a getter and setter pair with no checks or conversion.
 * The dates are stored as text, so any ordering or comparison of them is left to code that parses
 * them.
 */
package com.rendatro.bean;

public class AdvertBean {

    private String cityCode;
    private int clientTypeCd;
    private String content;
    private String createDate;
    /**
     * Plain int with no range check; an unset order reads as 0, the same as an explicit 0.
     */
    private int dispOrder;
    /**
     * An unset id reads as 0.
     */
    private long id;
    /**
     * The three image fields are separate rather than a list, so any of them may be null on its
     * own.
     */
    private String imageUrl1;
    private String imageUrl2;
    private String imageUrl3;
    private String linkUrl;
    private int statusCd;
    private String title;
    private int typeCd;
    private String updateDate;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getClientTypeCd() {
        return clientTypeCd;
    }

    public void setClientTypeCd(int clientTypeCd) {
        this.clientTypeCd = clientTypeCd;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getDispOrder() {
        return dispOrder;
    }

    public void setDispOrder(int dispOrder) {
        this.dispOrder = dispOrder;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImageUrl1() {
        return imageUrl1;
    }

    public void setImageUrl1(String imageUrl1) {
        this.imageUrl1 = imageUrl1;
    }

    public String getImageUrl2() {
        return imageUrl2;
    }

    public void setImageUrl2(String imageUrl2) {
        this.imageUrl2 = imageUrl2;
    }

    public String getImageUrl3() {
        return imageUrl3;
    }

    public void setImageUrl3(String imageUrl3) {
        this.imageUrl3 = imageUrl3;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getStatusCd() {
        return statusCd;
    }

    public void setStatusCd(int statusCd) {
        this.statusCd = statusCd;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTypeCd() {
        return typeCd;
    }

    public void setTypeCd(int typeCd) {
        this.typeCd = typeCd;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
