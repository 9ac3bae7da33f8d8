/*
 * Binds a product to a logo tile: cover image, title, and, when known, a courseware count followed
 * by the measure word 张.
 */
package app.adapter;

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

public class LogoItemAdapter extends BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder> {

    public LogoItemAdapter(int layoutResId, @Nullable List<ExamVideoProductBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ExamVideoProductBean item) {
        ImageView imageView = helper.getView(R.id.iv_logo_item);
        String imgUrl;
        if (AppUtils.isNotBlank(item.getImgUrl()) && UrlUtils.isUrl(item.getImgUrl())) {
            imgUrl = item.getImgUrl();
        } else {
            // relative paths are resolved against the image server root
            imgUrl = "http://www.media-host.example/" + item.getImgUrl();
        }
        ImageLoaderUtils.display(getContext(), imageView, imgUrl, R.drawable.bg_exam_empty,R.drawable.bg_exam_empty);

        helper.setText(R.id.tv_logo_item_title,item.getTitle()+"");
        // The count is set only when non-null, e.g. 12 shows as 12张; with null the count view is
        // not touched on this bind.
        if(item.getCoursewareCount()!=null){
            helper.setText(R.id.tv_logo_item_num,item.getCoursewareCount()+"张");
        }


    }



}
