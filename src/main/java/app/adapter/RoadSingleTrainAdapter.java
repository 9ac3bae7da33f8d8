/*
 * Shows statistics for each single training item: item name, pass count, pass rate and practice
 * count. getItemTypeName turns the item type codes into display names.
 */
package app.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.RoadSingleTrainData;
import com.qx.student.utils.BigDecimalUtils;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;

public class RoadSingleTrainAdapter extends BaseQuickAdapter<RoadSingleTrainData.SingleTermVoDTO, BaseViewHolder> {
    public RoadSingleTrainAdapter(int layoutResId, @Nullable ArrayList<RoadSingleTrainData.SingleTermVoDTO> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, RoadSingleTrainData.SingleTermVoDTO item) {
        TextView singleTrainType = helper.getView(R.id.tv_single_train_item);
        TextView throughTimes = helper.getView(R.id.tv_single_train_pass_times);
        TextView passingRate = helper.getView(R.id.tv_single_train_pass_rate);
        TextView practiceTimes = helper.getView(R.id.tv_train_single_practice_times);
        if(item.getItemType() != null) {
            singleTrainType.setText(getItemTypeName(item.getItemType()));
        }else {
            singleTrainType.setText("");
        }

        // Both counts are unboxed through doubleValue without a null check, so each must be
        // present. Each is then formatted by BigDecimalUtils and given the count suffix.
        throughTimes.setText(BigDecimalUtils.doubleToString(item.getSingleThrowNum().doubleValue()) + "次");
        // The rate is shown as given with "%" appended, so 85 becomes "85%".
        passingRate.setText(item.getSingleRate() + "%");
        practiceTimes.setText(BigDecimalUtils.doubleToString(item.getSingleAllNum().doubleValue()) + "次");
    }
    /**
     * Maps item type codes to labels; two codes share one label, and any code that matches no case
     * returns an empty string. A switch on a null string throws NullPointerException, which
     * convert avoids by checking for null first.
     */
    public final String getItemTypeName(String itemType) {
        String name = "";
        switch (itemType) {
            case "20700" :
            case "28700" :
                name = "直角弯道";
                break;
            case "20100" :
                name = "倒车入库";
                break;
            case "20300" :
                name = "坡道起停";
                break;
            case "20400" :
                name = "侧方停车";
                break;
            case "20600" :
                name = "曲线弯道";
                break;
        }
        return name;
    }
}
