/*
 * Shows a discount-card dialog, sized from the screen dimensions, with a close icon and a button
 * that sends the user to use the card. The button reports through an optional UseListener and then
 * closes the dialog. Touching outside does not close it.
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

public class DiscountDialog {


    public Dialog dialog;

    /**
     * May stay null; the use button then only closes the dialog.
     */
    public UseListener useListener;

    public void setUseListener(UseListener useListener) {
        this.useListener = useListener;
    }

    public DiscountDialog(Context context) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.updateDialog);
        dialog.setContentView(R.layout.twitter_discount_dialog);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Height is 60% and width 80% of the screen values in AppDimens.
        layoutParams.height = (int) (AppDimens.screenHeight * 0.6);
        layoutParams.width = (int) (AppDimens.screenWidth * 0.8);
        window.setAttributes(layoutParams);
        ImageView shareImage = (ImageView) dialog.findViewById(R.id.iv_twitter_share);
        ImageView shareImageCancel = (ImageView) dialog.findViewById(R.id.iv_twitter_share_cancel);
        TextView goToUseDiscountCard = dialog.findViewById(R.id.dialog_go_to_use_discount);



        shareImageCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The listener runs before the dismiss, so the dialog is still open while the listener
        // acts.
        goToUseDiscountCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (useListener != null) {
                    useListener.toUse();
                }
                dialog.dismiss();
            }
        });

    }

    public Boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Set through setUseListener before the button is tapped, or the tap only dismisses.
     */
    public interface UseListener {
        void toUse();
    }

}
