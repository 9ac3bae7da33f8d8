/*
 * Lets a student either recover a forgotten password with a phone number and an SMS code, or
 * change a known password, depending on the integer "type" extra read in initData. onCreate finds
 * the views, hides the rows the chosen mode doesn't use and wires every click, text and focus
 * listener. The confirm button runs reset, which validates the input and hands off to
 * forgetPassword or resetPassword. Which backend handles a request depends on shared state:
 * isNewPlatform, set when an SMS code is sent, and JumpUtils.isTo5GPage for password changes; a
 * successful AccountBiz call is followed by a legacy AccountApi reset. A Timer posts to handler
 * once a second to drive the resend countdown, and onDestroy stops both.
 */
package com.qx.student.activity.passport;

import app.api.AccountApi;
import app.api.AccountBiz;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendatro.bean.UserInfoBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.utils.EditTextUtils;
import com.qx.student.utils.JumpUtils;
import com.qx.student.utils.RefreshToken;

import java.util.Timer;
import java.util.TimerTask;

import app.crypto.CryptoUtils;

/**
 * The activity is its own click listener, so one onClick switch serves every button, icon and the
 * title bar's left button, which gets `this` through setDisplayName.
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Row containers toggled by mode: initData hides accountLayout and codeLayout in mode 2, and
     * oldPassLayout and checkPassLayout in mode 1.
     */
    private LinearLayout accountLayout,codeLayout,oldPassLayout,checkPassLayout;
    private TitleBar titleBar;
    private EditText phoneNumEdit, codeEdit, passwordEdit, oldPasswordEdit,checkPasswordEdit;
    private TextView codeGetText, nextBtn, cancelBtn;
    /**
     * Each *Delect icon clears its field and is shown only while that field is non-empty and
     * focused; each show* icon switches its field between masked and plain text.
     */
    private ImageView showPass, showOldPass, showCheckPass, userDelect, passDelect, oldPassDelect, checkPassDelect;
    /**
     * Mode from the "type" extra: 1 is forgot password and 2 is change password. Any other value
     * leaves every row visible and makes reset do nothing.
     */
    private int type;
    private String title;
    /**
     * Plain-text state per password field for the toggles in onClick; each starts false, matching
     * masked input.
     */
    private Boolean isShowPass = false, isShowOldPass = false, isShowCheckPass = false;
    /**
     * Seconds left before another code may be requested; handler counts it down and puts it back
     * to 60 when the countdown ends.
     */
    private int countdownSeconds = 60;
    /**
     * Created only after a code send succeeds; clearTimer cancels and nulls both it and timerTask.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Set to true by sendSmsCode and to false by sendSmsCodeOld, so forgetPassword resets on
     * whichever system sent the latest code. It stays false if no code was requested on this
     * screen.
     */
    private boolean isNewPlatform;

    @SuppressLint({"HandlerLeak", "NewApi"})
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Message 1 is the once-a-second tick posted by the TimerTask of either send method.
            if (msg.what == 1) {
                // Trace from 60: the first tick shows "59秒" and the 59th shows "1秒"; the 60th
                // finds 1, restores the button and stops the timer, so the button stays disabled
                // for about 60 seconds.
                if (countdownSeconds > 1) {
                    countdownSeconds--;
                    // Re-disabled on every tick, even though onClick already disabled it before
                    // the request.
                    codeGetText.setClickable(false);
                    codeGetText.setTextColor(getResources().getColor(R.color.text_gray));
                    codeGetText.setText(String.format("%s秒", countdownSeconds));
                } else {
                    codeGetText.setClickable(true);
                    codeGetText.setTextColor(getResources().getColor(R.color.bottom_text_fouces));
                    codeGetText.setText(getString(R.string.send_check_code));
                    // The timer is stopped before the counter goes back to 60, so no late tick can
                    // decrement the fresh value.
                    clearTimer();
                    countdownSeconds = 60;
                }
            }
        }
    };

    /**
     * Null checks make this a no-op when no countdown has run, for example when onDestroy comes
     * before any code was sent.
     */
    private void clearTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = null;
    }

    /**
     * Forgot-password submit. After a new-platform code it resets through AccountBiz and only on
     * success clears the stored user-center password and repeats the reset on the legacy system
     * with the flag true; otherwise it goes straight to the legacy reset. The phone number is
     * passed as both of the first two arguments.
     */
    private void forgetPassword(final String userAccount, String checkCode, final String password) {
        if (isNewPlatform) {
            AccountBiz.resetForgotPassword(userAccount, userAccount, checkCode, password, new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void onError() {
                    // On a network failure only the dialog closes; no message is shown here,
                    // unlike the legacy path.
                    reqDialogDismiss();
                }

                @Override
                public void callback(BaseRespense res) {
                    reqDialogDismiss();
                    if (res.isSuccess()) {
                        AppPreferences.saveUserCenterPassword(null);
                        forgetPasswordOld(userAccount, password, true);
                    } else {
                        showToast(res.getMessage());
                    }
                }
            });
        } else {
            forgetPasswordOld(userAccount, password, false);
        }
    }

    /**
     * Legacy student password reset. The flag decides what a legacy failure means: with true,
     * meaning the newer system already succeeded, a failure still clears the saved password,
     * returns result 1 and closes the screen; with false, the server message is shown and the
     * screen stays open.
     */
    private void forgetPasswordOld(String userAccount, String password, final boolean isNewPlatform) {
        AccountApi.resetStudentPassword(userAccount, password, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                showToast(getString(R.string.net_error));
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean user) {
                reqDialogDismiss();
                if (user.isSuccess()) {
                    showToast(user.getMsg());
                    // The saved login password is cleared because it no longer matches, and the
                    // caller receives result code 1 with an empty intent.
                    AppPreferences.savePassword(context, null);
                    Intent intent = new Intent();
                    ResetPasswordActivity.this.setResult(1, intent);
                    finish();
                } else {
                    if (isNewPlatform) {
                        AppPreferences.savePassword(context, null);
                        Intent intent = new Intent();
                        ResetPasswordActivity.this.setResult(1, intent);
                        finish();
                    } else {
                        showToast(user.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Picks the SMS service for the code. A platform string starting with "1" goes straight to
     * sendSmsCode; otherwise AccountBiz.isUserRegistered decides, using sendSmsCode when its data
     * is "true" and the legacy sendSmsCodeOld for any other value. Either sender sets
     * isNewPlatform, which forgetPassword reads later.
     */
    private void getCheckCode(String phoneNum) {
        RefreshToken.checkPlatform(phoneNum, new RefreshToken.PlatformCallBack() {
            @Override
            public void onPlatform(String platform) {
                if (platform.startsWith("1")) {
                    sendSmsCode(phoneNum);
                } else {
                    AccountBiz.isUserRegistered(phoneNum, new ApiRequests.ResultCallback<BaseRespense>() {
                        @Override
                        public void onError() {
                            // The button is re-enabled on any failure so the user can retry; the
                            // countdown starts only after a send succeeds.
                            codeGetText.setClickable(true);
                            reqDialogDismiss();
                        }

                        @Override
                        public void callback(BaseRespense res) {
                            // The dialog is dismissed here and shown again by sendSmsCode, so it
                            // briefly closes between the two requests.
                            reqDialogDismiss();
                            if (res.isSuccess()) {
                                // Compared against the literal string, so null or any other data
                                // value falls through to the legacy sender.
                                if ("true".equals(res.getData())) {
                                    sendSmsCode(phoneNum);
                                } else {
                                    //老的接口
                                    sendSmsCodeOld(phoneNum);
                                }
                            } else {
                                codeGetText.setClickable(true);
                                showToast(res.getMessage());
                            }
                        }
                    });
                }
            }
        });

    }

    private void init() {
        // View lookup has to come first because initData configures those views and attaches their
        // listeners.
        initView();
        initData();
    }


    private void initData() {
        // Default title set first; the mode branches below may overwrite it.
        titleBar.setDisplayName(getResources().getString(R.string.forget_password), TitleBar.TitleBarStyle.leftAndCenter, this);
        // getExtras() must not be null here. If the extras lack "type", getInt returns 0, a mode
        // with no handling anywhere in this class.
        type = getIntent().getExtras().getInt("type");
        if (type == 1) {
            // The optional "title" extra replaces the heading only when it is non-blank; otherwise
            // the forget_password string stays.
            if (getIntent().getExtras().containsKey("title")) {
                title = getIntent().getExtras().getString("title");
            }
            if (AppUtils.isNotBlank(title)) {
                titleBar.setDisplayName(title, TitleBar.TitleBarStyle.leftAndCenter, this);
            } else {
                titleBar.setDisplayName(getResources().getString(R.string.forget_password), TitleBar.TitleBarStyle.leftAndCenter, this);
            }
            // Forgot mode needs only the phone, the SMS code and the new password.
            oldPassLayout.setVisibility(View.GONE);
            checkPassLayout.setVisibility(View.GONE);
        } else if (type == 2) {
            titleBar.setDisplayName(getResources().getString(R.string.change_password), TitleBar.TitleBarStyle.leftAndCenter, this);
            // Change mode needs the old, new and confirmation passwords, with no phone or SMS
            // code.
            accountLayout.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
        }
        codeGetText.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        showPass.setOnClickListener(this);
        showOldPass.setOnClickListener(this);
        showCheckPass.setOnClickListener(this);
        userDelect.setOnClickListener(this);
        passDelect.setOnClickListener(this);
        oldPassDelect.setOnClickListener(this);
        checkPassDelect.setOnClickListener(this);
        setTextChangedListener();
    }


    private void initView() {
        titleBar = findViewById(R.id.title_reset);
        phoneNumEdit = (EditText) findViewById(R.id.reset_tel);
        codeEdit = findViewById(R.id.reset_code_edit);
        passwordEdit = findViewById(R.id.reset_password_edit);
        oldPasswordEdit = findViewById(R.id.reset_old_password_edit);
        checkPasswordEdit = findViewById(R.id.reset_check_password_edit);
        codeGetText = findViewById(R.id.reset_code_get);
        nextBtn = findViewById(R.id.reset_confirm_btn);
        cancelBtn = findViewById(R.id.reset_cancel_btn);
        showPass = findViewById(R.id.reset_show_pass);
        showOldPass = findViewById(R.id.reset_show_old_pass);
        showCheckPass = findViewById(R.id.reset_check_show_pass);
        userDelect = findViewById(R.id.reset_username_delect);
        passDelect = findViewById(R.id.reset_password_delect);
        oldPassDelect = findViewById(R.id.reset_old_password_delect);
        checkPassDelect = findViewById(R.id.reset_check_password_delect);
        checkPassLayout = findViewById(R.id.reset_check_password_layout);
        codeLayout = findViewById(R.id.reset_code_layout);
        oldPassLayout = findViewById(R.id.reset_old_password_layout);
        accountLayout = findViewById(R.id.reset_tel_layout);
        // The same EditTextUtils filter goes on all three password fields; the phone and code
        // fields are not filtered.
        EditTextUtils.checkInPutNoChinese(this, oldPasswordEdit);
        EditTextUtils.checkInPutNoChinese(this, passwordEdit);
        EditTextUtils.checkInPutNoChinese(this, checkPasswordEdit);
    }

    /**
     * Checks the current mode's fields in order and stops at the first failure with a toast; only
     * when every check passes is a request sent with the progress dialog shown.
     */
    private void reset() {
        if (type == 1) {//忘记密码
            if (AppUtils.isBlank(phoneNumEdit.getText().toString())) {
                showToast(getResources().getString(R.string.phone_num_null));
                return;
            } else {
                if (!AppUtils.isPhoneNumber(phoneNumEdit.getText().toString())) {
                    showToast(getResources().getString(R.string.phone_num_wrong));
                    return;
                }
            }
            if (AppUtils.isBlank(codeEdit.getText().toString())) {
                showToast(getResources().getString(R.string.code_null));
                return;
            } else {
                // Only lengths 4 and 6 pass: "12345" is rejected and "123456" accepted.
                if (codeEdit.getText().toString().length() != 4 && codeEdit.getText().toString().length() != 6) {
                    showToast(getResources().getString(R.string.code_wrong));
                    return;
                }
            }
            if (AppUtils.isBlank(passwordEdit.getText().toString())) {
                showToast(getResources().getString(R.string.password_new_null));
                return;
            } else {
                // Inclusive range 6 to 20 characters: "abc12" (5) is rejected, "abc123" (6)
                // accepted, and a 21-character entry rejected.
                if (passwordEdit.getText().toString().length() < 6 || passwordEdit.getText().toString().length() > 20) {
                    showToast(getResources().getString(R.string.password_length_wrong));
                    return;
                }
            }
            // The request is started before reqDialogShow; every callback path dismisses the
            // dialog.
            forgetPassword(phoneNumEdit.getText().toString(), codeEdit.getText().toString(), passwordEdit.getText().toString());
            reqDialogShow();
            reqDialog.setProgressText(getString(R.string.is_being_changed));
        } else if (type == 2) {//修改密码
            if (AppUtils.isBlank(oldPasswordEdit.getText().toString())) {
                showToast(getResources().getString(R.string.password_old_null));
                return;
            } else {
                if (AppUtils.isBlank(passwordEdit.getText().toString())) {
                    showToast(getResources().getString(R.string.password_new_null));
                    return;
                } else {
                    if (passwordEdit.getText().toString().length() < 6 || passwordEdit.getText().toString().length() > 20) {
                        showToast(getResources().getString(R.string.password_length_wrong));
                        return;
                    }
                }
            }
            if (AppUtils.isBlank(checkPasswordEdit.getText().toString())) {
                showToast(getResources().getString(R.string.password_check_null));
                return;
            } else {
                // Exact, case-sensitive match, so "Abc123" and "abc123" count as different.
                if (!checkPasswordEdit.getText().toString().equals(passwordEdit.getText().toString())) {
                    showToast(getResources().getString(R.string.password_different));
                    return;
                }
            }
            // Rejects reuse: old "abc123" with new "abc123" stops here even though every earlier
            // check passed.
            if (oldPasswordEdit.getText().toString().equals(passwordEdit.getText().toString())) {
                showToast(getResources().getString(R.string.new_old_password_different));
                return;
            }
            try {
                // Unlike forgot mode, the dialog is shown before the request starts.
                reqDialogShow();
                reqDialog.setProgressText(getString(R.string.is_being_changed));
                resetPassword(oldPasswordEdit.getText().toString(), passwordEdit.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Change-password dispatcher. When JumpUtils.isTo5GPage() is true it changes the password
     * through AccountBiz by user id, then on success clears the user-center password and repeats
     * the reset on the legacy system for the stored user-center username with the flag true.
     * Otherwise it encrypts both passwords with CryptoUtils and calls updatePasswordOld.
     */
    private void resetPassword(String oldPassword, final String newPassword) {
        if (JumpUtils.isTo5GPage()) {
            UserInfoBean userInfo = AppPreferences.getUserInfo();
            // With no stored user the dialog closes and the method returns without a message.
            if (userInfo == null) {
                reqDialogDismiss();
                return;
            }
            AccountBiz.changePassword(userInfo.getUserId(), oldPassword, newPassword, new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void onError() {
                    reqDialogDismiss();
                }

                @Override
                public void callback(BaseRespense res) {
                    reqDialogDismiss();
                    if (res.isSuccess()) {
                        AppPreferences.saveUserCenterPassword(null);
                        String userAccount = AppPreferences.getUserCenterUsername();
                        forgetPasswordOld(userAccount, newPassword, true);
                    } else {
                        showToast(res.getMessage());
                    }
                }
            });
        } else {
            try {
                // If encryption throws, the exception is printed and updatePasswordOld is not
                // called.
                updatePasswordOld(CryptoUtils.encrypt(oldPassword), CryptoUtils.encrypt(newPassword));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sets the flag before the request, so it stays true even if this send fails.
     */
    private void sendSmsCode(String phone) {
        isNewPlatform = true;
        reqDialogShow();
        AccountBiz.sendSmsCode(phone, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                codeGetText.setClickable(true);
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense res) {
                reqDialogDismiss();
                if (res.isSuccess()) {
                    showToast(getString(R.string.code_is_send));
                    // The task only posts message 1; handler does all the UI work on the main
                    // thread.
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    };
                    timer = new Timer();
                    // First tick after one second, then one every second until clearTimer cancels
                    // it.
                    timer.schedule(timerTask, 1000, 1000);
                } else {
                    codeGetText.setClickable(true);
                    showToast(res.getMessage());
                }
            }
        });
    }

    private void sendSmsCodeOld(String phone) {
        isNewPlatform = false;
        new AccountApi();
        // The literal "2" is passed through unchanged as the second argument; success and failure
        // handling mirror sendSmsCode.
        AccountApi.sendSmsCode(phone, "2", new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                codeGetText.setClickable(true);
                showToast(getString(R.string.net_error));
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean netBaseBean) {
                reqDialogDismiss();
                if (netBaseBean.isSuccess()) {
                    showToast(getString(R.string.code_is_send));
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    };
                    timer = new Timer();
                    timer.schedule(timerTask, 1000, 1000);
                } else {
                    codeGetText.setClickable(true);
                    showToast(netBaseBean.getMsg());
                }
            }
        });
    }

    /**
     * 设置光标的位置
     *
     * @param editText 哪个EditText
     */
    private void setCursor(EditText editText) {
        // Moves the caret to the end of the text; onClick calls this right after changing the
        // input type so the user keeps typing at the end.
        Editable text = editText.getText();
        Selection.setSelection(text, text.length());
    }

    /**
     * 监听输入内容的改变，从而对控件做相应的改变（设置叉号的显示隐藏等）
     */
    private void setTextChangedListener() {
        //手机号的监听
        phoneNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // All four fields follow this pattern: any text change shows the clear icon when
                // the field is non-empty and hides it when it is empty.
                if (s.length() > 0) {
                    userDelect.setVisibility(View.VISIBLE);
                } else {
                    userDelect.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Complements the watcher: gaining focus shows the icon only if there is text, and losing
        // focus always hides it.
        phoneNumEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (phoneNumEdit.getText().toString().length() > 0) {
                        userDelect.setVisibility(View.VISIBLE);
                    } else {
                        userDelect.setVisibility(View.INVISIBLE);
                    }
                } else {
                    userDelect.setVisibility(View.INVISIBLE);
                }
            }
        });
        //密码的监听
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the phone field, for the new password's clear icon.
                if (s.length() > 0) {
                    passDelect.setVisibility(View.VISIBLE);
                } else {
                    passDelect.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (passwordEdit.getText().toString().length() > 0) {
                        passDelect.setVisibility(View.VISIBLE);
                    } else {
                        passDelect.setVisibility(View.INVISIBLE);
                    }
                } else {
                    passDelect.setVisibility(View.INVISIBLE);
                }
            }
        });
        //原密码的监听
        oldPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule, for the old password's clear icon.
                if (s.length() > 0) {
                    oldPassDelect.setVisibility(View.VISIBLE);
                } else {
                    oldPassDelect.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        oldPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (oldPasswordEdit.getText().toString().length() > 0) {
                        oldPassDelect.setVisibility(View.VISIBLE);
                    } else {
                        oldPassDelect.setVisibility(View.INVISIBLE);
                    }
                } else {
                    oldPassDelect.setVisibility(View.INVISIBLE);
                }
            }
        });
        //确认密码的监听
        checkPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule, for the confirmation field's clear icon.
                if (s.length() > 0) {
                    checkPassDelect.setVisibility(View.VISIBLE);
                } else {
                    checkPassDelect.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        checkPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (checkPasswordEdit.getText().toString().length() > 0) {
                        checkPassDelect.setVisibility(View.VISIBLE);
                    } else {
                        checkPassDelect.setVisibility(View.INVISIBLE);
                    }
                } else {
                    checkPassDelect.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    //老系统修改密码
    private void updatePasswordOld(String oldPass, String newPass) {
        // Legacy change, taking passwords already encrypted by resetPassword. Success clears the
        // saved login password, shows the server message, returns result 1 and finishes; failure
        // shows the server message and keeps the screen open.
        new AccountApi();
        AccountApi.changePassword(oldPass, newPass, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                showToast(getString(R.string.net_error));
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean netBaseBean) {
                reqDialogDismiss();
                if (netBaseBean.isSuccess()) {
                    AppPreferences.savePassword(context, null);
                    showToast(netBaseBean.getMsg());
                    Intent intent = new Intent();
                    ResetPasswordActivity.this.setResult(1, intent);
                    finish();
                } else {
                    showToast(netBaseBean.getMsg());
                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Sets the context field that the callbacks pass to AppPreferences.savePassword; this
        // happens before init, so it is set before any request can start.
        context = this;
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's left button, wired through setDisplayName in initData.
            case R.id.title_left://返回
                finish();
                break;
            case R.id.reset_cancel_btn://返回
                finish();
                break;
            case R.id.reset_confirm_btn:
                reset();
                break;
            case R.id.reset_show_pass://显示或不显示明文的密码
                // The visible-password type shows plain text and the password type masks it; the
                // icon is swapped to match and the flag flipped.
                if (!isShowPass) {
                    showPass.setImageDrawable(getResources().getDrawable(R.drawable.login_denglumima_ming));
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    setCursor(passwordEdit);
                    isShowPass = true;
                } else {
                    showPass.setImageDrawable(getResources().getDrawable(R.drawable.login_denglumima_an));
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    setCursor(passwordEdit);
                    isShowPass = false;
                }
                // Focus goes back to the field after the icon tap so the user can keep typing.
                passwordEdit.setFocusable(true);
                passwordEdit.requestFocus();
                break;
            case R.id.reset_show_old_pass:
                if (!isShowOldPass) {
                    showOldPass.setImageDrawable(getResources().getDrawable(R.drawable.login_denglumima_ming));
                    oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    setCursor(oldPasswordEdit);
                    isShowOldPass = true;
                } else {
                    showOldPass.setImageDrawable(getResources().getDrawable(R.drawable.login_denglumima_an));
                    oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    setCursor(oldPasswordEdit);
                    isShowOldPass = false;
                }
                oldPasswordEdit.setFocusable(true);
                oldPasswordEdit.requestFocus();
                break;
            case R.id.reset_check_show_pass:
                if (!isShowCheckPass) {
                    showCheckPass.setImageDrawable(getResources().getDrawable(R.drawable.login_denglumima_ming));
                    checkPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    setCursor(checkPasswordEdit);
                    isShowCheckPass = true;
                } else {
                    showCheckPass.setImageDrawable(getResources().getDrawable(R.drawable.login_denglumima_an));
                    checkPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    setCursor(checkPasswordEdit);
                    isShowCheckPass = false;
                }
                checkPasswordEdit.setFocusable(true);
                checkPasswordEdit.requestFocus();
                break;
            case R.id.reset_code_get:
                // Same phone checks as reset. The button is disabled before the request to block
                // repeat taps, and is re-enabled on failure or when the countdown ends.
                if (AppUtils.isBlank(phoneNumEdit.getText().toString())) {
                    showToast(getResources().getString(R.string.phone_num_null));
                } else {
                    if (!AppUtils.isPhoneNumber(phoneNumEdit.getText().toString())) {
                        showToast(getResources().getString(R.string.phone_num_wrong));
                    } else {
                        codeGetText.setClickable(false);
                        getCheckCode(phoneNumEdit.getText().toString());
                        reqDialogShow();
                        reqDialog.setProgressText(getString(R.string.is_being_send));
                    }
                }
                break;
            case R.id.reset_username_delect://清除用户名
                // Setting empty text fires the TextWatcher, which hides the clear icon.
                phoneNumEdit.setText("");
                break;
            case R.id.reset_password_delect://清除新密码
                passwordEdit.setText("");
                break;
            case R.id.reset_old_password_delect://清除原密码
                oldPasswordEdit.setText("");
                break;
            case R.id.reset_check_password_delect://清除确认密码
                checkPasswordEdit.setText("");
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled first so no new ticks arrive, then pending messages are removed
        // so handler makes no view updates after the activity is destroyed.
        clearTimer();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
