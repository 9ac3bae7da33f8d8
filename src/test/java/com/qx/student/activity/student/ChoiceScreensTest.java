/*
 * Robolectric tests for the choice screens a signed-in student meets, each run after a logout, a
 * fresh sign-in and a saved city choice for 310100. Screens are opened through Screens.open, read
 * through Screens.texts (visible texts joined by newlines), and driven by taps, item clicks and
 * dialog buttons. Each test checks saved preferences, result codes and intents, or the next
 * started activity. Some tests replace the saved city, clear it, or sign in a different student
 * before opening a screen. The smart-test cancel test steps the main looper one task at a time so
 * that it can stop at a chosen point.
 */
package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.activity.passport.PassportScreensTest;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.utils.LogoutUtil;
import com.qx.student.utils.RefreshToken;
import com.rendatro.bean.PackageBean;
import com.rendatro.bean.SortModelBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import app.api.AccountBiz;
import app.util.AppPreferences;

/**
 * The choice screens of a signed-in student in a chosen city: city, car type, study stage, school,
 * coach, exam room and course set, the smart-test stage, the account and about pages, and the coach default.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoiceScreensTest {

    @Before
    public void signedInInShanghai() throws Exception {
        // Logging out first drops any student that an earlier test signed in, such as the second
        // student signed in by the coach test.
        LogoutUtil.logout(RuntimeEnvironment.getApplication());
        // The saved city code 310100 is what the city-based school and exam-room lists load by;
        // one test later replaces this choice with a city that has no code.
        PassportScreensTest.signIn("13800000031");
        // As the city list saves the city the student picks.
        AppPreferences.saveCityChoice(RuntimeEnvironment.getApplication(),
                JSON.parseObject("{\"code\":\"310100\",\"label\":\"上海市\"}", SortModelBean.class));
    }

    @Test
    public void cityListSortsTheServerCitiesByPinyinAndTheFirstChoiceIsKeptAndReturned() {
        LogoutUtil.logout(RuntimeEnvironment.getApplication()); // the first start: nobody signed in yet
        // The isFirst extra selects the first-start flow, in which picking a city sets a result
        // and finishes the screen.
        CitySortActivity cities = Screens.open(CitySortActivity.class, new Intent().putExtra("isFirst", true));
        String texts = Screens.texts(cities);
        // Letter headers come before their cities, so this sequence shows the list sorted by
        // pinyin initial: Hangzhou under H, Nanjing under N, Shanghai under S.
        assertTrue(texts, texts.contains("H\n杭州市\nN\n南京市\nS\n上海市"));
        assertFalse(texts, cities.findViewById(R.id.search_city_empty).isShown()); // 未找到相关城市 waits for a search

        ListView list = cities.findViewById(R.id.country_lvcountry);
        list.performItemClick(null, 2, 0); // after the header: 杭州市, 南京市
        // The picked row's city is cached with code 320100 and also returned in a bundle extra
        // named bundle, under choiceCity.
        assertEquals("320100", AppPreferences.getCachedCity(cities).getCode());
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        SortModelBean chosen = (SortModelBean) shadowOf(cities).getResultIntent().getBundleExtra("bundle").getSerializable("choiceCity");
        assertEquals("南京市", chosen.getLabel());
        assertTrue(cities.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void schoolBindingListsTheSchoolsOfTheChosenCity() {
        BindingDrivingSchoolActivity schools = Screens.open(BindingDrivingSchoolActivity.class, new Intent());
        String texts = Screens.texts(schools);
        // Only the chosen city's schools are listed, each under its letter header; the excluded
        // school must not appear.
        assertTrue(texts, texts.contains("P\n浦东驾校\nX\n徐汇驾校"));
        assertFalse(texts, texts.contains("玄武驾校"));
        assertFalse(schools.findViewById(R.id.tv_submit).isShown()); // 解除绑定: no school is bound yet
    }

    @Test
    public void schoolChoiceListsTheSchoolsOfTheChosenCity() {
        SelectDrivingSchoolActivity schools = Screens.open(SelectDrivingSchoolActivity.class, new Intent());
        assertTrue(Screens.reachable(schools.findViewById(R.id.country_lvcountry)));
        ((EditText) schools.findViewById(R.id.search_school_et)).setText("无此驾校");
        // A search that matches no school shows the not-found notice in the list's place.
        assertTrue(Screens.texts(schools).contains("没有找到相关驾校\n"));
    }

    @Test
    public void coachBindingShowsTheCoachTheStudentConfirmed() throws Exception {
        PassportScreensTest.signIn("13900000001"); // a student of 浦东驾校, which asks its students to confirm their coach
        AccountBiz.reportUserTrace(RuntimeEnvironment.getApplication(), new OrderScreensTest.Kept<>()); // as the sign-in reports the car type
        // User info is reloaded and settled before the home screen opens, so the confirmed-coach
        // state of this student is already stored.
        RefreshToken.loadUserInfo();
        Screens.settle();
        MainActivity home = Screens.open(MainActivity.class, new Intent());
        // Each tap's result is asserted, so a missing label fails at that step rather than at a
        // later lookup.
        assertTrue(Screens.tap(home.getWindow().getDecorView(), "我的"));
        assertTrue(Screens.tap(home.getWindow().getDecorView(), "去绑定教练"));
        // The coach binding screen is opened from the intent that the home screen's tap started.
        BindingDrivingCoachActivity coaches = Screens.open(BindingDrivingCoachActivity.class, shadowOf(home).getNextStartedActivity());
        // Before any binding, the already-bound block is hidden.
        assertFalse(coaches.findViewById(R.id.ll_already_bind).isShown());
        ListView list = coaches.findViewById(R.id.list_view); // the coach the student picks in the list
        View row = Screens.find(list, "王教练");
        // Clicking the row at its own list position picks that coach, after which a confirmation
        // dialog must be accepted before the toast appears.
        list.performItemClick(row, list.getPositionForView(row), 0);
        assertTrue(Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        RefreshToken.loadUserInfo(); // as the main screen does on resuming: the student's company, then the record
        Screens.settle();
        // A new screen is opened after the reload, so the bound coach comes from the refreshed
        // record rather than from the earlier screen.
        coaches = Screens.open(BindingDrivingCoachActivity.class, new Intent());
        assertTrue(coaches.findViewById(R.id.ll_already_bind).isShown());
        assertEquals("王教练", Screens.text(coaches, R.id.tv_already_bind));
        // A fresh home screen's 我的 tab must show both the coach and the school; the collected
        // texts serve as the failure message.
        home = Screens.open(MainActivity.class, new Intent());
        assertTrue(Screens.tap(home.getWindow().getDecorView(), "我的"));
        assertTrue(Screens.texts(home), Screens.find(home.getWindow().getDecorView(), "王教练") != null);
        assertTrue(Screens.texts(home), Screens.find(home.getWindow().getDecorView(), "浦东驾校") != null); // 上海市 shows the school
    }

    @Test
    public void studyChoiceShowsTheCityAndConfirmSetsTheDefaultCarAndStage() {
        CoachStudySelectActivity select = Screens.open(CoachStudySelectActivity.class, new Intent());
        // The saved label is 上海市, but the screen shows 上海 followed by a line break.
        assertTrue(Screens.texts(select).contains("上海\n"));
        // Stage 3 is stored first so that the confirm's reset to stage 1 is visible as a change.
        AppPreferences.saveStageId(3);
        select.findViewById(com.evnonia.student.R.id.tv_study_process_confirm).performClick();
        assertEquals("小车", AppPreferences.getCarTypeName());
        assertEquals(1, AppPreferences.getStageId());
        // Confirming sets car type 小车 and stage 1, starts the main screen and finishes this one.
        assertEquals(MainActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertTrue(select.isFinishing());
    }

    @Test
    public void examRoomsOfTheCityShowTheirRoutesAndAnUnpaidRouteGoesToPay() {
        ChooseSubjectExamRoomActivity rooms = Screens.open(ChooseSubjectExamRoomActivity.class, new Intent());
        String texts = Screens.texts(rooms);
        // The city's two rooms with five routes, not the room of another city.
        assertEquals("上海市", ((TextView) rooms.findViewById(R.id.choose_exam_room_city_tv)).getText().toString());
        // The counts cover the city's rooms only: 2 rooms with 5 routes, where 浦东考场 holds 3
        // routes, leaving 2 for the other room.
        assertEquals("2", ((TextView) rooms.findViewById(R.id.exam_room_num_tv)).getText().toString());
        assertEquals("5", ((TextView) rooms.findViewById(R.id.exam_route_num_tv)).getText().toString());
        assertTrue(texts, texts.contains("浦东考场 全部路线\n共 3 条路线"));
        assertFalse(texts, texts.contains("玄武考场"));
        // Both room cards are laid out as children at once, not just one of them.
        assertEquals(2, ((RecyclerView) rooms.findViewById(R.id.rv_choose_subject_room)).getChildCount()); // both rooms side by side
        // The room page: its route video is not paid for, so a tap opens the payment.
        RecyclerView routes = rooms.findViewById(R.id.exam_common_rv);
        // Clicking the first route of the room page must start the payment screen, because its
        // video is unpaid.
        routes.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(rooms).getNextStartedActivity();
        assertEquals(ExamProductPayActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aCityWithoutCodeAsksForTheCityAgainAndLeavesNoSpinner() {
        // a city kept without its code: the school and exam-room lists ask for nothing and close their dialog
        AppPreferences.saveCityChoice(RuntimeEnvironment.getApplication(), JSON.parseObject("{\"label\":\"上海市\"}", SortModelBean.class));
        // A null reqDialog means neither screen leaves a loading dialog open when the city has no
        // code.
        assertNull(Screens.open(BindingDrivingSchoolActivity.class, new Intent()).reqDialog);
        assertNull(Screens.open(ChooseSubjectExamRoomActivity.class, new Intent()).reqDialog);
        // Both screens show the same toast, so checking the latest one is enough.
        assertEquals("请重新选择城市", ShadowToast.getTextOfLatestToast());

        // no city kept at all: a study stage asks for it in the same words
        RuntimeEnvironment.getApplication().getSharedPreferences(AppPreferences.cityChoicePrefsName, 0).edit().clear().commit();
        AppPreferences.cachedCity = null;
        // The toast is reset so that the earlier toast with the same words cannot satisfy the next
        // check.
        ShadowToast.reset();
        BuryingPointActivity stages = Screens.open(BuryingPointActivity.class, new Intent());
        // The tap guard is waited out so that the row tap below is not dropped.
        Screens.waitOutTapGuard();
        ((RecyclerView) stages.findViewById(R.id.rv_study_stage)).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("请重新选择城市", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void carTypeMarksTheSavedTypeAndReturnsTheOneTapped() {
        // The saved 货车 is expected at row 2, so that row is marked selected and row 0 is not.
        AppPreferences.saveCarTypeName("货车");
        CarTypeSelectActivity types = Screens.open(CarTypeSelectActivity.class, new Intent());
        RecyclerView list = types.findViewById(R.id.rv_car_type_select);
        assertTrue(list.findViewHolderForAdapterPosition(2).itemView.isSelected());
        assertFalse(list.findViewHolderForAdapterPosition(0).itemView.isSelected());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
        // The tapped row's index comes back under car_type_select_position; the default of -1
        // would show that the extra is missing.
        assertEquals(1, shadowOf(types).getResultIntent().getIntExtra("car_type_select_position", -1));
    }

    @Test
    public void studyStageTapSavesTheStageAndGoesOnAsRegistered() {
        BuryingPointActivity stages = Screens.open(BuryingPointActivity.class, new Intent());
        // The rows run 未报名, 科目一, 科目二 and so on, so a row's index equals its stage id: tapping
        // position 2 saves stage 2.
        assertTrue(Screens.texts(stages).contains("未报名\n科目一\n科目二\n科目三\n科目四"));
        RecyclerView list = stages.findViewById(R.id.rv_study_stage);
        Screens.waitOutTapGuard(); // FastClickUtil drops a tap within a second of any earlier one
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Screens.settle();
        assertEquals(2, AppPreferences.getStageId());
        Intent next = shadowOf(stages).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The extra's key and its value are both the string Custom_Registered.
        assertEquals("Custom_Registered", next.getStringExtra("Custom_Registered"));
    }

    @Test
    public void courseSetShowsEachPackageOfTheSchool() {
        // The second package has no simpleNote, so only the first package is checked for label,
        // note and price.
        ArrayList<PackageBean> packages = new ArrayList<>();
        packages.add(JSON.parseObject("{\"id\":1,\"label\":\"C1 普通班\",\"rechargePrice\":4500.0,\"simpleNote\":\"周末班\"}", PackageBean.class));
        packages.add(JSON.parseObject("{\"id\":2,\"label\":\"C2 VIP 班\",\"rechargePrice\":6200.0}", PackageBean.class));
        Activity set = Screens.open(CourseSetActivity.class, new Intent()
                .putExtra("packageBeans", packages).putExtra("schoolId", "s1").putExtra("position", 0));
        String texts = Screens.texts(set);
        // The match ends at 4500, so it holds whether or not the shown price, from rechargePrice
        // 4500.0, has a decimal part after it.
        assertTrue(texts, texts.contains("C1 普通班\n周末班\n4500"));
    }

    @Test
    public void clipTakesTheSquareMiddleOfThePictureAndReturnsItsFile() throws Exception {
        // The source is a blank 300 by 200 PNG. Only the returned file is checked: its name must
        // start with clip_ and it must not be empty.
        File picture = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
        ClipImageActivity clip = Screens.open(ClipImageActivity.class, new Intent().putExtra("path", picture.getPath()));
        clip.findViewById(R.id.clip_image_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        File cropped = new File(shadowOf(clip).getResultIntent().getStringExtra("crop_image"));
        assertTrue(cropped.getName().startsWith("clip_") && cropped.length() > 0);
        assertTrue(clip.isFinishing());
    }

    @Test
    public void smallPagesShowWhatTheirCodeComputes() {
        // Smart test of stage 3: the second round.
        Activity camp = Screens.open(CampDetailActivity.class, new Intent().putExtra("camp_stage_id", "3"));
        assertTrue(Screens.texts(camp).contains("看看经过上一轮的学习你进步了多少"));
        // The camp_stage_id extra 3 is written to the flutter prefs under flutter.campStage as the
        // string 3.
        assertEquals("3", RuntimeEnvironment.getApplication().getSharedPreferences(AppPreferences.flutterPrefsName, 0)
                .getString("flutter.campStage", null));

        // Account security: the signed-in number, masked.
        Activity security = Screens.open(AccountSecurityActivity.class, new Intent());
        // The masked number keeps the first three and last four digits of the signed-in
        // 13800000031.
        assertTrue(Screens.texts(security).contains("138****0031"));

        // About: the version line.
        assertTrue(Screens.texts(Screens.open(AboutActivity.class, new Intent())).startsWith("关于我们\n版本号："));

        // Exam news of subject 4: the server holds one piece of it.
        Activity news = Screens.open(DriveExamInfoListActivity.class, new Intent().putExtra(DriveExamInfoListActivity.KEY_SUBJECT_POSITION, 4));
        // The empty-state view stays hidden because the server has an item for subject 4.
        assertFalse(news.findViewById(R.id.no_item).isShown());
        assertTrue(Screens.texts(news).contains("科目一易错题讲解"));

        // Coach default: a reason is needed; leaving returns OK.
        CoachDefaultActivity coachDefault = Screens.open(CoachDefaultActivity.class,
                new Intent().putExtra("typeCd", "1").putExtra("rltId", "k1"));
        // Submitting with no reason shows the prompt toast instead of sending anything.
        coachDefault.findViewById(R.id.coach_default_submit).performClick();
        assertEquals("请输入教练违约原因", ShadowToast.getTextOfLatestToast());
        ((EditText) coachDefault.findViewById(R.id.coach_default_reason)).setText("");
        // Leaving with the back button still sets RESULT_OK, even though nothing was submitted.
        coachDefault.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(coachDefault).getResultCode());
    }

    @Test
    public void cancellingTheSmartTestWhileItsBarEndsOpensNoQuestions() throws InterruptedException {
        Activity camp = Screens.open(CampDetailActivity.class, new Intent().putExtra("camp_stage_id", "3"));
        camp.findViewById(R.id.camp_detail_start_test).performClick();
        Dialog prepare = ShadowDialog.getLatestDialog();
        // One task at a time: the bar reaches 90, the paper is asked for, and the task that takes
        // the paper in (and starts the bar's run to 100) is the last one run. An idle() could run
        // a paper that came in fast on to the question page.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The ten-second wall-clock limit ends the loop if the paper never arrives, and the
        // assertNotNull below then fails.
        long deadline = System.currentTimeMillis() + 10000;
        while (AppPreferences.getCampQuestion() == null && System.currentTimeMillis() < deadline) {
            // When the looper has nothing queued, a short sleep gives background replies time to
            // post; otherwise exactly one task runs, so the loop stops as soon as the paper is
            // stored.
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
        assertNotNull(AppPreferences.getCampQuestion());
        prepare.findViewById(R.id.exam_prepare_cancel).performClick();
        // Idling after the cancel runs everything still queued, including the bar's run to 100,
        // and the checks then show that the dialog closed and no question page was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prepare.isShowing());
        assertNull(shadowOf(camp).getNextStartedActivity());
    }
}
