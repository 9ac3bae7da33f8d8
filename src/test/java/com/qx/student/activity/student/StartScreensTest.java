/*
 * Tests for the start screen's user-agreement dialog and the agreement web page. Before each test
 * the stored read flag and the refusal flag are reset to false, as on a first launch. Refusing
 * opens the agreement page, finishes the start screen and makes the next launch go straight to
 * that page. Agreeing sets the read flag and keeps the start screen running.
 */
package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.utils.MMKVUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.util.AppPreferences;

/**
 * The start screen: the user agreement before anything else, accepted or refused.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    /**
     * Both flags are reset so that each test starts as a first launch, whatever an earlier test
     * stored.
     */
    @Before
    public void firstLaunch() {
        AppPreferences.saveReadFlag(null, false);
        MMKVUtils.getInstance().encode("refuse_privacy_agreement", false);
    }

    /**
     * Drains the activity's queue of started intents in order until it returns null. This collects
     * every started screen, not just the first.
     */
    private static List<String> started(Activity a) {
        List<String> names = new ArrayList<>();
        for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) {
            names.add(next.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void startAsksForTheAgreementAndRemembersARefusal() {
        StartActivity a = Screens.open(StartActivity.class, new Intent());
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        // Refusing opens the agreement page titled 用户协议.
        agreement.findViewById(R.id.tv_disagree).performClick();
        Intent privacy = shadowOf(a).getNextStartedActivity();
        assertEquals(PrivacyWebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("用户协议", privacy.getStringExtra("title"));
        // The page is opened with the very intent the start screen sent.
        View title = Screens.open(PrivacyWebActivity.class, privacy).findViewById(R.id.toolbar_title);
        ViewGroup column = (ViewGroup) title.getParent(); // on top, above the page (the host gives a web view no frame: its place is its order)
        assertTrue(Screens.reachable(title) && title.getBottom() < column.getHeight() / 2
                && column.indexOfChild(title) < column.indexOfChild(column.findViewById(R.id.webview)));
        assertTrue(a.isFinishing());
        // The refusal leaves the read flag false.
        assertFalse(AppPreferences.isReadFlag(a));

        // the next launch goes straight to the agreement page
        a = Screens.open(StartActivity.class, new Intent());
        // The dialog is not needed this time: the launch itself starts the agreement page and
        // finishes.
        assertTrue(started(a).contains(PrivacyWebActivity.class.getName()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void startKeepsTheAgreementOnceAccepted() {
        StartActivity a = Screens.open(StartActivity.class, new Intent());
        // Agreeing sets the read flag, keeps the refusal flag false and leaves the start screen
        // open.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        assertTrue(AppPreferences.isReadFlag(a));
        assertFalse(MMKVUtils.getInstance().decodeBoolean("refuse_privacy_agreement"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void theAgreementPagesScriptAsksForTheAgreementFromItsBridgeThread() throws Exception {
        PrivacyWebActivity page = Screens.open(PrivacyWebActivity.class, new Intent().putExtra("title", "用户协议"));
        // The page registers its bridge under the name "well" on its web view.
        Object bridge = shadowOf(page.mWebview).getJavascriptInterface("well");
        // a page's bridge calls come on a thread of the web view's own
        assertNull(Screens.callFromScriptThread(bridge, "goToUseApp"));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown != null && shown.isShowing() && shown.findViewById(R.id.tv_agree) != null);
    }
}
