/*
 * Shows a list of step names in which exactly one index is highlighted. setCurrItem stores that
 * index and refreshes the list, and convert gives the matching row a solid red background with
 * white text and every other row a black border with dark text.
 */
package com.qx.student.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.adapter.common.CommonAdapter;

import java.util.List;

import viewholder.ViewHolder;

/**
 * 选页步骤适配器
 */
public class StudyStepAdapter extends CommonAdapter<String> {

    private Context context;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted until
     * setCurrItem is called.
     */
    private int position ;

    public StudyStepAdapter(Context context, List<String> list) {
        super(context, list, R.layout.layout_study_step_item);
        this.context = context;
    }

    public void setCurrItem(int pos){
        this.position = pos;
        notifyDataSetChanged();
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void convert(ViewHolder viewHolder, String item, int pos) {
        viewHolder.setText(R.id.tv_step,item);
        TextView tvStep = (TextView) viewHolder.getView(R.id.tv_step);
        // Both branches set the background and the text colour, because row views are recycled and
        // would otherwise keep the highlight from an earlier position.
        if(position ==pos){//选中项
            viewHolder.getConvertView().setBackgroundResource(R.drawable.layout_rect_solid_red);
            tvStep.setTextColor(context.getResources().getColor(R.color.white));
        }else{//非选中项
            viewHolder.getConvertView().setBackgroundResource(R.drawable.layout_rect_border_black);
            tvStep.setTextColor(context.getResources().getColor(R.color.dark_border));
        }

    }
}
