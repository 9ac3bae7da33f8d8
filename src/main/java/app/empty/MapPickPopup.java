/*
 * Offers a bottom sheet for picking a navigation app, showing a row for each of the two checked
 * map packages that is installed, and forwards the choice through MapSelectListener. initView
 * builds the popup and sets row visibility once, at construction. An app installed or removed
 * while this object lives is therefore not reflected until a new instance is made. show dims the
 * activity window to 0.7 alpha and opens the popup, or closes it if it is already open. The
 * dismiss listener restores the alpha on every close.
 */
package app.empty;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.utils.MapNavigationUtils;

public class MapPickPopup implements View.OnClickListener {

    public PopupWindow popupWindow;
    public Activity activity;
    public MapSelectListener listener;

    public String label;


    public MapPickPopup(Activity activity) {
        this.activity = activity;
        initView();
    }

    public final void initView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.item_select_map_popup, null);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // Full width and wrap-content height, from the MATCH_PARENT and WRAP_CONTENT constants -1
        // and -2.
        popupWindow = new PopupWindow(contentView, -1, -2);
        popupWindow.setAnimationStyle(R.style.popupwindow);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        contentView.setOnKeyListener(
                new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Consuming Back here closes only the popup; returning false for other
                        // keys lets them reach the activity as usual.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            popupWindow.dismiss();
                            return true;
                        } else {
                            return false;
                        }
                    }
                });

        TextView selectBd=contentView.findViewById(R.id.select_baidu_map);
        TextView selectGd= contentView.findViewById(R.id.select_gaode_map);
        View bdLine= contentView.findViewById(R.id.m_gaode_line);
        View gdLine= contentView.findViewById(R.id.m_gaode_line);
        //判断是否已经安装百度地图客户端
        if (MapNavigationUtils.isInstalled(activity,"com.baidu.BaiduMap")) {
            selectBd.setVisibility(View.VISIBLE);
            bdLine.setVisibility(View.VISIBLE);
        } else {
            bdLine.setVisibility(View.GONE);
            selectBd.setVisibility(View.GONE);
        }
        //判断是否已经安装高德地图
        if (MapNavigationUtils.isInstalled(activity,"com.autonavi.minimap")) {
            selectGd.setVisibility(View.VISIBLE);
            gdLine.setVisibility(View.VISIBLE);
        } else {
            gdLine.setVisibility(View.GONE);
            selectGd.setVisibility(View.GONE);
        }
        // Listeners are attached even to hidden rows, but a GONE view receives no taps, so only
        // visible rows can trigger a callback.
        selectBd.setOnClickListener(this);
        selectGd.setOnClickListener(this);
        contentView.findViewById(R.id.cancel_select).setOnClickListener(this);

        popupWindow.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        activity.getWindow().setAttributes(lp);
                    }
                });
    }

    public void setListener(MapSelectListener listener) {
        this.listener = listener;
    }

    public void show(View view) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_baidu_map:
                // Each choice closes the popup first, which restores window alpha, and then calls
                // the listener. With no listener set, the tap only closes the popup.
                popupWindow.dismiss();
                if(listener!=null){
                    listener.onSelectBaiDu();
                }
                break;
            case R.id.select_gaode_map:
                popupWindow.dismiss();
                if(listener!=null){
                    listener.onSelectGaoDe();
                }
                break;
            case R.id.cancel_select:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    public interface MapSelectListener {
        void onSelectBaiDu();

        void onSelectGaoDe();
    }
}
