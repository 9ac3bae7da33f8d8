/*
 * Shows payment channels with an icon, a name, an optional tip line and a single-choice mark. The
 * payModel string decides which icon and texts a row gets. selectedPosition starts at -1, so no
 * row is marked until a tap. A tap stores the row position, rebinds every row, and then calls the
 * optional listener. For the AgreePay row, the tip text itself depends on whether that row is
 * selected, so the full rebind also switches its tip.
 */
package com.qx.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.ChoosePayWayBean;
import com.rendatro.ui.component.CircleImageView;
import com.qx.student.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.util.AppUtils;

public class ChoosePayWayAdapter extends BaseQuickAdapter<ChoosePayWayBean, BaseViewHolder> {

    /**
     * -1 never matches a real position, so every row starts unselected and the AgreePay row starts
     * with its advice text.
     */
    public int selectedPosition = -1;
    public ChoosePayWayItemListener listener;

    public ChoosePayWayAdapter(int layoutResId, @Nullable List<ChoosePayWayBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ChoosePayWayBean item) {
        // Captured at bind time and used both in the comparisons below and by the click listener.
        int position = holder.getLayoutPosition();
        TextView weixinTipsTV = holder.getView(R.id.weixin_tips_tv);
        TextView payChannelNameTV = holder.getView(R.id.tv_pay_channel_name);
        // The tip is hidden first, so only the branches that show it leave it visible on a
        // recycled view.
        weixinTipsTV.setVisibility(View.GONE);
        CircleImageView bankIV = holder.getView(R.id.iv_bank_icon);
        // The literal is on the left, so a null payModel matches no branch without throwing, and
        // no icon or name is set for it.
        if ("WeixinProgram".equals(item.payModel)) {
            bankIV.setImageResource(R.drawable.icon_weixin);
            weixinTipsTV.setVisibility(View.VISIBLE);
            payChannelNameTV.setText(item.payWayName);

        } else if ("BalancePay".equals(item.payModel)) {//余额支付
            bankIV.setImageResource(R.drawable.icon_balance);
            payChannelNameTV.setText(item.payWayName);
        } else if ("AgreePay".equals(item.payModel)) {
            // AgreePay ignores payWayName for the channel name and shows a fixed label instead.
            payChannelNameTV.setText("快捷支付");
            bankIV.setImageResource(R.drawable.icon_bank);
            // When unselected, the tip shows a fixed advice sentence; once selected, it shows
            // payWayName instead.
            if (selectedPosition != position) {
                weixinTipsTV.setText("建议使用平安银行借记卡免信息服务费进行支付");
                weixinTipsTV.setVisibility(View.VISIBLE);
            } else {
                weixinTipsTV.setVisibility(View.VISIBLE);
                weixinTipsTV.setText(item.payWayName);
            }
        } else if ("ZSWithHold".equals(item.payModel)) {
            // ZSWithHold shows a fixed bank name and the generic bank icon, and no tip.
            payChannelNameTV.setText("浙商银行");
            bankIV.setImageResource(R.drawable.icon_bank);
        }

        TextView feeTV = holder.getView(R.id.tv_pay_channel_service_money);
        if (AppUtils.isBlank(item.serviceMoney)) {
            feeTV.setVisibility(View.GONE);
        } else {
            feeTV.setVisibility(View.GONE);
        }
        ImageView selectIV = holder.getView(R.id.iv_select_bank_icon);
        // Mark state is set both ways because recycled views keep the previous row's mark.
        if (selectedPosition == position) {
            selectIV.setSelected(true);
        } else {
            selectIV.setSelected(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // The rebind also changes the AgreePay tip text, not only the check marks.
                notifyDataSetChanged();
                if (null != listener) {
                    listener.onItemSelected(v, position);
                }
            }
        });
    }

    public void setListener(ChoosePayWayItemListener listener) {
        this.listener = listener;
    }

    public interface ChoosePayWayItemListener {
        void onItemSelected(View view, int position);
    }
}
