package com.qx.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qx.student.MyApplication;
import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.activity.student.OrderConfirmActivity;
import com.qx.student.bean.GoodsOrderListBean;
import com.qx.student.utils.X5WebView;
import com.qx.student.utils.event.ProductLoginEvent;
import com.rendatro.bean.ExamVideoSkuBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.adapter.GoodsOrderAdapter;
import app.util.AppPreferences;


/**
 * The order screens: the goods-order tabs (one page a pay state, each for a month), the study-fee
 * order tabs, the booking order tabs with their unpaid page, the fee list, the order list of the
 * student's own orders and the product pay page.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFragmentsTest {

    /** Lets the calls its screens made come back and closes their hosts, before the next test. */
    @After
    public void closeThePages() {
        Hosts.closeAll();
    }

    private static View page(int position) {
        return Hosts.show(GoodsOrderDetailFragment.newInstance(position)).getView();
    }

    private static RecyclerView list(View page) {
        RecyclerView list = page.findViewById(R.id.rv_goods_order_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void goodsOrderTabsListTheStudentsOrdersOfTheMonthByPayState() {
        NewOrderListFragment tabs = Hosts.show(new NewOrderListFragment());
        String month = new SimpleDateFormat("yyyy年MM月").format(new Date());
        String shown = Hosts.texts(tabs);
        assertTrue(shown, shown.startsWith("全部\n待支付\n已支付\n已取消\n已完成\n" + month + "\n暂无订单\n"));

        // Signed out: every page shows its empty state.
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.rl_list_no_order).getVisibility());

        Hosts.signIn();
        String id = Hosts.placeOrder();
        View all = page(0);
        assertEquals(View.GONE, all.findViewById(R.id.rl_list_no_order).getVisibility());
        String row = Screens.texts((android.app.Activity) all.getContext());
        assertTrue(row, row.contains("待支付\n") && row.contains("￥38.0"));
        assertEquals(1, list(all).getAdapter().getItemCount());
        // Named by its product, and only in the month it was placed.
        assertEquals("科目一 精选题库", ((android.widget.TextView) list(all).getChildAt(0).findViewById(R.id.tv_order_list_item_goods_name)).getText().toString());
        GoodsOrderDetailFragment lastMonth = Hosts.show(GoodsOrderDetailFragment.newInstance(0));
        ReflectionHelpers.callInstanceMethod(lastMonth, "getTime", ReflectionHelpers.ClassParameter.from(Date.class, new Date(System.currentTimeMillis() - 40L * 24 * 3600 * 1000)));
        Screens.settle();
        assertEquals(View.VISIBLE, lastMonth.getView().findViewById(R.id.rl_list_no_order).getVisibility());
        // Tab 1 asks for pay state 0, tab 2 for pay state 1.
        assertEquals(1, list(page(1)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page(2).findViewById(R.id.rl_list_no_order).getVisibility());

        assertTrue(Screens.backend().markPaid(id));
        View paid = page(2);
        assertEquals(View.GONE, paid.findViewById(R.id.rl_list_no_order).getVisibility());
        assertTrue(Screens.texts((android.app.Activity) paid.getContext()).contains("已支付\n"));
        // A paid order shows what was paid.
        assertEquals(View.VISIBLE, list(paid).getChildAt(0).findViewById(R.id.tv_order_list_item_real_price_text).getVisibility());
        assertEquals(View.VISIBLE, page(1).findViewById(R.id.rl_list_no_order).getVisibility());

        // Login expired (the server answers 401): the page shows no orders rather than old ones.
        Screens.backend().expireTokens();
        assertEquals(View.VISIBLE, page(2).findViewById(R.id.rl_list_no_order).getVisibility());
    }

    @Test
    public void aGoodsOrderWithoutSkusShowsItsRow() {
        View page = page(0);
        GoodsOrderListBean.GoodsOrderListItemBean order = new GoodsOrderListBean.GoodsOrderListItemBean();
        order.setMemo("科目一 精选题库");
        order.setPayStatus(0);
        order.setSkuList(new java.util.ArrayList<>());
        ((GoodsOrderAdapter) list(page).getAdapter()).setList(java.util.Arrays.asList(order));
        assertEquals("科目一 精选题库", ((android.widget.TextView) list(page).getChildAt(0).findViewById(R.id.tv_order_list_item_goods_name)).getText().toString());
    }

    @Test
    public void goodsOrderPageAddsTheNextPageOfOrdersOnceWhenPulledUp() {
        Hosts.signIn();
        for (int i = 0; i < 11; i++) { // a page holds 10
            Hosts.placeOrder();
        }
        assertEquals(11, rowsAfterPullingUp(page(0), R.id.rv_goods_order_list, R.id.goods_order_detail_fragment_refresh));
    }

    @Test
    public void studyFeeOrderPageAddsTheNextPageOfOrdersOnceWhenPulledUp() {
        Hosts.signIn();
        for (int i = 0; i < 11; i++) { // a page holds 10
            Hosts.placeOrder();
        }
        View page = Hosts.show(StudyOrderDetailFragment.newInstance(0)).getView();
        assertEquals(11, rowsAfterPullingUp(page, R.id.rv_study_order_list, R.id.study_order_detail_fragment_refresh));
    }

    /** Scrolls the list to its tenth row and pulls it up on the refresh layout that holds it, as a finger does. */
    private static int rowsAfterPullingUp(View page, int listId, int refreshId) {
        RecyclerView list = page.findViewById(listId);
        list.scrollToPosition(9);
        Screens.settle();
        View pull = page.findViewById(refreshId);
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 100, 0));
        Screens.settle();
        return list.getAdapter().getItemCount();
    }

    @Test
    public void studyFeeOrderTabsShowTheirStatesAndTheEmptyListWithoutOrders() {
        NewOrderStudyListFragment tabs = Hosts.show(new NewOrderStudyListFragment());
        assertTrue(Hosts.texts(tabs).startsWith("全部\n待支付\n支付中\n已支付\n已取消\n已完成\n暂无订单\n"));
        Hosts.signIn();
        View page = Hosts.show(StudyOrderDetailFragment.newInstance(0)).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_study_list_no_order).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rv_study_order_list).getVisibility());
    }

    @Test
    public void bookingOrderTabsShowNoOrdersWithoutAStudentOfTheOldPlatform() {
        // The booking and fee lists belong to the old platform's student record: without it (and
        // its token) the pages empty their lists and ask nothing.
        Hosts.signIn();
        OrderFragment orders = Hosts.show(new OrderFragment());
        assertEquals("待支付\n已预约\n未评价\n已评价\n已取消\n暂无订单\n暂无订单\n暂无订单\n", Hosts.texts(orders));
        assertTrue(Screens.reachable(orders.getView().findViewById(R.id.order_viewpager)));

        Bundle args = new Bundle();
        args.putInt("position", 0);
        ChargeListFragment fees = new ChargeListFragment();
        fees.setArguments(args);
        View page = Hosts.show(fees).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.list_no_item).getVisibility());
        assertEquals("暂无订单\n", Hosts.texts(fees));
    }

    @Test
    public void myOrderListSendsASignedOutUserToLogin() {
        // the agreement accepted, as the start screen does, and the set-up that follows it
        AppPreferences.saveReadFlag(null, true);
        ((MyApplication) RuntimeEnvironment.getApplication()).initAnalyticsSdks();
        MyOrderListFragment f = Hosts.show(MyOrderListFragment.newInstance(0));
        assertEquals(com.qx.student.activity.passport.LoginActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(f.requireActivity()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(f.requireActivity().isFinishing());
    }

    @Test
    public void productPayPageAsksASignedOutUserToLogInAndSendsASignedInOneToConfirmTheOrder() throws Exception {
        ExamVideoSkuBean sku = new ExamVideoSkuBean();
        sku.setSkuId("p4");
        sku.setSkuName("模拟器 1 小时");
        sku.setFunCode("20");
        ExamProductPayFragment page = Hosts.show(ExamProductPayFragment.newInstance("http://localhost/h5/product", true, sku, false));
        X5WebView web = page.getView().findViewById(R.id.exam_product_pay_webView);
        assertTrue(web.getUrl(), web.getUrl().startsWith("http://localhost/h5/product"));

        LoginAsked subscriber = new LoginAsked();
        EventBus.getDefault().register(subscriber);
        page.getView().findViewById(R.id.iv_product_pay_share).performClick();
        EventBus.getDefault().unregister(subscriber);
        assertTrue("signed out, sharing asks to log in", subscriber.asked);

        // Signed in, the page's pay button (its script calls well.payExamProduct) opens the order
        // confirmation of a road device's product.
        Hosts.signIn();
        Object js = shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("well");
        Screens.waitOutTapGuard(); // the pay button drops a tap within a second of the last one
        js.getClass().getMethod("payExamProduct").invoke(js);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent confirm = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("p4", ((ExamVideoSkuBean) confirm.getParcelableExtra("sku_bean")).getSkuId());
        assertTrue(confirm.getBooleanExtra("ROAD_DEVICE", false));
    }

    /** Hears the product page ask for a login. */
    public static class LoginAsked {
        boolean asked;

        @Subscribe
        public void onEvent(ProductLoginEvent e) {
            asked = true;
        }
    }
}
