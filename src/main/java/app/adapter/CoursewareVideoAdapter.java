/*
 * Binds courseware video entries to list rows: title, cover image, a play icon shown only for
 * items flagged vertical, and a duration built from hour, minute and second fields. The status
 * icon is hidden on every bind. Cover URLs follow the same rule as the other courseware adapters:
 * full URLs pass through, other paths get the media host root as a prefix.
 */
package app.adapter;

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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import app.util.AppUtils;

public class CoursewareVideoAdapter extends BaseQuickAdapter<CoursewaresBean, BaseViewHolder> {


    public CoursewareVideoAdapter(int layoutResId, @Nullable List<CoursewaresBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, CoursewaresBean item) {
        ImageView playIv = helper.getView(R.id.video_playing_tv);

        // Visibility is set in both branches so a recycled row does not keep the icon from an
        // earlier item.
        if(item.isVertical()) {
            playIv.setVisibility(View.VISIBLE);
        } else {
            playIv.setVisibility(View.GONE);
        }

        // Appending "" turns the name into a String before it is set.
        helper.setText(R.id.study_video_tittle_tv, item.getCoursewareName()+"");
        RoundedImageView imageView = helper.getView(R.id.study_video_image_iv);
        String imgUrl;
        if (AppUtils.isNotBlank(item.getCoursewareFilePath()) && UrlUtils.isUrl(item.getCoursewareFilePath())) {
            imgUrl = item.getCoursewareFilePath();
        } else {
            // relative paths are resolved against the image server root
            imgUrl = "http://www.media-host.example/" + item.getCoursewareFilePath();
        }
        ImageLoaderUtils.display(getContext(), imageView, imgUrl, R.drawable.bg_exam_empty,R.drawable.bg_exam_empty);
        TextView videoTimeTv = helper.getView(R.id.video_time_tv);
        // Zero hours drops the hour field: 0 h, 5 m, 7 s gives two fields joined by one colon,
        // while 1 h adds a leading hour field and a second colon.
        if (item.getCoursewarePeriodH() == 0) {
            videoTimeTv.setText(NumberUtils.formatTimeNumber(item.getCoursewarePeriodM()) + ":" + NumberUtils.formatTimeNumber(item.getCoursewarePeriodS()));
        } else {
            videoTimeTv.setText(NumberUtils.formatTimeNumber(item.getCoursewarePeriodH()) + ":"
                    + NumberUtils.formatTimeNumber(item.getCoursewarePeriodM()) + ":"
                    + NumberUtils.formatTimeNumber(item.getCoursewarePeriodS()));
        }

        ImageView videoStatusIv = helper.getView(R.id.video_status_iv);
        // Hidden on every bind, whatever the item holds.
        videoStatusIv.setVisibility(View.GONE);

    }
}
