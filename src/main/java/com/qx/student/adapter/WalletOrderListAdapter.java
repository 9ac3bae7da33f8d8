/*
 * Shows each wallet entry as the subject label for its subjectType, followed by the amount spent.
 */
package com.qx.student.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.WalletSubjectBean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class WalletOrderListAdapter extends BaseQuickAdapter<WalletSubjectBean, BaseViewHolder> {

    public WalletOrderListAdapter(int layoutResId, @Nullable List<WalletSubjectBean> data) {
        super(layoutResId, data);

    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, WalletSubjectBean item) {

        // For subjectType 3 and amount 120, the row reads the third subject's label, the spent
        // caption and then 120; the amount is appended in its string form.
        holder.setText(R.id.tv_subject_and_money, getSubjectTypeName(item.subjectType) + " 已花费：" + item.amount);

    }

    /**
     * Codes 1 to 4 map to subject labels and code 5 to other settlements. Any other code returns
     * an empty string, so the row starts directly with the spent caption.
     */
    public final String getSubjectTypeName(int subjectType) {
        String subjectTypeStr = "";
        switch (subjectType) {
            case 1:
                subjectTypeStr = "科目一";
                break;
            case 2:
                subjectTypeStr = "科目二";
                break;
            case 3:
                subjectTypeStr = "科目三";
                break;
            case 4:
                subjectTypeStr = "科目四";
                break;
            case 5:
                subjectTypeStr = "其他结算";
                break;
        }

        return subjectTypeStr;
    }

}
