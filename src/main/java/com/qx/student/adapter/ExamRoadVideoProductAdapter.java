/*
 * Binds courseware rows in a video list: title, cover image, a duration string and a description
 * view whose visibility comes from a constructor flag. The cover path is used as-is when it is
 * already a URL. Otherwise it is appended to a fixed base address before being handed to
 * ImageLoaderUtils with the same empty-state drawable for placeholder and error. The status icon
 * is hidden on every row.
 */
package com.qx.student.adapter;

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

public class ExamRoadVideoProductAdapter extends BaseQuickAdapter<CoursewaresBean, BaseViewHolder> {
    public boolean showDesc;
    /**
     * Read on every bind, so changing it and refreshing the adapter shows or hides the description
     * view on all rows.
     */
    public boolean descVisible;


    public ExamRoadVideoProductAdapter(int layoutResId, @Nullable List<CoursewaresBean> data, boolean showDesc, boolean descVisible) {
        super(layoutResId, data);
        this.showDesc = showDesc;
        this.descVisible = descVisible;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CoursewaresBean item) {
        // Concatenating with "" turns a null name into the text "null" rather than passing null to
        // setText.
        holder.setText(R.id.study_video_tittle_tv, "" + item.getCoursewareName());
        RoundedImageView view = holder.getView(R.id.study_video_image_iv);
        String uploadprefix = "";
        // Both checks must hold to use the path directly; an empty path goes to the else branch
        // and produces the bare base address.
        if(AppUtils.isNotEmpty(item.getCoursewareFilePath())&&UrlUtils.isUrl(item.getCoursewareFilePath())){
            uploadprefix =item.getCoursewareFilePath();
        }else{
             uploadprefix =   "http://www.5u5u5u5u.com/" + item.getCoursewareFilePath();
        }

        ImageLoaderUtils.display(getContext(), view, uploadprefix, R.drawable.bg_exam_empty, R.drawable.bg_exam_empty);
        TextView videoTimeTv = holder.getView(R.id.video_time_tv);
        String time ;
        // Hours are dropped when zero. With H=0, M=5, S=7 the text is formatTimeNumber(5) + ":" +
        // formatTimeNumber(7). With H=1, M=2, S=3 it is formatTimeNumber(1) + ":" +
        // formatTimeNumber(2) + ":" + formatTimeNumber(3).
        if(item.getCoursewarePeriodH()==0){
            time= NumberUtils.formatTimeNumber(item.getCoursewarePeriodM()) + ":" + NumberUtils.formatTimeNumber(item.getCoursewarePeriodS());
        }else{
            time= NumberUtils.formatTimeNumber(item.getCoursewarePeriodH()) + ":" + NumberUtils.formatTimeNumber(item.getCoursewarePeriodM()) + ":" + NumberUtils.formatTimeNumber(item.getCoursewarePeriodS());
        }
        videoTimeTv.setText(time);

        ImageView statusIv = holder.getView(R.id.video_status_iv);
        // Hidden unconditionally because this list has no paid or locked state to show.
        statusIv.setVisibility(View.GONE);

        TextView desc = holder.getView(R.id.base_driving_des_tv);
        if (descVisible) {
            desc.setVisibility(View.VISIBLE);
        }else {
            desc.setVisibility(View.GONE);
        }
    }

}
