/*
 * Shows a fixed, modal information popup sized to 80% of the screen width, whose confirm button
 * closes it and opens the Flutter page FlutterRoutes.EXAM_COMPENSATEINFO_PAGE, while the close
 * icon only closes it. The constructor builds the dialog and wires both views to this object's
 * onClick. Callers then use showDialog and dismissDialog, and both do nothing once the activity is
 * finishing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.utils.FlutterHelp;

import app.config.AppDimens;

import app.route.FlutterRoutes;

/**
 * 提示弹窗
 */
public class CompensationInfoDialog implements View.OnClickListener {
    public Activity activity;
    public Dialog dialog;
    public final TextView submitView;
    public final ImageView closeView;

    public CompensationInfoDialog(Activity activity) {
        this.activity = activity;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(activity, R.style.updateDialog);
        dialog.setContentView(R.layout.dialog_compensation_info);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The result is truncated to int: a 1080-pixel-wide screen gives 864.
        params.width = (int) (AppDimens.screenWidth * 0.80);//设置dialog宽度为屏幕的0.8
        window.setAttributes(params);

        submitView = window.findViewById(R.id.tv_submit);
        // The close icon's id comes from a second R class, and onClick compares against that same
        // id.
        closeView = window.findViewById(com.beizi.ad.R.id.iv_close);


        submitView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    public void showDialog() {
        if (activity.isFinishing())
            return;
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (activity.isFinishing())
            return;
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    public Boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.beizi.ad.R.id.iv_close) {
            dismissDialog();
        } else if (id == R.id.tv_submit) {
            dismissDialog();
            // This runs even when dismissDialog returned early because the activity is finishing.
            FlutterHelp.gotoFlutter(activity, FlutterRoutes.EXAM_COMPENSATEINFO_PAGE);
        }
    }
}
