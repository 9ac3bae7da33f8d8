/*
 * Binds SKUs to selectable payment cards with name, optional sales label and sell price. The card
 * whose adapter position equals selectedPosition gets the container's selected state and white
 * text; all others get the default state with a dark title and red price. setSelectedPosition
 * stores the new index and refreshes the whole list.
 */
package app.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.ExamVideoSkuBean;
import com.qx.student.R;
import com.qx.student.utils.NumberUtils;

import java.util.List;

import app.util.AppUtils;

public class SkuAdapter2 extends BaseQuickAdapter<ExamVideoSkuBean, BaseViewHolder> {

    public int selectedPosition;

    public SkuAdapter2(int layoutResId, @androidx.annotation.Nullable List<ExamVideoSkuBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@androidx.annotation.NonNull BaseViewHolder helper, ExamVideoSkuBean item) {
        TextView tvTitle = helper.getView(R.id.tv_exam_product_pay_item);
        tvTitle.setText(item.getSkuName());
        TextView tvPay = helper.getView(R.id.tv_exam_product_pay_price_item);
        // This view is only recoloured below; its text is not set in this adapter.
        TextView tvOriginal = helper.getView(R.id.tv_exam_product_pay_item_desc);
        //标签
        TextView tvLabel = helper.getView(R.id.tv_exam_product_label_item);
        // The label shows only when isNotBlank accepts it and is hidden otherwise, so recycled
        // rows do not keep an old label.
        if (AppUtils.isNotBlank(item.getSalesLabel())) {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(item.getSalesLabel());
        } else {
            tvLabel.setVisibility(View.GONE);
        }


        ConstraintLayout container = helper.getView(R.id.cl_product_pay_item);
        // The price comes straight from formatFloatNumber with no discount applied.
        tvPay.setText(NumberUtils.formatFloatNumber(item.getSellPrice()));
        //选中状态
        if (helper.getAdapterPosition() == selectedPosition) {
            // selectedPosition starts at 0, so the first card is selected until changed;
            // setSelected toggles the container's selected drawable state.
            container.setSelected(true);
            tvOriginal.setTextColor(Color.parseColor("#FFFFFF"));
            tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
            tvPay.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            container.setSelected(false);
            tvTitle.setTextColor(Color.parseColor("#333333"));
            tvOriginal.setTextColor(Color.parseColor("#F54040"));
            tvPay.setTextColor(Color.parseColor("#F54040"));

        }

    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

}
