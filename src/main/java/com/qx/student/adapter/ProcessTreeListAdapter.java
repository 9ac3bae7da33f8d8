/*
 * Fills each row of a list with an entry's text and its button label, taken from the item's two
 * getters.
 */
package com.qx.student.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.ProcessTreeBean;

import java.util.ArrayList;

public class ProcessTreeListAdapter extends BaseQuickAdapter<ProcessTreeBean.TreeAppDTO, BaseViewHolder> {

    public ProcessTreeListAdapter(int layoutResId, @Nullable ArrayList<ProcessTreeBean.TreeAppDTO> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ProcessTreeBean.TreeAppDTO item) {
        TextView title = helper.getView(R.id.tv_process_tree_list);
        TextView bt = helper.getView(R.id.tv_process_tree_list_bt);
        // A null value leaves the view's current text in place rather than clearing it. The title
        // check below works the same way.
        if (item.getItemButton() != null) {
            bt.setText(item.getItemButton());
        }
        if (item.getItemText() != null) {
            title.setText(item.getItemText());
        }
    }
}
