/*
 * Robolectric tests of the order screens: confirming a SKU, an order's details and its owner
 * check, the expiry tip shown on back, the order lists and their tabs, cancelling, and the payment
 * total. setUp signs a student in through the same requests the app sends, and tearDown resets the
 * static AppConfig token fields that signIn filled. Requests are driven with Kept callbacks and
 * Screens.settle, and orders are created through StudentApi and ApiRequests.
 * Screens.backend().markPaid switches an order to paid, so the paid view can be checked.
 */
package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.OrderInfoBean;
import com.rendatro.bean.ExamVideoSkuBean;
import com.rendatro.bean.OrderBean;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.UserInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.api.AccountBiz;
import app.api.StudentApi;
import app.config.AppConfig;
import app.net.ApiRequests;
import app.util.AppPreferences;

/**
 * The order screens: the order lists, an order's details, confirming, cancelling and paying it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

    /**
     * The default student's phone; the owner test signs in a second number to look at this
     * student's order.
     */
    static final String PHONE = "13900002222";

    @Before
    public void setUp() {
        signIn();
    }

    @After
    public void tearDown() {
        signOut();
    }

    /** The token times go back to none, as in a fresh start (they outlive a test's preferences). */
    static void signOut() {
        // loginType and payStatus hold the two token lifetimes, and openApiTokenTime and
        // examStatus hold their start times, exactly as signIn below fills them.
        AppConfig.loginType = 0;
        AppConfig.openApiTokenTime = 0;
        AppConfig.payStatus = 0;
        AppConfig.examStatus = 0;
    }

    static String text(Activity activity, int id) {
        // The id must belong to a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The title that the screen's title bar (of the given id) shows. */
    static String title(Activity activity, int titleBarId) {
        // title_center is looked up inside the given title bar, so screens that reuse that inner
        // id are told apart by the bar's id.
        return ((TextView) activity.findViewById(titleBarId).findViewById(R.id.title_center)).getText().toString();
    }

    @Test
    public void orderConfirmShowsTheDiscountedPriceAndOpensPaymentForTheServersOrder() {
        // A price of 100 with a discount of 0.2 gives a 20.00 reduction and 80.00 to pay on the
        // confirm screen.
        ExamVideoSkuBean sku = new ExamVideoSkuBean();
        sku.setSkuId("p3");
        sku.setSkuName("科目一 精选题库");
        sku.setSellPrice(100);
        sku.setDiscount("0.2");
        sku.setPrdList(new ArrayList<>());
        OrderConfirmActivity a = Screens.open(OrderConfirmActivity.class, new Intent().putExtra("sku_bean", sku));
        assertEquals("科目一 精选题库", text(a, R.id.tv_order_desc));
        assertEquals("￥100.00", text(a, R.id.tv_order_confirm_price));
        assertEquals("-￥20.00", text(a, R.id.tv_order_confirm_discount_price));
        assertEquals("￥80.00", text(a, R.id.tv_need_pay_price));
        // The server lets the order be paid: the agreement row shows; ticked, the tap places the order.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_confirm_pay_agreement).getVisibility());
        assertTrue(Screens.reachable(a.findViewById(R.id.ll_confirm_pay_agreement)));
        // The agreement is ticked before the confirm tap, as the screen needs.
        a.findViewById(R.id.iv_confirm_pay_agreement).performClick();
        Screens.waitOutTapGuard(); // FastClickUtil drops a tap within a second of any earlier one
        a.findViewById(R.id.tv_confirm_pay).performClick();
        Screens.settle();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(WalletPayNewPlatformActivity.class.getName(), pay.getComponent().getClassName());
        // What is paid is the server's amount for the order it made, which stays unpaid.
        assertEquals(38.0, pay.getDoubleExtra("PAY_MONEY", 0), 0.001);
        // The order id from the intent is used both to open the detail and to mark the order paid.
        String orderId = pay.getStringExtra("ORDER_ID");
        assertNotNull(orderId);

        // Its detail screen shows the unpaid order with its price and pay button.
        OrderDetailActivity detail = Screens.open(OrderDetailActivity.class, new Intent().putExtra("oder_id", orderId));
        // The detail shows the server's 38.00, not the 80.00 worked out on the confirm screen.
        assertEquals("待支付", text(detail, R.id.tv_order_status));
        assertEquals("科目一 精选题库", text(detail, R.id.tv_order_head));
        assertEquals("38.00", text(detail, R.id.tv_order_pay_cost_money));
        assertEquals(orderId, text(detail, R.id.tv_oder_skuId_detail));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_order_go_to_pay).getVisibility());
        // Marked paid (as only a test may), the same screen hides the pay button.
        Screens.backend().markPaid(orderId);
        // A new screen is opened, so the order is read again after markPaid.
        detail = Screens.open(OrderDetailActivity.class, new Intent().putExtra("oder_id", orderId));
        assertEquals("已支付", text(detail, R.id.tv_order_status));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_order_go_to_pay).getVisibility());
    }

    @Test
    public void orderDetailShowsNoOrderForAnotherStudentsOrder() {
        // createCoachOrder answers through the callback; after settle, placed holds the response,
        // or null on error.
        Kept<BaseRespense> placed = new Kept<>();
        StudentApi.createCoachOrder(RuntimeEnvironment.getApplication(), 80, new ArrayList<>(), "p4",
                AppPreferences.getUserInfo().getUserId(), placed);
        Screens.settle();
        String orderId;
        try {
            // getObj parses the response as a VideoProductPayResultBean; a JSON failure is
            // rethrown unchecked, so the test fails at once.
            orderId = placed.value.getObj(com.qx.student.bean.VideoProductPayResultBean.class).getOrderId();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        OrderDetailActivity a = Screens.open(OrderDetailActivity.class, new Intent().putExtra("oder_id", orderId));
        // For its own student, the detail block is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.cl_my_order_detail).getVisibility());

        // Signing in another phone replaces the saved tokens and user info, so the same order id
        // now belongs to someone else.
        signIn("13900003333");
        a = Screens.open(OrderDetailActivity.class, new Intent().putExtra("oder_id", orderId));
        // A foreign order shows the no-order block, with the detail block hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_no_order).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.cl_my_order_detail).getVisibility());
        assertEquals(false, a.findViewById(R.id.tv_order_go_to_pay).isShown()); // nor the order's pay button
        assertTrue(Screens.texts(a), Screens.texts(a).contains("暂无订单"));
    }

    @Test
    public void backOnAnUnpaidTheoryOrderTellsTheMinutesLeftOfItsExpireTime() throws org.json.JSONException {
        // A theory order that closes 600 minutes after it was made (the server's theoryType and expireTime).
        java.util.Map<String, Object> order = new java.util.HashMap<>(java.util.Map.of("skuId", "p3",
                "userId", AppPreferences.getUserInfo().getUserId(), "theoryType", "0", "expireTime", 600));
        Kept<BaseRespense> placed = new Kept<>();
        // postJson sends the map as the JSON body to the theory order path and reports back to
        // placed.
        ApiRequests.postJson(null, order, null, "api/video-face/v1/theory/sku/order", null, placed);
        Screens.settle();
        String orderId = placed.value.getObj(com.qx.student.bean.VideoProductPayResultBean.class).getOrderId();
        OrderDetailActivity a = Screens.open(OrderDetailActivity.class, new Intent().putExtra("oder_id", orderId));
        // Back on an unpaid order shows the tips dialog instead of leaving straight away.
        a.onBackPressed();
        String tip = ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tips_dialog_text)).getText().toString();
        // Either 599 or 600 is accepted, since a minute may tick between the order's creation and
        // the back press when the minutes left are computed.
        assertTrue(tip, tip.matches("未支付订单将在(599|600)分钟后自动关闭，请尽快支付"));
    }

    @Test
    public void orderInfoDetailShowsTheOrderAndOffersPayOnlyWhileUnpaid() {
        OrderInfoBean order = new OrderInfoBean();
        order.setOrdertypename("模拟器订单");
        order.setStatusname("待支付");
        order.setOrdertype(4);
        // Status 0, named unpaid, shows the pay button; status 1 below hides it.
        order.setStatus(0);
        order.setTotalprice("80.00");
        Intent intent = new Intent().putExtra("ORDER_DETAIL", order);
        OrderInfoDetailActivity a = Screens.open(OrderInfoDetailActivity.class, intent);
        assertEquals("模拟器订单", text(a, R.id.order_detail_title_tv));
        assertEquals("待支付", text(a, R.id.order_detail_pay_status_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_make_sure_pay).getVisibility());

        // The same bean is reused with status 1, and the screen is opened again with it.
        order.setStatus(1);
        order.setStatusname("已支付");
        a = Screens.open(OrderInfoDetailActivity.class, new Intent().putExtra("ORDER_DETAIL", order));
        assertEquals(View.GONE, a.findViewById(R.id.tv_make_sure_pay).getVisibility());
    }

    @Test
    public void paymentOrderTotalsTheBookedPlansOrNamesTheOrder() {
        ArrayList<OrderBean> plans = new ArrayList<>();
        // Each plan's sparring price is summed: 100 + 150.5 gives the 250.5 in the total line.
        for (double price : new double[]{100, 150.5}) {
            OrderBean plan = new OrderBean();
            plan.setSparringPrice(price);
            plans.add(plan);
        }
        PaymentOrderActivity a = Screens.open(PaymentOrderActivity.class, new Intent().putExtra("orderPayList", plans));
        assertEquals("合计：250.5元", text(a, R.id.payment_order_total));

        // With way 2 and ids, the total line shows the order_number string followed by the id
        // instead of a sum.
        a = Screens.open(PaymentOrderActivity.class, new Intent().putExtra("way", 2).putExtra("ids", "o77"));
        assertEquals(a.getString(R.string.order_number) + "o77", text(a, R.id.payment_order_total));
    }

    @Test
    public void orderListsOpenOnTheTabTheirCallerAsks() {
        // The tab extra 3 selects page 3 of the order pager.
        OrderActivity orders = Screens.open(OrderActivity.class, new Intent().putExtra("tab", 3));
        assertEquals(3, ((ViewPager) orders.findViewById(R.id.order_viewpager)).getCurrentItem());
        assertTrue(Screens.reachable(orders.findViewById(R.id.order_viewpager)));
        // Without orderType the list opens on page 0; orderType 1 opens it on page 1.
        OrderListActivity list = Screens.open(OrderListActivity.class, new Intent());
        assertEquals(0, ((ViewPager) list.findViewById(R.id.order_list_viewpager)).getCurrentItem());
        list = Screens.open(OrderListActivity.class, new Intent().putExtra("orderType", 1));
        assertEquals(1, ((ViewPager) list.findViewById(R.id.order_list_viewpager)).getCurrentItem());
    }

    @Test
    public void ordersTakeTheScanCodeScreenLeftWithoutAResult() {
        OrderActivity orders = Screens.open(OrderActivity.class, new Intent());
        orders.onActivityResult(2, Activity.RESULT_CANCELED, null); // the back key on the scan code screen (request 2)
        assertTrue(Screens.reachable(orders.findViewById(R.id.order_viewpager)));
    }

    @Test
    public void orderCancelStartsOnTheFirstReasonAndItsBackKeepsTheOrder() {
        OrderCancelActivity a = Screens.open(OrderCancelActivity.class,
                new Intent().putExtra("typeCd", "1").putExtra("rltId", "o1").putExtra("tabPosition", 1));
        // The first reason is checked when the screen opens.
        assertTrue(((android.widget.RadioButton) a.findViewById(R.id.order_cancel_reason1)).isChecked());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Back finishes with RESULT_OK and a result intent carrying no extras, so the caller gets
        // no cancel reason.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertNull(shadowOf(a).getResultIntent().getExtras());
    }

    /** A callback that keeps what came back (null: nothing or an error). */
    static class Kept<T> implements ApiRequests.ResultCallback<T> {
        /**
         * Stays null when onError is called or when no answer has arrived yet.
         */
        T value;

        /**
         * An error leaves value as it was.
         */
        @Override
        public void onError() {
        }

        @Override
        public void callback(T t) {
            value = t;
        }
    }

    /**
     * Signs the student in as the app's two sign-ins do: the student sign-in (its record, token and
     * sid) and the user-center token with the user's info; Shanghai is the chosen city.
     */
    static String signIn() {
        // Signs in PHONE and returns what the phone-taking overload returns.
        return signIn(PHONE);
    }

    /** Signs in the student of the given phone. */
    static String signIn(String phone) {
        Context context = RuntimeEnvironment.getApplication();
        // Called for its effect alone, before the first request is sent.
        Screens.backend();
        Kept<BaseRespense> sent = new Kept<>();
        // An SMS code is requested for the phone, and the code the backend reports as sent to it
        // is then used to log in.
        AccountBiz.sendSmsCode(phone, sent);
        Screens.settle();
        Kept<BaseRespense> token = new Kept<>();
        AccountBiz.loginOrRefreshToken(false, phone, Screens.backend().codeSentTo(phone), null, token);
        Screens.settle();
        // The access token and the username are saved before getDefaultCompany is sent, so that
        // request follows the first sign-in.
        AppPreferences.saveApiToken(token.value.getOauthBean().getAccess_token());
        AppPreferences.saveUserCenterUsername(phone);
        Kept<BaseRespense> company = new Kept<>();
        AccountBiz.getDefaultCompany(company);
        Screens.settle();
        StudentBean studentBean;
        try {
            // The same response is parsed twice: once as the user info and once as the student
            // record.
            AppPreferences.saveUserInfo(company.value.getObj(UserInfoBean.class));
            studentBean = company.value.getObj(StudentBean.class);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        AppPreferences.saveStudentInfo(context, studentBean);
        AppPreferences.saveToken(context, token.value.getOauthBean().getAccess_token());
        // The sid becomes a String by joining it with an empty string.
        AppPreferences.saveSid(context, studentBean.getSid() + "");
        // What RefreshToken writes for the client token and the api token; its platform check
        // (RefreshToken.checkPlatform) can't run here (the old platform's URL is hidden), so the
        // answer it writes for a student of the new platform only ("1" new, "0" old) is written.
        Kept<BaseRespense> client = new Kept<>();
        AccountBiz.openApiToken(client);
        Screens.settle();
        AppPreferences.saveOpenApiToken(client.value.getOauthBean().getAccess_token());
        // Seconds since the epoch, used as the start time of both tokens.
        int now = (int) (System.currentTimeMillis() / 1000);
        // The expires_in strings are parsed as ints; a value that is not numeric would throw
        // NumberFormatException.
        AppConfig.loginType = Integer.parseInt(client.value.getOauthBean().getExpires_in());
        AppConfig.openApiTokenTime = now;
        AppConfig.payStatus = Integer.parseInt(token.value.getOauthBean().getExpires_in());
        AppConfig.examStatus = now;
        AppPreferences.saveStatusPlatform("10");
        SortModelBean city = new SortModelBean();
        city.setCode("310100");
        city.setLabel("上海市");
        // The city is saved last, so every test starts with Shanghai, code 310100.
        AppPreferences.saveCityChoice(context, city);
        // Returns the sid and the user id, separated by a space.
        return studentBean.getSid() + " " + AppPreferences.getUserInfo().getUserId();
    }
}
