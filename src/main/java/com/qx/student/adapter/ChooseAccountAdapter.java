/*
 * Lists coach accounts for a single choice. Each row shows the formatted remaining time, the user
 * name, and a round badge that is red or green depending on that time. The choice is not made
 * here: the caller sets it with setSelectedPosition, which rebinds every row. convert then
 * compares the choice with each row's adapter position to set the container's selected state and
 * the visibility of the check image.
 */
package com.qx.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.RoadDeviceAccountBean;
import com.qx.student.utils.BigDecimalUtils;
import com.qx.student.widget.RoundedImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class ChooseAccountAdapter extends BaseQuickAdapter<RoadDeviceAccountBean.CoachVoDTO, BaseViewHolder> {


    /**
     * Starts at the int default 0, so the first row is shown selected until the caller sets
     * another index.
     */
    public int selectedPosition;

    public ChooseAccountAdapter(int layoutResId, @Nullable List<RoadDeviceAccountBean.CoachVoDTO> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, RoadDeviceAccountBean.CoachVoDTO item) {
        ConstraintLayout clRoody =  holder.getView(R.id.cl_road_device_item);
        ImageView sivRoodly =  holder.getView(R.id.iv_road_device_dialog_item);
        TextView tvTime = holder.getView(R.id.tv_time_road_device_dialog_item);
        RoundedImageView roundImView = holder.getView(R.id.round_device_dialog_item);
        tvTime.setText(BigDecimalUtils.doubleToString(item.getRemainTime()));
        ((TextView) holder.getView(R.id.tv_road_device_item_school)).setText(item.getUserName());
        // Both states are set explicitly because recycled views carry the previous row's selection
        // and check image.
        if (selectedPosition == holder.getAdapterPosition()) {
            clRoody.setSelected(true);
            sivRoodly.setVisibility(View.VISIBLE);
        } else {
            clRoody.setSelected(false);
            sivRoodly.setVisibility(View.GONE);
        }
        // Below 10 gives red and 10 or more gives green, so 9.5 is red and exactly 10 is green.
        if (item.getRemainTime() < 10) {
            roundImView.setImageResource(R.drawable.bg_shape_change_account_red);
        } else {
            roundImView.setImageResource(R.drawable.bg_shape_change_account_green);
        }
    }

    /**
     * Rebinds all rows so that the old selection is cleared along with the new one being shown.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
