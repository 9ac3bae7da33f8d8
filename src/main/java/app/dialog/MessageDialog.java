/*
 * Wraps a two-button confirmation dialog with an optional title, a message and custom button
 * labels, sized to 80% of the screen width with no window animation. The constructor builds and
 * wires everything; the caller may then change the message text, gravity, cancelability or dismiss
 * callback and call show. Both buttons report to the optional ActionListener and then always
 * dismiss, so a callback set through setOnDismissListener runs after either choice.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendatro.R;

import app.config.AppDimens;
import app.util.AppUtils;

public class MessageDialog {
    private Dialog dialog;
    private MessageDialog.ActionListener listener;
    private TextView messageView;

    public Dialog getDialog() {
        return this.dialog;
    }

    public MessageDialog(Context context, String title, String message, boolean cancelable, String cancelText, String sureText, boolean showCancel) {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }

        this.dialog = new Dialog(context, R.style.dialog);
        this.dialog.setContentView(R.layout.item_dialog);
        // The cancelable flag only governs taps outside the window; whether the back key closes
        // the dialog is set separately through setCancelable.
        this.dialog.setCanceledOnTouchOutside(cancelable);
        Window window = this.dialog.getWindow();

        window.setWindowAnimations(R.style.NullAnimationDialog);
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width comes from the stored screen width, e.g. 1080 px gives (int)(1080 * 0.8) = 864 px;
        // the height is left as it was.
        attributes.width = (int) (AppDimens.screenWidth * 0.8);
        window.setAttributes(attributes);
        TextView titleView = this.dialog.findViewById(R.id.dialog_title);
        this.messageView = this.dialog.findViewById(R.id.dialog_text);
        TextView cancelView = this.dialog.findViewById(R.id.dialog_cancel);
        TextView sureView = this.dialog.findViewById(R.id.dialog_sure);
        // With showCancel false the cancel button is removed from the layout, leaving only
        // confirm, though its text and handler are still set below.
        if (!showCancel) {
            cancelView.setVisibility(View.GONE);
        }

        // A title that AppUtils.isNotBlank rejects hides the title view instead of leaving an
        // empty line.
        if (AppUtils.isNotBlank(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        this.messageView.setText(message);
        cancelView.setText(cancelText);
        cancelView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The listener is optional; without one, the buttons just close the dialog.
                if (listener != null) {
                    listener.onCancelClick(view);
                }

                dialog.dismiss();
            }
        });
        sureView.setText(sureText);
        sureView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (listener != null) {
                    listener.onSureClick(view);
                }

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

    public void setCancelable(boolean cancelable) {
        this.dialog.setCancelable(cancelable);
    }

    public void setMessage(SpannableString sp) {
        // Replaces the text set in the constructor, letting callers show styled spans in the
        // message.
        this.messageView.setText(sp);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dialog.setOnDismissListener(listener);
    }

    public void setMessageGravity(int gravity) {
        this.messageView.setGravity(gravity);
    }

    public void setListener(MessageDialog.ActionListener listener) {
        this.listener = listener;
    }

    public void show() {
        this.dialog.show();
    }

    public interface ActionListener {
        void onCancelClick(View view);

        void onSureClick(View view);
    }
}
