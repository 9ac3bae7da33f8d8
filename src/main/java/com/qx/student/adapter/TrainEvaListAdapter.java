/*
 * Lists training sessions waiting for evaluation. Each row shows the sign-in and sign-out times,
 * the subject name, the duration in minutes and the coach. Depending on the evaluation flag, the
 * row shows either a "go evaluate" panel or an "already evaluated" panel with the evaluation time.
 * Tapping the evaluate button opens TrainEvaluationNewActivity for that row's item.
 */
package com.qx.student.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.activity.student.TrainEvaluationNewActivity;
import com.qx.student.adapter.common.CommonAdapter;
import com.qx.student.bean.TrainEvaItem;

import java.util.List;

import viewholder.ViewHolder;

public class TrainEvaListAdapter extends CommonAdapter<TrainEvaItem> {

    private Context context;
    private int type;

    public TrainEvaListAdapter(Context context, List<TrainEvaItem> list, int layoutId, int type) {
        super(context, list, layoutId);
        this.context = context;
        this.type = type;

    }

    /***
     * 根据传入科目获取科目名称
     *
     * @param subjectType
     * @return
     */
    private String getSubjectName(String subjectType) {
        // Maps subject codes "1" to "4" to the Chinese names for subjects one to four. Any other
        // code returns "". Passing null would throw in the string switch, so callers check for
        // null first.
        String subjectName = "";
        switch (subjectType) {
            case "1"://科目一
                subjectName = "科目一";
                break;
            case "2"://科目二
                subjectName = "科目二";
                break;
            case "3"://科目三
                subjectName = "科目三";
                break;
            case "4"://科目四
                subjectName = "科目四";
                break;
        }
        return subjectName;
    }

    @Override
    public void convert(ViewHolder viewHolder, TrainEvaItem bean, int position) {

        viewHolder.setText(R.id.tv_starttime, bean.getSignstarttime() == null ? "" : bean.getSignstarttime());
        viewHolder.setText(R.id.tv_endtime, bean.getSignendtime() == null ? "" : bean.getSignendtime());
        viewHolder.setText(R.id.tv_subject_name, bean.getSubjectcode() == null ? "" : getSubjectName(bean.getSubjectcode()));
        // The duration is appended with 分钟 (minutes), so 45 shows "45分钟".
        viewHolder.setText(R.id.tv_traintime, bean.getDuration() + "分钟");
        viewHolder.setText(R.id.tv_name, bean.getCoachname() == null ? "" : bean.getCoachname());

        TextView goEva = (TextView) viewHolder.getView(R.id.tv_goEva);//去评价
        TextView hasEvaTime = (TextView) viewHolder.getView(R.id.tv_has_eva_time);
        RelativeLayout rl_goEva = (RelativeLayout) viewHolder.getView(R.id.rl_goEva);
        RelativeLayout rl_hasEva = (RelativeLayout) viewHolder.getView(R.id.rl_has_eva);

        //是否已评价（0未评价，1已评价）
        if ("0".equals(bean.getIsEvaluated())) {
            // Only the flag "0" counts as not evaluated. Any other value, including null, shows
            // the evaluated panel instead.
            rl_goEva.setVisibility(View.VISIBLE);
            rl_hasEva.setVisibility(View.GONE);
        } else {
            rl_goEva.setVisibility(View.GONE);
            rl_hasEva.setVisibility(View.VISIBLE);
            //显示评价时间
            hasEvaTime.setText(bean.getEvaluateTime() != null ? bean.getEvaluateTime() : "");
        }
        // The listener is replaced on every bind, so a recycled row always opens the item it
        // currently shows rather than the one it was first created for.
        goEva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TrainEvaluationNewActivity.start(context, bean);
            }
        });
    }

}
