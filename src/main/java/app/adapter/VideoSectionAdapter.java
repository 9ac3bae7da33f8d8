/*
 * Binds a sectioned course list in which header entries carry a String title and normal entries
 * carry a CourseListItem in the same object slot. The library routes headers to convertHeader and
 * other entries to convert, so each cast depends on that routing. Normal rows show the course
 * name, a thumbnail, a price or a free label, and a subtitle.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.BootApp;
import com.qx.student.R;
import com.qx.student.bean.CourseListItem;
import com.qx.student.bean.VideoGroupSection;
import com.qx.student.utils.GlideApp;
import com.qx.student.widget.RoundedImageView;
import app.util.AppUtils;

import java.util.List;

public class VideoSectionAdapter extends BaseSectionQuickAdapter<VideoGroupSection, BaseViewHolder> {

    public VideoSectionAdapter(int layoutResId, int sectionHeadResId, @androidx.annotation.Nullable List<VideoGroupSection> data) {
        // The base constructor takes the header layout, and the row layout is registered
        // separately through setNormalLayout.
        super(sectionHeadResId, data);
        setNormalLayout(layoutResId);
    }

    @Override
    public void convert(@androidx.annotation.NonNull BaseViewHolder helper, VideoGroupSection item) {
        // Throws ClassCastException if a non-header section holds anything other than a
        // CourseListItem.
        CourseListItem courseItem = (CourseListItem) item.getObject();
        TextView studyVideoTitle = helper.getView(R.id.study_video_tittle_tv);
        studyVideoTitle.setText(AppUtils.nullToEmpty(courseItem.getAppFunctionName()));
        RoundedImageView ivVideImage = helper.getView(R.id.video_image_iv);
        // 缩略图
        String miniImgUrl = courseItem.getMiniImgUrl();
        // Loading with the application context ties the request to the app's lifecycle instead of
        // this row's view.
        GlideApp.with(BootApp.getAppContext())
                .load(miniImgUrl)
                .placeholder(R.drawable.bg_exam_empty)
                .into(ivVideImage);

        // 显示价格
        TextView tvRmbPrefix = helper.getView(R.id.tv_rmb_prefix);
        TextView tvPrice = helper.getView(R.id.price_tv);
        TextView tvFreeNow = helper.getView(R.id.free_now_tv);
        if (courseItem.isFree()) {
            tvFreeNow.setVisibility(View.VISIBLE);
            tvFreeNow.setText("限时免费");
            tvRmbPrefix.setVisibility(View.GONE);
            tvPrice.setVisibility(View.GONE);
        } else {
            tvFreeNow.setVisibility(View.GONE);
            tvRmbPrefix.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.VISIBLE);
        }
        // The price text is set even for free courses; the free branch only hides it.
        tvPrice.setText(String.format("%s", courseItem.getPrice()));
        // 描述
        helper.setText(R.id.base_driving_des_tv, AppUtils.nullToEmpty(courseItem.getSubTitle()));
    }

    @Override
    public void convertHeader(@androidx.annotation.NonNull BaseViewHolder helper, @androidx.annotation.NonNull VideoGroupSection item) {
        helper.setText(R.id.header, (String) item.getObject());
    }
}
