package app.api;

import android.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.qx.student.Screens;
import com.qx.student.bean.AccountInfoBean;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.CompensationInfoBean;
import com.qx.student.bean.CourseExpireBean;
import com.qx.student.bean.GoodsOrderListBean;
import com.qx.student.bean.PromoterExtraInfoBean;
import com.qx.student.bean.VideoProductPayResultBean;
import com.qx.student.utils.MMKVUtils;
import com.rendatro.BootApp;
import com.rendatro.bean.BindSchoolBean;
import com.rendatro.bean.SortModelBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.net.ApiRequests;
import app.util.AppPreferences;
import backend.LocalBackend;

/**
 * The app's own calls (app.api through app.net.ApiRequests) against the backend stand-in: signing in,
 * listing, ordering and posting, each callback getting what the server computed; and a refused token.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCallsTest {

    private LocalBackend backend;

    /** What came back to a callback. */
    public static class Answer<T> implements ApiRequests.ResultCallback<T> {
        public T value;
        public boolean failed;

        @Override
        public void callback(T result) {
            value = result;
        }

        @Override
        public void onError() {
            failed = true;
        }
    }

    @Before
    public void setUp() {
        BootApp.sAppContext = RuntimeEnvironment.getApplication();
        backend = Screens.backend();
    }

    @After
    public void signOut() {
        MMKVUtils.saveRefreshToken(""); // MMKV's store outlives the test: no renewal for later ones
    }

    /** Asks for a code, signs in with it and keeps the token as the login screen does; the access token. */
    private String signIn(String phone) {
        Answer<BaseRespense> sent = new Answer<>();
        AccountBiz.sendSmsCode(phone, sent);
        Screens.settle();
        assertTrue(sent.value.isSuccess());

        Answer<BaseRespense> login = new Answer<>();
        AccountBiz.loginWithPassword(phone, backend.codeSentTo(phone), login);
        Screens.settle();
        String token = login.value.getOauthBean().getAccess_token();
        AppPreferences.saveApiToken(token);
        MMKVUtils.saveRefreshToken(login.value.getOauthBean().getRefresh_token());
        return token;
    }

    @Test
    public void signInListOrderAndPostReachTheCallbacksWithTheServersAnswers() throws Exception {
        signIn("13900000101");
        Answer<BaseRespense> me = new Answer<>();
        AccountBiz.getDefaultCompany(me);
        Screens.settle();
        assertEquals("13900000101", JSON.parseObject(me.value.getData()).getString("phone"));

        Answer<BaseRespense> schools = new Answer<>();
        AccountBiz.getCompaniesByCity("320100", schools);
        Screens.settle();
        JSONArray nanjing = JSON.parseArray(schools.value.getData());
        assertEquals(1, nanjing.size());
        assertEquals("玄武驾校", nanjing.getJSONObject(0).getString("name"));

        Answer<BaseRespense> order = new Answer<>();
        StudentApi.createSkuOrder("l1", 38.0, new ArrayList<>(), "p3", "", "", order);
        Screens.settle();
        VideoProductPayResultBean placed = order.value.getObj(VideoProductPayResultBean.class);
        assertNotNull(placed.getOrderId());
        assertEquals(0, placed.getPayStatus());

        // The order list as GoodsOrderDetailFragment asks for it: the unpaid tab, paged
        Answer<BaseRespense> unpaid = new Answer<>();
        StudentApi.getSkuOrdersByTime(1, 0, "2026-12-01", "2026-12-31", unpaid);
        Screens.settle();
        GoodsOrderListBean list = unpaid.value.getObj(GoodsOrderListBean.class);
        assertEquals(placed.getOrderId(), list.getRows().get(0).getOrderId());
        assertEquals(38.0, list.getRows().get(0).getOrderPrice(), 0);

        // A question's feedback is kept (no list shows it to other tests); an empty one is refused
        Answer<BaseRespense> posted = new Answer<>();
        ApiRequests.submitQuestionFeedback("第3题答案有误", "android", "d1", "student", "", "1", "7", "q2", "", posted);
        Screens.settle();
        assertTrue(JSON.parseObject(posted.value.getData()).getString("id").startsWith("f"));
        assertEquals("q2", JSON.parseObject(posted.value.getData()).getString("questionId"));
        Answer<BaseRespense> empty = new Answer<>();
        ApiRequests.submitQuestionFeedback("", "android", "d1", "student", "", "1", "7", "q2", "", empty);
        Screens.settle();
        assertFalse(empty.value.isSuccess());
        assertEquals("反馈内容不能为空", empty.value.getMessage());
    }

    /** The school bound to the student is what the binding and its level 1's settings read. */
    @Test
    public void theBoundSchoolIsReadByTheBindingAndItsLevel1() throws Exception {
        signIn("13900000103");
        Answer<BaseRespense> bound = new Answer<>();
        AccountBiz.bindSchoolLevel1("", "s2", bound);
        Screens.settle();
        assertTrue(bound.value.isSuccess());
        Answer<BaseRespense> school = new Answer<>();
        AccountBiz.getBindSchoolLevel1("", school);
        Screens.settle();
        assertEquals("徐汇驾校", school.value.getObj(BindSchoolBean.class).getSchoolName());
        Answer<BaseRespense> level1 = new Answer<>();
        AccountBiz.getPromoterExtInfo(level1);
        Screens.settle();
        assertEquals("s2", level1.value.getObj(PromoterExtraInfoBean.class).getRecommendSchool());
    }

    /** The checks read as one object answer from the student's orders and study progress. */
    @Test
    public void purchaseChecksReadTheStudentsOrdersAndProgress() throws Exception {
        signIn("13900000104");
        // the first-run offer is bought once an order of its sku is paid (by the test)
        Answer<BaseRespense> offer = new Answer<>();
        StudentApi.checkActivity(offer);
        Screens.settle();
        assertEquals("false", offer.value.getData());
        Answer<BaseRespense> order = new Answer<>();
        StudentApi.createSkuOrder("l1", 58.0, new ArrayList<>(), "p10", "", "", order);
        Screens.settle();
        backend.markPaid(order.value.getObj(VideoProductPayResultBean.class).getOrderId());
        StudentApi.checkActivity(offer);
        Screens.settle();
        assertEquals("true", offer.value.getData());
        Answer<BaseRespense> expired = new Answer<>();
        AccountBiz.checkBundledExpire(expired);
        Screens.settle();
        assertEquals(Boolean.FALSE, expired.value.getObj(CourseExpireBean.class).isExpire()); // bought just now, for a year

        // a compensation's study step is done once its progress is uploaded
        Answer<BaseRespense> uploaded = new Answer<>();
        StudentApi.getUploadProgress("", "1", "C1,C2,C3", "20", "04,0404", uploaded);
        Screens.settle();
        assertTrue(uploaded.value.isSuccess());
        Answer<BaseRespense> compensation = new Answer<>();
        StudentApi.createCompensateOrder("", "1", "C1,C2,C3", "20", compensation);
        Screens.settle();
        CompensationInfoBean info = compensation.value.getObj(CompensationInfoBean.class);
        assertEquals("04,0404", info.getStudyProcess().get(0).getCode());
        assertTrue(info.getStudyProcess().get(0).getCompleted());
        assertFalse(info.getStudyProcess().get(1).getCompleted());
        assertEquals(0, info.getStatus()); // no order of a compensated product

        // the fund account: the wallet's balance, no card number until a bank binds one
        Answer<BaseRespense> account = new Answer<>();
        AccountBiz.queryAccountInfo("", "1", account);
        Screens.settle();
        assertNull(account.value.getObj(AccountInfoBean.class).getAcctNo());
    }

    /** An expired token fails the call; the app renews it with the refresh token and the next call passes. */
    @Test
    public void anExpiredTokenIsRenewedWithTheRefreshToken() throws InterruptedException {
        String first = signIn("13900000102");
        // The app starts one renewal a second at most (NetGetDataUtil, on the wall clock): let a second
        // pass since a renewal that an earlier test's refused call started
        Thread.sleep(1100);
        backend.expireTokens();
        Answer<BaseRespense> refused = new Answer<>();
        StudentApi.getSkuOrdersByTime(1, 0, "", "", refused);
        Screens.settle();
        assertTrue(refused.failed);

        String renewed = AppPreferences.getApiToken();
        assertNotEquals(first, renewed);
        assertNotNull(AppPreferences.getUserInfo().getUserId()); // the login state reloaded with it
        Answer<BaseRespense> again = new Answer<>();
        StudentApi.getSkuOrdersByTime(1, 0, "", "", again);
        Screens.settle();
        assertFalse(again.failed);
        assertTrue(again.value.isSuccess());
    }

    @Test
    public void aPurchaseWithoutTheCitysCodeClosesItsWaitAndLetsTheNextTapThrough() {
        SortModelBean noCode = new SortModelBean(); // a city kept without its code
        noCode.setLabel("上海市");
        AppPreferences.saveCityChoice(null, noCode);
        StudentInfoBiz.payExamVideo("05", Robolectric.buildActivity(Activity.class).setup().get());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(StudentInfoBiz.submitting);
        AppPreferences.cachedCity = null;
    }
}
