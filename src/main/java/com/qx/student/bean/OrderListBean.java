/*
 * Models a list response of orders: rows holds the order details and total a count, and each
 * detail carries its purchased SKUs in a nested list. Field names match the keys in the sample
 * comments. Every field is a wrapper type, String or List, so a key missing from the source stays
 * null rather than becoming 0 or false. Nothing links total to rows, and no method does more than
 * get or set.
 */
package com.qx.student.bean;

import java.util.List;

public class OrderListBean {

    private List<OrderDetailBean> rows;
    /**
     * Set independently of rows, so it need not equal rows.size(); it is an Integer that may be
     * null, so check it before unboxing.
     */
    private Integer total;

    public List<OrderDetailBean> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRows(List<OrderDetailBean> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * One order: times are kept as the received strings, amounts as Double and flags as Boolean.
     */
    public static class OrderDetailBean {
        /**
         * createdTime : 2023-02-23 11:03:29
         * expireStatus : true
         * expireTime : 600
         * memo :
         * orderId : a946d3c1181e4d23bc3279d98b5c3052
         * orderPrice : 0.13
         * payAmount : 0.13
         * payFactory : ALIPAY
         * payStatus : 0
         * paymentAmount : 0.0
         * paymentTime :
         * period : 2023-02-23 11:03:29
         * promoteAmount : 0.13
         * settleStatus : false
         * skuList : [{"skuDesc":"测试商品 prod02 - skuSpecFive","skuId":"40200000401","skuName":"测试商品prod02-sku纬五"}]
         * theoryType :
         * tradeId :
         * transferFee : 0.0
         * userFlag : 31380000
         */

        private String createdTime;
        /**
         * Boolean, not boolean, so if (getExpireStatus()) throws NullPointerException when the
         * value was never set; Boolean.TRUE.equals(getExpireStatus()) avoids that.
         */
        private Boolean expireStatus;
        private Integer expireTime;
        private String memo;
        private String orderId;
        /**
         * Money fields are binary doubles, so a value like 0.13 is held only approximately; round
         * when formatting or when adding several of them.
         */
        private Double orderPrice;
        private Double payAmount;
        private String payFactory;
        /**
         * The same unboxing rule applies: getPayStatus() == 0 throws NullPointerException when the
         * value is null.
         */
        private Integer payStatus;
        private Double paymentAmount;
        private String paymentTime;
        private String period;
        private Double promoteAmount;
        private Boolean settleStatus;
        private String shipUserId;
        private String shipUserName;
        /**
         * May be null as well as empty, so check for null before iterating.
         */
        private List<SkuListDTO> skuList;
        private String theoryType;
        private String tradeId;
        private Double transferFee;
        /**
         * Kept as a String, so compare it with equals, not as a number.
         */
        private String userFlag;

        public String getCreatedTime() {
            return createdTime;
        }

        public Boolean getExpireStatus() {
            return expireStatus;
        }

        public Integer getExpireTime() {
            return expireTime;
        }

        public String getMemo() {
            return memo;
        }

        public String getOrderId() {
            return orderId;
        }

        public Double getOrderPrice() {
            return orderPrice;
        }

        public Double getPayAmount() {
            return payAmount;
        }

        public String getPayFactory() {
            return payFactory;
        }

        public Integer getPayStatus() {
            return payStatus;
        }

        public Double getPaymentAmount() {
            return paymentAmount;
        }

        public String getPaymentTime() {
            return paymentTime;
        }

        public String getPeriod() {
            return period;
        }

        public Double getPromoteAmount() {
            return promoteAmount;
        }

        public Boolean getSettleStatus() {
            return settleStatus;
        }

        public String getShipUserId() {
            return shipUserId;
        }

        public String getShipUserName() {
            return shipUserName;
        }

        public List<SkuListDTO> getSkuList() {
            return skuList;
        }

        public String getTheoryType() {
            return theoryType;
        }

        public String getTradeId() {
            return tradeId;
        }

        public Double getTransferFee() {
            return transferFee;
        }

        public String getUserFlag() {
            return userFlag;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public void setExpireStatus(Boolean expireStatus) {
            this.expireStatus = expireStatus;
        }

        public void setExpireTime(Integer expireTime) {
            this.expireTime = expireTime;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderPrice(Double orderPrice) {
            this.orderPrice = orderPrice;
        }

        public void setPayAmount(Double payAmount) {
            this.payAmount = payAmount;
        }

        public void setPayFactory(String payFactory) {
            this.payFactory = payFactory;
        }

        public void setPayStatus(Integer payStatus) {
            this.payStatus = payStatus;
        }

        public void setPaymentAmount(Double paymentAmount) {
            this.paymentAmount = paymentAmount;
        }

        public void setPaymentTime(String paymentTime) {
            this.paymentTime = paymentTime;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public void setPromoteAmount(Double promoteAmount) {
            this.promoteAmount = promoteAmount;
        }

        public void setSettleStatus(Boolean settleStatus) {
            this.settleStatus = settleStatus;
        }

        public void setShipUserId(String shipUserId) {
            this.shipUserId = shipUserId;
        }

        public void setShipUserName(String shipUserName) {
            this.shipUserName = shipUserName;
        }

        /**
         * Stores the list reference it is given, so later changes to that list show through
         * getSkuList.
         */
        public void setSkuList(List<SkuListDTO> skuList) {
            this.skuList = skuList;
        }

        public void setTheoryType(String theoryType) {
            this.theoryType = theoryType;
        }

        public void setTradeId(String tradeId) {
            this.tradeId = tradeId;
        }

        public void setTransferFee(Double transferFee) {
            this.transferFee = transferFee;
        }

        public void setUserFlag(String userFlag) {
            this.userFlag = userFlag;
        }

        /**
         * One purchased item line inside an order, with its id, name and description as Strings.
         */
        public static class SkuListDTO {
            /**
             * skuDesc : 测试商品 prod02 - skuSpecFive
             * skuId : 40200000401
             * skuName : 测试商品prod02-sku纬五
             */

            private String skuDesc;
            /**
             * Kept as a String; the eleven-digit sample id would exceed the int maximum of
             * 2147483647.
             */
            private String skuId;
            private String skuName;

            public String getSkuDesc() {
                return skuDesc;
            }

            public String getSkuId() {
                return skuId;
            }

            public String getSkuName() {
                return skuName;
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
        }
    }
}
