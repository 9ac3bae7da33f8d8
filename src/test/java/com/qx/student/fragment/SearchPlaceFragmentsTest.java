/*
 * Tests the search, school-detail, home, plan, confirm and place screens against request paths
 * that fail, checking that each shows its error or empty state. Each test hosts a fragment with
 * the arguments it reads, then checks the latest toast, the empty view and the progress-dialog
 * field. ShadowToast is reset before each page, so the latest toast belongs to the page just
 * shown. The closeThePages method runs after every test, so no page carries over into the next
 * one.
 */
package com.qx.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qx.student.R;
import com.qx.student.Screens;
import com.rendatro.xlistview.XListView;
import com.rendatro.bean.SchoolDetailsBean;
import com.rendatro.bean.StudentBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.AppPreferences;

/**
 * The search, school list and place screens: the school and coach search results, the course sets
 * and evaluations of a school, the home page's near schools and coaches, a coach's day plan, the
 * train-record confirm pages and the simulation and standing-post places. Their
 * lists come through ApiRequests.postApi, whose calls fail here, so each shows its error path.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPlaceFragmentsTest {

    @After
    public void closeThePages() {
        Hosts.closeAll();
    }

    /**
     * Search pages read keyWord and cityCode; the city code is fixed to 310100 for every search.
     */
    private static Bundle search(String keyWord) {
        Bundle args = new Bundle();
        args.putString("keyWord", keyWord);
        args.putString("cityCode", "310100");
        return args;
    }

    @Test
    public void searchesSayTheNetworkFailedAndCloseTheirProgress() {
        BaseFragment[] pages = {new SearchSchoolFragment(), new SearchCoachFragment()};
        for (BaseFragment page : pages) {
            // Reset per page, so the latest toast checked is this page's and not the previous
            // one's.
            ShadowToast.reset();
            page.setArguments(search("浦东"));
            Hosts.show(page);
            assertEquals(page.getClass().getSimpleName(), "网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
            // The field is expected to be null once the failed request returns, meaning the
            // progress dialog has been dropped.
            assertNull(page.reqDialog);
        }
    }

    @Test
    public void loadingMoreBeforeAnyPageCameSaysThereIsNoMoreAndStops() {
        // pages and lists are parallel arrays: lists[i] is the id of the XListView inside
        // pages[i].
        BaseFragment[] pages = {new SearchSchoolFragment(), new SearchCoachFragment(), new SchoolEvaluationFragment()};
        int[] lists = {R.id.fragment_list, R.id.fragment_list, R.id.school_evaluation_list};
        for (int i = 0; i < pages.length; i++) {
            Bundle args = search("浦东");
            // schoolId is read by the evaluation page; the search pages receive it too but need
            // only keyWord and cityCode.
            args.putString("schoolId", "1");
            pages[i].setArguments(args);
            Hosts.show(pages[i]);
            // Reset after the page is shown, so the first load's network-error toast is not
            // mistaken for the load-more answer.
            ShadowToast.reset();
            XListView list = pages[i].getView().findViewById(lists[i]);
            ListAdapter rows = list.getAdapter();
            // With no data rows, the first position after the headers is the 查看更多 footer.
            View more = rows.getView(((HeaderViewListAdapter) rows).getHeadersCount(), null, list);
            assertEquals("查看更多", ((TextView) more).getText().toString());
            more.performClick();
            // Lets the click's work finish before the toast and visibility are read.
            Screens.settle();
            String name = pages[i].getClass().getSimpleName();
            // No page has come yet (the first failed): the next one is past the last, so none is asked for.
            assertEquals(name, "没有更多数据了", ShadowToast.getTextOfLatestToast());
            assertEquals(name, View.GONE, more.getVisibility());
        }
    }

    @Test
    public void courseSetsSayThereAreNoneWhenTheListFails() {
        Bundle args = new Bundle();
        args.putString("schoolId", "1");
        CourseSetFragment page = new CourseSetFragment();
        page.setArguments(args);
        Hosts.show(page);
        View v = page.getView();
        // A failed list is treated as an empty one: the no-item view shows with 暂无套餐, and the
        // error toast is shown as well.
        assertEquals(View.VISIBLE, v.findViewById(R.id.list_no_item).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.fragment_list).getVisibility());
        assertEquals("暂无套餐", ((TextView) v.findViewById(R.id.list_no_item_text)).getText().toString());
        assertEquals("网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeSchoolsAndCoachesShowTheEmptyViewWhenTheNearListFails() {
        Hosts.chooseCity();
        BaseFragment[] pages = {new HomeSchoolFragment(), new HomeCoachFragment()};
        for (BaseFragment page : pages) {
            ShadowToast.reset();
            View v = Hosts.show(page).getView();
            String name = page.getClass().getSimpleName();
            assertEquals(name, View.VISIBLE, v.findViewById(R.id.list_no_item).getVisibility());
            assertEquals(name, View.GONE, v.findViewById(R.id.school_xlv).getVisibility());
            // The tips line is hidden along with the list when the near list fails.
            assertEquals(name, View.GONE, v.findViewById(R.id.tv_tips).getVisibility());
            assertEquals(name, "网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void schoolEvaluationsFailThenShowTheSchoolsRatings() {
        Bundle args = new Bundle();
        args.putString("schoolId", "1");
        SchoolEvaluationFragment page = new SchoolEvaluationFragment();
        page.setArguments(args);
        Hosts.show(page);
        assertEquals("网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The ratings 5, 4, 3, 1 and 0 are expected to appear as this run of five labels, in this
        // order.
        SchoolDetailsBean school = new SchoolDetailsBean();
        school.setGeneralStar(5);
        school.setStar1(4);
        school.setStar2(3);
        school.setStar3(1);
        school.setStar4(0);
        page.setViewData(school);
        assertTrue(Hosts.texts(page).contains("非常满意\n满意\n一般\n非常不满意\n暂无\n"));
    }

    @Test
    public void coachPlanLoadsOnlyTheFirstDayAtOnce() {
        // Position 0 is the first day, whose request fails and toasts; position 1 asks for nothing
        // yet, so no toast appears.
        for (int position : new int[]{0, 1}) {
            ShadowToast.reset();
            Bundle args = new Bundle();
            args.putInt("position", position);
            args.putLong("cid", 7);
            args.putString("date", "2026-12-17");
            args.putInt("classType", 1);
            CoachPlanFragment page = new CoachPlanFragment();
            page.setArguments(args);
            Hosts.show(page);
            // The first day's schedule is asked for (and fails here); a later day waits for its turn.
            assertEquals(position == 0 ? "网络错误，请稍后重试" : null, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void trainConfirmPagesNameWhatTheyHaveNoneOf() {
        // A saved student gives the confirm pages a user to load for, so they reach their failed
        // request and empty state.
        StudentBean student = new StudentBean();
        student.setUserAccout("13900000000");
        student.setFullName("张三");
        AppPreferences.saveStudentInfo(RuntimeEnvironment.getApplication(), student);
        // Indexed by position: 0 is the pending tab, 1 the confirmed tab.
        String[] none = {"暂无待确认项目", "暂无已确认项目"};
        for (int position = 0; position < 2; position++) {
            Bundle args = new Bundle();
            args.putInt("position", position);
            ConfirmFragment page = new ConfirmFragment();
            page.setArguments(args);
            Hosts.show(page);
            assertEquals(none[position], ((TextView) page.getView().findViewById(R.id.coachlist_no_item_text)).getText().toString());
            assertNull(page.reqDialog);
        }
    }

    @Test
    public void placeListsStayEmptyWhenTheirListFails() {
        Hosts.chooseCity();
        // Each place list is built through newInstance with its own integer argument.
        BaseFragment[] pages = {SimulationPlaceFragment.newInstance(3), ZhanGangPlaceFragment.newInstance(4)};
        for (BaseFragment page : pages) {
            ShadowToast.reset();
            Hosts.show(page);
            RecyclerView list = page.getView().findViewById(R.id.common_refresh_rv);
            assertEquals(page.getClass().getSimpleName(), "网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
            // Only the adapter's empty view is shown.
            assertEquals(1, list.getAdapter().getItemCount());
        }
    }
}
