/*
 * Describes one URL entry as a mutable record marked deprecated: fourteen private fields, each
 * with a getter and setter that store and return values unchanged, with no validation or derived
 * values. Items of this type fill the list that UrlBean holds.
 */
package com.rendatro.bean;

/**
 * 功能：URL实体类
 */
@Deprecated
public class UrlDetailBean {



    private String code;
    /**
     * An int, so it is 0 when never set; nothing in this class sorts entries by it or breaks ties
     * between equal values.
     */
    private int dispOrder;
    private String groupCode;
    private String groups;
    private String groupsname;
    private String iconUrl;
    /**
     * A long that defaults to 0, so an unset id looks the same as a real id of 0.
     */
    private long id;
    /**
     * isExternal, isLogin and isParam are strings, not booleans, so this class accepts whatever
     * text is supplied and they are null until set.
     */
    private String isExternal;
    private String isLogin;
    private String isParam;
    private String label;
    private String statusCd;
    /**
     * A numeric code that is 0 until set; this class gives its values no meaning.
     */
    private int type;
    /**
     * Stored as given, with no check that it is a well-formed address.
     */
    private String url;

    public String getCode() {
        return code;
    }

    public int getDispOrder() {
        return dispOrder;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getGroups() {
        return groups;
    }

    public String getGroupsname() {
        return groupsname;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getId() {
        return id;
    }

    public String getIsExternal() {
        return isExternal;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public String getIsParam() {
        return isParam;
    }

    public String getLabel() {
        return label;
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

    public void setCode(String code) {
        this.code = code;
    }

    public void setDispOrder(int dispOrder) {
        this.dispOrder = dispOrder;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public void setGroupsname(String groupsname) {
        this.groupsname = groupsname;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsExternal(String isExternal) {
        this.isExternal = isExternal;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public void setIsParam(String isParam) {
        this.isParam = isParam;
    }

    public void setLabel(String label) {
        this.label = label;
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
