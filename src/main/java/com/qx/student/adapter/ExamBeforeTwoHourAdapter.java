/*
 * Binds exam video products to list rows. Each row shows the title, a thumbnail loaded through
 * Glide, the play length, and a status icon for paid items. The two constructor flags are stored
 * on the adapter, while convert reads only the bound item.
 */
package com.qx.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.utils.GlideApp;
import com.qx.student.utils.NumberUtils;
import com.qx.student.utils.UrlUtils;
import com.qx.student.widget.RoundedImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.util.AppUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ExamBeforeTwoHourAdapter extends BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder> {
    public boolean primaryOption;
    public boolean secondaryOption;

    public ExamBeforeTwoHourAdapter(int layoutResId, @Nullable List<ExamVideoProductBean> data, boolean primaryOption, boolean secondaryOption) {
        super(layoutResId, data);
        this.primaryOption = primaryOption;
        this.secondaryOption = secondaryOption;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ExamVideoProductBean item) {
        // Concatenating with an empty string turns the title into a String before it is set on the
        // view.
        holder.setText(R.id.study_video_tittle_tv, "" + item.getTitle());
        RoundedImageView thumbIM = holder.getView(R.id.study_video_image_iv);
        String img;
        // imgUrl is used as is only when it is non-empty and UrlUtils accepts it as a URL;
        // anything else is treated as a path and appended to a fixed base address.
        if (AppUtils.isNotEmpty(item.getImgUrl()) && UrlUtils.isUrl(item.getImgUrl())) {
            img = item.getImgUrl();
        } else {
            img = "http://www.media.example/" + item.getImgUrl();
        }
        // DiskCacheStrategy.DATA keeps the downloaded source data on disk rather than the cropped
        // result. The same empty drawable is shown while loading and on failure.
        GlideApp.with(getContext()).load(img)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.bg_exam_empty)
                .error(R.drawable.bg_exam_empty)
                .into(thumbIM);

        TextView timeTV = holder.getView(R.id.video_time_tv);
        // Hours are dropped when zero. For example, H=0, M=5, S=7 prints only the formatted
        // minutes and seconds joined by a colon, while H=1 adds a third, leading field.
        if (item.getPeriodH() == 0) {
            timeTV.setText(NumberUtils.formatTimeNumber(item.getPeriodM()) + ":" + NumberUtils.formatTimeNumber(item.getPeriodS()));
        } else {
            timeTV.setText(NumberUtils.formatTimeNumber(item.getPeriodH()) + ":" + NumberUtils.formatTimeNumber(item.getPeriodM()) + ":" + NumberUtils.formatTimeNumber(item.getPeriodS()));
        }
        ImageView statusIV = holder.getView(R.id.video_status_iv);
        // Unpaid items hide the icon. Paid items show one of two drawables depending on isUse.
        if (item.isPaid()) {
            statusIV.setVisibility(View.VISIBLE);
            if (item.isUse()) {
                statusIV.setImageResource(R.drawable.ic_subject_one_paid);
            } else {
                statusIV.setImageResource(R.drawable.ic_subject_one_un_pay);
            }
        } else {
            statusIV.setVisibility(View.GONE);
        }
    }
}
