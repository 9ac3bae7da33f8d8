/*
 * Runs four Robolectric checks on activities built directly with Robolectric.buildActivity, with
 * no signed-in student. They cover the web page screen (given a title and HTML body, or a URL),
 * the Unity screen's static instance fields across its lifecycle, the share callback screen
 * closing on a response, and the logger demo's layout. Each test builds its own activity, so the
 * only state the tests share is the static instance fields checked in the Unity test.
 */
package com.qx.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evnonia.student.wxapi.WxShareEntryActivity;
import com.seldenia.logger.Logg;
import com.seldenia.logger.MainActivity;
import com.qx.student.R;
import com.qx.student.activity.student.WebViewActivity;
import com.qx.student.activity.unity.OverrideUnityActivity;
import com.qx.student.activity.unity.UnityStart;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The screens of part screens that need no base activity: the plain web page, the Unity host and
 * the WeChat share return screen, and the logger demo.
 */
@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {

    @Test
    public void webViewActivityShowsTitleAndLoadsContentThenUrl() {
        // With a content extra and no url, the body is expected to load as HTML data and the title
        // to show in the toolbar.
        Intent intent = new Intent().putExtra("title", "用户协议").putExtra("content", "<p>协议正文</p>");
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
        // mWebview is read straight from the activity. The shadow records the data of the last
        // loadDataWithBaseURL call.
        assertEquals("<p>协议正文</p>", shadowOf(a.mWebview).getLastLoadDataWithBaseURL().data);

        // This second activity gets only a url extra, so the page is loaded by address rather than
        // as inline data.
        intent = new Intent().putExtra("url", "http://localhost/h5/agreement");
        a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("http://localhost/h5/agreement", shadowOf(a.mWebview).getLastLoadedUrl());
        // The back arrow of the tool bar leaves the page.
        a.findViewById(R.id.toolbar_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void unityStartIsTheCurrentUnityScreenUntilDestroyed() {
        ActivityController<UnityStart> c = Robolectric.buildActivity(UnityStart.class).setup();
        // After setup, both static fields must hold the same live activity.
        assertSame(c.get(), UnityStart.instance);
        assertSame(c.get(), OverrideUnityActivity.instance);
        c.get().unitySendMessage("1");
        // Runs the normal teardown order. Destroying is expected to set both static references
        // back to null, so no destroyed activity stays reachable through them.
        c.pause().stop().destroy();
        assertNull(UnityStart.instance);
        assertNull(OverrideUnityActivity.instance);
    }

    @Test
    public void wxShareEntryClosesOnTheShareResponse() {
        // Built without setup, so onCreate never runs. A freshly constructed response with no
        // fields set must still finish the screen.
        WxShareEntryActivity a = Robolectric.buildActivity(WxShareEntryActivity.class).get();
        a.onResp(new SendMessageToWX.Resp());
        assertTrue(a.isFinishing());
    }

    @Test
    public void loggerDemoOpens() {
        // This must be set before the activity is built so that anything it logs goes to this
        // path.
        Logg.setLogFilePath("target/logger-demo/log.txt"); // its entries stay in the build folder
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(a.findViewById(R.id.main_fragment_container));
    }
}
