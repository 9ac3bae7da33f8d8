/*
 * Builds a dialog that shows a name, a real amount and a compensation amount, plus a line whose
 * bracketed agreement title opens the purchase agreement in WebActivity when tapped. The
 * constructor fills every view at once, so the texts are fixed for each instance. The class is the
 * click listener for its close and submit buttons, and both buttons only dismiss. show and dismiss
 * do nothing once the activity is finishing.
 */
package app.dialog2;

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

import app.config.AppDimens;

import app.config.AppConfig;
import app.util.AppUtils;
import widget.ColorClickSpan;

public class CompensationMoneyDialog implements View.OnClickListener {

    public Dialog dialog;
    public Activity activity;

    public final TextView submitButton;
    public final ImageView closeButton;
    public final TextView nameText;
    public final TextView realMoneyText;
    public final TextView compensationText;
    public final TextView agreementText;

    public CompensationMoneyDialog(Activity context, String name, String realMoney, String compensation) {
        this.activity = context;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.updateDialog);
        dialog.setContentView(R.layout.dialog_compensation_money_tip);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (AppDimens.screenWidth * 0.8);
        window.setAttributes(attributes);

        submitButton = window.findViewById(R.id.tv_submit);
        closeButton = window.findViewById(com.beizi.ad.R.id.iv_close);
        nameText = window.findViewById(R.id.tv_name);
        realMoneyText = window.findViewById(R.id.tv_real_money);
        compensationText = window.findViewById(R.id.tv_compensation_money);
        agreementText = window.findViewById(R.id.tv_agreement);

        String tipStr = "补偿金额计算方法详见《购课协议》";
        // 创建一个 SpannableString
        SpannableString spannableString = new SpannableString(tipStr);

        ColorClickSpan colorSpan = new ColorClickSpan( "#5796EB");
        // The tapped text is passed along, but the page opened depends only on
        // AppConfig.purchaseAgtUrl.
        colorSpan.setOnSpanClickListener(text -> openPurchaseAgreement(context, text));

        // Offsets 10 to 16 cover 《购课协议》 including both brackets: the prefix before 《 is ten
        // characters and the whole string is sixteen, so editing the text means recomputing both
        // numbers.
        spannableString.setSpan(colorSpan, 10, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // 将 SpannableString 设置到 TextView 中
        agreementText.setText(spannableString);

        // 为了点击可用，设置 TextView 的 MovementMethod
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());

        // Null inputs go through AppUtils.nullToEmpty before display, and both amounts get a ¥
        // prefix, so a realMoney of 99.00 shows as ¥99.00.
        nameText.setText(AppUtils.nullToEmpty(name));
        realMoneyText.setText("¥" + AppUtils.nullToEmpty(realMoney));
        compensationText.setText("¥" + AppUtils.nullToEmpty(compensation));

        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * Static and needs only an activity; it starts WebActivity with the agreement URL under the
     * key webSite and the page title under the key title.
     */
    public static void openPurchaseAgreement(Activity activity, String text) {
        Intent intent = new Intent(activity, WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("webSite", AppConfig.purchaseAgtUrl);
        bundle.putString("title", "购课协议");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (activity.isFinishing()) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public Boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        // Both buttons end in dismiss, which is skipped while the activity is finishing.
        if(v.getId() == com.beizi.ad.R.id.iv_close) {
            dismiss();
        } else if(v.getId() == R.id.tv_submit) {
            dismiss();
        }
    }
}
