/*
 * Carries one video course product entry and passes it between Android components as a Parcelable.
 * The entry holds two boolean flags, display text and image data, and a period split into hours,
 * minutes and seconds. writeToParcel and the Parcel constructor must stay in step: 12 values in
 * one fixed order, each read with the call that matches its write. Callers either use the
 * no-argument constructor and setters, or get an instance through CREATOR.
 */
package com.qx.student.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExamVideoProductBean implements Parcelable {
    private String productId;
    /**
     * use and paid each travel as one byte, 1 for true and 0 for false. Any non-zero byte reads
     * back as true.
     */
    private boolean use;
    private boolean paid;
    private String imgUrl;
    private String courseId;
    private String title;
    /**
     * The three period parts are independent ints, and nothing here carries overflow between them.
     * For example, periodM of 75 stays 75 rather than becoming one hour and 15 minutes.
     */
    private int periodH;
    private int periodM;
    private int periodS;
    /**
     * A long, so it is written with writeLong. Reading it with readInt would misalign every value
     * after it.
     */
    private long timestamp;
    private String desc;
    private String coursewareCount;

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of nulls
     * of the given size.
     */
    public static final Creator<ExamVideoProductBean> CREATOR = new Creator<ExamVideoProductBean>() {
        @Override
        public ExamVideoProductBean createFromParcel(Parcel in) {
            return new ExamVideoProductBean(in);
        }

        @Override
        public ExamVideoProductBean[] newArray(int size) {
            return new ExamVideoProductBean[size];
        }
    };

    public String getCourseId() {
        return courseId;
    }

    public String getCoursewareCount() {
        return coursewareCount;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getPeriodH() {
        return periodH;
    }

    public int getPeriodM() {
        return periodM;
    }

    public int getPeriodS() {
        return periodS;
    }

    public String getProductId() {
        return productId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPaid() {
        return paid;
    }

    public boolean isUse() {
        return use;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCoursewareCount(String coursewareCount) {
        this.coursewareCount = coursewareCount;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setPeriodH(int periodH) {
        this.periodH = periodH;
    }

    public void setPeriodM(int periodM) {
        this.periodM = periodM;
    }

    public void setPeriodS(int periodS) {
        this.periodS = periodS;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUse(boolean use) {
        this.use = use;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read in exactly the writeToParcel order: a string, two bytes, three strings, three
     * ints, a long, then two strings.
     */
    public ExamVideoProductBean(Parcel in) {
        productId = in.readString();
        use = in.readByte() != 0;
        paid = in.readByte() != 0;
        imgUrl = in.readString();
        courseId = in.readString();
        title = in.readString();
        periodH = in.readInt();
        periodM = in.readInt();
        periodS = in.readInt();
        timestamp = in.readLong();
        desc = in.readString();
        coursewareCount = in.readString();
    }

    public ExamVideoProductBean() {

    }

    /**
     * The flags argument is unused. Only strings and primitives are written, which agrees with
     * describeContents returning 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeByte((byte) (use ? 1 : 0));
        dest.writeByte((byte) (paid ? 1 : 0));
        dest.writeString(imgUrl);
        dest.writeString(courseId);
        dest.writeString(title);
        dest.writeInt(periodH);
        dest.writeInt(periodM);
        dest.writeInt(periodS);
        dest.writeLong(timestamp);
        dest.writeString(desc);
        dest.writeString(coursewareCount);
    }
}
