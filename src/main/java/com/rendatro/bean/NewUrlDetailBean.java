/*
 * Holds one link entry as plain mutable state: each private field has a matching getter and setter
 * that read or overwrite it directly, with no checks, conversion or derived values. Nothing here
 * orders, validates or combines entries, so callers own every rule about these values.
 */
package com.rendatro.bean;

public class NewUrlDetailBean {
    
    private String code;
    /**
     * Primitive int, so it reads 0 until set; the class never sorts by it.
     */
    private int dispOrder;
    private String groupCode;
    /**
     * Kept apart from groupsname; setting one never updates the other.
     */
    private String groups;
    private String groupsname;
    private String iconUrl;
    private String id;
    /**
     * This and the next two flags are Strings, not booleans, and nothing here interprets them;
     * callers decide which text counts as true, and each is null until set.
     */
    private String isExternal;
    private String isLogin;
    private String isParam;
    private String label;
    private String statusCd;
    private String type;
    /**
     * Null until setUrl runs; stored as given with no format check.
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

    public String getId() {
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

    public String getType() {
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

    public void setId(String id) {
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

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
