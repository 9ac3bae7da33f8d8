/*
 * Shows a message in an 80%-wide confirm/cancel dialog built entirely in the constructor. Cancel
 * dismisses it, while confirm only calls the ConfirmListener and leaves closing to the caller
 * through dismiss().
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qx.student.R;

import app.config.AppDimens;

public class MessageDialog {
    public Dialog dialog;

    public MessageDialog(Context context, String message, ConfirmListener listener) {

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new Dialog(context, R.style.updateDialog);
        dialog.setContentView(R.layout.vip_activity_dialog);
        // Outside taps are blocked, but back still cancels because cancelable stays at its
        // default.
        dialog.setCanceledOnTouchOutside(false);//设置点击外部不消失
        TextView tvMessage = dialog.findViewById(R.id.tv_common_center);

        tvMessage.setText(message);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (AppDimens.screenWidth * 0.8);
        window.setAttributes(params);
        // The dialog is not dismissed here. A null listener makes this tap throw, so callers must
        // pass one.
        dialog.findViewById(R.id.tv_common_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
        dialog.findViewById(R.id.tv_common_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public void dismiss() {
        dialog.dismiss();
    }


    public Boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }


    public interface ConfirmListener {
        void onConfirm();
    }
}
