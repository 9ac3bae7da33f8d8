/*
 * Binds each ExamVideoProductBean into a video lesson row with a cover, title, duration and
 * paid-status badge. The row at selectedPosition is marked as playing, with a visible icon and a
 * red title. The cover address is resolved as in the other product adapters, and
 * setSelectedPosition moves the playing mark by rebinding every row.
 */
package com.qx.student.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.utils.ImageLoaderUtils;
import com.qx.student.utils.NumberUtils;
import com.qx.student.utils.UrlUtils;
import com.qx.student.widget.RoundedImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import app.util.AppUtils;

public class NewVideoCourseAdapter extends BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder> {

    public int selectedPosition = 0;

    public NewVideoCourseAdapter(int layoutResId, @Nullable List<ExamVideoProductBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ExamVideoProductBean item) {
        ImageView imageView = (ImageView) helper.getView(R.id.video_playing_tv);
        TextView tvTitle = (TextView) helper.getView(R.id.study_video_tittle_tv);
        tvTitle.setText("" + item.getTitle());
        // selectedPosition is compared with the holder's adapter position and starts at 0, so the
        // first row is marked as playing until setSelectedPosition is called.
        if (helper.getAdapterPosition() == selectedPosition) {
            imageView.setVisibility(View.VISIBLE);
            tvTitle.setTextColor(Color.parseColor("#F54040"));
        } else {
            imageView.setVisibility(View.GONE);
            tvTitle.setTextColor(Color.parseColor("#4D4D4D"));
        }
        //封面
        RoundedImageView ivCover = (RoundedImageView) helper.getView(R.id.study_video_image_iv);
        String url;
        if (AppUtils.isNotEmpty(item.getImgUrl()) && UrlUtils.isUrl(item.getImgUrl())) {
            url = item.getImgUrl();
        } else {
            url = "http://www.student-app.example/" + item.getImgUrl();
        }
        ImageLoaderUtils.display(getContext(), ivCover, url, R.drawable.bg_exam_empty, R.drawable.bg_exam_empty);
        TextView tvTime = (TextView) helper.getView(R.id.video_time_tv);
        String timeStr;
        // The hour is dropped only when it is zero: 0 h 5 m 7 s shows as minutes:seconds, while 1
        // h 5 m 7 s includes the hour field; each part goes through formatTimeNumber.
        if (item.getPeriodH() == 0) {
            //分：秒
            timeStr = NumberUtils.formatTimeNumber(item.getPeriodM()) + ":" + NumberUtils.formatTimeNumber(item.getPeriodS());
        } else {
            //时：分：秒
            timeStr = NumberUtils.formatTimeNumber(item.getPeriodH()) + ":" + NumberUtils.formatTimeNumber(item.getPeriodM()) + ":" + NumberUtils.formatTimeNumber(item.getPeriodS());
        }
        tvTime.setText(timeStr);
        ImageView ivVideoStatus= (ImageView) helper.getView(R.id.video_status_iv);
        // The badge is made visible first, and each branch below then sets its final state: paid
        // and usable hides it, paid but not usable shows the not-free icon, and unpaid hides it.
        ivVideoStatus.setVisibility(View.VISIBLE);
        if (item.isPaid()) {
            if (item.isUse()) {
                ivVideoStatus.setImageResource(R.drawable.icon_vip_free);
                ivVideoStatus.setVisibility(View.GONE);
            } else {
                ivVideoStatus.setVisibility(View.VISIBLE);
                ivVideoStatus.setImageResource(R.drawable.icon_vip_not_free);
            }
        }else {
            ivVideoStatus.setVisibility(View.GONE);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
