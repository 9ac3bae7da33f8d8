/*
 * Confirmation dialog with an optional title, a message and a PictureTagLayout shown over an
 * image. Cancel notifies the listener and closes; confirm reads the tagged locations from the
 * layout at tap time, passes them to the listener and closes. Both buttons still close the dialog
 * when no listener is set. The constructor sets the texts and visibility; setters replace the
 * message, set the picture background or change cancelability afterwards.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.AppUtils;

import com.qx.student.R;
import com.qx.student.widget.PictureTagLayout;

import app.config.AppDimens;

import java.util.List;

public class PicCheckDialog {

    public interface PicCheckListener {
        void onCancelClick(View view);
        void onLocationsConfirmed(List<String> locations);
    }

    private Dialog dialog;
    private final TextView contentText;
    private final PictureTagLayout pictureTagLayout;
    private PicCheckListener listener;

    /**
     * isCancelable governs only outside touches. neClick and pClick are the cancel and confirm
     * button texts, and isShowNeClickButton false hides the cancel button.
     */
    public PicCheckDialog(Context context, String title, String content, boolean isCancelable,
                          String neClick, String pClick, boolean isShowNeClickButton) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.custom_pic_check_dialog);
        dialog.setCanceledOnTouchOutside(isCancelable);

        Window window = dialog.getWindow();
        // Window animation is turned off and the window background made transparent, so only the
        // layout's own background shows.
        window.setWindowAnimations(R.style.NullAnimationDialog);
        window.setBackgroundDrawableResource(R.color.transparent);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int)(AppDimens.screenWidth * 0.8);// 宽度

        window.setAttributes(params);
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
        contentText = (TextView) dialog.findViewById(R.id.dialog_text);
        pictureTagLayout = (PictureTagLayout) dialog.findViewById(R.id.ptl_img);
        TextView cancel = (TextView) dialog.findViewById(R.id.dialog_cancel);
        TextView sure = (TextView) dialog.findViewById(R.id.dialog_sure);
        if (!isShowNeClickButton) {
            cancel.setVisibility(View.GONE);
        }
        // A blank title hides the title view instead of showing empty text.
        if (AppUtils.isNotBlank(title)) {
            dialogTitle.setText(title);
            dialogTitle.setVisibility(View.VISIBLE);
        } else {
            dialogTitle.setVisibility(View.GONE);
        }
        contentText.setText(content);
        cancel.setText(neClick);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancelClick(view);
                }
                dialog.dismiss();
            }
        });
        sure.setText(pClick);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLocationsConfirmed(pictureTagLayout.getLocations());
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Closes the dialog without notifying the listener.
     */
    public void dismiss11() {
        dialog.dismiss();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Sets whether back can close the dialog; outside-touch behaviour stays as set in the
     * constructor.
     */
    public void setCancelable(boolean canCancel) {
        dialog.setCancelable(canCancel);
    }

    public void setContentText(SpannableString spannableString) {
        this.contentText.setText(spannableString);
    }

    public void setListener(PicCheckListener listener) {
        this.listener = listener;
    }

    /**
     * The bitmap is wrapped in a BitmapDrawable and set as the tag layout's background.
     */
    public void setPictureBackground(Bitmap bitmap) {
        pictureTagLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    public void show() {
        dialog.show();
    }
}
