/*
 * Binds one courseware per card: a playing indicator driven by the item's vertical flag, its name,
 * a cover image and its duration. The cover path is used as-is when it is a non-empty URL;
 * otherwise it gets a fixed host prefix. The duration is built from the hour, minute and second
 * fields through NumberUtils.formatTimeNumber.
 */
package com.qx.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.CoursewaresBean;
import com.qx.student.utils.ImageLoaderUtils;
import com.qx.student.utils.NumberUtils;
import com.qx.student.utils.UrlUtils;
import com.qx.student.widget.RoundedImageView;

import java.util.List;

import app.util.AppUtils;

public class RoadVideoCourseDetailAdapter extends BaseQuickAdapter<CoursewaresBean, BaseViewHolder> {

    public RoadVideoCourseDetailAdapter(int layoutResId, @Nullable List<CoursewaresBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CoursewaresBean item) {
        ImageView ivPlaying = helper.getView(R.id.video_playing_tv);
        // The outer RoadVideoCourseAdapter sets this flag on the clicked courseware alone, so
        // after a click only that card shows the indicator.
        if (item.isVertical()) {
            ivPlaying.setVisibility(View.VISIBLE);
        } else {
            ivPlaying.setVisibility(View.GONE);
        }
       helper.setText(R.id.study_video_tittle_tv, item.getCoursewareName() + "");
        RoundedImageView iv = helper.getView(R.id.study_video_image_iv);
        String coverPath = "";
        if (AppUtils.isNotEmpty(item.getCoursewareFilePath()) && UrlUtils.isUrl(item.getCoursewareFilePath())) {
            coverPath = item.getCoursewareFilePath();
        } else {
            coverPath = "http://www.image-host.example/" + item.getCoursewareFilePath();
        }

        ImageLoaderUtils.display(getContext(), iv, coverPath,
                R.drawable.bg_exam_empty,
                R.drawable.bg_exam_empty);
        TextView tvMin = helper.getView(R.id.video_time_tv);

        // Zero hours drops the hour field. H=0, M=5, S=9 gives formatTimeNumber(5), a colon, then
        // formatTimeNumber(9). H=1 adds a third, leading field.
        if (item.getCoursewarePeriodH() == 0) {
            tvMin.setText(NumberUtils.formatTimeNumber(item.getCoursewarePeriodM()) + ":"
                    + NumberUtils.formatTimeNumber(item.getCoursewarePeriodS()));
        } else {
            tvMin.setText(
                    NumberUtils.formatTimeNumber(item.getCoursewarePeriodH()) + ":"
                            + NumberUtils.formatTimeNumber(item.getCoursewarePeriodM()) + ":"
                            + NumberUtils.formatTimeNumber(item.getCoursewarePeriodS()));
        }

        ImageView video_status_iv = helper.getView(R.id.video_status_iv);

        // The status icon is hidden on every bind, whatever the item holds.
        video_status_iv.setVisibility(View.GONE);
    }
}
