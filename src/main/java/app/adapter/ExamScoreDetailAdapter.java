/*
 * Shows a history of exam attempts, one row per entry with date and score, and draws a divider
 * under every row except the last.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.ExamScoreDetailBean;

import java.util.List;

public class ExamScoreDetailAdapter extends BaseQuickAdapter<ExamScoreDetailBean.ExamHistoryVosDTO, BaseViewHolder> {
    /**
     * The list passed to the constructor, kept so its size can identify the last row for the
     * divider.
     */
    public List<ExamScoreDetailBean.ExamHistoryVosDTO> scoreItems;
    public ExamScoreDetailAdapter(int layoutResId, @Nullable List<ExamScoreDetailBean.ExamHistoryVosDTO> data) {
        super(layoutResId, data);
        this.scoreItems = data;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ExamScoreDetailBean.ExamHistoryVosDTO item) {

        TextView tv_score_detail_time_item = helper.getView(R.id.tv_score_detail_time_item);
        TextView tv_score_detail_score_item = helper.getView(R.id.tv_score_detail_score_item);
        if (item.getExamDate() != null){
            tv_score_detail_time_item.setText(item.getExamDate());
        }
        // A missing score shows the placeholder "--"; a present one is shown through its toString.
        if (item.getScores() != null){
            tv_score_detail_score_item.setText(item.getScores().toString());
        }else {
            tv_score_detail_score_item.setText("--");
        }

        View exam_score_detail_item_line = helper.getView(R.id.exam_score_detail_item_line);
        // With 4 entries, only the row at position 3 hides its divider. The else branch shows the
        // divider again so a recycled view does not stay hidden.
        if (helper.getAdapterPosition() == scoreItems.size() - 1){
            exam_score_detail_item_line.setVisibility(View.GONE);
        }else {
            exam_score_detail_item_line.setVisibility(View.VISIBLE);

        }
    }
}
