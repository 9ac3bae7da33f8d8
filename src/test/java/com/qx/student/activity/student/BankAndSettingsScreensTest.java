/*
 * Robolectric tests that open the student's bank account, settings, privacy and permission screens
 * and check their views, saved preferences and started intents. Every test runs between
 * OrderScreensTest.signIn and OrderScreensTest.signOut, so each one starts with the student signed
 * in and leaves no account behind. Screens are opened through Screens.open and driven by plain
 * performClick calls. The toast helper reads the latest toast text, including toasts built from a
 * custom view. findWebView locates a page's WebView by walking the window instead of looking it up
 * by id.
 */
package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.widget.EditTextItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import app.util.AppPreferences;

/**
 * The student's account screens: the bank account form and its success page, settings, privacy
 * with the consent revocation and its agreement page, and the permission list.
 */
@RunWith(RobolectricTestRunner.class)
public class BankAndSettingsScreensTest {

    @Before
    public void setUp() {
        // The sign-in supplies the student info that the bank form prefills and the signed-in
        // state that makes the settings screen show its sign-out row.
        OrderScreensTest.signIn();
    }

    @After
    public void tearDown() {
        // Signing out after each test keeps one test's account state, including the clearUserInfo
        // and revocation steps, out of the next test.
        OrderScreensTest.signOut();
    }

    /** The text of the latest toast, a plain one or one with its own view. */
    static String toast() {
        // Settling first lets a toast posted from queued work after a click be counted before the
        // latest toast is read.
        Screens.settle();
        Toast toast = ShadowToast.getLatestToast();
        // Null means no toast has been shown, so an assertEquals against expected text fails with
        // null rather than throwing.
        if (toast == null) {
            return null;
        }
        // A toast without a custom view carries its text directly, and ShadowToast returns that
        // text.
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        // For a custom view, the text of every TextView is concatenated depth-first with no
        // separator, so a layout holding an icon and one label yields just that label.
        StringBuilder out = new StringBuilder();
        collect(toast.getView(), out);
        return out.toString();
    }

    /**
     * Walks the tree in pre-order. A TextView adds its text and stops there, a ViewGroup recurses
     * into its children in index order, and any other leaf adds nothing.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void bankAccountFormTakesTheStudentsNameAndWantsTheAgreementFirst() {
        OpenZsBankActivity form = Screens.open(OpenZsBankActivity.class, new Intent()
                .putExtra("CHANNEL_ID", "zs").putExtra("CHANEL_NAME", "招商银行").putExtra("SCHOOL_CODE", "s1"));
        // The expected name is read from the signed-in student's stored info, and both the name
        // field and the card-holder name field must show that same value.
        String name = AppPreferences.getStudentInfo(form).getFullName();
        assertEquals("学员2222", name);
        assertEquals(name, ((EditTextItem) form.findViewById(R.id.eti_name)).getInputText());
        assertEquals(name, ((EditTextItem) form.findViewById(R.id.eti_bank_card_name)).getInputText());
        Screens.waitOutTapGuard(); // FastClickUtil drops a tap within a second of any earlier one
        // With the agreement not accepted, the next button shows the toast checked below instead
        // of moving on.
        form.findViewById(R.id.tv_next).performClick();
        assertEquals("请先用户、隐私协议", toast());

        // The success page closes the form screens behind it.
        Screens.open(OpenZsBankSuccessActivity.class, new Intent());
        assertTrue(form.isFinishing());
    }

    @Test
    public void settingsOfferSignOutOnlyToASignedInStudent() {
        SettingActivity a = Screens.open(SettingActivity.class, new Intent());
        // The version line is the label resource followed directly by AppUtil.getAppVersion, with
        // nothing in between.
        assertEquals(View.VISIBLE, a.findViewById(R.id.setting_exit_sign_layout).getVisibility());
        assertEquals(a.getString(R.string.current_version_colon) + app.config.AppUtil.getAppVersion(),
                ((TextView) a.findViewById(R.id.setting_version_num)).getText().toString());

        AppPreferences.clearUserInfo();
        // A fresh SettingActivity is opened after clearUserInfo, because the row's visibility is
        // checked for the signed-out case only when a new screen is created.
        a = Screens.open(SettingActivity.class, new Intent());
        assertEquals(View.GONE, a.findViewById(R.id.setting_exit_sign_layout).getVisibility());
    }

    @Test
    public void revokingPrivacyConsentSignsOutAndShowsTheAgreementAlone() {
        PrivacyActivity a = Screens.open(PrivacyActivity.class, new Intent());
        // Revoking consent must clear the stored user and the read flag, and start the agreement
        // page.
        a.findViewById(R.id.ll_privacy_revocation).performClick();
        assertNull(AppPreferences.getUserInfo());
        assertFalse(AppPreferences.isReadFlag(a));
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrivacyWebActivity.class.getName(), next.getComponent().getClassName());

        // The intent started by the revocation is replayed as-is, so its extras alone decide the
        // title, the hidden toolbar and the loaded URL.
        PrivacyWebActivity web = Screens.open(PrivacyWebActivity.class, next);
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(View.GONE, web.findViewById(R.id.toolbar).getVisibility());
        assertEquals(AppConfig.examPrivacyUrl, shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void privacyAbstractOpensInThePromoterPageWithItsTitle() {
        PrivacyActivity a = Screens.open(PrivacyActivity.class, new Intent());
        a.findViewById(R.id.ll_privacy_abstract).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PromoterWebViewActivity.class.getName(), next.getComponent().getClassName());
        PromoterWebViewActivity page = Screens.open(PromoterWebViewActivity.class, next);
        assertEquals("隐私政策摘要", OrderScreensTest.title(page, R.id.web_titleBar));
        // The page's WebView is found by searching the whole decor view rather than by id.
        android.webkit.WebView web = findWebView(page.getWindow().getDecorView());
        // The loaded URL must equal the webSite extra that the privacy screen put into the intent.
        assertEquals(next.getStringExtra("webSite"), shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null if there is none.
     * The WebView check comes before the ViewGroup check because a WebView is itself a ViewGroup,
     * so the search stops at the WebView instead of descending into it.
     */
    private static android.webkit.WebView findWebView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void permissionListShowsWhatTheStudentAllowed() {
        // Only the camera permission is granted, so the location row is expected to show the
        // not-allowed state.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionManagerActivity a = Screens.open(PermissionManagerActivity.class, new Intent());
        assertEquals("允许访问", ((TextView) a.findViewById(R.id.camera_on_off)).getText().toString());
        assertEquals("不允许", ((TextView) a.findViewById(R.id.gps_on_off)).getText().toString());
        // each state stands on its permission's row
        assertEquals(a.findViewById(R.id.permission_camera).getTop(), a.findViewById(R.id.camera_on_off).getTop());
        // Matching top offsets after layout tie each state label to the row of its own permission
        // rather than to a neighbouring row.
        assertEquals(a.findViewById(R.id.permission_gps).getTop(), a.findViewById(R.id.gps_on_off).getTop());
    }
}
