/*
 * Represents a school by name and code and can travel between Android components as a Parcelable.
 * The sortLetters field is filled by the parser for grouping, but it is not written to the Parcel
 * and is marked transient.
 */
package com.qx.student.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SchoolInfoBean implements Parcelable {
    public String  schoolname;
    public String  schoolcode;
    /**
     * Because this field is transient and writeToParcel omits it, a copy rebuilt from a Parcel has
     * sortLetters set to null and must be recomputed if it is needed.
     */
    public transient String sortLetters;

    public static final Creator<SchoolInfoBean> CREATOR = new Creator<SchoolInfoBean>() {
        @Override
        public SchoolInfoBean createFromParcel(Parcel in) {
            return new SchoolInfoBean(in);
        }

        @Override
        public SchoolInfoBean[] newArray(int size) {
            return new SchoolInfoBean[size];
        }
    };

    public SchoolInfoBean() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes code first and then name; the Parcel constructor reads in that same order, so the
        // two methods must change together.
        dest.writeString(this.schoolcode);
        dest.writeString(this.schoolname);
    }


    public SchoolInfoBean(Parcel in) {
        this.schoolcode = in.readString();
        this.schoolname = in.readString();
    }
}
