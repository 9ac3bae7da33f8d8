/*
 * Carries an optional countdown and a list of SKU entries, and copies itself through an Android
 * Parcel. writeToParcel writes the fields, and the Parcel constructor, reached through CREATOR,
 * reads them back in the same order. SkuListDTO is not Parcelable itself; its four strings are
 * written inline, so any change to its fields must be made to both the writer and the reader.
 */
package com.qx.student.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 新用户商品Bean
 */
public class ProductNewYorkerBean implements Parcelable {

    private Double countdown;
    private List<SkuListDTO> skuList;

    public ProductNewYorkerBean(Parcel in) {
        // A leading byte marks whether countdown is present: 0 means null, and anything else means
        // a double follows.
        if (in.readByte() == 0) {
            countdown = null;
        } else {
            countdown = in.readDouble();
        }
        // A count of -1 stands for a null list and leaves skuList null; a count of 0 gives an
        // empty list.
        int skuCount = in.readInt();
        if (skuCount >= 0) {
            skuList = new ArrayList<>(skuCount);
            // Reads four strings per entry in the order activityPrice, price, skuId, skuName,
            // matching the writer; for two SKUs that is eight strings after the count.
            for (int k = 0; k < skuCount; k++) {
                SkuListDTO sku = new SkuListDTO();
                sku.setActivityPrice(in.readString());
                sku.setPrice(in.readString());
                sku.setSkuId(in.readString());
                sku.setSkuName(in.readString());
                skuList.add(sku);
            }
        }
    }

    public Double getCountdown() {
        return countdown;
    }

    public List<SkuListDTO> getSkuList() {
        return skuList;
    }

    public void setCountdown(Double countdown) {
        this.countdown = countdown;
    }

    public void setSkuList(List<SkuListDTO> skuList) {
        this.skuList = skuList;
    }

    public static final Creator<ProductNewYorkerBean> CREATOR = new Creator<ProductNewYorkerBean>() {
        @Override
        public ProductNewYorkerBean createFromParcel(Parcel in) {
            return new ProductNewYorkerBean(in);
        }

        @Override
        public ProductNewYorkerBean[] newArray(int size) {
            return new ProductNewYorkerBean[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Example layout: countdown 30.0 with a two-item list writes byte 1, double 30.0, int 2,
        // then eight strings. A null countdown and a null list write only byte 0 and int -1.
        if (countdown == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(countdown);
        }
        if (skuList == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(skuList.size());
            for (SkuListDTO sku : skuList) {
                parcel.writeString(sku.getActivityPrice());
                parcel.writeString(sku.getPrice());
                parcel.writeString(sku.getSkuId());
                parcel.writeString(sku.getSkuName());
            }
        }
    }

    public static class SkuListDTO {

        private String activityPrice;
        private String price;
        private String skuId;
        private String skuName;

        public String getActivityPrice() {
            return activityPrice;
        }

        public String getPrice() {
            return price;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setActivityPrice(String activityPrice) {
            this.activityPrice = activityPrice;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }
    }
}
