package com.rendatro.bean;

/**
 * The signed-in user as the user centre gives it; kept in the shared preferences as JSON under
 * flutter.userinfo, where the Flutter pages read it too.
 */
public class UserInfoBean {

    private String userId;
    private String companyId;
    private String shortName;
    private String name;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
