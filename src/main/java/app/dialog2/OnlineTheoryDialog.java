/*
 * Implements the app's Dialog interface for an 80%-wide prompt that leads to online theory study.
 * The close icon and the go button both clear the shared DialogManager and dismiss, in opposite
 * orders, and the go button then routes by login state. show() and dismissDialog() skip work once
 * the activity is finishing, and they notify their listener before acting. dismiss(boolean) stores
 * the flag passed to the dismiss listener and then closes the dialog.
 */
package app.dialog2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendatro.bean.UserInfoBean;
import com.qx.student.R;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.activity.student.TheoryStudyOnlineActivity;
import com.qx.student.utils.Dialog;
import com.qx.student.utils.DialogManager;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.OnDismissListener;
import com.qx.student.utils.OnShowListener;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.config.AppDimens;
import app.route.FlutterRoutes;

public class OnlineTheoryDialog implements Dialog {

    public Activity activity;
    public android.app.Dialog dialog;

    public boolean dismissed;
    public OnDismissListener onDismissListener;
    public OnShowListener onShowListener;

    public OnlineTheoryDialog(Activity activity) {
        if (dialog != null) {
            dismissDialog();
            dialog = null;
        }

        this.activity = activity;

        dialog = new android.app.Dialog(activity, R.style.updateDialog);

        dialog.setContentView(R.layout.sh_online_theory_dialog);

        dialog.setCanceledOnTouchOutside(false);
        // Together with the outside-tap setting, this keeps the dialog from closing except through
        // its buttons or dismiss calls.
        dialog.setOnKeyListener(keyListener);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (AppDimens.screenWidth * 0.8);
        window.setAttributes(params);
        ImageView cancel = dialog.findViewById(R.id.iv_theory_cancel);
        TextView go_online_theory = dialog.findViewById(R.id.go_online_theory);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                DialogManager.getInstance().clear(true);
            }
        });

        go_online_theory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().clear(true);
                dismissDialog();
                UserInfoBean userInfoBean = AppPreferences.getUserInfo();
                // Routing order: a blank stored username goes to LoginActivity, and a username
                // without saved user info goes to the Flutter student auth route. Only when both
                // are present does it clear the sign-in state and start TheoryStudyOnlineActivity.
                if (AppUtils.isBlank(AppPreferences.getUserCenterUsername())) {
                    Intent loginIntent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(loginIntent);
                } else if (userInfoBean == null) {
                    FlutterHelp.gotoFlutter(activity, FlutterRoutes.STUDENT_AUTH);
                } else {
                    AppPreferences.clearSignIn();
                    TheoryStudyOnlineActivity.start(activity);
                }
            }
        });
    }

    public DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            boolean result = false;
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Key events with a zero repeat count, which covers a press and its release, are
                // consumed. The dialog's default back handling therefore never sees a single back
                // press.
                if (event.getRepeatCount() == 0) {
                    result = true;
                }
            }
            return result;
        }
    };

    public void dismissDialog() {
        // A finishing activity skips both the listener call and the dismiss.
        if (activity.isFinishing()) {
            return;
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dismissed);
        }
        dialog.dismiss();
    }

    @Override
    public void dismiss(boolean dismissEvent) {
        dismissed = dismissEvent;
        dismissDialog();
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
