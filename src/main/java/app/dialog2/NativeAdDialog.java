/*
 * Hosts a native ad in a dialog. The constructor builds the dialog and asks the ads manager to
 * render into the container. A close flag is recorded in SpUtils when the user closes the dialog
 * by the icon or the back key. When the activity is null or already finishing, the constructor
 * stops early and dialog stays null, which is why show and dismiss check both the activity and the
 * dialog.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qx.student.R;
import com.qx.student.utils.TopOnUnifiedNativeAdsManager;

import stats.SpUtils;

public class NativeAdDialog {

    public Dialog dialog;
    public Activity activity;
    public FrameLayout adContainer;

    public NativeAdDialog(Activity activity, TopOnUnifiedNativeAdsManager adsManager) {
        this.activity = activity;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }

        dialog = new Dialog(activity, R.style.updateDialog);

        dialog.setContentView(R.layout.native_unified_dialog);

        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(keyListener);
        Window window = dialog.getWindow();
        // Writes back the unchanged attributes, so the window keeps the size the style and layout
        // give it.
        window.setAttributes(window.getAttributes());
        adContainer = window.findViewById(R.id.fr_native_unified);
        ImageView closeAd = window.findViewById(R.id.iv_native_unified_close);
        closeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SpUtils.put(activity, "isNativeUnifiedClose", Boolean.TRUE);
            }
        });

        // The ad is rendered into the container at construction time, before show() is called.
        adsManager.showNativeAd(adContainer);
    }

    public void dismiss() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    public DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning false leaves back handling to the dialog, so back still closes it. Both
            // the press and the release have a zero repeat count, so the same flag value is stored
            // twice.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    SpUtils.put(activity, "isNativeUnifiedClose", Boolean.TRUE);
                }
            }
            return false;
        }
    };
}
