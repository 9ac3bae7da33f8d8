/*
 * Builds a popup from the road_pop_window layout and toggles it under an anchor view. show dims
 * the activity window to 0.7 alpha before displaying it, and the dismiss listener sets alpha back
 * to 1, whether the popup closes through a second show call or the back key. The constructor runs
 * initPopup, so popupWindow exists before any show call.
 */
package app.empty;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.qx.student.R;

public class RoadPopup {

    public PopupWindow popupWindow;
    public Activity activity;

    public RoadPopup(Activity activity) {
        this.activity = activity;
        initPopup();
    }

    /**
     * The layout is inflated with a null parent, so the popup sizes itself to wrap its content.
     * The content view is made focusable, including in touch mode, so its key listener receives
     * the back key while the popup has focus.
     */
    public final void initPopup() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.road_pop_window, null);
        // 设置焦点
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        LinearLayout ll_road_pop_window = contentView.findViewById(R.id.ll_road_pop_window);

        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popupwindow);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back dismisses the popup and returns true to consume the event; any other key
                // falls through unhandled.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();

                    return true;
                }
                return false;
            }
        });


        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                layoutParams.alpha = 1f;
                activity.getWindow().setAttributes(layoutParams);
            }
        });

    }

    /**
     * A second call while showing only closes the popup. The content is measured with unspecified
     * specs so it has a width before it is first shown. The x offset is half the difference of the
     * half-widths: a 300 px popup on a 100 px anchor gives (150 - 50) / 2 = 50 px, and the popup
     * sits 20 px below the anchor.
     */
    public void show(View view) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.alpha = 0.7f;
            activity.getWindow().setAttributes(attributes);
            popupWindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            popupWindow.showAsDropDown(view, (popupWindow.getContentView().getMeasuredWidth() / 2 - view.getWidth() / 2) / 2, 20, Gravity.CENTER);
        }
    }


}
