/*
 * Holds one sign-in record (status, school, car, subject, training code, start and end times,
 * phone, a processed flag and a ranks string) and moves it between Android components as a
 * Parcelable. The only constructor rebuilds an instance from a Parcel, and writeToParcel writes
 * the same eleven fields in the same order; keeping those two in step is the contract. After
 * construction, fields change only through the plain setters.
 */
package com.qx.student.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class SignInfoBean implements Parcelable {
    private int signInStatus;
    private String schoolName;
    private String carNum;
    private String subjectCode;
    private String subjectName;
    private String trainCode;
    private String signInTime;
    private String endTime;
    private String telphone;
    /**
     * This is a primitive boolean, so it is false unless it is set or read as true from a Parcel.
     */
    private boolean processed;
    private String ranks;

    /**
     * The Parcelable machinery calls CREATOR to rebuild instances, and it hands each one to the
     * Parcel constructor.
     */
    public static final Creator<SignInfoBean> CREATOR = new Creator<SignInfoBean>() {
        @Override
        public SignInfoBean createFromParcel(Parcel in) {
            return new SignInfoBean(in);
        }

        @Override
        public SignInfoBean[] newArray(int size) {
            return new SignInfoBean[size];
        }
    };

    /**
     * Reads must mirror writeToParcel exactly, because Parcel values carry no field names. Reading
     * in another order would, for example, put carNum's text into schoolName.
     */
    public SignInfoBean(Parcel in) {
        this.signInStatus = in.readInt();
        this.schoolName = in.readString();
        this.carNum = in.readString();
        this.subjectCode = in.readString();
        this.subjectName = in.readString();
        this.trainCode = in.readString();
        this.signInTime = in.readString();
        this.endTime = in.readString();
        this.telphone = in.readString();
        // Parcel.readBoolean and writeBoolean exist only from Android API level 29, so this class
        // needs that level on the devices it runs on.
        this.processed = in.readBoolean();
        this.ranks = in.readString();
    }

    /**
     * Fields are written in declaration order: one int, eight strings, a boolean and a final
     * string. Adding a field means adding it at the same position in both this method and the
     * Parcel constructor.
     */
    @Override

    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(signInStatus);
        dest.writeString(schoolName);
        dest.writeString(carNum);
        dest.writeString(subjectCode);
        dest.writeString(subjectName);
        dest.writeString(trainCode);
        dest.writeString(signInTime);
        dest.writeString(endTime);
        dest.writeString(telphone);
        dest.writeBoolean(processed);
        dest.writeString(ranks);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getSignInStatus() {
        return signInStatus;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getCarNum() {
        return carNum;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSignInStatus(int signInStatus) {
        this.signInStatus = signInStatus;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public boolean isProcessed() {
        return processed;
    }

    public String getSignInTime() {
        return signInTime;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    public void setSignInTime(String signInTime) {
        this.signInTime = signInTime;
    }

    public String getTrainCode() {
        return trainCode;
    }

    public void setTrainCode(String trainCode) {
        this.trainCode = trainCode;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRanks() {
        return ranks;
    }

    public void setRanks(String ranks) {
        this.ranks = ranks;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }
}
