/*
 * Binds exam video product cards: a title, a cover image, a locked-status icon and an optional
 * description. Two flags fixed at construction control the description. showDesc decides whether
 * its text is written, and showDescView decides whether the view is visible at all. The image
 * falls back to a placeholder drawable while loading or on error.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.utils.ImageLoaderUtils;
import com.qx.student.utils.UrlUtils;
import com.qx.student.widget.RoundedImageView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;
import app.util.AppUtils;

public class ExamVideoAdapter extends BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder> {

    public boolean showDescView;
    public boolean showDesc;

    public ExamVideoAdapter(int layoutResId,
                            @Nullable List<ExamVideoProductBean> data,
                            boolean showDesc, boolean showDescView) {

        super(layoutResId, data);
        this.showDesc = showDesc;
        this.showDescView = showDescView;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ExamVideoProductBean item) {

        //标题
        TextView studyVideoTitleTv = helper.getView(R.id.study_video_tittle_tv);
        // Prepending "" makes a null title display as the text "null" instead of passing null to
        // setText.
        studyVideoTitleTv.setText("" + item.getTitle());

        //图片
        RoundedImageView studyVideoImageIv = helper.getView(R.id.study_video_image_iv);
        String imgUrl;
        // A value that is non-blank and passes UrlUtils.isUrl is used as it is. Any other value is
        // appended to a fixed host prefix, so a relative path like "img/a.png" becomes an absolute
        // address under that host.
        if (AppUtils.isNotBlank(item.getImgUrl()) && UrlUtils.isUrl(item.getImgUrl())) {
            imgUrl = item.getImgUrl();
        } else {
            imgUrl = "http://www.videohost.example/" + item.getImgUrl();
        }
        ImageLoaderUtils.display(getContext(), studyVideoImageIv, imgUrl, R.drawable.bg_exam_empty, R.drawable.bg_exam_empty);
        //View
        ImageView studyVideoTitleCheckTv = helper.getView(R.id.video_status_iv);
        // Items that are not usable show the not-free icon; usable items hide it with GONE, so it
        // takes no space.
        if (!item.isUse()) {
            studyVideoTitleCheckTv.setVisibility(View.VISIBLE);
            studyVideoTitleCheckTv.setImageResource(R.drawable.icon_vip_not_free);
        }else {
            studyVideoTitleCheckTv.setVisibility(View.GONE);
        }

        // showDesc controls only whether the text is written, and visibility is decided separately
        // below. The two flags therefore combine independently, for example a visible view whose
        // text is never set.
        if (showDesc) {
            helper.setText(R.id.base_driving_des_tv, "" + item.getDesc());

        }
        TextView descTv = helper.getView(R.id.base_driving_des_tv);
        if (showDescView) {
            descTv.setVisibility(View.VISIBLE);
        } else {
            descTv.setVisibility(View.GONE);
        }


    }
}
