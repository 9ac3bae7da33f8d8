/*
 * Lists training records awaiting confirmation. Each row shows the student, date, subject,
 * duration in minutes and an optional fee, and tapping it opens ConfirmTrainDetailActivity. A row
 * offers a checkbox or a restore button depending on its student result. Selection state lives on
 * each TrainBean: checkbox and restore taps are reported to an OnTrainSelectListener, which
 * updates beans through the setSelected overloads. Only the all-items overload refreshes the list
 * by itself.
 */
package com.qx.student.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rendatro.bean.TrainBean;
import com.rendatro.ui.component.CircleImageView;
import com.qx.student.R;
import com.qx.student.activity.student.ConfirmTrainDetailActivity;
import com.qx.student.adapter.common.CommonAdapter;

import java.util.List;

import viewholder.ViewHolder;

import app.util.AppUtils;

/**
 * @描述： 确认培训列表
 */

public class ConfirmTrainListAdapter extends CommonAdapter<TrainBean> {

    private Context context;

    public ConfirmTrainListAdapter(Context context, List<TrainBean> mData, int layoutId){
        super(context, mData, layoutId);
        this.context = context;
        this.mData = mData;
    }

    /**
     * May be null, in which case checkbox and restore taps do nothing beyond the checkbox's own
     * toggle.
     */
    private OnTrainSelectListener mOnSelectItemListener;
    public void setListener(OnTrainSelectListener listener) {
        this.mOnSelectItemListener = listener;
    }

    public interface OnTrainSelectListener {

        /**
         * 恢复考核状态
         */
        void onRestoreTrain(TrainBean trainBean);
        /**
         * 是否选中
         */
        void onSelect(int pos);
    }

    /**
     * Marks every record selected or not and rebinds all rows, so each checkbox reflects the new
     * state.
     */
    public void setSelected(boolean isSelected) {
        for (TrainBean trainBean : mData) {
            trainBean.setSelected(isSelected);
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, final TrainBean t, final int position) {

        CircleImageView mImg = holder.getView(R.id.header_img);
        TextView mName = holder.getView(R.id.tv_name);
        TextView mTime = holder.getView(R.id.train_date);
        TextView mSubject = holder.getView(R.id.train_subject);
        TextView mDuration = holder.getView(R.id.train_time);
        TextView mFee = holder.getView(R.id.train_fee);
        CheckBox mCheckBox = holder.getView(R.id.select_checkbox);
        Button mRestore = holder.getView(R.id.btn_restore);

        holder.setText(R.id.tv_name, t.getStudentname());
        holder.setText(R.id.train_date, t.getTraindate());
        holder.setText(R.id.train_subject, t.getExamname());
        // Total time is shown with a minutes suffix appended, for example 90 becomes "90分钟".
        holder.setText(R.id.train_time, t.getTotaltime()+"分钟");

        // The fee title and value are hidden together so that no empty label remains when no price
        // is given.
        if(AppUtils.isBlank(t.getJsprice())){
            holder.getView(R.id.tv_train_fee_title).setVisibility(View.GONE);
            holder.getView(R.id.train_fee).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.tv_train_fee_title).setVisibility(View.VISIBLE);
            holder.getView(R.id.train_fee).setVisibility(View.VISIBLE);
            holder.setText(R.id.train_fee, t.getJsprice());
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmTrainDetailActivity.toActivity(context, t);
            }
        });

        // The checkbox is reset from the bean on each bind. A tap toggles the box on screen, but
        // the bean changes only if the listener calls setSelected.
        mCheckBox.setChecked(t.isSelected());

        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSelectItemListener != null){
                    mOnSelectItemListener.onSelect(position);
                }
            }
        });

        //0 的状态能够被选择，2 的状态能够被恢复
        if("0".equals(t.getStudentresult())){
            mCheckBox.setVisibility(View.VISIBLE);
        }else{
            mCheckBox.setVisibility(View.GONE);
        }
        if("2".equals(t.getStudentresult())){
            mRestore.setVisibility(View.VISIBLE);
        }else{
            mRestore.setVisibility(View.GONE);
        }
        mRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSelectItemListener != null){
                    mOnSelectItemListener.onRestoreTrain(t);
                }
            }
        });
    }

    /**
     * Only the entry at the given index changes, and an out-of-range position changes nothing.
     * Without a notifyDataSetChanged call, the caller must refresh if other rows need rebinding.
     */
    public void setSelected(int position, boolean isSeleted) {
        for(int i = 0;i<mData.size();i++){
            if( position == i){
                mData.get(i).setSelected(isSeleted);
            }
        }
    }

}
