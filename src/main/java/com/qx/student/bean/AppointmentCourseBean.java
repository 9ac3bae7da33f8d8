/*
 * Parcelable holder for a booked course's id, name, date, time and order id, so it can be passed
 * between Android components. writeToParcel and the Parcel constructor write and read the five
 * strings in one fixed order. A new field must go at the same place in both methods, or every
 * later field is read into the wrong slot.
 */
package com.qx.student.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AppointmentCourseBean implements Parcelable {
    public String examcode;  //预约课程id
    public String examname;  //预约课程名称
    public String orderdate; //预约日期
    public String ordertime; //预约时间
    public String gssid;     //预约订单ID

    public AppointmentCourseBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.examcode);
        dest.writeString(this.examname);
        dest.writeString(this.orderdate);
        dest.writeString(this.ordertime);
        dest.writeString(this.gssid);
    }

    public AppointmentCourseBean(Parcel in) {
        this.examcode = in.readString();
        this.examname = in.readString();
        this.orderdate = in.readString();
        this.ordertime = in.readString();
        this.gssid = in.readString();
    }

    /**
     * Android rebuilds instances through this public static CREATOR field, so its name and
     * modifiers must stay as they are.
     */
    public static final Parcelable.Creator<AppointmentCourseBean> CREATOR = new Parcelable.Creator<AppointmentCourseBean>() {
        @Override
        public AppointmentCourseBean createFromParcel(Parcel source) {
            return new AppointmentCourseBean(source);
        }

        @Override
        public AppointmentCourseBean[] newArray(int size) {
            return new AppointmentCourseBean[size];
        }
    };
}
