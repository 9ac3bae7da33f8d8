/*
 * Holds a banner payload: a fieldNumber and a version string plus a list of AdsDTO entries. Each
 * entry describes one banner with up to two material slots, display timing, a sort order, a title
 * and a viewType code. Both classes only store values; no sorting, filtering or time checks happen
 * here.
 */
package com.qx.student.bean;

import java.util.ArrayList;

/**
 * banner的Bean
 */
public class NewBannerBean {

    private String fieldNumber;
    private String version;
    /**
     * Declared as ArrayList rather than List, so the setter must be given that concrete type; may
     * be null when unset.
     */
    private ArrayList<AdsDTO> ads;

    public ArrayList<AdsDTO> getAds() {
        return ads;
    }

    public String getFieldNumber() {
        return fieldNumber;
    }

    public String getVersion() {
        return version;
    }

    public void setAds(ArrayList<AdsDTO> ads) {
        this.ads = ads;
    }

    public void setFieldNumber(String fieldNumber) {
        this.fieldNumber = fieldNumber;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Static nested, so entries can be created without a NewBannerBean.
     */
    public static class AdsDTO {
        private String adId;
        /**
         * Age, sex and carType are plain strings; nothing here matches them against any user.
         */
        private String age;
        /**
         * Kept as a string; no colour parsing happens in this class.
         */
        private String backgroundColor;
        private String carType;
        /**
         * Boxed Integer, so it is null when unset, and unboxing a null into an int throws
         * NullPointerException.
         */
        private Integer duration;
        /**
         * Start and end times are strings; this class does not compare them with the clock.
         */
        private String endTime;
        //图片1的
        private String materialContent1;
        //图片2的
        private String materialContent2;
        /**
         * The type strings pair with materialContent1 and materialContent2 by number; nothing here
         * requires that both are set.
         */
        private String materialType1;
        private String materialType2;
        private String ownerName;
        private String sex;
        //序号 排序
        private Integer sort;

        private String startTime;
        //标题
        private String title;
        //处理的类型
        private Integer viewType;

        public String getAdId() {
            return adId;
        }

        public String getAge() {
            return age;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getCarType() {
            return carType;
        }

        public Integer getDuration() {
            return duration;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getMaterialContent1() {
            return materialContent1;
        }

        public String getMaterialContent2() {
            return materialContent2;
        }

        public String getMaterialType1() {
            return materialType1;
        }

        public String getMaterialType2() {
            return materialType2;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public String getSex() {
            return sex;
        }

        /**
         * Returns the boxed value, which may be null, so any comparison of ads by sort must handle
         * that.
         */
        public Integer getSort() {
            return sort;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Boxed like sort and duration, so a switch on a null value throws NullPointerException.
         */
        public Integer getViewType() {
            return viewType;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public void setDuration(Integer duration) {
            this.duration = duration;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setMaterialContent1(String materialContent1) {
            this.materialContent1 = materialContent1;
        }

        public void setMaterialContent2(String materialContent2) {
            this.materialContent2 = materialContent2;
        }

        public void setMaterialType1(String materialType1) {
            this.materialType1 = materialType1;
        }

        public void setMaterialType2(String materialType2) {
            this.materialType2 = materialType2;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setViewType(Integer viewType) {
            this.viewType = viewType;
        }
    }
}
