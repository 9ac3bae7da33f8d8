/*
 * Models one page of goods orders: total is a count, and rows holds the items. Each item carries
 * payment, settlement and expiry details plus its own list of SKUs. Nothing ties total to
 * rows.size(), so total may exceed the number of rows on a page. Boxed fields such as Integer,
 * Double and Boolean stay null when unset, while the primitive expireTime and expireStatus default
 * to 0 and false. Lists are stored and returned by reference, so changes made through a getter's
 * result show up in the bean.
 */
package com.qx.student.bean;

import java.util.List;

public class GoodsOrderListBean {

    /**
     * An Integer, so it is null rather than 0 when never set. Unboxing a null value into an int
     * throws NullPointerException.
     */
    private Integer total;
    private List<GoodsOrderListItemBean> rows;


    /**
     * One order row. Its monetary fields are boxed Doubles, and each may be null independently of
     * the others.
     */
    public static class GoodsOrderListItemBean {
        /**
         * Returns the stored list itself, or null if setSkuList was never called.
         */
        public List<SkuListDTO> getSkuList() {
            return skuList;
        }

        public void setSkuList(List<SkuListDTO> skuList) {
            this.skuList = skuList;
        }

        private String orderId;
        private Double promoteAmount;
        private Double orderPrice;
        private String memo;
        /**
         * Primitive, unlike most fields here, so an unset value reads as 0 and cannot be told
         * apart from an explicit 0.
         */
        private int expireTime;
        /**
         * A primitive boolean read through getExpireStatus rather than an is-prefixed getter. By
         * contrast, settleStatus is a nullable Boolean.
         */
        private boolean expireStatus;
        private String paymentTime;
        private String payFactory;
        private String shipUserId;
        private String shipUserName;
        private String userFlag;
        private Double transferFee;
        private String theoryType;
        private Integer payStatus;
        private String tradeId;
        private Double payAmount;
        private String createdTime;
        private Double paymentAmount;
        private Boolean settleStatus;
        private List<SkuListDTO> skuList;

        public String getCreatedTime() {
            return createdTime;
        }

        public boolean getExpireStatus() {
            return expireStatus;
        }

        public int getExpireTime() {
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

        public Double getPromoteAmount() {
            return promoteAmount;
        }

        /**
         * May return null. Using the result directly as an if condition unboxes it and throws
         * NullPointerException in that case.
         */
        public Boolean getSettleStatus() {
            return settleStatus;
        }

        public String getShipUserId() {
            return shipUserId;
        }

        public String getShipUserName() {
            return shipUserName;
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

        public void setExpireStatus(boolean expireStatus) {
            this.expireStatus = expireStatus;
        }

        public void setExpireTime(int expireTime) {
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
         * A separate type from HelpStudentData.RowsDTO.SkuListDTO even though the fields match.
         * Instances of one cannot be assigned to the other.
         */
        public static class SkuListDTO {
            private String skuDesc;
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


    public List<GoodsOrderListItemBean> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRows(List<GoodsOrderListItemBean> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
