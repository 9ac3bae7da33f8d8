/*
 * Shows per-project training statistics, one row per project. Each row has the project name, a
 * count in the pass-times view, the pass rate and the total practice count. The name comes from
 * the local code table. BigDecimalUtils renders both counts, with 次 (times) appended.
 */
package com.qx.student.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.RoadSingleTrainData;
import com.qx.student.utils.BigDecimalUtils;

import java.util.ArrayList;

public class RoadSingleTrainAdapter extends BaseQuickAdapter<RoadSingleTrainData.SingleTermVoDTO, BaseViewHolder> {

    public RoadSingleTrainAdapter(int layoutResId, @Nullable ArrayList<RoadSingleTrainData.SingleTermVoDTO> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RoadSingleTrainData.SingleTermVoDTO item) {
        TextView mTvItem = helper.getView(R.id.tv_single_train_item);
        TextView mPassTimes = helper.getView(R.id.tv_single_train_pass_times);
        TextView mTvPassRate = helper.getView(R.id.tv_single_train_pass_rate);
        TextView mTvPracticeTimes = helper.getView(R.id.tv_train_single_practice_times);
        // getItemTypeName cannot take null, because switching on a null String throws, so a null
        // code gets an empty name here.
        if (item.getItemType() != null) {
            mTvItem.setText(getItemTypeName(item.getItemType()));
        } else {
            mTvItem.setText("");
        }

        mPassTimes.setText(BigDecimalUtils.doubleToString(item.getSingleThrowNum()) + "次");
        // The rate is joined to % exactly as its string form reads, with no rounding here.
        mTvPassRate.setText(item.getSingleRate() + "%");
        mTvPracticeTimes.setText(BigDecimalUtils.doubleToString(item.getSingleAllNum()) + "次");
    }

    /**
     * This is the same table as in the all-projects list: 20700 and 28700 share one name, and an
     * unknown code gives an empty string.
     */
    public final String getItemTypeName(String itemType) {
        switch (itemType) {
            case "20100":
                return "倒车入库";
            case "20400":
                return "侧方停车";
            case "20700":
            case "28700":
                return "直角弯道";
            case "20600":
                return "曲线弯道";
            case "20300":
                return "坡道起停";
            default:
                return "";
        }
    }
}
