package com.rendatro.bean;

/**
 * Holds a coach's identity and permit details plus a selection flag.
 */
public class CoachAuthInfo {
	/**
	 * idcard : 证件号
	 * coachname : 姓名
	 * teachpermitted : 教学许可证
	 * cardtype : 证件类型
	 */

	private String cardtype;
	private String coachname;
	private String idcard;
	/**
	 * Not listed in the field notes above; stored as given.
	 */
	private String schoolName;
	private String teachpermitted;
	/**
	 * Boolean with getter isCheck and setter setCheck, so bean-style tools see the property as
	 * "check", not "isCheck". It defaults to false until set.
	 */
	private boolean isCheck;

	public String getCardtype() {
		return cardtype;
	}

	public String getCoachname() {
		return coachname;
	}

	public String getIdcard() {
		return idcard;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getTeachpermitted() {
		return teachpermitted;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	public void setCoachname(String coachname) {
		this.coachname = coachname;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setTeachpermitted(String teachpermitted) {
		this.teachpermitted = teachpermitted;
	}
}
