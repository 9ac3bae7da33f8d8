/*
 * Holds one training record as seventeen string fields with plain getters and setters, and makes
 * it Parcelable so Android can copy it between components. writeToParcel writes every field in a
 * fixed order. CREATOR rebuilds a new object through the Parcel constructor, and readFromParcel
 * refills an existing one. Both read that same order back. Nothing else links a written value to
 * its field, so writeToParcel, the constructor and readFromParcel must stay in step.
 */
package com.qx.student.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainEvaItemOld implements Parcelable {


    /**
     * Android looks up this public static field named CREATOR to unparcel the class.
     * createFromParcel hands the parcel to the Parcel constructor, and newArray returns an array
     * of the requested size whose slots are all null.
     */
    public static final Creator<TrainEvaItemOld> CREATOR = new Creator<TrainEvaItemOld>() {
        public TrainEvaItemOld createFromParcel(Parcel in) {
            return new TrainEvaItemOld(in);
        }

        public TrainEvaItemOld[] newArray(int size) {
            return new TrainEvaItemOld[size];
        }
    };
    /**
     * Every field is a String, dates, times, flags and totals included, and none is parsed or
     * checked. A null field survives a parcel round trip because writeString and readString carry
     * null.
     */
    private String apprariseid;
    private String traindate;
    private String traincode;
    private String schoolcode;
    private String coachcode;
    private String studentcode;
    private String isapparise;
    private String schoolname;
    private String coachname;
    private String creatememo;
    private String updatedate;
    private String updatememo;
    private String ruleflag;
    private String train_stime;
    private String train_etime;
    private String createdate;
    private String totaltime;

    /**
     * Leaves all seventeen fields null until the setters fill them.
     */
    public TrainEvaItemOld() {
    }

    public String getApprariseid() {
        return apprariseid;
    }

    public String getCoachcode() {
        return coachcode;
    }

    public String getCoachname() {
        return coachname;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getCreatememo() {
        return creatememo;
    }

    public String getIsapparise() {
        return isapparise;
    }

    public String getRuleflag() {
        return ruleflag;
    }

    public String getSchoolcode() {
        return schoolcode;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public String getStudentcode() {
        return studentcode;
    }

    public String getTotaltime() {
        return totaltime;
    }

    public String getTrain_etime() {
        return train_etime;
    }

    public String getTrain_stime() {
        return train_stime;
    }

    public String getTraincode() {
        return traincode;
    }

    public String getTraindate() {
        return traindate;
    }

    public String getUpdatedate() {
        return updatedate;
    }

    public String getUpdatememo() {
        return updatememo;
    }

    /**
     * Overwrites every field from the parcel in the order writeToParcel used. The parcel must be
     * positioned at the start of this object's data, or each field takes its neighbour's value.
     * CREATOR does not call this method; it uses the Parcel constructor instead.
     */
    public void readFromParcel(final Parcel source) {
        apprariseid = source.readString();
        traindate = source.readString();
        traincode = source.readString();
        schoolcode = source.readString();
        coachcode = source.readString();
        studentcode = source.readString();
        isapparise = source.readString();
        schoolname = source.readString();
        coachname = source.readString();
        creatememo = source.readString();
        updatedate = source.readString();
        updatememo = source.readString();
        ruleflag = source.readString();
        train_stime = source.readString();
        train_etime = source.readString();
        createdate = source.readString();
        totaltime = source.readString();

    }

    public void setApprariseid(String apprariseid) {
        this.apprariseid = apprariseid;
    }

    public void setCoachcode(String coachcode) {
        this.coachcode = coachcode;
    }

    public void setCoachname(String coachname) {
        this.coachname = coachname;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public void setCreatememo(String creatememo) {
        this.creatememo = creatememo;
    }

    public void setIsapparise(String isapparise) {
        this.isapparise = isapparise;
    }

    public void setRuleflag(String ruleflag) {
        this.ruleflag = ruleflag;
    }

    public void setSchoolcode(String schoolcode) {
        this.schoolcode = schoolcode;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public void setStudentcode(String studentcode) {
        this.studentcode = studentcode;
    }

    public void setTotaltime(String totaltime) {
        this.totaltime = totaltime;
    }

    public void setTrain_etime(String train_etime) {
        this.train_etime = train_etime;
    }

    public void setTrain_stime(String train_stime) {
        this.train_stime = train_stime;
    }

    public void setTraincode(String traincode) {
        this.traincode = traincode;
    }

    public void setTraindate(String traindate) {
        this.traindate = traindate;
    }

    public void setUpdatedate(String updatedate) {
        this.updatedate = updatedate;
    }

    public void setUpdatememo(String updatememo) {
        this.updatememo = updatememo;
    }

    /**
     * Returns 0 because only strings are written and no file descriptors are involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order below is the whole format. Suppose traindate and traincode were swapped here only:
     * a restored object would then hold the train code in traindate and the date in traincode. So
     * any added, removed or reordered field must change this method, the Parcel constructor and
     * readFromParcel together.
     */
    @Override
    public void writeToParcel(final android.os.Parcel dest, final int flags) {
        dest.writeString(apprariseid);
        dest.writeString(traindate);
        dest.writeString(traincode);
        dest.writeString(schoolcode);
        dest.writeString(coachcode);
        dest.writeString(studentcode);
        dest.writeString(isapparise);
        dest.writeString(schoolname);
        dest.writeString(coachname);
        dest.writeString(creatememo);
        dest.writeString(updatedate);
        dest.writeString(updatememo);
        dest.writeString(ruleflag);
        dest.writeString(train_stime);
        dest.writeString(train_etime);
        dest.writeString(createdate);
        dest.writeString(totaltime);

    }

    /**
     * Called by CREATOR.createFromParcel. It reads the fields in the same sequence as
     * readFromParcel and writeToParcel.
     */
    public TrainEvaItemOld(final Parcel source) {
        apprariseid = source.readString();
        traindate = source.readString();
        traincode = source.readString();
        schoolcode = source.readString();
        coachcode = source.readString();
        studentcode = source.readString();
        isapparise = source.readString();
        schoolname = source.readString();
        coachname = source.readString();
        creatememo = source.readString();
        updatedate = source.readString();
        updatememo = source.readString();
        ruleflag = source.readString();
        train_stime = source.readString();
        train_etime = source.readString();
        createdate = source.readString();
        totaltime = source.readString();
    }
}
