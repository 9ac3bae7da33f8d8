/*
 * Shows each UrlDetailBean as a labelled row with an icon loaded through ImageLoaderUtils. A
 * non-empty icon path is prefixed with AppConfig.IMAGE_BASE_URL before loading.
 */
package com.qx.student.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.UrlDetailBean;
import com.qx.student.R;
import com.qx.student.utils.ImageLoaderUtils;

import app.config.AppConfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.util.AppUtils;

public class SubjectInfoAdapter extends BaseQuickAdapter<UrlDetailBean, BaseViewHolder> {

    public SubjectInfoAdapter(int layoutResId, @Nullable List<UrlDetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, UrlDetailBean item) {
        holder.setText(R.id.item_exam_subject_title, item.getLabel());

        ImageView imageView = holder.getView(R.id.item_exam_subject_icon);
        // The base URL is added only when isNotEmpty passes. The other branch uses an empty
        // prefix, so the loader gets the value as String.format renders it.
        if (AppUtils.isNotEmpty(item.getIconUrl())) {
            ImageLoaderUtils.display(getContext(), imageView, String.format("%s%s", AppConfig.IMAGE_BASE_URL, item.getIconUrl()));
        } else {
            ImageLoaderUtils.display(getContext(), imageView, String.format("%s%s", "", item.getIconUrl()));
        }

    }
}
