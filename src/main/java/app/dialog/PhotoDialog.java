/*
 * Shows a full-width sheet pinned to the bottom of the screen, offering take-photo, pick-photo and
 * cancel; an outside tap closes it. Take and pick forward the click to PhotoListener and then
 * dismiss, while cancel only dismisses and notifies no one. Callers create it, call setListener,
 * then show.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendatro.R;

import app.config.AppDimens;

public class PhotoDialog {
    private Dialog dialog;
    private PhotoDialog.PhotoListener listener;

    public PhotoDialog(Context context) {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }

        this.dialog = new Dialog(context, R.style.updateDialog);
        this.dialog.setContentView(R.layout.item_photo_popup);
        this.dialog.setCanceledOnTouchOutside(true);
        Window window = this.dialog.getWindow();

        WindowManager.LayoutParams attributes = window.getAttributes();
        // The stored screen width makes the sheet span edge to edge; gravity BOTTOM then pins it
        // to the lower edge, and the named animation style is applied.
        attributes.width = AppDimens.screenWidth;
        window.setAttributes(attributes);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.commentpopwindow_anim_style);
        TextView photoTake = this.dialog.findViewById(R.id.photo_take);
        TextView photoPick = this.dialog.findViewById(R.id.photo_pick);
        TextView photoCancel = this.dialog.findViewById(R.id.photo_cancel);
        photoTake.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The listener is called without a null check, so it must be set before the user
                // taps take or pick; dismissal follows the callback.
                listener.onPhotoTakeClick(view);
                dialog.dismiss();
            }
        });
        photoPick.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                listener.onPhotoPickClick(view);
                dialog.dismiss();
            }
        });
        photoCancel.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Cancel closes the sheet without a listener call, the same as an outside tap.
                dialog.dismiss();
            }
        });
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    public boolean isShowing() {
        return this.dialog.isShowing();
    }

    public void setListener(PhotoDialog.PhotoListener listener) {
        this.listener = listener;
    }

    public void show() {
        this.dialog.show();
    }

    public interface PhotoListener {
        void onPhotoPickClick(View view);

        void onPhotoTakeClick(View view);
    }
}
