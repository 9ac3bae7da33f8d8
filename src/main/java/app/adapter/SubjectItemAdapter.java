/*
 * Fills exam subject rows with a title and an icon chosen from the item's type field.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.SubjectItemBean;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 考试知识
 */
public class SubjectItemAdapter extends BaseQuickAdapter<SubjectItemBean, BaseViewHolder> {

    public SubjectItemAdapter(int layoutResId, @Nullable List<SubjectItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SubjectItemBean item) {
        // Title and type are read straight from the item's fields rather than through getters.
        helper.setText(R.id.item_exam_subject_title, item.title);
        ImageView imageView = helper.getView(R.id.item_exam_subject_icon);
        // Types 0, 1 and 2 each map to one icon. Any other type sets no image, so a recycled view
        // keeps the icon from the row it showed before.
        if (item.type == 0) {
            imageView.setImageResource(R.drawable.icon_subject_des);
        } else if (item.type == 1) {
            imageView.setImageResource(R.drawable.icon_exam_process);
        }else if (item.type==2){
            imageView.setImageResource(R.drawable.icon_exam_tips);
        }
    }
}
