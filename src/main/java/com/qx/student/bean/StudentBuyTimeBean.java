/*
 * Carries one exam's hour figures and name as five public Strings and moves them between Android
 * components through Parcelable. The hours stay text, so the sample's 9.5 is the string "9.5", and
 * any arithmetic on it needs parsing first.
 */
package com.qx.student.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentBuyTimeBean implements Parcelable {
  /**
   * examcode : 57
   * ratedhours : 9.5
   * totalhours : 11
   * remaintime : 1.5
   * examname : C1实车
   */

  public String examcode;
  public String ratedhours;
  public String totalhours;
  public String remaintime;
  public String examname;

  public StudentBuyTimeBean() {

  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * The field order here must match the Parcel constructor exactly, because the Parcel stores
   * values without names.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.examcode);
    dest.writeString(this.ratedhours);
    dest.writeString(this.totalhours);
    dest.writeString(this.remaintime);
    dest.writeString(this.examname);
  }

  public StudentBuyTimeBean(Parcel in) {
    this.examcode = in.readString();
    this.ratedhours = in.readString();
    this.totalhours = in.readString();
    this.remaintime = in.readString();
    this.examname = in.readString();
  }

  public static final Creator<StudentBuyTimeBean> CREATOR = new Creator<StudentBuyTimeBean>() {
    @Override public StudentBuyTimeBean createFromParcel(Parcel source) {
      return new StudentBuyTimeBean(source);
    }

    @Override public StudentBuyTimeBean[] newArray(int size) {
      return new StudentBuyTimeBean[size];
    }
  };
}
