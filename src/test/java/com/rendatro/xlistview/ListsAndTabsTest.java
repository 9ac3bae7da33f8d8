/*
 * Robolectric tests that put an XListView with three rows into a real activity and then drive its
 * scroll and touch callbacks by hand, counting how often the refresh and load-more listeners fire.
 * A second part wires a SlidingTabLayout to a ViewPager of three plain pages and checks that the
 * selected tab and the current page follow each other both ways. listWithRows builds every list
 * the list tests use, and each test passes its own counters, so no count leaks between tests.
 */
package com.rendatro.xlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rendatro.flyco_tabLayout.SlidingTabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The refreshing list and the pager tabs: which listener runs when. */
@RunWith(RobolectricTestRunner.class)
public class ListsAndTabsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The method references make each listener call bump its counter. NotRefreshAtBegin runs
     * before setContentView and the looper idle, which is where the first test counts the
     * automatic refresh.
     */
    private XListView listWithRows(AtomicInteger refreshes, AtomicInteger loads, boolean refreshAtBegin) {
        XListView list = new XListView(activity);
        list.setPullRefreshEnable(refreshes::incrementAndGet);
        list.setPullLoadEnable(loads::incrementAndGet);
        if (!refreshAtBegin) {
            list.NotRefreshAtBegin();
        }
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c")));
        activity.setContentView(list);
        // Idling the main looper runs the pending layout and any posted work, so the counters are
        // settled when the list is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void listRefreshesByItselfOnlyWhenAskedTo() {
        AtomicInteger refreshes = new AtomicInteger();
        listWithRows(refreshes, new AtomicInteger(), true);
        // With refreshAtBegin true, layout alone fires the refresh listener once, with no touch at
        // all.
        assertEquals(1, refreshes.get());

        AtomicInteger none = new AtomicInteger();
        XListView list = listWithRows(none, new AtomicInteger(), false);
        assertEquals(0, none.get());
        // Rows start after the header.
        assertEquals(1, list.getHeaderViewsCount());
        // Position 0 is the one header, so the first adapter row "a" sits at position 1.
        assertEquals("a", list.getItemAtPosition(1));
    }

    @Test
    public void loadMoreRunsOncePerPageAndNotWhenTurnedOff() {
        AtomicInteger loads = new AtomicInteger();
        XListView list = listWithRows(new AtomicInteger(), loads, false);
        // getCount includes header and footer views along with the three rows. Passing it as both
        // the visible and the total count puts the last item in view.
        int total = list.getCount();

        // Laid out with every row in sight, it waits for the user.
        list.onScroll(list, 0, total, total);
        assertEquals(0, loads.get());
        // Load-more fires only after a touch scroll state has been reported, and the two
        // end-of-list scrolls after it load just once.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        list.onScroll(list, 0, total, total);
        list.onScroll(list, 0, total, total);
        assertEquals(1, loads.get());

        list.stopLoadMore();
        // stopLoadMore re-arms loading. The scroll state is still touch-scroll, so the next
        // end-of-list scroll loads again without a new state change.
        list.onScroll(list, 0, total, total);
        assertEquals(2, loads.get());

        list.stopLoadMore();
        // With pull-load turned off through isablePullLoad(false), an end-of-list scroll leaves
        // the count at 2.
        list.isablePullLoad(false);
        list.onScroll(list, 0, total, total);
        assertEquals(2, loads.get());
    }

    @Test
    public void pullingTheListOpenFromARowRefreshesWithoutPickingTheRow() {
        AtomicInteger refreshes = new AtomicInteger();
        XListView list = listWithRows(refreshes, new AtomicInteger(), false);
        List<Object> picked = new ArrayList<>();
        list.setOnItemClickListener((p, v, position, id) -> picked.add(p.getItemAtPosition(position)));
        list.setOnItemLongClickListener((p, v, position, id) -> picked.add("long " + p.getItemAtPosition(position)));

        // Child 0 is the header, so child 1 is the first data row, and the drag starts from its
        // centre.
        View row = list.getChildAt(1);
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 40px each drag the list 400px downward. Between moves the looper is idled
        // for 100ms, a second in total, long enough for a pending long press to fire had the drag
        // not cancelled it.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 50 * i, MotionEvent.ACTION_MOVE, x, y + 40 * i, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, x, y + 400, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, refreshes.get());
        // The pull refreshed once, and neither the click nor the long-click listener saw the row.
        assertEquals(List.of(), picked);
    }

    @Test
    public void tabsFollowThePagerAndMoveIt() {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself, so identity is the match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View v = new View(activity);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        SlidingTabLayout tabs = new SlidingTabLayout(activity);
        // One title per page. The tabs' child 0 is the row that holds one tab per title.
        tabs.setViewPager(pager, new String[]{"科一", "科二", "科三"});
        LinearLayout row = (LinearLayout) tabs.getChildAt(0);
        assertEquals(3, row.getChildCount());
        assertEquals("科二", ((TextView) row.getChildAt(1)).getText().toString());
        // Page 0 is current, so the first tab starts selected.
        assertTrue(row.getChildAt(0).isSelected());

        row.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(row.getChildAt(2).isSelected());

        // Moving the pager selects the matching tab and clears the tab that was selected before.
        pager.setCurrentItem(1);
        assertTrue(row.getChildAt(1).isSelected());
        assertTrue(!row.getChildAt(2).isSelected());
    }
}
