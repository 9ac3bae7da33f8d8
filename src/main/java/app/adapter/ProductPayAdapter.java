/*
 * Binds purchasable SKUs to payment options showing name, sales label, a position-based tag, a
 * price split into a large yuan part and a small cent part, and a struck-through original price.
 * One option is selected at a time, starting at 0, and setSelectedPosition refreshes every row.
 * The price, yuanPart and centPart fields are rewritten on each bind, so they hold values from the
 * most recently bound row.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.ExamVideoSkuBean;
import com.qx.student.R;
import com.qx.student.utils.NumberUtils;
import com.qx.student.utils.SpanUtils;

import app.util.AppUtils;

public class ProductPayAdapter extends BaseQuickAdapter<ExamVideoSkuBean, BaseViewHolder> {

    public int selectedPosition=0;

    public ProductPayAdapter(int layoutResId) {
        super(layoutResId);
    }

    public String yuanPart;
    public String centPart;
    public double price;
    @Override
    public void convert(@androidx.annotation.NonNull BaseViewHolder helper, ExamVideoSkuBean item) {

        ImageView ivSelect = helper.getView(R.id.iv_product_pay_select);
        TextView tvLabel = helper.getView(R.id.tv_product_pay_label_item);
        TextView tvTitle = helper.getView(R.id.tv_product_pay_name_item);
        TextView tvPay = helper.getView(R.id.tv_product_pay_price_item);
        TextView tvPayOriginal = helper.getView(R.id.tv_product_pay_original_price_item);
        TextView tvPayDesc = helper.getView(R.id.tv_product_pay_desc_item);
        tvTitle.setText(item.getSkuName());
        if (AppUtils.isNotBlank(item.getSalesLabel())) {
            tvPayDesc.setVisibility(View.VISIBLE);
            tvPayDesc.setText(item.getSalesLabel());
        } else {
            tvPayDesc.setVisibility(View.GONE);
        }
        // The tag depends on row position, not on the item: row 0 has none, row 1 gets one label
        // and every later row the other.
        if (helper.getAdapterPosition()==0) {
            tvLabel.setVisibility(View.GONE);
        } else if (helper.getAdapterPosition() == 1){
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText("理论组合");
        } else {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText("一价全包");

        }


        // Without a real discount the sell price is shown as is and the original price line is
        // hidden.
        if (item.getRealDiscount()==null || (item.getRealDiscount() != null && item.getRealDiscount().isEmpty())) {
            price = item.getSellPrice();
            tvPayOriginal.setVisibility(View.GONE);
        } else {
            // With a discount below 1 it is subtracted as a fraction: sell price 200 and discount
            // 0.2 give 200 × 0.8 = 160, and the original price line appears; a discount of 1 or
            // more keeps the sell price.
            if (item.getDiscount() != null  && Double.parseDouble(item.getDiscount()) <1) {
                price = item.getSellPrice() * (1-Double.parseDouble(item.getDiscount()));
                tvPayOriginal.setVisibility(View.VISIBLE);

            } else {
                price = item.getSellPrice();
                tvPayOriginal.setVisibility(View.GONE);

            }
        }
        // 分割字符串
        String floatString = NumberUtils.formatFloatNumber(price);
        // Splitting on an escaped dot separates the formatted price, so "160.5" gives "160" and
        // "5".
        String[] parts = floatString.split("\\.");

        // 取出小数点前后的整数和小数部分
        if (parts.length >= 2) {
            yuanPart = parts[0];
            centPart = parts[1];
        }

        // The currency sign and cents are 11 dp, the yuan part 23 dp and bold, all in one colour,
        // then the period suffix follows in a second colour.
        CharSequence formattedPrice = new SpanUtils()
                .append("￥").setFontSize(11, true).setForegroundColor(Color.parseColor("#D94348"))
                .append(yuanPart).setFontSize(23, true).setForegroundColor(Color.parseColor("#D94348")).setBold()
                .append("."+centPart).setFontSize(11, true).setForegroundColor(Color.parseColor("#D94348")).setBold()
                .append("/210天").setFontSize(11, true).setForegroundColor(Color.parseColor("#666660"))
                .create();


        tvPay.setText(formattedPrice);

        //选中状态
        if (helper.getAdapterPosition() == selectedPosition) {//选中
            // The selected row gets white description text and the selected icon; others get dark
            // text and the unselected icon.
            tvPayDesc.setTextColor(Color.parseColor("#ffffff"));
            ivSelect.setImageResource(R.drawable.ic_product_pay_select_item);

        } else {
            tvPayDesc.setTextColor(Color.parseColor("#2B2B2B"));
            ivSelect.setImageResource(R.drawable.ic_product_pay_un_select_item);
        }

        // setFlags replaces all paint flags with strike-through; the original price text is set
        // even when the view is hidden.
        tvPayOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvPayOriginal.setText("原价"+NumberUtils.formatFloatNumber(item.getSellPrice()));
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
