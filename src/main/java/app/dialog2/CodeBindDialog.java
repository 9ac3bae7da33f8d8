/*
 * Shows a two-button bind prompt whose message and both button labels come from the constructor,
 * sized to 80% of the screen width. Outside taps do nothing, but the back key still cancels the
 * dialog. The confirm button calls the optional OnBindClickListener and then closes the dialog.
 * The close icon only closes it.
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

public class CodeBindDialog {
    private Dialog dialog;
    private OnBindClickListener listener;


    public CodeBindDialog(Context context, String content, String button, String button2) {
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.updateDialog);
        // The content view must be set before the findViewById calls below, or they cannot find
        // the labels.
        dialog.setContentView(R.layout.code_bind_dialog);
        dialog.setCanceledOnTouchOutside(false);
        ImageView close = dialog.findViewById(R.id.iv_code_bind_dialog_close);
        TextView contents = dialog.findViewById(R.id.tv_code_bind_dialog);
        contents.setText(content);
        TextView buttons = dialog.findViewById(R.id.tv_code_bind_center);
        buttons.setText(button);
        TextView buttons2 = dialog.findViewById(R.id.tv_code_bind_confirm);
        buttons2.setText(button2);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        p.width = (int) (AppDimens.screenWidth * 0.8);
        dialogWindow.setAttributes(p);
        // The listener runs before dismiss, so the callback still sees the dialog on screen; if no
        // listener is set, the button only closes the dialog.
        dialog.findViewById(R.id.tv_code_bind_confirm)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener!=null) listener.onBindClick();
                        dismiss();
                    }
                });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    public void setListener(OnBindClickListener listener){
        this.listener = listener;
    }
    public interface OnBindClickListener {
        void onBindClick();
    }

    public void dismiss(){
        dialog.dismiss();
    }

    /**
     * Returns a boxed Boolean that mirrors the platform dialog's showing state.
     */
    public Boolean isShowing(){
        return dialog.isShowing();
    }

    public void show(){
        dialog.show();
    }



}
