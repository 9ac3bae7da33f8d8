/*
 * Finds buttons and rows by the text they show, taps them with Screens.tap, and checks the toggled
 * text or the activity the tap started. Each test runs with a city chosen through Hosts.chooseCity
 * and closes its hosts afterwards. Only the account test signs in first.
 */
package com.qx.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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

/**
 * The words of the tabs' and rows' layouts: a user finds each button and row by the word
 * it shows and taps it, as a finger does (Screens.tap: the view under the text takes the tap).
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentWordsTest {

    @After
    public void closeThePages() {
        // Closes the hosts opened through Hosts, so the next test starts with none of this test's
        // screens.
        Hosts.closeAll();
    }

    @Before
    public void chooseCity() {
        // A city is chosen before every test, so each screen opens with the same city.
        Hosts.chooseCity();
    }

    @Test
    public void homeTabsMapButtonOffersTheListAndBackByItsWord() {
        HomePageNewFragment home = Hosts.show(new HomePageNewFragment());
        // Tapping the map word makes the list word appear, and tapping that brings the map word
        // back; this checks both directions of the toggle.
        assertTrue(Screens.tap(home.getView(), "地图"));
        assertNotNull(Screens.find(home.getView(), "列表"));
        assertTrue(Screens.tap(home.getView(), "列表"));
        assertNotNull(Screens.find(home.getView(), "地图"));
    }

    @Test
    public void mineAndAccountRowsOpenTheirScreensByTheirWords() {
        // The student signs in before the mine tab is shown, so its rows are those of a signed-in
        // student.
        Hosts.signIn();
        MineFragment mine = Hosts.show(new MineFragment());
        assertTrue(Screens.tap(mine.getView(), "意见反馈"));
        Intent next = shadowOf(mine.requireActivity()).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), next.getComponent().getClassName());

        Activity security = Screens.open(AccountSecurityActivity.class, new Intent());
        // The activity's decor view is searched, since the row lives in an activity, not in a
        // fragment.
        assertTrue(Screens.tap(security.getWindow().getDecorView(), "注销账号"));
        next = shadowOf(security).getNextStartedActivity();
        assertEquals(UnRegisterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mineTabsSettingIconOpensTheSettingsByItsWord() {
        // Not signed in here: the settings icon still opens SettingActivity.
        MineFragment mine = Hosts.show(new MineFragment());
        assertTrue(Screens.tap(mine.getView(), "设置"));
        Intent next = shadowOf(mine.requireActivity()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }
}
