/*
 * Binds each CoursewaresBean into a cell that shows the courseware file as an image, with its name
 * beneath; the file path doubles as the image address.
 */
package com.qx.student.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.CoursewaresBean;
import com.qx.student.utils.ImageLoaderUtils;
import com.qx.student.utils.UrlUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import app.util.AppUtils;

public class LogoRecognizeDetailAdapter extends BaseQuickAdapter<CoursewaresBean, BaseViewHolder> {

    public LogoRecognizeDetailAdapter(int layoutResId, @Nullable List<CoursewaresBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, CoursewaresBean item) {
        //封面
        ImageView iconIv = helper.getView(R.id.iv_logo_detail_item);
        String url2;
        // A non-empty path that UrlUtils accepts as a URL loads directly; any other value, null
        // included, is appended to the fixed host, so a null path loads the host followed by the
        // text null.
        if (AppUtils.isNotEmpty(item.getCoursewareFilePath()) && UrlUtils.isUrl(item.getCoursewareFilePath())) {
            url2 = item.getCoursewareFilePath();
        } else {
            url2 = "http://www.student-app.example/" + item.getCoursewareFilePath();
        }
        ImageLoaderUtils.display(getContext(), iconIv, url2, R.drawable.bg_exam_empty, R.drawable.bg_exam_empty);

        helper.setText(R.id.tv_logo_detail_item, item.getCoursewareName());
    }

}
