/*
 * Shows subject rows with a title and an icon chosen by the item's numeric type. Types 0, 1 and 2
 * each map to one icon; any other type leaves the image unchanged, so a recycled row keeps its
 * previous icon.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.SubjectItemBean;

import java.util.List;

public class SubjectAdapter extends BaseQuickAdapter<SubjectItemBean, BaseViewHolder> {

    public SubjectAdapter(int layoutResId, @androidx.annotation.Nullable List<SubjectItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@androidx.annotation.NonNull BaseViewHolder holder, SubjectItemBean item) {
        holder.setText(R.id.item_exam_subject_title, item.title);
        ImageView imageView = holder.getView(R.id.item_exam_subject_icon);
        int type = item.type;
        if (type == 0) {
            imageView.setImageResource(R.drawable.icon_subject_des);
        } else if (type == 1) {
            imageView.setImageResource(R.drawable.icon_exam_process);
        } else if (type == 2) {
            imageView.setImageResource(R.drawable.icon_exam_tips);
        }
    }

}
