/*
 * Shows each exam subject's label and icon, building the icon URL from the configured image base
 * URL plus the item's icon path.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.UrlDetailBean;
import com.qx.student.R;
import com.qx.student.utils.ImageLoaderUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import app.config.AppConfig;
import app.util.AppUtils;

public class ExamSubjectAdapter extends BaseQuickAdapter<UrlDetailBean, BaseViewHolder>{

    public ExamSubjectAdapter(int layoutResId, @Nullable List<UrlDetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, UrlDetailBean item) {
        helper.setText(R.id.item_exam_subject_title, item.getLabel());
        ImageView iconIv = helper.getView(R.id.item_exam_subject_icon);
        // Only a non-blank icon path gets the AppConfig.imgBaseUrl prefix; otherwise the path is
        // formatted with an empty prefix, so the raw value goes to the image loader.
        if (AppUtils.isNotBlank(item.getIconUrl())) {
            String url = String.format("%s%s", AppConfig.imgBaseUrl, item.getIconUrl());
            ImageLoaderUtils.display(getContext(), iconIv, url);
        } else {
            String url = String.format("%s%s", "", item.getIconUrl());
            ImageLoaderUtils.display(getContext(), iconIv, url);
        }
    }

}
