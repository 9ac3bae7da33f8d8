/*
 * Binds mock road exam records into rows with the exam time, the score and a pass or fail label.
 * The result value decides both the label and whether the score views show at all.
 */
package com.qx.student.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.RoadMockExamDataListBean;

import java.util.List;

public class RoadExamRecordAdapter extends BaseQuickAdapter<RoadMockExamDataListBean, BaseViewHolder> {

    public RoadExamRecordAdapter(int layoutResId, @Nullable List<RoadMockExamDataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RoadMockExamDataListBean item) {
        TextView mTvTime = helper.getView(R.id.tv_road_record_time_item);
        if (item.getExamTime() != null) {
            mTvTime.setText(item.getExamTime());
        }
        TextView mTvScore = helper.getView(R.id.tv_road_record_score);
        TextView mTvScoreDesc = helper.getView(R.id.tv_road_record_score_desc);

        if (item.getScore() != null) {
            mTvScore.setText(item.getScore().toString());
        }
        TextView isPass = helper.getView(R.id.tv_road_exam_record_pass_item);
        // A result of 0 marks the row as 不通过 (fail) and hides the score and its caption. Any other
        // value shows 通过 (pass).
        if (item.getExamResult() == 0) {
            isPass.setTextColor(Color.parseColor("#FE1035"));
            mTvScore.setVisibility(View.GONE);
            mTvScoreDesc.setVisibility(View.GONE);
            isPass.setText("不通过");
        } else {
            isPass.setTextColor(Color.parseColor("#1EBF88"));
            isPass.setText("通过");
            // Visibility is set back explicitly because a recycled row may arrive with its score
            // views hidden by an earlier failed record.
            mTvScoreDesc.setVisibility(View.VISIBLE);
            mTvScore.setVisibility(View.VISIBLE);
        }
    }
}
