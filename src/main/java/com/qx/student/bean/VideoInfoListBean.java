/*
 * Holds six strings for one video entry and makes it Parcelable. writeToParcel and the Parcel
 * constructor, reached through CREATOR, share one fixed field order, which differs from the
 * declaration order. The no-arg constructor and the setters build instances directly.
 */
package com.qx.student.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfoListBean implements Parcelable {

    private String content;
    private String filename;
    /**
     * The getters and setters for iD and uRL are named getID/setID and getURL/setURL.
     */
    private String iD;
    private String image;
    private String name;
    private String uRL;

    public String getContent() {
        return content;
    }

    public String getFilename() {
        return filename;
    }

    public String getID() {
        return iD;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getURL() {
        return uRL;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setURL(String uRL) {
        this.uRL = uRL;
    }


    /**
     * Android looks up this public static field to unparcel the class. createFromParcel delegates
     * to the Parcel constructor, and newArray returns an array of null slots.
     */
    public static final Creator<VideoInfoListBean> CREATOR = new Creator<VideoInfoListBean>() {
        public VideoInfoListBean createFromParcel(Parcel in) {
            return new VideoInfoListBean(in);
        }

        public VideoInfoListBean[] newArray(int size) {
            return new VideoInfoListBean[size];
        }
    };


    /**
     * Leaves every field null until the setters run.
     */
    public VideoInfoListBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order content, filename, iD, name, uRL, image, so image comes last rather than
     * in declaration order. The Parcel constructor reads the same sequence. If the two drift
     * apart, for example by moving image here only, a restored object gets name in the wrong
     * field.
     */
    @Override
    public void writeToParcel(final android.os.Parcel dest, final int flags) {
        dest.writeString(content);
        dest.writeString(filename);
        dest.writeString(iD);
        dest.writeString(name);
        dest.writeString(uRL);
        dest.writeString(image);

    }

    /**
     * Reads the six strings back in writeToParcel's order, and null values survive the round trip.
     */
    public VideoInfoListBean(final Parcel source) {
        content = source.readString();
        filename = source.readString();
        iD = source.readString();
        name = source.readString();
        uRL = source.readString();
        image = source.readString();
    }
}
