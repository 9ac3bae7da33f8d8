/*
 * Wraps a non-cancelable android.app.Dialog that shows agreement text with two tappable title
 * spans and agree/disagree buttons. The constructor builds everything up front. It sizes the
 * window, and it wires each button to dismiss the dialog and then call the AgreementListener. It
 * also turns the first occurrence of each bracketed title in the string resource into a span that
 * opens PrivacyWebActivity with "url" and "title" extras. Callers set a listener and then call
 * show(); showContent can later swap the text.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.activity.student.PrivacyWebActivity;

import app.config.AppDimens;
import widget.ColorClickSpan;

public class AgreementDialog {
    public Dialog dialog;
    public Context context;


    public TextView agreeButton;
    public TextView contentView;

    /**
     * Both button handlers call this without a null check, so setListener must run before the user
     * can tap either button.
     */
    public AgreementListener listener;
    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {return dialog.isShowing();}

    public void setListener(AgreementListener listener) {this.listener = listener;}

    /**
     * Replaces the spanned agreement text with plain text, which drops both link spans. An empty
     * string leaves the current text in place, and null throws at isEmpty().
     */
    public void showContent(String content) {
        if (!content.isEmpty()) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }
    }

    public AgreementDialog(Context context) {
        this.context = context;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new Dialog(context, R.style.updateDialog);
        // The back key and outside taps are both disabled, so the dialog closes only through the
        // two buttons or dismiss().
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.layout_user_agreement_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 80% of the stored screen width, truncated by the int cast; for example, 1080
        // gives 864 pixels.
        params.width = (int) (AppDimens.screenWidth * 0.8);
        window.setAttributes(params);

        contentView = dialog.findViewById(R.id.tv_user_agreement);
        agreeButton = dialog.findViewById(R.id.tv_agree);
        View disAgreeButton = dialog.findViewById(R.id.tv_disagree);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the listener runs while it is
                // already closing. onOneClick is the agree path, and onTWoClick below is the
                // disagree path.
                dialog.dismiss();
                listener.onOneClick(v);
            }

        });
        disAgreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onTWoClick(v);
            }
        });


        String agreementText = context.getString(R.string.userinfo_agreement);
        SpannableString spannableString = new SpannableString(agreementText);
        final ColorClickSpan useragreementClick = new ColorClickSpan("#5796EB");
        useragreementClick.setOnSpanClickListener(new ColorClickSpan.OnSpanClickListener() {
            @Override
            public void onClick(String tag) {
                // The tag passed to the span listener is ignored; the target page is fixed for
                // each span and is passed in a Bundle under "url" and "title".
                Intent intent = new Intent(context, PrivacyWebActivity.class);
                Bundle bundle = new Bundle();
                String url = "https://school.example/h5/file/yfUserAgt";
                bundle.putString("url", url);
                bundle.putString("title", "用户协议");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        final ColorClickSpan yinsi = new ColorClickSpan("#5796EB");
        yinsi.setOnSpanClickListener(new ColorClickSpan.OnSpanClickListener() {
            @Override
            public void onClick(String tag) {
                Intent intent = new Intent(context, PrivacyWebActivity.class);
                Bundle bundle = new Bundle();
                String url = "https://school.example/h5/file/yfPrivacyPolicy";
                bundle.putString("url", url);
                bundle.putString("title", "隐私政策");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        //设置点击事件
        spannableString.setSpan(
                useragreementClick,
                agreementText.indexOf("《用户协议》"),
                agreementText.indexOf("《用户协议》") + "《用户协议》".length(),
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
        );
        // Both titles must appear in the string resource. indexOf returns -1 for a missing title,
        // and setSpan rejects that negative start with an exception. Only the first occurrence of
        // each title becomes clickable.
        spannableString.setSpan(
                yinsi,
                agreementText.indexOf("《隐私政策》"),
                agreementText.indexOf("《隐私政策》") + "《隐私政策》".length(),
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
        );
        contentView.setText(spannableString);
        // LinkMovementMethod routes touches on the text to the click spans; without it the spans
        // would render but never receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface AgreementListener {
        void onOneClick(View view);
        void onTWoClick(View view);
    }


    public void show() {
        dialog.show();
    }
}
