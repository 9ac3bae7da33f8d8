/*
 * Holds one course entry as plain fields and lets Android pass it between components as a
 * Parcelable. writeToParcel flattens the ten fields in a fixed order, CREATOR hands the Parcel to
 * the Parcel constructor, and that constructor reads them back in the same order, so the two lists
 * together define one wire format. The no-argument constructor plus setters is the other way to
 * build an item.
 */
package com.qx.student.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseListItem implements Parcelable {

    /**
     * The Parcelable contract requires this static field to rebuild items: single objects come
     * from the Parcel constructor, and arrays are sized empty arrays whose slots start as null.
     */
    public static final Creator<CourseListItem> CREATOR = new Creator<CourseListItem>() {
        @Override
        public CourseListItem createFromParcel(Parcel in) {
            return new CourseListItem(in);
        }

        @Override
        public CourseListItem[] newArray(int size) {
            return new CourseListItem[size];
        }
    };
    private String imgurl;
    private String appFunction;
    private String appFunctionName;
    private String productId;
    private String courseId;
    private String miniImgUrl;
    private String subTitle;
    private double price;
    private String questionImgUrl;
    private boolean free;

    public CourseListItem() {

    }


    public String getAppFunction() {
        return appFunction;
    }

    public String getAppFunctionName() {
        return appFunctionName;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getMiniImgUrl() {
        return miniImgUrl;
    }

    public double getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getQuestionImgUrl() {
        return questionImgUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public boolean isFree() {
        return free;
    }

    public void setAppFunction(String appFunction) {
        this.appFunction = appFunction;
    }

    public void setAppFunctionName(String appFunctionName) {
        this.appFunctionName = appFunctionName;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setMiniImgUrl(String miniImgUrl) {
        this.miniImgUrl = miniImgUrl;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQuestionImgUrl(String questionImgUrl) {
        this.questionImgUrl = questionImgUrl;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor that needs special marshalling.
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly, because adding or moving a write
     * without the matching read shifts every later value; for example, swapping price and
     * questionImgUrl would make readDouble consume string data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgurl);
        dest.writeString(this.appFunction);
        dest.writeString(this.appFunctionName);
        dest.writeString(this.productId);
        dest.writeString(this.courseId);
        dest.writeString(this.miniImgUrl);
        dest.writeString(this.subTitle);
        dest.writeDouble(this.price);
        dest.writeString(this.questionImgUrl);
        // The boolean is sent as one byte, 1 for true and 0 for false.
        dest.writeByte(this.free ? (byte) 1 : (byte) 0);
    }

    public CourseListItem(Parcel in) {
        this.imgurl = in.readString();
        this.appFunction = in.readString();
        this.appFunctionName = in.readString();
        this.productId = in.readString();
        this.courseId = in.readString();
        this.miniImgUrl = in.readString();
        this.subTitle = in.readString();
        this.price = in.readDouble();
        this.questionImgUrl = in.readString();
        // Any non-zero byte reads as true, which matches the 1/0 encoding written in
        // writeToParcel.
        this.free = in.readByte() != 0;
    }
}
