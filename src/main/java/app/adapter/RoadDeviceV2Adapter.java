/*
 * Lists RoadDeviceAccountBeanV2 entries with their remaining time and licnum, and marks one chosen
 * row. setSelectedPosition saves the chosen index and refreshes every row. convert then checks
 * each row's adapter position against that index to set the layout's selected flag and show or
 * hide the check icon. The status image is green at a remaining time of 10 or more and red below
 * that.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.RoadDeviceAccountBeanV2;
import com.qx.student.utils.BigDecimalUtils;
import com.qx.student.widget.RoundedImageView;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 新路单设备列表适配器
 */
public class RoadDeviceV2Adapter extends BaseQuickAdapter<RoadDeviceAccountBeanV2, BaseViewHolder> {

    /**
     * 选中的position
     */
    public int selectedPosition;

    public RoadDeviceV2Adapter(int layoutResId, @Nullable List<RoadDeviceAccountBeanV2> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, RoadDeviceAccountBeanV2 bean) {
        ConstraintLayout layout = holder.getView(R.id.cl_road_device_item);
        ImageView checkIv = holder.getView(R.id.iv_road_device_dialog_item);
        TextView timeTv = holder.getView(R.id.tv_time_road_device_dialog_item);
        RoundedImageView image = holder.getView(R.id.round_device_dialog_item);

        timeTv.setText(BigDecimalUtils.doubleToString(bean.getRemainTime()));
        ((TextView) holder.getView(R.id.tv_road_device_item_school)).setText(bean.getLicnum());
        //赋值
        if (selectedPosition == holder.getAdapterPosition()) {
            // Each bind writes both the selected flag and the icon, so recycled views never carry
            // a stale highlight. The int field defaults to 0, which marks the first entry until
            // setSelectedPosition is called.
            layout.setSelected(true);
            checkIv.setVisibility(View.VISIBLE);
        } else {
            layout.setSelected(false);
            checkIv.setVisibility(View.GONE);
        }
        // Only values under 10 are red: 9.9 is red, while 10 and above are green.
        if (bean.getRemainTime()<10){
            image.setImageResource(R.drawable.bg_shape_change_account_red);
        }else {
            image.setImageResource(R.drawable.bg_shape_change_account_green);
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so the old selection is cleared and the new one is
     * drawn in the same pass. An index past the end matches no row and leaves all rows unmarked.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
