/*
 * Shows a bottom sheet offering photo or video selection and relays the taps through
 * MediaPickListener. Its layout and video_pick id come from com.rendatro.R, while the style and
 * the other ids come from com.qx.student.R, so both resource sets must define them. Unlike the
 * other popups, show does not dim the window. Picking a photo or video leaves the popup open, so
 * closing it is left to dismiss or the cancel row.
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

import com.rendatro.R;

public class MediaPickPopup implements View.OnClickListener {

    public PopupWindow popupWindow;
    public Activity activity;
    public MediaPickListener listener;

    public String label;


    public MediaPickPopup(Activity activity) {
        this.activity = activity;

        initView();
    }

    /**
     * Only closes an open popup, so a call while it is already closed does nothing.
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public final void initView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.item_file_popup, null);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // Full width and wrap-content height: -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        popupWindow = new PopupWindow(contentView, -1, -2);
        popupWindow.setAnimationStyle(com.qx.student.R.style.popupwindow);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        contentView.setOnKeyListener(
                new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Consuming Back closes only the popup, not the
                        // activity.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            popupWindow.dismiss();
                            return true;
                        } else {
                            return false;
                        }
                    }
                });

        contentView.findViewById(R.id.video_pick).setOnClickListener(this);
        contentView.findViewById(com.qx.student.R.id.photo_pick).setOnClickListener(this);
        contentView.findViewById(com.qx.student.R.id.photo_cancel).setOnClickListener(this);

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

    public void setListener(MediaPickListener listener) {
        this.listener = listener;
    }

    public void show(View view) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // setOnDismissListener keeps a single listener, so this replaces the alpha-restoring one
        // from initView. From the first show on, a close reports to MediaPickListener.onDismiss
        // instead. The field is read at dismissal time, so a listener set after show still
        // receives onDismiss.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(listener!=null){
                    listener.onDismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Photo and video taps only call the listener and leave the popup showing; with no
            // listener set, they do nothing.
            case com.qx.student.R.id.photo_pick:
                if (listener != null) {
                    listener.onSelectPhoto();
                }
                break;
            case R.id.video_pick:
                if (listener != null) {
                    listener.onSelectVideo();
                }
                break;
            case com.qx.student.R.id.photo_cancel:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    public interface MediaPickListener {
        void onSelectPhoto();

        void onSelectVideo();

        void onDismiss();
    }
}
