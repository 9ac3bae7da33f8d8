/*
 * Renders one subject of an exam result. It picks a pass or fail icon and a score text, or an
 * empty-state view, depending on which of score and examResult are present. Visibility is set
 * explicitly in every branch, so each row fully decides what it shows.
 */
package com.qx.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.adapter.common.CommonAdapter;
import com.qx.student.bean.ExamScoreBean;

import java.util.List;

import viewholder.ViewHolder;

public class ExamScoreAdapter extends CommonAdapter<ExamScoreBean.SubjectVosDTO> {

    public ExamScoreAdapter(Context context, List<ExamScoreBean.SubjectVosDTO> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ExamScoreBean.SubjectVosDTO itemEntity, int position) {

        ImageView iv_exam_one_state = (ImageView) holder.getView(R.id.iv_exam_one_state);
        // The pass drawable is used only when the result equals "合格". A null or any other result
        // gets the fail drawable, although a null result also hides the icon just below.
        if ( itemEntity.getExamResult() !=null && itemEntity.getExamResult().equals("合格")){
            iv_exam_one_state.setImageResource(R.drawable.ic_exam_score_pass);
        }else {
            iv_exam_one_state.setImageResource(R.drawable.ic_exam_score_un_pass);
        }

        TextView tv_exam_score_subject_one = (TextView) holder.getView(R.id.tv_exam_score_subject_one);
        TextView tv_exam_score_title_item = (TextView) holder.getView(R.id.tv_exam_score_title_item);
        TextView tv_exam_score_subject_item = (TextView) holder.getView(R.id.tv_exam_score_subject_item);
        TextView exam_score_item_empty = (TextView) holder.getView(R.id.exam_score_item_empty);


        //判断是否考试，如果score和ExamResult都为空的话，则是为搜考试的状态
        if ( itemEntity.getExamResult() !=null){//是否合格
            iv_exam_one_state.setVisibility(View.VISIBLE);
        }else {
            iv_exam_one_state.setVisibility(View.GONE);
        }

        // There are three states. With a score present, the score is shown in #333333 with its
        // title. With only a result present, "--" is shown. With neither, the empty view is shown.
        if (itemEntity.getScore() != null) {
            tv_exam_score_subject_one.setText(itemEntity.getScore());
            tv_exam_score_subject_one.setTextColor(Color.parseColor("#333333"));
            tv_exam_score_subject_one.setVisibility(View.VISIBLE);
            tv_exam_score_title_item.setVisibility(View.VISIBLE);
            exam_score_item_empty.setVisibility(View.GONE);
        }else {

            // With no numeric score, "--" stands in. Its color shows the outcome: #333333 when the
            // result is "合格", otherwise #FE1035.
            if ( itemEntity.getExamResult() !=null){//是否合格
                tv_exam_score_subject_one.setText("--");
                tv_exam_score_subject_one.setVisibility(View.VISIBLE);
                exam_score_item_empty.setVisibility(View.GONE);
                if (itemEntity.getExamResult().equals("合格")){
                    tv_exam_score_subject_one.setTextColor(Color.parseColor("#333333"));
                }else {
                    tv_exam_score_subject_one.setTextColor(Color.parseColor("#FE1035"));
                }
            }else {
                // Neither field is set, so the subject has not been sat. Icon and score are hidden
                // and only the empty view is visible.
                iv_exam_one_state.setVisibility(View.GONE);
                tv_exam_score_subject_one.setVisibility(View.GONE);
                exam_score_item_empty.setVisibility(View.VISIBLE);
            }
            // The score title is hidden whenever there is no numeric score, whether "--" or the
            // empty view is showing.
            tv_exam_score_title_item.setVisibility(View.GONE);
        }
        // A null subject name leaves the view's current text unchanged.
        if (itemEntity.getSubjectName() != null) {
            //考试科目
            tv_exam_score_subject_item.setText(itemEntity.getSubjectName());
        }
    }
}
