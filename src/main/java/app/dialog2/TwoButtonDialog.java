/*
 * Builds a dialog from common_two_bt_dialog with content text, two colored labels, a confirm view
 * and a cancel view, at 80% of screen width. Only the confirm and cancel views get click handlers.
 * Confirm calls the DialogClickListener and then dismisses, while cancel only dismisses.
 * setListener must be called before confirm is tapped, because the listener is called without a
 * null check.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qx.student.R;

import app.config.AppDimens;

public class TwoButtonDialog {

    public Dialog dialog;
    public DialogClickListener listener;

    public interface DialogClickListener {
        void onDialogClick();
    }

    public TwoButtonDialog(Context context, String contentText, String leftText, String leftColor, String centerText, String centerColor, String rightText, String bottomText) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.updateDialog);
        dialog.setContentView(R.layout.common_two_bt_dialog);
        dialog.setCanceledOnTouchOutside(false);
        TextView content = dialog.findViewById(R.id.tv_two_bt_common_dialog);
        content.setText(contentText);

        TextView left = dialog.findViewById(R.id.tv_two_bt_common_head);
        left.setText(leftText);
        // leftColor and centerColor go through Color.parseColor, which throws
        // IllegalArgumentException for strings it cannot parse, so callers must pass a form such
        // as #5796EB.
        left.setTextColor(Color.parseColor(leftColor));

        TextView center = dialog.findViewById(R.id.tv_two_bt_common_center);
        center.setText(centerText);
        center.setTextColor(Color.parseColor(centerColor));

        // The right and bottom views are the confirm and cancel targets wired below. Their text is
        // set here, but their color keeps the layout's value.
        TextView right = dialog.findViewById(R.id.tv_two_bt_common_confirm);
        right.setText(rightText);

        TextView bottom = dialog.findViewById(R.id.tv_two_bt_common_cancel);
        bottom.setText(bottomText);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (AppDimens.screenWidth * 0.8);
        window.setAttributes(attributes);

        dialog.findViewById(R.id.tv_two_bt_common_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDialogClick();
                dismiss();
            }

        });

        dialog.findViewById(R.id.tv_two_bt_common_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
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

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }
}
