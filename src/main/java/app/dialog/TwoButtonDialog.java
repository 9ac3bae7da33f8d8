/*
 * Shows a modal two-button popup with a description, a colored heading, colored body text, and
 * confirm and cancel labels, all passed into the constructor. Confirm calls the
 * DialogClickListener set through setListener and then dismisses; cancel only dismisses.
 */
package app.dialog;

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

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public TwoButtonDialog(final Context context, String des, String head, String headColor, String contetn, String contentColor,String confirm,String cancel) {
        if (dialog != null) {
            dismissDialog();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.updateDialog);
        dialog.setContentView(R.layout.common_two_bt_dialog);
        dialog.setCanceledOnTouchOutside(false);
        TextView description = (TextView) dialog.findViewById(R.id.tv_two_bt_common_dialog);
        // Parameter order: des fills the description view, head the heading, contetn the center
        // text, and confirm and cancel the two button labels.
        description.setText(des);

        TextView headTitle = (TextView) dialog.findViewById(R.id.tv_two_bt_common_head);
        headTitle.setText(head);
        // headColor and contentColor go through Color.parseColor, which throws
        // IllegalArgumentException for an unknown color string. Values such as "#5796EB" or the
        // "#AARRGGBB" form parse.
        headTitle.setTextColor(Color.parseColor(headColor));

        TextView content = (TextView) dialog.findViewById(R.id.tv_two_bt_common_center);
        content.setText(contetn);
        content.setTextColor(Color.parseColor(contentColor));

        TextView confirmTitle = (TextView) dialog.findViewById(R.id.tv_two_bt_common_confirm);
        confirmTitle.setText(confirm);

        TextView cancelTitle = (TextView) dialog.findViewById(R.id.tv_two_bt_common_cancel);
        cancelTitle.setText(cancel);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The result is truncated to int: a 1080-pixel-wide screen gives 864, and the height is
        // left unchanged.
        params.width = (int) (AppDimens.screenWidth * 0.80);//设置dialog宽度为屏幕的0.8
        window.setAttributes(params);


        dialog.findViewById(R.id.tv_two_bt_common_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so setListener must come before the
                // confirm button is tapped; the listener runs before the dismiss.
                listener.onDialogClick();
                dismissDialog();
            }
        });

        dialog.findViewById(R.id.tv_two_bt_common_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public Boolean isShowing() {
        return dialog.isShowing();
    }
}
