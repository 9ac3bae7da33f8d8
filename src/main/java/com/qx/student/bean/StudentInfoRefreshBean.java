/*
 * Holds the refreshed profile of one student account through getters and setters, with no other
 * logic. The numeric fields are primitives, so a value that was never set reads as 0 or 0.0 and
 * cannot be told apart from a real zero. For userStatus that default is 0, the normal-user code
 * documented below. Text fields start as null instead.
 */
package com.qx.student.bean;

import java.util.List;

public class StudentInfoRefreshBean {
  /**
   * 0<br>
   * 初始化状态（正常用户）<br>
   * 1<br>
   * 密码异常（密码错误需要修改）<br>
   * 2<br>
   * 账号异常（手机号被注册，该号不可用，换号）<br>
   * 3<br>
   * 网络原因登录异常（登录信息同步不正常，有的可用有的不可用）<br>
   */
  private int userStatus;
  private String schoolLabel;
  private String userAccout;
  private String createDate;
  /**
   * sid is an int while jpSid is a String, so comparing the two needs a conversion.
   */
  private int sid;
  private int statusCd;
  private int classType;
  private String jpSid;
  private int schoolId; // 驾校Id
  /**
   * Stored as a double, a binary fraction, so an amount such as 0.1 is not held exactly. This
   * matters when the value is summed or compared for equality.
   */
  private double bankAmount;
  private String cityCode;
  private String issync;
  private String fullName;// 姓名
  private int sourceCd;// 数据源
  private String idNumber;// 证件号
  private String birthDate;// 生日
  private String sexCd;// 性别
  private int driverType;// 车型
  /**
   * The comment lists stage names but gives no numbers for them, and this class does not map the
   * int to any name.
   */
  private int stage;// 阶段(初始化-学员,登记-学员,缴费-学员,合同签订-学员,通过报名申请表-学员,参加模拟考试-学员,申请报考-学员,报考体检成功-学员,预约报名成功-学员,缴费-学员,参加笔试-学员,参加笔试成功-学员,提交学时文件-学员,学习完成-学员,线上补测-学员,练车通知-学员,备案信息录入-学员,训练录入-学员,生成档案-学员,报考报名表提交-学员,报考体检成功（驾校录入）-学员,准予报考-学员,按时参加培训-学员,提交学时文件-学员,培训真实有效-学员,线上补测-学员,练车通知-学员,备案信息录入-学员,训练录入-学员,生成档案-学员,学员考试-学员,报考报名表提交-学员,报考体检成功（驾校录入）-学员,准予报考-学员,按时参加考试-学员,申请挂学-学员)
  private String name;// 账号
  /**
   * The element type is unknown (List<?>), so items can only be read as Object. The getter returns
   * the same list reference the setter stored, so changes a caller makes to it show up here.
   */
  private List<?> coachList;

  public double getBankAmount() {
    return bankAmount;
  }

  public String getBirthDate() {
    return birthDate;
  }

  public String getCityCode() {
    return cityCode;
  }

  public int getClassType() {
    return classType;
  }

  public List<?> getCoachList() {
    return coachList;
  }

  public String getCreateDate() {
    return createDate;
  }

  public int getDriverType() {
    return driverType;
  }

  public String getFullName() {
    return fullName;
  }

  public String getIdNumber() {
    return idNumber;
  }

  public String getIssync() {
    return issync;
  }

  public String getJpSid() {
    return jpSid;
  }

  public String getName() {
    return name;
  }

  public int getSchoolId() {
    return schoolId;
  }

  public String getSchoolLabel() {
    return schoolLabel;
  }

  public String getSexCd() {
    return sexCd;
  }

  public int getSid() {
    return sid;
  }

  public int getSourceCd() {
    return sourceCd;
  }

  public int getStage() {
    return stage;
  }

  public int getStatusCd() {
    return statusCd;
  }

  public String getUserAccout() {
    return userAccout;
  }

  /**
   * Returns the raw code. Nothing limits it to the four documented values, so any int passed to
   * setUserStatus comes back unchanged.
   */
  public int getUserStatus() {
    return userStatus;
  }

  public void setBankAmount(double bankAmount) {
    this.bankAmount = bankAmount;
  }

  public void setBirthDate(String birthDate) {
    this.birthDate = birthDate;
  }

  public void setCityCode(String cityCode) {
    this.cityCode = cityCode;
  }

  public void setClassType(int classType) {
    this.classType = classType;
  }

  public void setCoachList(List<?> coachList) {
    this.coachList = coachList;
  }

  public void setCreateDate(String createDate) {
    this.createDate = createDate;
  }

  public void setDriverType(int driverType) {
    this.driverType = driverType;
  }

  public void setFullName(String fullName) {
    this.fullName = fullName;
  }

  public void setIdNumber(String idNumber) {
    this.idNumber = idNumber;
  }

  public void setIssync(String issync) {
    this.issync = issync;
  }

  public void setJpSid(String jpSid) {
    this.jpSid = jpSid;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setSchoolId(int schoolId) {
    this.schoolId = schoolId;
  }

  public void setSchoolLabel(String schoolLabel) {
    this.schoolLabel = schoolLabel;
  }

  public void setSexCd(String sexCd) {
    this.sexCd = sexCd;
  }

  public void setSid(int sid) {
    this.sid = sid;
  }

  public void setSourceCd(int sourceCd) {
    this.sourceCd = sourceCd;
  }

  public void setStage(int stage) {
    this.stage = stage;
  }

  public void setStatusCd(int statusCd) {
    this.statusCd = statusCd;
  }

  public void setUserAccout(String userAccout) {
    this.userAccout = userAccout;
  }

  public void setUserStatus(int userStatus) {
    this.userStatus = userStatus;
  }
}
