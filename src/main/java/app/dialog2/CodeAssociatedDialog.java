/*
 * Builds a fixed informational dialog, 80% of the screen wide, whose name and time views get
 * constant text in the constructor. The confirm button and the close icon both just dismiss it;
 * show, dismiss and isShowing forward to the inner dialog.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qx.student.R;

import app.config.AppDimens;

public class CodeAssociatedDialog {

    public Dialog dialog;

    public CodeAssociatedDialog(Context context) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.updateDialog);
        dialog.setContentView(R.layout.code_associated_dialog);
        // Outside taps are ignored, but the back key can still cancel, because cancelable is left
        // at its default.
        dialog.setCanceledOnTouchOutside(false);//设置点击外部不消失
        ImageView ivClose = dialog.findViewById(R.id.iv_code_associated_dialog_close);
        TextView tvName = dialog.findViewById(R.id.tv_associated_name);
        tvName.setText("张三");
        TextView tvTime = dialog.findViewById(R.id.tv_associated_time);
        tvTime.setText("2021-08-04 10:00:00");
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (AppDimens.screenWidth * 0.8);
        window.setAttributes(params);
        //确定
        dialog.findViewById(R.id.tv_code_associated_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Returns a Boolean autoboxed from the platform result.
     */
    public Boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }
}
