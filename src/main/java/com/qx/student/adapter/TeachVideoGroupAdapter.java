/*
 * Sectioned list of VideoGroupSection entries: a header holds a String title and a normal entry
 * holds a CourseListItem, both in the section's generic object. convertHeader writes the title.
 * convert casts the object and fills the course title, a Glide-loaded thumbnail, either the free
 * label or the priced views, and the subtitle.
 */
package com.qx.student.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.BootApp;
import com.qx.student.R;
import com.qx.student.bean.CourseListItem;
import com.qx.student.bean.VideoGroupSection;
import com.qx.student.utils.GlideApp;
import com.qx.student.widget.RoundedImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.util.AppUtils;

public class TeachVideoGroupAdapter  extends BaseSectionQuickAdapter<VideoGroupSection, BaseViewHolder> {

    public TeachVideoGroupAdapter(int layoutResId, int sectionHeadResId, @Nullable List<VideoGroupSection> data) {
        // The base constructor receives the header layout, and setNormalLayout then registers the
        // row layout. The two layout arguments are therefore used in the reverse of their
        // parameter order.
        super(sectionHeadResId, data);
        this.setNormalLayout(layoutResId);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, VideoGroupSection item) {
        // Non-header sections must hold a CourseListItem; any other type throws ClassCastException
        // here.
        CourseListItem courseItem = (CourseListItem) item.getObject();

        TextView courseTitle = holder.getView(R.id.study_video_tittle_tv);
        courseTitle.setText(AppUtils.nullToEmpty(courseItem.getAppFunctionName()));

        RoundedImageView roundedImageView = holder.getView(R.id.video_image_iv);
        // Glide is bound to the application context from BootApp, so the request is not tied to an
        // activity lifecycle; the placeholder drawable shows until the image arrives.
        GlideApp.with(BootApp.getAppContext()).load(courseItem.getMiniImgUrl()).placeholder(R.drawable.bg_exam_empty).into(roundedImageView);

        TextView rmbTv = holder.getView(R.id.tv_rmb_prefix);
        TextView courseTvPrice = holder.getView(R.id.price_tv);
        TextView courseTvFree = holder.getView(R.id.free_now_tv);
        if (courseItem.isFree()) {
            // 免费
            courseTvFree.setVisibility(View.VISIBLE);
            courseTvFree.setText("限时免费");
            rmbTv.setVisibility(View.GONE);
            courseTvPrice.setVisibility(View.GONE);
        } else {
            // 付费
            courseTvFree.setVisibility(View.GONE);
            rmbTv.setVisibility(View.VISIBLE);
            courseTvPrice.setVisibility(View.VISIBLE);
        }
        // The price is written even for free items, whose price view is hidden, so the view always
        // holds the current item's price.
        courseTvPrice.setText(String.format("%s", courseItem.getPrice()));

        holder.setText(R.id.base_driving_des_tv, AppUtils.nullToEmpty(courseItem.getSubTitle()));

    }

    @Override
    public void convertHeader(@NonNull BaseViewHolder helper, @NonNull VideoGroupSection item) {
        // Header sections must hold a String; any other type fails this cast.
        helper.setText(R.id.header, (String) item.getObject());
    }
}
