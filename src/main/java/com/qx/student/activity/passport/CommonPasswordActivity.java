/*
 * Runs one screen in several modes chosen by the INPUT_TYPE extra: "1", "3" and "5" take a phone
 * number and request an SMS code, "2" and "6" set a new password after a code check, and "4" sets
 * the login password for a new registration. onCreate wires the views, reads the extras and then
 * installs the text watcher, which reads inputType and so must run after initData. The confirm
 * button goes through handleType into one of three asynchronous chains: code sending ends in
 * SmsCodeActivity, password reset ends back on an earlier screen, and registration logs in, loads
 * the profile and ends in MainActivity. The chains share inputType, phoneNumber, smsCode and
 * isNewPlatform.
 */
package com.qx.student.activity.passport;

import app.api.AccountApi;
import app.api.AccountBiz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AppConfig;
import app.config.AppUtil;
import app.net.ApiRequests;

import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.UserInfoBean;
import com.rendatro.bean.UserInfoHeadImgBean;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.student.AccountSecurityActivity;
import com.qx.student.activity.student.MainActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.utils.DeviceIdUtil;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.RefreshToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import app.util.AppPreferences;
import app.util.AppUtils;

import app.manager.ActivityStack;

import event.ClipboardEvent;
import event.PasswordChangeEvent;

/**
 * 设置登录密码、修改密码、重置密码（找回密码）、输入手机号、手机号快速注册
 */
public class CommonPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Positions used by the 3-4-4 phone layout "XXX XXXX XXXX": separators sit at indexes 3 and 8,
     * so a builder length of 4 or 9 means a separator is due before the last character.
     */
    private static final int PHONE_INDEX_3 = 3;
    private static final int PHONE_INDEX_4 = 4;
    private static final int PHONE_INDEX_8 = 8;
    private static final int PHONE_INDEX_9 = 9;
    /**
     * Intent extra keys shared by both start methods and initData.
     */
    private static String INPUT_TYPE = "INPUT_TYPE";
    private static String PHONE_NUMBER = "PHONE_NUMBER";
    private static String SMS_CODE = "SMS_CODE";
    private static String ACCOUNT_PLATFORM = "ACCOUNT_PLATFORM";
    private ImageView ivBack;
    private EditText etPhoneNumber;
    private TextView tvConfirmBtn;
    private TextView tvDescText;
    private TextView tvRules;//登录密码规则
    private TextView tvTips;//提示
    private ImageView ivDelete;//删除清空输入框
    private ImageView ivShow;//显示密码

    /**
     * Mode code from the intent; handleType, updateCommonView, updateTypeView and the text watcher
     * all switch on it, so it must be non-null for the screen to work.
     */
    private String inputType;
    /**
     * Account phone passed in by the password modes ("2", "4", "6"); the phone-entry modes read
     * the number from the edit field instead.
     */
    private String phoneNumber;
    /**
     * SMS code checked on the previous screen; only its length (4 or 6) is validated here.
     */
    private String smsCode;
    /**
     * Starts from the intent but is overwritten by sendSmsCode and sendSmsCodeOld, so the value
     * handed to SmsCodeActivity reflects which backend actually sent the code.
     */
    private boolean isNewPlatform;//是否是新用户中心
    private Boolean isShowPass = false;//是否显示密码

    /**
     * Entry point for the password modes, which carry the phone, SMS code and platform flag
     * forward from the code screen.
     */
    public static void start(Context context, String inputType, String phoneNumber, String smsCode, boolean isNewPlatform) {
        Intent intent = new Intent(context, CommonPasswordActivity.class);
        intent.putExtra(INPUT_TYPE, inputType);
        intent.putExtra(PHONE_NUMBER, phoneNumber);
        intent.putExtra(SMS_CODE, smsCode);
        intent.putExtra(ACCOUNT_PLATFORM, isNewPlatform);
        context.startActivity(intent);
    }

    /**
     * Entry point for the phone-entry modes; phoneNumber and smsCode stay null and isNewPlatform
     * falls back to false.
     */
    public static void start(Context context, String inputType) {
        Intent intent = new Intent(context, CommonPasswordActivity.class);
        intent.putExtra(INPUT_TYPE, inputType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // Order matters: initData sets inputType, and the watcher installed in
        // setTextChangedListener dereferences it on the first change.
        initView();
        initData();
        setTextChangedListener();
    }

    /**
     * Holds the text this watcher last wrote with setText, so the watcher and the filters can
     * recognise and pass through their own write instead of treating it as user input.
     */
    private String preCharSequence;//用于保存输入框之前的数据

    /**
     * 限定长度的手机号的formater
     */
    private void setTextChangedListener() {
        etPhoneNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button highlight and the show/clear icons follow whether the field is empty,
                // in every mode.
                int length = s.length();
                if (length > 0) {
                    updateTypeView(true);
                    updateBtView(true);
                } else {
                    updateTypeView(false);
                    updateBtView(false);
                }
                // Only the phone-entry modes get filtering and 3-4-4 spacing; password modes keep
                // raw input. The filters are set again on each change, so they apply from the next
                // edit on.
                if (inputType.equals("1") || inputType.equals("3") || inputType.equals("5")) {// 限制输入框输入空格、回车、特殊字符、问号
                    etPhoneNumber.setFilters(new InputFilter[]{
                            new InputFilter() {
                                @Override
                                public CharSequence filter(CharSequence source, int start, int end,
                                                           Spanned dest, int dstart, int dend) {
                                    // A setText from this watcher replaces the whole text, so its
                                    // source equals preCharSequence; letting it through avoids the
                                    // 11-digit check below rejecting the reformatted number.
                                    if (TextUtils.equals(source, preCharSequence)) {
                                        return null;
                                    } else if (" ".equals(source.toString()) || source.toString().contentEquals("\n") || dstart == 13) {
                                        return "";
                                    } else if (AppUtils.getTextNoSpaces(etPhoneNumber).length() == 11) {
                                        return "";
                                    }
                                    return null;
                                }

                            },
                            new InputFilter() {// 限制特殊字符串和问号
                                @Override
                                public CharSequence filter(CharSequence source, int start, int end,
                                                           Spanned dest, int dstart, int dend) {
                                    // Any source containing a listed symbol is dropped whole
                                    // rather than stripped, so a paste with one such character
                                    // inserts nothing.
                                    Pattern pattern = Pattern
                                            .compile("[`~!@#$%^&*()+\\-=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？wp]");
                                    Matcher matcher = pattern.matcher(source.toString());
                                    if (matcher.find()) {
                                        return "";
                                    } else {
                                        return null;
                                    }
                                }
                            }
                    });
                    // Stops the recursion: the setText below fires this callback again with the
                    // already formatted text.
                    if (TextUtils.equals(preCharSequence, s)) {
                        return;
                    }
                    if (s.length() == 0) {
                        return;
                    }
                    //手机号按 3-4-4 分段加空格
                    StringBuilder sb = new StringBuilder();
                    // Rebuilds the text keeping every non-space character and whatever sits at
                    // indexes 3 and 8. Example: typing the fourth digit gives "1381"; at i=3 the
                    // builder reaches length 4 with a digit last, so a space is inserted before
                    // it, giving "138 1".
                    for (int i = 0; i < s.length(); i++) {
                        if (i == PHONE_INDEX_3 || i == PHONE_INDEX_8 || s.charAt(i) != ' ') {
                            sb.append(s.charAt(i));
                            if (sb.length() == PHONE_INDEX_4 || sb.length() == PHONE_INDEX_9) {
                                if (sb.charAt(sb.length() - 1) != ' ') {
                                    sb.insert(sb.length() - 1, ' ');
                                }
                            }
                        }
                    }
                    // Works out the new cursor from the edit position. Continuing the example:
                    // start=3, before=0, index starts at 4; sb.charAt(3) is the inserted space, so
                    // index becomes 5, just after the new digit.
                    if (!sb.toString().equals(s.toString())) {
                        int index = start + 1;
                        if (sb.charAt(start) == ' ') {
                            if (before == 0) {
                                index++;
                            } else {
                                index--;
                            }
                        } else {
                            if (before == 1) {
                                index--;
                            }
                        }
                        // Recorded before setText so the nested callback and the filters see it as
                        // this watcher's own write.
                        preCharSequence = sb.toString();
                        etPhoneNumber.setText(sb.toString());
                        // The computed index can fall outside the new text in some deletions, so a
                        // failed setSelection is caught and the text is kept.
                        try {
                            etPhoneNumber.setSelection(index);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Losing focus always dims the button and hides the icons; gaining focus restores them
        // only if the field has text.
        etPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (etPhoneNumber.getText().toString().length() > 0) {
                        updateBtView(true);
                        updateTypeView(true);

                    } else {
                        updateBtView(false);
                        updateTypeView(false);
                    }
                } else {
                    updateBtView(false);
                    updateTypeView(false);
                }
            }
        });
    }

    private void initData() {
        ivBack.setOnClickListener(this);
        etPhoneNumber.setOnClickListener(this);
        tvConfirmBtn.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivShow.setOnClickListener(this);
        // Missing extras leave phoneNumber and smsCode null and isNewPlatform false.
        if (getIntent() != null) {
            inputType = getIntent().getStringExtra(INPUT_TYPE);
            phoneNumber = getIntent().getStringExtra(PHONE_NUMBER);
            smsCode = getIntent().getStringExtra(SMS_CODE);
            isNewPlatform = getIntent().getBooleanExtra(ACCOUNT_PLATFORM, false);
        }
        // Sets the labels, hint and input type for the mode before any text is typed.
        updateCommonView(inputType);
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_forget_password_back);
        etPhoneNumber = (EditText) findViewById(R.id.forget_password_edit);
        tvDescText = (TextView) findViewById(R.id.tv_find_password_desc);
        tvConfirmBtn = (TextView) findViewById(R.id.forget_password_btn);
        tvTips = (TextView) findViewById(R.id.tv_forget_password_tips);
        tvRules = (TextView) findViewById(R.id.tv_forget_password_rules);
        ivDelete = (ImageView) findViewById(R.id.common_password_delect);
        ivShow = (ImageView) findViewById(R.id.common_show_pass);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_show_pass:
                // Switches between a visible and a masked password input type; changing the input
                // type can move the cursor, so setCursor puts it back at the end each time.
                if (!isShowPass) {
                    ivShow.setImageDrawable(getDrawable(R.drawable.login_denglumima_ming));
                    etPhoneNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    setCursor();//将光标设置在最后一位
                    isShowPass = true;
                } else {
                    ivShow.setImageDrawable(getDrawable(R.drawable.login_denglumima_an));
                    etPhoneNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    setCursor();//将光标设置在最后一位
                    isShowPass = false;
                }
                // Keeps the keyboard on the field after tapping the eye icon.
                etPhoneNumber.setFocusable(true);
                etPhoneNumber.requestFocus();
                break;
            case R.id.common_password_delect:
                // Clearing the text triggers the watcher, which then dims the button and hides
                // both icons.
                etPhoneNumber.setText("");
                break;
            case R.id.iv_forget_password_back:
                finish();
                break;
            case R.id.forget_password_btn:
                handleType();
                break;
            default:
                break;
        }
    }

    /**
     * Moves the cursor to the end of the current text.
     */
    private void setCursor() {
        Editable etEditable = etPhoneNumber.getText();
        Selection.setSelection(etEditable, etEditable.length());
    }

    /**
     * 新平台注册
     */
    private void doRegister(final String userAccount, String code, final String password) {
        // Registers on the new platform; on success it logs in and also registers on the old
        // platform, and these two calls are issued one after the other without waiting on each
        // other.
        AccountBiz.registerByMobile(userAccount, password, code, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense respense) {
                reqDialogDismiss();
                if (respense.isSuccess()) {
                    showToast("注册成功");
                    login(userAccount, password);
                    // Marks the platform status as "00"; doRegisterOld may later replace it with
                    // "01" when the old account has an ID number.
                    AppPreferences.saveStatusPlatform("00");
                    doRegisterOld(userAccount, password);
                } else {
                    showToast(respense.getMessage());
                    // A wrong-code reply closes this screen so the user goes back to where the
                    // code is entered.
                    if (respense.getMessage().contains("手机验证码错误")) {
                        finish();
                    }
                }
            }

            @Override
            public void onError() {
                reqDialogDismiss();
            }
        });
    }

    /**
     * 老平台注册学生账户
     */
    private void doRegisterOld(final String userAccount, final String password) {
        // Mirrors the new account on the old platform and caches its student, token, sid and
        // credentials; failures and errors are not shown, since the new-platform registration has
        // already succeeded.
        AccountApi.registerStudent(userAccount, password, AppUtil.getAppVersion(),
                DeviceIdUtil.getDeviceModel(), DeviceIdUtil.getUUID(CommonPasswordActivity.this),
                new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void callback(NetBaseBean netBaseBean) {
                        if (netBaseBean.isSuccess()) {
                            try {
                                StudentBean studentBean = netBaseBean.getObjectData(StudentBean.class);
                                AppPreferences.saveStudentInfo(context, studentBean);
                                AppPreferences.saveToken(context, studentBean.getToken());
                                AppPreferences.saveSid(context, studentBean.getSid() + "");
                                AppPreferences.saveAccount(context, userAccount);
                                AppPreferences.savePassword(context, password);
                                AppConfig.currentStudent = studentBean;
                                AppConfig.cityName = studentBean.getToken();
                                // Sends a "register" analytics event keyed by sid and account.
                                Map<String, Object> map = new HashMap<>();
                                map.put("sid", studentBean.getSid() + "");
                                map.put("account", userAccount);
                                MobclickAgent.onEventObject(context, "register", map);
                                // A non-blank ID number switches the platform status from "00" to
                                // "01".
                                if (AppUtils.isNotBlank(studentBean.getIdNumber())) {
                                    AppPreferences.saveStatusPlatform("01");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    private void handleType() {
        // Routes the confirm tap by mode. Mode "3" and unknown codes fall to default and do
        // nothing here.
        switch (inputType) {
            case "1":
            case "5":// 修改密码
                // Spaces added by the 3-4-4 formatter are stripped before validating, so "138 1234
                // 5678" is checked as 11 digits.
                String phoneNumber = AppUtils.getTextNoSpaces(etPhoneNumber);
                if (!AppUtils.isBlank(phoneNumber)) {
                    if (AppUtils.isPhoneNumber(phoneNumber)) {
                        getCheckCode(phoneNumber);
                        // The dialog is shown after the request starts; each callback in the chain
                        // dismisses it.
                        reqDialogShow();
                        reqDialog.setProgressText(getString(R.string.is_being_send));
                    } else {
                        showToast(getString(R.string.phone_num_wrong));
                    }
                } else {
                    showToast(getString(R.string.phone_num_null));
                }
                break;
            case "2":// 忘记密码
                //6-设置新密码
            case "6":
                reset();
                break;
            case "4":// 注册/登录密码
                studentRegister();
                break;
            default:
                break;
        }
    }

    private void studentRegister() {
        // Checks run in a fixed order and stop at the first failure: phone from the intent,
        // non-blank password, password length 6 to 20, then SMS code present and 4 or 6 long.
        // Example: a 5-character password shows password_length_wrong and sends nothing.
        if (!AppUtils.isBlank(phoneNumber)) {
            if (AppUtils.isPhoneNumber(phoneNumber)) {
                if (!AppUtils.isBlank(etPhoneNumber.getText().toString())) {
                    if (etPhoneNumber.getText().toString().length() >= 6 && etPhoneNumber.getText().toString().length() <= 20) {
                        if (!AppUtils.isBlank(smsCode)) {
                            if (smsCode.length() == 4 || smsCode.length() == 6) {
                                doRegister(phoneNumber, smsCode, etPhoneNumber.getText().toString());
                                reqDialogShow();
                                reqDialog.setProgressText(getString(R.string.account_building));
                            } else {
                                showToast(getString(R.string.code_wrong));
                            }
                        } else {
                            showToast(getString(R.string.code_null));
                        }
                    } else {
                        showToast(getString(R.string.password_length_wrong));
                    }
                } else {
                    showToast(getString(R.string.password_null));
                }
            } else {
                showToast(getString(R.string.phone_num_wrong));
            }
        } else {
            showToast(getString(R.string.phone_num_null));
        }
    }

    /**
     * 重置密码
     */
    private void reset() {
        // Same checks as registration but in a different order: phone, then SMS code, then new
        // password length 6 to 20.
        if (inputType.equals("2") || inputType.equals("6")) {
            changePassword();
            if (AppUtils.isBlank(phoneNumber)) {
                showToast(getString(R.string.phone_num_null));
            } else if (!AppUtils.isPhoneNumber(phoneNumber)) {
                showToast(getString(R.string.phone_num_wrong));
            } else {
                if (!AppUtils.isBlank(smsCode)) {
                    if ((smsCode.length() == 4 || smsCode.length() == 6)) {
                        if (!AppUtils.isBlank(etPhoneNumber.getText().toString())) {
                            if (etPhoneNumber.getText().toString().length() >= 6 && etPhoneNumber.getText().toString().length() <= 20) {
                                forgetPassword(phoneNumber, smsCode, etPhoneNumber.getText().toString());
                                reqDialogShow();
                                reqDialog.setProgressText(getString(R.string.is_being_changed));
                            } else {
                                showToast(getString(R.string.password_length_wrong));
                            }

                        } else {
                            showToast(getString(R.string.password_new_null));
                        }
                    } else {
                        showToast(getString(R.string.code_wrong));
                    }
                } else {
                    showToast(getString(R.string.code_null));
                }
            }
        }
    }

    private void forgetPassword(final String userAccount, String smsCode, final String password) {
        // New-platform accounts are reset on the new platform first and then on the old one; other
        // accounts are reset on the old platform only.
        if (isNewPlatform) {
            AccountBiz.resetForgotPassword(userAccount, userAccount, smsCode, password, new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void callback(BaseRespense respense) {
                    reqDialogDismiss();
                    if (respense.isSuccess()) {
                        // Clears the stored user-center password so the old one is not reused.
                        AppPreferences.saveUserCenterPassword(null);
                        // Passes isNew=true so that a later failure on the old platform is still
                        // handled as a completed reset.
                        forgetPasswordOld(userAccount, password, true);
                    } else {
                        showToast(respense.getMessage());
                        if (respense.getMessage().contains("手机验证码错误")) {
                            finish();
                        }
                    }
                }

                @Override
                public void onError() {
                    reqDialogDismiss();
                }
            });
        } else {
            forgetPasswordOld(userAccount, password, false);
        }
    }

    private void forgetPasswordOld(final String userAccount, final String password, final boolean isNew) {
        // Resets on the old platform and, on success, sends a result code of 1 and returns to the
        // screen the flow started from: the login screen for mode "2", account security for mode
        // "6".
        AccountApi.resetStudentPassword(userAccount, password, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void callback(NetBaseBean netBaseBean) {
                reqDialogDismiss();
                if (netBaseBean.isSuccess()) {//修改成功
                    //清除密码缓存
                    showToast(netBaseBean.getMsg());
                    AppPreferences.savePassword(context, null);
                    Intent intent = new Intent();
                    setResult(1, intent);
                    if (inputType.equals("2")) {// 登录页面忘记密码。清除上一个页面堆栈
                        ActivityStack.getInstance().backToActivity(LoginActivity.class);
                    } else if (inputType.equals("6")) {//安全设置页面-修改密码
                        // Posted before returning so the account security screen can react to the
                        // changed password.
                        EventBus.getDefault().post(new PasswordChangeEvent());
                        ActivityStack.getInstance().backToActivity(AccountSecurityActivity.class);
                    }
                } else {
                    // In this branch no toast is shown and no PasswordChangeEvent is posted; only
                    // the stored password is cleared and navigation happens.
                    if (isNew) {
                        //新平台密码已重置成功，老平台重置返回失败时仍按成功处理
                        AppPreferences.savePassword(context, null);
                        Intent intent = new Intent();
                        setResult(1, intent);
                        if (inputType.equals("2")) {
                            ActivityStack.getInstance().backToActivity(LoginActivity.class);
                        } else if (inputType.equals("6")) {
                            ActivityStack.getInstance().backToActivity(AccountSecurityActivity.class);
                        }
                    } else {
                        showToast(netBaseBean.getMsg());
                    }
                }
            }

            // Network failure is reported only here; the new-platform chain's onError dismisses
            // the dialog silently.
            @Override
            public void onError() {
                showToast(getString(R.string.net_error));
                reqDialogDismiss();
            }
        });
    }

    private void changePassword() {
    }

    /**
     * 获取验证码
     */
    private void getCheckCode(final String userAccount) {
        // Picks the SMS backend: a platform value starting with "1" goes straight to the new
        // platform; otherwise a registration check decides, with a "true" data string meaning
        // registered on the new platform.
        RefreshToken.checkPlatform(userAccount, new RefreshToken.PlatformCallBack() {
            @Override
            public void onPlatform(String platform) {
                if (platform.startsWith("1")) {
                    sendSmsCode(userAccount);
                } else {
                    AccountBiz.isUserRegistered(userAccount, new ApiRequests.ResultCallback<BaseRespense>() {
                        @Override
                        public void callback(BaseRespense respense) {
                            reqDialogDismiss();
                            if (respense.isSuccess()) {
                                if ("true".equals(respense.getData())) {//注册
                                    sendSmsCode(userAccount);
                                } else {//未注册
                                    sendSmsCodeOld(userAccount);
                                }
                            } else {
                                showToast(respense.getMessage());
                            }
                        }

                        @Override
                        public void onError() {
                            reqDialogDismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取验证码-老平台
     */
    private void sendSmsCodeOld(final String phoneNumber) {
        // Recorded before sending so SmsCodeActivity later knows the code came from the old
        // platform.
        isNewPlatform = false;
        new AccountApi();
        // Requests a code with type "2" from the old platform.
        AccountApi.sendSmsCode(phoneNumber, "2", new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void callback(NetBaseBean netBaseBean) {
                reqDialogDismiss();
                if (netBaseBean.isSuccess()) {
                    // Mode "5" keeps its own code on the next screen; every other phone mode
                    // continues as "1".
                    if (inputType.equals("5")) {
                        SmsCodeActivity.start(CommonPasswordActivity.this, phoneNumber, inputType, isNewPlatform);
                    } else {
                        SmsCodeActivity.start(CommonPasswordActivity.this, phoneNumber, "1", isNewPlatform);
                    }
                    showToast(getString(R.string.code_is_send));
                } else {
                    showToast(netBaseBean.getMsg());
                }
            }

            @Override
            public void onError() {
                showToast(getString(R.string.net_error));
                reqDialogDismiss();
            }
        });
    }

    /**
     * 新平台发送验证码
     */
    private void sendSmsCode(String mobilePhone) {
        // Recorded so the next screens route the reset or registration to the new platform.
        isNewPlatform = true;
        reqDialogShow();
        AccountBiz.sendSmsCode(mobilePhone, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense respense) {
                reqDialogDismiss();
                if (respense.isSuccess()) {
                    showToast(getString(R.string.code_is_send));
                    if (inputType.equals("5")) {
                        SmsCodeActivity.start(CommonPasswordActivity.this, mobilePhone, inputType, isNewPlatform);
                    } else {
                        SmsCodeActivity.start(CommonPasswordActivity.this, mobilePhone, "1", isNewPlatform);
                    }
                } else {
                    showToast(respense.getMessage());
                }
            }

            @Override
            public void onError() {
                reqDialogDismiss();
            }
        });
    }

    /**
     * 设置按钮样式
     */
    private void updateBtView(boolean flag) {
        // Highlighted background when true, plain background otherwise.
        if (flag) {
            tvConfirmBtn.setBackground(getDrawable(R.drawable.bg_shape_login_bt_select));
        } else {
            tvConfirmBtn.setBackground(getDrawable(R.drawable.bg_shape_login_bt));
        }
    }

    /**
     * 设置页面描述、手机号输入框的最大输入个数、确认按钮的文本、账户安全提示
     */
    private void updateCommonView(String type) {
        // Fits the single edit field to the mode: a phone number for "3", "5" and the default, a
        // masked password for "2", "4" and "6".
        switch (type) {
            case "3":
                tvDescText.setText("手机号快速注册");
                etPhoneNumber.setHint("请输入手机号");
                // setMaxEms sets the field's width in ems; the character count is limited by the
                // input filters and the 11-digit check.
                etPhoneNumber.setMaxEms(13);
                tvConfirmBtn.setText("获取手机验证码");
                tvRules.setVisibility(View.GONE);
                break;
            // Modes "2" and "6" share this layout and differ only in where forgetPasswordOld
            // returns afterwards.
            case "2":
            case "6"://设置新密码
                tvDescText.setText("请设置新密码");
                etPhoneNumber.setHint("请输入您的新密码");
                tvConfirmBtn.setText("完成");
                tvTips.setText("提示：为了您的账户安全，请勿向他人泄露密码信息");
                tvRules.setVisibility(View.VISIBLE);
                etPhoneNumber.setInputType(129);
                break;
            case "4":
                tvDescText.setText("请设置登录密码");
                etPhoneNumber.setHint("请设置登录密码");
                tvTips.setText("提示：为了您的账户安全，请勿向他人泄露密码信息");
                tvConfirmBtn.setText("完成");
                etPhoneNumber.setInputType(129);
                tvRules.setVisibility(View.VISIBLE);
                break;
            case "5":
                tvDescText.setText("修改密码");
                etPhoneNumber.setHint("请输入手机号");
                etPhoneNumber.setMaxEms(13);
                tvConfirmBtn.setText("获取手机验证码");
                tvTips.setText("提示：为了您的账户安全，请勿向他人泄露验证码信息");
                tvRules.setVisibility(View.GONE);
                break;
            // Covers mode "1" and any other code not listed.
            default:
                tvDescText.setText("找回密码");
                etPhoneNumber.setHint("请输入手机号");
                etPhoneNumber.setMaxEms(13);
                tvConfirmBtn.setText("获取手机验证码");
                tvTips.setText("提示：为了您的账户安全，请勿向他人泄露验证码信息");
                tvRules.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置清空按钮是否显示
     */
    private void updateTypeView(boolean flag) {
        if (flag) {
            // The show-password and clear icons appear only in the password modes; phone modes
            // keep them hidden even when there is text.
            switch (inputType) {
                case "2":
                case "4":
                case "6":
                    ivShow.setVisibility(View.VISIBLE);
                    ivDelete.setVisibility(View.VISIBLE);
                    break;
                default:
                    ivShow.setVisibility(View.INVISIBLE);
                    ivDelete.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            ivShow.setVisibility(View.INVISIBLE);
            ivDelete.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Logs in with the freshly registered credentials and stores the tokens and user-center
     * credentials before loading the profile.
     */
    private void login(String username, String pwd) {
        reqDialogShow();
        AccountBiz.loginOrRefreshToken(false, username, pwd, null, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense baseRespense) {
                reqDialogDismiss();
                // With no oauth bean in the reply the chain stops: no profile is loaded and the
                // app does not move to MainActivity.
                if (baseRespense.getOauthBean() != null) {
                    AppConfig.payStatus = Integer.parseInt(baseRespense.getOauthBean().getExpires_in());
                    // Stores the login time in seconds since the epoch.
                    AppConfig.examStatus = (int) (System.currentTimeMillis() / 1000);//获取当前的时间戳
                    AppPreferences.saveApiToken(baseRespense.getOauthBean().getAccess_token());
                    MMKVUtils.saveRefreshToken(baseRespense.getOauthBean().getRefresh_token());
                    AppPreferences.saveUserCenterUsername(username);
                    AppPreferences.saveUserCenterPassword(pwd);
                    AppPreferences.saveDeviceId("");
                    getUserInfo();
                }
            }

            @Override
            public void onError() {
                reqDialogDismiss();
            }
        });
    }

    /**
     * 获取默认公司信息
     */
    private void getUserInfo() {
        // Loads the default company profile. Its callback caches it, starts the city report and
        // avatar fetch without waiting on them, and then either loads student info or finishes
        // login.
        reqDialogShow();
        AccountBiz.getDefaultCompany(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense baseRespense) {
                reqDialogDismiss();//关闭网络请求弹框
                if (baseRespense.isSuccess()) {
                    //保存用户信息
                    try {
                        UserInfoBean infoBean = baseRespense.getObj(UserInfoBean.class);
                        // A null profile ends the chain without navigation.
                        if (infoBean != null) {
                            AppPreferences.saveUserInfo(infoBean);
                            //上传城市信息
                            postCityInfo();
                            //获取用户头像
                            getUserInfoHead(infoBean.getUserId());
                            // Only users attached to a company load student info; others go
                            // straight to the home screen.
                            if (infoBean.getCompanyId() != null) {
                                getStuInfo(infoBean.getUserId());
                            } else {
                                finishLogin();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(baseRespense.getMessage());

                }
            }

            @Override
            public void onError() {
                reqDialogDismiss();//关闭网络请求弹框
            }
        });
    }

    /**
     * Clears the one-key-login flag, notifies ClipboardEvent listeners and opens MainActivity.
     */
    private void finishLogin() {
        MMKVUtils.saveIsOneKeyLogin(false);
        EventBus.getDefault().post(new ClipboardEvent());
        Intent intentHome = new Intent(CommonPasswordActivity.this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task, so this screen and the login screens below it
        // are removed.
        intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentHome);
    }

    /**
     * 获取用户头像信息
     */
    private void getUserInfoHead(String userId) {
        // Fetches and caches the avatar; a failed parse or request is ignored and does not affect
        // navigation.
        AccountBiz.getUserInfoByUid(userId, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense baseRespense) {
                try {
                    UserInfoHeadImgBean headImgBean = baseRespense.getObj(UserInfoHeadImgBean.class);
                    if (headImgBean != null) {
                        AppPreferences.saveUserInfoHeadImg(headImgBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 获取学生信息
     */
    private void getStuInfo(String userId) {
        // Every outcome of this request ends in finishLogin; any failure leaves the cached student
        // info cleared so stale data from an earlier account is not kept.
        reqDialogShow();
        AccountBiz.getStudentBaseInfo(userId, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense respense) {
                reqDialogDismiss();
                if (respense.isSuccess()) {
                    //保存用户信息
                    try {
                        StuInfoBean infoBean = respense.getObj(StuInfoBean.class);
                        if (infoBean != null) {
                            AppPreferences.saveStuInfo(infoBean);
                        } else {
                            AppPreferences.clearStuInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppPreferences.clearStuInfo();
                    }
                } else {
                    AppPreferences.clearStuInfo();
                }
                finishLogin();

            }

            @Override
            public void onError() {
                // On a network error the app still moves to the home screen, and the student cache
                // is cleared as well.
                reqDialogDismiss();
                finishLogin();
                AppPreferences.clearStuInfo();
            }
        });
    }

    private void postCityInfo() {
        // Reports the user trace; both the result and any error are ignored.
        AccountBiz.reportUserTrace(this, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense respense) {

            }

            @Override
            public void onError() {

            }
        });
    }

}
