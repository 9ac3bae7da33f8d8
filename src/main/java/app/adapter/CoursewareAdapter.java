/*
 * Lists courseware rows, highlighting the selected one and showing a thumbnail, title and duration
 * for each. setSelectedPosition stores the index and rebinds every row, and convert compares each
 * row's adapter position with it to pick the playing icon and title colour. Thumbnail paths that
 * are not full URLs get a fixed media host prefixed before loading.
 */
package app.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.CoursewaresBean;
import com.qx.student.utils.ImageLoaderUtils;
import com.qx.student.utils.NumberUtils;
import com.qx.student.utils.UrlUtils;
import com.qx.student.widget.RoundedImageView;
import app.util.AppUtils;

import java.util.List;

public class CoursewareAdapter extends BaseQuickAdapter<CoursewaresBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is highlighted until another index is set.
     */
    public int selectedPosition = 0;

    public void setSelectedPosition(int selectPosition) {
        selectedPosition = selectPosition;
        // A full rebind is needed because both the old and the new selected rows must change
        // colour and icon.
        notifyDataSetChanged();
    }


    public CoursewareAdapter(int layoutResId, @androidx.annotation.Nullable List<CoursewaresBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@androidx.annotation.NonNull BaseViewHolder helper, CoursewaresBean item) {
        ImageView ivVideoStatus = helper.getView(R.id.video_playing_tv);
        // 显示标题
        TextView tvVideoTitle = helper.getView(R.id.study_video_tittle_tv);
        // The empty-string prefix turns a null name into the text "null" instead of throwing.
        tvVideoTitle.setText("" + item.getCoursewareName());
        if (helper.getAdapterPosition() == selectedPosition) {
            ivVideoStatus.setVisibility(View.VISIBLE);
            tvVideoTitle.setTextColor(Color.parseColor("#F54040"));
        } else {
            ivVideoStatus.setVisibility(View.GONE);
            tvVideoTitle.setTextColor(Color.parseColor("#4D4D4D"));
        }

        RoundedImageView ivVideSmallImage = helper.getView(R.id.study_video_image_iv);
        String miniImgUrl = item.getCoursewareFilePath();
        // A path is used unchanged only when it is non-blank and parses as a URL; otherwise the
        // host prefix is added, so a null path becomes the host followed by "null".
        if (AppUtils.isNotBlank(miniImgUrl) && UrlUtils.isUrl(item.getCoursewareFilePath())) {
            miniImgUrl = item.getCoursewareFilePath();
        } else {
            miniImgUrl = "http://www.media-host.example/" + item.getCoursewareFilePath();
        }
        ImageLoaderUtils.display(getContext(), ivVideSmallImage, miniImgUrl, R.drawable.bg_exam_empty, R.drawable.bg_exam_empty);

        String time = "";
        TextView tvVideoTime = helper.getView(R.id.video_time_tv);
        // With zero hours the duration is shown as minutes:seconds; otherwise as
        // hours:minutes:seconds, each piece formatted by formatTimeNumber and joined by colons.
        if (item.getCoursewarePeriodH() == 0) {
            time += NumberUtils.formatTimeNumber(item.getCoursewarePeriodM());
            time += ":";
            time += NumberUtils.formatTimeNumber(item.getCoursewarePeriodS());
        } else {
            time += NumberUtils.formatTimeNumber(item.getCoursewarePeriodH());
            time += ":";
            time += NumberUtils.formatTimeNumber(item.getCoursewarePeriodM());
            time += ":";
            time += NumberUtils.formatTimeNumber(item.getCoursewarePeriodS());
        }

        tvVideoTime.setText(time);

        // 播放状态
        helper.getView(R.id.video_status_iv).setVisibility(View.GONE);

    }
}
