/*
 * Holds one SKU's prices, text fields and a nested list of ExamVideoPrdListBean, and implements
 * Parcelable so the whole tree can be flattened into a Parcel. writeToParcel writes strings and
 * doubles, then the product list as a typed list, then more strings, and last the nullable
 * activity price behind a presence byte. The Parcel constructor reads the same sequence and
 * rebuilds each product through ExamVideoPrdListBean.CREATOR. Writes and reads are matched by
 * position only, so any reordering or addition must be made on both sides at once.
 */
package com.rendatro.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExamVideoSkuBean implements Parcelable {

    private boolean ifPaid;
    /**
     * activityPrice is a boxed Double, so it can be null; a parcel carries a presence byte and,
     * only when present, the primitive double.
     */
    private Double activityPrice;
    private String skuId;
    private String skuName;
    private double proPriceSum;
    private double sellPrice;
    private double discountPrice;
    private String discount;
    private String realDiscount;

    private String labelId;
    private String salesLabel;
    private String skuDesc;

    /**
     * Each element is flattened by its own writeToParcel, so a change to the parcel format of
     * ExamVideoPrdListBean also changes the format of this bean.
     */
    private List<ExamVideoPrdListBean> prdList;
    private String memo;
    private String funCode;
    private String entranceUrl;
    private String h5SharePrefix;
    private String subject;


    /**
     * Leaves activityPrice and prdList null and the primitive prices at 0.0 until the setters fill
     * them.
     */
    public ExamVideoSkuBean() {
    }

    /**
     * May return null; assigning the result straight to a double unboxes it and throws
     * NullPointerException in that case.
     */
    public Double getActivityPrice() {
        return activityPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public String getEntranceUrl() {
        return entranceUrl;
    }

    public String getFunCode() {
        return funCode;
    }

    public String getH5SharePrefix() {
        return h5SharePrefix;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's additions or removals show up in
     * this bean.
     */
    public List<ExamVideoPrdListBean> getPrdList() {
        return prdList;
    }

    public double getProPriceSum() {
        return proPriceSum;
    }

    public String getRealDiscount() {
        return realDiscount;
    }

    public String getSalesLabel() {
        return salesLabel;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public String getSkuDesc() {
        return skuDesc;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isIfPaid() {
        return ifPaid;
    }

    public void setActivityPrice(Double activityPrice) {
        this.activityPrice = activityPrice;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setEntranceUrl(String entranceUrl) {
        this.entranceUrl = entranceUrl;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    public void setH5SharePrefix(String h5SharePrefix) {
        this.h5SharePrefix = h5SharePrefix;
    }

    public void setIfPaid(boolean ifPaid) {
        this.ifPaid = ifPaid;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Keeps the caller's list by reference; later changes to that list are seen here and are
     * included by the next writeToParcel.
     */
    public void setPrdList(List<ExamVideoPrdListBean> prdList) {
        this.prdList = prdList;
    }

    public void setProPriceSum(double proPriceSum) {
        this.proPriceSum = proPriceSum;
    }

    public void setRealDiscount(String realDiscount) {
        this.realDiscount = realDiscount;
    }

    public void setSalesLabel(String salesLabel) {
        this.salesLabel = salesLabel;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setSkuDesc(String skuDesc) {
        this.skuDesc = skuDesc;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * 内容描述
     */
    @Override
    public int describeContents() {
        // Zero declares no file descriptors in the flattened content; the nested products also
        // report zero.
        return 0;
    }


    /**
     * 将对象序列化
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fixed sequence of the parcel format; the Parcel constructor reads in this same order.
        // Swapping two adjacent writeString calls would silently exchange those fields on the
        // reading side.
        dest.writeString(this.skuId);
        dest.writeString(this.skuName);
        dest.writeDouble(this.proPriceSum);
        dest.writeDouble(this.sellPrice);
        dest.writeDouble(this.discountPrice);
        dest.writeString(this.discount);
        dest.writeString(this.labelId);
        dest.writeString(this.skuDesc);
        // Writes the element count and then each element; a null list is written as a count of -1,
        // so it comes back as null rather than as an empty list.
        dest.writeTypedList(this.prdList);
        dest.writeString(this.memo);
        dest.writeString(this.funCode);
        dest.writeString(this.entranceUrl);
        dest.writeString(this.h5SharePrefix);
        dest.writeString(this.subject);
        // a presence flag precedes the activity price, which is written only when present
        if (this.activityPrice != null) {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.activityPrice);
        } else {
            dest.writeByte((byte) 0);
        }
    }

    /**
     * 从序列化对象中恢复对象实例
     */
    public ExamVideoSkuBean(Parcel in) {
        // Must consume the parcel in the order writeToParcel produced it, ending with the presence
        // byte for activityPrice.
        this.skuId = in.readString();
        this.skuName = in.readString();
        this.proPriceSum = in.readDouble();
        this.sellPrice = in.readDouble();
        this.discountPrice = in.readDouble();
        this.discount = in.readString();
        this.labelId = in.readString();
        this.skuDesc = in.readString();
        // Builds a fresh ArrayList from the parcel, so the restored bean never shares a list with
        // the bean that was written; a count of 0 gives an empty list.
        this.prdList = in.createTypedArrayList(ExamVideoPrdListBean.CREATOR);
        this.memo = in.readString();
        this.funCode = in.readString();
        this.entranceUrl = in.readString();
        this.h5SharePrefix = in.readString();
        this.subject = in.readString();
        // A value that was null before parceling comes back as null, and 42.5 comes back as 42.5.
        this.activityPrice = in.readByte() != 0 ? Double.valueOf(in.readDouble()) : null;
    }


    /**
     * Android looks up this field by the name CREATOR when unparceling an ExamVideoSkuBean.
     */
    public static final Creator<ExamVideoSkuBean> CREATOR = new Creator<ExamVideoSkuBean>() {
        @Override
        public ExamVideoSkuBean createFromParcel(Parcel source) {
            return new ExamVideoSkuBean(source);
        }

        @Override
        public ExamVideoSkuBean[] newArray(int size) {
            return new ExamVideoSkuBean[size];
        }
    };
}
