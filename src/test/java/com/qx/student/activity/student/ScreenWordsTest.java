/*
 * Tests that screens open and show, colour or link the expected words. The spanned helper finds
 * the range a span covers in a view's text, so a test can check which words a screen's code
 * coloured or linked. Tests that open the personal-information screen sign in first through
 * StudentSignIn. tearDown signs out after every test through OrderScreensTest.
 */
package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Screens that open and can be used by their words: the settings rows, and the screens whose code
 * colours or links a range of their layout's copy.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenWordsTest {

    /**
     * Signs out after every test, including those that never signed in.
     */
    @After
    public void tearDown() {
        OrderScreensTest.signOut();
    }

    /** The words of the text view that the span of the given type covers. */
    private static String spanned(Activity screen, int id, Class<?> type) {
        // The cast assumes the screen set styled text. A plain String here would throw
        // ClassCastException.
        Spanned text = (Spanned) ((TextView) screen.findViewById(id)).getText();
        // Takes only the first span of the type. A view with no such span throws
        // ArrayIndexOutOfBoundsException, which fails the test.
        Object span = text.getSpans(0, text.length(), type)[0];
        // Returns just the covered slice. For example, a ForegroundColorSpan over the cancel rule
        // yields "训练开始24小时前取消".
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }

    @Test
    public void settingsAboutRowOpensTheAboutScreen() {
        SettingActivity screen = Screens.open(SettingActivity.class, new Intent());
        ViewGroup about = screen.findViewById(R.id.setting_about);
        // The row's first child is its label, which identifies the row by its words and not only
        // by its id.
        assertEquals("关于我们", ((TextView) about.getChildAt(0)).getText().toString());
        about.performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orderDescriptionColoursTheCancelAndDefaultRules() {
        Activity screen = Screens.open(OrderDescriptionActivity.class, new Intent());
        assertEquals("训练开始24小时前取消", spanned(screen, R.id.order_cancel_description, ForegroundColorSpan.class));
        assertEquals("属教练违约", spanned(screen, R.id.coach_default_description, ForegroundColorSpan.class));
    }

    @Test
    public void personalInformationOpensForEditingWithItsCertificationNote() throws Exception {
        StudentSignIn.signIn();
        // type 2 opens the screen for editing. isFinishing is checked to show the screen did not
        // close itself on start.
        Activity screen = Screens.open(PersonalInformationActivity.class, new Intent().putExtra("type", 2));
        assertFalse(screen.isFinishing());
        assertEquals("个人信息", OrderScreensTest.title(screen, R.id.personal_information_titlebar));
        // Only the words "实名认证" in the note carry the colour span.
        assertEquals("实名认证", spanned(screen, R.id.personal_information_authentication, ForegroundColorSpan.class));
    }

    @Test
    public void personalInformationRefusesAnIdNumberWhoseBirthDateIsNoDate() throws Exception {
        StudentSignIn.signIn();
        Activity screen = Screens.open(PersonalInformationActivity.class, new Intent().putExtra("type", 2));
        ((TextView) screen.findViewById(R.id.personal_information_name)).setText("学员0001");
        ((TextView) screen.findViewById(R.id.personal_information_idnum)).setText("110101199913450012"); // month 13
        // Saving with a well-formed length but an impossible birth date shows the
        // id_num_wrong_please_check string, not a save.
        screen.findViewById(R.id.personal_information_preservation).performClick();
        assertEquals(screen.getString(R.string.id_num_wrong_please_check), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registrationLinksTheAgreementByItsName() {
        // The chosen class's id, name, price and school are passed as the school page would pass
        // them, with showSet true.
        Intent intent = new Intent().putExtra("showSet", true).putExtra("choiceSetID", "7")
                .putExtra("choiceSetName", "普通班").putExtra("choiceSetPrice", 3800).putExtra("schoolId", "s1");
        Activity screen = Screens.open(RegistrationActivity.class, intent);
        // The link covers only the agreement's name, including its book-title brackets.
        assertEquals("《驾驶员培训报名协议》", spanned(screen, R.id.registration_agreement, ClickableSpan.class));
        Spanned text = (Spanned) ((TextView) screen.findViewById(R.id.registration_agreement)).getText();
        // The span's onClick is called directly, as a tap on the linked words would call it.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(screen.findViewById(R.id.registration_agreement));
        // The link starts its screen through the application, so the intent is read from the
        // application's shadow rather than the activity's.
        Intent web = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("报名协议", web.getStringExtra("title"));
    }

    @Test
    public void toDoListBooksTheExamByAFingerOnTheWordOverItsImage() {
        Activity screen = Screens.open(ProcessTreeToDoListActivity.class, new Intent());
        // The screen's words are the failure message, so a failed tap shows what the screen
        // actually offered.
        assertTrue(Screens.texts(screen), Screens.tap(screen.getWindow().getDecorView(), "考试预约"));
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("考试预约", web.getStringExtra("title"));
    }
}
