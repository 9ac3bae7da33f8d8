/*
 * Shows a numbered list of notice steps with a fixed row layout. Each row shows a title, indented
 * content, and a 1-based step number. Every row except the last shows a connector line, whose
 * visibility is set explicitly on each bind.
 */
package com.qx.student.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.View;

import com.qx.student.R;
import com.qx.student.adapter.common.CommonAdapter;
import com.qx.student.bean.LocalStepBean;

import java.util.List;

import viewholder.ViewHolder;

public class NoticeDetailStepAdapter extends CommonAdapter<LocalStepBean> {

    public NoticeDetailStepAdapter(Context context, List<LocalStepBean> mDatas) {
        super(context, mDatas, R.layout.item_notice_detail_step);

    }


    @TargetApi(11)
    @Override
    public void convert(ViewHolder holder, LocalStepBean step, int i) {
        // Eight leading spaces indent the first line of the step text.
        holder.setText(R.id.tv_content, "        "+step.getContent());
        holder.setText(com.beizi.ad.R.id.tv_title, step.getTitle());
        // The position is 0-based, so the first step shows "1" and the fifth step, at position 4,
        // shows "5".
        holder.setText(R.id.tv_num, "" + (i + 1));
        // The last row hides the connector. Other rows set it visible again, since a reused
        // last-row view would otherwise keep it hidden.
        if(i==mData.size()-1){
            View v_line = holder.getView(R.id.v_line);
            v_line.setVisibility(View.GONE);
        }else {
            View v_line = holder.getView(R.id.v_line);
            v_line.setVisibility(View.VISIBLE);
        }
    }

}
