/*
 * Binds study time records: the name with its car type, two values in minutes and an apply-status
 * badge.
 */
package app.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.StudyTimeBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;
import app.util.AppUtils;

public class StudyTimeAdapter extends BaseQuickAdapter<StudyTimeBean, BaseViewHolder> {
    public StudyTimeAdapter(int layoutResId, @Nullable List<StudyTimeBean> data)
    {
        super(layoutResId, data);
    }
    @Override public void convert(@NotNull BaseViewHolder helper, StudyTimeBean item) {

        // Values are concatenated directly, so a null field appears as the text "null".
        helper
                .setText(R.id.exam_study_time_info_title_tv1, item.showName + item.cartype)
                .setText(R.id.exam_study_time_detail_tv1, item.showTime + "分钟")
                .setText(R.id.exam_study_time_detail_tv2, item.showTimerated + "分钟")
        ;

        TextView statusCheckTv = helper.getView(R.id.exam_study_info_status_tv1);
        String applyStatus = item.applystatus;
        // Four status codes each set a text and a background: "00" and "03" use yellow, and "01"
        // and "02" use red. A blank, null or unlisted code leaves the view as it was.
        if (AppUtils.isNotBlank(applyStatus)){

            if ("00".equals(applyStatus)){
                statusCheckTv.setText("未报审");
                statusCheckTv.setBackgroundResource(R.drawable.bg_study_time_status_yellow);

            }else if ("01".equals(applyStatus)){
                statusCheckTv.setText("已报审");
                statusCheckTv.setBackgroundResource(R.drawable.bg_study_time_status_red);
            }else if ("02".equals(applyStatus)){
                statusCheckTv.setText("已报审通过");
                statusCheckTv.setBackgroundResource(R.drawable.bg_study_time_status_red);
            }else if ("03".equals(applyStatus)){
                statusCheckTv.setText("未报审通过");
                statusCheckTv.setBackgroundResource(R.drawable.bg_study_time_status_yellow);
            }
        }

    }
}
