package com.qx.student.activity.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.activity.student.MainActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.utils.LogoutUtil;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.RefreshToken;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.AccountBiz;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;

/**
 * The sign-in screens: the SMS-code sign-in (the job every other screen rests on), its refusals,
 * the register, password and SMS-code screens opened from their intents, and closing the account.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportScreensTest {

    private static final String PHONE = "13800000001";
    private static final String MAIN = "com.qx.student.activity.student.MainActivity";

    /**
     * Signs the student with this phone in as the app's sign-ins do: the user-center token
     * (LoginActivity: code, token, default company, then LoginWithPasswordActivity's base info) and
     * the student record that the older sign-in saves, each saved by the app's own preference
     * methods. The older sign-in's own call goes through RequestBuilder.buildUrl, whose format is
     * emptied, so the record saved is the student the server answers for the default company.
     * The screen tests of the other packages call it in their @Before.
     */
    public static StudentBean signIn(String phone) throws Exception {
        Screens.backend();
        // Signed out first, then the open-API token, as the app fetches it on start
        // (MyApplication.refreshTokens): fetched later by a screen of a signed-in student, its
        // answer would start the platform check, whose call goes through the emptied format too.
        LogoutUtil.logout(RuntimeEnvironment.getApplication());
        RefreshToken.openApiToken();
        Screens.settle();
        AccountBiz.sendSmsCode(phone, ignore());
        Screens.settle();
        AccountBiz.registerByMsgCode(phone, Screens.backend().codeSentTo(phone), ignore());
        Screens.settle();
        BaseRespense[] token = new BaseRespense[1];
        AccountBiz.loginOrRefreshToken(true, phone, "", null, keep(token));
        Screens.settle();
        AppPreferences.saveApiToken(token[0].getOauthBean().getAccess_token());
        MMKVUtils.saveRefreshToken(token[0].getOauthBean().getRefresh_token());
        AppPreferences.saveUserCenterUsername(phone);
        BaseRespense[] company = new BaseRespense[1];
        AccountBiz.getDefaultCompany(keep(company));
        Screens.settle();
        UserInfoBean user = company[0].getObj(UserInfoBean.class);
        AppPreferences.saveUserInfo(user);
        BaseRespense[] base = new BaseRespense[1];
        AccountBiz.getStudentBaseInfo(user.getUserId(), keep(base));
        Screens.settle();
        AppPreferences.saveStuInfo(base[0].getObj(StuInfoBean.class));

        StudentBean student = company[0].getObj(StudentBean.class);
        AppPreferences.saveStudentInfo(RuntimeEnvironment.getApplication(), student);
        AppPreferences.saveToken(RuntimeEnvironment.getApplication(), student.getToken());
        AppPreferences.saveSid(RuntimeEnvironment.getApplication(), student.getSid() + "");
        AppPreferences.saveAccount(RuntimeEnvironment.getApplication(), phone);
        return student;
    }

    private static <T> ApiRequests.ResultCallback<T> ignore() {
        return keep(null);
    }

    private static <T> ApiRequests.ResultCallback<T> keep(T[] into) {
        return new ApiRequests.ResultCallback<T>() {
            @Override
            public void onError() {
            }

            @Override
            public void callback(T answer) {
                if (into != null) {
                    into[0] = answer;
                }
            }
        };
    }

    /** Each test starts signed out (the app keeps its sign-in in stores that outlive a test). */
    @Before
    public void signedOut() {
        LogoutUtil.logout(RuntimeEnvironment.getApplication());
    }

    private static LoginActivity loginScreen(String phone) {
        LoginActivity login = Screens.open(LoginActivity.class,
                new Intent().putExtra(LoginActivity.IS_TO_MAIN_ACTIVITY, false));
        ((EditText) login.findViewById(R.id.login_code_phone)).setText(phone);
        return login;
    }

    @Test
    public void loginWithTheSentCodeSavesTokenAndUserAndReturnsOk() {
        LoginActivity login = loginScreen(PHONE);
        assertTrue(Screens.texts(login).contains("验证码登录"));
        login.findViewById(R.id.login_code_get).performClick();
        Screens.settle();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.login_code_edit)).setText(Screens.backend().codeSentTo(PHONE));
        login.findViewById(R.id.login_code_btn).performClick();
        Screens.settle();

        assertNotNull(AppPreferences.getApiToken());
        assertEquals(PHONE, AppPreferences.getUserCenterUsername());
        assertTrue(AppPreferences.getUserInfo().getUserId().startsWith("u"));
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Not asked to go on to the main screen: it only returns.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginRefusesABadNumberAndAWrongCode() {
        LoginActivity login = loginScreen("12345");
        login.findViewById(R.id.login_code_get).performClick();
        Screens.settle();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        login = loginScreen("13800000002");
        login.findViewById(R.id.login_code_get).performClick();
        Screens.settle();
        // A code that the server did not send: its message shows and nothing is saved.
        String sent = Screens.backend().codeSentTo("13800000002");
        ((EditText) login.findViewById(R.id.login_code_edit)).setText(sent.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login_code_btn).performClick();
        Screens.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(AppUtils.isBlank(AppPreferences.getApiToken()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerSendsNoCodeToAnAccountThatExists() throws Exception {
        signIn(PHONE);
        RegisterActivity register = Screens.open(RegisterActivity.class, new Intent());
        assertTrue(Screens.reachable(register.findViewById(R.id.iv_register_agreement)));
        ((EditText) register.findViewById(R.id.register_tel)).setText(PHONE);
        register.findViewById(R.id.iv_register_agreement).performClick();
        register.findViewById(R.id.register_code_get).performClick();
        Screens.settle();
        assertEquals("账号已注册,请登录", ShadowToast.getTextOfLatestToast());

        ((EditText) register.findViewById(R.id.register_tel)).setText("13800000003");
        register.findViewById(R.id.register_code_get).performClick();
        Screens.settle();
        assertNotNull(Screens.backend().codeSentTo("13800000003"));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordScreensShowWhatTheirExtrasAsk() throws Exception {
        // SMS code: the number it was sent to.
        Activity sms = Screens.open(SmsCodeActivity.class, new Intent()
                .putExtra("phone_number", PHONE).putExtra("INPUT_TYPE", "3"));
        assertTrue(Screens.texts(sms).contains("验证码已发送至 " + PHONE));

        // Common password screen: type 3 is the quick register, type 5 the password change.
        Activity common = Screens.open(CommonPasswordActivity.class, new Intent().putExtra("INPUT_TYPE", "3"));
        assertTrue(Screens.texts(common).contains("手机号快速注册"));
        common = Screens.open(CommonPasswordActivity.class, new Intent().putExtra("INPUT_TYPE", "5"));
        assertTrue(Screens.texts(common).contains("修改密码"));

        // Reset: type 1 takes the title given; type 2 is the password change.
        Activity reset = Screens.open(ResetPasswordActivity.class, new Intent().putExtra("type", 1).putExtra("title", "设置密码"));
        assertTrue(Screens.texts(reset).contains("设置密码"));
        assertTrue(Screens.reachable(reset.findViewById(R.id.reset_confirm_btn)));
        reset = Screens.open(ResetPasswordActivity.class, new Intent().putExtra("type", 2));
        assertTrue(Screens.texts(reset).contains("修改密码"));
        assertFalse(reset.findViewById(R.id.reset_tel_layout).isShown());

        // Login tips: the number handed over is filled in.
        Activity tips = Screens.open(LoginTipsActivity.class, new Intent().putExtra("userName", PHONE));
        EditText tipsPhone = tips.findViewById(R.id.et_input_phone);
        assertEquals("138 0000 0001", tipsPhone.getText().toString());
        assertFalse(tipsPhone.isEnabled());
        assertTrue(tipsPhone.getTop() < tips.findViewById(R.id.tv_submit).getTop()); // the form before 激活账户

        // Password login: the account saved at the last sign-in is filled in.
        signIn(PHONE);
        Activity password = Screens.open(LoginWithPasswordActivity.class, new Intent());
        assertTrue(Screens.texts(password).contains(PHONE));
        // A password of fewer than six characters is refused before any call.
        ((EditText) password.findViewById(R.id.login_pass_edit)).setText("12345");
        assertTrue(password.findViewById(R.id.login_pass_edit).getTop() < password.findViewById(R.id.login_btn).getTop());
        password.findViewById(R.id.login_btn).performClick();
        assertEquals("密码长度为6到16位", ShadowToast.getTextOfLatestToast());

    }

    @Test
    public void unregisterWithTheSentCodeClosesTheAccountAndSignsOut() {
        String phone = "13800000005";
        LoginActivity login = loginScreen(phone);
        login.findViewById(R.id.login_code_get).performClick();
        Screens.settle();
        ((EditText) login.findViewById(R.id.login_code_edit)).setText(Screens.backend().codeSentTo(phone));
        login.findViewById(R.id.login_code_btn).performClick();
        Screens.settle();

        UnRegisterActivity unregister = Screens.open(UnRegisterActivity.class, new Intent());
        assertTrue(Screens.texts(unregister).contains("4、没有或已注销银行的虚拟账户。"));
        unregister.findViewById(R.id.tv_apply_delete_account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick(); // 确认注销
        Dialog input = ShadowDialog.getLatestDialog();
        assertEquals("账号：138****0005", ((TextView) input.findViewById(R.id.dialog_account)).getText().toString());
        input.findViewById(R.id.btn_get_code).performClick();
        Screens.settle();
        ((EditText) input.findViewById(R.id.et_pwd)).setText(Screens.backend().codeSentTo(phone));
        ((CheckBox) input.findViewById(R.id.dialog_select_checkbox)).setChecked(true);
        input.findViewById(R.id.dialog_sure).performClick();
        Screens.settle();

        assertEquals(MAIN, shadowOf(unregister).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppUtils.isBlank(AppPreferences.getApiToken()));
        assertTrue(AppUtils.isBlank(AppPreferences.getUserCenterUsername()));
        // The server knows the number no more: registering it is offered again.
        RegisterActivity register = Screens.open(RegisterActivity.class, new Intent());
        ((EditText) register.findViewById(R.id.register_tel)).setText(phone);
        register.findViewById(R.id.iv_register_agreement).performClick();
        register.findViewById(R.id.register_code_get).performClick();
        Screens.settle();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRegisteredStudentReachesTheMainScreen() throws Exception {
        // the car type and the city chosen at the first start, as their screens keep them
        AppPreferences.saveCarTypeSetting("A2");
        SortModelBean city = new SortModelBean();
        city.setCode("310100");
        AppPreferences.saveCityChoice(RuntimeEnvironment.getApplication(), city);
        Intent main = null;
        for (String phone : new String[]{"13800000006", "13900000001"}) {
            Screens.backend();
            AccountBiz.sendSmsCode(phone, ignore());
            Screens.settle();
            CommonPasswordActivity register = Screens.open(CommonPasswordActivity.class, new Intent().putExtra("INPUT_TYPE", "4")
                    .putExtra("PHONE_NUMBER", phone).putExtra("SMS_CODE", Screens.backend().codeSentTo(phone)));
            ((EditText) register.findViewById(R.id.forget_password_edit)).setText("abc12345");
            Screens.tap(register.getWindow().getDecorView(), "完成");
            main = shadowOf(register).getNextStartedActivity();
            assertEquals(MAIN, main.getComponent().getClassName());
            // the student's info is kept for a student of a school (13900000001, whose school recorded its trainings,
            // README): the home's menus open; a number of no school gets the real-name page in their place
            assertEquals(phone, phone.equals("13900000001"), AppPreferences.getStuInfo() != null);
        }
        // the main screen (the 5G home) reads it
        assertTrue(Screens.texts(Screens.open(MainActivity.class, main)).contains("学车\n"));
    }
}
