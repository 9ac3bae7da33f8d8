/*
 * Shows a dialog with a horizontal list of a car's devices, where one device can be selected and
 * then passed on to the road recharge screen. The selected index is shared state: it starts from
 * the constructor argument, the adapter's item click replaces it and keeps the highlight in sync,
 * and the confirm button reads it when building the Intent. The close icon and the confirm button
 * both dismiss the dialog.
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
import com.qx.student.activity.student.RoadRechargeCenterActivityV2;
import com.qx.student.bean.RoadCarInfoBean;
import com.qx.student.bean.RoadDeviceAccountBeanV2;

import app.adapter.RoadDeviceAccountV2Adapter;

import app.config.AppDimens;

import java.io.Serializable;
import java.util.List;

public class RoadDeviceDialog {
    public Dialog dialog;
    public final RecyclerView deviceRecycler;
    /**
     * Position in the car's device list. The confirm button uses it as a list index, so it must
     * stay within the list's bounds.
     */
    public int selectedIndex = 0;
    public OnDeviceClickListener listener;
    public List<RoadDeviceAccountBeanV2> deviceList;
    public RoadCarInfoBean carInfo;
    public RoadDeviceDialog(Context context,RoadCarInfoBean carInfo,boolean isFirstRun,int seletedIndex) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.updateDialog);
        dialog.setContentView(R.layout.lukao_device_carno_dialog);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        this.carInfo=carInfo;
        this.selectedIndex=seletedIndex;

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is 90% of the stored screen width; for example, 1080 px gives 972 px.
        layoutParams.width = (int) (AppDimens.screenWidth * 0.9);
        window.setAttributes(layoutParams);
        TextView confirm = dialog.findViewById(R.id.road_device_dialog_confirm);
        confirm.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, RoadRechargeCenterActivityV2.class);
                Bundle bundle = new Bundle();
                // The selected element is cast to Serializable so the bundle can carry it to the
                // recharge activity. An empty device list, or an index outside it, makes the get
                // call throw.
                bundle.putSerializable("road_device_account", (Serializable) carInfo.getDeviceList().get(selectedIndex));
                intent.putExtras(bundle);
                context.startActivity(intent);
                dialog.dismiss();
            }

        });

        ImageView imgCancle = (ImageView) dialog.findViewById(R.id.iv_road_device_dialog_close);
        imgCancle.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        deviceRecycler = dialog.findViewById(R.id.rv_road_device_dialog_item);
        // Horizontal, non-reversed layout, so devices are shown side by side.
        deviceRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        deviceList=this.carInfo.getDeviceList();

        RoadDeviceAccountV2Adapter deviceAdapter = new RoadDeviceAccountV2Adapter(R.layout.road_device_dialog_item,deviceList);
        deviceRecycler.setAdapter(deviceAdapter);
        // Marks the initial selection in the adapter so the highlighted item matches the index the
        // confirm button will use.
        deviceAdapter.setSelectedPosition(selectedIndex);
        // 列表点击设置选中
        deviceAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter,
                                    @NonNull View view,
                                    int position) {
                 // Updates the shared index first, then the adapter's highlight, so the confirm
                 // button always sends the item shown as selected.
                 selectedIndex=position;
                deviceAdapter.setSelectedPosition(selectedIndex);
            }
        });
    }

    public interface OnDeviceClickListener {
        void onClick(int flag);
    }

    /**
     * Closes the dialog directly without starting the recharge screen.
     */
    public void dismiss12() {
        dialog.dismiss();
    }



    public Boolean isShowing(){
        return dialog.isShowing();
    }

    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        this.listener = listener;
    }

    public void show(){
        dialog.show();
    }
}
