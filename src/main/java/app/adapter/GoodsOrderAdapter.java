/*
 * Binds goods order rows: name, pay status text and colour, expiry badge, first sku name, creation
 * time, total and paid prices, and a live countdown until the order closes. Each countdown is an
 * OrderCountDownTimer stored as a tag on the row's countdown view. Before a new timer is attached,
 * the timer already on that view is cancelled, so a recycled view never has two timers writing to
 * it. The countDownTimer field holds only the timer started most recently.
 */
package app.adapter;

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

import java.util.List;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;

public class GoodsOrderAdapter
        extends BaseQuickAdapter<GoodsOrderListBean.GoodsOrderListItemBean, BaseViewHolder> {

    public OrderCountDownTimer countDownTimer;

    public GoodsOrderAdapter(int layoutResId,
                             @Nullable List<GoodsOrderListBean.GoodsOrderListItemBean> data) {
        super(layoutResId, data);

    }


    @Override
    public void convert(@NotNull BaseViewHolder helper, GoodsOrderListBean.GoodsOrderListItemBean item) {
        //根据状态值设状态文字

        helper.setText(R.id.tv_order_list_item_goods_name, item.getMemo());

        TextView tvOrderItemPayStatus = helper.getView(R.id.tv_order_item_pay_status);
        // With a null pay status, the status text and colour are left as they were.
        if (item.getPayStatus() != null) {
            tvOrderItemPayStatus.setText(OrderUtils.getOrderStatusText(item.getPayStatus()));
            // OrderUtils returns a colour string that Color.parseColor converts to an int;
            // parseColor throws IllegalArgumentException for a string it cannot parse.
            tvOrderItemPayStatus.setTextColor(Color.parseColor(OrderUtils.getOrderStatusColor(item.getPayStatus())));
        }
        TextView expireStatus = helper.getView(R.id.tv_order_item_expire_status);
        expireStatus.setVisibility(item.getExpireStatus() ? View.VISIBLE : View.GONE);

        // Only the first sku's name is shown. A null or empty sku list sets no sku name.
        if ((item.getSkuList() != null) && !item.getSkuList().isEmpty() && (item.getSkuList().get(0).getSkuName() != null)) {
            helper.setText(R.id.tv_order_list_item_sku_name, item.getSkuList().get(0).getSkuName());
        }

        if (item.getCreatedTime() != null) {
            helper.setText(R.id.tv_order_list_item_sku_name_desc, item.getCreatedTime());
        }

        TextView tvTxtReal = helper.getView(R.id.tv_order_list_item_real_price);
        TextView tvTxtRealText = helper.getView(R.id.tv_order_list_item_real_price_text);
        TextView countDownView = helper.getView(R.id.tv_order_list_item_count_down_time);

        if (item.getOrderPrice() != null) {
            helper.setText(R.id.tv_order_list_item_total_price, "￥" + item.getOrderPrice().toString());
        }
        //已支付时显示实付金额
        if (item.getPayStatus() != null && item.getPayStatus() == 1) {
            tvTxtReal.setVisibility(View.VISIBLE);
            tvTxtRealText.setVisibility(View.VISIBLE);
            if (item.getPaymentAmount() != null) {
                helper.setText(R.id.tv_order_list_item_real_price, "￥" + item.getPaymentAmount().toString());
            }
        } else {
            tvTxtReal.setVisibility(View.GONE);
            tvTxtRealText.setVisibility(View.GONE);
        }

        // Only status 0 makes the countdown visible. The timer below is started whenever a
        // creation time exists, whatever the status.
        if (item.getPayStatus() != null && item.getPayStatus() == 0) {
            countDownView.setVisibility(View.VISIBLE);
        } else {
            countDownView.setVisibility(View.GONE);
        }

        // The countdown view's id also serves as the tag key, matching the setTag calls below.
        Object oldTimer = countDownView.getTag(R.id.tv_order_list_item_count_down_time);
        if (oldTimer instanceof OrderCountDownTimer) {
            ((OrderCountDownTimer) oldTimer).cancel();
            countDownView.setTag(R.id.tv_order_list_item_count_down_time, null);
        }

        if (item.getCreatedTime() != null) {

            // The parsed creation time is combined with expireTime converted at 60 × 1000 per unit
            // and with the current time in milliseconds. For example, an expireTime of 30 adds
            // 1,800,000.
            long lastTime =
                    TimeUtils.changeDataToSecond(item.getCreatedTime())
                            + item.getExpireTime() * 60 * 1000
                            - System.currentTimeMillis();

            // The timer ticks once every 1000 ms, so the displayed time updates each second.
            countDownTimer = new OrderCountDownTimer(countDownView, lastTime, 1000L);
            countDownView.setTag(R.id.tv_order_list_item_count_down_time, countDownTimer);
            countDownTimer.start();
        }
    }


    /**
     * A countdown tied to one text view. Each tick formats the remaining milliseconds with
     * TimeUtils and appends the closing message, both at font size 13, and replaces the view's
     * text.
     */
    public class OrderCountDownTimer extends CountDownTimer {

        public TextView timeView;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public OrderCountDownTimer(TextView timeView, Long millisInFuture, Long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.timeView = timeView;
        }

        @Override
        public void onTick(long millisUntilFinished) {

            String friendlyMusicDuration = TimeUtils.getFriendlyMusicDuration(millisUntilFinished);
            SpanUtils spanUtils = new SpanUtils()
                    .append(friendlyMusicDuration)
                    .setFontSize(13, true)
                    .append("后订单关闭")
                    .setFontSize(13, true);

            timeView.setText(spanUtils.create());

        }

        @Override
        public void onFinish() {

        }
    }
}
