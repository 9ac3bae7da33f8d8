package com.qx.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qx.student.MyApplication;
import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.activity.passport.PassportScreensTest;
import com.qx.student.activity.student.OrderListActivity;
import com.qx.student.activity.student.ProcessTreeToDoListActivity;
import com.qx.student.activity.student.TrainEvaluationOldActivity;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.rendatro.bean.ExamVideoSkuBean;
import com.rendatro.bean.SortModelBean;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.util.AppPreferences;

/**
 * The main screen's tabs: the home page of the chosen city, the training process with its to-do
 * steps (which follow the student's orders and payment) and the "mine" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentsTest {

    /** Lets the calls its screens made come back and closes their hosts, before the next test. */
    @After
    public void closeThePages() {
        Hosts.closeAll();
    }

    @Before
    public void chooseCity() {
        Hosts.chooseCity();
    }

    private static String toDo(ProcessTreeFragment f) {
        return ((TextView) f.getView().findViewById(R.id.tv_process_to_do_list)).getText().toString();
    }

    @Test
    public void processTabCountsTheStepsLeftToDoAsTheStudentPays() {
        ProcessTreeFragment f = Hosts.show(new ProcessTreeFragment());
        assertNull(Screens.find(f.getView(), f.getString(R.string.fr_go_check))); // signed out: no tree, nothing to do shown
        Hosts.signIn();
        f = Hosts.show(new ProcessTreeFragment());
        // A new student: a school and paying are to do.
        assertEquals("您有2个待办事项来处理", toDo(f));
        assertTrue(Hosts.texts(f).contains("报名\n"));
        ((android.widget.ExpandableListView) f.getView().findViewById(R.id.rv_process_tree)).performItemClick(null, 2, 0); // 报名缴费: no order yet, the order list
        assertEquals(OrderListActivity.class.getName(), shadowOf(f.requireActivity()).getNextStartedActivity().getComponent().getClassName());

        String order = Hosts.placeOrder();
        f = Hosts.show(new ProcessTreeFragment());
        assertEquals("an unpaid order pays nothing", "您有2个待办事项来处理", toDo(f));

        Screens.backend().markPaid(order);
        f = Hosts.show(new ProcessTreeFragment());
        assertEquals("您有1个待办事项来处理", toDo(f));
        f.getView().findViewById(R.id.tv_process_to_do_check).performClick();
        Intent list = shadowOf(f.requireActivity()).getNextStartedActivity();
        assertEquals(ProcessTreeToDoListActivity.class.getName(), list.getComponent().getClassName());
    }

    @Test
    public void mineTabShowsTheStudentCardOnlyForAStudentRecord() {
        SortModelBean city = AppPreferences.getCachedCity(null);
        city.setPromoterEntrance(1);
        AppPreferences.saveCityChoice(null, city);
        AppPreferences.saveStatusPlatform("00");
        MineFragment out = Hosts.show(new MineFragment());
        assertEquals(View.VISIBLE, out.getView().findViewById(R.id.cl_mine_info_auth_card).getVisibility());
        assertEquals(View.GONE, out.getView().findViewById(R.id.cl_mine_info_card).getVisibility());
        // The city offers binding a school to students not yet verified.
        assertEquals(View.VISIBLE, out.getView().findViewById(R.id.shadow_driving_school).getVisibility());
        assertEquals("去绑定驾校", ((TextView) out.getView().findViewById(R.id.tv_driving_school_name)).getText().toString());

        Hosts.signIn();
        MineFragment in = Hosts.show(new MineFragment());
        assertEquals(View.GONE, in.getView().findViewById(R.id.cl_mine_info_auth_card).getVisibility());
        assertEquals(View.VISIBLE, in.getView().findViewById(R.id.cl_mine_info_card).getVisibility());
        assertEquals("学员" + Hosts.phone.substring(7), ((TextView) in.getView().findViewById(R.id.tv_mine_user_name)).getText().toString());
        // A verified student has no school to bind.
        assertEquals(View.GONE, in.getView().findViewById(R.id.shadow_driving_school).getVisibility());
        assertTrue(Screens.reachable(in.getView().findViewById(R.id.my_header)));
        // Signed in by code (LoginActivity saves no student record), the new number sees no school entry or share.
        AppPreferences.clearStuInfo();
        View fresh = Hosts.show(new MineFragment()).getView();
        assertFalse(fresh.findViewById(R.id.ll_mine_drive_school).isShown() || fresh.findViewById(R.id.iv_school_share).isShown());
    }

    @Test
    public void mineTabShowsThePromoterItsCardAndAStudentOfPudongItsSchoolEntryAndShare() throws Exception {
        PassportScreensTest.signIn("13900000601"); // the seeded promoter (推广员), two orders naming it
        View promoter = Hosts.show(new MineFragment()).getView().findViewById(R.id.shadow_promoter);
        assertTrue(promoter.getVisibility() == View.VISIBLE && Screens.find(promoter, "推广员") != null);

        PassportScreensTest.signIn("13900000001"); // a student of 浦东驾校 (its trainings'), which shows both
        AppPreferences.saveStatusPlatform("00");
        View mine = Hosts.show(new MineFragment()).getView();
        assertTrue(mine.findViewById(R.id.ll_mine_drive_school).isShown() && mine.findViewById(R.id.iv_school_share).isShown());
    }

    @Test
    public void homeTabShowsTheChosenCityAndTheDrivingNewsTheServerOffers() {
        // the agreement accepted, as the start screen does, and the set-up that follows it
        AppPreferences.saveReadFlag(null, true);
        MyApplication.getInstance2().initAnalyticsSdks();
        // A student of the new platform sees the function page (signed out, the school and coach
        // lists, which ask the old platform).
        Hosts.signIn();
        HomePageNewFragment home = Hosts.show(new HomePageNewFragment());
        View page = home.getView();
        assertEquals("上海市", ((TextView) page.findViewById(R.id.search_city)).getText().toString());
        // The news section lists the products of function 18, at most two.
        assertEquals(View.VISIBLE, page.findViewById(R.id.information_scl).getVisibility());
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.fun_rv)).getAdapter().getItemCount());
        String texts = Hosts.texts(home);
        assertTrue(texts, texts.contains("驾考新规解读\n"));
        // the menu of the city above it
        assertTrue(texts, texts.contains("消息通知\n") && texts.contains("选车报名\n"));
        // and the city's banner, on this first opening
        Banner<?, ?> banner = page.findViewById(R.id.banner_ads);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, banner.getRealCount());
        // the learn card: its two functions by name; the first, unpaid, opens the product page with its product
        assertEquals("科一 VIP 精讲", ((TextView) page.findViewById(R.id.full_tv)).getText().toString());
        page.findViewById(R.id.mfxl_rl).performClick();
        Intent pay = shadowOf(home.requireActivity()).getNextStartedActivity();
        ExamVideoSkuBean sku = (ExamVideoSkuBean) ((List<?>) pay.getSerializableExtra(ExamProductPayActivity.EXAM_VIDEO_SKU)).get(0);
        assertEquals(ExamProductPayActivity.class.getName() + " 科目一 VIP 精讲课 68.0", pay.getComponent().getClassName() + " " + sku.getSkuName() + " " + sku.getSellPrice());
        assertFalse(Screens.texts(Screens.open(ExamProductPayActivity.class, pay)).contains("暂无可开通的商品")); // the page has its product
    }

    @Test
    public void homeMenuEntryTappedByItsWordOpensItsPage() {
        // Signed out, as the start reaches the home tab: the message entry first asks for the login.
        HomePageNewFragment home = Hosts.show(new HomePageNewFragment());
        assertFalse(Hosts.texts(home).contains("更多资讯")); // the signed-in page's news stays out
        assertTrue(Screens.tap(home.getView(), "消息通知"));
        Intent next = shadowOf(home.requireActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Signed in: the training evaluation opens once the business privacy terms are agreed to.
        Hosts.signIn();
        home = Hosts.show(new HomePageNewFragment());
        assertTrue(Screens.tap(home.getView(), "训练评价"));
        assertTrue(Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意"));
        next = shadowOf(home.requireActivity()).getNextStartedActivity();
        assertEquals(TrainEvaluationOldActivity.class.getName(), next.getComponent().getClassName());
    }
}
