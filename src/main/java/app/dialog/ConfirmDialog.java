/*
 * Builds a modal confirm popup with an optional title, a message and two buttons, and implements
 * the app's Dialog interface so callers can drive it through show and dismiss(boolean). Each
 * button first calls the ConfirmListener set through setCallback, if any, and then close. close
 * reports dismissResult to the OnDismissListener before dismissing, and show likewise calls the
 * OnShowListener before displaying. Outside touches and first back-key presses are swallowed, so
 * the popup stays until a button, close or dismiss ends it.
 */
package app.dialog;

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
    public Activity activity;
    /**
     * This value is handed to the dismiss listener on close. It is false until dismiss(boolean)
     * sets it and is kept afterwards, so a later button tap reports the last value set.
     */
    public boolean dismissResult;
    public android.app.Dialog dialog;
    public TextView messageView;
    public ConfirmListener callback;
    public OnDismissListener dismissListener;
    public OnShowListener showListener;

    // 拦截返回键，防止弹窗被关闭
    public DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true consumes the event. Only back-key events with repeat count 0 are
            // consumed; every other key goes on to default handling.
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };

    public interface ConfirmListener {
        void onCancelClick(View v);

        void onSureClick(View v);
    }

    public ConfirmDialog(Activity activity, String title, String message, boolean isCancelable, String leftText, String rightText, boolean isShowCancelButton) {
        if (dialog != null) {
            close();
            dialog = null;
        }
        this.activity = activity;
        //创建dialog，并设置样式主题
        dialog = new android.app.Dialog(activity, R.style.dialog);
        //设置内容
        dialog.setContentView(R.layout.item_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keyListener);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.NullAnimationDialog);
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (AppDimens.screenWidth * 0.80);//设置dialog宽度为屏幕的0.8
        window.setAttributes(params);

        TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
        messageView = (TextView) dialog.findViewById(R.id.dialog_text);
        TextView cancelView = (TextView) dialog.findViewById(R.id.dialog_cancel);
        TextView sureView = (TextView) dialog.findViewById(R.id.dialog_sure);

        // Only the cancel button can be hidden; the confirm button always stays.
        if (!isShowCancelButton)
            cancelView.setVisibility(View.GONE);

        // When AppUtils.isNotEmpty rejects the title, the title view is hidden instead of left
        // blank.
        if (AppUtils.isNotEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        messageView.setText(message);
        cancelView.setText(leftText);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onCancelClick(v);
                // The callback runs before close, so it still sees the dialog on screen.
                close();
            }
        });

        sureView.setText(rightText);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onSureClick(v);
                close();
            }
        });
    }

    public void setCallback(ConfirmListener callback) {
        this.callback = callback;
    }

    public void close() {
        // While the activity is finishing, neither the dismiss listener nor dismiss runs.
        if (activity.isFinishing())
            return;
        if (dismissListener != null) dismissListener.onDismiss(dismissResult);
        dialog.dismiss();
    }

    public android.app.Dialog getDialog() {
        return dialog;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void dismiss(boolean fresh) {
        // Storing the flag first lets close pass it on to the dismiss listener; for example,
        // dismiss(true) reports true.
        dismissResult = fresh;
        this.close();
    }

    /**
     * 设置是否可以被取消
     *
     * @param isCancelable true可以  false不可以
     */
    public void setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
    }

    public void setMessage(SpannableString message) {
        messageView.setText(message);
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void setOnShowListener(OnShowListener listener) {
        this.showListener = listener;
    }

    @Override
    public void show() {
        if (activity.isFinishing())
            return;
        // The show listener runs before the dialog appears, and not at all when the activity is
        // finishing.
        if (showListener != null) showListener.onShow();
        dialog.show();
    }

    @Override
    public boolean isCanShow() {
        // This is always true: the dialog sets no condition on being shown.
        return true;
    }
}
