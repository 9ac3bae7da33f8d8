/*
 * Fills a fee-order row from a StudyFeesListBean. It shows the school name, a payment status whose
 * text and colour come from OrderUtils, a caption built from sname, the creation date, and a
 * price. The price's caption depends on whether paystatus equals 2. The sname, date and price
 * views are written only when their field is non-null; otherwise the view is left as it was.
 */
package com.qx.student.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.StudyFeesBean;
import com.qx.student.utils.OrderUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class StudyOrderDetailAdapter extends BaseQuickAdapter<StudyFeesBean.StudyFeesListBean, BaseViewHolder> {


    public StudyOrderDetailAdapter(int layoutResId, @Nullable List<StudyFeesBean.StudyFeesListBean> data) {
        super(layoutResId, data);
    }


    @Override
    public void convert(@NonNull BaseViewHolder holder, StudyFeesBean.StudyFeesListBean item) {

        holder.setText(R.id.tv_order_list_item_study_school_name, item.getOrderschoolname());

        TextView statusTV = holder.getView(R.id.tv_study_order_item_pay_status);
        // Status text and colour are set when paystatus is present, otherwise the text is cleared. Color.parseColor throws
        // IllegalArgumentException if the returned colour string cannot be parsed.
        if (item.getPaystatus() != null) {
            statusTV.setText(OrderUtils.getStudyFeesOrderStatusText(item.getPaystatus()));
            statusTV.setTextColor(Color.parseColor(OrderUtils.getStudyFeesOrderStatusColor(item.getPaystatus())));
        } else {
            statusTV.setText("");
        }

        if (item.getSname() != null)
            holder.setText(R.id.tv_study_order_list_item_sku_name, item.getSname() + " 的学费");//课程名称

        if (item.getCreate_date() != null)
            holder.setText(R.id.tv_study_order_list_item_sku_name_desc, item.getCreate_date());

        TextView realPriceTV = holder.getView(R.id.tv_study_order_list_item_real_price);

        // The null check must come first: paystatus is a boxed value, and comparing a null with 2
        // would throw during unboxing. Status 2 captions the price as the amount actually paid,
        // while any other or missing status captions it as the total price.
        if (item.getPaystatus() != null && item.getPaystatus() == 2) {
            holder.setText(R.id.tv_study_order_list_item_real_price_text, "实付款");
        } else {
            holder.setText(R.id.tv_study_order_list_item_real_price_text, "总价");
        }

        // The price gets a full-width yen prefix; when payprice is null, the price view's text is
        // not touched.
        if (item.getPayprice() != null)
            realPriceTV.setText("￥" + item.getPayprice());

    }
}
