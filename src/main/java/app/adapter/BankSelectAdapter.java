/*
 * Binds available bank entries to rows showing the bank name and a selection icon, and tracks one
 * selected row. Tapping a row stores its position, redraws every row so only that one shows the
 * selected icon, then reports the tap to the optional listener.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.AvailableBankListBean;
import com.rendatro.ui.component.CircleImageView;
import com.qx.student.R;

import java.util.List;

/**
 * 选择
 */
public class BankSelectAdapter extends BaseQuickAdapter<AvailableBankListBean, BaseViewHolder> {
    /**
     * 选中的position
     */
    public int selectedPosition;
    public OnItemSelectedListener listener;

    public BankSelectAdapter(int layoutResId, @androidx.annotation.Nullable List<AvailableBankListBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@androidx.annotation.NonNull BaseViewHolder helper, AvailableBankListBean item) {
        // The bound position is captured here and used by the click listener below;
        // selectedPosition is an int field that starts at 0, so the first row shows as selected
        // before any tap.
        final int position = helper.getLayoutPosition();
        CircleImageView iv = helper.getView(R.id.iv_channel_bank);
        helper.setText(R.id.tv_select_bank_name, item.acctBankName);

        // 设置选中状态的 Icon
        ImageView ivSelect = helper.getView(R.id.iv_select_bank_icon);
        // 设置选中效果
        ivSelect.setSelected(selectedPosition == position);

        // 设置点击事件
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A full refresh is needed because the previously selected row is not tracked
                // separately and must rebind to drop its icon.
                selectedPosition = position;
                notifyDataSetChanged();
                // The listener is optional; with none set, the selection still changes.
                if (listener != null) {
                    listener.onItemSelected(view, position);
                }
            }
        });
    }
    public void setOnItemSelectedListener(OnItemSelectedListener listener){
        this.listener = listener;
    }

    public interface OnItemSelectedListener{
        /**
         * 选中的view
         */
        void onItemSelected(View view, int position);
    }
}
