/*
 * Binds SKUs to a two-column grid of selectable cards showing the name and the activity price.
 * Each card gets a minimum width of half the screen minus 22 dp, and the selected card is drawn in
 * the selected state with white text while others use a dark title and red price.
 */
package app.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.ExamVideoSkuBean;
import com.qx.student.R;
import com.qx.student.utils.ArrowUtil;
import com.qx.student.utils.NumberUtils;

import java.util.List;

import app.util.ScreenUtils;

public class SkuTwoColumnAdapter extends BaseQuickAdapter<ExamVideoSkuBean, BaseViewHolder> {


    public int selectedPosition;

    public SkuTwoColumnAdapter(int layoutResId, @androidx.annotation.Nullable List<ExamVideoSkuBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@androidx.annotation.NonNull BaseViewHolder helper, ExamVideoSkuBean item) {

        //内容
        ConstraintLayout cl = helper.getView(R.id.cl_exam_product_pay_two_adapter);
        // Example: if dpToPx(22) returns 66, a 1080 px wide screen gives 540 - 66 = 474 px as the
        // minimum width.
        int minWidth = (int) ((ScreenUtils.getScreenWidth(getContext()) / 2) -
                ArrowUtil.dpToPx(22.0F));
        // 设置最小宽度
        cl.setMinWidth(minWidth);
        TextView tvTitle = helper.getView(R.id.tv_product_desc_two_first);
        tvTitle.setText(item.getSkuName());

        TextView tvPrice = helper.getView(R.id.tv_product_price_two_first);

        // The activity price is shown here, unlike the sell price used by the other SKU adapters.
        tvPrice.setText(NumberUtils.formatFloatNumber(item.getActivityPrice()));
        //选中状态
        if (helper.getAdapterPosition() == selectedPosition) {
            // selectedPosition defaults to 0, so the first card starts selected until
            // setSelectedPosition changes it.
            cl.setSelected(true);
            tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
            tvPrice.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            cl.setSelected(false);
            tvTitle.setTextColor(Color.parseColor("#333333"));
            tvPrice.setTextColor(Color.parseColor("#F54040"));
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
