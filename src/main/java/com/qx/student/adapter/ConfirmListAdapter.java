/*
 * Binds each ConfirmBean to an assessment row: the name is the exam name followed by a fixed
 * training-assessment suffix, and the status label is set to the pending-confirmation text.
 */
package com.qx.student.adapter;

import android.content.Context;
import android.widget.TextView;

import com.rendatro.bean.ConfirmBean;
import com.qx.student.R;
import com.qx.student.adapter.common.CommonAdapter;

import java.util.List;

import viewholder.ViewHolder;

/**
 * @描述： 考核列表
 */

public class ConfirmListAdapter extends CommonAdapter<ConfirmBean> {

    private Context context;

    public ConfirmListAdapter(Context context, List<ConfirmBean> mData, int layoutId){
        super(context, mData, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, ConfirmBean t, int position) {
        TextView mName = holder.getView(R.id.tv_name);
        TextView mStatus = holder.getView(R.id.tv_status);

        // Two %s placeholders join the exam name and the fixed suffix; a null exam name prints as
        // "null".
        holder.setText(R.id.tv_name, String.format("%s%s",t.getExamname(),"培训考核"));
        if(t.isTrain()){
            mStatus.setText("待确认");
        }else{
            mStatus.setText("待确认");
        }

    }

}
