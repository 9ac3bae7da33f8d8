/*
 * Lists coach accounts with their remaining time and user name, marks one row as selected, and
 * colours a badge by remaining time. Selection is a single adapter position: setSelectedPosition
 * stores it and rebinds every row, and convert compares it with each row's position to set the
 * selected state and show the check image. Position 0 starts selected.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.RoadDeviceAccountBean;
import com.qx.student.utils.BigDecimalUtils;
import com.qx.student.widget.RoundedImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class RoadDeviceAccountAdapter extends BaseQuickAdapter<RoadDeviceAccountBean.CoachVoDTO, BaseViewHolder> {

    public int selectedPosition = 0;

    public RoadDeviceAccountAdapter(int layoutResId, @Nullable List<RoadDeviceAccountBean.CoachVoDTO> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, RoadDeviceAccountBean.CoachVoDTO coach) {
        ConstraintLayout constraintLayout = helper.getView(R.id.cl_road_device_item);
        ImageView imageView = helper.getView(R.id.iv_road_device_dialog_item);
        TextView textView = helper.getView(R.id.tv_time_road_device_dialog_item);
        RoundedImageView roundedImageView = helper.getView(R.id.round_device_dialog_item);
        // Remaining time is formatted through BigDecimalUtils before display.
        textView.setText(BigDecimalUtils.doubleToString(coach.getRemainTime()));
        ((TextView) helper.getView(R.id.tv_road_device_item_school)).setText(coach.getUserName());


        // Compares with the holder's current adapter position; both branches run so a recycled row
        // loses a stale highlight.
        if (selectedPosition == helper.getAdapterPosition()) {
            constraintLayout.setSelected(true);
            imageView.setVisibility(View.VISIBLE);
        } else {
            constraintLayout.setSelected(false);
            imageView.setVisibility(View.GONE);
        }
        // low remaining time is shown in red
        if (coach.getRemainTime() < 10) {
            roundedImageView.setImageResource(R.drawable.bg_shape_change_account_red);
        } else {
            roundedImageView.setImageResource(R.drawable.bg_shape_change_account_green);
        }

    }

    /**
     * The full refresh rebinds both the previously selected row and the new one, since either may
     * change state.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }

}
