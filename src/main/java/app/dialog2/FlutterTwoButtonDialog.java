/*
 * Builds a two-button dialog that works like CommonTwoButtonDialog but uses its own layout. It
 * adds a close icon that dismisses without any listener callback, and it always applies the title
 * and content colors. When dialogText is blank, that view is hidden and the title's top margin
 * becomes 50 dp; otherwise the margin is 20 dp. The buttons dismiss the dialog and then call the
 * listener read at click time. FlutterTwoButtonDialogWidthTask makes the buttons equally wide
 * after layout.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qx.student.R;

import app.util.AndroidUtil;
import app.util.AppUtils;
import app.config.AppDimens;

public class FlutterTwoButtonDialog {
    /**
     * Created in the constructor. Every public method acts on this instance.
     */
    public Dialog dialog;
    /**
     * Read at click time, so it can be set after construction. While it is null, the buttons only
     * dismiss.
     */
    public FlutterTwoButtonDialogListener listener;

    public FlutterTwoButtonDialog(Context context, String dialogText, CharSequence dialogTitle, String dialogTitleColor, CharSequence dialogContent, String dialogContentColor, String btText1, String btText2) {
        // Delegates with adjustWidth false, so a lone button keeps the shared width instead of
        // being stretched.
        this(context, dialogText, dialogTitle, dialogTitleColor, dialogContent, dialogContentColor, btText1, btText2, false);
    }

    public FlutterTwoButtonDialog(Context context, String dialogText, CharSequence dialogTitle, String dialogTitleColor, CharSequence dialogContent, String dialogContentColor, String btText1, String btText2, boolean adjustWidth) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.updateDialog);
        dialog.setContentView(R.layout.common_one_two_bt_flutter_dialog);
        dialog.setCanceledOnTouchOutside(false);
        TextView confirmTv = (TextView) dialog.findViewById(R.id.tv_two_bt_common_dialog);
        confirmTv.setText(dialogText);

        TextView headTitleTv = (TextView) dialog.findViewById(R.id.tv_two_bt_common_head);
        headTitleTv.setText(dialogTitle);

        // Link handling applies only to SpannableStringBuilder instances here. A plain
        // SpannableString title gets no LinkMovementMethod.
        if (dialogTitle instanceof SpannableStringBuilder) {
            headTitleTv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // There is no blank check. dialogTitleColor must be a non-null string Color.parseColor
        // accepts, or construction throws.
        headTitleTv.setTextColor(Color.parseColor(dialogTitleColor));

        TextView contentTv = (TextView) dialog.findViewById(R.id.tv_two_bt_common_center);
        contentTv.setText(dialogContent);

        if (dialogContent instanceof SpannableStringBuilder) {
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // The same requirement applies to dialogContentColor: any value that parseColor rejects
        // makes the constructor throw.
        contentTv.setTextColor(Color.parseColor(dialogContentColor));

        TextView buttonRightLabel = (TextView) dialog.findViewById(R.id.tv_two_bt_common_confirm);
        buttonRightLabel.setText(btText1);
        TextView buttonLeftLabel = (TextView) dialog.findViewById(R.id.tv_two_bt_common_cancel);
        buttonLeftLabel.setText(btText2);


        // The close icon only dismisses the dialog. Neither listener method runs.
        ImageView closeImage = (ImageView) dialog.findViewById(com.beizi.ad.R.id.iv_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Example: a 1080 px screen gives 864 px. The width task reuses this layoutParams object.
        layoutParams.width = (int) (AppDimens.screenWidth * 0.8);//设置宽度
        window.setAttributes(layoutParams);
        dialog.findViewById(R.id.tv_two_bt_common_confirm)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is closed before the listener runs.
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

        // Null or empty content is GONE, so it leaves no gap above the buttons.
        if (dialogContent != null && dialogContent.length() != 0) {
            contentTv.setVisibility(View.VISIBLE);
        } else {
            contentTv.setVisibility(View.GONE);
        }

        // A blank label hides its button. With both labels blank, only the close icon, the back
        // key or dismissDialog can close the dialog.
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

        // Blank dialogText hides that view and moves the title down with a 50 dp top margin. The
        // casts below require the title's parent to be a ConstraintLayout.
        if (AppUtils.isBlank(dialogText)) {
            confirmTv.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) headTitleTv.getLayoutParams();
            // With no layout params yet, the margin is set in a posted runnable. That runnable
            // reads the params afresh once the view has them.
            if(params == null ){
                headTitleTv.post(new Runnable() {
                    @Override
                    public void run() {
                        ConstraintLayout.LayoutParams p= (ConstraintLayout.LayoutParams) headTitleTv.getLayoutParams();
                        p.setMargins(0, AndroidUtil.dpToPx(context, 50), 0, 0);
                        headTitleTv.setLayoutParams(p);
                    }
                });
            }else{
                params.setMargins(0, AndroidUtil.dpToPx(context, 50), 0, 0);
                // setLayoutParams is needed after setMargins so the title re-lays out with the
                // changed margin.
                headTitleTv.setLayoutParams(params);
            }
        } else {
            // When dialogText is present, its view shows and the title's top margin is the smaller
            // 20 dp.
            confirmTv.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) headTitleTv.getLayoutParams();
            if(params == null){
                headTitleTv.post(new Runnable() {
                    @Override
                    public void run() {
                        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) headTitleTv.getLayoutParams();
                        p.setMargins(0, AndroidUtil.dpToPx(context, 20), 0, 0);
                        headTitleTv.setLayoutParams(p);
                    }
                });

            }else{
                params.setMargins(0, AndroidUtil.dpToPx(context, 20), 0, 0);
                headTitleTv.setLayoutParams(params);

            }
        }
        // Posted on the right button so the width task runs on the UI thread after that view is
        // attached.
        buttonRightLabel.post(new FlutterTwoButtonDialogWidthTask(this, buttonLeftLabel, buttonRightLabel, adjustWidth, btText2, layoutParams, btText1));
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public Boolean isDialogShowing() {
        return dialog.isShowing();
    }

    public void setListener(FlutterTwoButtonDialogListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        dialog.show();
    }

    public interface FlutterTwoButtonDialogListener {
        public void onDialogLeftClick();

        public void onDialogRightClick();
    }
}
