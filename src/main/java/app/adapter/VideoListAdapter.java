/*
 * Binds a playlist of exam videos: the row whose adapter position equals selectedPosition shows a
 * playing marker and a highlighted title, and setSelectedPosition moves that marker by refreshing
 * the whole list. Each row also shows a cover loaded through ImageLoaderUtils, a duration and a
 * paid status icon.
 */
package app.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.utils.ImageLoaderUtils;
import com.qx.student.utils.NumberUtils;
import com.qx.student.utils.UrlUtils;
import com.qx.student.widget.RoundedImageView;

import java.util.List;

import app.util.AppUtils;

public class VideoListAdapter extends BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder> {


    public int selectedPosition = 0;

    public VideoListAdapter(int layoutResId, @androidx.annotation.Nullable List<ExamVideoProductBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@androidx.annotation.NonNull BaseViewHolder helper, ExamVideoProductBean item) {
        //正在播放的标志
        ImageView ivPlaying = helper.getView(R.id.video_playing_tv);
        //标题
        TextView tvTitle = helper.getView(R.id.study_video_tittle_tv);
        tvTitle.setText(item.getTitle() + "");

        // Visibility and colour are set in both branches, so recycled rows do not keep the playing
        // state.
        if (helper.getAdapterPosition() == selectedPosition) {
            ivPlaying.setVisibility(View.VISIBLE);
            tvTitle.setTextColor(Color.parseColor("#F54040"));
        } else {
            ivPlaying.setVisibility(View.GONE);
            tvTitle.setTextColor(Color.parseColor("#4D4D4D"));
        }

        //视频封面图
        RoundedImageView imageView = helper.getView(R.id.study_video_image_iv);
        String imageUrl;
        // Non-blank values that UrlUtils accepts as URLs are used directly; anything else is
        // appended to the fixed media host.
        if (AppUtils.isNotBlank(item.getImgUrl()) && UrlUtils.isUrl(item.getImgUrl())) {
            imageUrl = item.getImgUrl();
        } else {
            imageUrl = "http://www.media.example/" + item.getImgUrl();
        }
        ImageLoaderUtils.display(getContext(), imageView, imageUrl, R.drawable.bg_exam_empty, R.drawable.bg_exam_empty);

        //时长
        TextView tvTime = helper.getView(R.id.video_time_tv);

        String periodTime;
        // Zero hours gives minutes:seconds; any other hour count gives hours:minutes:seconds, each
        // part formatted by formatTimeNumber.
        if (item.getPeriodH() == 0) {
            periodTime = NumberUtils.formatTimeNumber(item.getPeriodM()) + ":" + NumberUtils.formatTimeNumber(item.getPeriodS());
        } else {
            periodTime = NumberUtils.formatTimeNumber(item.getPeriodH()) + ":" +
                    NumberUtils.formatTimeNumber(item.getPeriodM()) + ":" +
                    NumberUtils.formatTimeNumber(item.getPeriodS());
        }
        tvTime.setText(periodTime);

        ImageView ivPaid = helper.getView(R.id.video_status_iv);
        // Visibility is reset first, then every branch below sets it again explicitly.
        ivPaid.setVisibility(View.VISIBLE);
        // Only paid items that are not yet usable show the not-free icon; paid and usable items
        // set the free icon but hide the view, and unpaid items hide it too.
        if (item.isPaid()) {
            if (item.isUse()) {
                ivPaid.setImageResource(R.drawable.icon_vip_free);
                ivPaid.setVisibility(View.GONE);
            } else {
                ivPaid.setVisibility(View.VISIBLE);
                ivPaid.setImageResource(R.drawable.icon_vip_not_free);
            }
        } else {
            ivPaid.setVisibility(View.GONE);
        }


    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
