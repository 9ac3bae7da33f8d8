/*
 * Shows a modal discount popup sized to 80% of the screen width and 60% of its height. Its cancel
 * icon only dismisses, and its use button calls the optional UseListener and then dismisses. The
 * listener may be set through setListener at any time before the tap.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qx.student.R;

import app.config.AppDimens;

public class TwitterDiscountDialog {
    public Dialog dialog;
    public UseListener listener;

    public interface UseListener {
        void toUse();
    }

    public TwitterDiscountDialog(final Context context) {
        if (dialog != null) {
            dismissDialog();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.updateDialog);
        dialog.setContentView(R.layout.twitter_discount_dialog);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //设置dialog宽度为屏幕的0.8和高度为屏幕高度的0.6
        params.height = (int) (AppDimens.screenHeight * 0.6);
        // The result is truncated to int: a 1080-pixel-wide screen gives 864, and the height uses
        // 0.6 the same way.
        params.width = (int) (AppDimens.screenWidth * 0.80);
        window.setAttributes(params);

        ImageView twitterImg = (ImageView) dialog.findViewById(R.id.iv_twitter_share);
        ImageView cancel = (ImageView) dialog.findViewById(R.id.iv_twitter_share_cancel);
        TextView useDiscount = (TextView) dialog.findViewById(R.id.dialog_go_to_use_discount);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        useDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the use button still closes the dialog.
                if(listener != null){
                    // toUse runs while the dialog is still showing, since dismiss follows it.
                    listener.toUse();
                }
                dialog.dismiss();
            }
        });

    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public void setListener(UseListener listener) {
        this.listener = listener;
    }


    public Boolean isShowing() {
        return dialog.isShowing();
    }
}
