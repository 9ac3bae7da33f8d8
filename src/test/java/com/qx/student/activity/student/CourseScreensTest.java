/*
 * Robolectric tests for the study-material screens: a course's courseware list, a law page in a
 * web view, a to-do list built from its extras, and the law and safety lists that depend on a
 * chosen city. OrderScreensTest.signIn runs before each test and OrderScreensTest.signOut after
 * it, so the stored login does not carry over into other test classes. Two tests store a city
 * choice that has a label but no code, to drive the lists down their missing-city path.
 */
package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.qx.student.R;
import com.qx.student.Screens;
import com.rendatro.bean.SortModelBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.AppPreferences;

/**
 * The study material screens: a course's coursewares (the robot course), a law's page, the law
 * and safety lists that need the chosen city.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseScreensTest {

    @Before
    public void setUp() {
        OrderScreensTest.signIn();
    }

    @After
    public void tearDown() {
        OrderScreensTest.signOut();
    }

    @Test
    public void robotCourseListsTheCoursewaresOfItsCourse() {
        // The COURSE_ID extra "v2" picks the course whose courseware titles are expected in the
        // list.
        RobotDetailActivity a = Screens.open(RobotDetailActivity.class, new Intent().putExtra("COURSE_ID", "v2"));
        String shown = Screens.texts(a);
        assertTrue(shown, shown.contains("科目二 倒车入库"));
    }

    @Test
    public void lawPageShowsItsTitleAndLoadsTheCoursesMaterial() {
        RelatedLawDetailActivity a = Screens.open(RelatedLawDetailActivity.class, new Intent()
                .putExtra("COURSE_ID", "v1").putExtra("KEY_TITLE_NAME", "相关法规").putExtra("KEY_SUBJECT_IS_RULER", true));
        // Checks the title bar text through the shared OrderScreensTest.title helper.
        assertEquals("相关法规", OrderScreensTest.title(a, R.id.exam_related_law_title_bar));
        // The web view is expected to load a URL ending in h5/course/ followed by the COURSE_ID
        // extra, here "v1".
        assertTrue(shadowOf((WebView) a.findViewById(R.id.exam_related_law_web_view)).getLastLoadedUrl().endsWith("h5/course/v1"));
    }

    @Test
    public void toDoListShowsTheStepsItIsGivenOrItsEmptyView() {
        java.util.ArrayList<com.qx.student.bean.ProcessTreeBean.TreeAppDTO> steps = new java.util.ArrayList<>();
        com.qx.student.bean.ProcessTreeBean.TreeAppDTO step = new com.qx.student.bean.ProcessTreeBean.TreeAppDTO();
        step.setItemText("完成科目一学习");
        step.setItemButton("去学习");
        steps.add(step);
        // The steps travel as a serializable list under TREE_APP_DAO; each step's text and button
        // label are expected one after the other.
        ProcessTreeToDoListActivity a = Screens.open(ProcessTreeToDoListActivity.class, new Intent().putExtra("TREE_APP_DAO", steps));
        assertTrue(Screens.texts(a).contains("完成科目一学习\n去学习"));
        assertEquals(android.view.View.GONE, a.findViewById(R.id.ll_process_tree_to_do_empty).getVisibility());

        // Without the TREE_APP_DAO extra the list has nothing to show, so the empty view must
        // become visible.
        a = Screens.open(ProcessTreeToDoListActivity.class, new Intent());
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.ll_process_tree_to_do_empty).getVisibility());
    }

    @Test
    public void lawAndSafetyListsAskForACityFirst() {
        SortModelBean noCode = new SortModelBean();
        // Only a label is set, so the saved choice has no city code.
        noCode.setLabel("上海市");
        AppPreferences.saveCityChoice(RuntimeEnvironment.getApplication(), noCode);
        Screens.open(SafeKnowledgeActivity.class, new Intent());
        assertEquals("请重新选择城市", ShadowToast.getTextOfLatestToast());

        // Reset so that the first screen's toast cannot satisfy the assertion for the second.
        ShadowToast.reset();
        Screens.open(RelatedLawActivity.class, new Intent());
        assertEquals("请重新选择城市", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lawAndSafetyListsStopTheirPullWithoutACity() {
        SortModelBean noCode = new SortModelBean();
        noCode.setLabel("上海市");
        AppPreferences.saveCityChoice(RuntimeEnvironment.getApplication(), noCode);
        SmartRefreshLayout safety = Screens.open(SafeKnowledgeActivity.class, new Intent()).findViewById(R.id.refresh_safe_knowledge);
        // Starts a pull in code; because the city has no code, the refresh must end at once.
        safety.autoRefresh();
        // RefreshState.None means the header was finished rather than left spinning.
        assertEquals(RefreshState.None, safety.getState());
        SmartRefreshLayout law = Screens.open(RelatedLawActivity.class, new Intent()).findViewById(R.id.related_law_smart_refresh_layout);
        law.autoRefresh();
        assertEquals(RefreshState.None, law.getState());
    }
}
