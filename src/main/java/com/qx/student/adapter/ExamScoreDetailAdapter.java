/*
 * Lists past exam attempts, each row showing its date and score, with a divider line hidden under
 * the last row. The adapter keeps its own reference to the data list to find the last position.
 */
package com.qx.student.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.ExamScoreDetailBean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class ExamScoreDetailAdapter extends BaseQuickAdapter<ExamScoreDetailBean.ExamHistoryVosDTO, BaseViewHolder> {
    /**
     * The same list passed to super; convert reads its size to detect the last row, so it has to
     * stay the list the adapter displays.
     */
    public List<ExamScoreDetailBean.ExamHistoryVosDTO> examHistoryVos;

    public ExamScoreDetailAdapter(int layoutResId,  @Nullable List<ExamScoreDetailBean.ExamHistoryVosDTO> data) {
        super( layoutResId,data);
        examHistoryVos = data;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ExamScoreDetailBean.ExamHistoryVosDTO itemData) {
        TextView itemTime = holder.getView(R.id.tv_score_detail_time_item);
        TextView itemScore = holder.getView(R.id.tv_score_detail_score_item);
        // A null date sets nothing, so the view keeps whatever text it already had.
        if (itemData.getExamDate() != null) {
            itemTime.setText(itemData.getExamDate());
        }
        // A null score shows "--" so the row never appears blank.
        if (itemData.getScores() != null) {
            itemScore.setText(itemData.getScores().toString());
        }else{
            itemScore.setText("--");
        }
        View examLine = holder.getView(R.id.exam_score_detail_item_line);
        // Example: with 3 entries, only position 2 (3 - 1) hides the divider; every other row
        // shows it.
        if(holder.getAdapterPosition()==examHistoryVos.size()-1){
            examLine.setVisibility(View.GONE);
        }else{
            examLine.setVisibility(View.VISIBLE);
        }

    }
}
