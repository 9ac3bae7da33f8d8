/*
 * Runs a phone-number-and-password sign-in screen: it prefills stored credentials, checks the
 * input, calls the account services, stores the returned session data, and then closes or
 * redirects. A tap on the login button goes through loginWithPassword into doLogin. On a first run
 * that path checks registration and continues through login, getUserInfo, getStuInfo and
 * getUserInfoHead. Otherwise it calls AccountApi.login, may call getAppConfig, and ends in
 * getWalletInfo. Both paths post a MyMapEvent(1) and pick where to go from the starting intent's
 * extras, and the progress dialog inherited from BaseActivity is shown or dismissed as each
 * chained callback advances or stops.
 */
package com.qx.student.activity.passport;

import app.api.AccountApi;
import app.api.AccountBiz;
import app.api.AppConfigApi;
import app.api.StudentContractBiz;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.net.ApiRequests;

import app.config.AppConfig;
import app.config.AppUtil;
import app.dialog.MessageDialog;
import app.util.AppPreferences;
import app.util.AppUtils;

import com.rendatro.bean.AppConfigBean;
import com.rendatro.bean.MyMapEvent;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.StudentCouponBean;
import com.rendatro.bean.UserInfoBean;
import com.rendatro.bean.UserInfoHeadImgBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.student.MainActivity;
import com.qx.student.activity.student.WebActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.utils.DeviceIdUtil;
import com.qx.student.utils.EditTextUtils;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.MMKVUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import app.manager.ActivityStack;

import widget.ColorClickSpan;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

@SuppressWarnings("deprecation")
@Deprecated
public class LoginWithPasswordActivity extends BaseActivity implements View.OnClickListener{

    private EditText usernameEdit,passEdit;
    private TextView forgetText,loginText, phone_sms_login;
    /**
     * Whether the password field shows plain text. Only the show-password icon in onClick flips
     * it, and it starts false, so the first tap switches to visible input.
     */
    private Boolean isShowPass = false;
    /**
     * Eye icon and the two delete icons. Each delete icon empties its own field in onClick, and
     * the watchers in setTextChangedListener control their visibility.
     */
    private ImageView showPass,userDelect,passDelect;
    private TextView titleText;
    private ImageView titleImg;
    /**
     * Student record from the latest successful AccountApi response, assigned in doLogin and
     * doLoginForCode just before its fields are written to preferences.
     */
    private StudentBean studentBean;
    private TitleBar titlBar;

    private static final String TAG = "LoginWithPasswordActivity";


    /**
     * Passed as the "type" extra when ResetPasswordActivity is opened from the forgot-password
     * link.
     */
    private static int LOGIN_RESET = 0x01;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The inherited context field is what the click spans and network callbacks use to start
        // activities and write preferences, so it is set before init runs.
        context = this;
        // init has to follow setContentView because it looks up views from that layout.
        init();
    }

    private void init(){
        // Views are looked up first because initData sets text and listeners on them.
        initView();
        initData();
    }

    private void initView(){
        titlBar = findViewById(R.id.title_login);
        titleText = findViewById(R.id.title_right_text);
        titleImg = findViewById(R.id.title_right_img);
        forgetText = findViewById(R.id.login_forget);
        loginText = findViewById(R.id.login_btn);
        phone_sms_login = findViewById(R.id.phone_sms_login);
        usernameEdit = findViewById(R.id.login_username_edit);
        passEdit = findViewById(R.id.login_pass_edit);
        userDelect = findViewById(R.id.login_username_delect);
        showPass = findViewById(R.id.login_show_pass);
        passDelect = findViewById(R.id.login_password_delect);
        EditTextUtils.checkInPutNoChinese(this,passEdit);
    }
    private void initData(){
        titlBar.setDisplayName(getResources().getString(R.string.login_by_password), TitleBar.TitleBarStyle.leftRightTextCenter, this);
        // The right-hand title text ("注册", register) is handled by the title_right_text case in
        // onClick, which opens RegisterActivity.
        titleText.setText("注册");
        // Prefills both fields from stored values, and a null result leaves a field empty. These
        // setText calls run before setTextChangedListener, so the prefilled text does not reach
        // the watchers and the delete icons stay as laid out until the user edits or focuses a
        // field.
        String username = AppPreferences.getAccount(this);
        String password = AppPreferences.getPassword(this);
        if (username != null) {
            usernameEdit.setText(username);
        }
        if (password != null) {
            passEdit.setText(password);
        }
        forgetText.setOnClickListener(this);
        loginText.setOnClickListener(this);
        showPass.setOnClickListener(this);
        userDelect.setOnClickListener(this);
        passDelect.setOnClickListener(this);
        phone_sms_login.setOnClickListener(this);
        loginText.setClickable(true);
        setTextChangedListener();

        //用户协议
        TextView tvProtocol = findViewById(R.id.tv_user_agreement);
        // The agreement string must contain both 《用户协议》 and 《隐私政策》. For a missing marker indexOf
        // returns -1, and setSpan then gets a negative start and throws.
        String protocolStr = context.getString(R.string.login_agreement);
        SpannableString spanProtocol = new SpannableString(protocolStr);
        ColorClickSpan colorClickSpan = new ColorClickSpan("#FF6D3C");
        // Each span opens WebActivity with a page address under "webSite" and a page title under
        // "title". The type argument passed by the span is not used.
        colorClickSpan.setOnSpanClickListener(new ColorClickSpan.OnSpanClickListener() {
            @Override
            public void onClick(String type) {
                Intent intent = new Intent(context, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("webSite", "https://school.example/h5/file/yfUserAgt");
                bundle.putString("title", "用户协议");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        ColorClickSpan colorClickSpan2 = new ColorClickSpan("#FF6D3C");
        colorClickSpan2.setOnSpanClickListener(new ColorClickSpan.OnSpanClickListener() {
            @Override
            public void onClick(String type) {
                Intent intent = new Intent(context, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("webSite", "https://school.example/h5/file/yfPrivacyPolicy");
                bundle.putString("title", "隐私政策");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // Each span runs from the marker's start to that start plus the marker length. Both
        // markers are six characters, so a marker found at index 10 covers 10 up to 16, end
        // exclusive.
        spanProtocol.setSpan(colorClickSpan, protocolStr.indexOf("《用户协议》"),
                protocolStr.indexOf("《用户协议》") + "《用户协议》".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanProtocol.setSpan(colorClickSpan2, protocolStr.indexOf("《隐私政策》"),
                protocolStr.indexOf("《隐私政策》") + "《隐私政策》".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvProtocol.setText(spanProtocol);
        // LinkMovementMethod delivers taps on the TextView to the click spans. Without it the span
        // listeners are never called.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Puts the caret after the last character of the password. onClick calls this after every
     * input-type switch, so editing continues from the end.
     */
    private void setCursor(){
        Editable editable = passEdit.getText();
        Selection.setSelection(editable,editable.length());
    }

    /**
     * A delete icon is visible only while its field has text, and the focus listeners hide it
     * whenever the field loses focus. The text watchers do not check focus, so a text change can
     * show an icon on an unfocused field.
     */
    private void setTextChangedListener(){
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(s.length() > 0){
                userDelect.setVisibility(View.VISIBLE);
            }else {
                userDelect.setVisibility(View.INVISIBLE);
            }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // On gaining focus the icon follows the current text. When hidden it is INVISIBLE rather
        // than GONE, so it keeps its layout space.
        usernameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(usernameEdit.getText().toString().length() > 0){
                        userDelect.setVisibility(View.VISIBLE);
                    }else {
                        userDelect.setVisibility(View.INVISIBLE);
                    }
                }else {
                    userDelect.setVisibility(View.INVISIBLE);
                }
            }
        });

        passEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(s.length() > 0){
                passDelect.setVisibility(View.VISIBLE);
            }else {
                passDelect.setVisibility(View.INVISIBLE);
            }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same rule as the username field, applied to the password delete icon.
        passEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(passEdit.getText().toString().length() > 0){
                        passDelect.setVisibility(View.VISIBLE);
                    }else {
                        passDelect.setVisibility(View.INVISIBLE);
                    }
                }else {
                    passDelect.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Request code 1 is the reset-password screen opened from the forgot-password link. When it
     * returns result code 1 the password field is emptied, and any other pair is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1 ){
            if(resultCode == 1){
                passEdit.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Opens registration on top without finishing this screen, so pressing back returns
            // here.
            case R.id.title_right_text:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            // Started for a result with request code 1, which onActivityResult matches.
            case R.id.login_forget:
                Intent intent = new Intent(LoginWithPasswordActivity.this, ResetPasswordActivity.class);
                intent.putExtra("type", LOGIN_RESET);
                startActivityForResult(intent,1);
                break;
            case R.id.login_show_pass:
                // Toggles between visible and masked password input and swaps the eye icon to
                // match. Both branches call setCursor after setInputType and flip isShowPass.
                if(!isShowPass){
                    showPass.setImageDrawable(getResources().getDrawable(R.drawable.login_denglumima_ming));
                    passEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    setCursor();
                    isShowPass = true;
                }else {
                    showPass.setImageDrawable(getResources().getDrawable(R.drawable.login_denglumima_an));
                    passEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    setCursor();
                    isShowPass = false;
                }
                // Focus is requested after either toggle so the password field keeps focus after
                // the icon tap.
                passEdit.setFocusable(true);
                passEdit.requestFocus();
                break;
            case R.id.phone_sms_login:
                // Returns to LoginActivity through ActivityStack.finishToActivity instead of
                // starting a new screen.
                ActivityStack.getInstance().finishToActivity(LoginActivity.class);
                break;
            case R.id.login_btn:
                // Passes the raw field text. All checks happen in loginWithPassword.
                loginWithPassword(usernameEdit.getText().toString(),passEdit.getText().toString());
                break;
            case R.id.title_left:
                this.finish();
                break;
            case R.id.login_username_delect:
                usernameEdit.setText("");
                break;
            case R.id.login_password_delect:
                passEdit.setText("");
            default:
                break;
        }
    }

    /**
     * Checks run in this order: non-empty username, phone-number format, non-empty password, then
     * length 6 to 20 inclusive. The first failing check shows its message and stops. For example
     * "abc12" (5 characters) gets the length message, while "abcdef" (6) goes on to doLogin.
     */
    private void loginWithPassword(String username,String password){
        if(!TextUtils.isEmpty(username)){
            if (!AppUtils.isPhoneNumber(username)) {

                Toast.makeText(getApplicationContext(), getResources().getString(R.string.phone_num_wrong), Toast.LENGTH_SHORT).show();
            } else {
                if (!TextUtils.isEmpty(password)) {
                    if (password.length() >= 6&&password.length() <= 20 ) {
                        doLogin(username,password);
                        // The dialog is shown once doLogin has issued its request and gets the
                        // logging-in text. The callbacks dismiss it later.
                        reqDialogShow();
                        reqDialog.setProgressText(getString(R.string.is_being_logined));
                    }else {
                        this.showToast(getResources().getString(R.string.password_length_wrong));

                    }
                }else {
                    this.showToast(getString(R.string.password_null));
                }
            }
        }else {
            this.showToast(getResources().getString(R.string.phone_num_null));
        }
    }

    /**
     * Code-based counterpart of loginWithPassword. The code must be exactly four characters, and a
     * tap that FastClickUtil.isFastClick reports as fast sends nothing.
     */
    private void loginForCode(String username,String code){
        if(!TextUtils.isEmpty(username)){
            if (!AppUtils.isPhoneNumber(username)) {

                Toast.makeText(getApplicationContext(), getResources().getString(R.string.phone_num_wrong), Toast.LENGTH_SHORT).show();
            } else {
                if (!TextUtils.isEmpty(code)) {
                    if(code.length() == 4 ) {
                        if (!FastClickUtil.isFastClick()) {
                            doLoginForCode(username,code);
                        }
                    }else {
                        this.showToast(getResources().getString(R.string.error_check_code));

                    }
                }else {
                    this.showToast(getString(R.string.error_check_code_null));
                }
            }
        }else {
            this.showToast(getResources().getString(R.string.phone_num_null));
        }
    }

    /**
     * Reached only from the first-run branch of doLogin after the registration check. The dialog
     * is shown again here because that check's callback already dismissed it.
     */
    private void login(final String username, final String password) {
        reqDialogShow();
        AccountBiz.loginOrRefreshToken(false, username, password, null, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense respense) {
                reqDialogDismiss();
                // Only a response that carries an OAuth bean continues. Otherwise the chain ends
                // quietly, with the dialog already dismissed.
                if (respense.getOauthBean() != null) {
                    AppPreferences.saveApiToken(respense.getOauthBean().getAccess_token());
                    MMKVUtils.saveRefreshToken(respense.getOauthBean().getRefresh_token());
                    AppPreferences.saveUserCenterUsername(username);
                    AppPreferences.saveUserCenterPassword(password);
                    // Stores both tokens and the user-center credentials and resets the stored
                    // device id to an empty string, all before the user info is fetched.
                    AppPreferences.saveDeviceId("");
                    getUserInfo();
                }

            }
        });
    }

    /**
     * Fetches the default company record, parsed as UserInfoBean. On success it saves the record,
     * starts the student-info and avatar requests, and leaves the screen. An unsuccessful response
     * shows its message and stays here, while a null bean or a parse error ends with no message.
     */
    private void getUserInfo() {


        reqDialogShow();
        AccountBiz.getDefaultCompany(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense respense) {
                reqDialogDismiss();
                if (respense.isSuccess()) {
                    try {
                        UserInfoBean userInfoBean = respense.getObj(UserInfoBean.class);
                        if (userInfoBean != null) {
                            AppPreferences.saveUserInfo(userInfoBean);
                            // Both follow-up requests are only started here. The navigation below
                            // runs right away without waiting for their callbacks.
                            getStuInfo(userInfoBean.getUserId());
                            getUserInfoHead(userInfoBean.getUserId());

                            EventBus.getDefault().post(new MyMapEvent(1));
                            // Routing by the starting intent's extras: no extras means a plain
                            // finish; fromPage "login" also finishes activities down to
                            // LoginActivity; plan equal to 1 opens MainActivity first; anything
                            // else just finishes. A missing plan reads as 0 from the Bundle, so it
                            // falls to the last branch.
                            if (getIntent().getExtras() == null) {
                                finish();
                            } else if ("login".equals(getIntent().getExtras().getString("fromPage"))) {
                                ActivityStack.getInstance().finishToActivity(LoginActivity.class);
                                finish();
                            } else if (getIntent().getExtras().getInt("plan") == 1) {
                                Intent intent = new Intent(context, MainActivity.class);
                                context.startActivity(intent);
                                finish();
                            } else {
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(respense.getMessage());
                }
            }
        });
    }

    /**
     * Every failure path (transport error, unsuccessful response, null bean or parse error) clears
     * the stored student info, and only a parsed non-null bean is saved. The stored value is
     * therefore either this result or empty.
     */
    private void getStuInfo(String userId) {

        AccountBiz.getStudentBaseInfo(userId, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                AppPreferences.clearStuInfo();
            }

            @Override
            public void callback(BaseRespense respense) {
                if (respense.isSuccess()) {
                    try {
                        StuInfoBean stuInfoBean = respense.getObj(StuInfoBean.class);
                        if (stuInfoBean != null) {
                            AppPreferences.saveStuInfo(stuInfoBean);
                        } else {
                            AppPreferences.clearStuInfo();
                        }
                    } catch (JSONException e) {
                        AppPreferences.clearStuInfo();
                        e.printStackTrace();
                    }
                } else {
                    AppPreferences.clearStuInfo();
                    showToast(respense.getMessage());
                }
            }
        });
    }

    /**
     * The avatar lookup never interrupts login: errors and parse failures are ignored, isSuccess
     * is not checked, and only a non-null bean is saved.
     */
    private void getUserInfoHead(String userId) {
        //获取用户头像
        AccountBiz.getUserInfoByUid(userId, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {

            }

            @Override
            public void callback(BaseRespense respense) {
                try {
                    UserInfoHeadImgBean headImgBean = respense.getObj(UserInfoHeadImgBean.class);
                    if (headImgBean != null) {
                        AppPreferences.saveUserInfoHeadImg(headImgBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the phone number and code along with the device UUID, device model and app version. On
     * success it runs the same storage and follow-up chain as the AccountApi branch of doLogin. A
     * rejected code appears in a warning dialog instead of a toast, and any exception thrown
     * during storage is caught here.
     */
    private void doLoginForCode(String username,String code){
        reqDialogShow();
        new AccountApi();
        AccountApi.validateLoginCheckCode(username, code, DeviceIdUtil.getUUID(this), DeviceIdUtil.getDeviceModel(), AppUtil.getAppVersion(), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                showToast(getString(R.string.net_error));
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean obj) {
                if (obj.isSuccess()) {
                    try {
                        studentBean = obj.getObjectData(StudentBean.class);
                        // getSid() is turned into text by concatenating an empty string, and the
                        // same text is reused for preferences and analytics.
                        String sid = studentBean.getSid() + "";
                        AppPreferences.saveStudentInfo(context, studentBean);
                        AppPreferences.saveToken(context, studentBean.getToken());
                        AppPreferences.saveSid(context, sid);
                        AppPreferences.saveSjpid(context, studentBean.getJpSid());
                        // Account and password are read back from the input fields here, not taken
                        // from the method arguments.
                        AppPreferences.saveAccount(context, usernameEdit.getText().toString());
                        AppPreferences.savePassword(context, passEdit.getText().toString());

                        // currentStudent must be assigned before isGetConfig, which reads its city
                        // code.
                        AppConfig.currentStudent = studentBean;
                        AppConfig.cityName = studentBean.getToken();

                        CrashReport.setUserId(username);

                        //获取配置信息，获取完，切换Activity
                        if (isGetConfig()) {
                            getAppConfig();
                        } else {
                            getWalletInfo();
                        }
                        //友盟相关以及统计
                        MobclickAgent.onProfileSignIn(sid);
                        // The analytics sign-in uses the sid, and the "login" event carries the
                        // sid and the account text.
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("sid", sid);
                        params.put("account", usernameEdit.getText().toString());
                        MobclickAgent.onEventObject(context, "login", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                        reqDialogDismiss();
                        showToast(getString(R.string.net_error));
                    }
                } else {
                    reqDialogDismiss();
                    showWarnDialog(obj.getMsg());
                }
            }
        });
    }

    /**
     * Picks one of two login routes by AppConfig.isFirstRun. The first checks registration through
     * AccountBiz and then uses the token-based login. The second calls AccountApi.login and stores
     * the StudentBean it returns.
     */
    private void doLogin(String username, String password) {

        if (AppConfig.isFirstRun) {
            AccountBiz.isUserRegistered(username, new ApiRequests.ResultCallback<BaseRespense>() {

                @Override
                public void onError() {
                    reqDialogDismiss();
                }

                @Override
                public void callback(BaseRespense respense) {
                    reqDialogDismiss();
                    if (respense.isSuccess()) {
                        // The registration answer arrives as text in the data field, and only an
                        // exact "true" counts. Anything else shows the not-registered toast
                        // ("账号未注册").
                        if ("true".equals(respense.getData())) {
                            login(username, password);
                        } else {
                            showToast("账号未注册");
                        }
                    } else {
                        showToast(respense.getMessage());
                    }
                }
            });
        } else {

        new AccountApi();
        // Argument order differs from validateLoginCheckCode: here the app version comes before
        // the device UUID and model.
        AccountApi.login(username, password, AppUtil.getAppVersion(), DeviceIdUtil.getUUID(this), DeviceIdUtil.getDeviceModel(), new ApiRequests.ResultCallback<NetBaseBean>() {

            @Override
            public void onError() {
                showToast(getString(R.string.net_error));
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean obj) {
                if (obj.isSuccess()) {
                    try {
                        studentBean = obj.getObjectData(StudentBean.class);
                        String sid = studentBean.getSid() + "";
                        AppPreferences.saveStudentInfo(context, studentBean);
                        AppPreferences.saveToken(context, studentBean.getToken());
                        AppPreferences.saveSid(context, sid);
                        AppPreferences.saveSjpid(context, studentBean.getJpSid());
                        AppPreferences.saveAccount(context, usernameEdit.getText().toString());
                        AppPreferences.savePassword(context, passEdit.getText().toString());

                        AppConfig.currentStudent = studentBean;
                        AppConfig.cityName = studentBean.getToken();

                        // After storage, the city-code check decides whether app config is fetched
                        // before the wallet step. Either way getWalletInfo ends the chain and
                        // dismisses the dialog. The analytics calls below run immediately, without
                        // waiting for that chain.
                        CrashReport.setUserId(username);

                        //获取配置信息，获取完，切换Activity
                        if (isGetConfig()) {
                            getAppConfig();
                        } else {
                            getWalletInfo();
                        }
                        //友盟相关以及统计
                        MobclickAgent.onProfileSignIn(sid);
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("sid",sid);
                        params.put("account",usernameEdit.getText().toString());
                        MobclickAgent.onEventObject(context, "login", params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        reqDialogDismiss();
                        showToast(getString(R.string.net_error));
                    }
                } else {
                    // The server's message is shown as a toast and the user stays on this screen.
                    reqDialogDismiss();
                    showToast(obj.getMsg());
                }
            }
        });
        }
    }

    /**
     * Shows the server message in a MessageDialog whose only labelled button uses the i_know
     * string. The title and the other label are empty strings.
     */
    private void showWarnDialog(String message) {
        new MessageDialog(this, "", message, false,
                "", getString(R.string.i_know),
                false).show();
    }


    /**
     * Returns false only when the current student's city code is exactly "111111"; a null code or
     * any other value returns true. It needs AppConfig.currentStudent to be non-null, and both
     * login callbacks assign it just before calling this.
     */
    private Boolean isGetConfig() {
        if (AppConfig.currentStudent.getCityCode() != null && AppConfig.currentStudent.getCityCode().equals("111111")) {
            return false;
        }
        return true;
    }

    // 获取app的配置信息
    private void getAppConfig() {
        // Fetches the app configuration, keeps it in AppConfig.appConfig and in preferences, then
        // continues to getWalletInfo. A parse error still moves on to the wallet step. Code -3
        // passes the message to loginOut and stops, and any other failure stops with a toast while
        // the user stays on this screen.
        new AppConfigApi();
        AppConfigApi.fetchAppConfig(new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                showToast(getString(R.string.net_error));
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean obj) {
                if (obj.isSuccess()) {
                    try {
                        AppConfig.appConfig = obj.getObjectData(AppConfigBean.class);
                        AppPreferences.saveAppConfig(context, AppConfig.appConfig);
                        getWalletInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getWalletInfo();
                    }
                }else {
                    if(obj.getCode() == -3) {
                        loginOut(obj.getMsg());
                        reqDialogDismiss();
                    } else {
                        reqDialogDismiss();
                        showToast(obj.getMsg());
                    }
                }
            }
        });
    }

    // 获取app的优惠券信息
    private void getWalletInfo() {
        // Last step of the AccountApi chain. Once any response arrives it dismisses the dialog and
        // saves the coupon data if the response succeeds and parses. It then routes exactly as
        // getUserInfo does, even when the coupon request was unsuccessful. A transport error
        // instead shows the network error text and leaves the screen open.
        new StudentContractBiz();
        StudentContractBiz.queryStudentList(new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                showToast(getString(R.string.net_error));
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean obj) {
                reqDialogDismiss();
                if (obj.isSuccess()) {
                    try {
                        StudentCouponBean studentCouponBean = obj.getObjectData(StudentCouponBean.class);
                        AppPreferences.saveCoupon(context, studentCouponBean);
                        // The same bean is both stored with saveCoupon and passed to
                        // syncStudentCoupon.
                        AppPreferences.syncStudentCoupon(context, studentCouponBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                EventBus.getDefault().post(new MyMapEvent(1));
                // Same routing as in getUserInfo. fromPage is checked before plan, so an intent
                // with fromPage "login" never opens MainActivity.
                if (getIntent().getExtras() == null) {
                    finish();
                } else if ("login".equals(getIntent().getExtras().getString("fromPage"))) {
                    ActivityStack.getInstance().finishToActivity(LoginActivity.class);
                    finish();
                } else if (getIntent().getExtras().getInt("plan") == 1) {
                    Intent intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }
}
