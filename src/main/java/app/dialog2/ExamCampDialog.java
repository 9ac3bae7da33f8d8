/*
 * Adapts an 80%-wide android.app.Dialog to the app's Dialog interface, with optional show and
 * dismiss listeners. Both show() and dismissIfActive() do nothing once the activity is finishing.
 * Otherwise they notify their listener first and then act on the inner dialog. The close icon only
 * dismisses, while the start button dismisses and then opens CampDetailActivity.
 */
package app.dialog2;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.activity.student.CampDetailActivity;
import com.qx.student.utils.Dialog;
import com.qx.student.utils.OnDismissListener;
import com.qx.student.utils.OnShowListener;

import app.config.AppDimens;

public class ExamCampDialog implements Dialog {

    public Activity activity;
    public android.app.Dialog dialog;

    /**
     * Flag handed to onDismissListener on each dismissIfActive. It starts false, and only
     * dismiss(boolean) changes it.
     */
    public boolean dismissed;
    public OnDismissListener onDismissListener;
    public OnShowListener onShowListener;

    public ExamCampDialog(Activity activity) {
        if (dialog != null) {
            dismissIfActive();
            dialog = null;
        }

        this.activity = activity;

        dialog = new android.app.Dialog(activity, R.style.updateDialog);

        dialog.setContentView(R.layout.exam_camp_dialog);

        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (AppDimens.screenWidth * 0.8);
        window.setAttributes(params);
        ImageView cancel = dialog.findViewById(R.id.iv_camp_cancel);
        TextView startTest = dialog.findViewById(R.id.exam_camp_start_test);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissIfActive();
            }
        });

        startTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissIfActive();
                CampDetailActivity.newInstance(activity, "1");
            }
        });
    }

    /**
     * When the activity is finishing, this returns before both the listener call and the dismiss,
     * so neither happens.
     */
    public void dismissIfActive() {
        if (activity.isFinishing()) {
            return;
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dismissed);
        }
        dialog.dismiss();
    }

    public Boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void dismiss(boolean dismissEvent) {
        // Only records the flag. The dialog stays up until dismissIfActive runs and passes the
        // stored value on.
        dismissed = dismissEvent;
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }


    @Override
    public void setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    @Override
    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        if (onShowListener != null) {
            onShowListener.onShow();
        }
        dialog.show();
    }

    @Override
    public boolean isCanShow() {
        // Always reports that the dialog may be shown.
        return true;
    }
}
