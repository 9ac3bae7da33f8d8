/*
 * Renders a step-progress row in which each item shows its label, a 1-based step number and a
 * connector view on each side. setCurrStep stores the current index and redraws the list, and
 * convert compares each position with it: earlier steps are drawn fully orange, the current step
 * is orange with a grey right connector, and later steps are grey rings. The outer connector of
 * the first and last items is made invisible so the line starts and ends at the end steps.
 */
package com.qx.student.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.adapter.common.CommonAdapter;
import com.qx.student.bean.LocalTabBean;

import java.util.List;

import viewholder.ViewHolder;

/**
 * 训练流程Adapter
 */
public class StepAdapter extends CommonAdapter<LocalTabBean>{
    /**
     * Zero-based index of the current step, compared directly with the adapter position. It starts
     * at 0, so before setCurrStep is called the first item is drawn as current.
     */
    private int currStep;

    public StepAdapter(Context context, List<LocalTabBean> list) {
        super(context, list, R.layout.mine_item_step);

    }

    /***
     * 设置当前选定步骤
     * @param step
     */
    public void setCurrStep(int step){
        this.currStep = step;
        // Colours are worked out only inside convert, so without this refresh the rows already on
        // screen would keep the old step's styling.
        this.notifyDataSetChanged();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void convert(ViewHolder viewHolder, LocalTabBean bean, int position) {

        viewHolder.setText(R.id.tv_label, bean.getLabel());
        TextView stepText = (TextView) viewHolder.getView(R.id.tv_step);
        // The number shown is position + 1, so position 0 shows "1".
        viewHolder.setText(R.id.tv_step, position + 1 + "");//进度数字
        View leftView = viewHolder.getView(R.id.view_left);
        View rightView = viewHolder.getView(R.id.view_right);

        // The first-item check runs before the last-item check, so in a one-item list the single
        // item keeps its right connector visible.
        if (position == 0) {//第一个
            leftView.setVisibility(View.INVISIBLE);
            rightView.setVisibility(View.VISIBLE);

        } else if (position == getCount() - 1) {//最后一个
            leftView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.INVISIBLE);
        } else {
            leftView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
        }


        // Example with four steps and currStep = 2: positions 0 and 1 take this branch, position 2
        // takes the next branch, and position 3 takes the grey-ring branch. Every branch sets both
        // connectors and the number's style, so recycled rows never keep another step's colours.
        if (position < currStep) {//当前步骤前
            leftView.setBackgroundColor(mContext.getResources().getColor(R.color.orange_btn));
            rightView.setBackgroundColor(mContext.getResources().getColor(R.color.orange_btn));
            stepText.setBackground(mContext.getResources().getDrawable(R.drawable.bg_orange_round));
            stepText.setTextColor(mContext.getResources().getColor(R.color.white));
        } else if (position == currStep) {//当前步骤

            leftView.setBackgroundColor(mContext.getResources().getColor(R.color.orange_btn));
            rightView.setBackgroundColor(mContext.getResources().getColor(R.color.step_no_curr));
            stepText.setBackground(mContext.getResources().getDrawable(R.drawable.bg_orange_round));
            stepText.setTextColor(mContext.getResources().getColor(R.color.white));

        } else { //当前步骤后
            leftView.setBackgroundColor(mContext.getResources().getColor(R.color.step_no_curr));
            rightView.setBackgroundColor(mContext.getResources().getColor(R.color.step_no_curr));
            stepText.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_ring));
            stepText.setTextColor(mContext.getResources().getColor(R.color.step_no_curr));
        }
    }


}
