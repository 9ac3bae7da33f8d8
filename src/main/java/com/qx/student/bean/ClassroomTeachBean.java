/*
 * Holds the state of a classroom-teaching session: sign-in status and time, validation settings, a
 * position, coach, car and student names, speed, and a list of per-stage time totals. All of it is
 * Parcelable, so it can be passed through Intents or Bundles. writeToParcel and the Parcel
 * constructor must list the fields in exactly the same order and types. The nested stage class
 * follows the same rule for its three fields, and the outer class rebuilds that list through the
 * nested CREATOR.
 */
package com.qx.student.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClassroomTeachBean implements Parcelable {

    private int signInStatus;
    private String signInTime;
    private String processValidationTime;
    private String photoType;
    private String validDistance;
    /**
     * Coordinates are doubles, so when unset they are 0.0, which is itself a valid position rather
     * than a missing one.
     */
    private double theoryClassLat;
    private double theoryClassLng;

    /**
     * These public fields have no accessors and are read and written directly, but they are still
     * parcelled, so any new field needs both a matching write and a matching read.
     */
    public String classId;
    public String companyCode;
    public String coachName;
    public String carNum;
    public String studentName;
    public int speed;
    public String latestUploadTime;

    public List<StuStageTimeListBean> stuStageTimeList;

    public String getPhotoType() {
        return photoType;
    }

    public String getProcessValidationTime() {
        return processValidationTime;
    }

    public int getSignInStatus() {
        return signInStatus;
    }

    public String getSignInTime() {
        return signInTime;
    }

    public double getTheoryClassLat() {
        return theoryClassLat;
    }

    public double getTheoryClassLng() {
        return theoryClassLng;
    }

    public String getValidDistance() {
        return validDistance;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public void setProcessValidationTime(String processValidationTime) {
        this.processValidationTime = processValidationTime;
    }

    public void setSignInStatus(int signInStatus) {
        this.signInStatus = signInStatus;
    }

    public void setSignInTime(String signInTime) {
        this.signInTime = signInTime;
    }

    public void setTheoryClassLat(double theoryClassLat) {
        this.theoryClassLat = theoryClassLat;
    }

    public void setTheoryClassLng(double theoryClassLng) {
        this.theoryClassLng = theoryClassLng;
    }

    public void setValidDistance(String validDistance) {
        this.validDistance = validDistance;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 15 values in a fixed order. For example, adding a string write after photoType
     * without the matching read would make the constructor read the wrong values into
     * validDistance and every field after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.signInStatus);
        dest.writeString(this.signInTime);
        dest.writeString(this.processValidationTime);
        dest.writeString(this.photoType);
        dest.writeString(this.validDistance);
        dest.writeDouble(this.theoryClassLat);
        dest.writeDouble(this.theoryClassLng);
        dest.writeString(this.classId);
        dest.writeString(this.companyCode);
        dest.writeString(this.coachName);
        dest.writeString(this.carNum);
        dest.writeString(this.studentName);
        dest.writeInt(this.speed);
        dest.writeString(this.latestUploadTime);
        // Written last, so the constructor must read it last with the element CREATOR; a null list
        // comes back as null.
        dest.writeTypedList(this.stuStageTimeList);
    }

    /**
     * Empty constructor for building an instance by hand; CREATOR uses the Parcel constructor
     * instead.
     */
    public ClassroomTeachBean() {
    }

    public ClassroomTeachBean(Parcel in) {
        this.signInStatus = in.readInt();
        this.signInTime = in.readString();
        this.processValidationTime = in.readString();
        this.photoType = in.readString();
        this.validDistance = in.readString();
        this.theoryClassLat = in.readDouble();
        this.theoryClassLng = in.readDouble();
        this.classId = in.readString();
        this.companyCode = in.readString();
        this.coachName = in.readString();
        this.carNum = in.readString();
        this.studentName = in.readString();
        this.speed = in.readInt();
        this.latestUploadTime = in.readString();
        // Reads the list with StuStageTimeListBean.CREATOR, which calls the nested Parcel
        // constructor once for each element.
        this.stuStageTimeList = in.createTypedArrayList(StuStageTimeListBean.CREATOR);
    }

    /**
     * Android finds this static field by the name CREATOR when unparcelling. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array.
     */
    public static final Creator<ClassroomTeachBean> CREATOR = new Creator<ClassroomTeachBean>() {
        @Override
        public ClassroomTeachBean createFromParcel(Parcel source) {
            return new ClassroomTeachBean(source);
        }

        @Override
        public ClassroomTeachBean[] newArray(int size) {
            return new ClassroomTeachBean[size];
        }
    };

    /**
     * Per-stage entry holding a code, a name and an integer total time, parcelled as string,
     * string, int in that order.
     */
    public static class StuStageTimeListBean implements Parcelable {

        private String examCode;
        private String examName;
        private int totalTime;

        public StuStageTimeListBean(){}

        public String getExamCode() {
            return examCode;
        }

        public String getExamName() {
            return examName;
        }

        public int getTotalTime() {
            return totalTime;
        }

        public void setExamCode(String examCode) {
            this.examCode = examCode;
        }

        public void setExamName(String examName) {
            this.examName = examName;
        }

        public void setTotalTime(int totalTime) {
            this.totalTime = totalTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here must match the Parcel constructor below: examCode, then examName, then
         * totalTime.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.examCode);
            dest.writeString(this.examName);
            dest.writeInt(this.totalTime);
        }

        public StuStageTimeListBean(Parcel in) {
            this.examCode = in.readString();
            this.examName = in.readString();
            this.totalTime = in.readInt();
        }

        public static final Creator<StuStageTimeListBean> CREATOR = new Creator<StuStageTimeListBean>() {
            @Override
            public StuStageTimeListBean createFromParcel(Parcel source) {
                return new StuStageTimeListBean(source);
            }

            @Override
            public StuStageTimeListBean[] newArray(int size) {
                return new StuStageTimeListBean[size];
            }
        };
    }
}
