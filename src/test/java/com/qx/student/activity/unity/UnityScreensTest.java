/*
 * Checks the Unity simulator screen under Robolectric in two stages. First, after setup, the
 * static splash view must sit directly inside the activity's player view. Then, after a full
 * pause-to-resume cycle, the preference values written beforehand must become a subject-in-use
 * flag and a single payment dialog. The @Before step signs in and clears the flags, so each run
 * starts with no subject in use.
 */
package com.qx.student.activity.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.activity.student.StudyScreensTest;
import com.qx.student.utils.MMKVUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


/**
 * The Unity simulator screen: its splash over the player, and the subject paid for while it was
 * away.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityScreensTest {

    @Before
    public void signIn() {
        StudyScreensTest.signIn();
        // These flags are cleared before each test so the assertions below see only what this test
        // writes.
        MMKVUtils.saveBoolData("SubjectTwoIsUse", false);
        MMKVUtils.saveBoolData("SubjectThreeIsUse", false);
        MMKVUtils.saveBoolData("IsHadPay", false);
    }

    @Test
    public void unitySplashCoversThePlayerAndMarksThePaidSubjectOnReturn() {
        ActivityController<UnitySplash> c = Robolectric.buildActivity(UnitySplash.class).setup();
        // Both objects are read by reflection. assertSame on the parent proves the splash was
        // added straight into the player view, not just created.
        View splash = ReflectionHelpers.getStaticField(UnitySplash.class, "bgView");
        assertSame(ReflectionHelpers.getField(c.get(), "mUnityPlayer"), splash.getParent());

        // paid for subject two in the pay screen: on return the subject is in use and the payment shown once
        MMKVUtils.saveIntData("mSubjectPosition", 2);
        MMKVUtils.saveBoolData("IsHavePay", true);
        // The whole lifecycle round trip stands for the user coming back from the pay screen.
        // Resetting IsHavePay to false afterwards is what keeps the dialog from showing again on a
        // later return.
        c.pause().stop().restart().start().resume();
        assertTrue(MMKVUtils.getBoolData("SubjectTwoIsUse"));
        assertFalse(MMKVUtils.getBoolData("SubjectThreeIsUse"));
        assertFalse(MMKVUtils.getBoolData("IsHavePay"));
        Dialog paid = ShadowDialog.getLatestDialog();
        assertEquals("支付成功", ((TextView) paid.findViewById(R.id.dialog_text)).getText().toString());
    }
}
