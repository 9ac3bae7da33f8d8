/*
 * Binds recharge and usage records into rows with the pay channel, the creation time and an amount
 * in minutes. The road status picks both the sign and the colour of the amount. Each text view is
 * cleared to empty when its value is null.
 */
package com.qx.student.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.RoadRecordListBean;
import com.qx.student.utils.BigDecimalUtils;

import java.util.List;

public class RoadRechargeRecordAdapter extends BaseQuickAdapter<RoadRecordListBean, BaseViewHolder> {

    public RoadRechargeRecordAdapter(int layoutResId, @Nullable List<RoadRecordListBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RoadRecordListBean item) {
        TextView mTvRecharge = helper.getView(R.id.tv_recharge_item);
        if (item.getPayChannel() != null) {
            mTvRecharge.setText(item.getPayChannel());
        } else {
            mTvRecharge.setText("");
        }

        TextView mTvRechargetime = helper.getView(R.id.tv_recharge_buy_time_item);
        if (item.getCreateTime() != null) {
            mTvRechargetime.setText(item.getCreateTime());
        } else {
            mTvRechargetime.setText("");
        }
        TextView mTvIsAdd = helper.getView(R.id.tv_record_item_left_time);
        // Only a status of exactly 0 counts as added time. An amount of 30 shows as a plus sign,
        // then BigDecimalUtils' rendering of 30, then 分钟 (minutes), in one colour.
        if (item.getRoadStatus() != null && item.getRoadStatus() == 0) {
            mTvIsAdd.setTextColor(Color.parseColor("#1EBF88"));
            if (item.getPayAmount() != null) {
                mTvIsAdd.setText("+" + BigDecimalUtils.doubleToString(item.getPayAmount()) + "分钟");
            } else {
                mTvIsAdd.setText("");
            }
        } else {
            // A status that is null or anything other than 0 takes this branch, which shows the
            // same amount with a minus sign in the other colour.
            mTvIsAdd.setTextColor(Color.parseColor("#FE1035"));
            if (item.getPayAmount() != null) {
                mTvIsAdd.setText("-" + BigDecimalUtils.doubleToString(item.getPayAmount()) + "分钟");
            } else {
                mTvIsAdd.setText("");
            }
        }
    }
}
