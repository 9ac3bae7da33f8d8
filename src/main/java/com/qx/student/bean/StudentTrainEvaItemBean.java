/*
 * Holds eighteen String fields with plain accessors and ships them between Android components as a
 * Parcelable. Flags such as isapparise and isAnonymous are text, so checks on them must compare
 * strings. writeToParcel, the Parcel constructor and CREATOR make up the round trip, which depends
 * on the write and read sequences listing the fields in the same order.
 */
package com.qx.student.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentTrainEvaItemBean implements Parcelable {
  private String id;
  private String name;
  private String objectnum;
  private String type;
  private String overall;
  private String part;
  private String evaluatetime;
  private String srvmanner;
  private String teachlevel;
  private String coachname;
  private String isAnonymous;
  /**
   * A single String despite the Array in its name, so any list structure is held inside the text.
   */
  private String evaluateArray;
  private String evaluateStatus;
  private String schoolname;
  private String traincode;
  private String createdate;
  /**
   * Kept as text, so a check such as "1".equals(getIsapparise()) is false both for "0" and for a
   * null value that never arrived.
   */
  private String isapparise; //1 已评价 0 未评价
  private String traindate;

  public String getCoachname() {
    return coachname;
  }

  public String getCreatedate() {
    return createdate;
  }

  public String getEvaluateArray() {
    return evaluateArray;
  }

  public String getEvaluateStatus() {
    return evaluateStatus;
  }

  public String getEvaluatetime() {
    return evaluatetime;
  }

  public String getId() {
    return id;
  }

  public String getIsAnonymous() {
    return isAnonymous;
  }

  public String getIsapparise() {
    return isapparise;
  }

  public String getName() {
    return name;
  }

  public String getObjectnum() {
    return objectnum;
  }

  public String getOverall() {
    return overall;
  }

  public String getPart() {
    return part;
  }

  public String getSchoolname() {
    return schoolname;
  }

  public String getSrvmanner() {
    return srvmanner;
  }

  public String getTeachlevel() {
    return teachlevel;
  }

  public String getTraincode() {
    return traincode;
  }

  public String getTraindate() {
    return traindate;
  }

  public String getType() {
    return type;
  }

  public void setCoachname(String coachname) {
    this.coachname = coachname;
  }

  public void setCreatedate(String createdate) {
    this.createdate = createdate;
  }

  public void setEvaluateArray(String evaluateArray) {
    this.evaluateArray = evaluateArray;
  }

  public void setEvaluateStatus(String evaluateStatus) {
    this.evaluateStatus = evaluateStatus;
  }

  public void setEvaluatetime(String evaluatetime) {
    this.evaluatetime = evaluatetime;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setIsAnonymous(String isAnonymous) {
    this.isAnonymous = isAnonymous;
  }

  public void setIsapparise(String isapparise) {
    this.isapparise = isapparise;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setObjectnum(String objectnum) {
    this.objectnum = objectnum;
  }

  public void setOverall(String overall) {
    this.overall = overall;
  }

  public void setPart(String part) {
    this.part = part;
  }

  public void setSchoolname(String schoolname) {
    this.schoolname = schoolname;
  }

  public void setSrvmanner(String srvmanner) {
    this.srvmanner = srvmanner;
  }

  public void setTeachlevel(String teachlevel) {
    this.teachlevel = teachlevel;
  }

  public void setTraincode(String traincode) {
    this.traincode = traincode;
  }

  public void setTraindate(String traindate) {
    this.traindate = traindate;
  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * Leaves every field null until setters or the Parcel constructor fill them.
   */
  public StudentTrainEvaItemBean() {

  }

  /**
   * 0 means no file descriptors are among the written values.
   */
  @Override public int describeContents() {
    return 0;
  }

  /**
   * Writes the eighteen fields in a fixed sequence without names. A new field must go in at the
   * same position in the Parcel constructor, or each later field on the reading side gets its
   * neighbour's value. For example, dropping the write of type would make overall's value arrive
   * in type.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.name);
    dest.writeString(this.objectnum);
    dest.writeString(this.type);
    dest.writeString(this.overall);
    dest.writeString(this.part);
    dest.writeString(this.evaluatetime);
    dest.writeString(this.srvmanner);
    dest.writeString(this.teachlevel);
    dest.writeString(this.coachname);
    dest.writeString(this.isAnonymous);
    dest.writeString(this.evaluateArray);
    dest.writeString(this.evaluateStatus);
    dest.writeString(this.schoolname);
    dest.writeString(this.traincode);
    dest.writeString(this.createdate);
    dest.writeString(this.isapparise);
    dest.writeString(this.traindate);
  }

  /**
   * Reads the values back in the order writeToParcel wrote them; strings written as null come back
   * as null.
   */
  public StudentTrainEvaItemBean(Parcel in) {
    this.id = in.readString();
    this.name = in.readString();
    this.objectnum = in.readString();
    this.type = in.readString();
    this.overall = in.readString();
    this.part = in.readString();
    this.evaluatetime = in.readString();
    this.srvmanner = in.readString();
    this.teachlevel = in.readString();
    this.coachname = in.readString();
    this.isAnonymous = in.readString();
    this.evaluateArray = in.readString();
    this.evaluateStatus = in.readString();
    this.schoolname = in.readString();
    this.traincode = in.readString();
    this.createdate = in.readString();
    this.isapparise = in.readString();
    this.traindate = in.readString();
  }

  /**
   * Android finds this public static field by the name CREATOR when reading the bean from a
   * Parcel, Intent or Bundle.
   */
  public static final Creator<StudentTrainEvaItemBean> CREATOR =
      new Creator<StudentTrainEvaItemBean>() {
        @Override public StudentTrainEvaItemBean createFromParcel(Parcel source) {
          return new StudentTrainEvaItemBean(source);
        }

        // Returns an array of the requested length with every slot null.
        @Override public StudentTrainEvaItemBean[] newArray(int size) {
          return new StudentTrainEvaItemBean[size];
        }
      };
}
