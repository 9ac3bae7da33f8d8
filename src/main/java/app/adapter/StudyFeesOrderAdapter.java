/*
 * Binds study-fee orders to rows: school name, a payment status whose text and colour come from
 * OrderUtils, a fee title built from the student name, the creation date and the price. Payment
 * status 2 switches the price label from total price to amount actually paid.
 */
package app.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.StudyFeesBean;
import com.qx.student.utils.OrderUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class StudyFeesOrderAdapter extends BaseQuickAdapter<StudyFeesBean.StudyFeesListBean, BaseViewHolder> {

    public StudyFeesOrderAdapter(int layoutResId, @Nullable List<StudyFeesBean.StudyFeesListBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, StudyFeesBean.StudyFeesListBean item) {
        helper.setText(R.id.tv_order_list_item_study_school_name,item.getOrderschoolname());
        TextView payStatusTV2=helper.getView(R.id.tv_study_order_item_pay_status);

        // Status text and colour are set only for a non-null status; a null status empties the
        // text. Color.parseColor throws IllegalArgumentException if the returned colour string is
        // not a valid format.
        if (item.getPaystatus() != null) {
            payStatusTV2.setText(OrderUtils.getStudyFeesOrderStatusText(item.getPaystatus()));
            payStatusTV2.setTextColor(Color.parseColor(OrderUtils.getStudyFeesOrderStatusColor(item.getPaystatus())));
        } else {
            payStatusTV2.setText("");
        }

        // Appends 的学费 to the name; a null name leaves the text view unset.
        if (item.getSname() != null) {
            helper.setText(R.id.tv_study_order_list_item_sku_name,item.getSname()+" 的学费");
        }

        if (item.getCreate_date() != null) {
            helper.setText(R.id.tv_study_order_list_item_sku_name_desc,item.getCreate_date());
        }

        TextView tvStudyOrderListItemRealPrice=helper.getView(R.id.tv_study_order_list_item_real_price);
        // The null check comes first because comparing a null paystatus with 2 would unbox it and
        // throw NullPointerException.
        if(item.getPaystatus() != null && item.getPaystatus()==2) {
            helper.setText(R.id.tv_study_order_list_item_real_price_text,"实付款");
        } else {
            helper.setText(R.id.tv_study_order_list_item_real_price_text,"总价");
        }
        if (item.getPayprice() != null) {
            // The price gets a full-width yuan sign prefix, e.g. 3000 shows as ￥3000; a null price
            // leaves the view unset.
            tvStudyOrderListItemRealPrice.setText("￥" + item.getPayprice());
        }
    }


}
