/*
 * Holds one record of strings: creator and updater, timestamps, status, field and number names and
 * ids. City coverage is held twice, as the cityStr string and as a list of CityVoDTO code-name
 * pairs. Accessors only read and write fields, so nothing keeps cityStr and cityVo consistent.
 * Every field stays null until set.
 */
package com.qx.student.bean;

import java.util.List;

public class ThirdAdDataBean {

    private String cityStr;
    /**
     * crtTime and updateTime are plain Strings that nothing here parses, so ordering records by
     * time means parsing them first.
     */
    private String crtTime;
    private String crtUser;
    private String fieldDescribe;
    private String fieldName;
    private String fieldSystem;
    /**
     * id and numberId are Strings, so compare them with equals, not ==.
     */
    private String id;
    private String numberId;
    private String numberName;
    private String status;
    private String updateTime;
    private String updateUser;
    /**
     * Stored by reference, so edits made through getCityVo change this bean's list.
     */
    private List<CityVoDTO> cityVo;

    public String getCityStr() {
        return cityStr;
    }

    public List<CityVoDTO> getCityVo() {
        return cityVo;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public String getCrtUser() {
        return crtUser;
    }

    public String getFieldDescribe() {
        return fieldDescribe;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldSystem() {
        return fieldSystem;
    }

    public String getId() {
        return id;
    }

    public String getNumberId() {
        return numberId;
    }

    public String getNumberName() {
        return numberName;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setCityStr(String cityStr) {
        this.cityStr = cityStr;
    }

    public void setCityVo(List<CityVoDTO> cityVo) {
        this.cityVo = cityVo;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }

    public void setCrtUser(String crtUser) {
        this.crtUser = crtUser;
    }

    public void setFieldDescribe(String fieldDescribe) {
        this.fieldDescribe = fieldDescribe;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFieldSystem(String fieldSystem) {
        this.fieldSystem = fieldSystem;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNumberId(String numberId) {
        this.numberId = numberId;
    }

    public void setNumberName(String numberName) {
        this.numberName = numberName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    /**
     * Static nested, so a mapper can create it alone; cityCode and cityName are set separately and
     * never checked against each other.
     */
    public static class CityVoDTO {

        private String cityCode;
        private String cityName;

        public String getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }
}
