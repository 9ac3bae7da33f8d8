/*
 * Robolectric tests for the exam-study screens. The tests open the exam video lists, driving
 * skills, exam-room routes, the exam process, road signs, the laws and the exam scores, and check
 * their texts and list sizes. StudentSignIn.signIn runs first, so each screen loads its courses
 * and products from the test backend with a city already chosen. One test replaces the city with
 * one that has an empty code, to check that each list stops its refresh. Another test creates and
 * pays an order before opening the exam-room list, so that tapping a room opens it.
 */
package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.CourseMaterialListBean;
import com.qx.student.bean.CoursewaresBean;
import com.qx.student.bean.ExamRealZoneVideoVOListBean;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.bean.ProductParams;
import com.rendatro.bean.SortModelBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import app.api.StudentApi;
import app.util.AppPreferences;

/**
 * The exam study screens: exam project videos and their lists, the exam process, the exam-room
 * routes, driving skills, road signs, the laws, the exam scores. Their courses and products are
 * the backend's (a city chosen, as these screens need).
 */
@RunWith(RobolectricTestRunner.class)
public class ExamScreensTest {

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so each screen finds a signed-in student and a chosen city.
        StudentSignIn.signIn();
    }

    /**
     * Shared check that puts all of the screen's texts in the failure message, so a miss shows
     * what was on screen instead.
     */
    private static void assertShows(Activity a, String expected) {
        String texts = Screens.texts(a);
        assertTrue(expected + " not in:\n" + texts, texts.contains(expected));
    }

    @Test
    public void examVideoListTitlesByWhereItIsOpenedFromAndListsTheSubjectsProducts() {
        // Each row gives the page-from key, the subject position, the expected title and the
        // expected product title; a null product title means the list must be empty.
        Object[][] rows = {
                {ExamVideoListActivity.KEY_EXAM, 3, "科三考试项目讲解", "科三考试项目"},
                {ExamVideoListActivity.KEY_EXAM, 2, "科二考试项目讲解", "科二考试项目"},
                {ExamVideoListActivity.KEY_DRIVING, 2, "基础驾驶操作", null},
        };
        for (Object[] row : rows) {
            Intent intent = new Intent().putExtra(ExamVideoListActivity.KEY_PAGE_FROM, (String) row[0])
                    .putExtra(ExamVideoListActivity.KEY_SUBJECT_POSITION, (int) row[1]);
            ExamVideoListActivity a = Screens.open(ExamVideoListActivity.class, intent);
            assertShows(a, (String) row[2]);
            RecyclerView list = a.findViewById(R.id.exam_common_rv);
            // A named product must be shown as the one item of the list; otherwise the adapter
            // must hold no items.
            if (row[3] != null) {
                assertShows(a, (String) row[3]);
                assertEquals(1, list.getAdapter().getItemCount());
            } else {
                assertEquals(0, list.getAdapter().getItemCount());
            }
        }
    }

    @Test
    public void drivingSkillShowsTheCourseTheServerNames() {
        // The title_name extra becomes the title, while COURSE_ID "v2" selects the course whose
        // courseware is listed.
        Intent intent = new Intent().putExtra("COURSE_ID", "v2").putExtra("SUBJECT_INDEX", 2)
                .putExtra("title_name", "倒车技巧");
        DrivingSkillContentActivity a = Screens.open(DrivingSkillContentActivity.class, intent);
        assertShows(a, "倒车技巧");
        assertShows(a, "科目二 倒车入库");
    }

    @Test
    public void examRoomRouteListNamesTheRoomAndListsItsCoursewares() {
        // The EXAM_ROOM extra is expected with 考场 appended as the room's name.
        Intent intent = new Intent().putExtra("COURSE_ID", "v3").putExtra("EXAM_ROOM", "浦东");
        ExamRoomRouteListActivity a = Screens.open(ExamRoomRouteListActivity.class, intent);
        assertShows(a, "浦东考场");
        assertShows(a, "科目三 灯光使用");
    }

    @Test
    public void examProcessMakesATabOfEachCoursewareOfTheProcessCourse() {
        ExamProcessActivity a = Screens.open(ExamProcessActivity.class, new Intent());
        assertShows(a, "科目三 灯光使用");
    }

    @Test
    public void roadSignsListTheSignProductsAndTheirDetailTheCoursewares() {
        LogoRecognizeActivity list = Screens.open(LogoRecognizeActivity.class, new Intent());
        assertShows(list, "交通标志");
        Intent intent = new Intent().putExtra("COURSE_ID", "v1").putExtra("KEY_SUBJECT_INDEX", 1)
                .putExtra("KEY_TITLE_NAME", "交通标志");
        LogoRecognizeDetailActivity detail = Screens.open(LogoRecognizeDetailActivity.class, intent);
        assertShows(detail, "交通标志");
        assertShows(detail, "科目一 交通信号");
    }

    @Test
    public void roadSignPagesCountFromTheOnePicked() {
        CourseMaterialListBean course = new CourseMaterialListBean();
        // Four coursewares, with position 1 picked below: the counter is expected to read 2 of 4,
        // the picked index plus one over the list size.
        course.setCoursewares(Arrays.asList(new CoursewaresBean(), new CoursewaresBean(), new CoursewaresBean(), new CoursewaresBean()));
        Intent intent = new Intent().putExtra("KEY_COURSE_LIST", course).putExtra("KEY_ON_CLICK_POSITION", 1)
                .putExtra("KEY_VIEW_PAGE_TITLE_NAME", "警告标志");
        LogoDetailViewPageActivity a = Screens.open(LogoDetailViewPageActivity.class, intent);
        assertShows(a, "警告标志");
        assertEquals("2", Screens.text(a, R.id.tv_logo_start_num));
        assertEquals("4", Screens.text(a, R.id.tv_logo_end_num));
    }

    @Test
    public void roadSignBarLetGoAtAPagesShareTurnsToThatPage() {
        CourseMaterialListBean course = new CourseMaterialListBean();
        course.setCoursewares(Arrays.asList(new CoursewaresBean(), new CoursewaresBean(), new CoursewaresBean(),
                new CoursewaresBean(), new CoursewaresBean()));
        LogoDetailViewPageActivity a = Screens.open(LogoDetailViewPageActivity.class,
                new Intent().putExtra("KEY_COURSE_LIST", course).putExtra("KEY_VIEW_PAGE_TITLE_NAME", "警告标志"));
        SeekBar bar = a.findViewById(R.id.logo_progress);
        // On page 3 of 5 the bar reads 60, since 3 / 5 × 100 = 60.
        bar.setProgress(60); // the share the bar shows on page 3 of 5
        // Calls the listener's release handler directly, as a finished drag would, so the screen
        // turns to the page this share stands for.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("3", Screens.text(a, R.id.tv_logo_start_num));
        // The bar stays at 60, so turning to the page did not move it to another value.
        assertEquals(60, bar.getProgress());
    }

    /** A pull to refresh that finds no city code asks for the city again, and its header stops. */
    @Test
    public void refreshWithoutACityCodeStops() {
        SortModelBean city = new SortModelBean();
        city.setLabel("上海市");
        // The label is set but the code is empty, which these screens treat as no city.
        city.setCode("");
        AppPreferences.saveCityChoice(null, city);
        Object[][] screens = {
                {ExamVideoListActivity.class, R.id.exam_smart_refresh_layout},
                {LogoRecognizeActivity.class, R.id.logo_refresh_layout},
                {LogoRecognizeDetailActivity.class, R.id.logo_detail_refresh_layout},
                {ExamRoomRouteListActivity.class, R.id.exam_smart_refresh_layout}, // refreshes as it opens
        };
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity a = Screens.open((Class<Activity>) screen[0], new Intent());
            SmartRefreshLayout refresh = a.findViewById((int) screen[1]);
            refresh.autoRefresh();
            // Lets the queued refresh callbacks run before the header state is read.
            Screens.settle();
            // The class name is the message, so a failure names the screen whose header kept
            // spinning.
            assertEquals(a.getClass().getSimpleName(), RefreshState.None, refresh.getState());
        }
    }

    @Test
    public void examRoomRouteVideoPlaysTheCoursewaresOfTheCourse() {
        ExamVideoProductBean product = new ExamVideoProductBean();
        product.setCourseId("v3");
        product.setTitle("浦东考场路线");
        ExamRealZoneVideoVOListBean room = new ExamRealZoneVideoVOListBean();
        room.setTitle("浦东");
        room.setProductVOS(Arrays.asList(product));
        // POSITION 0 picks the room's first product, whose course "v3" supplies the coursewares
        // expected below.
        Intent intent = new Intent().putExtra("POSITION", 0).putExtra("EXAM_ROOM_LIST", room);
        ExamRoomRouteVideoDetailActivity a = Screens.open(ExamRoomRouteVideoDetailActivity.class, intent);
        assertShows(a, "科目三 灯光使用");
        assertTrue(Screens.reachable(a.findViewById(R.id.exam_room_video_rv)));
    }

    @Test
    public void examRoomOpenedFromTheRoomsListListsItsRoutes() throws Exception {
        ProductParams product = new ProductParams();
        product.productId = "x1v";
        // Creates an order for product "x1v" through StudentApi and takes its orderId from the
        // data of the response.
        String orderId = JSON.parseObject(StudentSignIn.<BaseRespense>call(cb -> StudentApi.createWeixinQuickOrder("310000", "30.0", "x1v",
                AppPreferences.getUserInfo().getUserId(), Collections.singletonList(product), "", cb)).getData()).getString("orderId");
        Screens.backend().markPaid(orderId); // the room's route video paid for, so a tap opens the room
        ChooseSubjectExamRoomActivity rooms = Screens.open(ChooseSubjectExamRoomActivity.class, new Intent());
        assertTrue(Screens.reachable(rooms.findViewById(R.id.rv_choose_subject_room)));
        // Taps the room's all-routes entry by its text, which needs the paid order above to open
        // the room.
        assertTrue(Screens.tap(rooms.getWindow().getDecorView(), "浦东考场 全部路线"));
        Intent next = shadowOf(rooms).getNextStartedActivity();
        assertEquals(ExamRoomRouteVideoDetailActivity.class.getName(), next.getComponent().getClassName());
        ExamRoomRouteVideoDetailActivity room = Screens.open(ExamRoomRouteVideoDetailActivity.class, next);
        assertShows(room, "浦东考场 线路一\n00:00\n浦东考场 线路二\n"); // the first of its three routes, and the next beside it
        // The route list of the opened room must hold exactly three routes.
        assertEquals(3, ((RecyclerView) room.findViewById(R.id.exam_room_video_rv)).getAdapter().getItemCount());
    }

    @Test
    public void lawScreenTitlesTheProvisionAskedForAndTheListOpensTheFirst() {
        // The extra "item" set to 2 must show the title of the second provision.
        LawActivity law = Screens.open(LawActivity.class, new Intent().putExtra("item", 2));
        assertShows(law, law.getString(R.string.legal_provisions_no2));
        LawListActivity list = Screens.open(LawListActivity.class, new Intent());
        // The first item must open WebActivity, titled with the first provision's string.
        list.findViewById(R.id.law_item_1).performClick();
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(list.getString(R.string.legal_provisions_no1), web.getStringExtra("title"));
    }

    @Test
    public void examScoreShowsTheEmptyPageWithoutExamResultsAndTheDetailTitlesTheSubject() {
        ExamScoreActivity score = Screens.open(ExamScoreActivity.class, new Intent());
        // Without exam results the empty page is visible, and the score panel below is gone.
        assertEquals(View.VISIBLE, score.findViewById(R.id.rl_score_detail_empty).getVisibility());
        assertEquals(View.GONE, score.findViewById(R.id.rl_exam_score).getVisibility());
        ExamScoreDetailActivity detail = Screens.open(ExamScoreDetailActivity.class,
                new Intent().putExtra("subject_name", "科目一").putExtra("score_id", "e1"));
        // The subject_name extra is expected with 成绩 appended as the detail title.
        assertShows(detail, "科目一成绩");
        assertFalse(detail.findViewById(R.id.tv_exam_score_detail_score_title).isShown()); // no result of the student's: no detail under the title
    }
}
