/*
 * Binds wallet spending rows, each showing a subject name followed by the amount spent.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.WalletSubjectBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;

public class WalletSubjectAdapter extends BaseQuickAdapter<WalletSubjectBean, BaseViewHolder> {
    public WalletSubjectAdapter(int layoutResId, @Nullable List<WalletSubjectBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, WalletSubjectBean item) {
        String subText = getSubjectName(item.subjectType) + " 已花费：" + item.amount;

        helper.setText(R.id.tv_subject_and_money, subText);
    }

    /**
     * Maps subject types 1 to 5 to labels, and any other value gives an empty string. For example,
     * type 2 with amount 20 yields "科目二 已花费：20", while an unknown type yields text that starts
     * with the space.
     */
    public final String getSubjectName(int subjectType) {
        String name = "";
        switch (subjectType) {
            case 1:
                name = "科目一";
                break;
            case 2:
                name = "科目二";
                break;
            case 3:
                name = "科目三";
                break;
            case 4:
                name = "科目四";
                break;
            case 5:
                name = "其他结算";
                break;
        }
        return name;
    }
}
