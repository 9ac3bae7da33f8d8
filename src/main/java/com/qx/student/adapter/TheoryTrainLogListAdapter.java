/*
 * Binds each classroom sign-in/sign-out record as a start time, a total duration and a status
 * description.
 */
package com.qx.student.adapter;

import android.content.Context;

import com.qx.student.R;
import com.qx.student.adapter.common.CommonAdapter;
import com.qx.student.bean.Rows;

import java.util.List;

import viewholder.ViewHolder;

/**
 * 课堂学习签到签退Adapter
 */
public class TheoryTrainLogListAdapter extends CommonAdapter<Rows> {

    private Context context;

    public TheoryTrainLogListAdapter(Context context, List<Rows> list, int layoutId) {
        super(context, list, layoutId);
        this.context = context;
    }


    @Override
    public void convert(ViewHolder viewHolder, Rows bean, int position) {
        viewHolder.setText(R.id.tv_time, bean.getStartTime() == null ? "" : bean.getStartTime());
        // Train code "2" marks classroom teaching and adds the (课堂教学) suffix after the duration.
        viewHolder.setText(R.id.tv_traintime, bean.getTotalTime() + ("2".equals(bean.getTraincode()) ? "(课堂教学)" : ""));
        // Null fields become "" so a recycled row does not keep text from an earlier record.
        viewHolder.setText(R.id.tv_status, bean.getStatusDesc() != null ? bean.getStatusDesc() : "");

    }


}
