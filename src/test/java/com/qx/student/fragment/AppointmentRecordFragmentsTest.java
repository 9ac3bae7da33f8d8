package com.qx.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.qx.student.MyApplication;
import com.qx.student.Screens;
import com.qx.student.activity.passport.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppPreferences;

/**
 * The simulator appointment records: five status tabs, each a list that needs the student.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentRecordFragmentsTest {

    @Test
    public void recordsShowTheStatusTabsAndSendASignedOutStudentToLogin() {
        // the agreement accepted, as the start screen does, and the set-up that follows it
        AppPreferences.saveReadFlag(null, true);
        ((MyApplication) RuntimeEnvironment.getApplication()).initAnalyticsSdks();
        FragmentActivity host = Screens.open(FragmentActivity.class, new Intent());
        AppointmentRecordFragment records = AppointmentRecordFragment.newInstance(2);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, records).commitNow();
        Screens.settle();
        String texts = Screens.texts(host);
        for (String tab : new String[]{"全部", "待学习", "已完成", "缺课", "已取消"}) {
            assertTrue(texts, texts.contains(tab));
        }
        assertEquals(0, records.getCurrentPager());
        // the first list, shown, asks for the student: none is signed in
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(host.isFinishing());
    }
}
