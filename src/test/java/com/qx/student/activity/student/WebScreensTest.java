/*
 * Robolectric tests of the web screens, each opened with a title and webSite or content extras and
 * checked through the shadow of its Android WebView. Private web view fields are read by
 * reflection, and webViewOf unwraps an X5 view to the Android view that holds the shadow state.
 * Page script calls are made on the JavaScript interface named "well", looked up on that shadow
 * and invoked by reflection or from the script thread. Before such calls, Screens.waitOutTapGuard
 * waits out the one-second guard. Other tests cover reloads on resume, the storage permission for
 * a file chooser, the token for own pages, message content and the deep-link flags.
 */
package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.utils.MMKVUtils;
import com.rendatro.BootApp;
import com.rendatro.bean.StudentBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import app.config.AppConfig;
import app.util.AppPreferences;

/**
 * The web page screens: the general web page, the start-up ad page, the page of an HTML text and
 * the deep-link screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @Before
    public void signIn() {
        StudyScreensTest.signIn();
    }

    @Test
    public void webActivityTitlesAndLoadsTheSiteOfItsExtras() {
        // The site comes only from the webSite extra and the title from "title". The last loaded
        // URL must equal the extra.
        Intent intent = new Intent().putExtra("title", "报名须知").putExtra("webSite", "http://127.0.0.1/h5/notice");
        WebActivity a = Screens.open(WebActivity.class, intent);
        assertTrue(Screens.texts(a).contains("报名须知"));
        assertTrue(Screens.reachable(a.findViewById(R.id.webView1)));
        // mCommonWebView is private, so it is read by reflection and its shadow is asked for the
        // URL.
        WebView web = ReflectionHelpers.getField(a, "mCommonWebView");
        assertEquals("http://127.0.0.1/h5/notice", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void flutterWebActivityTitlesAndLoadsTheSiteOfItsExtras() {
        Intent intent = new Intent().putExtra("title", "社区").putExtra("webSite", "http://127.0.0.1/h5/community");
        FlutterWebActivity a = Screens.open(FlutterWebActivity.class, intent);
        assertTrue(Screens.texts(a).contains("社区"));
        WebView web = ReflectionHelpers.getField(a, "mCommonWebView");
        assertEquals("http://127.0.0.1/h5/community", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void flutterWebActivitysTitleBackGoesBackInTheVideoPageItShows() {
        // With KEY_IS_NEED_PLAY_VIDEO set, the page is looked up in the mWeb field instead.
        Intent intent = new Intent().putExtra("title", "社区").putExtra("webSite", "http://127.0.0.1/h5/community")
            .putExtra(FlutterWebActivity.KEY_IS_NEED_PLAY_VIDEO, true);
        FlutterWebActivity a = Screens.open(FlutterWebActivity.class, intent);
        WebView web = webViewOf(a, "mWeb");
        // Letting the view go back makes the title's back button call goBack once instead of
        // finishing the screen.
        shadowOf(web).setCanGoBack(true);
        a.findViewById(R.id.title_left).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());
    }

    @Test
    public void theWebScreensReloadTheirPageOnlyOnTheReturnFromTheAccountPage() throws Exception {
        Screens.backend();
        Intent intent = new Intent().putExtra("title", "社区").putExtra("webSite", "http://127.0.0.1/h5/community");
        // Each of the six screens gets the same check. goAccount comes from the page, then two
        // pause/resume cycles follow. Exactly one reload means only the first resume, the return
        // from the account page, reloads.
        for (Class<? extends Activity> type : Arrays.asList(FlutterWebActivity.class, WebActivity.class, InfoWebViewActivity.class,
                KeFuWebViewActivity.class, PromoterWebViewActivity.class, StartADWebViewActivity.class)) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            WebView web = webViewOf(screen.get(), "mCommonWebView");
            // Without this wait, FastClickUtil could drop the goAccount call.
            Screens.waitOutTapGuard();
            assertNull(Screens.callFromScriptThread(shadowOf(web).getJavascriptInterface("well"), "goAccount", "1"));
            screen.pause().resume(); // back from the account page
            screen.pause().resume(); // back from any other screen
            assertEquals(type.getSimpleName(), 1, shadowOf(web).getReloadInvocations());
        }
    }

    @Test
    public void startAdWebViewShowsTheTitleOfItsExtras() {
        Intent intent = new Intent().putExtra("title", "新学期优惠").putExtra("webSite", "http://127.0.0.1/h5/ad");
        StartADWebViewActivity a = Screens.open(StartADWebViewActivity.class, intent);
        assertTrue(Screens.texts(a).contains("新学期优惠"));
    }

    @Test
    public void startAdWebViewsStartLiveStartsTheFaceCheck() throws Exception {
        Intent intent = new Intent().putExtra("title", "新学期优惠").putExtra("webSite", "http://127.0.0.1/h5/ad");
        StartADWebViewActivity a = Screens.open(StartADWebViewActivity.class, intent);
        // The X5 view's getView gives the Android view whose shadow holds the "well" interface.
        com.tencent.smtt.sdk.WebView web = ReflectionHelpers.getField(a, "mCommonWebView");
        Object js = shadowOf((WebView) web.getView()).getJavascriptInterface("well");
        // startLive is called by reflection and must start LiveStartActivity.
        js.getClass().getMethod("startLive").invoke(js);
        assertEquals(cn.lansatec.libproject.LiveStartActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startAdWebViewAsksForStorageForAPagesFileAndAnswersTheRefusal() {
        Intent intent = new Intent().putExtra("title", "新学期优惠").putExtra("webSite", "http://127.0.0.1/h5/ad");
        StartADWebViewActivity a = Screens.open(StartADWebViewActivity.class, intent);
        WebView page = webViewOf(a, "mCommonWebView");
        // The slot starts as Uri.EMPTY, so a null afterwards proves the callback ran with no
        // files. It is an array so that the lambda can write to it.
        Uri[][] chosen = {{Uri.EMPTY}};
        // The chooser params are the fewest that open a single PDF. The screen asks for the
        // storage permission before anything is chosen.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, files -> chosen[0] = files, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"application/pdf"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });
        // The request is answered as denied, with the same code and permissions the screen used.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(chosen[0]); // the page hears that no file comes
    }

    @Test
    public void aPagesSpeedUpCourseOpensItsPayScreenForAnUnpaidStudent() throws Exception {
        Intent intent = new Intent().putExtra("title", "科目一速成").putExtra("webSite", Screens.backend().baseUrl() + "h5/info?id=i1");
        InfoWebViewActivity page = Screens.open(InfoWebViewActivity.class, intent);
        // The URL is built on the backend's base so the page counts as the app's own.
        com.tencent.smtt.sdk.WebView web = ReflectionHelpers.getField(page, "mCommonWebView");
        // the page's 科目一 speed-up course
        assertEquals("49.00", PayProductScreensTest.priceOfThePayScreenThatJumpOpens(page, (WebView) web.getView(), "8"));
    }

    @Test
    public void theWebScreensHandTheTokenToTheAppsOwnPagesOnly() throws Exception {
        String own = Screens.backend().baseUrl() + "h5/info?id=i1";
        String token = AppPreferences.getApiToken();
        // A non-empty token is needed, so that the later "" can only mean it was withheld.
        assertFalse(token.isEmpty());
        for (Class<? extends Activity> type : Arrays.asList(KeFuWebViewActivity.class, PromoterWebViewActivity.class, InfoWebViewActivity.class)) {
            Activity a = Screens.open(type, new Intent().putExtra("title", "资讯").putExtra("webSite", own));
            WebView web = webViewOf(a, "mCommonWebView");
            Object js = shadowOf(web).getJavascriptInterface("well");
            // The token follows the last page started: the own URL gives the stored token.
            shadowOf(web).getWebViewClient().onPageStarted(web, own, null);
            assertEquals(token, js.getClass().getMethod("getApiToken").invoke(js));
            // the user follows the article's link to another site, in the same view
            shadowOf(web).getWebViewClient().onPageStarted(web, "https://news.example/a", null);
            assertEquals(type.getSimpleName(), "", js.getClass().getMethod("getApiToken").invoke(js));
        }
    }

    @Test
    public void theWebScreensPhotoSignUpAndOfferCallsRunFromTheBridgeThread() throws Exception {
        // A saved jpSid marks the student as already signed up, so goReg shows a dialog instead of
        // the sign-up page.
        StudentBean student = AppPreferences.getStudentInfo(BootApp.getAppContext());
        student.setJpSid("j1"); // already signed up: 报名 says so in a dialog
        AppPreferences.saveStudentInfo(BootApp.getAppContext(), student);
        for (Class<? extends Activity> type : Arrays.asList(FlutterWebActivity.class, KeFuWebViewActivity.class, PromoterWebViewActivity.class, InfoWebViewActivity.class)) {
            Activity a = Screens.open(type, new Intent().putExtra("title", "资讯").putExtra("webSite", "http://127.0.0.1/h5/info"));
            WebView web = webViewOf(a, "mCommonWebView");
            Object js = shadowOf(web).getJavascriptInterface("well");
            // Each call is made from the script thread and must return null for all four screens.
            for (String method : new String[]{"takePhoto", "goReg", "goBuy500"}) {
                Screens.waitOutTapGuard(); // FastClickUtil drops a call within a second of the last one
                assertNull(type.getSimpleName() + "." + method, Screens.callFromScriptThread(js, method));
            }
        }
    }

    @Test
    public void webViewContentShowsItsContentOrTheMessageWaitingForIt() {
        Intent intent = new Intent().putExtra("TITLE", "订单说明").putExtra("CONTENT", "<p>说明</p>");
        WebViewContentActivity a = Screens.open(WebViewContentActivity.class, intent);
        assertTrue(Screens.texts(a).contains("订单说明"));
        WebView web = ReflectionHelpers.getField(a, "mWebview");
        // The content goes through loadDataWithBaseURL, so the shadow's last data is the HTML as
        // given.
        assertEquals("<p>说明</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

        // Opened from a message, it shows the message waiting in AppConfig (not the extra) and clears it.
        AppConfig.pendingMessage = "<p>考试安排</p>";
        // The message flag makes the screen take AppConfig.pendingMessage instead of the CONTENT
        // extra, which reopening with the same intent shows. It then leaves the field "".
        intent.putExtra("PAGE_FROM", WebViewContentActivity.PAGE_FROM_MESSAGE);
        a = Screens.open(WebViewContentActivity.class, intent);
        web = ReflectionHelpers.getField(a, "mWebview");
        assertEquals("<p>考试安排</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("", AppConfig.pendingMessage);
    }

    @Test
    public void uLinkStartsTheAppWhenNotReadAndKeepsTheLinkFlags() {
        // With the read flag false, the link screen starts StartActivity and finishes.
        AppPreferences.saveReadFlag(null, false);
        Intent intent = new Intent().setData(Uri.parse("https://link.local/app?tgr=1&unified=0"));
        ULinkActivity a = Screens.open(ULinkActivity.class, intent);
        assertTrue(a.isFinishing());
        assertEquals(StartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // tgr=1 sets app_link_is_tgr, and unified=0 sets not_show_unified.
        assertTrue(MMKVUtils.getMMKVBoolData("app_link_is_tgr"));
        assertTrue(MMKVUtils.getMMKVBoolData("not_show_unified"));

        // A link without tgr leaves that flag alone; unified=1 lets interstitials show again.
        MMKVUtils.saveMMKVBoolData("app_link_is_tgr", false);
        // With the flag true, the test checks only the stored link flags, not which screen opens.
        AppPreferences.saveReadFlag(null, true);
        Screens.open(ULinkActivity.class, new Intent().setData(Uri.parse("https://link.local/app?unified=1")));
        assertFalse(MMKVUtils.getMMKVBoolData("app_link_is_tgr"));
        assertFalse(MMKVUtils.getMMKVBoolData("not_show_unified"));
    }

    /** The Android view behind a screen's web view field, a plain WebView or an X5 one. */
    private static WebView webViewOf(Activity a, String field) {
        // A plain WebView is returned as it is, and an X5 one is unwrapped with getView. Any other
        // type fails the cast.
        Object view = ReflectionHelpers.getField(a, field);
        return view instanceof WebView ? (WebView) view : (WebView) ((com.tencent.smtt.sdk.WebView) view).getView();
    }
}
