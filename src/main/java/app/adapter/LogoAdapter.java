/*
 * Binds logo tiles from ExamVideoProductBean items: an image, a title and an optional count. An
 * image value that is non-empty and passes the URL check is loaded directly. Anything else is
 * placed after a fixed host prefix first. The bg_exam_empty drawable serves as both the loading
 * and the failure image.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.utils.ImageLoaderUtils;
import com.qx.student.utils.UrlUtils;

import java.util.List;

import app.util.AppUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LogoAdapter extends BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder> {


    public LogoAdapter(int layoutResId, @Nullable List<ExamVideoProductBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ExamVideoProductBean bean) {
        ImageView imageView = holder.getView(R.id.iv_logo_item);
        String imgUrl = "";
        if (AppUtils.isNotEmpty(bean.getImgUrl()) && UrlUtils.isUrl(bean.getImgUrl())) {
            imgUrl = bean.getImgUrl();
        } else {
            imgUrl = "http://www.image-host.example/" + bean.getImgUrl();
        }
        ImageLoaderUtils.display(getContext(), imageView, imgUrl, R.drawable.bg_exam_empty, R.drawable.bg_exam_empty);
        holder.setText(R.id.tv_logo_item_title, "" + bean.getTitle())
        ;
        // When the count is null the count view is not written, so a reused tile keeps its earlier
        // count. A count of 12 shows as "12张".
        if (bean.getCoursewareCount() != null)
            holder.setText(R.id.tv_logo_item_num, bean.getCoursewareCount() + "张");

    }
}
