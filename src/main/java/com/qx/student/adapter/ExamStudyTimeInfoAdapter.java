/*
 * Binds study-time rows: a title from the name and car type, two minute values, and a status
 * badge. The badge text and background come from the applystatus code, with four codes recognised.
 * Codes 00 and 03 share one background and 01 and 02 share the other.
 */
package com.qx.student.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.StudyTimeBean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.util.AppUtils;

public class ExamStudyTimeInfoAdapter extends BaseQuickAdapter<StudyTimeBean, BaseViewHolder> {
    public ExamStudyTimeInfoAdapter(int layoutResId, @Nullable List<StudyTimeBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, StudyTimeBean item) {
        // The title joins showName and cartype with no separator, and both time values get the
        // minutes suffix.
        holder.setText(R.id.exam_study_time_info_title_tv1, item.showName+ item.cartype)
                .setText(R.id.exam_study_time_detail_tv1, item.showTime + "分钟")
                .setText(R.id.exam_study_time_detail_tv2, item.showTimerated + "分钟");
        TextView textView = holder.getView(R.id.exam_study_info_status_tv1);
        String applystatus = item.applystatus;
        // An empty status, or a code other than "00" to "03", changes neither badge text nor
        // background, so the view keeps its layout or previous-bind state.
        if(AppUtils.isNotEmpty(applystatus)){
            if("00".equals(applystatus)){//待报审
                textView.setText("未报审");
                textView.setBackgroundResource(R.drawable.bg_study_time_status_yellow);
            }else if("01".equals(applystatus)){//已报审
                textView.setText("已报审");
                textView.setBackgroundResource(R.drawable.bg_study_time_status_red);
            }else if("02".equals(applystatus)){//审核通过
                textView.setText("已报审通过");
                textView.setBackgroundResource(R.drawable.bg_study_time_status_red);

            }else if("03".equals(applystatus)){//审核未通过
                textView.setText("未报审通过");
                textView.setBackgroundResource(R.drawable.bg_study_time_status_yellow);
            }
        }
    }

}
