/*
 * Lists vehicle entries for a single choice. Each row shows the formatted remaining time, the
 * getLicnum text, and a round badge that is red or green depending on that time. The caller picks
 * the row with setSelectedPosition, which rebinds every row. convert compares the choice with each
 * row's adapter position to toggle the container's selected state and the check image. It has no
 * click handling of its own.
 */
package com.qx.student.adapter;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class ChooseCarAdapter extends BaseQuickAdapter<RoadDeviceAccountBeanV2, BaseViewHolder> {

    /**
     * Defaults to 0, so the first row appears selected until the caller changes it.
     */
    public int selectedPosition;

    public ChooseCarAdapter(int layoutResId, @Nullable List<RoadDeviceAccountBeanV2> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, RoadDeviceAccountBeanV2 item) {

        ConstraintLayout clRoody =  holder.getView(R.id.cl_road_device_item);
        ImageView sivRoodly =  holder.getView(R.id.iv_road_device_dialog_item);
        TextView tvTime = holder.getView(R.id.tv_time_road_device_dialog_item);
        RoundedImageView roundImView = holder.getView(R.id.round_device_dialog_item);
        tvTime.setText(BigDecimalUtils.doubleToString(item.getRemainTime()));
        ((TextView) holder.getView(R.id.tv_road_device_item_school)).setText(item.getLicnum());
        // Selected and unselected states are both written because recycled views keep the last
        // row's state.
        if (selectedPosition == holder.getAdapterPosition()) {
            clRoody.setSelected(true);
            sivRoodly.setVisibility(View.VISIBLE);
        } else {
            clRoody.setSelected(false);
            sivRoodly.setVisibility(View.GONE);
        }
        // This value is an int, so 9 gives the red badge and 10 the green one.
        int time = item.getRemainTime();
        if (time < 10) {
            roundImView.setImageResource(R.drawable.bg_shape_change_account_red);
        } else {
            roundImView.setImageResource(R.drawable.bg_shape_change_account_green);
        }
    }

    /**
     * The full refresh redraws both the previously selected row and the newly selected one.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
