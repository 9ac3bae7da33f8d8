/*
 * Lets the user pick one coach from an account's coach list, shown as a horizontal RecyclerView,
 * then confirm the choice. selectedIndex is shared state: it starts at the constructor's position,
 * tapping a list item changes it, and the adapter is told each time so it can highlight that row.
 * On confirm, the chosen coach's coach id and school id are saved to SpUtils. Then either
 * OnConfirmListener receives the index, or RoadRechargeCenterActivity is started with the whole
 * account, depending on isAppointClose.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qx.student.R;
import com.qx.student.activity.student.RoadRechargeCenterActivity;
import com.qx.student.bean.RoadDeviceAccountBean;

import app.adapter.RoadDeviceAccountAdapter;
import app.config.AppDimens;
import stats.SpUtils;

import java.util.List;

public class RoadDeviceDialog2 {
    private Dialog dialog;
    private RoadDeviceAccountBean account;
    /**
     * This is the same list reference as account.getCoachVo(), so the adapter rows and the confirm
     * lookups share indices.
     */
    private List<RoadDeviceAccountBean.CoachVoDTO> coaches;
    private OnConfirmListener confirmListener;
    private final RecyclerView coachList;
    private int selectedIndex = 0;

    /**
     * position must be a valid index into coach.getCoachVo(): confirm looks it up with get(), so
     * an empty list or an out-of-range index throws there.
     */
    public RoadDeviceDialog2(Context context, RoadDeviceAccountBean coach, boolean isAppointClose, int position) {
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.updateDialog);
        dialog.setContentView(R.layout.road_device_dialog);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        account = coach;
        selectedIndex = position;
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        p.width = (int) (AppDimens.screenWidth * 0.8);
        dialogWindow.setAttributes(p);

        TextView confirm = dialog.findViewById(R.id.road_device_dialog_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each key is written only when both the coach entry and that id are non-null, so
                // a missing id leaves the previously stored value in place.
                if (account.getCoachVo().get(selectedIndex)!=null&&account.getCoachVo().get(selectedIndex).getCoachId()!=null){
                    SpUtils.put(context,"roadCoachId", account.getCoachVo().get(selectedIndex).getCoachId());
                }
                if (account.getCoachVo().get(selectedIndex)!=null&&account.getCoachVo().get(selectedIndex).getSchoolId()!=null){
                    SpUtils.put(context,"roadSchoolId", account.getCoachVo().get(selectedIndex).getSchoolId());
                }
                // In the isAppointClose path, confirmListener must already be set, since it is
                // called without a null check.
                if (isAppointClose){
                    confirmListener.onClick(selectedIndex);
                }else {
                    Intent cgIntent = new Intent(context, RoadRechargeCenterActivity.class);
                    Bundle cgBundle =new Bundle();
                    // The activity receives the full account as a Serializable extra and the
                    // selected index as a separate int extra, so it can look up the same coach.
                    cgBundle.putSerializable("road_device_account",account);
                    cgIntent.putExtra("road_account_select_index",selectedIndex);
                    cgIntent.putExtras(cgBundle);
                    context.startActivity(cgIntent);
                }

                // The dialog closes after the save and after the callback or activity launch, in
                // both paths.
                dialog.dismiss();
            }
        });
        ImageView close = dialog.findViewById(R.id.iv_road_device_dialog_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        coachList = dialog.findViewById(R.id.rv_road_device_dialog_item);
        coachList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        coaches = account.getCoachVo();
        RoadDeviceAccountAdapter coachAdapter = new RoadDeviceAccountAdapter(R.layout.road_device_dialog_item,coaches);
        coachList.setAdapter(coachAdapter);
        coachAdapter.setSelectedPosition(selectedIndex);
        // Tapping an item only changes the selection; nothing is saved until confirm is pressed.
        coachAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                selectedIndex = position;
                coachAdapter.setSelectedPosition(selectedIndex);
            }
        });
    }
    public void setConfirmListener(OnConfirmListener listener){
        this.confirmListener = listener;
    }
    public interface OnConfirmListener {
        void onClick(int selectIndex);
    }

    public void dismiss13(){
        dialog.dismiss();
    }

    public Boolean isShowing(){
        return dialog.isShowing();
    }

    public void show(){
        dialog.show();
    }

}
