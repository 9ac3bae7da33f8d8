/*
 * Bundles the inputs for paying an order (coach and student accounts, plan ids, exam code, amount
 * and pay type) so they can be passed between Android components as a Parcelable. All fields are
 * public and mutable. writeToParcel and the Parcel constructor move them in declaration order, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.qx.student.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayOrderParams implements Parcelable {

    public String cid;

    public String coachName;

    public String coachUserAccount;

    public String payType;

    public String planIds;

    public String studentHeadUrl;

    public String studentName;

    public String studentUserAccount;

    public String examcode;

    /**
     * A double, so amounts like 0.1 are approximate; round or format before display.
     */
    public double payMoney;

    public String orderPayId;

    /**
     * Takes eleven positional arguments, nine of them Strings in a row before payMoney. Swapping
     * two of those Strings still compiles, so match the parameter order carefully.
     */
    public PayOrderParams(String cid, String coachName, String coachUserAccount, String payType, String planIds, String studentHeadUrl, String studentName, String studentUserAccount, String examcode, double payMoney, String orderPayId) {
        this.cid = cid;
        this.coachName = coachName;
        this.coachUserAccount = coachUserAccount;
        this.payType = payType;
        this.planIds = planIds;
        this.studentHeadUrl = studentHeadUrl;
        this.studentName = studentName;
        this.studentUserAccount = studentUserAccount;
        this.examcode = examcode;
        this.payMoney = payMoney;
        this.orderPayId = orderPayId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor must mirror these writes one to one, with writeDouble and readDouble
     * in the tenth slot; any mismatch misreads every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cid);
        dest.writeString(this.coachName);
        dest.writeString(this.coachUserAccount);
        dest.writeString(this.payType);
        dest.writeString(this.planIds);
        dest.writeString(this.studentHeadUrl);
        dest.writeString(this.studentName);
        dest.writeString(this.studentUserAccount);
        dest.writeString(this.examcode);
        dest.writeDouble(this.payMoney);
        dest.writeString(this.orderPayId);
    }

    public PayOrderParams(Parcel in) {
        this.cid = in.readString();
        this.coachName = in.readString();
        this.coachUserAccount = in.readString();
        this.payType = in.readString();
        this.planIds = in.readString();
        this.studentHeadUrl = in.readString();
        this.studentName = in.readString();
        this.studentUserAccount = in.readString();
        this.examcode = in.readString();
        this.payMoney = in.readDouble();
        this.orderPayId = in.readString();
    }

    /**
     * Must stay a public static field named CREATOR for Android to unparcel this type.
     */
    public static final Parcelable.Creator<PayOrderParams> CREATOR = new Parcelable.Creator<PayOrderParams>() {
        @Override
        public PayOrderParams createFromParcel(Parcel source) {
            return new PayOrderParams(source);
        }

        @Override
        public PayOrderParams[] newArray(int size) {
            return new PayOrderParams[size];
        }
    };
}
