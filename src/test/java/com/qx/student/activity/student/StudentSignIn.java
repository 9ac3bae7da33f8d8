package com.qx.student.activity.student;

import static org.junit.Assert.assertNotNull;

import com.qx.student.MyApplication;
import com.qx.student.Screens;
import com.qx.student.bean.BaseRespense;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.RefreshToken;
import com.rendatro.BootApp;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.UserInfoBean;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;

import app.api.AccountBiz;
import app.net.ApiRequests;
import app.util.AppPreferences;

/**
 * Signs a student in for the screen tests of this package, the way the app's password-login screen
 * does: a code sent to the phone, the user centre's token for it (then the default company's user),
 * the student's base record, and the student as the user centre answers it, each kept in the preferences the app writes; then
 * the city chosen.
 */
final class StudentSignIn {

    static final String PHONE = "13900000001";
    static final String CITY_CODE = "310100";

    private StudentSignIn() {
    }

    static StudentBean signIn() throws Exception {
        Screens.backend();
        // The student accepted the agreement, as the start screen's agree button keeps it; the app
        // then sets up its SDKs and load states.
        AppPreferences.saveReadFlag(BootApp.getAppContext(), true);
        MyApplication.getInstance2().initAnalyticsSdks();
        // The open-API token is taken before the sign-in: with a user-centre name kept, its answer
        // checks the platform through postWithSignature, whose URL format the code hides.
        RefreshToken.openApiToken();
        Screens.settle();
        String sent = code();
        BaseRespense token = call(cb -> AccountBiz.loginOrRefreshToken(false, PHONE, sent, null, cb));
        assertNotNull("no token", token.getOauthBean());
        AppPreferences.saveApiToken(token.getOauthBean().getAccess_token());
        MMKVUtils.saveRefreshToken(token.getOauthBean().getRefresh_token());
        AppPreferences.saveUserCenterUsername(PHONE);
        BaseRespense company = call(AccountBiz::getDefaultCompany);
        UserInfoBean user = company.getObj(UserInfoBean.class);
        AppPreferences.saveUserInfo(user);
        StuInfoBean stuInfo = StudentSignIn.<BaseRespense>call(cb -> AccountBiz.getStudentBaseInfo(user.getUserId(), cb)).getObj(StuInfoBean.class);
        AppPreferences.saveStuInfo(stuInfo);
        // The student login (AccountApi.login) posts through postWithSignature, whose URL format
        // the code hides; the same student record, as the user centre answers it, is kept instead.
        StudentBean student = company.getObj(StudentBean.class);
        AppPreferences.saveStudentInfo(BootApp.getAppContext(), student);
        AppPreferences.saveToken(BootApp.getAppContext(), token.getOauthBean().getAccess_token());
        AppPreferences.saveSid(BootApp.getAppContext(), student.getSid() + "");
        // The city the student chose (as the city dialog keeps it).
        SortModelBean city = new SortModelBean();
        city.setCode(CITY_CODE);
        city.setLabel("上海市");
        AppPreferences.saveCityChoice(BootApp.getAppContext(), city);
        return student;
    }

    private static String code() throws Exception {
        StudentSignIn.<BaseRespense>call(cb -> AccountBiz.sendSmsCode(PHONE, cb));
        return Screens.backend().codeSentTo(PHONE);
    }

    interface Call<T> {
        void send(ApiRequests.ResultCallback<T> cb) throws JSONException;
    }

    static <T> T call(Call<T> call) throws Exception {
        Screens.backend();
        AtomicReference<T> out = new AtomicReference<>();
        call.send(new ApiRequests.ResultCallback<T>() {
            @Override
            public void callback(T result) {
                out.set(result);
            }

            @Override
            public void onError() {
            }
        });
        Screens.settle();
        return out.get();
    }
}
