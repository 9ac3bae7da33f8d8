/*
 * Binds information products to rows of cover image, title and description text. The cover URL
 * follows the same rule as the other product adapters: a non-blank full URL passes through and any
 * other path is prefixed with the media host root.
 */
package app.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.utils.ImageLoaderUtils;
import com.qx.student.utils.UrlUtils;
import com.qx.student.widget.RoundedImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

public class InformationAdapter extends BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder> {

    /**
     * Stored from the constructor; binding itself uses the base adapter's getContext().
     */
    public Context context;
    public List<String> labels;


    public InformationAdapter(Context context, int layoutResId, @Nullable List<ExamVideoProductBean> data) {
        super(layoutResId, data);
        this.context = context;
        // Starts as an empty list on every new adapter.
        labels = new ArrayList<>();
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ExamVideoProductBean item) {
        RoundedImageView imageView = helper.getView(R.id.information_img);
        String imgUrl;
        if (AppUtils.isNotBlank(item.getImgUrl()) && UrlUtils.isUrl(item.getImgUrl())) {
            imgUrl = item.getImgUrl();
        } else {
            // relative paths are resolved against the image server root
            imgUrl = "http://www.media-host.example/" + item.getImgUrl();
        }
        // The empty-exam drawable is both placeholder and error image.
        ImageLoaderUtils.display(getContext(), imageView, imgUrl, R.drawable.bg_exam_empty,R.drawable.bg_exam_empty);

        helper.setText(R.id.information_name,item.getTitle());
        // A null desc leaves the address view empty.
        if(item.getDesc()!=null) {
            helper.setText(R.id.information_address,item.getDesc());
        } else {
            helper.setText(R.id.information_address,"");
        }
    }



}
