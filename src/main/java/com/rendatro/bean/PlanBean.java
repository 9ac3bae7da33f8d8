/*
 * Holds one plan's counts, price and period as mutable fields with direct getters and setters; no
 * count is derived from another.
 */
package com.rendatro.bean;

public class PlanBean {

	/**
	 * applyNum, confirmNum and leaveNum are separate ints; nothing recomputes leaveNum when
	 * applyNum or confirmNum changes, so callers must set all three consistently.
	 */
	private int applyNum;//申请人数
	/**
	 * Int status, 0 until set; no values are defined here.
	 */
	private int applyStatus;//已申请状态
	private int confirmNum;
	/**
	 * A plain String beside confirmNum; its count of entries is never checked against that number.
	 */
	private String confirmUsers;
	private String courseCode;//课程码

	/**
	 * Kept apart from timePeriod; nothing parses the period to derive hours.
	 */
	private int hours;//小时数
	private int leaveNum;//剩余人数
	private long planId;//计划id
	/**
	 * A double stored as given, with no rounding.
	 */
	private double price;//计划价格
	private int status;//状态
	private String timePeriod;//时间段
	private int typeCd;//计划类型

	public int getApplyNum() {
		return applyNum;
	}

	public int getApplyStatus() {
		return applyStatus;
	}

	public int getConfirmNum() {
		return confirmNum;
	}

	public String getConfirmUsers() {
		return confirmUsers;
	}

	public String getCourseCode() {
		return courseCode;
	}

	public int getHours() {
		return hours;
	}

	public int getLeaveNum() {
		return leaveNum;
	}

	public long getPlanId() {
		return planId;
	}

	public double getPrice() {
		return price;
	}

	public int getStatus() {
		return status;
	}

	public String getTimePeriod() {
		return timePeriod;
	}

	public int getTypeCd() {
		return typeCd;
	}

	public void setApplyNum(int applyNum) {
		this.applyNum = applyNum;
	}

	public void setApplyStatus(int applyStatus) {
		this.applyStatus = applyStatus;
	}

	public void setConfirmNum(int confirmNum) {
		this.confirmNum = confirmNum;
	}

	public void setConfirmUsers(String confirmUsers) {
		this.confirmUsers = confirmUsers;
	}

	public void setCourseCode(String courseCode) {
		this.courseCode = courseCode;
	}

	public void setHours(int hours) {
		this.hours = hours;
	}

	public void setLeaveNum(int leaveNum) {
		this.leaveNum = leaveNum;
	}

	public void setPlanId(long planId) {
		this.planId = planId;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTimePeriod(String timePeriod) {
		this.timePeriod = timePeriod;
	}

	public void setTypeCd(int typeCd) {
		this.typeCd = typeCd;
	}

}
