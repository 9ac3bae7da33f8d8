/*
 * Shows a two-action tip dialog that outside taps cannot close and reports its buttons through
 * SignTipListener. The out button calls onCancelClick and then dismisses. The show button only
 * calls onSureClick, leaving dismissal to the listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rendatro.R;

public class SignTipDialog {

    private Dialog dialog;
    private SignTipListener listener;

    public SignTipDialog(Context context) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new Dialog(context, R.style.updateDialog);
        dialog.setContentView(R.layout.item_sign_tip_dialog);
        dialog.setCanceledOnTouchOutside(false);
        TextView out = dialog.findViewById(R.id.sign_tip_out);
        TextView show = dialog.findViewById(R.id.sign_tip_show);
        out.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The listener has no null check, so setListener must run before either button is
                // tapped.
                listener.onCancelClick(view);
                dialog.dismiss();
            }
        });
        show.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                listener.onSureClick(view);
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Returns a boxed Boolean made from the primitive isShowing result.
     */
    public Boolean isShowing() {
        return dialog.isShowing();
    }

    public void setListener(SignTipDialog.SignTipListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public interface SignTipListener {
        void onCancelClick(View view);

        void onSureClick(View view);
    }

}
