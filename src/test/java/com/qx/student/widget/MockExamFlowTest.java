package com.qx.student.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.adapter.ExamScoreAdapter;
import com.qx.student.bean.ExamScoreBean;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.event.ExamUpdateEvent;
import com.rendatro.BootApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.util.AppPreferences;
import stats.SpUtils;

/**
 * The mock exam entry of the theory page (MockExamLayout): the last mock score as each car type
 * counts it, the question-bank gate before an exam opens, and a locked exam leading to its pay screen;
 * and an exam's result, passed or failed, as the score page lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class MockExamFlowTest {

    private Activity activity;
    private MockExamLayout layout;
    private final List<ExamUpdateEvent> updates = new ArrayList<>();
    private final String lastRoute = AppConfig.lastRoute;

    @Before
    public void setUp() {
        // a bus of its own: the exam pages that earlier tests left open answer none of this test's events
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        BootApp.sAppContext = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new MockExamLayout(activity);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AppConfig.lastRoute = lastRoute; // the route and stage chosen here are none of a later test's
        AppPreferences.currentStageId = -1;
    }

    @Subscribe
    public void onUpdate(ExamUpdateEvent event) {
        updates.add(event);
    }

    private String score(String carType, String score, String count) {
        AppPreferences.saveCarTypeSetting(carType);
        AppPreferences.saveSubjectMockScore1(score, carType);
        AppPreferences.saveSubjectMockCount1(count, carType);
        layout.refreshView(1);
        return layout.orderPracticeProgressText.getText().toString();
    }

    /** Drone instructors score out of 40, shown out of 100; with no exam taken the last score stays. */
    @Test
    public void theLastMockScoreIsShownAsTheCarTypeCountsIt() {
        assertEquals("88分", score("C1,C2,C3", "88", "3"));
        assertEquals("实战模拟5套", layout.fiveMockExamText.getText().toString());
        assertEquals("88分", score("C1,C2,C3", "95", "0"));

        AppPreferences.saveCarTypeName("教员"); // the drone identity chosen with the car type
        assertEquals("92.5分", score("WRJJY", "37", "1"));
        assertEquals("100分", score("WRJJY", "40", "2"));
        assertEquals("口试", layout.realPracticeText.getText().toString());
    }

    /** An exam opens only over a question bank that is there and needs no (forced) update. */
    @Test
    public void anExamWaitsForTheQuestionBank() {
        AppPreferences.saveCarTypeSetting("C1");
        MMKVUtils mmkv = MMKVUtils.getInstance(); // no update dialog shown yet for the bank version kept
        mmkv.encode("mmkv_exam_is_show_dialog_" + mmkv.decodeLong("mmkv_exam_zip_version_C1,C2,C3"), false);
        assertTrue(layout.checkAndRequestUpdate(1)); // no bank yet
        AppPreferences.savePracticeZipVersion(5, "C1");
        assertFalse(layout.checkAndRequestUpdate(1));
        SpUtils.put(activity, "is_need_update_exam", true);
        assertTrue(layout.checkAndRequestUpdate(4));
        SpUtils.put(activity, "is_need_update_exam", false);
        SpUtils.put(activity, "exam_force_update", true);
        assertTrue(layout.checkAndRequestUpdate(1));
        assertEquals(3, updates.size());
        assertEquals(4, updates.get(1).mPosition);
    }

    /** The five mock papers, not bought, open the pay screen for their function code. */
    @Test
    public void aLockedMockExamOpensItsPayScreen() {
        AppPreferences.saveCarTypeSetting("C1");
        AppPreferences.saveStageId(1);
        layout.refreshView(1);
        Screens.waitOutTapGuard(); // FastClickUtil drops a tap within a second of the last one, another test's too
        layout.fiveMockExamText.performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamProductPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("04,0402", pay.getStringExtra(ExamProductPayActivity.KEY_FUN_CODE));
        assertEquals(1, pay.getIntExtra(ExamProductPayActivity.KEY_SUBJECT_INDEX, 0));
        assertEquals("04,0402", AppConfig.lastRoute);
        assertTrue(pay.getLongExtra(ExamProductPayActivity.OPERATION_ID, -1) > 0);
    }

    private static ExamScoreBean.SubjectVosDTO subject(String result, String score) {
        ExamScoreBean.SubjectVosDTO subject = new ExamScoreBean.SubjectVosDTO();
        subject.setSubjectName("科目一");
        subject.setExamResult(result);
        subject.setScore(score);
        return subject;
    }

    /** An exam result row (ExamScoreAdapter): only "合格" passes; with no score a "--" in the result's colour; none taken, the empty text. */
    @Test
    public void anExamResultShowsPassOrFailAndTheScore() {
        List<ExamScoreBean.SubjectVosDTO> subjects = List.of(subject("合格", "96"), subject("合格", null),
                subject("不合格", null), subject(null, null));
        ExamScoreAdapter adapter = new ExamScoreAdapter(activity, subjects, R.layout.exam_score_item);
        View[] rows = new View[4];
        for (int i = 0; i < 4; i++) {
            rows[i] = adapter.getView(i, null, new FrameLayout(activity));
        }
        TextView score = rows[0].findViewById(R.id.tv_exam_score_subject_one);
        assertEquals("96", score.getText().toString());
        assertEquals(R.drawable.ic_exam_score_pass, icon(rows[0]));

        TextView passed = rows[1].findViewById(R.id.tv_exam_score_subject_one);
        TextView failed = rows[2].findViewById(R.id.tv_exam_score_subject_one);
        assertEquals("--", passed.getText().toString());
        assertEquals(Color.parseColor("#333333"), passed.getCurrentTextColor());
        assertEquals(Color.parseColor("#FE1035"), failed.getCurrentTextColor());
        assertEquals(R.drawable.ic_exam_score_un_pass, icon(rows[2]));
        assertEquals(View.GONE, rows[1].findViewById(R.id.tv_exam_score_title_item).getVisibility());

        assertEquals(View.GONE, rows[3].findViewById(R.id.iv_exam_one_state).getVisibility());
        assertEquals(View.GONE, rows[3].findViewById(R.id.tv_exam_score_subject_one).getVisibility());
        assertEquals(View.VISIBLE, rows[3].findViewById(R.id.exam_score_item_empty).getVisibility());
    }

    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_exam_one_state)).getDrawable()).getCreatedFromResId();
    }
}
