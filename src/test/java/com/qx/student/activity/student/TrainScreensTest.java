/*
 * Robolectric tests drive the training screens through their own views, with a signed-in student
 * set up before each test. Each test opens a screen with the beans it needs as Intent extras,
 * reads texts by view id or joined screen text, clicks, and lets pending work finish with
 * Screens.settle. It then checks toasts, dialogs, finishing state or the next started activity.
 * The list, daily and evaluation tests expect the backend's trainings of 王教练 and 李教练 on 12月08日 and
 * 12月09日. The two evaluation-sending tests change that data and reopen the list to check that the
 * row has moved.
 */
package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.bean.DriverDailyBean;
import com.qx.student.bean.SignInfoBean;
import com.qx.student.bean.StudentTrainEvaItemBean;
import com.qx.student.bean.VerityCoachInfoBean;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import app.util.AppPreferences;

/**
 * The training screens: signed in for training, signing in, the photo check, the coach check and
 * the evaluation lists.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainScreensTest {

    @Before
    public void signIn() throws Exception {
        StudentSignIn.signIn(); // the student whose trainings the backend holds (README)
    }

    /**
     * Builds the bean with Gson from JSON, so only the five named fields are set. The code is
     * spliced into the JSON as it is, so it must hold no quote character. For example,
     * signInfo("2") carries trainCode "2", which the screens show as "理论".
     */
    private static Intent signInfo(String trainCode) {
        SignInfoBean bean = new Gson().fromJson("{\"schoolName\":\"浦东驾校\",\"carNum\":\"沪A1234学\","
                + "\"subjectName\":\"科目二\",\"trainCode\":\"" + trainCode + "\",\"signInTime\":\"09:00\"}", SignInfoBean.class);
        return new Intent().putExtra("SignInfoBean", bean);
    }

    @Test
    public void trainAndSignInShowTheSignInfoAndNameTheTrainingByItsCode() {
        // Each row pairs a trainCode with the label both screens must show, "2" giving "理论" and
        // "1" giving "模拟". Both screens are checked for each code, so they cannot drift apart.
        for (String[] row : new String[][]{{"2", "理论"}, {"1", "模拟"}}) {
            TrainActivity train = Screens.open(TrainActivity.class, signInfo(row[0]));
            assertEquals("沪A1234学", Screens.text(train, R.id.tv_car_no));
            assertEquals("科目二", Screens.text(train, R.id.tv_subject));
            assertEquals("09:00", Screens.text(train, R.id.tv_sigin_time));
            assertEquals(row[1], Screens.text(train, R.id.tv_train_type));

            // The sign-in screen is checked for the school name instead of the car, subject and
            // time.
            TrainSiginActivity sign = Screens.open(TrainSiginActivity.class, signInfo(row[0]));
            assertEquals("浦东驾校", Screens.text(sign, R.id.tv_school));
            assertEquals(row[1], Screens.text(sign, R.id.tv_train_type));
        }
    }

    @Test
    public void trainPhotoClosesWithoutAFaceImage() {
        // With AppConfig.lastCoach cleared, the photo screen is expected to finish during creation
        // and toast the retry message.
        AppConfig.lastCoach = null;
        TrainPhotoActivity a = Screens.open(TrainPhotoActivity.class, signInfo("2"));
        assertTrue(a.isFinishing());
        assertEquals("验证失败请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void verityInfoShowsTheCoachAndSubmitsTheStudentsNumber() {
        VerityCoachInfoBean coach = new VerityCoachInfoBean();
        coach.setSchoolName("浦东驾校");
        coach.setCoachName("王教练");
        coach.setCarType("C1");
        // The coach bean and the three numbers travel under the activity's own key constants, so
        // renaming a key there keeps this test in step.
        Intent intent = new Intent().putExtra(VerityInfoActivity.VERITY_INFO_DATA, coach)
                .putExtra(VerityInfoActivity.VERITY_DEVICE_ID, "dev1").putExtra(VerityInfoActivity.VERITY_COACH_NUM, "k1")
                .putExtra(VerityInfoActivity.VERITY_SCHOOL_NUM, "s1");
        VerityInfoActivity a = Screens.open(VerityInfoActivity.class, intent);
        assertEquals("浦东驾校", Screens.text(a, R.id.tv_verity_school_title));
        assertEquals("王教练", Screens.text(a, R.id.tv_verity_name_title));
        // "居民身份证" is in none of the extras, so the screen sets that card title itself.
        assertEquals("居民身份证", Screens.text(a, R.id.tv_verity_card_title));

        ((EditText) a.findViewById(R.id.ed_verity_text)).setText("310101200001010011");
        // The success dialog is read only after settle, because it appears once the submission has
        // come back.
        a.findViewById(R.id.tv_submit_verity).performClick();
        Screens.settle();
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("验证成功", ((TextView) done.findViewById(R.id.tv_code_bind_dialog)).getText().toString());
        // Confirming the dialog is what closes the screen.
        done.findViewById(R.id.tv_code_bind_confirm).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void evaluationListShowsTheStudentsTrainingsToEvaluate() {
        TrainEvaluationListActivity a = Screens.open(TrainEvaluationListActivity.class,
                new Intent().putExtra(TrainEvaluationListActivity.TYPE, 1)); // after class: the student's own lessons
        String texts = Screens.texts(a);
        assertTrue(texts, texts.contains("待评价"));
        // One row's texts in view order, joined by newlines: subject, duration, coach and the 去评价
        // button.
        assertTrue(texts, texts.contains("科目二\n60分钟\n王教练\n去评价"));
        // Splitting with limit -1 keeps trailing empty parts, so n occurrences give n+1 parts. For
        // example, "x暂无评价数据" splits into 2 parts, which counts as 1. Exactly one page may show the
        // empty state.
        assertEquals(texts, 1, texts.split("暂无评价数据", -1).length - 1); // one state a page: only 已评价's is empty
    }

    @Test
    public void driveDailyListsTheStudentsTrainingsByDate() {
        StudentDriveDailyActivity a = Screens.open(StudentDriveDailyActivity.class, new Intent());
        // Rows read date, subject, coach, count and duration in order, and the later day must come
        // first.
        assertTrue(Screens.texts(a), Screens.texts(a).contains("12月09日\n科目三\n李教练\n1\n01:30:00\n")); // the latest day first
        assertTrue(Screens.texts(a), Screens.texts(a).contains("12月08日\n科目二\n王教练\n1\n01:00:00\n"));
        // getGlobalVisibleRect returns false for a view that is off screen, and the && stops
        // there. Otherwise the view's top must not sit above the title bar's bottom edge.
        Rect older = new Rect(); // both days on the screen at once, under the title bar
        assertTrue(Screens.find(a.getWindow().getDecorView(), "12月08日").getGlobalVisibleRect(older)
                && older.top >= a.findViewById(R.id.rl_daily_titleBar).getBottom());
    }

    @Test
    public void driveDailyLoadMoreAddsNoDayTwice() {
        StudentDriveDailyActivity a = Screens.open(StudentDriveDailyActivity.class, new Intent());
        // onLoadMore is called directly with the refresh layout. The backend has nothing before
        // the last day shown, so the adapter must still hold exactly the two days, with no day
        // repeated.
        a.onLoadMore(a.findViewById(R.id.dailySmartRefresh)); // the days before 12月08日, the last one shown: none
        Screens.settle();
        assertEquals(2, a.getDriverDailyAdapter().getData().size());
    }

    @Test
    public void evaluationEntryOpensTheListOfThePlatform() {
        // platform "01" is the old one (4G): the old list; any other, the new one
        for (String[] row : new String[][]{{"01", TrainEvaluationOldListActivity.class.getName()},
                {"02", TrainEvaluationListActivity.class.getName()}}) {
            // The platform is stored before the screen opens, so each pass of the loop takes the
            // other branch of the entry.
            AppPreferences.saveStatusPlatform(row[0]);
            TrainEvaluationOldActivity a = Screens.open(TrainEvaluationOldActivity.class, new Intent());
            a.findViewById(R.id.rl_after_examination_evaluation).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(row[1], next.getComponent().getClassName());
            // Both lists get type 2, the after-exam kind, whichever class is chosen.
            assertEquals(2, next.getIntExtra("type", 0));
        }
    }

    @Test
    public void evaluationNeedsTheRatingsThenOffersTagsAndIsSent() {
        TrainEvaluationListActivity list = Screens.open(TrainEvaluationListActivity.class,
                new Intent().putExtra(TrainEvaluationListActivity.TYPE, 1));
        // Taps the row's 去评价 by its text. The intent it starts is then opened as the evaluation
        // screen.
        assertTrue(Screens.tap(list.getWindow().getDecorView(), "去评价"));
        TrainEvaluationNewActivity a = Screens.open(TrainEvaluationNewActivity.class, shadowOf(list).getNextStartedActivity());
        // the five rating rows under their labels, the fields before 发布评价
        assertTrue(Screens.texts(a), Screens.texts(a).contains("教学态度：\n教学能力：\n练车场地：\n个人仪表：\n车辆状况：\n匿名评价\n发布评价\n"));
        // Sending before any rating is refused with a toast, and the screen stays open.
        a.findViewById(R.id.evaluation_release).performClick();
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());

        // Three bars get five stars each, while the practice bar is left unrated until later.
        for (int bar : new int[]{R.id.evaluation_attitude_star_level, R.id.evaluation_ability_star_level,
                R.id.evaluation_carcondition_star_level}) {
            a.findViewById(bar).findViewById(R.id.rating_star5).performClick();
        }
        // three good ratings: the praise tags of the server
        assertEquals(View.VISIBLE, a.findViewById(R.id.evaluation_impression).getVisibility());
        // High ratings show the praise tag "耐心细致" and never the improve tag "不够准时".
        String texts = Screens.texts(a);
        assertTrue(texts, texts.contains("耐心细致") && !texts.contains("不够准时"));

        // With four bars rated, sending goes through and finishes the screen after settle.
        a.findViewById(R.id.evaluation_practice_star_leve).findViewById(R.id.rating_star4).performClick();
        a.findViewById(R.id.evaluation_release).performClick();
        Screens.settle();
        assertTrue(a.isFinishing());
        // the training evaluated (王教练's) moved to 已评价 (the page at position 1), with no 去评价 on its row
        list = Screens.open(TrainEvaluationListActivity.class, new Intent().putExtra(TrainEvaluationListActivity.TYPE, 1));
        // Each page fragment carries its index in the "key_postion" argument. Index 1 must now
        // hold 王教练's row and no 去评价 button, and every other page must be the reverse.
        for (Fragment page : list.getSupportFragmentManager().getFragments()) {
            boolean evaluated = page.requireArguments().getInt("key_postion") == 1;
            assertEquals(evaluated, Screens.find(page.requireView(), "王教练") != null);
            assertEquals(!evaluated, Screens.find(page.requireView(), "去评价") != null);
        }
    }

    @Test
    public void oldEvaluationNeedsTheRatingsAndReportsBackOnLeaving() {
        // The older screen takes the train and order ids as plain string extras.
        TrainEvaluationActivity a = Screens.open(TrainEvaluationActivity.class,
                new Intent().putExtra("trainids", "t1").putExtra("orderids", "o1"));
        assertTrue(Screens.texts(a), Screens.texts(a).contains("教学态度：\n教学能力：\n练车场地：\n个人仪表：\n车辆状况：\n匿名评价\n发布评价\n"));
        // One rated bar is not enough, and the same toast is shown as with none.
        a.findViewById(R.id.evaluation_attitude_star_level).findViewById(R.id.rating_star5).performClick();
        a.findViewById(R.id.evaluation_release).performClick();
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        // The title's back button returns RESULT_OK and finishes, even though nothing was sent.
        a.findViewById(R.id.title_left).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void afterExamEvaluationOffersTheTagsToImproveForALowRating() {
        // Only the id and part are set on the item, and these are all the screen gets besides type
        // 2.
        StudentTrainEvaItemBean item = new StudentTrainEvaItemBean();
        item.setId("ex1"); // the student's passed exam of subject two (王教练's), to evaluate
        item.setPart("2");
        TrainAfterExamActivity a = Screens.open(TrainAfterExamActivity.class,
                new Intent().putExtra("train_eva_item", item).putExtra("type", 2));
        // All four bars get one star, which turns the tags to the ones to improve.
        for (int bar : new int[]{R.id.evaluation_attitude_star_level, R.id.evaluation_ability_star_level,
                R.id.evaluation_practice_star_leve, R.id.evaluation_carcondition_star_level}) {
            a.findViewById(bar).findViewById(R.id.rating_star1).performClick();
        }
        String texts = Screens.texts(a);
        assertTrue(texts, texts.contains("不够准时") && !texts.contains("耐心细致"));
        a.findViewById(R.id.evaluation_release).performClick();
        Screens.settle();
        assertTrue(a.isFinishing());
        // 考后评价: the exam evaluated moved to 已评价 (the page at position 1) with its time, the other one is still to evaluate
        TrainEvaluationListActivity list = Screens.open(TrainEvaluationListActivity.class,
                new Intent().putExtra(TrainEvaluationListActivity.TYPE, 2));
        // On the type-2 list, index 1 must show 王教练 and a time starting with today's ISO date, for
        // example "2024-12-10". The other pages show 李教练 and no such time.
        for (Fragment page : list.getSupportFragmentManager().getFragments()) {
            boolean evaluated = page.requireArguments().getInt("key_postion") == 1;
            assertEquals(evaluated, Screens.find(page.requireView(), "王教练") != null);
            assertEquals(!evaluated, Screens.find(page.requireView(), "李教练") != null);
            assertEquals(evaluated, ((TextView) page.requireView().findViewById(R.id.tv_has_eva_time)).getText().toString()
                    .startsWith(LocalDate.now().toString()));
        }
    }

    @Test
    public void driveDailyShowsADayWithoutEntries() {
        StudentDriveDailyActivity a = Screens.open(StudentDriveDailyActivity.class, new Intent());
        // A day whose time list is empty replaces the adapter's data through setList. Its date
        // label must still be drawn.
        DriverDailyBean day = new DriverDailyBean(); // the first day of the list, with no time entries
        day.setTrainDate("2024-12-10");
        day.setTime(new ArrayList<>());
        a.getDriverDailyAdapter().setList(Collections.singletonList(day));
        Screens.settle();
        assertTrue(Screens.texts(a), Screens.texts(a).contains("12月10日"));
    }
}
