package com.qx.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qx.student.Screens;
import com.qx.student.activity.student.AccountSecurityActivity;
import com.qx.student.activity.student.FeedBackActivity;
import com.qx.student.activity.student.SettingActivity;
import com.qx.student.activity.passport.UnRegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The words of the tabs' and rows' layouts (issue 19): a user finds each button and row by the word
 * it shows and taps it, as a finger does (the text, or its nearest clickable parent).
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentWordsTest {

    @After
    public void closeThePages() {
        Hosts.closeAll();
    }

    @Before
    public void chooseCity() {
        Hosts.chooseCity();
    }

    /** Taps the shown text as a finger does. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Screens.settle();
    }

    /** Touches the centre of the shown text as a finger does: the clickable view under it takes the tap. */
    private static void touch(View root, String text) {
        View view = find(root, text);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screens.settle();
    }

    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void homeTabsMapButtonOffersTheListAndBackByItsWord() {
        HomePageNewFragment home = Hosts.show(new HomePageNewFragment());
        tap(home.getView(), "地图");
        assertNotNull(find(home.getView(), "列表"));
        tap(home.getView(), "列表");
        assertNotNull(find(home.getView(), "地图"));
    }

    @Test
    public void mineAndAccountRowsOpenTheirScreensByTheirWords() {
        Hosts.signIn();
        MineFragment mine = Hosts.show(new MineFragment());
        tap(mine.getView(), "意见反馈");
        Intent next = shadowOf(mine.requireActivity()).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), next.getComponent().getClassName());

        Activity security = Screens.open(AccountSecurityActivity.class, new Intent());
        tap(security.getWindow().getDecorView(), "注销账号");
        next = shadowOf(security).getNextStartedActivity();
        assertEquals(UnRegisterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mineTabsSettingIconOpensTheSettingsByItsWord() throws InterruptedException {
        MineFragment mine = Hosts.show(new MineFragment());
        Thread.sleep(1100); // the tab drops a tap within a second (wall clock) of the last one, an earlier test's too
        touch(mine.getView(), "设置");
        Intent next = shadowOf(mine.requireActivity()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }
}
