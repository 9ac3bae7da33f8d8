/*
 * List adapter for licence type choices: each row shows a car type, a drive type and an image, and
 * the row whose index equals the stored selection gets the highlight background and text colours,
 * while every other row is reset to white.
 */
package com.qx.student.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.adapter.common.CommonAdapter;
import com.qx.student.bean.CarTypeBean;

import java.util.List;

import viewholder.ViewHolder;

/**
 * 驾照类型选择器列表适配器
 */
public class CarAdapter extends CommonAdapter<CarTypeBean> {

    private Context context;

    /**
     * Index of the selected row; it defaults to 0, so the first row is highlighted until
     * setCurrItem is called.
     */
    private int position;

    public CarAdapter(Context context, List<CarTypeBean> mList) {
        super(context, mList, R.layout.layout_drivetype_item);
        this.context = context;

    }

    /**
     * 设置当前选中的条目
     *
     * @param position
     */
    public void setCurrItem(int position) {
        this.position = position;
        // Redraws all visible rows, so the previous selection goes back to the unselected colours.
        notifyDataSetChanged();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void convert(ViewHolder viewHolder, CarTypeBean data, int itemPosition) {
        TextView carTypeTxtV = (TextView) viewHolder.getView(R.id.tv_car_type);
        TextView driveTypeTxtV = (TextView) viewHolder.getView(R.id.tv_drive_type);
        viewHolder.setText(R.id.tv_car_type, data.getCarType());
        viewHolder.setText(R.id.tv_drive_type, data.getDriveType());
        ((ImageView) viewHolder.getView(R.id.iv_car_type)).setImageResource(data.getImgRes());
        // Both branches set every colour, so a recycled row never keeps styling from its previous
        // position.
        if (this.position == itemPosition) {
            viewHolder.getConvertView().setBackgroundColor(context.getColor(R.color.car_item_bg));
            carTypeTxtV.setTextColor(context.getColor(R.color.car_item_text));
            driveTypeTxtV.setTextColor(context.getColor(R.color.car_item_text));
        } else {
            viewHolder.getConvertView().setBackgroundColor(context.getColor(R.color.white));
            carTypeTxtV.setTextColor(context.getColor(R.color.car_item_unselect_car_text));
            driveTypeTxtV.setTextColor(context.getColor(R.color.car_item_unselect_drive_text));
        }
    }

}
