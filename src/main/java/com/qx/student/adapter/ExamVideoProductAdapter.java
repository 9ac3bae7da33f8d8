/*
 * Binds video product cards: title, cover image, a lock icon and an optional description. The
 * cover URL is used as-is when it is a URL, otherwise prefixed with a fixed base address. Two
 * constructor flags act separately: showDesc decides whether the description text is written, and
 * descVisible decides whether the view is shown at all.
 */
package com.qx.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.utils.ImageLoaderUtils;
import com.qx.student.utils.UrlUtils;
import com.qx.student.widget.RoundedImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.util.AppUtils;

public class ExamVideoProductAdapter extends BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder> {
    public boolean showDesc;
    public boolean descVisible;

    public ExamVideoProductAdapter(int layoutResId, @Nullable List<ExamVideoProductBean> data, boolean showDesc, boolean descVisible) {
        super(layoutResId, data);
        this.showDesc = showDesc;
        this.descVisible = descVisible;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ExamVideoProductBean item) {
        TextView videoTitleTv = holder.getView(R.id.study_video_tittle_tv);
        videoTitleTv.setText("" + item.getTitle());
        RoundedImageView view = holder.getView(R.id.study_video_image_iv);
        String imgStyleUrl = "";
        // An empty image URL takes the else branch and yields only the base address.
        if(AppUtils.isNotEmpty(item.getImgUrl())&&UrlUtils.isUrl(item.getImgUrl())){
            imgStyleUrl =item.getImgUrl();
        }else{
            imgStyleUrl = "http://www.5u5u5u5u.com/" + item.getImgUrl();
        }
        ImageLoaderUtils.display(getContext(), view, imgStyleUrl, R.drawable.bg_exam_empty, R.drawable.bg_exam_empty);

        ImageView statusIv = holder.getView(R.id.video_status_iv);
        // Usable items hide the icon; others show the not-free image. Both branches set
        // visibility, so recycled rows stay correct.
        if(item.isUse()){
            statusIv.setVisibility(View.GONE);
        }else{
            statusIv.setVisibility(View.VISIBLE);
            statusIv.setImageResource(R.drawable.icon_vip_not_free);
        }

        // When showDesc is false no text is written, so a visible description keeps its layout
        // text or a previous row's text.
        if (showDesc) {
            holder.setText(R.id.base_driving_des_tv, "" + item.getDesc());
        }
        TextView desc = holder.getView(R.id.base_driving_des_tv);
        if (descVisible) {
            desc.setVisibility(View.VISIBLE);
        }else {
            desc.setVisibility(View.GONE);
        }

    }

}
