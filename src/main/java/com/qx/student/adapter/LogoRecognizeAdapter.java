/*
 * Binds each ExamVideoProductBean into a cell showing a cover image, a title and a courseware
 * count. The cover address is resolved the same way as in the other product adapters: a non-empty
 * URL is kept, and anything else gets the fixed host prefix.
 */
package com.qx.student.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.utils.ImageLoaderUtils;
import com.qx.student.utils.UrlUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import app.util.AppUtils;

public class LogoRecognizeAdapter extends BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder> {

    public LogoRecognizeAdapter(int layoutResId, @Nullable List<ExamVideoProductBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ExamVideoProductBean item) {
        //封面
        ImageView iconIv = helper.getView(R.id.iv_logo_item);
        String url2;
        if (AppUtils.isNotEmpty(item.getImgUrl()) && UrlUtils.isUrl(item.getImgUrl())) {
            url2 = item.getImgUrl();
        } else {
            url2 = "http://www.student-app.example/" + item.getImgUrl();
        }
        ImageLoaderUtils.display(getContext(), iconIv, url2, R.drawable.bg_exam_empty, R.drawable.bg_exam_empty);

        // Prefixing an empty string makes a null title appear as the text null.
        helper.setText(R.id.tv_logo_item_title, "" + item.getTitle());
        // With a null count the text view is left untouched, so it keeps whatever text the layout
        // or an earlier bound item gave it.
        if (item.getCoursewareCount() != null) {
            helper.setText(R.id.tv_logo_item_num, item.getCoursewareCount() + "张");
        }
    }

}
