/*
 * Binds each sign-in/sign-out log as a time, a training duration and a status, with nulls shown as
 * empty text.
 */
package com.qx.student.adapter;

import android.content.Context;

import com.rendatro.bean.TrainLogBean;
import com.qx.student.R;
import com.qx.student.adapter.common.CommonAdapter;

import java.util.List;

import viewholder.ViewHolder;

/**
 * 签到签退Adapter
 */
public class TrainLogListAdapter extends CommonAdapter<TrainLogBean> {

    private Context context;

    public TrainLogListAdapter(Context context, List<TrainLogBean> list, int layoutId) {
        super(context, list, layoutId);
        this.context = context;
    }


    @Override
    public void convert(ViewHolder viewHolder, TrainLogBean bean, int position) {
        viewHolder.setText(R.id.tv_time, bean.getTime() == null ? "" : bean.getTime());
        // A null duration shows "" with no suffix. Otherwise train code "2" (classroom teaching)
        // adds the (课堂教学) suffix.
        viewHolder.setText(R.id.tv_traintime, bean.getTraintime() == null ? "" : (bean.getTraintime() + ("2".equals(bean.getTraincode()) ? "(课堂教学)" : "")));
        viewHolder.setText(R.id.tv_status, bean.getStatus() != null ? bean.getStatus() : "");

    }
}
