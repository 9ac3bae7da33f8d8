/*
 * Lists single road training attempts. Each row names the training project from its item type code
 * and marks the result as pass or fail.
 */
package app.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.RoadSingleTrainRecordList;

import java.util.List;

/**
 * 道路考试训练详情
 */
public class RoadTrainRecordAdapter extends BaseQuickAdapter<RoadSingleTrainRecordList, BaseViewHolder> {

    public RoadTrainRecordAdapter(int layoutResId, @Nullable List<RoadSingleTrainRecordList> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RoadSingleTrainRecordList item) {
        // A null type code shows an empty name instead of reaching the switch, because a switch on
        // a null String throws NullPointerException.
        helper.setText(R.id.tv_project_name_item, item.getItemType() != null ? toItemTypeName(item.getItemType()) : "");
        if (item.getTrainTime() != null){
            helper.setText(R.id.tv_project_time_item, item.getTrainTime());
        }
        // Only an explicit 0 counts as a fail; a null result falls into the pass branch and is
        // shown in green.
        if (item.getTrainResult() != null && item.getTrainResult() == 0){
            helper.setText(R.id.tv_road_project_is_pass_item, "不通过");
            helper.setTextColor(R.id.tv_road_project_is_pass_item,Color.parseColor("#FE1035"));
        }else {
            helper.setTextColor(R.id.tv_road_project_is_pass_item,Color.parseColor("#1EBF88"));
            helper.setText(R.id.tv_road_project_is_pass_item, "通过");
        }

    }

    /**
     * Maps known type codes to display names. The codes 20700 and 28700 share the same name, and
     * any other code returns an empty string.
     */
    public final String toItemTypeName(String item) {
        String re = "";
        switch (item) {
            case "20400":
                re = "侧方停车";
                break;
            case "20700":
            case "28700":
                re = "直角弯道";
                break;
            case "20300":
                re = "坡道起停";
                break;
            case "20600":
                re = "曲线弯道";
                break;
            case "20100":
                re = "倒车入库";
                break;
        }
        return re;
    }
}
