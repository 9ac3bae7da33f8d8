/*
 * Binds a list of bank entries into rows, and each row shows a name and a selection icon;
 * selectedPosition tracks the one selected row. Clicking a row stores that row's position and
 * redraws every row, so only that row's icon is selected. It then tells the registered listener,
 * if there is one, which position was chosen.
 */
package com.qx.student.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.AvailableBankListBean;
import com.rendatro.ui.component.CircleImageView;
import com.qx.student.R;

import java.util.List;

public class OpenAccountChannelAdapter extends BaseQuickAdapter<AvailableBankListBean, BaseViewHolder> {

    /**
     * This starts at 0, so the first row shows as selected before any click. Callers may also set
     * it directly before a redraw.
     */
    public int selectedPosition;

    public OpenAccountChannelAdapter(int layoutResId, @Nullable List<AvailableBankListBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AvailableBankListBean item) {
        final int position = helper.getLayoutPosition();//获取当前位置
        CircleImageView cV = helper.getView(R.id.iv_channel_bank);
        helper.setText(R.id.tv_select_bank_name, item.acctBankName);
        ImageView ivSele = helper.getView(R.id.iv_select_bank_icon);
        ivSele.setSelected(selectedPosition == position);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;//记录选中的位置
                // The full redraw is needed so the previously selected row clears its icon, not
                // only the newly clicked one.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemSelected(v, selectedPosition);
                }
            }
        });
    }

    public OnItemSelectedListener listener;

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View view, int position);
    }
}
