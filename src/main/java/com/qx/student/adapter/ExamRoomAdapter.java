/*
 * Binds exam-room product cards: title, cover image, a lock-state icon and a line with the number
 * of routes. The cover URL is used directly when it is a URL, otherwise prefixed with a fixed base
 * address. The icon is driven by the paid and use flags. The route line is built with SpanUtils so
 * the count stands out in colour.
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
import com.qx.student.utils.SpanUtils;
import com.qx.student.utils.UrlUtils;
import com.qx.student.widget.RoundedImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.util.AppUtils;

public class ExamRoomAdapter extends BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder> {

    public ExamRoomAdapter(int layoutResId, @Nullable List<ExamVideoProductBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ExamVideoProductBean item) {
        holder.setText(R.id.study_video_tittle_tv, "" + item.getTitle());
        RoundedImageView view = holder.getView(R.id.study_video_image_iv);
        String uploadprefix = "";
        // An empty image URL falls to the else branch, so the loader receives just the base
        // address and shows the error drawable if that fails.
        if(AppUtils.isNotEmpty(item.getImgUrl())&&UrlUtils.isUrl(item.getImgUrl())){
            uploadprefix =item.getImgUrl();
        }else{
             uploadprefix =   "http://www.5u5u5u5u.com/" + item.getImgUrl();
        }
        ImageLoaderUtils.display(getContext(), view, uploadprefix, R.drawable.bg_exam_empty, R.drawable.bg_exam_empty);
        ImageView statusIv = holder.getView(R.id.video_status_iv);
        // Only paid items that are not usable show the icon, with the not-free image. Paid and
        // usable items get the free image but keep the icon hidden, and unpaid items hide it.
        if(item.isPaid()){
            if(item.isUse()){
                statusIv.setImageResource(R.drawable.icon_vip_free);
                statusIv.setVisibility(View.GONE);
            }else{
                statusIv.setVisibility(View.VISIBLE);
                statusIv.setImageResource(R.drawable.icon_vip_not_free);
            }
        }else{
            statusIv.setVisibility(View.GONE);
        }
        TextView desc = holder.getView(R.id.base_driving_des_tv);
        // A highlight colour of 0 is fully transparent, so touching the spanned text draws no
        // highlight block.
        desc.setHighlightColor(0);
        SpanUtils descSpanUtils = new SpanUtils();
        // The colour call comes right after the count is appended, marking that number. For a
        // count of 12 the line reads "共 12 条路线" with "12" coloured.
        descSpanUtils.append("共 ").append(""+item.getCoursewareCount()).setForegroundColor(Color.parseColor("#F54040")).append(" 条路线");
        desc.setText(descSpanUtils.create());

    }

}
