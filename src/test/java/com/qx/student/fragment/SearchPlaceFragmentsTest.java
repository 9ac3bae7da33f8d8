package com.qx.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qx.student.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The search, school list and place screens: the school and coach search results, the course sets
 * of a school, the home page's near schools and the simulation and standing-post places. Their
 * lists come through ApiRequests.postApi, whose calls fail here, so each shows its error path.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPlaceFragmentsTest {

    @After
    public void closeThePages() {
        Hosts.closeAll();
    }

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
            ShadowToast.reset();
            page.setArguments(search("浦东"));
            Hosts.show(page);
            assertEquals(page.getClass().getSimpleName(), "网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
            assertNull(page.reqDialog);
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
        assertEquals(View.VISIBLE, v.findViewById(R.id.list_no_item).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.fragment_list).getVisibility());
        assertEquals("暂无套餐", ((TextView) v.findViewById(R.id.list_no_item_text)).getText().toString());
        assertEquals("网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeSchoolsShowTheEmptyViewWhenTheNearListFails() {
        Hosts.chooseCity();
        HomeSchoolFragment page = Hosts.show(new HomeSchoolFragment());
        View v = page.getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.list_no_item).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.school_xlv).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.tv_tips).getVisibility());
        assertEquals("网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void placeListsStayEmptyWhenTheirListFails() {
        Hosts.chooseCity();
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
