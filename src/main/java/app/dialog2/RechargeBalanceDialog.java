/*
 * Shows a fixed recharge-balance explanation from its layout, sized to 60% of the screen height
 * and 80% of the width. The close icon or dismiss14 hides it, and outside taps are ignored.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.qx.student.R;

import app.config.AppDimens;

public class RechargeBalanceDialog {
    private Dialog dialog;

    public RechargeBalanceDialog(Context context) {
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.updateDialog);
        dialog.setContentView(R.layout.recharge_balance_dialog);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // Both sizes are fractions of the cached screen size, for example 1920 * 0.6 = 1152 px
        // high and 1080 * 0.8 = 864 px wide.
        p.height = (int)(AppDimens.screenHeight * 0.6);
        p.width = (int) (AppDimens.screenWidth * 0.8);
        dialogWindow.setAttributes(p);

        // The close icon closes this dialog instance directly and notifies no one.
        ImageView close = dialog.findViewById(R.id.iv_recharge_explain);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void dismiss14(){
        dialog.dismiss();
    }
    public void show(){
        dialog.show();
    }

}
