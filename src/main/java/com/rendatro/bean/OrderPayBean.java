/*
 * Holds a subset of an order's fields as a separate Serializable record with plain getters and
 * setters and no logic. It does not extend OrderBean, so values must be copied field by field
 * between the two, and an OrderPayBean cannot go into OrderTaskBean's list of OrderBean. Compared
 * with OrderBean it has no cancel type, coach name or head picture, pay mode or pay account type,
 * planned minutes, prepay unit price or real paid price.
 */
package com.rendatro.bean;

import java.io.Serializable;

public class OrderPayBean implements Serializable{

    /**
     * Its own constant, unrelated to OrderBean's; keeping it at 1L lets streams written before a
     * field change still load, with new fields left at defaults.
     */
    private static final long serialVersionUID = 1L;
    private String applyNote;//申请描述
    private String areaCode;//地区码
    /**
     * Stored without a check against endHour; for example beginHour 14 and endHour 16 are kept as
     * given and no duration is derived.
     */
    private int beginHour;//开始时刻
    private long cid;//教练的id
    private String cityCode;//城市码
    private String coachAccout;//教练账号
    private String createDate;//创建时间
    private int endHour;//结束时刻
    private String inviteDate;//预约日期
    private String orderCode;//订单编码
    private int orderMode;//订单类型
    /**
     * Code values are not defined here; the setter accepts any int.
     */
    private int orderStatus;//订单状态

    /**
     * Like the other dates, an unparsed String; no note and null until set.
     */
    private String planDate;
    private long planId;//计划id

    /**
     * Long, defaults to 0; no lookup resolves it here.
     */
    private long rltId;//关系id
    private String schoolAddress;//学习地址
    /**
     * Long id, so 0 until set rather than null.
     */
    private long sid;//订单id
    /**
     * The only price field here, a double; nothing rounds or checks it.
     */
    private double sparringPrice;//陪跑价格
    private String studentAccout;//学员账号
    private String studentEvalDate;//学员评价时间
    /**
     * Raw int code with no note; any value is stored.
     */
    private int typeCd;
    private String updateDate;//更新时间

    public String getApplyNote() {
        return applyNote;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public int getBeginHour() {
        return beginHour;
    }

    public long getCid() {
        return cid;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCoachAccout() {
        return coachAccout;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getEndHour() {
        return endHour;
    }

    public String getInviteDate() {
        return inviteDate;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public int getOrderMode() {
        return orderMode;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getPlanDate() {
        return planDate;
    }

    public long getPlanId() {
        return planId;
    }

    public long getRltId() {
        return rltId;
    }

    public String getSchoolAddress() {
        return schoolAddress;
    }

    public long getSid() {
        return sid;
    }

    public double getSparringPrice() {
        return sparringPrice;
    }

    public String getStudentAccout() {
        return studentAccout;
    }

    public String getStudentEvalDate() {
        return studentEvalDate;
    }

    public int getTypeCd() {
        return typeCd;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setApplyNote(String applyNote) {
        this.applyNote = applyNote;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setBeginHour(int beginHour) {
        this.beginHour = beginHour;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCoachAccout(String coachAccout) {
        this.coachAccout = coachAccout;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setInviteDate(String inviteDate) {
        this.inviteDate = inviteDate;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderMode(int orderMode) {
        this.orderMode = orderMode;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public void setRltId(long rltId) {
        this.rltId = rltId;
    }

    public void setSchoolAddress(String schoolAddress) {
        this.schoolAddress = schoolAddress;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setSparringPrice(double sparringPrice) {
        this.sparringPrice = sparringPrice;
    }

    public void setStudentAccout(String studentAccout) {
        this.studentAccout = studentAccout;
    }

    public void setStudentEvalDate(String studentEvalDate) {
        this.studentEvalDate = studentEvalDate;
    }

    public void setTypeCd(int typeCd) {
        this.typeCd = typeCd;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

}
