/*
 * Binds regulation items into rows that show a cover image, a heading and a description.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.utils.UrlUtils;

import java.util.List;

import app.util.AppUtils;

//法规
public class RelatedLawAdapter extends BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder> {

    public RelatedLawAdapter(int layoutResId, @Nullable List<ExamVideoProductBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ExamVideoProductBean item) {
        com.qx.student.widget.RoundedImageView study_video_image_iv = helper.getView(R.id.iv_related_law_item);
        String imgUrl;
        // A non-blank path recognised as a URL is loaded directly. Anything else is treated as
        // relative and appended to the fixed server base address, so a blank path loads the bare
        // base address.
        if (AppUtils.isNotBlank(item.getImgUrl()) && UrlUtils.isUrl(item.getImgUrl())){
             imgUrl = item.getImgUrl();
        }else {
            imgUrl = "http://www.drivingschool.example/" + item.getImgUrl();
        }
        com.qx.student.utils.ImageLoaderUtils.display(getContext(), study_video_image_iv, imgUrl, R.drawable.bg_exam_empty, R.drawable.bg_exam_empty);

        // Appending an empty string turns a null title or description into the text "null" rather
        // than throwing.
        helper.setText(R.id.tv_related_law_item_head,item.getTitle()+"");
        helper.setText(R.id.tv_related_law_item_desc,item.getDesc()+"");



    }

}
