package com.qx.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.activity.student.RoadExamRecordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The road-training screens of the road detail screen: the student's road exam statistics with
 * their chart, and the robot coach's single-item training and mock exam pages.
 */
@RunWith(RobolectricTestRunner.class)
public class RoadFragmentsTest {

    /** Lets the calls its screens made come back and closes their hosts, before the next test. */
    @After
    public void closeThePages() {
        Hosts.closeAll();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void roadDetailShowsTheStudentsRoadExamStatistics() {
        Hosts.signIn();
        RoadDetailFragment f = Hosts.show(new RoadDetailFragment());
        View page = f.getView();
        // A student without road exams: none taken, none passed, no time.
        assertEquals("0", text(page, R.id.tv_road_detail_time));
        assertEquals("0", text(page, R.id.tv_road_detail_train_times));
        assertEquals("0", text(page, R.id.tv_road_detail_pass_times));
        assertEquals("0.0", text(page, R.id.tv_road_detail_pass_rates));
        page.findViewById(R.id.tv_road_detail_record_select).performClick();
        assertEquals(RoadExamRecordActivity.class.getName(),
                shadowOf(f.requireActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void robotCoachShowsSingleTrainingFirstThenTheMockExam() {
        Hosts.signIn();
        RobotCoachFragment f = Hosts.show(new RobotCoachFragment());
        assertTrue(Hosts.texts(f), Hosts.texts(f).startsWith("单项训练\n模拟考试\n倒车入库\n"));
        RoadCoachSingleTrainFragment single = (RoadCoachSingleTrainFragment) f.getChildFragmentManager().getFragments().get(0);
        // No single-item data from the server: its chooser stays hidden.
        assertEquals(View.GONE, single.getView().findViewById(R.id.tv_choose_single_data).getVisibility());
        assertTrue(f.getChildFragmentManager().getFragments().get(1) instanceof RoadMockExamFragment);
    }
}
