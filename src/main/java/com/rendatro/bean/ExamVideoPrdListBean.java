/*
 * Holds one product entry as private fields with getters and setters, and implements Android's
 * Parcelable so instances can be flattened into a Parcel, for example as elements of the product
 * list in ExamVideoSkuBean. writeToParcel writes all 23 fields in one fixed sequence, and the
 * Parcel constructor reads them back in exactly that sequence. CREATOR passes each parcel to that
 * constructor. A Parcel carries no field names, so the two sequences must change together: a new
 * field needs a write and a read at the same position, or every later read picks up the wrong
 * bytes.
 */
package com.rendatro.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExamVideoPrdListBean implements Parcelable {

    private String productId;
    private String categoryId;
    private String categoryName;
    /**
     * Unlike its neighbours this is an int, so it is written with writeInt and must be read with
     * readInt at the same position.
     */
    private int productBelong;
    private String productBelongName;
    private String resourceId;
    private String resourceName;
    private String productCode;
    private String shopId;
    private String title;
    private String areacode;
    /**
     * The five price fields are primitive doubles, so they are never null; a bean from the
     * no-argument constructor reports 0.0 for each. Each one crosses the parcel as one
     * writeDouble/readDouble pair.
     */
    private double proPrice;
    private double proPriceIncrease;
    private double proPriceCut;
    private double minProPrice;
    private double maxProPrice;
    /**
     * Travels through the parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean saleable;
    private String saleableTime;
    private String memo;
    private String createTime;
    private String updateTime;
    private String prdTarget;
    private String prdTargetName;


    /**
     * Leaves every String field null, every number 0 and saleable false; the setters then fill in
     * the values.
     */
    public ExamVideoPrdListBean() {
    }

    /**
     * Returns the same static CREATOR instance, so both paths build beans through the Parcel
     * constructor.
     */
    public static Creator<ExamVideoPrdListBean> getCREATOR() {
        return CREATOR;
    }

    public String getAreacode() {
        return areacode;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public double getMaxProPrice() {
        return maxProPrice;
    }

    public String getMemo() {
        return memo;
    }

    public double getMinProPrice() {
        return minProPrice;
    }

    public String getPrdTarget() {
        return prdTarget;
    }

    public String getPrdTargetName() {
        return prdTargetName;
    }

    public double getProPrice() {
        return proPrice;
    }

    public double getProPriceCut() {
        return proPriceCut;
    }

    public double getProPriceIncrease() {
        return proPriceIncrease;
    }

    public int getProductBelong() {
        return productBelong;
    }

    public String getProductBelongName() {
        return productBelongName;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductId() {
        return productId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getSaleableTime() {
        return saleableTime;
    }

    public String getShopId() {
        return shopId;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isSaleable() {
        return saleable;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setMaxProPrice(double maxProPrice) {
        this.maxProPrice = maxProPrice;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMinProPrice(double minProPrice) {
        this.minProPrice = minProPrice;
    }

    public void setPrdTarget(String prdTarget) {
        this.prdTarget = prdTarget;
    }

    public void setPrdTargetName(String prdTargetName) {
        this.prdTargetName = prdTargetName;
    }

    public void setProPrice(double proPrice) {
        this.proPrice = proPrice;
    }

    public void setProPriceCut(double proPriceCut) {
        this.proPriceCut = proPriceCut;
    }

    public void setProPriceIncrease(double proPriceIncrease) {
        this.proPriceIncrease = proPriceIncrease;
    }

    public void setProductBelong(int productBelong) {
        this.productBelong = productBelong;
    }

    public void setProductBelongName(String productBelongName) {
        this.productBelongName = productBelongName;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setSaleable(boolean saleable) {
        this.saleable = saleable;
    }

    public void setSaleableTime(String saleableTime) {
        this.saleableTime = saleableTime;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * 内容描述
     */
    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors, which matches what is written
        // here: only strings, numbers and one byte.
        return 0;
    }

    /**
     * 将对象序列化
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel format. It follows field declaration order and
        // must match the reads in the Parcel constructor one for one.
        dest.writeString(this.productId);
        dest.writeString(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeInt(this.productBelong);
        dest.writeString(this.productBelongName);
        dest.writeString(this.resourceId);
        dest.writeString(this.resourceName);
        dest.writeString(this.productCode);
        dest.writeString(this.shopId);
        dest.writeString(this.title);
        dest.writeString(this.areacode);
        dest.writeDouble(this.proPrice);
        dest.writeDouble(this.proPriceIncrease);
        dest.writeDouble(this.proPriceCut);
        dest.writeDouble(this.minProPrice);
        dest.writeDouble(this.maxProPrice);
        // The constructor turns any nonzero byte back into true, so true goes out as 1 and returns
        // as true.
        dest.writeByte(this.saleable ? (byte) 1 : (byte) 0);
        dest.writeString(this.saleableTime);
        dest.writeString(this.memo);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeString(this.prdTarget);
        dest.writeString(this.prdTargetName);
    }

    /**
     * 从序列化对象中恢复对象实例
     */
    public ExamVideoPrdListBean(Parcel in) {
        // Reads back in the exact order writeToParcel wrote; a String that was null when written
        // comes back as null.
        this.productId = in.readString();
        this.categoryId = in.readString();
        this.categoryName = in.readString();
        this.productBelong = in.readInt();
        this.productBelongName = in.readString();
        this.resourceId = in.readString();
        this.resourceName = in.readString();
        this.productCode = in.readString();
        this.shopId = in.readString();
        this.title = in.readString();
        this.areacode = in.readString();
        this.proPrice = in.readDouble();
        this.proPriceIncrease = in.readDouble();
        this.proPriceCut = in.readDouble();
        this.minProPrice = in.readDouble();
        this.maxProPrice = in.readDouble();
        // Example: a bean with saleable true wrote byte 1, and 1 != 0 restores true; byte 0
        // restores false.
        this.saleable = in.readByte() != 0;
        this.saleableTime = in.readString();
        this.memo = in.readString();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.prdTarget = in.readString();
        this.prdTargetName = in.readString();
    }


    /**
     * Android finds this public static final field by the name CREATOR when unparceling, so it
     * must keep that name and type.
     */
    public static final Creator<ExamVideoPrdListBean> CREATOR = new Creator<ExamVideoPrdListBean>() {
        @Override
        public ExamVideoPrdListBean createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which consumes this bean's fields starting at
            // the parcel's current position.
            return new ExamVideoPrdListBean(source);
        }

        @Override
        public ExamVideoPrdListBean[] newArray(int size) {
            // Allocates an array of the requested size with every slot null.
            return new ExamVideoPrdListBean[size];
        }
    };
}
