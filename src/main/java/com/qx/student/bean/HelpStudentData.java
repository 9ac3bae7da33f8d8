/*
 * Combines a summary with a paged list of orders. It holds identity and name fields, aggregate
 * sums such as orderPayAmountSum and notSettleAmountSum, a total count, and rows of RowsDTO
 * entries, each with its own SKU list. The sums are stored, not derived: nothing here adds up
 * rows, so the sums can disagree with the rows on a page. All counts and amounts are boxed, so any
 * of them may be null, and unboxing a null one throws NullPointerException. Lists are held and
 * returned by reference.
 */
package com.qx.student.bean;

import java.util.List;

public class HelpStudentData {

    /**
     * Identity and naming fields are plain Strings with no format checks.
     */
    private String id;
    private String shopId;
    private String name;
    private Integer helperCount;
    private String createTime;
    private String promoterName;

    /**
     * The four aggregate values are set by callers. For example, rows with promoteAmount 2.0 and
     * 3.0 do not make promoteAmountSum 5.0 unless a caller sets it to that.
     */
    private Double orderPayAmountSum;
    private Integer promoteOrderSum;
    private Double promoteAmountSum;
    private Double notSettleAmountSum;
    /**
     * bind is a String, not a boolean, so any yes-or-no reading of it is left to callers.
     */
    private String bind;
    /**
     * A count that is independent of rows.size(), so a page can hold fewer rows than total.
     */
    private Integer total;
    private String username;
    private List<RowsDTO> rows;

    public String getBind() {
        return bind;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getHelperCount() {
        return helperCount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Double getNotSettleAmountSum() {
        return notSettleAmountSum;
    }

    public Double getOrderPayAmountSum() {
        return orderPayAmountSum;
    }

    public Double getPromoteAmountSum() {
        return promoteAmountSum;
    }

    public Integer getPromoteOrderSum() {
        return promoteOrderSum;
    }

    public String getPromoterName() {
        return promoterName;
    }

    /**
     * Returns the stored list itself, so edits made through it change this bean. It is null until
     * setRows is called.
     */
    public List<RowsDTO> getRows() {
        return rows;
    }

    public String getShopId() {
        return shopId;
    }

    public Integer getTotal() {
        return total;
    }

    public String getUsername() {
        return username;
    }

    public void setBind(String bind) {
        this.bind = bind;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHelperCount(Integer helperCount) {
        this.helperCount = helperCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotSettleAmountSum(Double notSettleAmountSum) {
        this.notSettleAmountSum = notSettleAmountSum;
    }

    public void setOrderPayAmountSum(Double orderPayAmountSum) {
        this.orderPayAmountSum = orderPayAmountSum;
    }

    public void setPromoteAmountSum(Double promoteAmountSum) {
        this.promoteAmountSum = promoteAmountSum;
    }

    public void setPromoteOrderSum(Integer promoteOrderSum) {
        this.promoteOrderSum = promoteOrderSum;
    }

    public void setPromoterName(String promoterName) {
        this.promoterName = promoterName;
    }

    public void setRows(List<RowsDTO> rows) {
        this.rows = rows;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * One order row, close to GoodsOrderListBean's item type. It differs in holding expireStatus
     * as a nullable Boolean instead of a primitive, and in adding username and name.
     */
    public static class RowsDTO {
        private String username;
        private String name;
        private String orderId;
        private Integer payStatus;
        private Boolean expireStatus;
        private String userFlag;
        /**
         * skuName appears on the row and also in each skuList entry. These are separate values,
         * and nothing here keeps them in agreement.
         */
        private String skuName;
        private String createdTime;
        private Double orderPrice;
        private Double promoteAmount;
        private String payFactory;
        private Double payAmount;
        private String tradeId;
        private Boolean settleStatus;
        private String paymentTime;
        private List<SkuListDTO> skuList;

        public String getCreatedTime() {
            return createdTime;
        }

        /**
         * May return null, so test against null before using the result as a condition.
         */
        public Boolean getExpireStatus() {
            return expireStatus;
        }

        public String getName() {
            return name;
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

        public String getPaymentTime() {
            return paymentTime;
        }

        public Double getPromoteAmount() {
            return promoteAmount;
        }

        public Boolean getSettleStatus() {
            return settleStatus;
        }

        /**
         * Returns the stored list reference, or null if none was set.
         */
        public List<SkuListDTO> getSkuList() {
            return skuList;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getTradeId() {
            return tradeId;
        }

        public String getUserFlag() {
            return userFlag;
        }

        public String getUsername() {
            return username;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public void setExpireStatus(Boolean expireStatus) {
            this.expireStatus = expireStatus;
        }

        public void setName(String name) {
            this.name = name;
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

        public void setPaymentTime(String paymentTime) {
            this.paymentTime = paymentTime;
        }

        public void setPromoteAmount(Double promoteAmount) {
            this.promoteAmount = promoteAmount;
        }

        public void setSettleStatus(Boolean settleStatus) {
            this.settleStatus = settleStatus;
        }

        public void setSkuList(List<SkuListDTO> skuList) {
            this.skuList = skuList;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public void setTradeId(String tradeId) {
            this.tradeId = tradeId;
        }

        public void setUserFlag(String userFlag) {
            this.userFlag = userFlag;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Has the same three fields as GoodsOrderListBean's SkuListDTO but is a distinct nested
         * type. A list of one cannot be passed where a list of the other is expected.
         */
        public static class SkuListDTO {
            private String skuId;
            private String skuName;
            private String skuDesc;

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
