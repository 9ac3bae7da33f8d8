/*
 * Shows a bottom-anchored sheet for buying simulator study minutes, for either the subject-two or
 * the subject-three simulator. The constructor inflates the layout and wires the views once.
 * bindData fills the labels from a LoginSimulatorBean and listens to the amount stepper. onClick
 * passes the chosen minutes to the registered OnPayClickListener. buyMinutes is the state shared
 * between the stepper listener and the pay button. show dims the host window to 0.7 alpha, and the
 * dismiss listener restores full alpha, so the close icon, the back key, a second show call and
 * dismiss3 all undo the dimming.
 */
package com.qx.student.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.bean.LoginSimulatorBean;
import com.qx.student.utils.NumberUtils;
import com.qx.student.utils.ToastUtils;

/**
 * Bottom popup for buying simulator study time.
 */
public class StudyTimePayPopup  implements View.OnClickListener {
    public PopupWindow popupWindow;
    public Activity activity;
    /**
     * May stay null; onClick checks it before calling, so the pay button then does nothing beyond
     * the zero-minute check.
     */
    public OnPayClickListener payListener;

    public TextView subjectTitleView;
    public TextView buyStudyTimeView;
    public TextView needBuyTimeView;
    public TextView studyTimePriceView;

    public AddAndSubtractView amountView;
    public Button payButton;
    public String payText;
    /**
     * Starts at 1 so the pay button works before the stepper ever reports a change; a value of 0
     * blocks payment in onClick.
     */
    public int buyMinutes = 1;

    public interface OnPayClickListener {
        void onClickPay(int minutes);
    }

    /**
     * The activity must be non-null: it is used both to inflate the layout and to change its
     * window alpha in show and on dismiss.
     */
    public StudyTimePayPopup(Activity activity) {
        this.activity = activity;
        initView();
    }

    @SuppressLint("InflateParams")
    public final void initView() {
        // There is no parent at inflation time, so the root's own layout params are dropped; the
        // PopupWindow below supplies full width and content height instead.
        View popupLayout = LayoutInflater.from(activity)
                .inflate(R.layout.pop_pay_study_time_layout, null);

        // The root must be focusable in touch mode to receive the key events that the back-key
        // listener below relies on.
        popupLayout.setFocusable(true);
        popupLayout.setFocusableInTouchMode(true);

        popupWindow = new PopupWindow(popupLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popupwindow);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        // Only the back key is consumed, and it dismisses the sheet; every other key returns false
        // and passes through.
        popupLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // 监听View
        popupLayout.findViewById(R.id.pop_close_iv).setOnClickListener(this);
        payButton = popupLayout.findViewById(R.id.pop_pay_btn);
        payButton.setOnClickListener(this);

        subjectTitleView = popupLayout.findViewById(R.id.pop_subject_title_tv);
        buyStudyTimeView = popupLayout.findViewById(R.id.pop_buy_study_time_tv);
        needBuyTimeView = popupLayout.findViewById(R.id.pop_need_buy_time_tv);
        studyTimePriceView = popupLayout.findViewById(R.id.pop_study_time_price_tv);

        amountView = popupLayout.findViewById(R.id.amount_view);

        // Undoes the 0.7 alpha set in show, whatever path caused the dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }
    /**
     * The isSubject2 flag picks the 02 fields of the bean, otherwise the 03 fields. The price
     * fields must be numeric strings, because the stepper listener parses them with
     * Double.parseDouble on every change.
     */
    public void bindData(final  LoginSimulatorBean bean, final boolean isSubject2) {
        subjectTitleView.setText(isSubject2 ? "科目二模拟" : "科目三模拟");
        buyStudyTimeView.setText((isSubject2 ? bean.remainsimutime02 : bean.remainsimutime03) + "分钟");
        // The needed minutes come from trainlist; "0" is shown when no matching entry has time
        // left.
        String remainHours = getRemainingHours(bean, isSubject2);
        needBuyTimeView.setText(String.format("%s分钟", remainHours));
        studyTimePriceView.setText((isSubject2 ? bean.simubuyprice02 : bean.simubuyprice03) + "元/分钟");
        // The stepper is capped at 600, the same limit the toast below reports.
        amountView.setGoods_storage(600);
        amountView.setOnAmountChangeListener(new AddAndSubtractView.OnAmountChangeListener() {
            @Override
            public void onAmountChanged(View view, int amount) {
                // The stepper reports -1 for a cleared amount. buyMinutes becomes 0, and the
                // button shows the raw double product, for example "0.0".
                if (amount == -1) {
                    buyMinutes = 0;
                    payButton.setText("支付宝支付：" + (Double.parseDouble(isSubject2 ? bean.simubuyprice02 : bean.simubuyprice03) * buyMinutes) + "¥");
                    return;
                }

                // An amount above 600 only shows a toast. buyMinutes and the button text keep
                // their previous values, so the paid minutes still match what the button displays.
                if (amount  > 600) {
                    ToastUtils.show("最多只能购买" + 600 + "分钟");
                    return;
                }

                buyMinutes = amount;
                // Example: a price of "1.5" and 40 minutes give 60.0, which is then formatted to
                // two decimals for the button.
                double buyPrice = Double.parseDouble(isSubject2 ? bean.simubuyprice02 : bean.simubuyprice03) * amount;
                payButton.setText("支付宝支付："
                        + NumberUtils.format(buyPrice,  2) + "¥");
            }
        });
    }

    /**
     * Scans trainlist for the first entry whose examcode matches the subject ("2" or "3") and
     * whose ratedhours minus totalhours is positive. It returns that difference as text; for
     * example, ratedhours "16" and totalhours "10" give "6". Entries with no time left or with
     * unparseable numbers are passed over. A null bean or an empty list yields "0".
     */
    public final String getRemainingHours(LoginSimulatorBean bean, boolean isSubject2) {
        if (bean != null) {
            if (bean.trainlist != null && bean.trainlist.size() > 0) {
                for (LoginSimulatorBean.TrainInfo info : bean.trainlist) {
                    try {
                        if (isSubject2 && "2".equals(info.examcode)) {
                            int remainHours = Integer.parseInt(info.ratedhours) - Integer.parseInt(info.totalhours);
                            if (remainHours > 0) {
                                return String.valueOf(remainHours);
                            }
                        }
                        if (!isSubject2 && "3".equals(info.examcode)) {
                            int remainHours = Integer.parseInt(info.ratedhours) - Integer.parseInt(info.totalhours);
                            if (remainHours > 0) {
                                return String.valueOf(remainHours);
                            }
                        }
                    }catch (NumberFormatException ref) {
                        // entries with non-numeric hours are skipped
                    }
                }
            }
        }
        return "0";
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; the close icon and the pay button share this listener.
        int id = v.getId();
        if (id == R.id.pop_close_iv) {
            popupWindow.dismiss();
        } else if (id == R.id.pop_pay_btn) {
            // Zero means the stepper was cleared, so a toast appears and no callback is made.
            if (buyMinutes == 0) {
                ToastUtils.showCenter("请输入购买学时分钟数");
                return;
            }
            // The sheet stays open here; the listener decides whether to dismiss it.
            if (payListener != null) {
                payListener.onClickPay(buyMinutes);
            }
        }
    }

    // ---------------- public method ----------------
    public void setOnPayClickListener(OnPayClickListener listener) {
        payListener = listener;
    }

    /**
     * Acts as a toggle. If the sheet is showing, it is dismissed and the listener restores alpha;
     * otherwise the window is dimmed first and the sheet is anchored to the bottom of the parent's
     * window.
     */
    public void show(View parent) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.7f;
            activity.getWindow().setAttributes(lp);
            popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Calling this while hidden does nothing, so callers need not track visibility.
     */
    public void dismiss3() {
        if (popupWindow == null) {
            return;
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

}
