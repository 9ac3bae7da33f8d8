/*
 * Binds exam video products into list rows, each showing a title, a cover image, a locked-content
 * badge and an optional description. Two flags set at construction decide whether the description
 * text is filled and whether its view is shown. They are independent, so with showDescView true
 * and showDesc false the view stays visible with whatever text the layout or a recycled row left
 * in it.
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
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.utils.ImageLoaderUtils;
import com.qx.student.utils.UrlUtils;
import com.qx.student.widget.RoundedImageView;

import java.util.List;

import app.util.AppUtils;

public class ExamVideoProductAdapter extends BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder> {
 public    boolean showDesc;
 public  boolean showDescView;
    public ExamVideoProductAdapter(int layoutResId, @Nullable List<ExamVideoProductBean> data, boolean showDesc,  boolean showDescView) {
        super(layoutResId, data);
        this.showDesc=showDesc;
        this.showDescView=showDescView;
    }




    @Override
    public void convert(@NonNull BaseViewHolder holder, ExamVideoProductBean bean) {

        TextView textView1 = (TextView) holder.getView(R.id.study_video_tittle_tv);
        textView1.setText(""+bean.getTitle());
        RoundedImageView imgView = holder.getView(R.id.study_video_image_iv);
        String imagePath = bean.getImgUrl();

        // Paths that are empty or are not a full URL are treated as relative and prefixed with the
        // fixed file host. Full URLs are used unchanged.
        if (AppUtils.isNotEmpty(imagePath) && UrlUtils.isUrl(imagePath)) {

        } else {
            imagePath = "http://www.files.example/" + bean.getImgUrl();
        }
        ImageLoaderUtils.display(getContext(), imgView,
                imagePath, R.drawable.bg_exam_empty,
                R.drawable.bg_exam_empty);
        ImageView statusView = holder.getView(R.id.video_status_iv);
        // When isUse() is false the badge shows the VIP icon. Otherwise it is hidden, which also
        // clears a badge left visible by a recycled row.
        if (bean.isUse()) {
            statusView.setVisibility(View.GONE);
        } else {

            statusView.setVisibility(View.VISIBLE);
            statusView.setImageResource(R.drawable.icon_vip_not_free);
        }
        if(showDesc){
            holder.setText(R.id.base_driving_des_tv,""+bean.getDesc());
        }

      TextView desc_tv=  (TextView) holder.getView(R.id.base_driving_des_tv);
       if(showDescView){
           desc_tv.setVisibility(View.VISIBLE);
       }else {
           desc_tv.setVisibility(View.GONE);
       }

    }
}
