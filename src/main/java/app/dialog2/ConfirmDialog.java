/*
 * Wraps an android.app.Dialog as a confirm prompt with an optional title, a message and cancel and
 * sure buttons, exposed through the app's own Dialog interface. A button tap first calls the
 * ConfirmClickListener, when one is set, and then dismissDialog. dismissDialog notifies the
 * OnDismissListener with the dismissed flag before closing. Only dismiss(boolean) writes that
 * flag, so taps report whatever was last stored there, which is false by default. show calls the
 * OnShowListener before showing, and both show and dismissDialog return early, without notifying,
 * when the activity is finishing.
 */
package app.dialog2;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.utils.Dialog;
import com.qx.student.utils.OnDismissListener;
import com.qx.student.utils.OnShowListener;

import app.config.AppDimens;

import app.util.AppUtils;

public class ConfirmDialog implements Dialog {

    public android.app.Dialog dialog;
    public Activity activity;
    public ConfirmClickListener clickListener;
    public OnDismissListener dismissListener;
    public OnShowListener showListener;
    public boolean dismissed;
    public TextView messageView;

    public ConfirmDialog(Activity context,
                         String title,
                         String message,
                         boolean cancelAble,
                         String cancelText,
                         String sureText,
                         boolean visibilityCancel) {
        if (dialog != null) {
            dismissDialog();
            dialog = null;
        }

        activity = context;
        dialog = new android.app.Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.item_dialog);
        dialog.setCanceledOnTouchOutside(false);
        // keyListener already holds its value here because field initializers run before the
        // constructor body.
        dialog.setOnKeyListener(keyListener);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.NullAnimationDialog);
        window.setBackgroundDrawableResource(R.color.transparent);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (AppDimens.screenWidth * 0.8);
        window.setAttributes(attributes);

        TextView titleView = dialog.findViewById(R.id.dialog_title);
        messageView = dialog.findViewById(R.id.dialog_text);
        TextView cancelView = dialog.findViewById(R.id.dialog_cancel);
        TextView sureView = dialog.findViewById(R.id.dialog_sure);

        // When visibilityCancel is false the cancel button is hidden with GONE, leaving only the
        // sure button.
        if (!visibilityCancel) {
            cancelView.setVisibility(View.GONE);
        }

        // If AppUtils.isNotBlank rejects the title, the title view collapses with GONE rather than
        // leaving an empty gap.
        if (AppUtils.isNotBlank(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        messageView.setText(message);
        cancelView.setText(cancelText);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCancelClick(v);
                }
                dismissDialog();
            }
        });
        sureView.setText(sureText);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onSureClick(v);
                }
                dismissDialog();
            }
        });
    }

    public void dismissDialog() {
        if (activity.isFinishing()) {
            return;
        }
        // The listener fires before the dialog actually closes, and it receives dismissed as last
        // set by dismiss(boolean).
        if (dismissListener != null) {
            dismissListener.onDismiss(dismissed);
        }
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public boolean isCanShow() {
        // Returns true unconditionally; nothing here blocks showing.
        return true;
    }

    @Override
    public void dismiss(boolean canceled) {
        // Stores canceled first so that dismissDialog passes it to the dismiss listener; for
        // example, dismiss(true) reports true.
        dismissed = canceled;
        dismissDialog();
    }

    public android.app.Dialog getDialog() {
        return dialog;
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * Replaces the plain message set in the constructor, which allows styled text.
     */
    public void setMessage(SpannableString message) {
        messageView.setText(message);
    }

    public void setClickListener(ConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void setOnShowListener(OnShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        if (showListener != null) {
            showListener.onShow();
        }
        dialog.show();
    }

    public interface ConfirmClickListener {
        void onSureClick(View view);

        void onCancelClick(View view);
    }

    public DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {//监听返回键
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes back-key events whose repeat count is 0, so a single back press does not
            // reach the dialog's default cancel handling. Every other key returns false and is
            // handled normally.
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };
}
