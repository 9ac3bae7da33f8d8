/*
 * Lists training records; each row shows the project name, the training time and a pass or fail
 * label. getItemTypeName turns the record's code into a display name, and the train result picks
 * both the label and its colour.
 */
package com.qx.student.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.RoadSingleTrainRecordList;

import java.util.List;

public class RoadAllProjectAdapter extends BaseQuickAdapter<RoadSingleTrainRecordList, BaseViewHolder> {

    public RoadAllProjectAdapter(int layoutResId, @Nullable List<RoadSingleTrainRecordList> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RoadSingleTrainRecordList item) {
        TextView projectTitle = helper.getView(R.id.tv_project_name_item);
        TextView projectTime = helper.getView(R.id.tv_project_time_item);
        TextView isPass = helper.getView(R.id.tv_road_project_is_pass_item);
        // getItemTypeName switches on the string, which throws on null, so the null check has to
        // come first.
        if (item.getItemType() != null) {
            projectTitle.setText(getItemTypeName(item.getItemType()));
        } else {
            projectTitle.setText("");
        }

        if (item.getTrainTime() != null) {
            projectTime.setText(item.getTrainTime());
        }


        // Only a result of exactly 0 reads as 不通过 (fail) in one colour. Null or any other value,
        // such as 1, shows 通过 (pass) in the other colour.
        if (item.getTrainResult() != null && item.getTrainResult() == 0) {
            isPass.setText("不通过");
            isPass.setTextColor(Color.parseColor("#FE1035"));
        } else {
            isPass.setTextColor(Color.parseColor("#1EBF88"));
            isPass.setText("通过");
        }
    }

    /**
     * Codes 20700 and 28700 share one name, the right-angle turn. Any code not listed returns an
     * empty string, so the title goes blank.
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
