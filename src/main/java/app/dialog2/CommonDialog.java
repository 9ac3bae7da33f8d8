/*
 * Shows a simple confirm dialog whose message and two button labels are set at construction, sized
 * to 80% of the screen width. Outside taps are ignored, while the back key can still cancel it.
 * Only the confirm button has a handler: it closes the dialog and then notifies the optional
 * OnSureListener.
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

public class CommonDialog {
    private Dialog dialog;
    private OnSureListener listener;


    public CommonDialog(Context context, String content, String button, String button2) {
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.updateDialog);
        dialog.setContentView(R.layout.common_dialog);
        dialog.setCanceledOnTouchOutside(false);
        TextView contents = dialog.findViewById(R.id.tv_common_dialog);
        contents.setText(content);
        TextView buttons = dialog.findViewById(R.id.tv_common_center);
        buttons.setText(button);
        TextView buttons2 = dialog.findViewById(R.id.tv_common_confirm);
        buttons2.setText(button2);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // For example, a 720 px wide screen gives 720 * 0.8 = 576 px.
        p.width = (int) (AppDimens.screenWidth * 0.8);
        dialogWindow.setAttributes(p);
        dialog.findViewById(R.id.tv_common_confirm)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first means onSure runs with the dialog already closing, so
                        // the callback can open another dialog without overlap.
                        dismiss();
                        if (listener != null) listener.onSure();
                    }
                });
    }
    public void setListener(OnSureListener listener){
        this.listener = listener;
    }
    public interface OnSureListener {
        void onSure();
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public Boolean isShowing(){
        return dialog.isShowing();
    }

    public void show(){
        dialog.show();
    }



}
