package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.qx.student.R;
import com.qx.student.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Screens of the layouts activity_about_us to activity_new_wallet_pay that a user works by their words
 * (issue 19): each tap goes to the shown view holding the word, or its nearest clickable parent, as a
 * finger does.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensAToNWordsTest {

    @Before
    public void signIn() throws Exception {
        StudentSignIn.signIn();
    }

    /** Taps the shown, sized view whose text is the word (or its nearest clickable parent). */
    private static void tap(Activity a, String word) {
        View view = find(a.getWindow().getDecorView(), word);
        assertNotNull(word + " not shown in:\n" + Screens.texts(a), view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertTrue(word + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
        Screens.settle();
    }

    private static View find(View view, String word) {
        if (view.isShown() && view instanceof TextView && word.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void feedbackIsWrittenUnderItsHintAndSentByItsButton() {
        FeedBackActivity a = Screens.open(FeedBackActivity.class, new Intent());
        assertTrue(Screens.texts(a), Screens.texts(a).contains("意见反馈"));
        EditText entry = a.findViewById(R.id.feedback_context);
        assertEquals(a.getString(R.string.input_suggestions), entry.getHint().toString());
        entry.setText("希望增加夜间练车时段");
        tap(a, "提交");
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void messageTabsTurnThePagesByTheirNames() {
        MessageActivity a = Screens.open(MessageActivity.class, new Intent().putExtra("isAppRunningForeground", true));
        ViewPager pages = a.findViewById(R.id.message_viewpager);
        tap(a, "公告");
        assertEquals(1, pages.getCurrentItem());
        tap(a, "消息");
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void signatureRowOpensTheContractSignature() {
        MySignatureActivity a = Screens.open(MySignatureActivity.class, new Intent());
        tap(a, "修改签名");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InputSignatureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("hetong", next.getStringExtra("type"));
    }
}
