/*
 * Renders a selectable list of ExamVideoSkuBean pricing options, marking the row at
 * selectedPosition with a selected background and white text. For each row, convert picks the
 * price to show, splits its formatted form into integer and decimal parts held in fields, and
 * builds a styled price span from them. setSelectedPosition changes the highlighted row and
 * rebinds the whole list.
 */
package com.qx.student.adapter;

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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import app.util.AppUtils;

public class NewExamProductPayAdapter extends BaseQuickAdapter<ExamVideoSkuBean, BaseViewHolder> {

    public int selectedPosition;
    public TextView mTvNewExamProductPayOriginal;
    /**
     * These parts are fields, not locals, so a row whose formatted price has no dot reuses the
     * parts left by the previously bound row, or empty strings before any row has been bound.
     */
    public String inteString = "";
    public String decString = "";

    public NewExamProductPayAdapter(int layoutResId, @Nullable List<ExamVideoSkuBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ExamVideoSkuBean item) {
        TextView tvExamProductPayItem = (TextView) helper.getView(R.id.tv_exam_product_pay_item);
        tvExamProductPayItem.setText(item.getSkuName());
        TextView tvExamProductPayPriceItem = (TextView) helper.getView(R.id.tv_exam_product_pay_price_item);
        TextView tvExamProductLabelItem = (TextView) helper.getView(R.id.tv_exam_product_label_item);
        // The field is reassigned on every bind, so it always points at the view of the most
        // recently bound row.
        mTvNewExamProductPayOriginal = (TextView) helper.getView(R.id.tv_new_exam_product_pay_original);
        if (AppUtils.isNotEmpty(item.getSalesLabel())) {
            tvExamProductLabelItem.setVisibility(View.VISIBLE);
            tvExamProductLabelItem.setText(item.getSalesLabel());
        } else {
            tvExamProductLabelItem.setVisibility(View.GONE);
        }
        ConstraintLayout clProductPayItem = (ConstraintLayout) helper.getView(R.id.cl_product_pay_item);
        mTvNewExamProductPayOriginal.setText("原价￥" + NumberUtils.formatFloatNumber(item.getSellPrice()));
        // setFlags replaces the paint's whole flag set with only the strike-through flag.
        mTvNewExamProductPayOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        double price;
        // An empty or missing realDiscount means no discount, even if discount holds a value.
        // Otherwise the discount string supplies the rate: discount 0.2 and sell price 100 give (1
        // - 0.2) * 100 = 80, and the struck original is shown. A null discount, or one of 1 or
        // more, falls back to the sell price. A non-numeric discount makes parseDouble throw
        // NumberFormatException.
        if (item.getRealDiscount() == null || (item.getRealDiscount() != null && item.getRealDiscount().isEmpty())) {
            price = item.getSellPrice();
            mTvNewExamProductPayOriginal.setVisibility(View.GONE);
        } else if (item.getDiscount() != null && (Double.parseDouble(item.getDiscount()) < 1)) {
            price = (1 - Double.parseDouble(item.getDiscount())) * item.getSellPrice();
            mTvNewExamProductPayOriginal.setVisibility(View.VISIBLE);
        } else {
            price = item.getSellPrice();
            mTvNewExamProductPayOriginal.setVisibility(View.GONE);
        }
        String pay = NumberUtils.formatFloatNumber(price);
        // Only the first two pieces are used; with a formatted price such as 80.50, the row shows
        // 80 large and .50 smaller.
        String[] split = pay.split("\\.");
        //分别获取数组每部分的内容
        if (split.length >= 2) {
            inteString = split[0];
            decString = split[1];
        }
        if (helper.getAdapterPosition() == selectedPosition) {
            clProductPayItem.setSelected(true);
            tvExamProductPayItem.setTextColor(Color.parseColor("#FFFFFF"));
            tvExamProductPayPriceItem.setTextColor(Color.parseColor("#FFFFFF"));
            mTvNewExamProductPayOriginal.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            clProductPayItem.setSelected(false);
            tvExamProductPayItem.setTextColor(Color.parseColor("#333333"));
            tvExamProductPayPriceItem.setTextColor(Color.parseColor("#D94348"));
            mTvNewExamProductPayOriginal.setTextColor(Color.parseColor("#CCCCCC"));
        }
        // The span shows the currency sign, the integer part large and bold, the decimal part
        // smaller and bold, and the fixed /210天 suffix.
        CharSequence tttTwo = new SpanUtils()
                .append("￥").setFontSize(10, true)
                .append(inteString).setFontSize(23, true).setBold()
                .append("." + decString).setFontSize(11, true).setBold()
                .append("/210天").setFontSize(10, true)
                .create();
        tvExamProductPayPriceItem.setText(tttTwo);

    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
