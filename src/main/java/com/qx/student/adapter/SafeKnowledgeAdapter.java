/*
 * Binds items into rows with a cover, a title and a description. The cover path is the item's
 * image value when that value is a non-empty URL; otherwise the value goes behind a fixed host
 * prefix. ImageLoaderUtils then loads the path with one placeholder for both loading and failure.
 */
package com.qx.student.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.utils.ImageLoaderUtils;
import com.qx.student.utils.UrlUtils;
import com.qx.student.widget.RoundedImageView;

import java.util.List;

import app.util.AppUtils;

public class SafeKnowledgeAdapter extends BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder> {
    public SafeKnowledgeAdapter(int layoutResId, @Nullable List<ExamVideoProductBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ExamVideoProductBean item) {
        RoundedImageView iv = helper.getView(R.id.iv_safe_knowledge_item);
        String coverPath = "";
        // Both conditions must hold for the raw value to be used, so an empty or relative path
        // falls to the prefixed branch.
        if (AppUtils.isNotEmpty(item.getImgUrl()) && UrlUtils.isUrl(item.getImgUrl())) {
            coverPath = item.getImgUrl();
        } else {
            coverPath = "http://www.image-host.example/" + item.getImgUrl();
        }
        ImageLoaderUtils.display(getContext(), iv, coverPath,
                R.drawable.bg_exam_empty,
                R.drawable.bg_exam_empty);
        helper.setText(R.id.tv_safe_knowledge_item_head, item.getTitle() + "");
        TextView desc = helper.getView(R.id.tv_safe_knowledge_item_desc);
        helper.setText(R.id.tv_safe_knowledge_item_desc,item.getDesc()+"");
    }
}
