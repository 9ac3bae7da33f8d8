/*
 * Holds a titled list of ExamVideoProductBean entries and can pass through an Android Parcel. It
 * writes the title, then the list, and reads them back in that same order.
 */
package com.qx.student.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ExamRealZoneVideoVOListBean implements Parcelable {
    private String title;
    private List<ExamVideoProductBean> productVOS;

    public ExamRealZoneVideoVOListBean() {
    }

    public List<ExamVideoProductBean> getProductVOS() {
        return productVOS;
    }

    public String getTitle() {
        return title;
    }

    public void setProductVOS(List<ExamVideoProductBean> productVOS) {
        this.productVOS = productVOS;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // Each element goes through Parcel.writeValue, so element types must be ones Parcel can
        // write, or this throws at runtime.
        dest.writeList(this.productVOS);
    }

    public ExamRealZoneVideoVOListBean(Parcel in) {
        this.title = in.readString();
        // A fresh list is filled here, so a list written as null comes back empty rather than
        // null.
        this.productVOS = new ArrayList<ExamVideoProductBean>();
        // The class loader is passed so that elements stored by class can be rebuilt on the
        // reading side.
        in.readList(this.productVOS, ExamVideoProductBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ExamRealZoneVideoVOListBean> CREATOR = new Parcelable.Creator<ExamRealZoneVideoVOListBean>() {
        @Override
        public ExamRealZoneVideoVOListBean createFromParcel(Parcel source) {
            return new ExamRealZoneVideoVOListBean(source);
        }

        @Override
        public ExamRealZoneVideoVOListBean[] newArray(int size) {
            return new ExamRealZoneVideoVOListBean[size];
        }
    };
}
