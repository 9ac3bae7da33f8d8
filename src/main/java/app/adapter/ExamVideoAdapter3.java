/*
 * Binds video products into rows with a title, a cover image, a VIP badge and a line giving the
 * number of routes. The cover address follows a full-or-relative rule. The badge depends on the
 * item's paid and use flags.
 */
package app.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.utils.SpanUtils;
import com.qx.student.utils.UrlUtils;

import java.util.List;

import app.util.AppUtils;

// 视频列表
public class ExamVideoAdapter3 extends BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder> {

    public ExamVideoAdapter3(int layoutResId, @Nullable List<ExamVideoProductBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ExamVideoProductBean item) {
        helper.setText(R.id.study_video_tittle_tv,item.getTitle()+"");
        com.qx.student.widget.RoundedImageView study_video_image_iv = helper.getView(R.id.study_video_image_iv);
        String imgUrl;
        // Full URLs pass through unchanged; blank or relative image paths are appended to the
        // fixed server base address.
        if (AppUtils.isNotBlank(item.getImgUrl()) && UrlUtils.isUrl(item.getImgUrl())){
             imgUrl = item.getImgUrl();
        }else {
            imgUrl = "http://www.drivingschool.example/" + item.getImgUrl();
        }
        com.qx.student.utils.ImageLoaderUtils.display(getContext(), study_video_image_iv, imgUrl, R.drawable.bg_exam_empty, R.drawable.bg_exam_empty);


        // 设置状态图标（免费/VIP）
        ImageView statusView = helper.getView(R.id.video_status_iv);
        // The badge shows only for paid items whose isUse is false; paid-and-usable items and free
        // items hide it.
        if(item.isPaid()){
            if (item.isUse()){
                statusView.setImageResource(R.drawable.icon_vip_free);
                statusView.setVisibility(View.GONE);
            }else {
                statusView.setVisibility(View.VISIBLE);
                statusView.setImageResource(R.drawable.icon_vip_not_free);

            }
        }else{

            statusView.setVisibility(View.GONE);
        }

        TextView base_driving_des_tv = helper.getView(R.id.base_driving_des_tv);
        // A transparent highlight colour keeps the spanned text from drawing a coloured background
        // when it is highlighted.
        base_driving_des_tv.setHighlightColor(Color.TRANSPARENT);
            // Builds the line from three appended parts with the count in the middle, and sets a
            // red foreground colour right after appending the count.
            base_driving_des_tv.setText(new SpanUtils()
                    .append("共 ")
                    .append(""+item.getCoursewareCount())

                    .setForegroundColor(Color.parseColor("#F54040"))
                    .append(" 条路线")
                    .create());


    }
}
