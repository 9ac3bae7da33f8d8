/*
 * Holds sixty-eight fields (strings, longs, ints, doubles and one boolean) behind plain getters
 * and setters, and implements Android's Parcelable so an instance can be flattened into a Parcel
 * and rebuilt elsewhere. writeToParcel writes every field once, in a fixed sequence, each with a
 * writer matching its Java type. The Parcel constructor, which CREATOR calls, reads them back in
 * the same sequence with the matching readers. The two lists must stay in step, field by field and
 * type by type. Getters and setters neither check nor convert anything, so the parcelled values
 * are exactly the ones last set.
 */
package com.qx.student.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Android finds the public static CREATOR field by reflection when unparcelling, so the class
 * needs both CREATOR and the Parcel constructor below, besides the two Parcelable methods.
 */
public class TrainEvaItem implements Parcelable{

	private String carid;// 车辆ID,车辆ID
	private String carschoolid;// 训练场 ID
	private String checkFwTime;// （审核）服务状态审核时间
	private String checkFwUsername;// （审核）服务状态审核人员
	private String checkjg_stime;// （审核）监管审核开始时间
	private String checkjx_etime;// （审核）数据校验结束时间(进校时间)
	private String checkjx_username;// （审核）数据校验人员
	private String checkstatus_fw;// （审核）服务状态审核状况
	private String checkstatus_jg;// （审核）监管审核状况
	private String checkstatus_jx;// （审核）数据校验状态
	private String classid;// 班级ID
	private String coa_idcard;// 教练身份证
	private String coachid;// 教练ID
	private String coachname;// 教练姓名
	private String coachschoolid;// 教练驾校ID
	private String course_name;// 课程名称
	private String create_date;// 创建时间
	private String crstate;// 在线状态
	/**
	 * Declared long, so it is sent with writeLong and read with readLong; changing this type means
	 * changing both parcel calls together.
	 */
	private long duration;// 累计在线时长
	private String evaluateTime;// 评价时间
	private String isEvaluated;// 是否已评价
	private String isException;// 是否异常
	private String iscyzg;
	private String launchtotaltime;
	private String licnum;// 车牌号
	/**
	 * maxspeed and mileage are doubles and occupy consecutive double slots in the parcel, right
	 * after licnum.
	 */
	private double maxspeed;// 最大速度,最大速度(km/h)
	private double mileage;// 训练计时里程
	private String movetotaltime;// 训练时长(分钟)
	private String msg_fw;// （审核）服务状态审核失败原因
	private String msg_jg;// （审核）监管审核失败原因
	private String msg_jgfs;
	private String msg_jx;// （审核）数据校验失败原因
	private String name;// 车辆名称
	private String recnum;// 记录卡编号
	private String reportstatus;// 上报车管所状态
	private String reviewStatus;// 审核状态
	private String reviewType;// 审核类型
	private String schoolName;
	private String schoolid;// 原训练场ID
	/**
	 * Parcelled as a single byte rather than a boolean, using 1 for true and 0 for false; see
	 * writeToParcel and the Parcel constructor.
	 */
	private boolean showResetRecnumButton;// 记录卡重置按钮权限，true|false

	private String signendtime;// 训练结束时间
	private String signstarttime;// 训练开始时间
	private String sourcetype;// 训练记录来源
	/**
	 * speed0, speed5 and speed5up are longs written back to back with writeLong, and read back
	 * with readLong in the same order.
	 */
	private long speed0;// 0-30
	private long speed5;// 30-50(km/h)
	private long speed5up;// 大于50(km/h)
	private String stuFundConfirmStatus;// 是否经费已确认
	private String stuFundConfirmTime;// 经费确认时间
	private String stu_idcard;// 身份证号
	private String stu_status;// 学员是否培训结训, 1学员没结训 0学员已结训
	private String stuid;// 学员ID
	private String subjectcode;// 科目代码
	/**
	 * A double, while the neighbouring traintotaltime is a long; each keeps its own parcel method,
	 * so swapping the declared types breaks the read sequence.
	 */
	private double traintoatltenor;// 训练计时总里程(公里)
	private long traintotaltime;// 累计在线时长
	private double unvalidmileage_jg;// 无效训练里程总和(公里)
	private double unvalidmileage_jx;// （校验）不合格训练里程(公里)
	/**
	 * An int, while the matching unvalidtime_jx is a long, so one uses writeInt/readInt and the
	 * other writeLong/readLong; the two must not be unified on one side only.
	 */
	private int unvalidtime_jg;// 无效训练时长总和(一次性点名)
	private long unvalidtime_jx;// （校验）不合格训练时长
	private double validmileage;// 里程总和
	private double validmileage_jg;// 有效训练里程总和(公里)
	private double validmileage_jgfs;// 已训练记时计时里程(公里)
	private double validmileage_jx;// （校验）合格训练里程(公里)
	private long validtime;// 训练时长总和(自动签)
	private long validtime_jg;// 有效训练时长总和
	/**
	 * validtime_jgfs and validtime_jx are ints, whereas validtime and validtime_jg are longs; the
	 * parcel code follows these widths exactly.
	 */
	private int validtime_jgfs;// 训练时长总和(一次性点名)
	private int validtime_jx;// （校验）合格训练时长总和
	/**
	 * termcode and traincode are declared last but parcelled between subjectcode and
	 * traintoatltenor, because the order on the wire is set by writeToParcel, not by declaration
	 * order.
	 */
	private String termcode;
	private String traincode;

	/**
	 * Leaves every string null, every number zero and the flag false, until setters fill them in.
	 */
	public TrainEvaItem() {
		super();
	}

	/**
	 * Each getter returns the stored field unchanged; string getters can return null when nothing
	 * was set or when a null was parcelled.
	 */
	public String getCarid() {
		return carid;
	}

	public String getCarschoolid() {
		return carschoolid;
	}

	public String getCheckFwTime() {
		return checkFwTime;
	}

	public String getCheckFwUsername() {
		return checkFwUsername;
	}

	public String getCheckjg_stime() {
		return checkjg_stime;
	}

	public String getCheckjx_etime() {
		return checkjx_etime;
	}

	public String getCheckjx_username() {
		return checkjx_username;
	}

	public String getCheckstatus_fw() {
		return checkstatus_fw;
	}

	public String getCheckstatus_jg() {
		return checkstatus_jg;
	}

	public String getCheckstatus_jx() {
		return checkstatus_jx;
	}

	public String getClassid() {
		return classid;
	}

	public String getCoa_idcard() {
		return coa_idcard;
	}

	public String getCoachid() {
		return coachid;
	}

	public String getCoachname() {
		return coachname;
	}

	public String getCoachschoolid() {
		return coachschoolid;
	}

	public String getCourse_name() {
		return course_name;
	}

	public String getCreate_date() {
		return create_date;
	}

	public String getCrstate() {
		return crstate;
	}

	public long getDuration() {
		return duration;
	}

	public String getEvaluateTime() {
		return evaluateTime;
	}

	public String getIsEvaluated() {
		return isEvaluated;
	}

	public String getIsException() {
		return isException;
	}

	public String getIscyzg() {
		return iscyzg;
	}

	public String getLaunchtotaltime() {
		return launchtotaltime;
	}

	public String getLicnum() {
		return licnum;
	}

	public double getMaxspeed() {
		return maxspeed;
	}

	public double getMileage() {
		return mileage;
	}

	public String getMovetotaltime() {
		return movetotaltime;
	}

	public String getMsg_fw() {
		return msg_fw;
	}

	public String getMsg_jg() {
		return msg_jg;
	}

	public String getMsg_jgfs() {
		return msg_jgfs;
	}

	public String getMsg_jx() {
		return msg_jx;
	}

	public String getName() {
		return name;
	}

	public String getRecnum() {
		return recnum;
	}

	public String getReportstatus() {
		return reportstatus;
	}

	public String getReviewStatus() {
		return reviewStatus;
	}

	public String getReviewType() {
		return reviewType;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getSchoolid() {
		return schoolid;
	}

	/**
	 * Returns the boolean under a get prefix rather than is; any code that finds accessors by that
	 * naming pattern depends on this exact name.
	 */
	public boolean getShowResetRecnumButton() {
		return showResetRecnumButton;
	}

	public String getSignendtime() {
		return signendtime;
	}

	public String getSignstarttime() {
		return signstarttime;
	}

	public String getSourcetype() {
		return sourcetype;
	}

	public long getSpeed0() {
		return speed0;
	}

	public long getSpeed5() {
		return speed5;
	}

	public long getSpeed5up() {
		return speed5up;
	}

	public String getStuFundConfirmStatus() {
		return stuFundConfirmStatus;
	}

	public String getStuFundConfirmTime() {
		return stuFundConfirmTime;
	}

	public String getStu_idcard() {
		return stu_idcard;
	}

	public String getStu_status() {
		return stu_status;
	}

	public String getStuid() {
		return stuid;
	}

	public String getSubjectcode() {
		return subjectcode;
	}

	public String getTermcode() {
		return termcode;
	}

	public String getTraincode() {
		return traincode;
	}

	public double getTraintoatltenor() {
		return traintoatltenor;
	}

	public long getTraintotaltime() {
		return traintotaltime;
	}

	public double getUnvalidmileage_jg() {
		return unvalidmileage_jg;
	}

	public double getUnvalidmileage_jx() {
		return unvalidmileage_jx;
	}

	public int getUnvalidtime_jg() {
		return unvalidtime_jg;
	}

	public long getUnvalidtime_jx() {
		return unvalidtime_jx;
	}

	public double getValidmileage() {
		return validmileage;
	}

	public double getValidmileage_jg() {
		return validmileage_jg;
	}

	public double getValidmileage_jgfs() {
		return validmileage_jgfs;
	}

	public double getValidmileage_jx() {
		return validmileage_jx;
	}

	public long getValidtime() {
		return validtime;
	}

	public long getValidtime_jg() {
		return validtime_jg;
	}

	public int getValidtime_jgfs() {
		return validtime_jgfs;
	}

	public int getValidtime_jx() {
		return validtime_jx;
	}

	/**
	 * Setters store the argument as given, with no null, range or format check, so an empty or
	 * null string set here travels through the parcel unchanged.
	 */
	public void setCarid(String carid) {
		this.carid = carid;
	}

	public void setCarschoolid(String carschoolid) {
		this.carschoolid = carschoolid;
	}

	public void setCheckFwTime(String checkFwTime) {
		this.checkFwTime = checkFwTime;
	}

	public void setCheckFwUsername(String checkFwUsername) {
		this.checkFwUsername = checkFwUsername;
	}

	public void setCheckjg_stime(String checkjg_stime) {
		this.checkjg_stime = checkjg_stime;
	}

	public void setCheckjx_etime(String checkjx_etime) {
		this.checkjx_etime = checkjx_etime;
	}

	public void setCheckjx_username(String checkjx_username) {
		this.checkjx_username = checkjx_username;
	}

	public void setCheckstatus_fw(String checkstatus_fw) {
		this.checkstatus_fw = checkstatus_fw;
	}

	public void setCheckstatus_jg(String checkstatus_jg) {
		this.checkstatus_jg = checkstatus_jg;
	}

	public void setCheckstatus_jx(String checkstatus_jx) {
		this.checkstatus_jx = checkstatus_jx;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public void setCoa_idcard(String coa_idcard) {
		this.coa_idcard = coa_idcard;
	}

	public void setCoachid(String coachid) {
		this.coachid = coachid;
	}

	public void setCoachname(String coachname) {
		this.coachname = coachname;
	}

	public void setCoachschoolid(String coachschoolid) {
		this.coachschoolid = coachschoolid;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public void setCrstate(String crstate) {
		this.crstate = crstate;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setEvaluateTime(String evaluateTime) {
		this.evaluateTime = evaluateTime;
	}

	public void setIsEvaluated(String isEvaluated) {
		this.isEvaluated = isEvaluated;
	}

	public void setIsException(String isException) {
		this.isException = isException;
	}

	public void setIscyzg(String iscyzg) {
		this.iscyzg = iscyzg;
	}

	public void setLaunchtotaltime(String launchtotaltime) {
		this.launchtotaltime = launchtotaltime;
	}

	public void setLicnum(String licnum) {
		this.licnum = licnum;
	}

	public void setMaxspeed(double maxspeed) {
		this.maxspeed = maxspeed;
	}

	public void setMileage(double mileage) {
		this.mileage = mileage;
	}

	public void setMovetotaltime(String movetotaltime) {
		this.movetotaltime = movetotaltime;
	}

	public void setMsg_fw(String msg_fw) {
		this.msg_fw = msg_fw;
	}

	public void setMsg_jg(String msg_jg) {
		this.msg_jg = msg_jg;
	}

	public void setMsg_jgfs(String msg_jgfs) {
		this.msg_jgfs = msg_jgfs;
	}

	public void setMsg_jx(String msg_jx) {
		this.msg_jx = msg_jx;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRecnum(String recnum) {
		this.recnum = recnum;
	}

	public void setReportstatus(String reportstatus) {
		this.reportstatus = reportstatus;
	}

	public void setReviewStatus(String reviewStatus) {
		this.reviewStatus = reviewStatus;
	}

	public void setReviewType(String reviewType) {
		this.reviewType = reviewType;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setSchoolid(String schoolid) {
		this.schoolid = schoolid;
	}

	public void setShowResetRecnumButton(boolean showResetRecnumButton) {
		this.showResetRecnumButton = showResetRecnumButton;
	}

	public void setSignendtime(String signendtime) {
		this.signendtime = signendtime;
	}

	public void setSignstarttime(String signstarttime) {
		this.signstarttime = signstarttime;
	}

	public void setSourcetype(String sourcetype) {
		this.sourcetype = sourcetype;
	}

	public void setSpeed0(long speed0) {
		this.speed0 = speed0;
	}

	public void setSpeed5(long speed5) {
		this.speed5 = speed5;
	}

	public void setSpeed5up(long speed5up) {
		this.speed5up = speed5up;
	}

	public void setStuFundConfirmStatus(String stuFundConfirmStatus) {
		this.stuFundConfirmStatus = stuFundConfirmStatus;
	}

	public void setStuFundConfirmTime(String stuFundConfirmTime) {
		this.stuFundConfirmTime = stuFundConfirmTime;
	}

	public void setStu_idcard(String stu_idcard) {
		this.stu_idcard = stu_idcard;
	}

	public void setStu_status(String stu_status) {
		this.stu_status = stu_status;
	}

	public void setStuid(String stuid) {
		this.stuid = stuid;
	}

	public void setSubjectcode(String subjectcode) {
		this.subjectcode = subjectcode;
	}

	public void setTermcode(String termcode) {
		this.termcode = termcode;
	}

	public void setTraincode(String traincode) {
		this.traincode = traincode;
	}

	public void setTraintoatltenor(double traintoatltenor) {
		this.traintoatltenor = traintoatltenor;
	}

	public void setTraintotaltime(long traintotaltime) {
		this.traintotaltime = traintotaltime;
	}

	public void setUnvalidmileage_jg(double unvalidmileage_jg) {
		this.unvalidmileage_jg = unvalidmileage_jg;
	}

	public void setUnvalidmileage_jx(double unvalidmileage_jx) {
		this.unvalidmileage_jx = unvalidmileage_jx;
	}

	public void setUnvalidtime_jg(int unvalidtime_jg) {
		this.unvalidtime_jg = unvalidtime_jg;
	}

	public void setUnvalidtime_jx(long unvalidtime_jx) {
		this.unvalidtime_jx = unvalidtime_jx;
	}

	public void setValidmileage(double validmileage) {
		this.validmileage = validmileage;
	}

	public void setValidmileage_jg(double validmileage_jg) {
		this.validmileage_jg = validmileage_jg;
	}

	public void setValidmileage_jgfs(double validmileage_jgfs) {
		this.validmileage_jgfs = validmileage_jgfs;
	}

	public void setValidmileage_jx(double validmileage_jx) {
		this.validmileage_jx = validmileage_jx;
	}

	public void setValidtime(long validtime) {
		this.validtime = validtime;
	}

	public void setValidtime_jg(long validtime_jg) {
		this.validtime_jg = validtime_jg;
	}

	public void setValidtime_jgfs(int validtime_jgfs) {
		this.validtime_jgfs = validtime_jgfs;
	}

	public void setValidtime_jx(int validtime_jx) {
		this.validtime_jx = validtime_jx;
	}

	/**
	 * No field is a file descriptor, so returning 0 tells Android the flattened form carries no
	 * special objects.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes all sixty-eight fields in one fixed sequence, each with the writer for its Java type,
	 * and writes no version marker or count. The Parcel constructor must read the same fields in
	 * the same order with the same types. An extra, missing or reordered call on either side
	 * shifts every later read and yields wrong values.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings go through writeString, which handles null, so unset string fields need no guard
		// here.
		dest.writeString(carid);
		dest.writeString(carschoolid);
		dest.writeString(checkFwTime);
		dest.writeString(checkFwUsername);
		dest.writeString(checkjg_stime);
		dest.writeString(checkjx_etime);
		dest.writeString(checkjx_username);
		dest.writeString(checkstatus_fw);
		dest.writeString(checkstatus_jg);
		dest.writeString(checkstatus_jx);
		dest.writeString(classid);
		dest.writeString(coa_idcard);
		dest.writeString(coachid);
		dest.writeString(coachname);
		dest.writeString(coachschoolid);
		dest.writeString(course_name);
		dest.writeString(create_date);
		dest.writeString(crstate);
		// duration is the first non-string field in the sequence, written as a long between
		// crstate and evaluateTime.
		dest.writeLong(duration);
		dest.writeString(evaluateTime);
		dest.writeString(isEvaluated);
		dest.writeString(isException);
		dest.writeString(iscyzg);
		dest.writeString(launchtotaltime);
		dest.writeString(licnum);
		dest.writeDouble(maxspeed);
		dest.writeDouble(mileage);
		dest.writeString(movetotaltime);
		dest.writeString(msg_fw);
		dest.writeString(msg_jg);
		dest.writeString(msg_jgfs);
		dest.writeString(msg_jx);
		dest.writeString(name);
		dest.writeString(recnum);
		dest.writeString(reportstatus);
		dest.writeString(reviewStatus);
		dest.writeString(reviewType);
		dest.writeString(schoolName);
		dest.writeString(schoolid);
		// Maps the boolean to a byte. With true it writes 1, and the constructor's readByte() != 0
		// turns that 1 back into true; with false it writes 0, which reads back as false.
		dest.writeByte((byte) (showResetRecnumButton ? 1 : 0));
		dest.writeString(signendtime);
		dest.writeString(signstarttime);
		dest.writeString(sourcetype);
		dest.writeLong(speed0);
		dest.writeLong(speed5);
		dest.writeLong(speed5up);
		dest.writeString(stuFundConfirmStatus);
		dest.writeString(stuFundConfirmTime);
		dest.writeString(stu_idcard);
		dest.writeString(stu_status);
		dest.writeString(stuid);
		dest.writeString(subjectcode);
		// termcode and traincode are written here, after subjectcode, and the constructor reads
		// them at the same point.
		dest.writeString(termcode);
		dest.writeString(traincode);
		dest.writeDouble(traintoatltenor);
		dest.writeLong(traintotaltime);
		dest.writeDouble(unvalidmileage_jg);
		dest.writeDouble(unvalidmileage_jx);
		// unvalidtime_jg is an int, so it takes writeInt here, while unvalidtime_jx on the next
		// line is a long and takes writeLong.
		dest.writeInt(unvalidtime_jg);
		dest.writeLong(unvalidtime_jx);
		dest.writeDouble(validmileage);
		dest.writeDouble(validmileage_jg);
		dest.writeDouble(validmileage_jgfs);
		dest.writeDouble(validmileage_jx);
		dest.writeLong(validtime);
		dest.writeLong(validtime_jg);
		// The sequence ends with the two int fields, so the last reads in the constructor must be
		// readInt calls.
		dest.writeInt(validtime_jgfs);
		dest.writeInt(validtime_jx);
	}
	
	/**
	 * Rebuilds an instance by reading fields in exactly the order writeToParcel wrote them. Parcel
	 * has no field names, so each read takes the next value of the expected type. Any change in
	 * writeToParcel must be mirrored here line for line.
	 */
	public TrainEvaItem(Parcel source){
		// readString returns null for a string that was written as null, so null fields survive
		// the round trip.
		carid = source.readString();
		carschoolid = source.readString();
		checkFwTime = source.readString();
		checkFwUsername = source.readString();
		checkjg_stime = source.readString();
		checkjx_etime = source.readString();
		checkjx_username = source.readString();
		checkstatus_fw = source.readString();
		checkstatus_jg = source.readString();
		checkstatus_jx = source.readString();
		classid = source.readString();
		coa_idcard = source.readString();
		coachid = source.readString();
		coachname = source.readString();
		coachschoolid = source.readString();
		course_name = source.readString();
		create_date = source.readString();
		crstate = source.readString();
		// The first long read, matching writeLong(duration); a readInt here would leave every
		// later value out of alignment.
		duration = source.readLong();
		evaluateTime = source.readString();
		isEvaluated = source.readString();
		isException = source.readString();
		iscyzg = source.readString();
		launchtotaltime = source.readString();
		licnum = source.readString();
		maxspeed = source.readDouble();
		mileage = source.readDouble();
		movetotaltime = source.readString();
		msg_fw = source.readString();
		msg_jg = source.readString();
		msg_jgfs = source.readString();
		msg_jx = source.readString();
		name = source.readString();
		recnum = source.readString();
		reportstatus = source.readString();
		reviewStatus = source.readString();
		reviewType = source.readString();
		schoolName = source.readString();
		schoolid = source.readString();
		// Any nonzero byte counts as true, so only the value 0 gives false.
		showResetRecnumButton = source.readByte() != 0;
		signendtime = source.readString();
		signstarttime = source.readString();
		sourcetype = source.readString();
		speed0 = source.readLong();
		speed5 = source.readLong();
		speed5up = source.readLong();
		stuFundConfirmStatus = source.readString();
		stuFundConfirmTime = source.readString();
		stu_idcard = source.readString();
		stu_status = source.readString();
		stuid = source.readString();
		subjectcode = source.readString();
		// Reads termcode and then traincode at the point where writeToParcel placed them, not at
		// their declaration position.
		termcode = source.readString();
		traincode = source.readString();
		traintoatltenor = source.readDouble();
		traintotaltime = source.readLong();
		unvalidmileage_jg = source.readDouble();
		unvalidmileage_jx = source.readDouble();
		// Read as an int to match writeInt(unvalidtime_jg), whereas unvalidtime_jx on the next
		// line is read as a long.
		unvalidtime_jg = source.readInt();
		unvalidtime_jx = source.readLong();
		validmileage = source.readDouble();
		validmileage_jg = source.readDouble();
		validmileage_jgfs = source.readDouble();
		validmileage_jx = source.readDouble();
		validtime = source.readLong();
		validtime_jg = source.readLong();
		// The closing two readInt calls match the final two writeInt calls, which completes all
		// sixty-eight fields.
		validtime_jgfs = source.readInt();
		validtime_jx = source.readInt();
		
	}
	
	/**
	 * Android calls createFromParcel to rebuild a single instance and newArray to allocate typed
	 * arrays when unparcelling collections or arrays of this class.
	 */
	public static final Parcelable.Creator<TrainEvaItem> CREATOR = new Creator<TrainEvaItem>() {
		@Override
		public TrainEvaItem[] newArray(int size) {
			// Returns an array of the requested size whose slots are all null, for the caller to
			// fill.
			return new TrainEvaItem[size];
		}

		@Override
		public TrainEvaItem createFromParcel(Parcel source) {
			// Hands the Parcel to the reading constructor, so the field sequence is defined in one
			// place only, that constructor.
			return new TrainEvaItem(source);
		}
	};

}
