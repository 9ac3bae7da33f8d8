package com.qx.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qx.student.R;
import com.qx.student.utils.ToastUtils;
import com.rendatro.bean.SortModelBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.AppPreferences;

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

    @Test
    public void videoTabShowsTheFourSubjectsAndTheServersCourseGroups() {
        VideoFragment tab = Hosts.show(new VideoFragment());
        assertTrue(Hosts.texts(tab).startsWith("科一\n科二\n科三\n科四\n"));

        // Subjects one and four list the recommended course groups the server answers for the city.
        VideoGroupFragment group = Hosts.show(VideoGroupFragment.newInstance(1));
        RecyclerView list = group.getView().findViewById(R.id.exam_common_rv);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("C1 普通班\nC2 VIP 班\n科目一 精选题库\n模拟器 1 小时\n", Hosts.texts(group));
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
        for (String[] row : rows) {
            AppPreferences.saveCarTypeSetting(row[0]);
            AppPreferences.saveCarTypeName(row[1]);
            NewExamFragment exam = Hosts.show(new NewExamFragment());
            assertEquals(row[1] + "\n" + row[2] + "上海市\n", Hosts.texts(exam));
        }
    }
}
