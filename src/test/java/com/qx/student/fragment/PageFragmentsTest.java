/*
 * Robolectric tests that put single pager pages into one plain FragmentActivity and check what
 * each loads or shows. Each test adds its fragments to the activity's content view and reads the
 * result straight away, with no waiting for calls to come back. Web pages are checked through the
 * shadow WebView's last loaded URL, so no page is actually fetched. Unlike the Hosts tests,
 * nothing here signs in, settles pending calls or sets the screen sizes in AppDimens.
 */
package com.qx.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.activity.student.VideoImageContentFragment;
import com.qx.student.bean.CourseMaterialListBean;
import com.qx.student.bean.CoursewaresBean;
import com.qx.student.bean.MaterialsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * The pager pages of part screens: a courseware page of the exam process, a course material page,
 * the shop and custom web tabs, the search history and the explanation picture of an exam video.
 */
@RunWith(RobolectricTestRunner.class)
public class PageFragmentsTest {
    /**
     * Built and set up when the test instance is created; JUnit makes a new instance for each test
     * method, so each test gets its own host, while pages shown within one test stay attached side
     * by side.
     */
    private final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    private <T extends Fragment> T show(T fragment) {
        // commitNow runs the add at once, so getView is already non-null when this returns; a
        // plain commit would leave the view uncreated at the caller's next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void examProcessPageLoadsNewContentAndLeavesBlankContentUnloaded() {
        View page = show(ExamProcessFragment.newInstance("http://localhost/process/1.html", true)).getView();
        WebView web = page.findViewById(R.id.exam_process_webview);
        assertEquals("http://localhost/process/1.html", shadowOf(web).getLastLoadedUrl());

        // Shown in the same host as the first page, so the lookup goes through this page's own
        // view to reach its webview; with an empty address nothing is loaded and the last URL
        // stays null.
        page = show(ExamProcessFragment.newInstance("", true)).getView();
        assertNull(shadowOf((WebView) page.findViewById(R.id.exam_process_webview)).getLastLoadedUrl());
    }

    @Test
    public void courseMaterialPageShowsTheSecondCoursewaresFirstMaterialOnlyWhenAsked() {
        MaterialsBean material = new MaterialsBean();
        material.setMaterialContentNew("http://localhost/material/2.html");
        CoursewaresBean second = new CoursewaresBean();
        second.setMaterials(Collections.singletonList(material));
        CourseMaterialListBean bean = new CourseMaterialListBean();
        // The first courseware is empty and only the second holds a material, so the page must
        // reach past an empty first entry to find the address it loads.
        bean.setCoursewares(Arrays.asList(new CoursewaresBean(), second));

        VideoImageContentFragment f = show(VideoImageContentFragment.newInstance());
        WebView web = f.getView().findViewById(R.id.video_image_content_webview);
        // Given the same data with false, the page loads nothing; the next call with true loads
        // the material.
        f.setData(bean, false);
        assertNull(shadowOf(web).getLastLoadedUrl());
        f.setData(bean, true);
        assertEquals("http://localhost/material/2.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void shopPageLoadsTheShopListWhenItsViewIsCreated() {
        YFShopFragment f = show(new YFShopFragment());
        assertEquals(app.config.AppConfig.shopListUrl, f.getShareUrl());
    }

    @Test
    public void customTabShowsItsNameAndOpensItsAddressWithTheBottomPaddingShown() {
        CustomFragment f = show(CustomFragment.newInstance("学车商城", "http://localhost/h5/custom"));
        com.rendatro.ui.component.TitleBar title = f.getView().findViewById(R.id.title);
        assertEquals("学车商城", title.getTitleCenter().getText().toString());
        assertEquals("http://localhost/h5/custom", ((com.qx.student.utils.X5WebView) f.getView().findViewById(R.id.custom_webview)).getUrl());
        // A freshly loaded page has no history to go back through.
        assertEquals(false, f.caGoBack());
        f.hideBottomPadding();
        assertEquals(View.GONE, f.getView().findViewById(R.id.v_bottom).getVisibility());
        f.showBottomPadding();
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.v_bottom).getVisibility());
    }

    @Test
    public void searchHistoryListsStoredSearchesOrShowsTheEmptyState() {
        // Points the library's static application context at the test application before the
        // search records are saved and read.
        com.rendatro.BootApp.sAppContext = host.getApplicationContext();
        // With null stored, the first page shows its empty state and hides the list.
        app.util.AppPreferences.saveSearchRecords(host, null);
        View page = show(new SearchRecordListFragment()).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.list_no_item).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.fragment_list).getVisibility());

        app.util.AppPreferences.saveSearchRecords(host, new java.util.ArrayList<>(Arrays.asList("驾校A", "教练B")));
        // A new page is shown after the records change, because it reads them only as it is
        // created.
        page = show(new SearchRecordListFragment()).getView();
        android.widget.ListView list = page.findViewById(R.id.fragment_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The newest search first; the header and footers sit around the records.
        android.widget.ListAdapter records = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(Arrays.asList("教练B", "驾校A"), Arrays.asList(records.getItem(0), records.getItem(1)));
        assertEquals(2, records.getCount());
    }

    @Test
    public void explainPageHidesTheLockOnlyWhenPaid() {
        // Both cases run in one host, each with a new page, its own arguments and its own click
        // counter.
        for (boolean paid : new boolean[]{true, false}) {
            Bundle args = new Bundle();
            args.putString(ViewPageFragment.EXPLAIN_IMAGE_URL, "");
            args.putBoolean(ViewPageFragment.EXAM_VIDEO_PAY, paid);
            ViewPageFragment f = new ViewPageFragment();
            f.setArguments(args);
            // A one-element array, because the lambda may capture only effectively final locals
            // but the count has to change.
            int[] clicks = {0};
            f.setOnImageViewClickListener(() -> clicks[0]++);
            View page = show(f).getView();
            assertEquals(paid ? View.GONE : View.VISIBLE, page.findViewById(R.id.iv_video_is_lock).getVisibility());
            assertTrue(Screens.reachable(page.findViewById(R.id.iv_exam_explain)));
            page.findViewById(R.id.iv_exam_explain).performClick();
            assertEquals(1, clicks[0]);
        }
    }
}
