/*
 * Shows each user device with its phone type and creation date, with a delete button that appears
 * only while delete mode is on. setDelState switches the mode and rebinds every row, and a delete
 * tap passes the row position to the OnDeleteListener given at construction.
 */
package com.qx.student.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Button;

import com.rendatro.bean.UserDeviceBean;
import com.qx.student.R;
import com.qx.student.adapter.common.CommonAdapter;

import java.util.List;

import viewholder.ViewHolder;

/**
 * @描述： 设备列表
 */

public class DevicesAdapter extends CommonAdapter<UserDeviceBean> {

    /**
     * Starts false, so rows show no delete button until setDelState(true) is called.
     */
    private boolean isDelState;
    private OnDeleteListener callBack;

    public DevicesAdapter(Context context, List<UserDeviceBean> mData, int layoutId, OnDeleteListener callBack) {
        super(context, mData, layoutId);
        this.callBack = callBack;
    }

    public void setDelState(boolean isDelState) {
        this.isDelState = isDelState;
        notifyDataSetChanged();
    }

    public interface OnDeleteListener {
        void onDelete(int pos);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void convert(ViewHolder holder, final UserDeviceBean t, final int pos) {

        holder.setText(R.id.tv_device, t.getPhoneType());
        holder.setText(R.id.tv_time, t.getCreateDate());
        Button btnDel = holder.getView(R.id.btn_del);
        // The listener is attached only in delete mode and cleared otherwise, so a recycled row
        // does not keep a handler for a hidden button. callBack must be non-null before delete
        // mode is used.
        if(isDelState){
            btnDel.setVisibility(View.VISIBLE);
            btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callBack.onDelete(pos);
                }
            });
        }else{
            btnDel.setVisibility(View.GONE);
            btnDel.setOnClickListener(null);
        }

    }

}
