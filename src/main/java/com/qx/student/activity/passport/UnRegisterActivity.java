/*
 * Shows the account-deletion screen: a styled list of conditions, then a confirm dialog that
 * either blocks accounts with the promoter or twitter role flag or opens an input dialog showing
 * the masked account. In that input dialog, the send-code button calls sendSmsCodeNew, which on
 * success runs a 60-second CountDownTimerUtils on that button, and the confirm callback calls
 * unRegister. On a successful response the activity starts MainActivity in a cleared task, calls
 * closeAccountOld and then wipes local login state in loginOut. The timer field is shared by
 * sendSmsCodeNew, which sets it, and onDestroy, which cancels it.
 */
package com.qx.student.activity.passport;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.api.AccountApi;
import app.api.AccountBiz;
import app.config.AppConfig;
import app.dialog2.AccountCancelDialog;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;

import com.beizi.ad.R;
import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.MyApplication;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.student.MainActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.SpanUtils;
import com.qx.student.utils.ToastUtils;

import app.manager.ActivityStack;

import stats.SpUtils;

public class UnRegisterActivity extends BaseActivity {

    /**
     * Holds the most recently started countdown so onDestroy can cancel it; it stays null until an
     * SMS send succeeds.
     */
    private CountDownTimerUtils timer;

    /**
     * Drives one button through a countdown and restores it at the end; being a non-static inner
     * class, each instance holds a reference to the activity.
     */
    public class CountDownTimerUtils extends CountDownTimer {
        private android.widget.Button btn;

        /**
         * @param button           实例化的倒计时的Button
         * @param countDownSeconds 倒计时总时间(比如60s就是60)
         */
        public CountDownTimerUtils(android.widget.Button button, int countDownSeconds) {
            // Converts seconds to milliseconds for the total and ticks every 1000 ms, so 60 gives
            // a 60000 ms run.
            super(countDownSeconds * 1000, 1000);
            this.btn = button;
        }

        @Override
        public void onFinish() {
            // Runs after the last tick and turns the button back into a clickable red resend
            // button.
            btn.setText("重新获取");
            btn.setClickable(true);
            btn.setBackgroundResource(com.qx.student.R.drawable.layout_border_sms_btn_20);
            btn.setTextColor(Color.parseColor("#fffa1925"));
        }

        @Override
        public void onTick(long mis) {
            // Re-disables the button on every tick so it cannot be tapped mid-countdown; mis is
            // the remaining milliseconds, and integer division truncates, so 59400 shows 59.
            btn.setClickable(false);
            btn.setText((mis / 1000) + "s后重新获取");
            btn.setTextColor(Color.parseColor("#8afa1925"));
            btn.setBackgroundResource(com.qx.student.R.drawable.layout_border_white_20);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.qx.student.R.layout.activity_delete_account);
        // initView uses findViewById, so the content view must be set first.
        initView();

        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops later onTick and onFinish calls from touching the button after the
        // activity is destroyed.
        if (timer != null) {
            // 销毁倒计时器
            timer.cancel();
        }
    }

    private void initView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.bindActivity(this);

        // Read once; the dialog callbacks below capture this same value for masking, sending the
        // code and the deletion request.
        String userName = AppPreferences.getUserCenterUsername();
        TextView tv_tips_text = findViewById(com.qx.student.R.id.tv_tips_text);
        // Builds the six numbered conditions separated by blank lines; setForegroundColor is
        // called after items 1 and 4 with the tab_selected_red color.
        CharSequence str = new SpanUtils()
                .append("1、自愿放弃在星途驾培的虚拟权益。")
                .setForegroundColor(MyApplication.getInstance2().getResources().getColor(com.qx.student.R.color.tab_selected_red))
                .append("\n\n")
                .append("2、没有正在进行中的学车进度。")
                .append("\n\n")
                .append("3、已经解除与其他网站授权登录或绑定关系。")
                .append("\n\n")
                .append("4、没有或已注销银行的虚拟账户。")
                .setForegroundColor(MyApplication.getInstance2().getResources().getColor(com.qx.student.R.color.tab_selected_red))
                .append("\n\n")
                .append("5、无正在进行中的投诉举报或被投诉举报。")
                .append("\n\n")
                .append("6、账户当前为有效账户，非冻结状态。")
                .create();
        tv_tips_text.setText(str);

        findViewById(com.qx.student.R.id.tv_apply_delete_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.openUnRegisterDialog(UnRegisterActivity.this, "账号注销", "确认注销", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 确认注销
                        boolean is_twitter = MMKVUtils.getInstance().decodeBoolean("roles_is_twitter");
                        boolean is_promoter = (boolean) SpUtils.get(context, "is_promoter", false);
                        String alertMsg = "";
                        boolean showAddPerson = false;
                        // The promoter flag is checked first, so if both flags are set the
                        // promoter message is used and showAddPerson becomes true.
                        if (is_promoter) {
                            // 推广人
                            alertMsg = "您的账号是推广人，不支持主动注销。";
                            showAddPerson = true;
                        } else {
                            // 助学大使
                            if (is_twitter) {
                                alertMsg = "您的账号是助学大使，不支持主动注销。如有疑问请咨询您的推广人";
                            }
                        }
                        // Only when neither flag is set does the user get the input dialog. For
                        // example, promoter false and twitter true sets alertMsg, leaves
                        // showAddPerson false and falls to AccountCancelDialog.
                        if (!is_twitter && !showAddPerson) {
                            String username;
                            // Masks an 11-character username by keeping its first three and last
                            // four characters, so 12345678901 becomes 123****8901; any other
                            // length or a blank name shows a generic label.
                            if (userName != null && AppUtils.isNotBlank(userName) && userName.length() == 11) {
                                String part1 = userName.substring(0, 3);
                                String part2 = userName.substring(7, 11);
                                username = part1 + "****" + part2;
                            } else {
                                username = "账号";
                            }
                            DialogUtils.openUnRegisterInputDialog(UnRegisterActivity.this, "请输入密码", "确认后您的账号将会被注销。", "账号：" + username, "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 发送验证码
                                    sendSmsCodeNew(userName, (Button) v);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }, "确定", new DialogUtils.UnRegisterClick() {
                                @Override
                                public void onDone(String password) {
                                    // The text entered in the dialog is passed to unRegister as
                                    // its second argument.
                                    unRegister(userName, password);
                                }
                            });
                        } else {
                            new AccountCancelDialog(UnRegisterActivity.this, alertMsg, showAddPerson).show();
                        }
                    }
                }, "暂不注销", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        });
    }

    final void sendSmsCodeNew(String cellphone, Button btn_get_code) {
        // The progress dialog is dismissed in both onError and callback, so it does not stay on
        // screen whichever way the request ends.
        reqDialogShow();
        AccountBiz.sendSmsCode(cellphone, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense baseBean) {
                reqDialogDismiss();
                if (baseBean.isSuccess()) {
                    ToastUtils.showCenter(context.getString(com.qx.student.R.string.code_is_send));
                    // A new 60-second timer starts only after the server reports success; on
                    // failure the server message is shown and the button stays usable.
                    timer = new CountDownTimerUtils(btn_get_code, 60);
                    timer.start();
                } else {
                    ToastUtils.showCenter(baseBean.getMessage());
                }
            }
        });
    }

    
    final void unRegister(String cellphone, String vericode2) {
        // The server message is toasted whether or not the request succeeded; onError takes no
        // action.
        AccountBiz.unregisterUser(cellphone, vericode2, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {

            }

            @Override
            public void callback(BaseRespense baseBean) {
                ToastUtils.show(baseBean.getMessage());
                if (baseBean.isSuccess()) {
                    Intent intent = new Intent(UnRegisterActivity.this, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK starts MainActivity as the root of a fresh task,
                    // removing this screen and those beneath it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            
                    startActivity(intent);

                    // closeAccountOld reads AppPreferences.getStudentInfo at call time, before the
                    // clearing calls in loginOut run.
                    closeAccountOld(cellphone, vericode2);
                    loginOut();
                }

            }
        });
    }
    // 帐号注销，旧接口
    private void closeAccountOld(String username, String password) {
        StudentBean studentInfo = AppPreferences.getStudentInfo(null);
        // Without stored student info nothing is sent.
        if (studentInfo == null) return;

        String saveprompt_password = password;
                 // For an 11-digit phone-number username, the value sent is its last six
                 // characters (substring 5 to 11), so 12345678901 gives 678901; otherwise the
                 // given value is sent unchanged.
                 if (AppUtils.isNotBlank(username) && username.length() == 11 && AppUtils.isPhoneNumber(username)) {
                     saveprompt_password = username.substring(5, 11);
                 }

                 // Sends the student's sid as a string; both the result and errors are ignored.
                 AccountApi.registerUser(username, saveprompt_password, String.valueOf(studentInfo.getSid()), new ApiRequests.ResultCallback<NetBaseBean>() {

                                 @Override
                                 public void callback(NetBaseBean netBaseBean) {
                 }

                 @Override
                 public void onError() {

             }
         });
    }

    private void loginOut(){
        // 清除登录信息
        AppPreferences.clearLoginInfo(this);
        AppPreferences.saveInfoState(this, false);
        AppPreferences.saveOrderPayFlag("");
        AppPreferences.clearUserInfo();
        AppPreferences.saveUserCenterUsername("");
        AppPreferences.clearUserInfoHeadImg();
        AppPreferences.clearStuInfo();
        AppPreferences.clearStuCoachInfo();
        AppPreferences.saveUserCenterPassword(null);
        AppPreferences.saveDeviceId(null);
        AppPreferences.saveApiToken("");
        MMKVUtils.saveRefreshToken("");
        MMKVUtils.saveIsOneKeyLogin(false);

        AppPreferences.saveToken(context, null);

        AppPreferences.saveAccount(this, "");
        AppPreferences.savePassword(this, "");
        // Marks the camp data as needing an update, sets its version to 0 and resets its total for
        // the normalized car type.
        AppPreferences.saveCampNeedUpdate(true);
        AppPreferences.saveCampVersion1(0L);
        AppPreferences.resetCampTotalNumber(AppPreferences.getNormalizedCarType());

        // Nulls the static AppConfig fields so any code reading them sees no current student, city
        // or config.
        AppConfig.currentStudent = null;
        AppConfig.cityName = null;
        AppConfig.appConfig = null;

        // Resets the paid-user flag to false.
        MMKVUtils.savePaidUser(false);
    }
}
