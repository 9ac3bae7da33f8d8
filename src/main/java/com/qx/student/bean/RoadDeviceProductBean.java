/*
 * Lists the recharge products as nested entries, each a SKU id and name with its minutes and its
 * price. The bean only carries them and keeps the list order that the tiles follow; it sets no
 * limit on the count itself.
 */
package com.qx.student.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * The road-test device recharge products: skus, in the order the tiles show them (up to four).
 */
public class RoadDeviceProductBean {

    /**
     * The list order is the tile order, so index 0 is the first tile. A list longer than four is
     * not cut here.
     */
    private List<RoadDeviceProductListBean> skus;

    public List<RoadDeviceProductListBean> getSkus() {
        return skus;
    }

    public void setSkus(List<RoadDeviceProductListBean> skus) {
        this.skus = skus;
    }

    /**
     * One recharge product: transFactor minutes for sellPrice yuan.
     */
    public static class RoadDeviceProductListBean {

        private String skuId;
        private String skuName;
        /**
         * Both numbers are BigDecimal, so a price such as 9.90 keeps its scale. With transFactor
         * 60 and sellPrice 9.90, sixty minutes cost 9.90 yuan.
         */
        private BigDecimal transFactor;
        private BigDecimal sellPrice;

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public BigDecimal getTransFactor() {
            return transFactor;
        }

        public void setTransFactor(BigDecimal transFactor) {
            this.transFactor = transFactor;
        }

        public BigDecimal getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(BigDecimal sellPrice) {
            this.sellPrice = sellPrice;
        }
    }
}
