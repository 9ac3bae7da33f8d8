/*
 * Binds one selectable SKU row in a payment-choice list: the SKU name, an optional sales label, a
 * group label picked by row position, a styled price and a selected or unselected marker icon. The
 * price is worked out in convert from the sell price and the discount fields. It is then split
 * into integer and decimal parts, which drive the differently sized spans. price, integerPart and
 * decimalPart are adapter-wide fields that each bind overwrites. setSelectedPosition stores the
 * chosen index and rebinds every row, so only the row at that index shows the selected icon and
 * light label text.
 */
package com.qx.student.adapter;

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

import androidx.annotation.NonNull;

import app.util.AppUtils;

public class ExamProductPaySelectAdapter extends BaseQuickAdapter<ExamVideoSkuBean, BaseViewHolder> {
    /**
     * Index of the row drawn as selected, compared with holder.getAdapterPosition() in convert. It
     * starts at 0, so the first SKU is marked before the user taps anything.
     */
    public int selectedPosition=0;
    /**
     * Scratch value for the row currently being bound, read right after it is set; it carries no
     * meaning between binds.
     */
    public double price;
    /**
     * Filled only when the formatted price splits into at least two parts. Otherwise this field
     * and decimalPart keep the previous row's values, or stay null on the very first bind.
     */
    public String integerPart;
    public String decimalPart;

    public ExamProductPaySelectAdapter(int layoutResId) {
        super( layoutResId);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ExamVideoSkuBean item) {
        ImageView itemCompile = holder.getView(R.id.iv_product_pay_select);
        TextView itemName = holder.getView(R.id.tv_product_pay_label_item);
        TextView itemVideoName = holder.getView(R.id.tv_product_pay_name_item);
        TextView itemPrice = holder.getView(R.id.tv_product_pay_price_item);
        TextView itemOriginPrice = holder.getView(R.id.tv_product_pay_original_price_item);
        TextView itemDesc = holder.getView(R.id.tv_product_pay_desc_item);
        itemVideoName.setText(item.getSkuName());
        if(AppUtils.isNotEmpty(item.getSalesLabel())){
            itemDesc.setVisibility(View.VISIBLE);
            itemDesc.setText(item.getSalesLabel());
        }else{
            itemDesc.setVisibility(View.GONE);
        }
        // The label depends only on position. Row 0 hides it, row 1 makes it visible with one
        // text, and rows from index 2 only set the other text.
        if (holder.getAdapterPosition()==0){
            itemName.setVisibility(View.GONE);
        }else if (holder.getAdapterPosition()==1){
            itemName.setVisibility(View.VISIBLE);
            itemName.setText("理论组合");
        }else {
            itemName.setText("一价全包");
        }

        // With realDiscount null or empty, the plain sell price is shown and the original-price
        // view is hidden. Example: sellPrice 100, realDiscount non-empty, discount "0.2" gives 100
        // * (1 - 0.2) = 80 with the original shown; a discount of "1" or more, or null, keeps 100.
        // A non-numeric discount makes Double.parseDouble throw NumberFormatException.
        if (item.getRealDiscount() == null || (item.getRealDiscount() != null && item.getRealDiscount().isEmpty())) {
            price = item.getSellPrice();
            itemOriginPrice.setVisibility(View.GONE);
        }else{
            if (item.getDiscount() != null && Double.parseDouble(item.getDiscount()) < 1) {
                price = item.getSellPrice() * (1 - Double.parseDouble(item.getDiscount()));
                itemOriginPrice.setVisibility(View.VISIBLE);
            } else {
                price = item.getSellPrice();
                itemOriginPrice.setVisibility(View.GONE);
            }
        }

        String formattedPrice = NumberUtils.formatFloatNumber(price);
        // The dot is escaped because split takes a regex. A formatted string such as "80.50"
        // yields "80" and "50" for the large and small spans.
        String[] s = formattedPrice.split("\\.");
        if(s.length>=2){
            integerPart = s[0];
            decimalPart = s[1];
        }
        // 设置价格
        itemPrice.setText(new SpanUtils()
                .append("￥")
                .setFontSize(11, true)
                .setForegroundColor(Color.parseColor("#D94348"))
                .append(integerPart)  // 整数部分
                .setFontSize(23, true)
                .setForegroundColor(Color.parseColor("#D94348"))
                .setBold()
                .append("." + decimalPart)  // 小数部分
                .setFontSize(11, true)
                .setForegroundColor(Color.parseColor("#D94348"))
                .setBold()
                .append("/210天")
                .setFontSize(11, true)
                .setForegroundColor(Color.parseColor("#666660"))
                .create());

        // Runs on every bind, so a recycled view that was selected is reset to the unselected
        // colour and icon.
        if (holder.getAdapterPosition() == selectedPosition) {
            itemDesc.setTextColor(Color.parseColor("#ffffff"));
            itemCompile.setImageResource(R.drawable.ic_product_pay_select_item);
        } else {
            itemDesc.setTextColor(Color.parseColor("#2B2B2B"));
            itemCompile.setImageResource(R.drawable.ic_product_pay_un_select_item);
        }
        // 设置斜线穿过文字
        itemOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The strike-through label always shows the undiscounted sell price; whether it is visible
        // was decided in the discount branch above.
        itemOriginPrice.setText("原价"+NumberUtils.formatFloatNumber(item.getSellPrice()));
    }

    /**
     * notifyDataSetChanged rebinds all rows. That lets the previously selected row fall back to
     * the unselected state, which a single-item refresh of the new position would not do.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
