/*
 * Carries the values for a time-length application: applied and daily maximum hours, a nested
 * ControlBean, day and night work strings, several flags kept as strings, a school pay mode and a
 * stage. It is Serializable with a fixed serialVersionUID, and its accessors are plain getters and
 * setters.
 */
package com.rendatro.bean;

import java.io.Serializable;

/**
 * Description:时长申请
 */

public class ApplyHourBean implements Serializable {
	/**
	 * The fixed id keeps older serialized forms readable after compatible field changes;
	 * serializing still needs ControlBean to be Serializable whenever control is non-null.
	 */
	private static final long serialVersionUID = 1L;

	private int applyHours;
	/**
	 * Nothing ties applyHours to dayMaxHour, and both default to 0.
	 */
	private int dayMaxHour;
	private ControlBean control;
	private String workDay;
	private String workNight;
	private String isApplyControl;
	private String isHavePay;
	private String isHaveEval;
	private int schoolPayMode;
	private int stage;

	public int getApplyHours() {
		return applyHours;
	}

	public void setApplyHours(int applyHours) {
		this.applyHours = applyHours;
	}

	public int getDayMaxHour() {
		return dayMaxHour;
	}

	public void setDayMaxHour(int dayMaxHour) {
		this.dayMaxHour = dayMaxHour;
	}

	public ControlBean getControl() {
		return control;
	}

	public void setControl(ControlBean control) {
		this.control = control;
	}

	public String getWorkDay() {
		return workDay;
	}

	public void setWorkDay(String workDay) {
		this.workDay = workDay;
	}

	public String getWorkNight() {
		return workNight;
	}

	public void setWorkNight(String workNight) {
		this.workNight = workNight;
	}

	public String getIsApplyControl() {
		return isApplyControl;
	}

	public void setIsApplyControl(String isApplyControl) {
		this.isApplyControl = isApplyControl;
	}

	public String getIsHavePay() {
		return isHavePay;
	}

	public void setIsHavePay(String isHavePay) {
		this.isHavePay = isHavePay;
	}

	public String getIsHaveEval() {
		return isHaveEval;
	}

	public void setIsHaveEval(String isHaveEval) {
		this.isHaveEval = isHaveEval;
	}

	public int getSchoolPayMode() {
		return schoolPayMode;
	}

	public void setSchoolPayMode(int schoolPayMode) {
		this.schoolPayMode = schoolPayMode;
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

}
