/*
 * Binds one evaluation record to a list row: a timestamp cut to its first 16 characters, a star
 * rating, the note text, and a reviewer name and avatar. The name is set twice. It is set first
 * from the student name, and then overridden by the isAnonymous flag. For "Y" the row shows the
 * anonymous label and a fixed anonymous drawable. For "N" the row shows the real name and an
 * avatar loaded with the shared image options.
 */
package com.qx.student.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendatro.bean.EvaluationBean;
import com.rendatro.ui.component.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qx.student.R;
import com.qx.student.adapter.common.CommonAdapter;

import java.util.List;

import viewholder.ViewHolder;

import app.config.AppConfig;

import app.util.AndroidUtil;
import app.util.AppUtils;

public class EvaluationListAdapter extends CommonAdapter<EvaluationBean> {
    private Context context;
    public DisplayImageOptions mOptions;

    public EvaluationListAdapter(Context context, List<EvaluationBean> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
        // The same default avatar covers both the loading stub and a null or empty URI, so a
        // missing avatar falls back to it. Caching in memory and on disc lets rows that scroll
        // back reuse the loaded bitmap.
        mOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.student_touxiang)
                .showImageForEmptyUri(R.drawable.student_touxiang)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    @Override
    public void convert(ViewHolder holder, EvaluationBean evaluationBean, int i) {
        String createDate = evaluationBean.getCreateDate();
        // getCreateDate is dereferenced directly, so it must not be null. A 19-character value
        // keeps indices 0 to 15, which drops its last three characters. A value of 16 characters
        // or fewer is shown unchanged.
        if (createDate.length() > 16) {
            createDate = createDate.substring(0, 16);
        }
        holder.setText(R.id.evaluation_time_ymd, createDate);
        TextView evaluation_name = (TextView) holder.getView(R.id.evaluation_name);
        String studentName = evaluationBean.getStudentName();
        // This is only a provisional name. The isAnonymous branch below overwrites it for "Y" and
        // "N".
        if (studentName != null) {
            evaluation_name.setText(evaluationBean.getStudentName());
        } else {
            evaluation_name.setText(context.getString(R.string.anonymous));
        }
        AndroidUtil.showStarRating((ImageView) holder.getView(R.id.evaluation_star_level), (TextView) holder.getView(R.id.evaluation_level), evaluationBean.getGeneralStar());
        // A blank note is replaced by an empty string, so the row never keeps text from earlier
        // content.
        holder.setText(R.id.evaluation_content, AppUtils.isBlank(evaluationBean.getEvalNote())?"":evaluationBean.getEvalNote());
        CircleImageView viewById = (CircleImageView) holder.getView(R.id.evaluation_user_header);
        String isAnonymous = evaluationBean.getIsAnonymous();
        // isAnonymous is compared without a null check, so it must be non-null. For a value other
        // than "Y" or "N", the name set above stays and the avatar view is not touched in this
        // call.
        if (isAnonymous.equals("Y")) {
            evaluation_name.setText(context.getString(R.string.anonymous));
            viewById.setImageDrawable(context.getResources().getDrawable(R.drawable.student_touxiang_niming));
        } else if (isAnonymous.equals("N")) {
            evaluation_name.setText(evaluationBean.getStudentName());
            // The stored image path is relative and is prefixed with the configured image base
            // URL. When it is blank, passing null makes the loader show the empty-URI default
            // avatar from mOptions.
            if ( AppUtils.isNotBlank(evaluationBean.getEvalUserImg()) ) {
                String imgUrl = String.format("%s%s", AppConfig.imgBaseUrl, evaluationBean.getEvalUserImg());
                ImageLoader.getInstance().displayImage(imgUrl, viewById, mOptions);
            } else {
                ImageLoader.getInstance().displayImage(null, viewById, mOptions);
            }
        }
    }


}
