/*
 * Shows a modal tips popup with a title, a message and a description, sized to 80% of the screen
 * width and 60% of its height. The buttons report to the TipsListener set through setListener.
 * Cancel notifies the listener and then dismisses, while confirm dismisses first and then
 * notifies, so onConfirm runs with the dialog already gone.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qx.student.R;

import app.config.AppDimens;

/**
 * 提示弹窗
 */
public class TipsDialog {
    public Dialog dialog;
    public TipsListener listener;

    public interface TipsListener {
        void onCancel();

        void onConfirm();
    }

    public TipsDialog(Context context, String title, String msg, String desc) {
        if (dialog != null) {
            dismissDialog();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.updateDialog);
        dialog.setContentView(R.layout.tips_dialog);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //设置dialog宽度为屏幕的0.8和高度为屏幕高度的0.6
        params.height = (int) (AppDimens.screenHeight * 0.6);
        // Both sizes are truncated to int: a 1080 by 1920 screen gives 864 by 1152 pixels.
        params.width = (int) (AppDimens.screenWidth * 0.80);
        window.setAttributes(params);

        TextView tipsTitle = (TextView) dialog.findViewById(R.id.tips_dialog_title);
        TextView tipsText = (TextView) dialog.findViewById(R.id.tips_dialog_text);
        TextView tipsDescText = (TextView) dialog.findViewById(R.id.tips_dialog_desc_text);
        tipsTitle.setText(title);
        tipsText.setText(msg);
        tipsDescText.setText(desc);

        TextView cancelView = (TextView) dialog.findViewById(R.id.tips_dialog_cancel);
        TextView sureView = (TextView) dialog.findViewById(R.id.tips_dialog_sure);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setListener must run before
                // either button can be tapped.
                listener.onCancel();
                dialog.dismiss();
            }
        });

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onConfirm();
            }
        });
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public void setListener(TipsListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the dialog directly; it exists from the constructor on.
     */
    public Boolean isShowing() {
        return dialog.isShowing();
    }
}
