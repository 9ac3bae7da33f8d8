/*
 * Reuses OrderBean but redeclares six String fields and overrides their getters and setters to use
 * them. Because calls dispatch to these overrides even through an OrderBean reference, these six
 * values live only in the subclass fields, and the same-named private fields in OrderBean are
 * never written by these calls. Other accessors still use OrderBean's fields.
 */
package com.rendatro.bean;

public class OrderDetailsBean extends OrderBean {

    /**
     * Shadows OrderBean's private field of the same name; both are serialized, since the class
     * inherits Serializable.
     */
    private String areaCode;//地区码
    private String cityCode;//城市码
    private String coachAccout;//教练账号
    private String inviteDate;//预约日期
    private String schoolAddress;//学习地址
    private String studentAccout;//学员账号

    @Override
    public String getAreaCode() {
        return areaCode;
    }

    @Override
    public String getCityCode() {
        return cityCode;
    }

    @Override
    public String getCoachAccout() {
        return coachAccout;
    }

    @Override
    public String getInviteDate() {
        return inviteDate;
    }

    @Override
    public String getSchoolAddress() {
        return schoolAddress;
    }

    @Override
    public String getStudentAccout() {
        return studentAccout;
    }

    @Override
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    @Override
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    @Override
    public void setCoachAccout(String coachAccout) {
        this.coachAccout = coachAccout;
    }

    @Override
    public void setInviteDate(String inviteDate) {
        this.inviteDate = inviteDate;
    }

    @Override
    public void setSchoolAddress(String schoolAddress) {
        this.schoolAddress = schoolAddress;
    }

    @Override
    public void setStudentAccout(String studentAccout) {
        this.studentAccout = studentAccout;
    }
}
