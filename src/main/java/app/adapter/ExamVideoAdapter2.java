/*
 * Binds exam video products to rows with a title, a cover image, a duration string and a paid
 * badge. Cover values that are blank or not recognised as URLs are appended to a fixed media host
 * before loading. The duration drops the hour part when it is zero, and the badge depends on the
 * paid and use flags.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.utils.GlideApp;
import com.qx.student.utils.NumberUtils;
import com.qx.student.utils.UrlUtils;
import com.qx.student.widget.RoundedImageView;

import java.util.List;

import app.util.AppUtils;

public class ExamVideoAdapter2 extends BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder> {

    public boolean showPaidBadge;
    public boolean showDuration;

    public ExamVideoAdapter2(int layoutResId, @androidx.annotation.Nullable List<ExamVideoProductBean> data, boolean showPaidBadge, boolean showDuration) {
        super(layoutResId, data);
        this.showPaidBadge = showPaidBadge;
        this.showDuration = showDuration;
    }

    @Override
    public void convert(@androidx.annotation.NonNull BaseViewHolder helper, ExamVideoProductBean item) {
        //标题
        helper.setText(R.id.study_video_tittle_tv, item.getTitle() + "");

        //视频封面图
        RoundedImageView imageView = helper.getView(R.id.study_video_image_iv);
        String imageUrl;
        // Only a non-blank value that UrlUtils accepts as a URL is used as is; anything else is
        // treated as a path under the media host.
        if (AppUtils.isNotBlank(item.getImgUrl()) && UrlUtils.isUrl(item.getImgUrl())) {
            imageUrl = item.getImgUrl();
        } else {
            imageUrl = "http://www.media.example/" + item.getImgUrl();
        }
        // Loads with center crop, disk caching of the source data, and the empty-exam background
        // as placeholder and error image.
        GlideApp.with(getContext())
                .load(imageUrl)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.bg_exam_empty)
                .error(R.drawable.bg_exam_empty)
                .into(imageView);

        //时长
        TextView tvTime = helper.getView(R.id.video_time_tv);
        String periodTime;
        // Hours are left out when zero: 0 h 5 m 7 s shows minutes then seconds, while 1 h 5 m 7 s
        // adds the hour in front; each part goes through formatTimeNumber.
        if (item.getPeriodH() == 0) {
            periodTime = NumberUtils.formatTimeNumber(item.getPeriodM()) + ":" + NumberUtils.formatTimeNumber(item.getPeriodS());
        } else {
            periodTime = NumberUtils.formatTimeNumber(item.getPeriodH()) + ":" +
                    NumberUtils.formatTimeNumber(item.getPeriodM()) + ":" +
                    NumberUtils.formatTimeNumber(item.getPeriodS());
        }
        tvTime.setText(periodTime);
        ImageView ivPaid = helper.getView(R.id.video_status_iv);
        // Unpaid products hide the badge; paid ones show it, with the paid icon when isUse is true
        // and the un-pay icon otherwise.
        if (!item.isPaid()) {
            ivPaid.setVisibility(View.GONE);
        } else {
            ivPaid.setVisibility(View.VISIBLE);
            if (item.isUse()) {
                ivPaid.setImageResource(R.drawable.ic_subject_one_paid);
            } else {
                ivPaid.setImageResource(R.drawable.ic_subject_one_un_pay);
            }
        }
    }
}
