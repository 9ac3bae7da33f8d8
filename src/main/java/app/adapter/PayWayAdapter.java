/*
 * Lists payment methods as single-choice rows: convert fills icon, name and tip by the method's
 * payModel code, and marks the row whose position equals selectedPosition. Tapping a row stores
 * that position, rebinds every row so the old and new marks refresh, and then informs the optional
 * listener. The selection lives only in the adapter, so callers read selectedPosition or react
 * through the listener.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.ChoosePayWayBean;
import com.rendatro.ui.component.CircleImageView;
import com.qx.student.R;
import app.util.AppUtils;

import java.util.List;

public class PayWayAdapter extends BaseQuickAdapter<ChoosePayWayBean, BaseViewHolder> {

    /**
     * -1 means no row is selected, so no selection icon starts highlighted.
     */
    public int selectedPosition = -1;

    public PayWayAdapter(int layoutResId, @androidx.annotation.Nullable List<ChoosePayWayBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@androidx.annotation.NonNull BaseViewHolder helper, ChoosePayWayBean item) {
        // This position is captured for the click listener below; the listener is replaced on
        // every bind, so it always holds the position from the latest bind.
        int position = helper.getLayoutPosition();
        TextView weixinTipsTv = helper.getView(R.id.weixin_tips_tv);
        TextView tvBankName = helper.getView(R.id.tv_pay_channel_name);
        // The tip is hidden first because rows are recycled; only the WeixinProgram and AgreePay
        // branches show it again.
        weixinTipsTv.setVisibility(View.GONE);
        CircleImageView iv_bank_icon = helper.getView(R.id.iv_bank_icon);
        // A payModel matching none of the four codes sets neither icon nor name, so the row keeps
        // whatever a recycled view last showed.
        if ("WeixinProgram".equals(item.payModel)) {
            iv_bank_icon.setImageResource(R.drawable.icon_weixin);
            weixinTipsTv.setVisibility(View.VISIBLE);
            tvBankName.setText(item.payWayName);
        } else if ("BalancePay".equals(item.payModel)) {
            iv_bank_icon.setImageResource(R.drawable.icon_balance);
            tvBankName.setText(item.payWayName);
        } else if ("AgreePay".equals(item.payModel)) {
            tvBankName.setText("快捷支付");
            iv_bank_icon.setImageResource(R.drawable.icon_bank);

            // Unselected AgreePay rows show a fixed card suggestion; once selected, the tip shows
            // the method's own name instead.
            if (selectedPosition != position) {
                weixinTipsTv.setText("建议使用平安银行借记卡免信息服务费进行支付");
                weixinTipsTv.setVisibility(View.VISIBLE);
            } else {
                weixinTipsTv.setVisibility(View.VISIBLE);
                weixinTipsTv.setText(item.payWayName);
            }

        } else if ("ZSWithHold".equals(item.payModel)) {
            tvBankName.setText("浙商银行");
            iv_bank_icon.setImageResource(R.drawable.icon_bank);
        }

        // 手续费显示
        TextView tv_pay_channel_service_money = helper.getView(R.id.tv_pay_channel_service_money);
        if (AppUtils.isBlank(item.serviceMoney)) {
            tv_pay_channel_service_money.setVisibility(View.GONE);
        } else {
            tv_pay_channel_service_money.setVisibility(View.GONE);
        }

        ImageView iv_select_bank_icon = helper.getView(R.id.iv_select_bank_icon);
        iv_select_bank_icon.setSelected(selectedPosition == position);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Update the selected position and notify the adapter
                selectedPosition = position;
                // Rebinding all rows is what moves the selected mark off the previously chosen
                // row.
                notifyDataSetChanged();

                // The listener is optional; it is called after the adapter state is updated, so it
                // sees the new selectedPosition.
                if (listener != null) {
                    listener.onItemSelected(view, position);
                }
            }
        });
    }

    // Define an interface for item click listener
    public interface OnItemSelectedListener {
        void onItemSelected(View view, int position);
    }

    // Set the item click listener implementation
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    // Store a reference to the listener
    public OnItemSelectedListener listener;

}
