/*
 * Carries a summary with totals, counts and identifying strings, plus a list of RowsDTO entries,
 * one per row. The class only stores values handed to its setters and computes none of the sums
 * itself. Numbers are boxed, so a value never set reads as null rather than 0.
 */
package com.qx.student.bean;

import java.util.List;

public class TwitterDataBean {

    private String createTime;
    /**
     * Integer and Double fields start as null. A caller that unboxes them, for example by adding
     * getNotSettleAmountSum() to a double, throws NullPointerException unless it checks for null
     * first.
     */
    private Integer helperCount;
    private String name;
    private Double notSettleAmountSum;
    private Double orderPayAmountSum;
    private String promote;
    private Double promoteAmountSum;
    private Integer promoteOrderSum;
    private String shopId;
    private Integer total;
    private String username;
    /**
     * Null until setRows is called. setRows stores the caller's list reference as is, so later
     * changes to that list show through getRows.
     */
    private List<RowsDTO> rows;

    public String getCreateTime() {
        return createTime;
    }

    public Integer getHelperCount() {
        return helperCount;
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

    public String getPromote() {
        return promote;
    }

    public Double getPromoteAmountSum() {
        return promoteAmountSum;
    }

    public Integer getPromoteOrderSum() {
        return promoteOrderSum;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this bean's
     * rows.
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

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHelperCount(Integer helperCount) {
        this.helperCount = helperCount;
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

    public void setPromote(String promote) {
        this.promote = promote;
    }

    public void setPromoteAmountSum(Double promoteAmountSum) {
        this.promoteAmountSum = promoteAmountSum;
    }

    public void setPromoteOrderSum(Integer promoteOrderSum) {
        this.promoteOrderSum = promoteOrderSum;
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
     * One entry of the rows list, held as plain fields with getters and setters. Its two Boolean
     * fields can be null as well as true or false, so tests such as if (row.getSettleStatus())
     * throw when the value is missing.
     */
    public static class RowsDTO {

        private Boolean expireStatus;
        private String name;
        /**
         * Stored as a numeric code. This class gives the values no meaning and does not check
         * their range.
         */
        private Integer payStatus;
        private String paymentTime;
        private Double promoteAmount;
        private Boolean settleStatus;
        private String skuName;
        private String userFlag;
        private String username;

        public Boolean getExpireStatus() {
            return expireStatus;
        }

        public String getName() {
            return name;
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

        public String getSkuName() {
            return skuName;
        }

        public String getUserFlag() {
            return userFlag;
        }

        public String getUsername() {
            return username;
        }

        public void setExpireStatus(Boolean expireStatus) {
            this.expireStatus = expireStatus;
        }

        public void setName(String name) {
            this.name = name;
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

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public void setUserFlag(String userFlag) {
            this.userFlag = userFlag;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
