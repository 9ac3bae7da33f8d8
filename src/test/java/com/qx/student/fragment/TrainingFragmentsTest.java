package com.qx.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.qx.student.MyApplication;
import com.qx.student.R;
import com.qx.student.activity.passport.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppPreferences;

/**
 * The training screens: the evaluation lists of class records and exams (new platform), and the
 * old platform's pages that need its student record: the exam-room booking records, the old
 * evaluation list and the messages.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingFragmentsTest {

    /** Lets the calls its screens made come back and closes their hosts, before the next test. */
    @After
    public void closeThePages() {
        Hosts.closeAll();
    }

    @Test
    public void evaluationListsShowNoEvaluationsForAStudentWithoutRecords() {
        Hosts.signIn();
        for (int type : new int[]{1, 2}) {
            TrainEvaluationListFragment f = Hosts.show(TrainEvaluationListFragment.newInstance(0, type));
            View page = f.getView();
            assertEquals(View.VISIBLE, page.findViewById(R.id.list_no_item).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.fragment_list).getVisibility());
            assertEquals("暂无评价数据\n", Hosts.texts(f));
        }
    }

    @Test
    public void bookingRecordsSendAUserWithoutTheOldPlatformsStudentToLogin() {
        // the agreement accepted, as the start screen does, and the set-up that follows it
        AppPreferences.saveReadFlag(null, true);
        ((MyApplication) RuntimeEnvironment.getApplication()).initAnalyticsSdks();
        ZhanGangAppointmentRecordFragment f = Hosts.show(ZhanGangAppointmentRecordFragment.newInstance(1));
        assertTrue(Hosts.texts(f).startsWith("全部\n已预约\n已取消\n"));
        Intent started = shadowOf(f.requireActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(f.requireActivity().isFinishing());
    }

    @Test
    public void oldEvaluationListAsksNothingWithoutTheOldPlatformsStudent() {
        TrainEvaluationOldListFragment f = Hosts.show(TrainEvaluationOldListFragment.newInstance(1, 1));
        assertEquals("暂无评价数据", ((TextView) f.getView().findViewById(R.id.list_no_item_text)).getText().toString());
        assertEquals(null, shadowOf(f.requireActivity()).getNextStartedActivity());
    }

    @Test
    public void myMessagesAskASignedOutUserToLogIn() {
        Bundle args = new Bundle();
        args.putInt("tab", 0);
        args.putInt("firstTab", 0);
        MessageListFragment f = new MessageListFragment();
        f.setArguments(args);
        Hosts.show(f);
        TextView prompt = f.getView().findViewById(R.id.list_no_item_text);
        assertEquals("登录后才能查看", prompt.getText().toString());
        // "登录" is the link: it opens the login screen, which goes to the main screen after.
        ClickableSpan[] link = ((Spanned) prompt.getText()).getSpans(2, 4, ClickableSpan.class);
        link[0].onClick(prompt);
        Intent started = shadowOf(f.requireActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("plan", 0));
    }
}
