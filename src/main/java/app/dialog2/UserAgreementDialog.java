/*
 * Shows a privacy agreement dialog, which the back key and outside taps cannot close. Its text
 * comes from the busi_agreement string resource, and the first and last occurrences of the privacy
 * policy title become links to the policy page. Agree closes the dialog, calls onTWoClick and
 * records acceptance in preferences. Disagree closes it and calls onOneClick. A listener must be
 * set before either button is tapped, since both handlers call it directly.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.activity.student.WebActivity;

import app.util.AppPreferences;
import app.util.ScreenUtils;
import widget.ColorClickSpan;

public class UserAgreementDialog {
    public Dialog dialog;
    public AgreementListener listener;
    public TextView tvAgreementHead;
    public TextView tvAgree;
    public Context context;

    public UserAgreementDialog(Context context) {
        this.context = context;
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context,R.style.dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.layout_user_agreement_busi_dialog);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        param.width = (int) (screenWidth * 0.83);
        param.height = (int) (screenHeight * 0.4);

        tvAgreementHead = dialog.findViewById(R.id.tv_user_agreement);
        tvAgree = (TextView) dialog.findViewById(R.id.tv_agree);
        View tvDisagree = dialog.findViewById(R.id.tv_disagree);
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before acceptance is saved, so code in onTWoClick cannot yet
                // see it recorded.
                dialog.dismiss();
                listener.onTWoClick(v);
                AppPreferences.saveAgreeJp();
            }
        });
        tvDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onOneClick(v);
            }
        });

        String src = context.getString(R.string.busi_agreement);
        SpannableString ss = new SpannableString(src);
        ColorClickSpan colorClickSpan1 = new ColorClickSpan("#3399fe");
        // Two span objects are needed because setting one span object twice moves it instead of
        // linking both titles.
        colorClickSpan1.setOnSpanClickListener(new ColorClickSpan.OnSpanClickListener() {
            @Override
            public void onClick(String widgetText) {
                Intent intent = new Intent(context, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("webSite", "https://app.example/h5/file/privacyPolicy");
                bundle.putString("title", "隐私政策");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        ColorClickSpan colorClickSpan2 = new ColorClickSpan("#3399fe");
        colorClickSpan2.setOnSpanClickListener(new ColorClickSpan.OnSpanClickListener() {
            @Override
            public void onClick(String widgetText) {
                Intent intent = new Intent(context, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("webSite", "https://app.example/h5/file/privacyPolicy");
                bundle.putString("title", "隐私政策");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // The end offset adds 10, the character count of the bracketed title. If the title is not
        // in the resource text, indexOf gives -1 and setSpan throws.
        ss.setSpan(colorClickSpan1, src.indexOf("《远方学车隐私政策》"), src.indexOf("《远方学车隐私政策》") + 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // If the title appears only once, both spans cover the same range.
        ss.setSpan(colorClickSpan2, src.lastIndexOf("《远方学车隐私政策》"), src.lastIndexOf("《远方学车隐私政策》") + 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvAgreementHead.setText(ss);
        // Without LinkMovementMethod the click spans would not receive taps.
        tvAgreementHead.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * onOneClick is called by disagree and onTWoClick by agree.
     */
    public interface AgreementListener {
        void onOneClick(View view);

        void onTWoClick(View view);
    }

    public void show() {
        dialog.show();
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    public void setAgreementText(String text) {
        // Empty text keeps the linked agreement text. Non-empty text replaces it with plain text
        // that has no links.
        if (!text.isEmpty()) {
            tvAgreementHead.setVisibility(View.VISIBLE);
            tvAgreementHead.setText(text);
        }
    }
}
