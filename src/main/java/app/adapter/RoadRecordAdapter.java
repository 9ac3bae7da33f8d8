/*
 * Binds road practice time records: the payment channel, the purchase time and a signed amount in
 * minutes. A null channel, time or amount writes an empty string, so a recycled row never keeps an
 * earlier item's value.
 */
package app.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.RoadRecordListBean;
import com.qx.student.utils.BigDecimalUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;

public class RoadRecordAdapter extends BaseQuickAdapter<RoadRecordListBean, BaseViewHolder> {
    public RoadRecordAdapter(int layoutResId, @Nullable List<RoadRecordListBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, RoadRecordListBean item) {
        TextView rechargeType = helper.getView(R.id.tv_recharge_item);
        if(item.getPayChannel() != null) {
            rechargeType.setText(item.getPayChannel());
        } else {
            rechargeType.setText("");
        }
        TextView rechargeTime = helper.getView(R.id.tv_recharge_buy_time_item);
        if(item.getCreateTime() != null) {
            rechargeTime.setText(item.getCreateTime());
        } else {
            rechargeTime.setText("");
        }
        TextView recordLeftTime = helper.getView(R.id.tv_record_item_left_time);
        // Road status 0 is shown as a gain, in green with "+". Any other status, including null,
        // is shown as a deduction, in red with "-". For example, an amount of 30 with status 0
        // shows "+", then BigDecimalUtils' formatting of 30.0, then the minutes suffix.
        if(item.getRoadStatus() != null && item.getRoadStatus() == 0) {
            recordLeftTime.setTextColor(Color.parseColor("#1EBF88"));
            if(item.getPayAmount() != null) {
                recordLeftTime.setText("+" + BigDecimalUtils.doubleToString(item.getPayAmount().doubleValue()) + "分钟");
            } else {
                recordLeftTime.setText("");
            }
        }else {
            recordLeftTime.setTextColor(Color.parseColor("#FE1035"));
            if(item.getPayAmount() != null) {
                recordLeftTime.setText("-" + BigDecimalUtils.doubleToString(item.getPayAmount().doubleValue()) + "分钟");
            } else {
                recordLeftTime.setText("");
            }
        }

    }
}
