/*
 * Holds a summary of promotion figures: a helper count, a first-level promoter count and sum,
 * pay-amount sums, a list of per-row RowsDTO entries and a total. It computes nothing; each figure
 * is stored as received, so none of the sums is checked against the rows.
 */
package com.qx.student.bean;

import java.util.List;

/**
 * 推广数据汇总
 */
public class PromoterDataBean {

    /**
     * Boxed Integer that is null until set, so unboxing it for display needs a null check.
     */
    private Integer helperCount;
    private Integer newPromoterLevel1Count;//总推广数
    private Double newPromoterLevel1Sum;//总推广佣金
    /**
     * Amounts are Doubles, so binary rounding shows through: 0.1 + 0.2 yields 0.30000000000000004.
     * Format with a fixed number of decimals before display.
     */
    private Double promotePayAmountDaySum;//日
    private Double promotePayAmountMonthSum;//月
    private Double promotePayAmountSum;//总

    /**
     * Nothing here ties rows.size() to total. The list may be null, and it is returned and stored
     * by reference.
     */
    private List<RowsDTO> rows;

    private Integer total;

    public Integer getHelperCount() {
        return helperCount;
    }

    public Integer getNewPromoterLevel1Count() {
        return newPromoterLevel1Count;
    }

    public Double getNewPromoterLevel1Sum() {
        return newPromoterLevel1Sum;
    }

    public Double getPromotePayAmountDaySum() {
        return promotePayAmountDaySum;
    }

    public Double getPromotePayAmountMonthSum() {
        return promotePayAmountMonthSum;
    }

    public Double getPromotePayAmountSum() {
        return promotePayAmountSum;
    }

    public List<RowsDTO> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setHelperCount(Integer helperCount) {
        this.helperCount = helperCount;
    }

    public void setNewPromoterLevel1Count(Integer newPromoterLevel1Count) {
        this.newPromoterLevel1Count = newPromoterLevel1Count;
    }

    public void setNewPromoterLevel1Sum(Double newPromoterLevel1Sum) {
        this.newPromoterLevel1Sum = newPromoterLevel1Sum;
    }

    public void setPromotePayAmountDaySum(Double promotePayAmountDaySum) {
        this.promotePayAmountDaySum = promotePayAmountDaySum;
    }

    public void setPromotePayAmountMonthSum(Double promotePayAmountMonthSum) {
        this.promotePayAmountMonthSum = promotePayAmountMonthSum;
    }

    public void setPromotePayAmountSum(Double promotePayAmountSum) {
        this.promotePayAmountSum = promotePayAmountSum;
    }

    public void setRows(List<RowsDTO> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * One row of the summary list, with a name, user name, shop id and per-row amount and order
     * figures; all are boxed and null until set.
     */
    public static class RowsDTO {
        private String name;
        private Double orderPayAmountSum;
        private Double promoteAmountSum;
        /**
         * Despite the Sum suffix this is an Integer, unlike the two Double amounts beside it.
         */
        private Integer promoteOrderSum;
        private String shopId;
        private String username;

        public String getName() {
            return name;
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

        public String getShopId() {
            return shopId;
        }

        public String getUsername() {
            return username;
        }

        public void setName(String name) {
            this.name = name;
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

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
