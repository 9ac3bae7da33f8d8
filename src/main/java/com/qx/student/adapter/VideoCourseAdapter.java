/*
 * Lists courseware videos and highlights the row whose adapter position equals selectedPosition
 * with a playing icon and a red title. Each thumbnail loads from the courseware file path, and the
 * duration shows as minutes:seconds, or hours:minutes:seconds when the hour part is non-zero.
 * setSelectedPosition stores the index and then refreshes all rows, so the highlight moves.
 */
package com.qx.student.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.CoursewaresBean;
import com.qx.student.utils.ImageLoaderUtils;
import com.qx.student.utils.NumberUtils;
import com.qx.student.utils.UrlUtils;
import com.qx.student.widget.RoundedImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.util.AppUtils;

public class VideoCourseAdapter extends BaseQuickAdapter<CoursewaresBean, BaseViewHolder> {

    /**
     * Adapter position of the highlighted row. It starts at 0, so the first row is highlighted
     * until it is changed; a value outside the list highlights nothing.
     */
    public int selectedPosition = 0;

    public VideoCourseAdapter(int layoutResId, @Nullable List<CoursewaresBean> data) {
        super(layoutResId, data);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;

        // A full refresh rebinds every visible row, clearing the old highlight and drawing the new
        // one without needing to know the previous index.
        notifyDataSetChanged();
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CoursewaresBean item) {

        ImageView video_playing_tv =  holder.getView(R.id.video_playing_tv);

         TextView study_video_tittle_tv =  holder.getView(R.id.study_video_tittle_tv);
        study_video_tittle_tv.setText(""+item.getCoursewareName());

        // The comparison uses the holder's adapter position, so selectedPosition must be given in
        // adapter positions, not as an index chosen some other way.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == selectedPosition) {
            video_playing_tv.setVisibility(View.VISIBLE);
            study_video_tittle_tv.setTextColor(Color.parseColor("#F54040"));
        } else {
            video_playing_tv.setVisibility(View.GONE);
            study_video_tittle_tv.setTextColor(Color.parseColor("#4D4D4D"));
        }

        RoundedImageView study_video_image_iv = holder.getView(R.id.study_video_image_iv);
        String imageUrl = "";
        // A path that passes both isNotEmpty and UrlUtils.isUrl is used as it is. Anything else,
        // including an empty path, is appended to the fixed host prefix.
        if (AppUtils.isNotEmpty(item.getCoursewareFilePath()) && UrlUtils.isUrl(item.getCoursewareFilePath())) {
            imageUrl = item.getCoursewareFilePath();
        } else {
            // relative paths are resolved against the courseware file host
            imageUrl = "http://www.courseware-files.example/" + item.getCoursewareFilePath();
        }

        ImageLoaderUtils.display(getContext(), study_video_image_iv, imageUrl, R.drawable.bg_exam_empty, R.drawable.bg_exam_empty);

        int h = item.getCoursewarePeriodH();
        TextView video_time_tv = holder.getView(R.id.video_time_tv);

        // With H 0, M 5 and S 7, only the M and S parts are formatted and joined by a colon. With
        // H 1, all three parts are joined.
        if (h == 0) {
            video_time_tv.setText(NumberUtils.formatTimeNumber(item.getCoursewarePeriodM()) + ":" + NumberUtils.formatTimeNumber(item.getCoursewarePeriodS()));
        } else {
            video_time_tv.setText(NumberUtils.formatTimeNumber(item.getCoursewarePeriodH()) + ":" + NumberUtils.formatTimeNumber(item.getCoursewarePeriodM()) + ":" + NumberUtils.formatTimeNumber(item.getCoursewarePeriodS()));
        }


        ImageView status = holder.getView(R.id.video_status_iv);

        // The status icon is hidden on every row.
        status.setVisibility(View.GONE);

    }
}
