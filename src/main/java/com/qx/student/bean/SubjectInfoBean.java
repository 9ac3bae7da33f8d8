/*
 * Holds a list of CmUrlListBean entries along with blockNum, dataType and urlVersion. Each
 * CmUrlListBean is a flat record of codes, labels, flags, ordering numbers and url strings. Every
 * member is a plain field accessor with no logic. Nothing here sorts the entries by dispOrder or
 * position, filters them on their flags or groups them.
 */
package com.qx.student.bean;

import java.util.List;

public class SubjectInfoBean {
    /**
     * An int, so an absent value reads as 0 and cannot be told apart from a real zero.
     */
    private int blockNum;
    /**
     * Stored by reference and null until set, so check it before iterating.
     */
    private List<CmUrlListBean> cmUrlList;
    private String dataType;
    /**
     * Kept as a String, so any version comparison on it is textual unless it is parsed first.
     */
    private String urlVersion;

    public int getBlockNum() {
        return blockNum;
    }

    public List<CmUrlListBean> getCmUrlList() {
        return cmUrlList;
    }

    public String getDataType() {
        return dataType;
    }

    public String getUrlVersion() {
        return urlVersion;
    }

    public void setBlockNum(int blockNum) {
        this.blockNum = blockNum;
    }

    public void setCmUrlList(List<CmUrlListBean> cmUrlList) {
        this.cmUrlList = cmUrlList;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setUrlVersion(String urlVersion) {
        this.urlVersion = urlVersion;
    }

    /**
     * Static nested, so it can be built without a SubjectInfoBean. Its int fields read 0 when
     * unset, while its String fields read null.
     */
    public static class CmUrlListBean {

        private String cityCode;
        private String cityLabel;
        private String code;
        /**
         * dispOrder, groups and position are plain ints with no range or uniqueness checks, so
         * duplicates and negative values are kept as given.
         */
        private int dispOrder;
        private String groupCode;
        private int groups;
        private String groupsName;
        private String iconUrl;
        private int id;
        /**
         * isExternal, isLogin and isParam are Strings while isNew is an int, so checks on the
         * first three compare text rather than numbers or booleans.
         */
        private String isExternal;
        private String isLogin;
        private int isNew;
        private String isParam;
        private String label;
        private String note;
        private int position;
        private String statusCd;
        private int type;
        /**
         * url and iconUrl are stored exactly as set; nothing here checks or normalises them.
         */
        private String url;

        public String getCityCode() {
            return cityCode;
        }

        public String getCityLabel() {
            return cityLabel;
        }

        public String getCode() {
            return code;
        }

        public int getDispOrder() {
            return dispOrder;
        }

        public String getGroupCode() {
            return groupCode;
        }

        public int getGroups() {
            return groups;
        }

        public String getGroupsName() {
            return groupsName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getId() {
            return id;
        }

        public String getIsExternal() {
            return isExternal;
        }

        public String getIsLogin() {
            return isLogin;
        }

        public int getIsNew() {
            return isNew;
        }

        public String getIsParam() {
            return isParam;
        }

        public String getLabel() {
            return label;
        }

        public String getNote() {
            return note;
        }

        public int getPosition() {
            return position;
        }

        public String getStatusCd() {
            return statusCd;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setCityLabel(String cityLabel) {
            this.cityLabel = cityLabel;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDispOrder(int dispOrder) {
            this.dispOrder = dispOrder;
        }

        public void setGroupCode(String groupCode) {
            this.groupCode = groupCode;
        }

        public void setGroups(int groups) {
            this.groups = groups;
        }

        public void setGroupsName(String groupsName) {
            this.groupsName = groupsName;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsExternal(String isExternal) {
            this.isExternal = isExternal;
        }

        public void setIsLogin(String isLogin) {
            this.isLogin = isLogin;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public void setIsParam(String isParam) {
            this.isParam = isParam;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setStatusCd(String statusCd) {
            this.statusCd = statusCd;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
