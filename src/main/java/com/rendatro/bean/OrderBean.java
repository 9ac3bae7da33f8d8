/*
 * Carries one order's record as mutable fields with direct getters and setters and no logic, and
 * is Serializable so instances can be written to and read back from object streams.
 * OrderDetailsBean extends it and replaces six of its accessors with its own fields, and
 * OrderTaskBean keeps a list of these objects. Prices are doubles, hours and codes are ints, and
 * every date is kept as an unparsed String.
 */
package com.rendatro.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {

	/**
	 * Fixed at 1L so deserialization compares against this constant rather than a hash computed
	 * from the class shape; adding or removing fields keeps the same value, and fields that do not
	 * match are then skipped or left at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	private String applyNote;//申请描述
	private String areaCode;//地区码
	/**
	 * No check ties beginHour to endHour or to planMinutes; each is set on its own, so a caller
	 * can store beginHour 9, endHour 8 and planMinutes 60 without error.
	 */
	private int beginHour;//开始时刻
	private int cancelType;//取消类型
	private long cid;//教练的id
	private String cityCode;//城市码
	private String coachAccout;//教练账号
	private String coachHeadUrl;//教练头像地址
	private String coachName;//教练名字
	private String createDate;//创建时间
	private int endHour;//结束时刻
	private String inviteDate;//预约日期
	private String orderCode;//订单编码
	private int orderMode;//订单类型
	/**
	 * Status, mode and type codes are raw ints; the class defines no allowed values, so any int is
	 * stored.
	 */
	private int orderStatus;//订单状态
	private int payAccoutType;//支付类型
	private int payMode;//支付方式
	/**
	 * Unlike inviteDate and createDate this has no note, but it is handled the same way: an
	 * unparsed String, null until set.
	 */
	private String planDate;
	private long planId;//计划id
	private int planMinutes;//计划时长
	/**
	 * This, realPayPrice and sparringPrice are independent doubles; nothing here multiplies the
	 * unit price by a duration or checks the paid amount against it.
	 */
	private double prepayUnitPrice;//预付单价
	private double realPayPrice;//实付价格
	private long rltId;//关系id
	private String schoolAddress;//学习地址
	/**
	 * Primitive long, so an unset order reads 0 rather than null.
	 */
	private long sid;//订单id
	private double sparringPrice;//陪跑价格
	private String studentAccout;//学员账号
	private String studentEvalDate;//学员评价时间
	/**
	 * Int code with no note; zero until set, and no values are checked.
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
	public int getCancelType() {
		return cancelType;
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
	public String getCoachHeadUrl() {
		return coachHeadUrl;
	}
	public String getCoachName() {
		return coachName;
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
	public int getPayAccoutType() {
		return payAccoutType;
	}
	public int getPayMode() {
		return payMode;
	}
	public String getPlanDate() {
		return planDate;
	}
	public long getPlanId() {
		return planId;
	}
	public int getPlanMinutes() {
		return planMinutes;
	}
	public double getPrepayUnitPrice() {
		return prepayUnitPrice;
	}
	public double getRealPayPrice() {
		return realPayPrice;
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
	public void setCancelType(int cancelType) {
		this.cancelType = cancelType;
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
	public void setCoachHeadUrl(String coachHeadUrl) {
		this.coachHeadUrl = coachHeadUrl;
	}
	public void setCoachName(String coachName) {
		this.coachName = coachName;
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
	public void setPayAccoutType(int payAccoutType) {
		this.payAccoutType = payAccoutType;
	}
	public void setPayMode(int payMode) {
		this.payMode = payMode;
	}
	public void setPlanDate(String planDate) {
		this.planDate = planDate;
	}
	public void setPlanId(long planId) {
		this.planId = planId;
	}
	public void setPlanMinutes(int planMinutes) {
		this.planMinutes = planMinutes;
	}
	public void setPrepayUnitPrice(double prepayUnitPrice) {
		this.prepayUnitPrice = prepayUnitPrice;
	}
	public void setRealPayPrice(double realPayPrice) {
		this.realPayPrice = realPayPrice;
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
