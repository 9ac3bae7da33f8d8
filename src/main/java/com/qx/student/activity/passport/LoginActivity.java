/*
 * Checks the phone number on every button except the password entry, then either asks for an SMS
 * code or signs in through three chained requests: registerByMsgCode, then loginOrRefreshToken,
 * then getDefaultCompany. The tokens and username are stored between the second and third request.
 * The profile from the third request is saved and posted on EventBus before the screen closes. One
 * progress dialog spans the whole chain: login shows it once, and it is dismissed on each failure
 * branch or when the last request answers.
 */
package com.qx.student.activity.passport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.TipPhoneCodeTimerUtils;
import com.rendatro.bean.MyMapEvent;
import com.rendatro.bean.UserInfoBean;
import com.rendatro.ui.component.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import app.api.AccountBiz;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;

/**
 * Sign-in with the phone number and an SMS code; the password sign-in is one tap away. After
 * sign-in it opens the main screen, unless IS_TO_MAIN_ACTIVITY is false: then it only finishes
 * with RESULT_OK, back to the screen that asked for the sign-in.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read with a default of true, so a caller that leaves the extra out gets the main screen
     * after sign-in.
     */
    public static final String IS_TO_MAIN_ACTIVITY = "isToMainActivity";
    /**
     * The main screen is started by class name through setClassName, so this string must match its
     * fully qualified name; a mismatch only shows up at runtime, when the intent cannot be
     * resolved.
     */
    private static final String MAIN_ACTIVITY = "com.qx.student.activity.student.MainActivity";
    /** The Flutter call that asked for the sign-in (set by FlutterHelp). */
    public static channel.FlutterBridge.MethodResultCallback returnFlutter;

    private EditText phoneEdit, codeEdit;
    private Button codeButton;
    /**
     * Stays null until a code request succeeds, which is why onDestroy checks it before
     * cancelling.
     */
    private TipPhoneCodeTimerUtils mTimer;
    private boolean isToMain;

    /**
     * This entry starts the screen with startActivity, so the RESULT_OK set after sign-in reaches
     * no one; only a caller using startActivityForResult receives it.
     */
    public static void startLoginActivity(Context context, boolean isToMain) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(IS_TO_MAIN_ACTIVITY, isToMain);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_code);
        isToMain = getIntent().getBooleanExtra(IS_TO_MAIN_ACTIVITY, true);
        TitleBar titleBar = findViewById(R.id.login_code_titlebar);
        titleBar.bindActivity(this);
        titleBar.setTitleName(getString(R.string.login_by_code));
        phoneEdit = findViewById(R.id.login_code_phone);
        codeEdit = findViewById(R.id.login_code_edit);
        codeButton = findViewById(R.id.login_code_get);
        codeButton.setOnClickListener(this);
        findViewById(R.id.login_code_btn).setOnClickListener(this);
        findViewById(R.id.login_code_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = phoneEdit.getText().toString().trim();
        int id = v.getId();
        // The password entry is tested first because it needs no phone number; every other button
        // must pass the blank and format checks below.
        if (id == R.id.login_code_password) {
            Intent intent = new Intent(this, LoginWithPasswordActivity.class);
            intent.putExtra("fromPage", "login");
            startActivity(intent);
        } else if (AppUtils.isBlank(phone)) {
            showToast(getString(R.string.phone_num_null));
        } else if (!AppUtils.isPhoneNumber(phone)) {
            showToast(getString(R.string.phone_num_wrong));
        } else if (id == R.id.login_code_get) {
            sendCode(phone);
        } else if (id == R.id.login_code_btn) {
            String code = codeEdit.getText().toString().trim();
            if (AppUtils.isBlank(code)) {
                showToast(getString(R.string.code_null));
            } else {
                login(phone, code);
            }
        }
    }

    private void sendCode(String phone) {
        // Disabled before the request so repeated taps cannot send several codes; it is enabled
        // again on a network error or a refused request, and after a success it is left to the
        // timer.
        codeButton.setEnabled(false);
        AccountBiz.sendSmsCode(phone, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                codeButton.setEnabled(true);
            }

            @Override
            public void callback(BaseRespense respense) {
                if (respense.isSuccess()) {
                    showToast(getString(R.string.code_is_send));
                    mTimer = new TipPhoneCodeTimerUtils(codeButton, 60);
                    mTimer.start();
                } else {
                    codeButton.setEnabled(true);
                    showToast(respense.getMessage());
                }
            }
        });
    }

    // The code identifies the phone's account (registering it when new); the account then signs
    // in as a verified number, without its password.
    private void login(final String phone, String code) {
        // The dialog stays up across all three chained requests; each failing branch dismisses it,
        // and on success only getUserInfo's answer does.
        reqDialogShow();
        AccountBiz.registerByMsgCode(phone, code, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense respense) {
                if (!respense.isSuccess()) {
                    reqDialogDismiss();
                    showToast(respense.getMessage());
                    return;
                }
                AccountBiz.loginOrRefreshToken(true, phone, "", null, new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void onError() {
                        reqDialogDismiss();
                    }

                    @Override
                    public void callback(BaseRespense token) {
                        // Success here is judged by the presence of the OAuth data, not by
                        // isSuccess; without that data the server message is shown.
                        if (token.getOauthBean() == null) {
                            reqDialogDismiss();
                            showToast(token.getMessage());
                            return;
                        }
                        // Stored before the profile request, so if that request fails the tokens
                        // stay saved while the screen stays open.
                        AppPreferences.saveApiToken(token.getOauthBean().getAccess_token());
                        MMKVUtils.saveRefreshToken(token.getOauthBean().getRefresh_token());
                        AppPreferences.saveUserCenterUsername(phone);
                        getUserInfo();
                    }
                });
            }
        });
    }

    private void getUserInfo() {
        AccountBiz.getDefaultCompany(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense respense) {
                reqDialogDismiss();
                if (!respense.isSuccess()) {
                    showToast(respense.getMessage());
                    return;
                }
                // A JSON parse failure is only logged; the flow still reaches the navigation
                // below, without saving the profile or posting the event.
                try {
                    UserInfoBean userInfoBean = respense.getObj(UserInfoBean.class);
                    if (userInfoBean != null) {
                        AppPreferences.saveUserInfo(userInfoBean);
                        EventBus.getDefault().post(new MyMapEvent(1));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With isToMain true the main screen is opened, and this one still finishes with
                // RESULT_OK.
                if (isToMain) {
                    startActivity(new Intent().setClassName(LoginActivity.this, MAIN_ACTIVITY));
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown only if a code was ever sent successfully.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
