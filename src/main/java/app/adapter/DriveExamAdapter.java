/*
 * Binds exam information items to rows with a title, a short publish date, a rounded cover image
 * and a play icon.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.DriveExamInfoBean;

import app.util.DateUtil;

public class DriveExamAdapter extends BaseQuickAdapter<DriveExamInfoBean, BaseViewHolder> {

    public int selectedPosition = 0;

    public DriveExamAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(@androidx.annotation.NonNull BaseViewHolder helper, DriveExamInfoBean item) {

        ImageView ivCover = helper.getView(R.id.img_v);
        TextView tvTitle = helper.getView(com.beizi.ad.R.id.tv_desc);
        TextView tvTime = helper.getView(R.id.tv_time);
        ImageView ivPlay = helper.getView(R.id.img_video);


        // A null title becomes an empty string, so every bind writes the title view.
        tvTitle.setText(item.getTitle() == null ? "" : item.getTitle());
        tvTime.setText(formatPublishDate(item.getPublishTime()));
        // The cover uses the info background as placeholder and error image, caches the
        // transformed resource on disk, and rounds corners by 5 pixels.
        Glide.with(getContext()).load(item.getCover()).placeholder(R.drawable.info_bg).error(R.drawable.info_bg)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(5))).into(ivCover);
        // Type 0 hides the play icon; every other type shows it.
        ivPlay.setVisibility(item.getType() == 0 ? View.GONE : View.VISIBLE);

    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Returns today's date from DateUtil when the time is null or empty; otherwise returns the
     * part before the first space.
     */
    public String formatPublishDate(String publishTime) {
        String date = publishTime;
        if (date == null || "".equals(date)) {
            return DateUtil.getToday();
        }
        // A value with a date part, a space and a clock part keeps only the date part; a value
        // with no space comes back whole.
        try {
            // 格式化日期
            date = publishTime.split(" ")[0];
        } catch (Exception e) {
        }
        return date;
    }

}
