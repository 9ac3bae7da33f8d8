/*
 * Builds a modal dialog from caller-supplied text: a dialogText view, a title, an optional content
 * block, a right (confirm) button and a left (cancel) button. Each button is hidden when its label
 * is blank. The dialog is 80% of AppDimens.screenWidth wide and ignores touches outside it. A
 * button click dismisses the dialog and then calls the matching method of whatever listener is set
 * at that moment. After layout, CommonTwoButtonDialogWidthTask makes the two buttons equally wide.
 * Callers construct the dialog, optionally call setListener, then call showDialog.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qx.student.R;

import app.util.AppUtils;
import app.config.AppDimens;

public class CommonTwoButtonDialog {
    /**
     * Created in the constructor. showDialog, dismissDialog and isDialogShowing all act on this
     * instance.
     */
    public Dialog dialog;
    /**
     * Read when a button is clicked, not when the handlers are installed, so setListener may be
     * called after construction. While it is null, clicks only dismiss.
     */
    public CommonTwoButtonDialogListener listener;

    public CommonTwoButtonDialog(Context context, String dialogText, CharSequence dialogTitle, String dialogTitleColor, CharSequence dialogContent, String dialogContentColor, String btText1, String btText2) {
        // Delegates with adjustWidth false, so a lone button is not stretched to 80% of the dialog
        // width.
        this(context, dialogText, dialogTitle, dialogTitleColor, dialogContent, dialogContentColor, btText1, btText2, false);
    }

    public CommonTwoButtonDialog(Context context, String dialogText, CharSequence dialogTitle, String dialogTitleColor, CharSequence dialogContent, String dialogContentColor, String btText1, String btText2, boolean adjustWidth) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.updateDialog);
        dialog.setContentView(R.layout.common_one_two_bt_dialog);
        dialog.setCanceledOnTouchOutside(false);
        TextView confirmTv = (TextView) dialog.findViewById(R.id.tv_two_bt_common_dialog);
        confirmTv.setText(dialogText);

        TextView headTitleTv = (TextView) dialog.findViewById(R.id.tv_two_bt_common_head);
        headTitleTv.setText(dialogTitle);

        // Only a SpannableString title gets LinkMovementMethod, which makes ClickableSpans in it
        // respond to taps. Other types, SpannableStringBuilder included, get no link handling.
        if (dialogTitle instanceof SpannableString) {
            headTitleTv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // A blank color keeps the layout's default. A non-blank value must be a string
        // Color.parseColor accepts, such as #RRGGBB, or parseColor throws
        // IllegalArgumentException.
        if (AppUtils.isNotBlank(dialogTitleColor)) {
            headTitleTv.setTextColor(Color.parseColor(dialogTitleColor));
        }

        TextView contentTv = (TextView) dialog.findViewById(R.id.tv_two_bt_common_center);
        contentTv.setText(dialogContent);

        if (dialogContent instanceof SpannableString) {
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Only null skips the color here. Any other value, blank included, goes to
        // Color.parseColor.
        if (dialogContentColor != null) {
            contentTv.setTextColor(Color.parseColor(dialogContentColor));
        }

        // btText1 labels the right (confirm) view and btText2 the left (cancel) view. The
        // visibility checks and the width task use the same pairing.
        TextView buttonRightLabel = (TextView) dialog.findViewById(R.id.tv_two_bt_common_confirm);
        buttonRightLabel.setText(btText1);
        TextView buttonLeftLabel = (TextView) dialog.findViewById(R.id.tv_two_bt_common_cancel);
        buttonLeftLabel.setText(btText2);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Example: a 1080 px screen gives an 864 px dialog. The width task later reads this same
        // layoutParams object for its 80% stretch.
        layoutParams.width = (int) (AppDimens.screenWidth * 0.8);//设置宽度
        window.setAttributes(layoutParams);
        dialog.findViewById(R.id.tv_two_bt_common_confirm)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismiss runs before the callback, so the listener always runs with this
                        // dialog already closed.
                        dismissDialog();
                        if (listener != null) {
                            listener.onDialogRightClick();
                        }
                    }
                });
        dialog.findViewById(R.id.tv_two_bt_common_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissDialog();
                        if (listener != null) {
                            listener.onDialogLeftClick();
                        }
                    }
                });

        // Null or zero-length content sets the view to GONE rather than INVISIBLE, so it takes no
        // space in the layout.
        if (dialogContent != null && dialogContent.length() != 0) {
            contentTv.setVisibility(View.VISIBLE);
        } else {
            contentTv.setVisibility(View.GONE);
        }

        if (AppUtils.isBlank(btText1)) {
            buttonRightLabel.setVisibility(View.GONE);
        } else {
            buttonRightLabel.setVisibility(View.VISIBLE);
        }

        if (AppUtils.isBlank(btText2)) {
            buttonLeftLabel.setVisibility(View.GONE);
        } else {
            buttonLeftLabel.setVisibility(View.VISIBLE);
        }
        // Posted on the right button so it runs on the UI thread once that view is attached. The
        // task then posts again before measuring.
        buttonRightLabel.post(new CommonTwoButtonDialogWidthTask(this, buttonLeftLabel, buttonRightLabel, adjustWidth, btText2, layoutParams, btText1));
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public Boolean isDialogShowing() {
        return dialog.isShowing();
    }

    public void setListener(CommonTwoButtonDialogListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        dialog.show();
    }

    public interface CommonTwoButtonDialogListener {
        public void onDialogLeftClick();

        public void onDialogRightClick();
    }
}
