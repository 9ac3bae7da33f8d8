/*
 * Binds a courseware entry to a detail row holding a thumbnail built from its file path and its
 * name.
 */
package app.adapter;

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

public class CoursewareDetailAdapter extends BaseQuickAdapter<CoursewaresBean, BaseViewHolder> {

    public CoursewareDetailAdapter(int layoutResId, @Nullable List<CoursewaresBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, CoursewaresBean item) {
        ImageView imageView = helper.getView(R.id.iv_logo_detail_item);
        String imgUrl;
        if (AppUtils.isNotBlank(item.getCoursewareFilePath()) && UrlUtils.isUrl(item.getCoursewareFilePath())) {
            imgUrl = item.getCoursewareFilePath();
        } else {
            // relative paths are resolved against the image server root
            imgUrl = "http://www.media-host.example/" + item.getCoursewareFilePath();
        }
        // The same empty-exam drawable serves as both the placeholder and the error image.
        ImageLoaderUtils.display(getContext(), imageView, imgUrl, R.drawable.bg_exam_empty,R.drawable.bg_exam_empty);
        helper.setText(R.id.tv_logo_detail_item,item.getCoursewareName());



    }



}
