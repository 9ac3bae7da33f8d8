/*
 * Shows a notice dialog 80% of the screen wide whose only button closes it.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qx.student.R;

import app.config.AppDimens;

public class NoPracticeDialog {
    public Dialog dialog;

    public NoPracticeDialog(Context context){
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context,R.style.updateDialog);
        dialog.setContentView(R.layout.exam_no_practice_dialog);
        // Outside taps are ignored, so only the confirm button or the back key closes it.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (AppDimens.screenWidth * 0.8);
        window.setAttributes(params);
        dialog.findViewById(R.id.tv_no_practice_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(){
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public Boolean isShowing(){
        return dialog.isShowing();
    }
}
