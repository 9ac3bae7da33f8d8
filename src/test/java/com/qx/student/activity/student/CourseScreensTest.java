package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.qx.student.R;
import com.qx.student.Screens;
import com.rendatro.bean.SortModelBean;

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

    @Test
    public void robotCourseListsTheCoursewaresOfItsCourse() {
        RobotDetailActivity a = Screens.open(RobotDetailActivity.class, new Intent().putExtra("COURSE_ID", "v2"));
        String shown = Screens.texts(a);
        assertTrue(shown, shown.contains("科目二 倒车入库"));
    }

    @Test
    public void lawPageShowsItsTitleAndLoadsTheCoursesMaterial() {
        RelatedLawDetailActivity a = Screens.open(RelatedLawDetailActivity.class, new Intent()
                .putExtra("COURSE_ID", "v1").putExtra("KEY_TITLE_NAME", "相关法规").putExtra("KEY_SUBJECT_IS_RULER", true));
        assertEquals("相关法规", OrderScreensTest.title(a, R.id.exam_related_law_title_bar));
        assertTrue(shadowOf((WebView) a.findViewById(R.id.exam_related_law_web_view)).getLastLoadedUrl().endsWith("h5/course/v1"));
    }

    @Test
    public void lawAndSafetyListsAskForACityFirst() {
        SortModelBean noCode = new SortModelBean();
        noCode.setLabel("上海市");
        AppPreferences.saveCityChoice(RuntimeEnvironment.getApplication(), noCode);
        Screens.open(SafeKnowledgeActivity.class, new Intent());
        assertEquals("请重新选择城市", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        Screens.open(RelatedLawActivity.class, new Intent());
        assertEquals("请重新选择城市", ShadowToast.getTextOfLatestToast());
    }
}
