/*
 * Fills exam product list items with a cover image, a title and a description from each
 * ExamVideoProductBean. The image address is used as-is when it is non-empty and passes the URL
 * check. Otherwise it is appended to a fixed host prefix. ImageLoaderUtils then loads it, with the
 * same drawable as both the loading and the error image.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.utils.ImageLoaderUtils;
import com.qx.student.utils.UrlUtils;
import com.qx.student.widget.RoundedImageView;

import java.util.List;

import app.util.AppUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ExamProductAdapter extends BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder> {


    public ExamProductAdapter(int layoutResId, @Nullable List<ExamVideoProductBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ExamVideoProductBean bean) {
        RoundedImageView item_iv = holder.getView(R.id.iv_safe_knowledge_item);
        String url = "";
        // Both checks must pass before the raw value is used, so a relative path such as "a.png"
        // becomes the host prefix followed by "a.png".
        if (AppUtils.isNotEmpty(bean.getImgUrl()) && UrlUtils.isUrl(bean.getImgUrl())) {
            url = bean.getImgUrl();
        } else {
            url = "http://www.image-host.example/" + bean.getImgUrl();
        }
        ImageLoaderUtils.display(getContext(), item_iv, url, R.drawable.bg_exam_empty, R.drawable.bg_exam_empty);

        // Concatenating with an empty string turns the value into a String for setText.
        holder.setText(R.id.tv_safe_knowledge_item_head, "" + bean.getTitle())
        ;
        holder.getView(R.id.tv_safe_knowledge_item_desc);
        holder.setText(R.id.tv_safe_knowledge_item_desc, "" + bean.getDesc());

    }

}
