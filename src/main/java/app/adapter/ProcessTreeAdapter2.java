/*
 * Binds process tree entries to rows with a title text and a bottom button label. It reads only
 * the item text and button text, and takes an ArrayList as its initial data.
 */
package app.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.ProcessTreeBean;

import java.util.ArrayList;

public class ProcessTreeAdapter2 extends BaseQuickAdapter<ProcessTreeBean.TreeAppDTO, BaseViewHolder> {

    public ProcessTreeAdapter2(int layoutResId, @androidx.annotation.Nullable ArrayList<ProcessTreeBean.TreeAppDTO> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@androidx.annotation.NonNull BaseViewHolder helper, ProcessTreeBean.TreeAppDTO item) {
        TextView tvTreeListTittle = helper.getView(R.id.tv_process_tree_list);
        TextView tvTreeListBottom = helper.getView(R.id.tv_process_tree_list_bt);

        // Each text is written only when the item value is non-null, so a null keeps the view's
        // current text.
        if (item.getItemButton() != null) {
            tvTreeListBottom.setText(item.getItemButton());
        }

        if (item.getItemText() != null) {
            tvTreeListTittle.setText(item.getItemText());
        }

    }
}
