/*
 * Shows purchasable product options with a sale label, an optional struck-through original price,
 * and a styled current price, highlighting the row at selectedPosition. convert first stores the
 * row's original-price view in tvOld, because showRealPrice toggles that view when a discount
 * applies. The computed price is split at its decimal point into the shared integerPart and
 * floatPart fields, which are then joined with size spans into the price text.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.ExamVideoSkuBean;
import com.qx.student.R;
import com.qx.student.utils.NumberUtils;
import com.qx.student.utils.SpanUtils;
import app.util.AppUtils;

import java.util.List;

public class SkuAdapter extends BaseQuickAdapter<ExamVideoSkuBean, BaseViewHolder> {

    /**
     * Shared across binds, so if a formatted price has no dot these keep the previous row's
     * values.
     */
    public String integerPart = "";
    public String floatPart = "";

    public int selectedPosition;

    /**
     * Rebinds every row so the old and new selected rows both redraw.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public SkuAdapter(int layoutResId, @androidx.annotation.Nullable List<ExamVideoSkuBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@androidx.annotation.NonNull BaseViewHolder holder, ExamVideoSkuBean item) {
        String intPartEnd = "";
        TextView tvExamName = holder.getView(R.id.tv_exam_product_pay_item);
        tvExamName.setText(item.getSkuName());
        TextView tvSaleAmount = (TextView) holder.getView(R.id.tv_exam_product_pay_price_item);
        TextView tvSaleLabel = (TextView) holder.getView(R.id.tv_exam_product_label_item);
        // Must be set before showRealPrice runs, since that method changes this view's visibility.
        tvOld = (TextView) holder.getView(R.id.tv_new_exam_product_pay_original);

        // This suffix is appended to every price, whatever the option.
        intPartEnd = "/210天";

        if (AppUtils.isNotBlank(item.getSalesLabel())) {
            tvSaleLabel.setVisibility(View.VISIBLE);
            tvSaleLabel.setText(item.getSalesLabel());
        } else {
            tvSaleLabel.setVisibility(View.GONE);
        }

        ConstraintLayout clItem = (ConstraintLayout) holder.getView(R.id.cl_product_pay_item);
        // 划线价
        tvOld.setText("原价￥" + NumberUtils.formatFloatNumber(item.getSellPrice()));
        // 添加删除线
        tvOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        double realPrice;
        // 有折扣信息时按折扣计算实价
        if (item.getRealDiscount() != null
                &&
                (item.getRealDiscount() == null || !item.getRealDiscount().isEmpty())) {
            realPrice = showRealPrice(item);
        } else {
            realPrice = item.getSellPrice();
            tvOld.setVisibility(View.GONE);
        }

        // For example a formatted price "80.50" splits into "80" and "50", which are drawn at
        // sizes 23 and 11 after a size-10 currency sign.
        String[] split = NumberUtils.formatFloatNumber(realPrice).split("\\.");
        if (split.length >= 2) {
            integerPart = split[0];
            floatPart = split[1];
        }

        // Colours are set in both branches because recycled rows would otherwise keep the previous
        // row's colours.
        if (holder.getAdapterPosition() == selectedPosition) {
            clItem.setSelected(true);
            tvExamName.setTextColor(Color.parseColor("#FFFFFF"));
            tvSaleAmount.setTextColor(Color.parseColor("#FFFFFF"));
            tvOld.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            clItem.setSelected(false);
            tvExamName.setTextColor(Color.parseColor("#333333"));
            tvSaleAmount.setTextColor(Color.parseColor("#D94348"));
            tvOld.setTextColor(Color.parseColor("#CCCCCC"));
        }

        CharSequence builder = new SpanUtils()
                .append("￥").setFontSize(10, true)
                .append(integerPart).setFontSize(23, true).setBold()
                .append("." + floatPart).setFontSize(11, true).setBold()
                .append(intPartEnd).setFontSize(10, true).create();
        tvSaleAmount.setText(builder);
    }


    public TextView tvOld = null;

    /**
     * Reads discount rather than realDiscount, so both must be present for a reduced price: with a
     * sell price of 100 and a discount of "0.2" this returns 100 × (1 − 0.2) = 80 and shows the
     * original price; a discount of 1 or more leaves 100 and hides it.
     */
    private double showRealPrice(ExamVideoSkuBean product) {
        double realPrice = product.getSellPrice();

        // 折扣小于1时按折扣价计算并显示划线价
        if (product.getDiscount() != null && Double.parseDouble(product.getDiscount()) < 1.0d) {
            realPrice = realPrice * (1 - Double.parseDouble(product.getDiscount()));
            tvOld.setVisibility(View.VISIBLE);
        } else {
            tvOld.setVisibility(View.GONE);
        }
        return realPrice;
    }
}
