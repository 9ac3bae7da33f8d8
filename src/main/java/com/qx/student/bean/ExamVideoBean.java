/*
 * Carries a video result, made of an error code, a success value, a total count and a list of
 * VideoInfoListBean entries, and can pass through an Android Parcel.
 */
package com.qx.student.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表
 */
public class ExamVideoBean implements Parcelable {

    private int errorcode;
    private int success;
    /**
     * total is stored apart from the list, so it need not equal videoinfoList.size(); nothing here
     * keeps the two in step.
     */
    private int total;
    private List<VideoInfoListBean> videoinfoList;

    public ExamVideoBean() {
    }

    public int getErrorcode() {
        return errorcode;
    }

    public int getSuccess() {
        return success;
    }

    public int getTotal() {
        return total;
    }

    public List<VideoInfoListBean> getVideoinfoList() {
        return videoinfoList;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setVideoinfoList(List<VideoInfoListBean> videoinfoList) {
        this.videoinfoList = videoinfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three ints are written before the list, and the Parcel constructor reads them back
        // in the same order. Changing or adding a field means changing both places identically, or
        // the read values shift into the wrong fields.
        dest.writeInt(this.errorcode);
        dest.writeInt(this.success);
        dest.writeInt(this.total);
        dest.writeList(this.videoinfoList);
    }

    public ExamVideoBean(Parcel in) {
        this.errorcode = in.readInt();
        this.success = in.readInt();
        this.total = in.readInt();
        // A new list is always created before reading, so a list written as null comes back as an
        // empty one.
        this.videoinfoList = new ArrayList<VideoInfoListBean>();
        in.readList(this.videoinfoList, VideoInfoListBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ExamVideoBean> CREATOR = new Parcelable.Creator<ExamVideoBean>() {
        @Override
        public ExamVideoBean createFromParcel(Parcel source) {
            return new ExamVideoBean(source);
        }

        @Override
        public ExamVideoBean[] newArray(int size) {
            return new ExamVideoBean[size];
        }
    };
}
