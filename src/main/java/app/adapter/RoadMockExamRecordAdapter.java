/*
 * Lists road mock exam records. Each row shows the exam time, the score and a pass or fail label;
 * the label colour and whether the score is visible follow the exam result.
 */
package app.adapter;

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

//道路考试列表
public class RoadMockExamRecordAdapter extends BaseQuickAdapter<RoadMockExamDataListBean, BaseViewHolder> {

    public RoadMockExamRecordAdapter(int layoutResId, @Nullable List<RoadMockExamDataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RoadMockExamDataListBean item) {
        TextView tv_road_record_time_item = helper.getView(R.id.tv_road_record_time_item);
        if (item.getExamTime() != null){
            tv_road_record_time_item.setText(item.getExamTime());
        }
        // The score value and its caption are hidden together when the attempt failed.
        TextView tv_road_record_score = helper.getView(R.id.tv_road_record_score);
        TextView tv_road_record_score_desc = helper.getView(R.id.tv_road_record_score_desc);
        if (item.getScore() != null){
            tv_road_record_score.setText(item.getScore().toString());
        }
        TextView tv_road_exam_record_pass_item = helper.getView(R.id.tv_road_exam_record_pass_item);
        // A result of 0 counts as a fail: the label turns red and both score views are hidden. Any
        // other value counts as a pass, with a green label and the score shown. Each branch sets
        // visibility both ways, so recycled rows switch cleanly.
        if (item.getExamResult() == 0){
            tv_road_exam_record_pass_item.setTextColor(Color.parseColor("#FE1035"));
            tv_road_record_score.setVisibility(View.GONE);
            tv_road_record_score_desc.setVisibility(View.GONE);
            tv_road_exam_record_pass_item.setText("不通过");
        }else {
            tv_road_exam_record_pass_item.setTextColor(Color.parseColor("#1EBF88"));
            tv_road_exam_record_pass_item.setText("通过");
            tv_road_record_score_desc.setVisibility(View.VISIBLE);
            tv_road_record_score.setVisibility(View.VISIBLE);

        }
    }
}
