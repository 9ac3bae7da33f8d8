/*
 * Lists evaluation indicators, each row pairing an indicator name with a star rating bar. A tap on
 * a bar stores the chosen level on that row's bean and forwards it to an optional listener.
 * setData replaces the list and refreshes it, and rows are inflated once and reused through a
 * tagged ViewHolder.
 */
package com.qx.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendatro.ui.component.MyRatingBar;
import com.fyales.tagcloud.library.EvaluationIndicatorBean;
import com.qx.student.R;

import java.util.ArrayList;

public class EvaluationIndicatorAdapter extends BaseAdapter {

    private OnIndicatorClickListener mListener;
    /**
     * Null until setData is called; getCount then returns 0, so getItem and getView are not
     * reached.
     */
    private ArrayList<EvaluationIndicatorBean> mList;
    private Context mContext;

    public EvaluationIndicatorAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public EvaluationIndicatorBean getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        final EvaluationIndicatorBean evaluationIndicatorBean = mList.get(i);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_train_evaluation_indicator_old, null);

            viewHolder = new ViewHolder();
            viewHolder.abilityText = (TextView) convertView.findViewById(R.id.evaluation_ability_text);
            viewHolder.ratingBar = (MyRatingBar) convertView.findViewById(R.id.evaluation_ability_star_level);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A missing indicator name shows as an empty string rather than "null".
        viewHolder.abilityText.setText(evaluationIndicatorBean.getIdexname() == null ? "" : evaluationIndicatorBean.getIdexname());

        // Set again on every bind so a reused row writes to the bean it now shows. The listener
        // receives the level but not the row index, so callers find the chosen indicator through
        // the beans.
        viewHolder.ratingBar.setOnRatingBarClickListener(new MyRatingBar.OnRatingLevelListener() {
            @Override
            public void getStartLevel(int num) {
                evaluationIndicatorBean.setMySelectLevel(num);
                if (mListener != null) {
                    mListener.onClick(num);
                }
            }
        });

        return convertView;
    }

    /**
     * Keeps the given list reference itself, so later changes the caller makes to it appear after
     * the next refresh.
     */
    public void setData(ArrayList<EvaluationIndicatorBean> list){
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Optional; when none is set, taps still record the level on the bean.
     */
    public void setOnRatingBarClickListener(OnIndicatorClickListener listener) {
        this.mListener = listener;
    }

    public interface OnIndicatorClickListener {
        void onClick(int levelNum);
    }

    public static class ViewHolder {
        public TextView abilityText;
        public MyRatingBar ratingBar;
    }
}
