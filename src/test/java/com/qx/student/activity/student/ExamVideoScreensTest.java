/*
 * Robolectric tests for the exam-video screens: the video detail with its product list, the road
 * videos, the swiped exam videos, the pay result and two fragments. The product helper builds
 * products marked usable or locked, and the host helper puts a fragment into a plain
 * FragmentActivity so it can be tested outside its screen. The tests read the texts, started
 * intents and stored flags that these screens produce, with the main looper advanced where the
 * code waits. StudentSignIn.signIn runs first in every test.
 */
package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.bean.ExamVideoProductBean;
import com.rendatro.bean.ExamVideoPrdListBean;
import com.rendatro.bean.ExamVideoSkuBean;
import com.rendatro.bean.SortModelBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.config.AppConfig;
import app.util.AppPreferences;
import stats.SpUtils;

/**
 * The exam video screens: the video detail with its product list, the swiped exam videos, the paid
 * result, and the two video fragments (the products of a paid sku, the course's videos).
 */
@RunWith(RobolectricTestRunner.class)
public class ExamVideoScreensTest {

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so each screen finds a signed-in student.
        StudentSignIn.signIn();
    }

    /**
     * Builds one product; use true marks it as playable, and false marks it as locked, which sends
     * a tap to payment.
     */
    private static ExamVideoProductBean product(String title, String courseId, boolean use) {
        ExamVideoProductBean p = new ExamVideoProductBean();
        p.setTitle(title);
        p.setCourseId(courseId);
        p.setUse(use);
        return p;
    }

    /**
     * Adds the fragment to a plain activity's content root; commitNow adds it synchronously, and
     * settle lets its first loads finish before the same fragment is returned.
     */
    private static Fragment host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Screens.settle();
        return fragment;
    }

    @Test
    public void videoDetailShowsTheProductItIsOpenedAt() {
        ArrayList<ExamVideoProductBean> products = new ArrayList<>(Arrays.asList(
                product("科二考试项目", "v2", true), product("科三考试项目", "v3", false)));
        // PLAY_INDEX 0 opens the detail at the first product of PRODUCT_LIST.
        Intent intent = new Intent().putParcelableArrayListExtra("PRODUCT_LIST", products)
                .putExtra("PLAY_INDEX", 0).putExtra("SUBJECT", 2).putExtra("FUNCTION_CODE", "05,0502");
        NewVideoDetailActivity a = Screens.open(NewVideoDetailActivity.class, intent);
        String texts = Screens.texts(a);
        assertTrue(texts, texts.contains("科二考试项目"));
        assertTrue(Screens.reachable(a.findViewById(R.id.video_detail_finish_iv)));
        // The ad container must not be shown, so no empty ad space remains.
        assertFalse(a.findViewById(R.id.video_ad_container).isShown()); // no video ads: no empty ad space
    }

    @Test
    public void videoDetailTakesDownItsLoadingWithoutACity() {
        SortModelBean noCode = new SortModelBean();
        noCode.setLabel("上海市");
        // A city with a label but no code, so the detail's product call cannot proceed.
        AppPreferences.saveCityChoice(RuntimeEnvironment.getApplication(), noCode);
        Intent intent = new Intent().putParcelableArrayListExtra("PRODUCT_LIST", new ArrayList<>(Arrays.asList(product("科二考试项目", "v2", true))))
                .putExtra("PLAY_INDEX", 0).putExtra("SUBJECT", 2).putExtra("FUNCTION_CODE", "05,0502");
        NewVideoDetailActivity a = Screens.open(NewVideoDetailActivity.class, intent);
        assertEquals("请重新选择城市", ShadowToast.getTextOfLatestToast());
        // The screen must ask for the city again and take its progress dialog down; a dialog never
        // created also passes.
        assertTrue(a.reqDialog == null || !a.reqDialog.isShowing());
    }

    @Test
    public void roadVideosListTheProductsUnderThePlayer() {
        ArrayList<ExamVideoProductBean> products = new ArrayList<>(Arrays.asList(product("科二考试项目", "v2", true)));
        // The products go in under KEY_ROAD_VIDEO_DETAIL, and the list under the player must be
        // reachable.
        Intent intent = new Intent().putParcelableArrayListExtra(RoadVideoActivity.KEY_ROAD_VIDEO_DETAIL, products);
        RoadVideoActivity a = Screens.open(RoadVideoActivity.class, intent); // as SubjectRecommendAndVipLayout opens it
        assertTrue(Screens.reachable(a.findViewById(R.id.rv_road_video)));
    }

    @Test
    public void examVideosShowTheVideoTheyAreOpenedWith() {
        // firstInfos is a JSON array of videos, each with a title, id and categoryPath; the first
        // video's title must appear.
        String first = "[{\"title\":\"倒车入库要点\",\"id\":\"d1\",\"categoryPath\":\"" + AppConfig.baseUrl + "video/d1.mp4\"}]";
        DriveExamVideoPlayActivity a = Screens.open(DriveExamVideoPlayActivity.class,
                new Intent().putExtra("subjectPosition", 2).putExtra("firstInfos", first));
        String texts = Screens.texts(a);
        assertTrue(texts, texts.contains("倒车入库要点"));
    }

    @Test
    public void payResultNamesThePaidProductAndGoesHomeAfterAPause() {
        // Cleared so that a screen set by an earlier test cannot decide where the result screen
        // goes.
        AppConfig.targetActivity = null; // no screen of an earlier test to go back to
        AppPreferences.saveSubjectPaymentProductName("科一精选题库");
        ExamVideoPayResultActivity a = Screens.open(ExamVideoPayResultActivity.class, new Intent());
        assertTrue(Screens.texts(a), Screens.texts(a).contains("科一精选题库尊享已开通"));
        // two seconds on it checks the activity; the backend's answer is not "true": not counted as paid
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Screens.settle();
        // Reads the flag with true as the default, so false proves the screen stored false.
        assertFalse((Boolean) SpUtils.get(a, "new_yorker_is_paid", true));
        a.findViewById(R.id.tv_goto_home).performClick();
        // The home button acts after a pause as well, so time is advanced again before reading the
        // started intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void payListShowsTheSkusProductsOrNoRecord() {
        ExamVideoPrdListBean prd = new ExamVideoPrdListBean();
        prd.setTitle("科二考场实拍");
        prd.setProPrice(99.0);
        ExamVideoSkuBean sku = new ExamVideoSkuBean();
        sku.setPrdList(Arrays.asList(prd));
        // The sku's one product must be listed with its price formatted as ¥99.0.
        Fragment list = host(ExamVideoPayListFragment.newInstance(sku, false, false));
        String texts = Screens.texts(list.getActivity());
        assertTrue(texts, texts.contains("科二考场实拍") && texts.contains("¥99.0"));
        // A null sku must leave the list empty and show the no-record text.
        Fragment empty = host(ExamVideoPayListFragment.newInstance(null, false, false));
        assertTrue(Screens.texts(empty.getActivity()).contains("暂无记录"));
    }

    @Test
    public void paidSkuListShowsAgainWhenItsPageIsRebuilt() {
        ExamVideoPrdListBean prd = new ExamVideoPrdListBean();
        prd.setTitle("科二考场实拍");
        ExamVideoSkuBean sku = new ExamVideoSkuBean();
        sku.setPrdList(Arrays.asList(prd));
        Fragment list = host(ExamVideoPayListFragment.newInstance(sku, false, false));
        // the pay screen's pager drops a page's view and builds it again
        list.getParentFragmentManager().beginTransaction().detach(list).commitNow();
        list.getParentFragmentManager().beginTransaction().attach(list).commitNow();
        Screens.settle();
        assertTrue(Screens.texts(list.getActivity()).contains("科二考场实拍"));
    }

    @Test
    public void courseFragmentPlaysAUsableVideoAndSendsALockedOneToPayment() {
        // Hosted with function code "05,0502" and subject 2; the product list is set afterwards,
        // starting at index 0.
        NewVideoCourseFragment fragment = (NewVideoCourseFragment) host(NewVideoCourseFragment.newInstance("05,0502", 2));
        fragment.setProductList(Arrays.asList(product("科二考试项目", "v2", true), product("科三考试项目", "v3", false)), 0);
        RecyclerView list = fragment.getView().findViewById(R.id.video_course_rv);
        // Scrolls so the second row gets a view holder, and idles the looper so the layout runs
        // before the click.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The second product is locked, so the click must start ExamProductPayActivity rather than
        // play it.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(ExamProductPayActivity.class.getName(), next.getComponent().getClassName());
    }
}
