/*
 * Builds a dialog from dialog_compensation_info with a submit button and a close button, and acts
 * as the click listener for both. Tapping submit closes the dialog and then opens the
 * compensation-info page through FlutterHelp. Tapping close only closes it. Callers construct the
 * dialog and then call show. Both show and dismiss do nothing once the activity is finishing.
 */
package app.dialog2;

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

public class CompensationInfoDialog implements View.OnClickListener {

    public Dialog dialog;
    public Activity activity;

    public final TextView submitButton;
    public final ImageView closeButton;

    public CompensationInfoDialog(Activity context) {
        this.activity = context;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.updateDialog);
        dialog.setContentView(R.layout.dialog_compensation_info);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is 80% of AppDimens.screenWidth, and the cast truncates any fraction, so a
        // 1080-pixel screen gives 864.
        attributes.width = (int) (AppDimens.screenWidth * 0.8);
        window.setAttributes(attributes);

        submitButton = window.findViewById(R.id.tv_submit);
        // The close button's id comes from a different package's R class, and onClick compares
        // against that same constant, so the two must change together.
        closeButton = window.findViewById(com.beizi.ad.R.id.iv_close);

        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (activity.isFinishing()) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public Boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == com.beizi.ad.R.id.iv_close) {
            dismiss();
        } else if(v.getId() == R.id.tv_submit) {
            dismiss();
            FlutterHelp.gotoFlutter(activity, FlutterRoutes.EXAM_COMPENSATEINFO_PAGE);
        }
    }
}
