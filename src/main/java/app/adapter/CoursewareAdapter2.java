/*
 * Binds courseware entries into list rows. Each row gets the name, a cover image loaded from a
 * full or server-relative path, and a duration string. The status icon is always hidden. The
 * description line is shown or hidden for every row by the showDescription flag set at
 * construction.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.CoursewaresBean;
import com.qx.student.utils.UrlUtils;

import java.util.List;

import app.util.AppUtils;

public class CoursewareAdapter2 extends BaseQuickAdapter<CoursewaresBean, BaseViewHolder> {
    public boolean showStatus;
    /**
     * Read on every bind, so changing it only affects rows bound afterwards unless the adapter is
     * refreshed.
     */
    public boolean showDescription;

    public CoursewareAdapter2(int layoutResId, @Nullable List<CoursewaresBean> data, boolean showStatus,boolean showDescription) {
        super(layoutResId, data);
        this.showStatus = showStatus;
        this.showDescription = showDescription;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CoursewaresBean item) {
        helper.setText(R.id.study_video_tittle_tv,item.getCoursewareName()+"");
        com.qx.student.widget.RoundedImageView study_video_image_iv = helper.getView(R.id.study_video_image_iv);
        String imgUrl;
        // A path that is non-blank and recognised as a URL is used as is; anything else, including
        // a blank path, is appended to the fixed server base address.
        if (AppUtils.isNotBlank(item.getCoursewareFilePath()) && UrlUtils.isUrl(item.getCoursewareFilePath())){
             imgUrl = item.getCoursewareFilePath();
        }else {
            imgUrl = "http://www.drivingschool.example/" + item.getCoursewareFilePath();
        }
        com.qx.student.utils.ImageLoaderUtils.display(getContext(), study_video_image_iv, imgUrl, R.drawable.bg_exam_empty, R.drawable.bg_exam_empty);
        TextView video_time_tv = helper.getView(R.id.video_time_tv);
        String time = "";

        // Hours are left out when zero, giving minutes:seconds; otherwise the text is
        // hours:minutes:seconds. For example H=1, M=5, S=7 joins the formatted 1, 5 and 7 with
        // colons, each part passing through formatTimeNumber.
        if(item.getCoursewarePeriodH() == 0){
            time = com.qx.student.utils.NumberUtils.formatTimeNumber(item.getCoursewarePeriodM()) + ":" + com.qx.student.utils.NumberUtils.formatTimeNumber(item.getCoursewarePeriodS());
        }else{
            time = com.qx.student.utils.NumberUtils.formatTimeNumber(item.getCoursewarePeriodH()) + ":" + com.qx.student.utils.NumberUtils.formatTimeNumber(item.getCoursewarePeriodM()) + ":" + com.qx.student.utils.NumberUtils.formatTimeNumber(item.getCoursewarePeriodS());
        }
        video_time_tv.setText(time);
            // 隐藏状态图标
            ImageView statusView = helper.getView(R.id.video_status_iv);
            statusView.setVisibility(View.GONE);

        TextView base_driving_des_tv = helper.getView(R.id.base_driving_des_tv);
        if (showDescription){
            base_driving_des_tv.setVisibility(View.VISIBLE);
        }else {
            base_driving_des_tv.setVisibility(View.GONE);
        }

    }

}
