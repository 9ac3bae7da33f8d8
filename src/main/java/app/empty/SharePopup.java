/*
 * Shows a bottom share sheet with two share targets, a refresh action and a cancel row, sharing
 * the shareUrl given at construction. Any tap first closes the popup through dismissIfShowing,
 * which lets the dismiss listener restore the alpha that show lowered. Then the share targets hand
 * the activity, platform and URL to ShareUtils, while refresh goes to ShareListener. show dims the
 * activity window to 0.7 alpha and opens the popup, or closes it if it is already open.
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
import com.qx.student.utils.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharePopup implements View.OnClickListener {

    public PopupWindow popupWindow;
    public Activity activity;
    public ShareListener listener;
    /**
     * Read at tap time, so assigning a new value to this public field before a tap changes the
     * link that is shared.
     */
    public String shareUrl;

    public SharePopup(Activity activity, String shareUrl) {
        this.activity = activity;
        this.shareUrl = shareUrl;
        initView();
    }

    /**
     * Returns without effect when the popup is null or already closed.
     */
    public void dismissIfShowing() {
        if (popupWindow == null) {
            return;
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
    public final void initView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_share_layout, null);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // Full width and wrap-content height, from the -1 and -2 layout constants.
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

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.iv_share_friend).setOnClickListener(this);
        contentView.findViewById(R.id.iv_share_weixin).setOnClickListener(this);
        contentView.findViewById(R.id.iv_share_refresh).setOnClickListener(this);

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

    public void setListener(ShareListener listener) {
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
        // Closing first means every row, refresh included, leaves the popup closed and the window
        // at full opacity before the share or refresh work starts.
        dismissIfShowing();
        switch (v.getId()) {
            case R.id.iv_share_weixin:
                // iv_share_weixin maps to SHARE_MEDIA.WEIXIN and iv_share_friend to
                // SHARE_MEDIA.WEIXIN_CIRCLE; both share the same URL.
                ShareUtils.getInstance().shareWebLink(activity,SHARE_MEDIA.WEIXIN,shareUrl);
                break;
            case R.id.iv_share_friend:
                ShareUtils.getInstance().shareWebLink(activity,SHARE_MEDIA.WEIXIN_CIRCLE,shareUrl);
                break;
            case R.id.iv_share_refresh:
                // With no listener set, refresh only closes the popup.
                if(listener!=null){
                    listener.onRefresh();
                }
                break;
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    public interface ShareListener {
        void onRefresh();
    }
}
