/*
 * Robolectric tests of the exam tab, the home menu header, the study settings, the account and
 * paid-user checks, the city picker and the upgrade dialog, each run after StudentSignIn.signIn
 * has put a student in place. Screens are opened through Screens.open, requests are let finish
 * with Screens.settle, and results are read back from views, SpUtils, AppPreferences and
 * MMKVUtils. Screens.backend() supplies the base URL that the expected links are built on, and it
 * lets a test mark an order paid.
 */
package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.bean.ActivateStatusBean;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ProductParams;
import com.qx.student.bean.TwitterDataBean;
import com.qx.student.fragment.NewExamFragment;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.RequestUtils;
import stats.SpUtils;
import com.rendatro.bean.NewUrlDetailBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import app.api.AccountBiz;
import app.api.StudentApi;
import app.empty.HomePageHeader;
import app.util.AppPreferences;

/**
 * The exam tab (question bank, exam information, exam videos), the home menu and the start's
 * settings, a city change and the upgrade check, run against the backend stand-in with a student
 * signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCityUpgradeScreensTest {

    @Before
    public void signIn() throws Exception {
        // Every test here starts signed in; the city test relies on this to show that a city
        // change keeps the user info.
        StudentSignIn.signIn();
    }

    @Test
    public void examTabTakesTheQuestionBankAndListsTheSubjectsInformationAndVideos() {
        // A bare FragmentActivity hosts the fragment, so the fragment is exercised on its own
        // rather than inside the app's main screen.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        // commitNow attaches the fragment synchronously, so its views exist before settle lets its
        // requests finish.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewExamFragment()).commitNow();
        Screens.settle();
        // the bank of the car type (C1: "C1,C2,C3") is newer than none kept: its version is kept, an update is due
        assertEquals("2026.12", SpUtils.get(host, "exam_version_name" + AppPreferences.getNormalizedCarType(), ""));
        assertEquals(true, SpUtils.get(host, "is_need_update_exam", false));
        assertTrue(Screens.texts(host).contains("0/2")); // the subject's questions
        controller.pause().stop().destroy(); // its pages answer no later test's events

        // KEY_SUBJECT_POSITION 1 selects the first subject: its two articles appear and the second
        // subject's article does not.
        DriveExamInfoListActivity news = Screens.open(DriveExamInfoListActivity.class,
                new Intent().putExtra(DriveExamInfoListActivity.KEY_SUBJECT_POSITION, 1));
        String texts = Screens.texts(news);
        assertTrue(texts, texts.contains("科目一易错题讲解\n") && texts.contains("科目一考试流程\n"));
        assertFalse(texts, texts.contains("科目二考前须知"));
        ((RecyclerView) news.findViewById(R.id.rv_exam_info)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping the row at position 1 starts InfoWebViewActivity, with the article address built
        // on the backend base URL plus its id i1.
        Intent article = shadowOf(news).getNextStartedActivity();
        assertEquals(InfoWebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(Screens.backend().baseUrl() + "h5/info?id=i1", article.getStringExtra("webSite"));

        // Opened from the exam page at position 2, the list shows the second subject's video title
        // directly followed by its description.
        ExamVideoListActivity videos = Screens.open(ExamVideoListActivity.class, new Intent()
                .putExtra(ExamVideoListActivity.KEY_PAGE_FROM, ExamVideoListActivity.KEY_EXAM)
                .putExtra(ExamVideoListActivity.KEY_SUBJECT_POSITION, 2));
        texts = Screens.texts(videos);
        assertTrue(texts, texts.contains("科二考试项目\n倒车入库、侧方停车等五项"));
        // No text may read null, so a field missing from a video entry fails here.
        assertFalse(texts, texts.contains("null"));
    }

    @Test
    public void homeMenuStartSettingsAndAccountChecksReadTheServersAnswers() throws Exception {
        // The header gets its own activity and loads the menu for the signed-in city code, with 0
        // as its second argument.
        HomePageHeader header = new HomePageHeader(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        header.loadCmUrls(StudentSignIn.CITY_CODE, 0);
        Screens.settle();
        RecyclerView menu = header.getHeadView().findViewById(R.id.home_page_head_rv);
        // Item 1 of the menu adapter is checked by label, so the order of the server's menu
        // entries matters.
        assertEquals("选车报名", ((NewUrlDetailBean) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) menu.getAdapter()).getItem(1)).getLabel());

        // the city's ad switches overwrite the ones kept: the exam banner is the app's own here
        AppPreferences.saveThirdAdBannerExam("1");
        // The saved 1 turning into 0 after the confirm tap and settle is what shows that the
        // city's switches were written over the kept value.
        Screens.open(StudySelectActivity.class, new Intent()).findViewById(com.evnonia.student.R.id.tv_study_process_confirm).performClick();
        Screens.settle();
        assertEquals("0", AppPreferences.getThirdAdBannerExam());

        // getAppParams stores its answer through MMKVUtils; a non-null value after settle shows
        // the request came back and was kept.
        RequestUtils.getAppParams();
        Screens.settle();
        assertNotNull(MMKVUtils.getAppParams());

        // StudentSignIn.call runs the request with a callback and returns its response, whose
        // object is read as an ActivateStatusBean. The signed-in phone exists; a different number
        // does not.
        ActivateStatusBean known = StudentSignIn.<BaseRespense>call(cb -> AccountBiz.checkExistByUserName(StudentSignIn.PHONE, cb)).getObj(ActivateStatusBean.class);
        assertEquals("true", known.getExitStatus());
        ActivateStatusBean unknown = StudentSignIn.<BaseRespense>call(cb -> AccountBiz.checkExistByUserName("13911112222", cb)).getObj(ActivateStatusBean.class);
        assertEquals("false", unknown.getExitStatus());

        // The promoter stats are asked for with the signed-in user's id; a new student has
        // promoted 0.
        TwitterDataBean helpers = StudentSignIn.<BaseRespense>call(cb -> AccountBiz.queryPromoterStatsA(AppPreferences.getUserInfo().getUserId(), cb)).getObj(TwitterDataBean.class);
        assertEquals("0", helpers.getPromote());

        // a student with a paid order is a paying one, who sees no unified ads
        RequestUtils.requestIsPaidUser();
        Screens.settle();
        // Before any order exists, the student is not a paid user.
        assertFalse(MMKVUtils.isPaidUser());
        ProductParams product = new ProductParams();
        product.productId = "p3";
        // A SKU order for product p3 at 38.0 is created through the API, and its orderId is taken
        // from the data JSON.
        String orderId = com.alibaba.fastjson.JSON.parseObject(StudentSignIn.<BaseRespense>call(cb -> StudentApi.createSkuOrder("", 38.0,
                Collections.singletonList(product), "p3", "", "", cb)).getData()).getString("orderId");
        // Marking this order paid and asking again flips the paid flag, which ties isPaidUser to a
        // paid order.
        Screens.backend().markPaid(orderId);
        RequestUtils.requestIsPaidUser();
        Screens.settle();
        assertTrue(MMKVUtils.isPaidUser());
    }

    @Test
    public void changingTheCityKeepsTheStudentSignedIn() {
        // the first start: no city kept yet
        RuntimeEnvironment.getApplication().getSharedPreferences(AppPreferences.cityChoicePrefsName, 0).edit().clear().commit();
        AppPreferences.cachedCity = null;
        // With isFirst set, the tap alone saves the city; without it, below, a confirm dialog has
        // to be agreed to first.
        CitySortActivity first = Screens.open(CitySortActivity.class, new Intent().putExtra("isFirst", true));
        ((ListView) first.findViewById(R.id.country_lvcountry)).performItemClick(null, 3, 0); // 上海市
        // The tapped item saves its city code, read back through getCachedCity.
        assertEquals("310100", AppPreferences.getCachedCity(first).getCode());

        CitySortActivity cities = Screens.open(CitySortActivity.class, new Intent());
        ((ListView) cities.findViewById(R.id.country_lvcountry)).performItemClick(null, 2, 0); // 南京市
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Agreeing in the dialog saves the new city and moves on; settle lets the requests it
        // starts finish.
        confirm.findViewById(R.id.tv_agree).performClick();
        Screens.settle();
        assertEquals("320100", AppPreferences.getCachedCity(cities).getCode());
        assertNotNull(AppPreferences.getUserInfo());
        Intent next = shadowOf(cities).getNextStartedActivity();
        // The next screen is the main screen rather than login, and the user info above is still
        // set, so the student stayed signed in.
        assertFalse(LoginActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void upgradeCheckOffersTheNewerVersionTheServerHolds() {
        // The check-update tap, once settled, leaves the upgrade dialog as the latest dialog.
        SettingActivity settings = Screens.open(SettingActivity.class, new Intent());
        settings.findViewById(R.id.setting_check_update).performClick();
        Screens.settle();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        // The dialog's content and button show the notes and label of the version the server
        // holds.
        assertEquals("首个版本", ((TextView) upgrade.findViewById(R.id.item_update_content)).getText().toString());
        assertEquals("立即更新", ((TextView) upgrade.findViewById(R.id.item_upgrade_sure)).getText().toString());
        // The version found is also stored in the preferences, with its download link built on the
        // backend base URL.
        assertEquals(Screens.backend().baseUrl() + "apk/student-1.0.0.apk",
                AppPreferences.getVersionUpdate(RuntimeEnvironment.getApplication()).getAppDownloadUrl());
    }
}
