package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.activity.passport.PassportScreensTest;
import com.qx.student.activity.simulator.SimulatorTrainActivity;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.activity.student.product.ProductNewYorkActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ProductParams;
import com.qx.student.bean.PromoterDataNewBean;
import com.qx.student.bean.SimulatorInfoBean;
import com.qx.student.bean.TwitterDataBean;
import com.qx.student.utils.X5WebView;
import com.rendatro.bean.ExamVideoSkuBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import app.api.AccountBiz;
import app.api.AppCallsTest;
import app.api.DistributeBiz;
import app.api.StudentApi;
import app.util.AppPreferences;

/**
 * Buying from the product screens: the pay list of a function, the first-run offer, a web page's
 * sku, an exam room's route, a video course, and paying an order through a listed channel (the
 * stand-in never takes the money: the order stays unpaid), a school simulator's time; and the promoter
 * statistics of the mine page.
 */
@RunWith(RobolectricTestRunner.class)
public class PayProductScreensTest {

    @Before
    public void signIn() {
        StudyScreensTest.signIn();
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText().toString();
    }

    /** The student's orders of a product, as the app lists them. */
    private static JSONObject order(String orderId) {
        AppCallsTest.Answer<BaseRespense> orders = new AppCallsTest.Answer<>();
        StudentApi.getSkuOrders(orderId, AppPreferences.getUserInfo().getUserId(), orders);
        Screens.settle();
        return JSON.parseObject(orders.value.getData()).getJSONArray("rows").getJSONObject(0);
    }

    @Test
    public void examProductPayListsTheVideoProductsAndItsOpenPlacesAnUnpaidOrder() {
        Intent intent = new Intent().putExtra("SUBJECT_INDEX", 2).putExtra("FUN_CODE", "05,0502").putExtra("PRODUCT_ID", "vp1");
        ExamProductPayActivity a = Screens.open(ExamProductPayActivity.class, intent);
        assertFalse(Screens.texts(a), Screens.texts(a).contains("科三考试项目")); // 科二's page offers 科二's product only
        assertEquals("68.00", Screens.text(a, R.id.tv_exam_product_pay_price)); // the product asked for is the one chosen
        assertEquals(1, Screens.texts(a).split("立即开通", -1).length - 1); // one pay bar of the states shows

        a.findViewById(R.id.tv_no_lab_product_have_no_discount_open).performClick();
        Screens.settle();
        // off to WeChat's mini program with the order; WeChat is not installed here
        assertEquals("请安装微信后，进行支付", dialogText());
        ExamVideoSkuBean sku = ReflectionHelpers.getField(a, "skuBean");
        assertEquals("vp1", sku.getSkuId());
        String orderId = ((com.rendatro.bean.WxQuickOrderBean) ReflectionHelpers.getField(a, "wxQuickOrderBean")).getOrderId();
        assertEquals(0, order(orderId).getIntValue("payStatus"));
    }

    @Test
    public void examProductPayShowsThePriceOfTheProductTapped() {
        Intent intent = new Intent().putExtra("FUN_CODE", "15").putExtra("PRODUCT_ID", "p3");
        ExamProductPayActivity a = Screens.open(ExamProductPayActivity.class, intent);
        assertTrue(Screens.texts(a), Screens.tap(a.findViewById(R.id.ll_product_pay_two), "全科目 精选题库"));
        assertEquals("98.00", Screens.text(a, R.id.tv_exam_product_pay_price));
        // the chosen card's price reads against the card
        int card = ((GradientDrawable) a.findViewById(R.id.cl_product_pay_two_second).getBackground().getCurrent()).getColor().getDefaultColor();
        assertTrue(ColorUtils.calculateContrast(((TextView) a.findViewById(R.id.tv_product_price_two_second)).getCurrentTextColor(), card) >= 4.5);
    }

    @Test
    public void walletPayListsTheChannelsAndTheChosenOneLeavesTheOrderUnpaid() {
        ProductParams product = new ProductParams();
        product.productId = "vp1";
        AppCallsTest.Answer<BaseRespense> placed = new AppCallsTest.Answer<>();
        StudentApi.createWeixinQuickOrder("", "68.0", "vp1", AppPreferences.getUserInfo().getUserId(),
                Collections.singletonList(product), null, placed);
        Screens.settle();
        String orderId = JSON.parseObject(placed.value.getData()).getString("orderId");

        // the new platform's student, as registering keeps it (the platform check posts through the hidden signed call)
        AppPreferences.saveStatusPlatform("00");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WalletPayNewPlatformActivity.start(caller, 68.0, orderId, false, 30);
        WalletPayNewPlatformActivity a = Screens.open(WalletPayNewPlatformActivity.class, shadowOf(caller).getNextStartedActivity());
        RecyclerView channels = a.findViewById(R.id.rv_wallet_pay_list);
        assertEquals(2, channels.getAdapter().getItemCount());
        assertTrue(Screens.texts(a), Screens.texts(a).contains("微信"));
        assertFalse(a.findViewById(R.id.pay_need_information_money).isShown()); // no fee row before a channel is chosen

        channels.findViewHolderForAdapterPosition(0).itemView.performClick();
        // the chosen channel's mark shows its other state
        Screens.settle();
        Drawable chosen = ((ImageView) channels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_select_bank_icon)).getDrawable();
        Drawable other = ((ImageView) channels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_select_bank_icon)).getDrawable();
        assertTrue(chosen != null && chosen.getCurrent().getConstantState() != other.getCurrent().getConstantState());
        assertEquals("￥0.40", Screens.text(a, R.id.tv_information_money)); // the channel's 0.6 % fee, cut to two places
        assertEquals("支付68.40元", Screens.text(a, R.id.tv_wallet_pay_money));
        a.findViewById(R.id.tv_wallet_pay_money).performClick();
        Screens.settle();
        assertEquals("请安装微信后，进行支付", dialogText());
        assertEquals(0, order(orderId).getIntValue("payStatus"));
    }

    @Test
    public void firstRunSubjectChoiceShowsTheSubjectsOffer() {
        BuryingPointActivity stages = Screens.open(BuryingPointActivity.class, new Intent());
        Screens.waitOutTapGuard(); // FastClickUtil drops a tap within a second of the last one, another test's too
        ((RecyclerView) stages.findViewById(R.id.rv_study_stage)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.settle();
        Intent next = shadowOf(stages).getNextStartedActivity();
        assertEquals(ProductNewYorkActivity.class.getName(), next.getComponent().getClassName());
        ProductNewYorkActivity offer = Screens.open(ProductNewYorkActivity.class, next);
        assertEquals("19.90", Screens.text(offer, R.id.tv_exam_product_pay_price_have_discount));
        assertEquals("日常价 ￥38.00", Screens.text(offer, R.id.tv_exam_product_twitter_discount_price));
    }

    @Test
    public void aWebPagesSkuOpensItsPayScreen() throws Exception {
        Intent intent = new Intent().putExtra("webSite", Screens.backend().baseUrl() + "h5/share").putExtra("title", "推广");
        PromoterWebViewActivity page = Screens.open(PromoterWebViewActivity.class, intent);
        WebView web = (WebView) ((X5WebView) ((ViewGroup) page.findViewById(R.id.webView1)).getChildAt(0)).getView();
        assertEquals("38.00", priceOfThePayScreenThatJumpOpens(page, web, "skuId_p3"));
    }

    /** The bridge ("well") of the promoter web screen, open on the backend's share page. */
    private static Object promoterBridge() {
        Intent intent = new Intent().putExtra("webSite", Screens.backend().baseUrl() + "h5/share").putExtra("title", "推广");
        PromoterWebViewActivity page = Screens.open(PromoterWebViewActivity.class, intent);
        WebView web = (WebView) ((X5WebView) ((ViewGroup) page.findViewById(R.id.webView1)).getChildAt(0)).getView();
        return shadowOf(web).getJavascriptInterface("well");
    }

    @Test
    public void aWebPagesShareShowsTheShareSheetFromItsBridgeThread() throws Exception {
        String url = Screens.backend().baseUrl() + "h5/share";
        Object js = promoterBridge();
        // a page's bridge calls come on a thread of the web view's own
        assertNull(Screens.callFromScriptThread(js, "share", url + "?type=1"));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown != null && shown.isShowing() && shown.findViewById(R.id.iv_share_weixin) != null);
        shown.dismiss();
        // so do the product share and the titled share
        assertNull(Screens.callFromScriptThread(js, "shareProduct", url + "?type=1"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(Screens.callFromScriptThread(js, "shareWithTitle", url, "推广", "学车省时省钱"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aWebPagesBankPayThatNoAppOpensLeavesThePageWorking() throws Exception {
        Object js = promoterBridge();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app here opens a pay address
        assertNull(Screens.callFromScriptThread(js, "getJHPay", "https://pay.example/ccb?orderNo=1"));
    }

    /** A page's bridge asked to open an app page (jumpAppPage): the price that the pay screen it opens shows. */
    static String priceOfThePayScreenThatJumpOpens(Activity page, WebView web, String target) throws Exception {
        Object js = shadowOf(web).getJavascriptInterface("well");
        Screens.waitOutTapGuard(); // FastClickUtil drops a tap within a second of the last one, another test's too
        js.getClass().getMethod("jumpAppPage", String.class).invoke(js, target);
        Screens.settle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ExamProductPayActivity.class.getName(), next.getComponent().getClassName());
        return Screens.text(Screens.open(ExamProductPayActivity.class, next), R.id.tv_exam_product_pay_price);
    }

    @Test
    public void anExamRoomsRouteOpensItsProducts() {
        ChooseSubjectExamRoomActivity rooms = Screens.open(ChooseSubjectExamRoomActivity.class, new Intent());
        ((RecyclerView) rooms.findViewById(R.id.exam_common_rv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        ExamProductPayActivity pay = Screens.open(ExamProductPayActivity.class, shadowOf(rooms).getNextStartedActivity());
        assertFalse(pay.isFinishing()); // the route is not paid for
        assertTrue(Screens.texts(pay), Screens.texts(pay).contains("浦东考场 全部路线\n30.00"));
    }

    @Test
    public void aVideoCourseWithNothingOnSaleOpens() {
        String courses = "[{\"appFunctionName\":\"科目一 交通信号\",\"appFunction\":\"15\"},{\"appFunctionName\":\"科目四 安全文明\",\"appFunction\":\"16\"}]";
        VideoCourseMoreActivity more = Screens.open(VideoCourseMoreActivity.class, new Intent().putExtra("VIDEO_COURSE_DATA", courses));
        ((RecyclerView) more.findViewById(R.id.rv_video_course_more)).getChildAt(1).performClick();
        VideoCourseDetailActivity a = Screens.open(VideoCourseDetailActivity.class, shadowOf(more).getNextStartedActivity());
        assertTrue(Screens.texts(a), Screens.texts(a).contains("科目四 安全文明"));
        assertFalse((Boolean) ReflectionHelpers.getField(a, "isProductPaid"));
    }

    @Test
    public void theProductPageOfEverySubjectListsTheProductsOfTheSubjects() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ExamProductPayActivity.start(caller); // as a discount's 去使用 opens it
        ExamProductPayActivity a = Screens.open(ExamProductPayActivity.class, shadowOf(caller).getNextStartedActivity());
        assertTrue(Screens.texts(a), Screens.texts(a).contains("科二考试项目\n68.00\n科三考试项目\n88.00"));
    }

    @Test
    public void promoterStatisticsParseAsTheMinePageReadsThem() throws Exception {
        String userId = AppPreferences.getUserInfo().getUserId();
        StudentApi.createCoachOrder(RuntimeEnvironment.getApplication(), 38.0, Collections.emptyList(), "p3", userId, new AppCallsTest.Answer<>());
        Screens.settle(); // an order of the student's own, naming no promoter
        AppCallsTest.Answer<BaseRespense> stats = new AppCallsTest.Answer<>();
        AccountBiz.queryPromoterStatsA(userId, stats);
        AppCallsTest.Answer<BaseRespense> bound = new AppCallsTest.Answer<>();
        AccountBiz.queryPromoterBindInfo(userId, bound);
        Screens.settle();
        // no order names the student as its promoter yet
        assertEquals(Integer.valueOf(0), stats.value.getObj(TwitterDataBean.class).getPromoteOrderSum());
        assertEquals("0", stats.value.getObj(TwitterDataBean.class).getPromote());
        assertEquals(Double.valueOf(0), bound.value.getObj(PromoterDataNewBean.class).getPayAmount().getTotal());

        PassportScreensTest.signIn("13900000601"); // the seeded promoter: the two orders that name it, no other
        AccountBiz.queryPromoterStatsA(AppPreferences.getUserInfo().getUserId(), stats);
        Screens.settle();
        assertEquals(Integer.valueOf(2), stats.value.getObj(TwitterDataBean.class).getPromoteOrderSum());
    }

    @Test
    public void aSchoolSimulatorsTimeIsOrderedWithTheSentCodeAndLeftUnpaid() throws Exception {
        // the simulator's product at the school, as a scanned simulator code asks it
        AppCallsTest.Answer<BaseRespense> info = new AppCallsTest.Answer<>();
        DistributeBiz.queryOrderBySid("s2", "1001", "d1", info);
        Screens.settle();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SimulatorTrainActivity.launchActivity(caller, info.value.getObj(SimulatorInfoBean.class), "s2", "1001", "d1");
        SimulatorTrainActivity a = Screens.open(SimulatorTrainActivity.class, shadowOf(caller).getNextStartedActivity());
        assertTrue(Screens.texts(a), Screens.texts(a).contains("¥80"));

        ((TextView) a.findViewById(R.id.et_input_phone)).setText("13800000077");
        a.findViewById(R.id.btn_phone_code).performClick();
        Screens.settle();
        ((TextView) a.findViewById(R.id.et_input_code)).setText(Screens.backend().codeSentTo("13800000077"));
        a.findViewById(R.id.iv_login_agreement).performClick();
        Screens.waitOutTapGuard(); // FastClickUtil drops a tap within a second of the last one, another test's too
        a.findViewById(R.id.tv_submit).performClick();
        Screens.settle();
        assertEquals("请安装微信后，进行支付", dialogText());
        // the number now has an unpaid order of the simulator: it may still be sent a code
        AppCallsTest.Answer<BaseRespense> free = new AppCallsTest.Answer<>();
        DistributeBiz.checkOrderByPhone("p4", "13800000077", "1001", "s2", free);
        Screens.settle();
        assertEquals("true", free.value.getData());
    }
}
