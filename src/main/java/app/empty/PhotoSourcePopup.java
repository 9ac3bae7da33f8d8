/*
 * Shows a bottom sheet for choosing between taking a picture and picking existing photos, and
 * reports the choice through PhotoSourceListener. The constructor builds the popup and wires the
 * three rows. setListener may be called at any time before a tap, because onClick reads the field
 * when the tap happens. show dims the activity window to 0.7 alpha and opens the popup, or closes
 * it if it is already open. The dismiss listener restores full alpha on any close.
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

import com.qx.student.R;

public class PhotoSourcePopup implements View.OnClickListener {

    public PopupWindow popupWindow;
    public Activity activity;
    public PhotoSourceListener listener;

    public String label;


    public PhotoSourcePopup(Activity activity) {
        this.activity = activity;
        initView();
    }

    public final void initView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.item_photo_popup, null);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // -1 width and -2 height are MATCH_PARENT and WRAP_CONTENT: full screen width, and the
        // height of its content.
        popupWindow = new PopupWindow(contentView, -1, -2);
        popupWindow.setAnimationStyle(R.style.popupwindow);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        contentView.setOnKeyListener(
                new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Back closes only the popup.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            popupWindow.dismiss();
                            return true;
                        } else {
                            return false;
                        }
                    }
                });

        contentView.findViewById(R.id.photo_take).setOnClickListener(this);
        contentView.findViewById(R.id.photo_pick).setOnClickListener(this);
        contentView.findViewById(R.id.photo_cancel).setOnClickListener(this);

        popupWindow.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Runs for Back, cancel and both choices alike, since each of them closes
                        // the popup through dismiss.
                        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        activity.getWindow().setAttributes(lp);
                    }
                });
    }

    public void setListener(PhotoSourceListener listener) {
        this.listener = listener;
    }

    /**
     * A call while the popup is open acts as a toggle and closes it without dimming again.
     */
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
            case R.id.photo_pick:
                // Dismissing before the callback means the window is back to full opacity when the
                // listener starts. With no listener set, the tap only closes the popup.
                popupWindow.dismiss();
               if(listener!=null){
                   listener.onSelectPhotos();
               }
                break;
            case R.id.photo_take:
                popupWindow.dismiss();
                if(listener!=null){
                    listener.onSelectCamera();
                }
                break;
            case R.id.photo_cancel:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    public interface PhotoSourceListener {
        void onSelectPhotos();
        void onSelectCamera();
    }
}
