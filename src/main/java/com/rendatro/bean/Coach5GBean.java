/*
 * Holds a coach's profile and permission state: identity, contact details, employment and dormancy
 * status, examiner permissions, several registration flags and two avatar URLs. Every field is a
 * String, including the yes/no flags and the deadline, so any check on them is a string comparison
 * and any date handling happens outside. The class has no logic beyond getters and setters, is not
 * Serializable, and nothing here keeps related fields, such as the two avatar URLs or the three
 * registration flags, consistent with each other.
 */
package com.rendatro.bean;

public class Coach5GBean {
	/**
	 * address : 地址
	 * cid : 教练id
	 * coachnum : 教练号码
	 * coachtype : 教练类型
	 * employstatus : 在职状态
	 * idauthclosed : 休眠状态
	 * idauthcloseddeadline : 强制休眠的截止时间
	 * isexaminer_certpro : 证件是否允许转培
	 * isexaminer_exam : 是否可考试
	 * isexaminer_train : 是否可培训
	 * message : 客户端提示消息
	 * mobile : 手机号码
	 * registered_Flag : 请勿扰模式判断
	 * sex : 性别
	 * teachpermitted : 教学许可证
	 * coachname : 姓名
	 * HEAD_IMG_URL : 教练头像
	 * idcard : 身份证号码
	 */

	private String address;
	private String cid;
	private String coachname;
	private String coachnum;
	private String coachtype;
	/**
	 * Not covered by the field notes above; it is stored and returned as given.
	 */
	private String defaultSimulate;
	/**
	 * Three employment status fields exist, this one and the two suffixed variants below; each is
	 * set on its own and none is derived from another.
	 */
	private String employstatus;
	/**
	 * Dormancy state and its deadline are set separately; the class does not clear the deadline
	 * when this changes.
	 */
	private String idauthclosed;
	/**
	 * Deadline held as text, so comparing it to the current time needs parsing by the caller.
	 */
	private String idauthcloseddeadline;
	/**
	 * Permission values are text; calling equals on one while it is still null throws
	 * NullPointerException, so compare against a literal instead.
	 */
	private String isexaminer_certpro;
	private String isexaminer_exam;
	private String isexaminer_train;
	/**
	 * Message text for the client, stored exactly as received.
	 */
	private String message;
	private String mobile;
	private String employstatusAqy;
	private String employstatusKhy;

	/**
	 * Three independent registration flags; each has its own setter and none implies another.
	 */
	private String registered_Flag;
	private String registered_safeFlag;
	private String registered_examFlag;

	private String sex;
	private String teachpermitted;
	/**
	 * Upper-case name with accessors getHEAD_IMG_URL and setHEAD_IMG_URL; tools that map by name
	 * must use this exact spelling.
	 */
	private String HEAD_IMG_URL;
	/**
	 * Second avatar URL kept apart from HEAD_IMG_URL; setting one leaves the other unchanged.
	 */
	private String headImgUrlHttps;
	private String idcard;

	public String getAddress() {
		return address;
	}

	public String getCid() {
		return cid;
	}

	public String getCoachname() {
		return coachname;
	}

	public String getCoachnum() {
		return coachnum;
	}

	public String getCoachtype() {
		return coachtype;
	}

	public String getDefaultSimulate() {
		return defaultSimulate;
	}

	public String getEmploystatus() {
		return employstatus;
	}

	public String getEmploystatusAqy() {
		return employstatusAqy;
	}

	public String getEmploystatusKhy() {
		return employstatusKhy;
	}

	public String getHEAD_IMG_URL() {
		return HEAD_IMG_URL;
	}

	public String getHeadImgUrlHttps() {
		return headImgUrlHttps;
	}

	public String getIdauthclosed() {
		return idauthclosed;
	}

	public String getIdauthcloseddeadline() {
		return idauthcloseddeadline;
	}

	public String getIdcard() {
		return idcard;
	}

	public String getIsexaminer_certpro() {
		return isexaminer_certpro;
	}

	public String getIsexaminer_exam() {
		return isexaminer_exam;
	}

	public String getIsexaminer_train() {
		return isexaminer_train;
	}

	public String getMessage() {
		return message;
	}

	public String getMobile() {
		return mobile;
	}

	public String getRegistered_Flag() {
		return registered_Flag;
	}

	public String getRegistered_examFlag() {
		return registered_examFlag;
	}

	public String getRegistered_safeFlag() {
		return registered_safeFlag;
	}

	public String getSex() {
		return sex;
	}

	public String getTeachpermitted() {
		return teachpermitted;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCoachname(String coachname) {
		this.coachname = coachname;
	}

	public void setCoachnum(String coachnum) {
		this.coachnum = coachnum;
	}

	public void setCoachtype(String coachtype) {
		this.coachtype = coachtype;
	}

	public void setDefaultSimulate(String defaultSimulate) {
		this.defaultSimulate = defaultSimulate;
	}

	public void setEmploystatus(String employstatus) {
		this.employstatus = employstatus;
	}

	public void setEmploystatusAqy(String employstatusAqy) {
		this.employstatusAqy = employstatusAqy;
	}

	public void setEmploystatusKhy(String employstatusKhy) {
		this.employstatusKhy = employstatusKhy;
	}

	public void setHEAD_IMG_URL(String HEAD_IMG_URL) {
		this.HEAD_IMG_URL = HEAD_IMG_URL;
	}

	public void setHeadImgUrlHttps(String headImgUrlHttps) {
		this.headImgUrlHttps = headImgUrlHttps;
	}

	public void setIdauthclosed(String idauthclosed) {
		this.idauthclosed = idauthclosed;
	}

	public void setIdauthcloseddeadline(String idauthcloseddeadline) {
		this.idauthcloseddeadline = idauthcloseddeadline;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setIsexaminer_certpro(String isexaminer_certpro) {
		this.isexaminer_certpro = isexaminer_certpro;
	}

	public void setIsexaminer_exam(String isexaminer_exam) {
		this.isexaminer_exam = isexaminer_exam;
	}

	public void setIsexaminer_train(String isexaminer_train) {
		this.isexaminer_train = isexaminer_train;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setRegistered_Flag(String registered_Flag) {
		this.registered_Flag = registered_Flag;
	}

	public void setRegistered_examFlag(String registered_examFlag) {
		this.registered_examFlag = registered_examFlag;
	}

	public void setRegistered_safeFlag(String registered_safeFlag) {
		this.registered_safeFlag = registered_safeFlag;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setTeachpermitted(String teachpermitted) {
		this.teachpermitted = teachpermitted;
	}
}
