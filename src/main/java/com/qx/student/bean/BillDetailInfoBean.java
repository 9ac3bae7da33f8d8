/*
 * Pairs recharge, withdrawal and settlement totals with a list of BillDetailListBean entries. The
 * class only stores these values and does not check the totals against the list.
 */
package com.qx.student.bean;

import java.util.List;

public class BillDetailInfoBean {

    private double recharegeAmount;
    private double withdrawAmount;
    private double settleAmount;
    /**
     * Null until set, so callers cannot assume an empty list here.
     */
    private List<BillDetailListBean> content;

    public List<BillDetailListBean> getContent() {
        return content;
    }

    public double getRecharegeAmount() {
        return recharegeAmount;
    }

    public double getSettleAmount() {
        return settleAmount;
    }

    public double getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setContent(List<BillDetailListBean> content) {
        this.content = content;
    }

    public void setRecharegeAmount(double recharegeAmount) {
        this.recharegeAmount = recharegeAmount;
    }

    public void setSettleAmount(double settleAmount) {
        this.settleAmount = settleAmount;
    }

    public void setWithdrawAmount(double withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }
}
