/*
 * Builds and shows the app's modal dialogs and returns them so callers can close them later. The
 * dialogs cover payment-method pickers with a per-item fee, fee-tier lists, account-deletion
 * confirmation and code entry, wallet prompts with an agreement checkbox, SMS-code payment
 * confirmations, and thin wrappers around MessageDialog. Each AlertDialog builder makes the dialog
 * non-cancelable, shows it, replaces its window content with a layout, then finds views by id and
 * wires click handlers. Buttons forward to caller callbacks, which may be null, and then usually
 * cancel the dialog; failed input checks show a toast and leave it open. Private helpers compute
 * fees, shorten large amounts and build styled notice text.
 */
package com.qx.student.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.WithdrawFreeBean;
import com.qx.student.MyApplication;
import com.qx.student.R;
import com.qx.student.activity.BaseBaseActivity;
import com.qx.student.activity.student.WebActivity;
import com.qx.student.bean.AgreementBankBean;
import com.qx.student.widget.MaxHeightRecyclerView;

import app.dialog.MessageDialog;
import app.dialog2.UserAgreementDialog;
import app.util.AppUtils;

import java.util.List;

import app.util.AppPreferences;
import app.util.ScreenUtils;


import listener.AgreePayListener;
import listener.BindCardListener;
import listener.SendCodeListener;

/**
 * Only static factories and helpers, with no instance state; every dialog keeps its own views and
 * callbacks in the closures wired inside its builder.
 */
public class DialogUtils {
    /**
     * Multiplies the order amount by a fee rate given as text and returns it as money text through
     * NumberUtils.getMoneyWithTwo. For example, rate "0.006" and money 1000.0 give 6.0 before
     * formatting. A rate that does not parse as a double makes Double.parseDouble throw
     * NumberFormatException, which surfaces while the list row is being bound.
     */
    @NonNull
    private static String getPayFree(String free, double money) {
        double freeDouble = Double.parseDouble(free);
        double result = money * freeDouble;
        return NumberUtils.getMoneyWithTwo(result);
    }

    /**
     * Turns an amount into short display text for the fee-tier list. Amounts of 10000 or more are
     * divided by 10000 and given a unit suffix, so 25000 becomes the text for 2.5 plus the suffix.
     * Smaller amounts are passed through NumberUtils.doubleTrans unchanged.
     */
    private static String formatMoney(double money) {
        String str;

        // The boundary is inclusive, so exactly 10000 is shown as the value for 1 plus the suffix
        // rather than as 10000.
        if (money >= 10000) {
            str = "" + NumberUtils.doubleTrans(money / 10000);
            str += ("\u4e07");
        } else {
            str = "" + NumberUtils.doubleTrans(money);
        }

        return str;

    }

    /**
     * Fills the wallet dialog's agreement line: a lead-in phrase followed by two underlined,
     * colored agreement titles. Tapping either title opens WebActivity on that agreement's page.
     * Context is captured so the click handlers can start the activity later, after this method
     * has returned.
     */
    private static void setAgreementSpan(final Context context, TextView textView) {

        // Clears the highlight color so tapping a clickable span does not flash a background tint
        // over the link text.
        textView.setHighlightColor(Color.TRANSPARENT);
        // Each setForegroundColor or setClickSpan call styles the piece appended just before it,
        // so the lead-in phrase stays plain and only the two agreement titles become links.
        CharSequence spannableString = new SpanUtils().append("开启代表您已阅读并签署")
                .append("平安银行见证宝与商户协议、")
                .setForegroundColor(MyApplication.getInstance2().getResources().getColor(R.color.tab_selected_red))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {

                        // WebActivity receives its page address under the "webSite" extra and its
                        // header text under "title". Both keys must match what that activity
                        // reads.
                        Intent intent = new Intent(context, WebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("webSite", "https://my.orangebank.com.cn/orgLogin/hd/act/jianzb/jzbxy.html");
                        bundle.putString("title", "平安银行见证宝与商户协议");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Overrides the default link look so the title keeps the red theme color
                        // instead of the platform link color, while still being underlined.
                        ds.setColor(MyApplication.getInstance2().getResources().getColor(R.color.tab_selected_red));
                        ds.setUnderlineText(true);
                    }
                }).append("平安银行数字口袋协议")
                .setForegroundColor(MyApplication.getInstance2().getResources().getColor(R.color.tab_selected_red))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {

                        Intent intent = new Intent(context, WebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("webSite", "https://auth.orangebank.com.cn/#/m/cDealOne");
                        bundle.putString("title", "平安银行数字口袋协议");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(MyApplication.getInstance2().getResources().getColor(R.color.tab_selected_red));
                        ds.setUnderlineText(true);
                    }
                }).create();
        // The spans only react to taps because of the LinkMovementMethod installed just below.
        // Without it, the titles would show as links but clicks would not open anything.
        textView.setText(spannableString);
        //添加点击事件
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows a list of withdrawal or payment channels, each row giving the channel name and its fee
     * for payMoney. Tapping a row closes the dialog and reports the position to
     * onItemClickListener. The confirm button calls onSureClick and then closes the dialog. The
     * bind-card link appears only when onBindCardListener is non-null, and clicking it leaves this
     * dialog open.
     */
    @SuppressLint("SetTextI18n")
    public static AlertDialog selectPayTypeDialog(final Context context, List<WithdrawFreeBean> list, final double payMoney, final View.OnClickListener onSureClick, final BindCardListener onBindCardListener, final OnItemClickListener onItemClickListener) {

        // Back presses and outside taps are both disabled, so the dialog closes only through the
        // close icon, the confirm button or a row tap.
        final AlertDialog alert = new AlertDialog.Builder(context, R.style.selectorDialog).create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        // show() runs before setContentView because an AlertDialog installs its own default
        // content when it is first shown. Setting the custom layout afterwards keeps that default
        // from replacing it.
        alert.show();
        Window window = alert.getWindow();

        window.setContentView(R.layout.layout_select_pay_type_dialog);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A transparent window background lets the layout's own background and corners show, with
        // no default dialog frame behind them. Combined with full width and wrapped height, the
        // layout's margins decide the visible size.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        layoutParams.gravity = Gravity.CENTER;//中间 ；CENTER_VERTICAL靠左；
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
        // The changed attributes only take effect once they are written back to the window here.
        window.setAttributes(layoutParams);

        RecyclerView rv_pay_free = (MaxHeightRecyclerView) window.findViewById(R.id.rv_pay_free);
        // Each row binds one WithdrawFreeBean: payName goes in the name field, and the fee text is
        // computed by getPayFree from the bean's fee rate and the shared payMoney.
        BaseQuickAdapter<WithdrawFreeBean, BaseViewHolder> mAdapter = new BaseQuickAdapter<WithdrawFreeBean, BaseViewHolder>(R.layout.item_pay_free_dialog, list) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, WithdrawFreeBean item) {
                // payMoney is the same for every row, so rows differ only by their rate. With
                // payMoney 200.0, a rate of "0.01" yields 2.0 before money formatting.
                String free = DialogUtils.getPayFree(item.fee, payMoney);
                helper.setText(R.id.tv_dialog_bank_name, item.payName).setText(R.id.tv_dialog_bank_free, "手续费：" + free + "元");
            }
        };

        rv_pay_free.setLayoutManager(new LinearLayoutManager(context));
        rv_pay_free.setAdapter(mAdapter);

        // The dialog is cancelled before the caller is notified. A listener that opens another
        // dialog or screen therefore runs with this one already closing.
        mAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                alert.cancel();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(adapter, view, position);
                }
            }
        });

        window.findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });

        // Unlike row taps, the confirm button runs the caller's callback first and cancels
        // afterwards.
        window.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSureClick != null) {
                    onSureClick.onClick(v);
                }
                alert.cancel();
            }
        });

        // Only this link's visibility depends on whether a bind-card listener was given. Here its
        // click does not cancel the dialog, whereas the agreement-bank variants below cancel
        // before calling onBindCard.
        TextView tv_bind_bank_card = window.findViewById(R.id.tv_bind_bank_card);
        if (onBindCardListener == null) {
            tv_bind_bank_card.setVisibility(View.GONE);
        } else {
            tv_bind_bank_card.setVisibility(View.VISIBLE);
            tv_bind_bank_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBindCardListener.onBindCard();
                }
            });
        }
        return alert;
    }

    /**
     * Same shell as selectPayTypeDialog, but the rows are AgreementBankBean entries and can show
     * an account number. Each row has two tappable children: a select icon, which reports to
     * onItemClickListener, and an unbind label, which reports to onItemUnBindClickListener. Every
     * path that forwards a row event closes the dialog first.
     */
    @SuppressLint("SetTextI18n")
    public static AlertDialog selectAgreementBankDialog(final Context context, List<AgreementBankBean> list, final double payMoney, final View.OnClickListener onSureClick, final BindCardListener onBindCardListener, final OnItemClickListener onItemClickListener, final OnItemClickListener onItemUnBindClickListener) {

        final AlertDialog alert = new AlertDialog.Builder(context, R.style.selectorDialog).create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();
        Window window = alert.getWindow();

        window.setContentView(R.layout.layout_select_pay_type_dialog);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        layoutParams.gravity = Gravity.CENTER;//中间 ；CENTER_VERTICAL靠左；
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
        window.setAttributes(layoutParams);

        RecyclerView rv_pay_free = (MaxHeightRecyclerView) window.findViewById(R.id.rv_pay_free);
        BaseQuickAdapter<AgreementBankBean, BaseViewHolder> mAdapter = new BaseQuickAdapter<AgreementBankBean, BaseViewHolder>(R.layout.item_pay_free_dialog, list) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, AgreementBankBean item) {
                // Whatever getFee returns is turned into text and parsed back as a double, so it
                // must print as a number for getPayFree to succeed.
                String free = DialogUtils.getPayFree(item.getFee() + "", payMoney);
                helper.setText(R.id.tv_dialog_bank_name, item.getBankName()).setText(R.id.tv_dialog_bank_free, "手续费：" + free + "元");
                TextView tv_dialog_bank_number = helper.getView(R.id.tv_dialog_bank_number);
                // The account-number line is removed from the layout when the bean has a blank
                // payer account, so rows without a number do not keep an empty gap.
                if (AppUtils.isBlank(item.getPayerAcctNo())) {
                    tv_dialog_bank_number.setVisibility(View.GONE);
                } else {
                    tv_dialog_bank_number.setVisibility(View.VISIBLE);
                    tv_dialog_bank_number.setText(item.getPayerAcctNo());
                }
            }
        };

        rv_pay_free.setLayoutManager(new LinearLayoutManager(context));
        rv_pay_free.setAdapter(mAdapter);

        // Only views registered here send their clicks to the child-click listener. Views inside
        // the row that are not listed count as taps on the whole row.
        mAdapter.addChildClickViewIds(R.id.tv_dialog_unbind_card, R.id.iv_select_bank_card);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                // Cancelling before the id check means the dialog closes even if the tapped child
                // matches neither branch or the matching listener is null.
                alert.cancel();

                if (view.getId() == R.id.iv_select_bank_card) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(adapter, view, position);
                    }
                } else if (view.getId() == R.id.tv_dialog_unbind_card) {
                    if (onItemUnBindClickListener != null) {
                        onItemUnBindClickListener.onItemClick(adapter, view, position);
                    }
                }
            }
        });

        // A tap on the row body is treated the same as tapping the select icon: the same listener
        // receives the same adapter, view and position.
        mAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                alert.cancel();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(adapter, view, position);
                }
            }
        });

        window.findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });

        window.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSureClick != null) {
                    onSureClick.onClick(v);
                }
                alert.cancel();
            }
        });

        TextView tv_bind_bank_card = window.findViewById(R.id.tv_bind_bank_card);
        if (onBindCardListener == null) {
            tv_bind_bank_card.setVisibility(View.GONE);
        } else {
            tv_bind_bank_card.setVisibility(View.VISIBLE);
            tv_bind_bank_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed before onBindCard runs, so a bind-card screen opened by
                    // the caller is not covered by this dialog.
                    alert.cancel();
                    onBindCardListener.onBindCard();
                }
            });
        }
        return alert;
    }

    /**
     * Variant of selectAgreementBankDialog with a different layout and the isShowInformationMoney
     * switch. That flag shows or hides the header line and also controls whether each row's fee
     * value is visible. Click routing and cancel order match the older variant, using the new
     * layout's view ids.
     */
    @SuppressLint("SetTextI18n")
    public static AlertDialog selectNewAgreementBankDialog(final Context context, List<AgreementBankBean> list, final double payMoney, boolean isShowInformationMoney, final View.OnClickListener onSureClick, final BindCardListener onBindCardListener, final OnItemClickListener onItemClickListener, final OnItemClickListener onItemUnBindClickListener) {

        final AlertDialog alert = new AlertDialog.Builder(context, R.style.selectorDialog).create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();
        Window window = alert.getWindow();

        window.setContentView(R.layout.layout_new_select_pay_type_dialog);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        layoutParams.gravity = Gravity.CENTER;//中间 ；CENTER_VERTICAL靠左；
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
        window.setAttributes(layoutParams);

        // This header is toggled with GONE, so hiding it collapses its space. The row fee below
        // uses INVISIBLE instead.
        TextView ttPayInformationMoney = window.findViewById(R.id.tv_pay_dialog_information);
        if (isShowInformationMoney) {
            ttPayInformationMoney.setVisibility(View.VISIBLE);
        } else {
            ttPayInformationMoney.setVisibility(View.GONE);
        }
        RecyclerView rv_pay_free = (MaxHeightRecyclerView) window.findViewById(R.id.rv_pay_free);
        BaseQuickAdapter<AgreementBankBean, BaseViewHolder> mAdapter = new BaseQuickAdapter<AgreementBankBean, BaseViewHolder>(R.layout.new_item_pay_free_dialog, list) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, AgreementBankBean item) {
                String free = DialogUtils.getPayFree(item.getFee() + "", payMoney);
                // This layout shows only the formatted fee number, without the prefix and unit
                // text the older row layout adds.
                helper.setText(R.id.tv_new_dialog_bank_name, item.getBankName()).setText(R.id.tv_new_dialog_bank_free, free);
                TextView tv_dialog_bank_number = helper.getView(R.id.tv_new_dialog_bank_number);
                TextView tv_dialog_bank_free = helper.getView(R.id.tv_new_dialog_bank_free);
                if (AppUtils.isBlank(item.getPayerAcctNo())) {
                    tv_dialog_bank_number.setVisibility(View.GONE);
                } else {
                    tv_dialog_bank_number.setVisibility(View.VISIBLE);
                    tv_dialog_bank_number.setText(item.getPayerAcctNo());
                }
                // INVISIBLE keeps the fee view's space, so rows keep the same width and alignment
                // whether or not the fee is shown.
                if (isShowInformationMoney) {
                    tv_dialog_bank_free.setVisibility(View.VISIBLE);
                } else {
                    tv_dialog_bank_free.setVisibility(View.INVISIBLE);
                }
            }
        };

        rv_pay_free.setLayoutManager(new LinearLayoutManager(context));
        rv_pay_free.setAdapter(mAdapter);

        mAdapter.addChildClickViewIds(R.id.tv_new_dialog_unbind_card, R.id.iv_new_select_bank_card);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                alert.cancel();

                if (view.getId() == R.id.iv_new_select_bank_card) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(adapter, view, position);
                    }
                } else if (view.getId() == R.id.tv_new_dialog_unbind_card) {
                    if (onItemUnBindClickListener != null) {
                        onItemUnBindClickListener.onItemClick(adapter, view, position);
                    }
                }
            }
        });

        mAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                alert.cancel();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(adapter, view, position);
                }
            }
        });

        window.findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });

        window.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSureClick != null) {
                    onSureClick.onClick(v);
                }
                alert.cancel();
            }
        });

        TextView tv_bind_bank_card = window.findViewById(R.id.tv_bind_bank_card);
        if (onBindCardListener == null) {
            tv_bind_bank_card.setVisibility(View.GONE);
        } else {
            tv_bind_bank_card.setVisibility(View.VISIBLE);
            tv_bind_bank_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.cancel();
                    onBindCardListener.onBindCard();
                }
            });
        }
        return alert;
    }

    /**
     * Builds the fixed account-deletion warning: plain connecting text alternating with three red
     * phrases, each colored by the setForegroundColor call that follows its append. The text does
     * not depend on any argument.
     */
    private static void setUnRegisterSpan(TextView textView) {
        textView.setHighlightColor(Color.TRANSPARENT);
        CharSequence spannableString = new SpanUtils().append("账号注销后，您的手机号将")
                .append("无法再次登录")
                .setForegroundColor(MyApplication.getInstance2().getResources().getColor(R.color.tab_selected_red))
                .append("晨星驾培APP，您的所有信息及数据")
                .append("都将清除")
                .setForegroundColor(MyApplication.getInstance2().getResources().getColor(R.color.tab_selected_red))
                .append("。若您有购买尊享课程，您购买的")
                .append("尊享课程也将失效")
                .setForegroundColor(MyApplication.getInstance2().getResources().getColor(R.color.tab_selected_red))
                .append("。").create();
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Confirmation dialog for deleting the account. The message body is always the fixed warning
     * from setUnRegisterSpan, and the content argument becomes the left button's label. A blank
     * title, content or sureText hides the matching view. Both buttons call their optional
     * callback and then cancel the dialog.
     */
    public static AlertDialog openUnRegisterDialog(Context context, String title, String content, final View.OnClickListener onLeftClick, String sureText, final View.OnClickListener onRightClick) {
        final AlertDialog alert = new AlertDialog.Builder(context, R.style.selectorDialog).create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();
        Window window = alert.getWindow();
        window.setContentView(R.layout.layout_unregister_dialog);
        TextView tv_dialog_title = (TextView) window.findViewById(R.id.dialog_title);
        TextView tv_dialog_msg = (TextView) window.findViewById(R.id.dialog_text);
        TextView tv_dialog_cancel = (TextView) window.findViewById(R.id.dialog_cancel);
        TextView tv_dialog_sure = (TextView) window.findViewById(R.id.dialog_sure);

        // The warning is applied unconditionally, and nothing below writes to the message view, so
        // callers cannot change the message text through this method.
        setUnRegisterSpan(tv_dialog_msg);
        if (AppUtils.isNotBlank(title)) {
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_dialog_title.setText(title);
        } else {
            tv_dialog_title.setVisibility(View.GONE);
        }
        // A blank content hides the left button entirely, leaving only the confirm button if
        // sureText is set.
        if (AppUtils.isNotBlank(content)) {
            tv_dialog_cancel.setVisibility(View.VISIBLE);
            tv_dialog_cancel.setText(content);
        } else {
            tv_dialog_cancel.setVisibility(View.GONE);
        }
        if (AppUtils.isNotBlank(sureText)) {
            tv_dialog_sure.setVisibility(View.VISIBLE);
            tv_dialog_sure.setText(sureText);
        } else {
            tv_dialog_sure.setVisibility(View.GONE);
        }

        // The callback runs before cancel, so it still runs while the dialog is showing.
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLeftClick != null) {
                    onLeftClick.onClick(v);
                }
                alert.cancel();
            }
        });
        tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightClick != null) {
                    onRightClick.onClick(v);
                }
                alert.cancel();
            }
        });
        return alert;
    }

    /**
     * Second step of account deletion. It shows the phone number, a code field, a get-code button
     * and a risk checkbox. The get-code button only forwards to onCodeClick and leaves the dialog
     * open. Confirm requires a non-empty code and a checked box, then hands the typed code to
     * onRightClick.onDone and closes the dialog.
     */
    public static AlertDialog openUnRegisterInputDialog(Context context, String title, String content, String phone, String cancelText, final View.OnClickListener onCodeClick, final View.OnClickListener onCancelClick, String sureText, final UnRegisterClick onRightClick) {
        final AlertDialog alert = new AlertDialog.Builder(context, R.style.selectorDialog).create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();
        Window window = alert.getWindow();
        window.setContentView(R.layout.layout_unregister_input_pwd_dialog);
        // An AlertDialog window can carry FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard
        // from appearing for its EditText. Clearing it lets the code field bring up the keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView tv_dialog_title = (TextView) window.findViewById(R.id.dialog_title);
        TextView tv_dialog_msg = (TextView) window.findViewById(R.id.dialog_text);
        TextView tv_dialog_cancel = (TextView) window.findViewById(R.id.dialog_cancel);
        TextView tv_dialog_sure = (TextView) window.findViewById(R.id.dialog_sure);
        Button btn_get_code = window.findViewById(R.id.btn_get_code);
        TextView tv_dialog_account = (TextView) window.findViewById(R.id.dialog_account);
        TextView tv_dialog_agreement = (TextView) window.findViewById(R.id.tv_dialog_agreement);
        CheckBox checkBox = (CheckBox) window.findViewById(R.id.dialog_select_checkbox);

        EditText et_pwd = (EditText) window.findViewById(R.id.et_pwd);
        // The phone is displayed as given, with no blank check, so a null or empty value simply
        // shows nothing.
        tv_dialog_account.setText(phone);

        tv_dialog_agreement.setVisibility(View.VISIBLE);

        if (AppUtils.isNotBlank(title)) {
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_dialog_title.setText(title);
        } else {
            tv_dialog_title.setVisibility(View.GONE);
        }
        if (AppUtils.isNotBlank(content)) {
            tv_dialog_msg.setVisibility(View.VISIBLE);
            tv_dialog_msg.setText(content);
        } else {
            tv_dialog_msg.setVisibility(View.GONE);
        }
        if (AppUtils.isNotBlank(cancelText)) {
            tv_dialog_cancel.setVisibility(View.VISIBLE);
            tv_dialog_cancel.setText(cancelText);
        } else {
            tv_dialog_cancel.setVisibility(View.GONE);
        }
        if (AppUtils.isNotBlank(sureText)) {
            tv_dialog_sure.setVisibility(View.VISIBLE);
            tv_dialog_sure.setText(sureText);
        } else {
            tv_dialog_sure.setVisibility(View.GONE);
        }

        // Requesting a code neither validates anything nor closes the dialog; any countdown or
        // request is left to the caller's listener.
        btn_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onCodeClick != null) {
                    onCodeClick.onClick(v);
                }
            }
        });
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelClick != null) {
                    onCancelClick.onClick(v);
                }
                alert.cancel();
            }
        });
        // Checks run in order and stop at the first failure with a toast, keeping the dialog open.
        // An empty code is reported before an unchecked box, so both problems are never shown
        // together.
        tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_pwd.getText())) {
                    ToastUtils.showCenter("请输入验证码");
                    return;
                }
                if (!checkBox.isChecked()) {
                    ToastUtils.showCenter("请勾选自愿承担风险选项！");
                    return;
                }
                if (onRightClick != null) {
                    // Only the raw code text is passed on, untrimmed. Phone and checkbox state are
                    // not included in the callback.
                    onRightClick.onDone(et_pwd.getText().toString());
                }

                alert.cancel();
            }
        });
        return alert;
    }

    /**
     * Read-only table of withdrawal fee tiers, each row showing an amount range and a flat fee per
     * transaction. The only action is the confirm button, which calls onSureClick and then closes
     * the dialog.
     */
    public static AlertDialog showWithDrawFreeListDialog(Context context, List<WithdrawFreeBean> list, final View.OnClickListener onSureClick) {

        final AlertDialog alert = new AlertDialog.Builder(context, R.style.selectorDialog).create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();
        Window window = alert.getWindow();

        window.setContentView(R.layout.layout_with_draw_free_dialog);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        layoutParams.gravity = Gravity.CENTER;//中间 ；CENTER_VERTICAL靠左；
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
        window.setAttributes(layoutParams);

        RecyclerView rv_with_draw_money = window.findViewById(R.id.rv_with_draw_free);
        BaseQuickAdapter<WithdrawFreeBean, BaseViewHolder> mAdapter = new BaseQuickAdapter<WithdrawFreeBean, BaseViewHolder>(R.layout.item_with_draw_free_dialog, list) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, WithdrawFreeBean item) {
                TextView tv_free_money_range = helper.getView(R.id.tv_free_money_range);
                TextView tv_pay_free = helper.getView(R.id.tv_pay_free);
                // A minimum above the maximum marks an open-ended top tier, shown as "minimum and
                // above". For example, min 50000 and max 0 display the shortened 50000 followed by
                // the "and above" text.
                if (item.withdrawFeeMin > item.withdrawFeeMax) {
                    tv_free_money_range.setText(DialogUtils.formatMoney(item.withdrawFeeMin) + "元以上");
                    tv_pay_free.setText(item.fee + "元/笔");
                } else {
                    // Normal tiers show "min~max" with each end shortened by formatMoney
                    // separately, so 5000 and 20000 show 5000 as is and 20000 as the value for 2
                    // plus the unit suffix.
                    tv_free_money_range.setText(DialogUtils.formatMoney(item.withdrawFeeMin) + "~" + DialogUtils.formatMoney(item.withdrawFeeMax) + "元");
                    tv_pay_free.setText(item.fee + "元/笔");
                }
            }
        };

        rv_with_draw_money.setLayoutManager(new LinearLayoutManager(context));
        rv_with_draw_money.setAdapter(mAdapter);

        // No close icon is wired here, so because the dialog is non-cancelable, confirm is the
        // only way out.
        window.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSureClick != null) {
                    onSureClick.onClick(v);
                }

                alert.cancel();
            }
        });
        return alert;
    }

    /**
     * Consent notice shown before customer-service chat can use the camera or files. The body is
     * always the fixed permission text from setPermissionSpan, and the content argument labels the
     * left button. Blank labels hide their buttons. Each button calls its optional callback and
     * then cancels.
     */
    public static AlertDialog openCustomerPermissionDialog(Context context, String title, String content, final View.OnClickListener onLeftClick, String sureText, final View.OnClickListener onRightClick) {
        final AlertDialog alert = new AlertDialog.Builder(context, R.style.selectorDialog).create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();
        Window window = alert.getWindow();
        window.setContentView(R.layout.layout_customer_permission_dialog);
        TextView tv_dialog_title = (TextView) window.findViewById(R.id.dialog_title);
        TextView tv_dialog_msg = (TextView) window.findViewById(R.id.dialog_text);
        TextView tv_dialog_cancel = (TextView) window.findViewById(R.id.dialog_cancel);
        TextView tv_dialog_sure = (TextView) window.findViewById(R.id.dialog_sure);

        // Applied before the label checks; the message view is never written again afterwards, so
        // the permission text always shows.
        setPermissionSpan(tv_dialog_msg);
        if (AppUtils.isNotBlank(title)) {
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_dialog_title.setText(title);
        } else {
            tv_dialog_title.setVisibility(View.GONE);
        }
        if (AppUtils.isNotBlank(content)) {
            tv_dialog_cancel.setVisibility(View.VISIBLE);
            tv_dialog_cancel.setText(content);
        } else {
            tv_dialog_cancel.setVisibility(View.GONE);
        }
        if (AppUtils.isNotBlank(sureText)) {
            tv_dialog_sure.setVisibility(View.VISIBLE);
            tv_dialog_sure.setText(sureText);
        } else {
            tv_dialog_sure.setVisibility(View.GONE);
        }

        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLeftClick != null) {
                    onLeftClick.onClick(v);
                }
                alert.cancel();
            }
        });
        tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightClick != null) {
                    onRightClick.onClick(v);
                }
                alert.cancel();
            }
        });
        return alert;
    }

    /**
     * Builds the permission notice: an intro, two numbered permission lines separated by line
     * breaks, a blank line, then a closing paragraph.
     */
    private static void setPermissionSpan(TextView textView) {
        textView.setHighlightColor(Color.TRANSPARENT);
        // Only the final paragraph is colored red, because the single setForegroundColor call
        // follows the last append.
        CharSequence spannableString = new SpanUtils().append("在与客服沟通的过程中，您可以自主选择拍照、录像或上传本地截图、照片、录屏以便更好的描述您遇到的问题。请注意，您选择使用相关功能时将会调用到以下权限：")
                .append("\n")
                .append("1、读取本地文件。")
                .append("\n")
                .append("2、调用相机进行拍照/录像。")
                .append("\n")
                .append("\n")
                .append("如过您不同意调用这些权限，请不要点击聊天窗口中的“拍照&选择图片”按钮。一旦您点击并使用相关功能，我们将视为您已同意调用上述权限。")
                .setForegroundColor(MyApplication.getInstance2().getResources().getColor(R.color.tab_selected_red))
                .create();
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Prompt for opening a wallet. When isNeedAgreement is true, the agreement row with its
     * checkbox is shown and confirm is refused until the box is ticked. When it is false, the row
     * is hidden and confirm is never blocked. Blank title, content or button labels hide the
     * matching views.
     */
    public static AlertDialog openNewWalletDialog(Context context, boolean isNeedAgreement, String title, String content, String cancelText, final View.OnClickListener onLeftClick, String sureText, final View.OnClickListener onRightClick) {
        final AlertDialog alert = new AlertDialog.Builder(context, R.style.selectorDialog).create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();
        Window window = alert.getWindow();
        window.setContentView(R.layout.layout_open_new_wallet_dialog);
        LinearLayout ll_dialog_open_wallet_select = window.findViewById(R.id.lay_agree);
        TextView tv_dialog_title = (TextView) window.findViewById(R.id.dialog_title);
        TextView tv_dialog_msg = (TextView) window.findViewById(R.id.dialog_text);
        TextView tv_dialog_cancel = (TextView) window.findViewById(R.id.dialog_cancel);
        TextView tv_dialog_sure = (TextView) window.findViewById(R.id.dialog_sure);
        TextView tv_dialog_open_wallet_agreement = (TextView) window.findViewById(R.id.tv_dialog_open_wallet_agreement);
        CheckBox checkBox = window.findViewById(R.id.dialog_select_checkbox);

        // The agreement links are always built, even when the row is hidden, so hiding the row
        // does not depend on the text being set.
        setAgreementSpan(context, tv_dialog_open_wallet_agreement);
        // The same flag is checked again in the confirm handler. This visibility choice and that
        // check must stay in step, or users could be blocked by a checkbox they cannot see.
        if (isNeedAgreement) {
            ll_dialog_open_wallet_select.setVisibility(View.VISIBLE);
        } else {
            ll_dialog_open_wallet_select.setVisibility(View.GONE);
        }

        if (AppUtils.isNotBlank(title)) {
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_dialog_title.setText(title);
        } else {
            tv_dialog_title.setVisibility(View.GONE);
        }
        if (AppUtils.isNotBlank(content)) {
            tv_dialog_msg.setVisibility(View.VISIBLE);
            tv_dialog_msg.setText(content);
        } else {
            tv_dialog_msg.setVisibility(View.GONE);
        }
        if (AppUtils.isNotBlank(cancelText)) {
            tv_dialog_cancel.setVisibility(View.VISIBLE);
            tv_dialog_cancel.setText(cancelText);
        } else {
            tv_dialog_cancel.setVisibility(View.GONE);
        }
        if (AppUtils.isNotBlank(sureText)) {
            tv_dialog_sure.setVisibility(View.VISIBLE);
            tv_dialog_sure.setText(sureText);
        } else {
            tv_dialog_sure.setVisibility(View.GONE);
        }

        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLeftClick != null) {
                    onLeftClick.onClick(v);
                }
                alert.cancel();
            }
        });
        tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the agreement required and unchecked, a toast appears and the dialog stays
                // open; onRightClick runs only after the check passes.
                if (isNeedAgreement) {
                    if (!checkBox.isChecked()) {
                        ToastUtils.showCenter("请阅读并勾选协议");
                        return;
                    }
                }
                if (onRightClick != null) {
                    onRightClick.onClick(v);
                }
                alert.cancel();
            }
        });
        return alert;
    }

    /**
     * Generic two-button wallet dialog with a title, message and two optional buttons, each hidden
     * when its text is blank. Each button calls its optional callback and then cancels the dialog.
     */
    @SuppressLint("SetTextI18n")
    public static AlertDialog showCommonWalletDialog(Context context, String title, String content, String cancelText, final View.OnClickListener onLeftClick, String sureText, final View.OnClickListener onRightClick) {
        final AlertDialog alert = new AlertDialog.Builder(context, R.style.selectorDialog).create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();
        Window window = alert.getWindow();
        window.setContentView(R.layout.layout_wallet_dialog);
        TextView tv_dialog_title = (TextView) window.findViewById(R.id.dialog_title);
        TextView tv_dialog_msg = (TextView) window.findViewById(R.id.dialog_text);
        TextView tv_dialog_cancel = (TextView) window.findViewById(R.id.dialog_cancel);
        TextView tv_dialog_sure = (TextView) window.findViewById(R.id.dialog_sure);
        if (AppUtils.isNotBlank(title)) {
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_dialog_title.setText(title);
        } else {
            tv_dialog_title.setVisibility(View.GONE);
        }
        if (AppUtils.isNotBlank(content)) {
            tv_dialog_msg.setVisibility(View.VISIBLE);
            tv_dialog_msg.setText(content);
        } else {
            tv_dialog_msg.setVisibility(View.GONE);
        }
        if (AppUtils.isNotBlank(cancelText)) {
            tv_dialog_cancel.setVisibility(View.VISIBLE);
            tv_dialog_cancel.setText(cancelText);
        } else {
            tv_dialog_cancel.setVisibility(View.GONE);
        }
        if (AppUtils.isNotBlank(sureText)) {
            tv_dialog_sure.setVisibility(View.VISIBLE);
            tv_dialog_sure.setText(sureText);
        } else {
            tv_dialog_sure.setVisibility(View.GONE);
        }

        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLeftClick != null) {
                    onLeftClick.onClick(v);
                }
                alert.cancel();
            }
        });
        tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightClick != null) {
                    onRightClick.onClick(v);
                }
                alert.cancel();
            }
        });
        return alert;
    }

    /**
     * Same layout and blank-hiding rules as showCommonWalletDialog, but built on a plain Dialog.
     * The buttons close the dialog before the callback runs, and show() is the last step.
     */
    @SuppressLint("SetTextI18n")
    public static Dialog showCommonDialog(Context context, String title, String content, String cancelText, final View.OnClickListener onLeftClick, String sureText, final View.OnClickListener onRightClick) {
        // A plain Dialog takes its content before show(), unlike the AlertDialog builders above,
        // which must show first and replace the content afterwards.
        final Dialog alert = new Dialog(context, R.style.selectorDialog);
        alert.setContentView(R.layout.layout_wallet_dialog);
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        // 设置对话框的宽度
        WindowManager.LayoutParams lp3 = alert.getWindow().getAttributes();
        // The width is three quarters of the screen width, computed in integer math with the
        // multiply first: a 1080-pixel screen gives 3240 / 4 = 810, and 1081 gives 3243 / 4 = 810
        // after truncation.
        lp3.width = ScreenUtils.getScreenWidth(context) * 3 / 4;
        TextView tv_dialog_title = alert.findViewById(R.id.dialog_title);
        TextView tv_dialog_msg = alert.findViewById(R.id.dialog_text);
        TextView tv_dialog_cancel = alert.findViewById(R.id.dialog_cancel);
        TextView tv_dialog_sure = alert.findViewById(R.id.dialog_sure);
        if (AppUtils.isNotBlank(title)) {
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_dialog_title.setText(title);
        } else {
            tv_dialog_title.setVisibility(View.GONE);
        }
        if (AppUtils.isNotBlank(content)) {
            tv_dialog_msg.setVisibility(View.VISIBLE);
            tv_dialog_msg.setText(content);
        } else {
            tv_dialog_msg.setVisibility(View.GONE);
        }
        if (AppUtils.isNotBlank(cancelText)) {
            tv_dialog_cancel.setVisibility(View.VISIBLE);
            tv_dialog_cancel.setText(cancelText);
        } else {
            tv_dialog_cancel.setVisibility(View.GONE);
        }
        if (AppUtils.isNotBlank(sureText)) {
            tv_dialog_sure.setVisibility(View.VISIBLE);
            tv_dialog_sure.setText(sureText);
        } else {
            tv_dialog_sure.setVisibility(View.GONE);
        }

        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the callback runs, so a callback that opens a new
                // dialog does not stack it under this one.
                alert.dismiss();
                alert.cancel();
                if (onLeftClick != null) {
                    onLeftClick.onClick(v);
                }
            }
        });
        tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                alert.cancel();
                if (onRightClick != null) {
                    onRightClick.onClick(v);
                }
            }
        });
        // Showing last means every view is already filled and wired when the dialog first appears.
        alert.show();
        return alert;
    }

    /**
     * Single-button notice on the tip layout. The button closes the dialog and then calls the
     * optional listener.
     */
    @SuppressLint("SetTextI18n")
    public static Dialog showCommonTipDialog(Context context, String title, String content, final View.OnClickListener onClickListener) {
        final Dialog alert = new Dialog(context, R.style.selectorDialog);
        alert.setContentView(R.layout.layout_tip_dialog);
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        // 设置对话框的宽度
        WindowManager.LayoutParams lp3 = alert.getWindow().getAttributes();
        lp3.width = ScreenUtils.getScreenWidth(context) * 3 / 4;
        TextView tv_dialog_title = alert.findViewById(R.id.dialog_title);
        TextView tv_dialog_msg = alert.findViewById(R.id.dialog_text);
        TextView tt_dialog_sure = alert.findViewById(R.id.dialog_sure);
        // A blank title or content leaves the layout's own default text in place rather than
        // hiding the view, unlike the two-button dialogs.
        if (AppUtils.isNotBlank(title)) {
            tv_dialog_title.setText(title);
        }
        if (AppUtils.isNotBlank(content)) {
            tv_dialog_msg.setText(content);
        }
        tt_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                alert.cancel();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        alert.show();
        return alert;
    }

    /**
     * Convenience form with no listener; the button only closes the dialog.
     */
    public static Dialog showCommonTipDialog(Context context, String title, String content) {
        return showCommonTipDialog(context, title, content, null);
    }

    /**
     * Shows a one-button notice with a fixed title and button label. A message containing any of
     * the listed error markers is replaced by a generic retry message, so "调用异常: timeout" is never
     * shown as is. A null message skips the check and is passed through unchanged.
     */
    public static MessageDialog showAlertDialog(final Context context, String customMsg) {
        String showMsg = customMsg;
        // contains is case-sensitive, so lowercase "exception" in a message does not trigger the
        // replacement.
        if (customMsg != null && (customMsg.contains("系统异常") || customMsg.contains("未知异常") || customMsg.contains("调用异常") || customMsg.contains("服务不可用") || customMsg.contains("Exception"))) {
            showMsg = "哎呀，系统开小差了！请刷新页面或稍后重试~";
        }
        MessageDialog messageDialog = new MessageDialog(context, "提示", showMsg, false, "", "知道了", false);
        messageDialog.show();
        return messageDialog;
    }

    /**
     * Same notice without the error filter, with the caller's title; the created dialog is not
     * returned.
     */
    public static void showAlertDialog(final Context context, String title, String customMsg) {
        MessageDialog messageDialog = new MessageDialog(context, title, customMsg, false, "", "知道了", false);
        messageDialog.show();
    }

    /**
     * Like the title form, with a caller-chosen label for the single button.
     */
    public static void showAlertDialog(final Context context, String title, String customMsg, String sureText) {
        MessageDialog messageDialog = new MessageDialog(context, title, customMsg, false, "", sureText, false);
        messageDialog.show();
    }

    /**
     * Opens the system settings page for this app, where the user can grant permissions.
     */
    public static void gotoAppDetailIntent(Activity context) {
        // 打开应用详情设置页
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // ACTION_APPLICATION_DETAILS_SETTINGS identifies the target app by a "package:" URI built
        // from this app's package name.
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Asks the user to open a setting. Confirming opens this app's system settings page;
     * cancelling does nothing beyond what MessageDialog does for its cancel button.
     */
    public static void jumpDialog(final Context context, String msg) {
        MessageDialog messageDialog = new MessageDialog(context, context.getResources().getString(R.string.reminder), msg, false, "取消", "去开启", false);
        messageDialog.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onSureClick(View view) {
                // The context is cast to BaseBaseActivity, so this dialog must be created from
                // such an activity or the confirm tap throws ClassCastException.
                DialogUtils.gotoAppDetailIntent((BaseBaseActivity) context);
            }

            // Left empty, so cancel has no effect beyond the dialog's own handling.
            @Override
            public void onCancelClick(View view) {
            }
        });
        messageDialog.show();
    }

    /**
     * Same fixed title and label as the filtered showAlertDialog, but the message is not filtered
     * and an optional listener receives the button events.
     */
    public static void showAlertDialog(final Context context, String customMsg, MessageDialog.ActionListener actionListener) {
        MessageDialog messageDialog = new MessageDialog(context, "提示", customMsg, false, "", "知道了", false);
        if (actionListener != null) {
            messageDialog.setListener(actionListener);
        }
        messageDialog.show();
    }

    /**
     * Variant with a caller title and left-aligned message text, which suits longer, multi-line
     * notices.
     */
    public static void showAlertDialogGravityLeft(final Context context, String title, String customMsg, MessageDialog.ActionListener actionListener) {
        MessageDialog messageDialog = new MessageDialog(context, title, customMsg, false, "", "知道了", false);
        if (actionListener != null) {
            messageDialog.setListener(actionListener);
        }
        messageDialog.setMessageGravity(Gravity.LEFT);
        messageDialog.show();
    }

    /**
     * Notice with both a cancel and a confirm label supplied by the caller. The final constructor
     * argument is true here, where the other wrappers pass false.
     */
    public static void showAlertDialogWithBtn(final Context context, String customMsg, String cancelText, String sureText, MessageDialog.ActionListener actionListener) {
        MessageDialog messageDialog = new MessageDialog(context, "提示", customMsg, false, cancelText, sureText, true);
        if (actionListener != null) {
            messageDialog.setListener(actionListener);
        }
        messageDialog.show();
    }

    /**
     * Shows the user agreement only until it has been accepted. If AppPreferences already records
     * acceptance, the listener is told at once through onTWoClick, with no dialog shown.
     */
    public static void showBusiPrivacyDialog(Context context, UserAgreementDialog.AgreementListener listener) {
        if (AppPreferences.isAgreeJp()) {
            //已经同意过的用户，直接返回允许
            if (listener != null) {
                // No view exists on this path, so the listener receives null and must not depend
                // on the view argument.
                listener.onTWoClick(null);
            }
        } else {
            UserAgreementDialog agreementDialog = new UserAgreementDialog(context);
            agreementDialog.setListener(listener);
            agreementDialog.show();
        }
    }

    /**
     * One-button notice made non-cancelable, so the back button cannot dismiss it; only the button
     * closes it.
     */
    public static void showAlertDialogWithOneBtn(final Context context, String customMsg, String sureText, MessageDialog.ActionListener actionListener) {
        MessageDialog messageDialog = new MessageDialog(context, "提示", customMsg, false, "", sureText, false);
        if (actionListener != null) {
            messageDialog.setListener(actionListener);
        }
        messageDialog.setCancelable(false);
        messageDialog.show();
    }

    /**
     * Payment check asking for the card's phone number and an SMS code. The get-code button
     * requires a non-empty phone and then starts a countdown on itself. Confirm requires both
     * fields and then calls onSureClick with the clicked view. The countdown is stopped whenever
     * the dialog goes away.
     */
    public static AlertDialog showPayCheckDialog(final Context context, String customMsg, final View.OnClickListener onSureClick) {

        final AlertDialog alert = new AlertDialog.Builder(context, R.style.selectorDialog).create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();
        Window window = alert.getWindow();

        window.setContentView(R.layout.layout_balance_pay_check);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        layoutParams.gravity = Gravity.CENTER;//中间 ；CENTER_VERTICAL靠左；
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
        window.setAttributes(layoutParams);

        final EditText et_bank_phone = window.findViewById(R.id.et_bank_phone);
        final EditText et_phone_code = window.findViewById(R.id.et_phone_code);
        final Button btn_get_phone_code = window.findViewById(R.id.btn_get_phone_code);
        // The timer is tied to the get-code button with a count of 60. It must be cancelled when
        // the dialog closes, which the dismiss listener below does.
        final PhoneCodeTimerUtils phoneCodeTimer = new PhoneCodeTimerUtils(btn_get_phone_code, 60);
        // Only the countdown is started here; no code request is made from this handler, and the
        // phone value read for the check is not passed anywhere.
        btn_get_phone_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_bank_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showCenter("手机号码不能为空");
                    return;
                }
                if (phoneCodeTimer != null) {
                    phoneCodeTimer.start();
                }
            }
        });

        // cancel() on a dialog also dismisses it, so the close icon and the confirm path both
        // reach this listener and stop the countdown.
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (phoneCodeTimer != null) {
                    phoneCodeTimer.cancel();
                }
            }
        });

        window.findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });

        window.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone is checked before code, both after trimming, so input made only of spaces
                // counts as empty.
                String phone = et_bank_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showCenter("手机号码不能为空");
                    return;
                }
                String code = et_phone_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showCenter("验证码不能为空");
                    return;
                }
                // The callback receives only the confirm button; the entered phone and code are
                // not passed to it.
                if (onSureClick != null) {
                    onSureClick.onClick(v);
                }

                alert.cancel();
            }
        });

        return alert;
    }

    /**
     * SMS-code payment confirmation with no phone field. The get-code button hands itself to
     * onGetCodeClick, so the caller decides when to request a code and how the button should
     * change. Confirm requires a non-empty trimmed code, passes it to onAgreePayListener and
     * closes the dialog.
     */
    public static AlertDialog showPayCheckDialogWithNotPhone(final Context context, final SendCodeListener onGetCodeClick, final AgreePayListener onAgreePayListener) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.selectorDialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_balance_pay_check_with_not_phone);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        /*此处可以设置dialog显示的位置*/
        window.setBackgroundDrawableResource(android.R.color.transparent);
        layoutParams.gravity = Gravity.CENTER;//中间 ；CENTER_VERTICAL靠左；
        /*当然宽高也可以在此设置，建议以dimens的形式设置宽高，但是有时候部分特殊字段无法使用dimens设置宽高这是可以动态设置*/
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
        window.setAttributes(layoutParams);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the code field open the soft keyboard inside the
        // AlertDialog window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final EditText et_phone_code = window.findViewById(R.id.et_phone_code);
        final Button btn_get_phone_code = window.findViewById(R.id.btn_get_phone_code);
        // Unlike showPayCheckDialog, no countdown is owned here, and nothing is stopped when this
        // dialog closes.
        btn_get_phone_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGetCodeClick != null) {
                    onGetCodeClick.onButtonClick(btn_get_phone_code);
                }
            }
        });

        window.findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // An empty code shows a toast and keeps the dialog open; otherwise the trimmed code goes
        // to the listener before the dialog is cancelled.
        window.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = et_phone_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showCenter("验证码不能为空");
                    return;
                }
                if (onAgreePayListener != null) {
                    onAgreePayListener.onAgreePay(code);
                }

                dialog.cancel();
            }
        });

        return dialog;
    }

    /**
     * Payment confirmation that shows the amount and fee, each rounded to two places, plus an
     * SMS-code field. The get-code and confirm flows match showPayCheckDialogWithNotPhone. An
     * extra info link opens a separate notice about the service fee on top of this dialog.
     */
    @SuppressLint("SetTextI18n")
    public static AlertDialog showZsBankPayDialog(final Context context, String agreementAmount, String agreementFee, final SendCodeListener onGetCodeClick, final AgreePayListener onAgreePayListener) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.selectorDialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_zs_bank_pay_input_phone);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        /*此处可以设置dialog显示的位置*/
        window.setBackgroundDrawableResource(android.R.color.transparent);
        layoutParams.gravity = Gravity.CENTER;//中间 ；CENTER_VERTICAL靠左；
        /*当然宽高也可以在此设置，建议以dimens的形式设置宽高，但是有时候部分特殊字段无法使用dimens设置宽高这是可以动态设置*/
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
        window.setAttributes(layoutParams);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final EditText et_phone_code = window.findViewById(R.id.et_phone_code);
        final Button btn_get_phone_code = window.findViewById(R.id.btn_get_phone_code);
        final TextView tv_pay_amount = window.findViewById(R.id.tv_pay_amount);
        final TextView tv_fee = window.findViewById(R.id.tv_fee);
        // Both amounts arrive as text and are rounded by BigDecimalUtils.round to two decimal
        // places. The fee also gets a currency-sign prefix.
        tv_pay_amount.setText(BigDecimalUtils.round(agreementAmount, 2));
        tv_fee.setText("￥ " + BigDecimalUtils.round(agreementFee, 2));

        // Opens a second dialog on top and leaves this one open, so the user returns to code entry
        // after closing the notice.
        window.findViewById(R.id.tv_information_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogUtils.showAlertDialog(context, "温馨提示", "您在平台购买商品时，可能需收取一定比例的信息服务费。", "我知道了");
            }
        });

        btn_get_phone_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGetCodeClick != null) {
                    onGetCodeClick.onButtonClick(btn_get_phone_code);
                }
            }
        });

        window.findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // Confirm uses the same rule as the no-phone dialog: the trimmed code must be non-empty
        // before onAgreePay runs and the dialog is cancelled.
        window.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = et_phone_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showCenter("验证码不能为空");
                    return;
                }
                if (onAgreePayListener != null) {
                    onAgreePayListener.onAgreePay(code);
                }

                dialog.cancel();
            }
        });

        return dialog;

    }

    /**
     * Callback for openUnRegisterInputDialog's confirm button. onDone receives the typed code only
     * after the code is non-empty and the risk checkbox is ticked.
     */
    public interface UnRegisterClick {
        void onDone(String code);
    }
}
