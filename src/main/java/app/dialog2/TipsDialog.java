/*
 * Builds a confirm/cancel dialog from a title, a body and a description, and forwards the two
 * button taps to a TipsDialogListener. It takes a plain Context and has no finishing-activity
 * checks. setListener must be called before either button is tapped, because the listener is
 * invoked without a null check.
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

public class TipsDialog {

    public Dialog dialog;
    public TipsDialogListener listener;

    public TipsDialog(Context context, String titleStr, String text, String descText) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.updateDialog);
        dialog.setContentView(R.layout.tips_dialog);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // On a 1920 by 1080 screen this gives a window 1152 pixels tall and 864 pixels wide; the
        // casts truncate any fraction.
        lp.height = (int) (AppDimens.screenHeight * 0.6);
        lp.width = (int) (AppDimens.screenWidth * 0.8);
        window.setAttributes(lp);

        TextView title = dialog.findViewById(R.id.tips_dialog_title);
        TextView body = dialog.findViewById(R.id.tips_dialog_text);
        TextView desc = dialog.findViewById(R.id.tips_dialog_desc_text);
        title.setText(titleStr);
        body.setText(text);
        desc.setText(descText);

        TextView cancel = dialog.findViewById(R.id.tips_dialog_cancel);
        TextView confirm = dialog.findViewById(R.id.tips_dialog_sure);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel notifies the listener before dismissing, while confirm below dismisses
                // first and then notifies, so onConfirm runs with the dialog already closed.
                listener.onCancel();
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onConfirm();
            }
        });
    }

    public Boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    public void setListener(TipsDialogListener listener) {
        this.listener = listener;
    }

    public interface TipsDialogListener {
        void onConfirm();
        void onCancel();
    }
}
