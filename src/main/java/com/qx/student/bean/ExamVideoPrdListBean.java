/*
 * Holds one product record for an exam video listing and lets it cross Android component
 * boundaries as a Parcelable. Callers either fill it through the no-argument constructor and
 * setters, or rebuild it from a Parcel through CREATOR, which calls the Parcel constructor.
 * writeToParcel and the Parcel constructor share one implicit layout: the same 23 values, in the
 * same order, with the same types. Any field that is added, removed or reordered must therefore
 * change both methods together. Nothing validates the values, so prices, times and codes are
 * stored exactly as given.
 */
package com.qx.student.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExamVideoPrdListBean implements Parcelable {
    private String productId;
    private String categoryId;
    private String categoryName;
    /**
     * Kept as an int and written with writeInt, unlike the String fields around it. Its codes are
     * not interpreted anywhere in this class.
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
     * The five price values are plain doubles, and no relation between them is checked. For
     * example, minProPrice need not be at most proPrice or maxProPrice.
     */
    private double proPrice;
    private double proPriceIncrease;
    private double proPriceCut;
    private double minProPrice;
    private double maxProPrice;
    /**
     * Crosses a Parcel as a single byte, because the write and read pair use writeByte and
     * readByte.
     */
    private boolean saleable;
    private String saleableTime;
    private String memo;
    private String createTime;
    private String updateTime;
    private String prdTarget;
    private String prdTargetName;

    /**
     * The Android framework looks this factory up on Parcelable classes. createFromParcel hands
     * the Parcel to the Parcel constructor, and newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<ExamVideoPrdListBean> CREATOR = new Creator<ExamVideoPrdListBean>() {
        @Override
        public ExamVideoPrdListBean createFromParcel(Parcel in) {
            return new ExamVideoPrdListBean(in);
        }

        @Override
        public ExamVideoPrdListBean[] newArray(int size) {
            return new ExamVideoPrdListBean[size];
        }
    };

    /**
     * Returns the same static CREATOR instance as the public field and adds no behaviour of its
     * own.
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
     * Zero declares that the flattened form carries no file descriptors, which matches
     * writeToParcel writing only strings and primitives.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the values strictly in the order writeToParcel wrote them. Parcel data has no field
     * names, so one read out of order shifts every later read onto the wrong bytes, for example a
     * double read where a String was written.
     */
    public ExamVideoPrdListBean(Parcel in) {
        productId = in.readString();
        categoryId = in.readString();
        categoryName = in.readString();
        productBelong = in.readInt();
        productBelongName = in.readString();
        resourceId = in.readString();
        resourceName = in.readString();
        productCode = in.readString();
        shopId = in.readString();
        title = in.readString();
        areacode = in.readString();
        proPrice = in.readDouble();
        proPriceIncrease = in.readDouble();
        proPriceCut = in.readDouble();
        minProPrice = in.readDouble();
        maxProPrice = in.readDouble();
        // Any non-zero byte reads as true. writeToParcel writes 1 for true and 0 for false, so
        // true round-trips because 1 != 0.
        saleable = in.readByte() != 0;
        saleableTime = in.readString();
        memo = in.readString();
        createTime = in.readString();
        updateTime = in.readString();
        prdTarget = in.readString();
        prdTargetName = in.readString();
    }

    /**
     * Leaves every String null, the int and the doubles at 0, and saleable false until setters are
     * called. Such an object can still be written, because writeString accepts null and readString
     * gives null back for it.
     */
    public ExamVideoPrdListBean() {

    }

    /**
     * Defines the layout that the Parcel constructor mirrors: 3 strings, one int, 7 strings, 5
     * doubles, one byte, then 6 strings. The flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeInt(productBelong);
        dest.writeString(productBelongName);
        dest.writeString(resourceId);
        dest.writeString(resourceName);
        dest.writeString(productCode);
        dest.writeString(shopId);
        dest.writeString(title);
        dest.writeString(areacode);
        dest.writeDouble(proPrice);
        dest.writeDouble(proPriceIncrease);
        dest.writeDouble(proPriceCut);
        dest.writeDouble(minProPrice);
        dest.writeDouble(maxProPrice);
        dest.writeByte((byte) (saleable ? 1 : 0));
        dest.writeString(saleableTime);
        dest.writeString(memo);
        dest.writeString(createTime);
        dest.writeString(updateTime);
        dest.writeString(prdTarget);
        dest.writeString(prdTargetName);
    }
}
