/*
 * Binds safety-knowledge products to rows with a rounded cover image, a heading and a description.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.utils.ImageLoaderUtils;
import com.qx.student.utils.UrlUtils;
import com.qx.student.widget.RoundedImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import app.util.AppUtils;

public class SafeKnowledgeAdapter extends BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder> {


    public SafeKnowledgeAdapter(int layoutResId, @Nullable List<ExamVideoProductBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ExamVideoProductBean item) {
        RoundedImageView imageView = helper.getView(R.id.iv_safe_knowledge_item);
        String imgUrl;
        if (AppUtils.isNotBlank(item.getImgUrl()) && UrlUtils.isUrl(item.getImgUrl())) {
            imgUrl = item.getImgUrl();
        } else {
            // relative paths are resolved against the image server root
            imgUrl = "http://www.media-host.example/" + item.getImgUrl();
        }
        ImageLoaderUtils.display(getContext(), imageView, imgUrl, R.drawable.bg_exam_empty,R.drawable.bg_exam_empty);
        // Appending "" converts the value to a String, so a null title or description is shown as
        // the word null.
        helper.setText(R.id.tv_safe_knowledge_item_head,item.getTitle()+"");
        helper.getView(R.id.tv_safe_knowledge_item_desc);
        helper.setText(R.id.tv_safe_knowledge_item_desc,item.getDesc()+"");
    }
}
