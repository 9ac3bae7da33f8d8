/*
 * Tests that screens are driven by their words, using the signed-in student from StudentSignIn.
 * Screens.tap finds a shown word and delivers the tap to the view under it. Its boolean result is
 * asserted with the screen's texts as the failure message. Each test then checks the outcome: a
 * toast, a page change or a started intent.
 */
package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.qx.student.R;
import com.qx.student.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Screens of the layouts activity_about_us to activity_new_wallet_pay that a user works by their words:
 * each tap touches the shown word as a finger does (Screens.tap: the view under it takes
 * the tap).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensAToNWordsTest {

    /**
     * Signs in before every test, since these screens expect a student.
     */
    @Before
    public void signIn() throws Exception {
        StudentSignIn.signIn();
    }

    @Test
    public void feedbackIsWrittenUnderItsHintAndSentByItsButton() {
        FeedBackActivity a = Screens.open(FeedBackActivity.class, new Intent());
        // The title word must be on screen before anything is typed.
        assertTrue(Screens.texts(a), Screens.texts(a).contains("意见反馈"));
        EditText entry = a.findViewById(R.id.feedback_context);
        // The hint is compared with the string resource, not a literal.
        assertEquals(a.getString(R.string.input_suggestions), entry.getHint().toString());
        // Text is entered first so that the submit tap has content to send.
        entry.setText("希望增加夜间练车时段");
        assertTrue(Screens.texts(a), Screens.tap(a.getWindow().getDecorView(), "提交"));
        // After a successful send the screen shows "成功" and closes itself.
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void messageTabsTurnThePagesByTheirNames() {
        // isAppRunningForeground is passed true, as the app passes it when already running.
        MessageActivity a = Screens.open(MessageActivity.class, new Intent().putExtra("isAppRunningForeground", true));
        ViewPager pages = a.findViewById(R.id.message_viewpager);
        // The second tab is tapped first so that going back to 消息 shows the tap moved the pager,
        // not the starting page. 公告 is page 1.
        assertTrue(Screens.texts(a), Screens.tap(a.getWindow().getDecorView(), "公告"));
        assertEquals(1, pages.getCurrentItem());
        assertTrue(Screens.texts(a), Screens.tap(a.getWindow().getDecorView(), "消息"));
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void signatureRowOpensTheContractSignature() {
        MySignatureActivity a = Screens.open(MySignatureActivity.class, new Intent());
        // The row is found by its label "修改签名" and not by id.
        assertTrue(Screens.texts(a), Screens.tap(a.getWindow().getDecorView(), "修改签名"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InputSignatureActivity.class.getName(), next.getComponent().getClassName());
        // The signature screen is opened in its "hetong" mode, which SignScreensTest shows is the
        // mode that returns a signature.
        assertEquals("hetong", next.getStringExtra("type"));
    }
}
