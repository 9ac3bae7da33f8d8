/*
 * Shows a popup with caller-supplied text near the top of the screen and dims the activity while
 * it is open. The constructor inflates the layout and binds the message view. Callers set the text
 * with setMessage and open or close the popup with show, which toggles. Closing through the back
 * key, show or dismiss runs the dismiss listener, which restores full window opacity.
 */
package app.empty;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.lansatec.libproject.util.DisplayUtil;

import com.qx.student.R;

public class PermissionPopup {
    public PopupWindow popupWindow;

    public Activity activity;

    public TextView messageView;

    public PermissionPopup(Activity mActivity){
        activity = mActivity;
        initView();
    }

    public final void initView(){
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_permission_layout, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popupwindow);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // A ColorDrawable created without a colour is fully transparent, so the popup gets a
        // transparent backing.
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        messageView = view.findViewById(R.id.tv_content);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    public void setMessage(String message){
        messageView.setText(message);
    }

    public void show(View view){
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }else{
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.7f;
            activity.getWindow().setAttributes(lp);
            // Centred horizontally at the top of the anchor's window and pushed down by 40 dp,
            // converted to pixels for the screen density.
            popupWindow.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DisplayUtil.dip2px(activity,40));
        }
    }

    /**
     * Does nothing when the popup was never built or is already closed.
     */
    public void dismiss() {
        if (popupWindow == null) {
            return;
        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
