/*
 * Shows a modal popup listing a name, a real amount and a compensation amount, the two amounts
 * with a ¥ prefix, and null inputs shown as empty text through AppUtils.nullToEmpty. Below them is
 * a sentence whose bracketed agreement title is a colored link. Tapping the link calls
 * showAgreement, which opens WebActivity on the purchase agreement URL. The confirm button and the
 * close icon both just dismiss. showDialog and dismissDialog do nothing once the activity is
 * finishing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.activity.student.WebActivity;

import app.config.AppConfig;

import app.config.AppDimens;

import span.LinkSpan;

import app.util.AppUtils;

/**
 * 提示弹窗
 */
public class CompensationMoneyDialog implements View.OnClickListener {
    public Activity activity;
    public Dialog dialog;
    public final TextView submitView;
    public final ImageView closeView;
    public final TextView nameView;
    public final TextView realMoneyView;
    public final TextView compensationView;
    public final TextView agreementView;

    public CompensationMoneyDialog(Activity activity, String name, String realMoney, String compensationMoney) {
        this.activity = activity;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(activity, R.style.updateDialog);
        dialog.setContentView(R.layout.dialog_compensation_money_tip);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (AppDimens.screenWidth * 0.80);//设置dialog宽度为屏幕的0.8
        window.setAttributes(params);

        submitView = window.findViewById(R.id.tv_submit);
        closeView = window.findViewById(com.beizi.ad.R.id.iv_close);
        nameView = window.findViewById(R.id.tv_name);
        realMoneyView = window.findViewById(R.id.tv_real_money);
        compensationView = window.findViewById(R.id.tv_compensation_money);
        agreementView = window.findViewById(R.id.tv_agreement);

        SpannableString spanString = new SpannableString("补偿金额计算方法详见《购课协议》");
        LinkSpan span = new LinkSpan("#5796EB");
        span.setOnLinkClickListener(s -> showAgreement(activity, s));
        // Offsets 10 to 16 select 《购课协议》 with both brackets: 《 is the 11th of the sentence's 16
        // characters and the end offset is exclusive, so any change to the sentence means
        // recomputing both numbers.
        spanString.setSpan(span, 10, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementView.setText(spanString);
        // A TextView needs LinkMovementMethod for taps to reach clickable spans in its text.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());

        nameView.setText(AppUtils.nullToEmpty(name));
        // A null realMoney shows as a bare ¥ with no digits.
        realMoneyView.setText("¥" + AppUtils.nullToEmpty(realMoney));
        compensationView.setText("¥" + AppUtils.nullToEmpty(compensationMoney));

        submitView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    /**
     * Opens WebActivity on AppConfig.purchaseAgtUrl with the title 购课协议.
     */
    public static void showAgreement(Activity activity, String hyperlink) {
        Intent intent = new Intent(activity, WebActivity.class);
        Bundle bundle = new Bundle();
        // Passes the URL under the key webSite and the heading under title, the same keys
        // TwitterShareDialog uses for its web page.
        bundle.putString("webSite", AppConfig.purchaseAgtUrl);
        bundle.putString("title",  "购课协议");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    public void showDialog() {
        if (activity.isFinishing())
            return;
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (activity.isFinishing())
            return;
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * Delegates straight to the dialog, which the constructor always creates.
     */
    public Boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.beizi.ad.R.id.iv_close) {
            dismissDialog();
        } else if (id == R.id.tv_submit) {
            // Dismisses only; unlike CompensationInfoDialog's confirm button, it opens no page.
            dismissDialog();
        }
    }
}
