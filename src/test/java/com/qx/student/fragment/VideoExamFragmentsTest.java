package com.qx.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.activity.passport.PassportScreensTest;
import com.qx.student.activity.student.CitySortActivity;
import com.qx.student.activity.student.RoadRechargeCenterActivityV2;
import com.qx.student.activity.student.VideoCourseDetailActivity;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.event.CarTypeRefreshEvent;
import com.qx.student.utils.MMKVUtils;
import com.rendatro.bean.Classrecords;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.Studentstudytimedetailvos;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import app.util.AppPreferences;
import event.SubjectChangeEvent;
import stats.SpUtils;

/**
 * The video and exam tabs of the main screen: the four subject video pages (course groups for
 * subjects one and four, the exam-route page for two and three), the exam tab whose subject pages
 * follow the chosen car type, and the exam-room video list; each for the city the user chose.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoExamFragmentsTest {

    @Before
    public void chooseCity() {
        Hosts.chooseCity();
    }

    @After
    public void closeThePages() {
        Hosts.closeAll(); // the exam pages answer the app's exam events while they are open
    }

    @Test
    public void videoTabShowsTheFourSubjectsAndTheServersCourseGroups() {
        VideoFragment tab = Hosts.show(new VideoFragment());
        assertTrue(Hosts.texts(tab).startsWith("科一\n科二\n科三\n科四\n"));

        // Subjects one and four list the recommended course groups the server answers for the city.
        VideoGroupFragment group = Hosts.show(VideoGroupFragment.newInstance(1));
        RecyclerView list = group.getView().findViewById(R.id.exam_common_rv);
        String shown = Hosts.texts(group);
        // A heading for each course of the subject, its products under it; one tapped opens it.
        assertTrue(shown, shown.startsWith("科目一 交通信号\n交通标志\n常见交通标志图解\n限时免费\n驾考新规解读\n"));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity course = Screens.open(VideoCourseDetailActivity.class, shadowOf(group.requireActivity()).getNextStartedActivity());
        assertTrue(Screens.texts(course), Screens.texts(course).contains("驾考新规解读\n"));
    }

    @Test
    public void subjectTwoAndThreeVideoPagesNameTheCitysExamRoute() {
        for (int subject : new int[]{2, 3}) {
            VideoSubjectTwoAndThreeFragment page = Hosts.show(VideoSubjectTwoAndThreeFragment.newInstance(subject));
            TextView route = page.getView().findViewById(R.id.tv_line_to_film);
            assertEquals("上海市科" + (subject == 2 ? "二" : "三") + "考试路线实拍", route.getText().toString());
        }
    }

    @Test
    public void videoListsAskToChooseTheCityAgainWhenItHasNoCode() {
        SortModelBean city = new SortModelBean();
        city.setLabel("上海市");
        city.setCode("");
        AppPreferences.saveCityChoice(null, city);
        VideoGroupFragment group = Hosts.show(VideoGroupFragment.newInstance(4));
        assertEquals("请重新选择城市", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) group.getView().findViewById(R.id.exam_common_rv)).getAdapter().getItemCount());

        ShadowToast.reset();
        Hosts.show(ExamRoomVideoListFragment.newInstance("v1"));
        assertEquals("请重新选择城市", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void examTabShowsTheSubjectsOfTheChosenCarTypeAndTheCity() {
        String[][] rows = {
                // car type, its name, the subject tabs shown
                {"C1", "小车", "科一\n科二\n科三\n科四\n"},
                {"A2", "货车", "科一\n科四\n"},
        };
        // a new user's countdown running, with the float ad the server serves: pinned bottom-right over the page
        MMKVUtils.saveMMKVBoolData("is_activity_dialog_show1", true);
        SpUtils.put(RuntimeEnvironment.getApplication(), "new_yorker_count_down_time", System.currentTimeMillis() + 3600000L);
        AppPreferences.saveStudyTabShown(RuntimeEnvironment.getApplication(), false); // a city whose exam tab offers the city choice
        View floatView = null;
        for (String[] row : rows) {
            AppPreferences.saveCarTypeSetting(row[0]);
            AppPreferences.saveCarTypeName(row[1]);
            NewExamFragment exam = Hosts.show(new NewExamFragment());
            String texts = Hosts.texts(exam); // the tabs and the city in the title, the pages of a car type that has a question bank
            assertTrue(texts, texts.startsWith(row[1] + "\n" + row[2] + "选择城市\n上海市\n"));
            assertTrue(Screens.tap(exam.getView(), "上海市")); // the city's name opens the city list
            assertEquals(CitySortActivity.class.getName(), shadowOf(exam.requireActivity()).getNextStartedActivity().getComponent().getClassName());
            floatView = exam.getView().findViewById(R.id.exam_float_view);
            assertTrue(Screens.reachable(floatView) && floatView.getRight() == ((View) floatView.getParent()).getWidth());
            View image = floatView.findViewById(R.id.exam_float_view_item); // the ad's image itself at the page's right edge
            assertEquals(floatView.getWidth(), image.getRight() + ((View) image.getParent()).getLeft());
        }
        floatView.findViewById(R.id.iv_activity_float_view).performClick(); // its close icon hides it and leaves the flag off: no float over the later tests' pages
        assertFalse(floatView.findViewById(R.id.exam_float_view_item).isShown());
    }

    private final List<SubjectChangeEvent> subjectChanges = new ArrayList<>();

    @Subscribe
    public void onSubjectChange(SubjectChangeEvent event) {
        subjectChanges.add(event);
    }

    @Test
    public void examTabRebuiltForACarTypeReportsAPageChangeOnce() {
        AppPreferences.saveCarTypeSetting("C1");
        AppPreferences.saveCarTypeName("小车");
        NewExamFragment exam = Hosts.show(new NewExamFragment());
        exam.onReceiveCarTypeRefreshData(new CarTypeRefreshEvent(0)); // 小车 chosen again: its subject pages built anew
        ViewPager pages = exam.getView().findViewById(R.id.exam_subject_viewpager);
        EventBus.getDefault().register(this);
        pages.setCurrentItem(pages.getCurrentItem() == 2 ? 1 : 2); // a swipe to another subject
        EventBus.getDefault().unregister(this);
        assertEquals(1, subjectChanges.size());
    }

    @Test
    public void examTabOfATruckReportsSubjectFourOnItsSecondPage() {
        AppPreferences.saveCarTypeSetting("A2");
        AppPreferences.saveCarTypeName("货车");
        ViewPager pages = Hosts.show(new NewExamFragment()).getView().findViewById(R.id.exam_subject_viewpager);
        EventBus.getDefault().register(this);
        pages.setCurrentItem(0);
        pages.setCurrentItem(1); // a swipe to 科四
        EventBus.getDefault().unregister(this);
        assertEquals("4", subjectChanges.get(subjectChanges.size() - 1).getSubject());
    }

    @Test
    public void examSubjectTwoAndThreePagesShowTheCitysRouteAndNoKnowledgeForSubjectThree() {
        for (int subject : new int[]{2, 3}) {
            ExamSubjectTwoAndThreeFragment page = Hosts.show(ExamSubjectTwoAndThreeFragment.newInstance(subject));
            View v = page.getView();
            assertEquals("上海市科" + (subject == 2 ? "二" : "三") + "考试路线实拍",
                    ((TextView) v.findViewById(R.id.tv_line_to_film)).getText().toString());
            if (subject == 3) { // subject three has no driving-knowledge videos, whatever the server offers
                assertEquals(View.GONE, v.findViewById(R.id.exam_subject_knowledge_layout).getVisibility());
            }
        }
    }

    @Test
    public void roadTestCardShowsTheSchoolsCarAndOpensItsRechargeCenter() throws Exception {
        Hosts.signIn(); // a student of no school: no road-test car, no card
        assertNull(Screens.find(Hosts.show(ExamSubjectTwoAndThreeFragment.newInstance(3)).getView(), "路考仪"));
        PassportScreensTest.signIn("13900000001"); // 浦东驾校's student: its car's card opens the car's recharge center
        Hosts.chooseCity();
        ExamSubjectTwoAndThreeFragment page = Hosts.show(ExamSubjectTwoAndThreeFragment.newInstance(3));
        assertTrue(Screens.tap(page.getView(), "路考仪"));
        Activity center = Screens.open(RoadRechargeCenterActivityV2.class, shadowOf(page.requireActivity()).getNextStartedActivity());
        assertEquals("沪AD1234", ((TextView) center.findViewById(R.id.tv_recharge_center_school_name)).getText().toString());
        assertEquals("路考仪 30 分钟", ((TextView) center.findViewById(R.id.tv_road_recharge_name10)).getText().toString());
    }

    @Test
    public void examSubjectOneShowsThePendingQuestionBankUpdateUntilClosed() {
        SpUtils.put(RuntimeEnvironment.getApplication(), "is_need_update_exam", true);
        MMKVUtils.getInstance().encode("exam_update_time", "2026-12-01");
        ExamSubjectOneFourFragment page = Hosts.show(ExamSubjectOneFourFragment.newInstance(1));
        assertTrue(Screens.reachable(page.getView().findViewById(R.id.item_exam_subject_title))); // the study-task row
        View bar = page.getView().findViewById(R.id.cl_exam_zip_update);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("12月01日题库有更新", ((TextView) page.getView().findViewById(R.id.tv_exam_zip_warn)).getText().toString());

        MMKVUtils.getInstance().encode("is_update_zip_close", true);
        AppPreferences.saveCarTypeSetting("HY"); // a freight certificate: no exam appointment or score query
        page = Hosts.show(ExamSubjectOneFourFragment.newInstance(4));
        assertEquals(View.GONE, page.getView().findViewById(R.id.cl_exam_zip_update).getVisibility());
        assertNull(Screens.find(page.getView(), page.getString(R.string.fr_exam_appointment)));
    }

    @Test
    public void examSubjectOnesUpdateDownloadsTheQuestionBankAndStoresItsVersion() throws Exception {
        SpUtils.put(RuntimeEnvironment.getApplication(), "is_need_update_exam", true);
        ExamSubjectOneFourFragment page = Hosts.show(ExamSubjectOneFourFragment.newInstance(1));
        assertTrue(Screens.tap(page.getView(), "立即更新"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.tap(dialog, "立即更新")); // off Wi-Fi it first warns of the data it costs
        assertTrue(Screens.tap(dialog, "立即更新"));
        assertNotNull(Screens.find(dialog, "科一更新2题"));
        String carType = AppPreferences.getNormalizedCarType();
        assertEquals(3, AppPreferences.getPracticeZipVersion(carType));
        try (ZipFile zip = new ZipFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "_1_stage_" + carType + ".zip"))) {
            String questions = new String(zip.getInputStream(zip.getEntry("questions.json")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(questions, questions.contains("遇到红灯应当？") && questions.contains("雾天行车应开启？"));
        }
    }

    @Test
    public void theoryStudyPageShowsTheSubjectsHoursAndTrainingLog() {
        Classrecords record = new Classrecords();
        record.setStarttime("2026-12-10 09:00");
        record.setTotaltime(45);
        record.setStatusdesc("有效");
        record.setTraincode("2");
        for (boolean withLog : new boolean[]{true, false}) {
            Studentstudytimedetailvos subject = new Studentstudytimedetailvos();
            subject.setStageid("1");
            subject.setTodaytime(2);
            subject.setNeedtime(10);
            subject.setTotaltime(12);
            subject.setStudytime(2);
            subject.setClassrecords(withLog ? Collections.singletonList(record) : Collections.emptyList());
            TheoryStudyFragment page = Hosts.show(TheoryStudyFragment.newInstance(0, subject));
            View v = page.getView();
            assertEquals("2", ((TextView) v.findViewById(R.id.tv_today_time)).getText().toString());
            assertEquals("10", ((TextView) v.findViewById(R.id.tv_need_time)).getText().toString());
            assertEquals(withLog ? View.GONE : View.VISIBLE, v.findViewById(R.id.lay_empty).getVisibility());
            // no exam entrance for a student not signed in: the practice and mock exam entries hide
            assertNull(Screens.find(v, page.getString(R.string.fr_mock_examination)));
            ListView log = v.findViewById(R.id.lv_train_log);
            assertEquals(withLog ? 1 : 0, log.getAdapter().getCount());
            if (withLog) {
                View row = log.getAdapter().getView(0, null, log);
                // A classroom record says so.
                assertEquals("45(课堂教学)", ((TextView) row.findViewById(R.id.tv_traintime)).getText().toString());
            }
        }
        Hosts.signIn(); // signed in (上海市): the city's exam entrance shows
        Studentstudytimedetailvos one = new Studentstudytimedetailvos();
        one.setStageid("1");
        TheoryStudyFragment page = Hosts.show(TheoryStudyFragment.newInstance(0, one));
        assertNotNull(Screens.find(page.getView(), page.getString(R.string.fr_mock_examination)));
    }
}
