/*
 * Binds order rows: goods memo, status text and colour from OrderUtils, the first SKU name,
 * creation time, total price, the paid amount for status 1 and a closing countdown for status 0.
 * Each row's countdown is an OrderCountDownTimer stored in the countdown view's tag. On rebind the
 * old timer is taken from the tag and cancelled before a new one starts, so a recycled view is
 * driven by one timer at a time. The adapter field only points at the most recently started timer.
 */
package com.qx.student.adapter;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.GoodsOrderListBean;
import com.qx.student.utils.OrderUtils;
import com.qx.student.utils.SpanUtils;
import com.qx.student.utils.TimeUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class GoodsOrderDetailAdapter extends BaseQuickAdapter<GoodsOrderListBean.GoodsOrderListItemBean,
        BaseViewHolder> {
    /**
     * Overwritten on each bind that has a creation time; earlier timers are reachable only through
     * the tags of their views.
     */
    public OrderCountDownTimer countDownTimer;

    public GoodsOrderDetailAdapter(int layoutResId, @Nullable List<GoodsOrderListBean.GoodsOrderListItemBean> data) {
        super(layoutResId,data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, GoodsOrderListBean.GoodsOrderListItemBean itemData) {
        holder.setText(R.id.tv_order_list_item_goods_name, itemData.getMemo());
        TextView itemOrderStatus = holder.getView(R.id.tv_order_item_pay_status);
        // With a null status, neither text nor colour is set, so the view keeps its previous
        // state.
        if (itemData.getPayStatus() != null) {
            itemOrderStatus.setText(OrderUtils.getOrderStatusText(itemData.getPayStatus()));
            itemOrderStatus.setTextColor(Color.parseColor(OrderUtils.getOrderStatusColor(itemData.getPayStatus())));
        }

        // Only the first SKU's name is shown. A null or empty list sets no SKU name.
        if (itemData.getSkuList() != null && !itemData.getSkuList().isEmpty() && itemData.getSkuList().get(0).getSkuName() != null) {
            holder.setText(R.id.tv_order_list_item_sku_name, itemData.getSkuList().get(0).getSkuName());
        }
        if (itemData.getCreatedTime() != null) {
            holder.setText(R.id.tv_order_list_item_sku_name_desc, itemData.getCreatedTime());
        }
        TextView itemRealPrice = holder.getView(R.id.tv_order_list_item_real_price);
        TextView itemRealPriceText = holder.getView(R.id.tv_order_list_item_real_price_text);
        TextView itemOrderCountDown = holder.getView(R.id.tv_order_list_item_count_down_time);
        if (itemData.getOrderPrice() != null) {
            holder.setText(R.id.tv_order_list_item_total_price, "￥" + itemData.getOrderPrice().toString());
        }
        // Status 1 shows the paid amount and its caption. Any other or null status hides both.
        if (itemData.getPayStatus() != null && itemData.getPayStatus() == 1) {
            itemRealPrice.setVisibility(View.VISIBLE);
            itemRealPriceText.setVisibility(View.VISIBLE);
            if (itemData.getPaymentAmount() != null) {
                holder.setText(R.id.tv_order_list_item_real_price, "￥" + itemData.getPaymentAmount().toString());
            }
        } else {
            itemRealPrice.setVisibility(View.GONE);
            itemRealPriceText.setVisibility(View.GONE);
        }

        // Only status 0 shows the countdown view. The timer below is started whenever a creation
        // time exists, so hidden views still receive ticks.
        if (itemData.getPayStatus() != null && itemData.getPayStatus() == 0) {
            itemOrderCountDown.setVisibility(View.VISIBLE);
        } else {
            itemOrderCountDown.setVisibility(View.GONE);
        }
        // Cancelling must happen before the new timer is created. Otherwise the old timer keeps
        // calling onTick on this reused view, mixing two orders' times.
        Object oldTimer = itemOrderCountDown.getTag();
        if (oldTimer instanceof OrderCountDownTimer) {
            ((OrderCountDownTimer) oldTimer).cancel();
            itemOrderCountDown.setTag(null);
        }
        if (itemData.getCreatedTime() != null) {
            // The deadline is creation time plus expireTime minutes; the sum treats
            // changeDataToSecond's result as milliseconds, since it is combined with
            // System.currentTimeMillis(). Example: expireTime 15 gives 15 * 60 * 1000 = 900000 ms.
            // If 300000 ms have passed since creation, closeTime is 600000, a ten-minute
            // countdown.
            long closeTime = TimeUtils.changeDataToSecond(itemData.getCreatedTime()) + itemData.getExpireTime() * 60 * 1000 - System.currentTimeMillis();
            countDownTimer = new OrderCountDownTimer(itemOrderCountDown, closeTime, 1000L);
            countDownTimer.start();
            itemOrderCountDown.setTag(countDownTimer);
        }

    }
    /**
     * Inner class holding the view it writes to; ticks every countDownInterval ms until
     * millisInFuture runs out.
     */
    public class OrderCountDownTimer extends CountDownTimer {
        public TextView timeView;

        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          例如 millisInFuture=1000 表示1秒
         *
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public OrderCountDownTimer(TextView timeView, Long millisInFuture, Long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.timeView = timeView;
        }

        /**
         * Each tick rewrites the whole text with the remaining time from TimeUtils followed by the
         * closing suffix, both at the same font size.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            String formattedTimeout = TimeUtils.getFriendlyMusicDuration(millisUntilFinished);

            timeView.setText(new SpanUtils().append(formattedTimeout).setFontSize(13, true)
                    .append("后订单关闭").setFontSize(13, true)
                    .create());
        }

        /**
         * Nothing happens at zero, so the text stays at the last tick's value. A closeTime already
         * at or below zero gives no tick at all.
         */
        @Override
        public void onFinish() {

        }
    }
}
