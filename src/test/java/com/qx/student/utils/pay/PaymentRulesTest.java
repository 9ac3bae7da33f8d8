package com.qx.student.utils.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Message;

import com.qx.student.Screens;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.VideoProductPayResultBean;
import com.qx.student.utils.OperationManager;
import com.qx.student.utils.OrderUtils;
import com.rendatro.BootApp;
import com.rendatro.bean.SortModelBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.api.AccountBiz;
import app.api.AppCallsTest.Answer;
import app.api.StudentApi;
import app.util.AppPreferences;
import backend.LocalBackend;

/**
 * Order and payment states: how an order's status reads in the two order lists, what the app makes
 * of a payment result, and the paid-feature check, which stays locked until an order is paid (only
 * this test's own call to the backend marks one paid).
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest {

    private Activity activity;

    @Before
    public void setUp() {
        BootApp.sAppContext = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppPreferences.cachedCity = null; // the city chosen here is none of a later test's
    }

    /** The goods orders count 0 unpaid, 1 paid, 3 paying; the study-fee orders 1 paying, 2 paid. */
    @Test
    public void theTwoOrderListsReadTheirOwnStatusCodes() {
        Object[][] rows = {
                // code, goods order text, its colour, study-fee order text, its colour
                {0, "待支付", "#FE1035", "待支付", "#FE1035"},
                {1, "已支付", "#1EBF88", "支付中", "#666660"},
                {2, "已取消", "#666660", "已支付", "#1EBF88"},
                {3, "支付中", "#666660", "已取消", "#666660"},
                {7, "已取消", "#666660", "下单中", "#666660"},
                {9, "已取消", "#666660", "", "#666660"},
        };
        for (Object[] row : rows) {
            int code = (Integer) row[0];
            assertEquals("goods " + code, row[1], OrderUtils.getOrderStatusText(code));
            assertEquals("goods " + code, row[2], OrderUtils.getOrderStatusColor(code));
            assertEquals("fees " + code, row[3], OrderUtils.getStudyFeesOrderStatusText(code));
            assertEquals("fees " + code, row[4], OrderUtils.getStudyFeesOrderStatusColor(code));
        }
    }

    /** Alipay's 9000 is paid, 8000 still being confirmed, anything else (6001: cancelled) a failure. */
    @Test
    public void aPaymentResultReachesTheListenerAsPaidPendingOrFailed() {
        List<String> heard = new ArrayList<>();
        PayResultListener listener = new PayResultListener() {
            @Override
            public void onPaySuccess() {
                heard.add("paid");
            }

            @Override
            public void onPayError() {
                heard.add("failed");
            }

            @Override
            public void onPayLoading() {
                heard.add("pending");
            }
        };
        PayUtils pay = PayUtils.getInstance(activity);
        pay.payAliByOrderString("", listener); // a blank order string only keeps the listener
        for (String status : new String[]{"9000", "8000", "6001"}) {
            Message msg = Message.obtain();
            msg.what = PayUtils.SDK_PAY_FLAG;
            msg.obj = "resultStatus={" + status + "};memo={};result={}";
            pay.mHandler.handleMessage(msg);
            ShadowLooper.idleMainLooper();
            if ("9000".equals(status)) {
                assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            }
        }
        assertEquals("支付结果确认中", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("paid", "pending", "failed"), heard);

        // A refused pay order shows the server's message and calls nothing
        pay.payAli(NetBaseBean.getObjectFromJson("{\"code\":-1,\"msg\":\"订单已关闭\"}"), listener);
        ShadowLooper.idleMainLooper();
        assertEquals("订单已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(3, heard.size());
    }

    /** OperationManager.isUse, as the pay screen asks it: a bought course stays locked until its order is paid. */
    @Test
    public void aFeatureStaysLockedUntilItsOrderIsPaid() throws Exception {
        LocalBackend backend = Screens.backend();
        Answer<BaseRespense> answer = new Answer<>();
        AccountBiz.sendSmsCode("13900000401", answer);
        Screens.settle();
        AccountBiz.loginWithPassword("13900000401", backend.codeSentTo("13900000401"), answer);
        Screens.settle();
        AppPreferences.saveApiToken(answer.value.getOauthBean().getAccess_token());
        com.qx.student.utils.RefreshToken.loadUserInfo(); // the signed-in user, as the login screen loads it
        Screens.settle();
        SortModelBean city = new SortModelBean();
        city.setCode("310100");
        AppPreferences.saveCityChoice(activity, city);

        StudentApi.createSkuOrder("l1", 38.0, new ArrayList<>(), "p3", "", "", answer);
        Screens.settle();
        String orderId = answer.value.getObj(VideoProductPayResultBean.class).getOrderId();

        ExamVideoProductBean course = new ExamVideoProductBean();
        course.setCourseId("p3");
        List<ExamVideoProductBean> courses = new ArrayList<>(List.of(course));
        long operation = OperationManager.getInstance().addBeforePracticeOperation(1, "15", courses, 0, null);
        List<String> heard = new ArrayList<>();
        OperationManager.OnIsPaidListener check = new OperationManager.OnIsPaidListener() {
            @Override
            public void noPaid() {
                heard.add("locked");
            }

            @Override
            public void isPaid() {
                heard.add("open");
            }
        };
        OperationManager.getInstance().isUse(operation, activity, check);
        Screens.settle();
        assertEquals(List.of("locked"), heard);
        assertFalse(courses.get(0).isUse());

        assertTrue(backend.markPaid(orderId));
        OperationManager.getInstance().isUse(operation, activity, check);
        Screens.settle();
        assertEquals(List.of("locked", "open"), heard);
        assertTrue(courses.get(0).isPaid());
    }
}
