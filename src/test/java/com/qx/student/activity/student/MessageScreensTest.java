/*
 * Robolectric tests of the message, notice, information, help, feedback and web-page screens, each
 * started through Screens.open after StudentSignIn.signIn in the @Before hook. Most checks read
 * the screen's visible text joined by Screens.texts, the started intent, the latest toast, or a
 * web view's last load. Three helpers walk the view tree: readDots reads each message row's red
 * dot, webViewIn finds the WebView nested inside a page view, and itemWithText climbs from a
 * TextView up to its RecyclerView row.
 */
package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.utils.LogoutUtil;
import com.rendatro.bean.SortModelBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import app.util.AppPreferences;

/**
 * The message, notice, information, help, feedback and web-page screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    @Before
    public void signIn() throws Exception {
        StudentSignIn.signIn();
    }

    /**
     * The whole text dump goes into the failure message, so a miss shows what the screen actually
     * held.
     */
    private static void assertShows(Activity a, String expected) {
        String texts = Screens.texts(a);
        assertTrue(expected + " not in:\n" + texts, texts.contains(expected));
    }

    @Test
    public void newMessagesListTheServersPushedMessages() {
        NewMessageActivity a = Screens.open(NewMessageActivity.class, new Intent());
        // Three message rows come back for the signed-in student.
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.rv_message)).getAdapter().getItemCount());
        assertShows(a, "欢迎使用");
        assertShows(a, "考试安排");
        assertShows(a, "全部已读");
    }

    @Test
    public void aMessageOpensItsPage() {
        NewMessageActivity list = Screens.open(NewMessageActivity.class, new Intent());
        ((RecyclerView) list.findViewById(R.id.rv_message)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first row's intent carries the message page address, built on AppConfig.baseUrl with
        // the message id m1.
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(AppConfig.baseUrl + "h5/message?id=m1", page.getStringExtra("MESSAGE_DETAIL_URL"));
        // The same intent opens the detail screen, and its web view is checked through its last
        // loadDataWithBaseURL call rather than a loaded URL.
        MessageDetailActivity a = Screens.open(MessageDetailActivity.class, page);
        assertShows(a, "消息");
        WebView web = a.findViewById(R.id.message_detail_webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("欢迎使用"));
    }

    @Test
    public void aTappedMessageAndAllReadStayRead() {
        NewMessageActivity list = Screens.open(NewMessageActivity.class, new Intent());
        // Tapping the first message marks it read; opening the list again shows whether that read
        // state was kept.
        Screens.tap(list.getWindow().getDecorView(), "欢迎使用");
        list = Screens.open(NewMessageActivity.class, new Intent());
        // Only the tapped first row reads 1; the other two stay 0.
        assertEquals("[1, 0, 0]", readDots(list));
        ImageView unread = ((RecyclerView) list.findViewById(R.id.rv_message)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_red_point_message);
        // The dot counts as shown only if it has a drawable and is reachable on screen, not merely
        // if it is set visible.
        assertTrue(unread.getDrawable() != null && Screens.reachable(unread)); // the dot shows
        Screens.tap(list.getWindow().getDecorView(), "全部已读");
        // After all are marked read, a fresh list reads 1 for each of the three rows.
        assertEquals("[1, 1, 1]", readDots(Screens.open(NewMessageActivity.class, new Intent())));
    }

    /** Each message of the list: 1 read (its red dot hidden), 0 unread. */
    private static String readDots(NewMessageActivity a) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // relies on every row being bound, as the three short rows here are.
        RecyclerView rows = a.findViewById(R.id.rv_message);
        java.util.List<Integer> read = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // VISIBLE maps to 0 (unread); GONE or INVISIBLE map to 1.
            read.add(rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_red_point_message).getVisibility() == View.VISIBLE ? 0 : 1);
        }
        return read.toString();
    }

    @Test
    public void noticeDetailSendsASignedOutStudentToLogin() {
        // Signs out again after the @Before sign-in, to reach the notice screen's signed-out path.
        LogoutUtil.logout(RuntimeEnvironment.getApplication());
        NoticeDetailActivity a = Screens.open(NoticeDetailActivity.class, new Intent());
        assertShows(a, "通知详情");
        // With no student, the saved-state row stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_has_save).getVisibility());
        a.findViewById(R.id.btn_to_save).performClick();
        // Tapping save shows the sign-in toast and starts login instead of saving.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreInformationListsTheInformationProductsAndOpensOne() {
        MoreInformationActivity a = Screens.open(MoreInformationActivity.class, new Intent());
        assertShows(a, "驾考新规解读");
        RecyclerView list = a.findViewById(R.id.information_list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DrivingSkillContentActivity.class.getName(), next.getComponent().getClassName());
        // The first product's course id is passed on as COURSE_ID.
        assertEquals("v1", next.getStringExtra("COURSE_ID"));
    }

    @Test
    public void moreInformationRefreshWithoutACityCodeStops() {
        SortModelBean city = new SortModelBean();
        city.setLabel("上海市");
        // The city keeps its label but gets an empty code, and it is saved with a null context.
        city.setCode("");
        AppPreferences.saveCityChoice(null, city);
        MoreInformationActivity a = Screens.open(MoreInformationActivity.class, new Intent());
        SmartRefreshLayout refresh = a.findViewById(R.id.more_information_refresh_layout);
        // autoRefresh runs the same path as a pull. With no city code, the screen toasts and ends
        // the refresh, leaving the state None.
        refresh.autoRefresh();
        Screens.settle();
        assertEquals("请重新选择城市", ShadowToast.getTextOfLatestToast());
        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void feedbackRefusesABlankEntryAndSendsABusinessOne() {
        // isSwhz true opens the business-cooperation variant, whose heading then appears in the
        // texts.
        FeedBackActivity a = Screens.open(FeedBackActivity.class, new Intent().putExtra("isSwhz", true));
        assertShows(a, "商务合作");
        // Comparing tops checks that the input area sits above the submit button.
        assertTrue(a.findViewById(R.id.feedback_layout).getTop() < a.findViewById(R.id.feedback_submit).getTop());
        a.findViewById(R.id.feedback_submit).performClick();
        // A blank entry is refused with the input_suggestions string.
        assertEquals(a.getString(R.string.input_suggestions), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.feedback_context)).setText("合作开设新班");
        a.findViewById(R.id.feedback_submit).performClick();
        Screens.settle();
        // Once a non-blank entry is sent and settled, the toast reports success and the screen
        // finishes.
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void faultFeedbackAsksForTextOnlyForOther() {
        FaultPracticeFeedBackActivity a = Screens.open(FaultPracticeFeedBackActivity.class,
                new Intent().putExtra("feed_back_question_id", "q1").putExtra("feed_back_stage_id", "1"));
        // The message box stays hidden until the option 其它 is chosen.
        assertEquals(View.GONE, a.findViewById(R.id.cl_feed_back_message).getVisibility());
        assertTrue(a.findViewById(R.id.fault_practice_phone_number).getTop() < a.findViewById(R.id.ll_shadow_feed_back_send).getTop());
        // The click goes to the whole row returned by itemWithText, not to the text view inside
        // it.
        View other = itemWithText(a.getWindow().getDecorView(), "其它");
        other.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.cl_feed_back_message).getVisibility());
        a.findViewById(R.id.ll_shadow_feed_back_send).performClick();
        // Idling the main looper runs whatever the send tap posted before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写意见反馈内容", ShadowToast.getTextOfLatestToast());
    }

    /** The system web view under the given view (X5WebView holds one). */
    private static WebView webViewIn(View view) {
        // Depth-first search: the first WebView found in child order is returned, or null if there
        // is none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list item (the child of its RecyclerView) that holds the given text. */
    private static View itemWithText(View view, String text) {
        // contentEquals compares against the CharSequence itself, so a text that is not a String
        // still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View item = view;
            // The text must sit inside a RecyclerView row; the loop climbs until the parent is the
            // RecyclerView, and that direct child is returned.
            while (!(item.getParent() instanceof RecyclerView)) {
                item = (View) item.getParent();
            }
            return item;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = itemWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void helpShowsTheQuestionsWithTheirAnswers() {
        HelpActivity a = Screens.open(HelpActivity.class, new Intent());
        String texts = Screens.texts(a);
        // Each question, the letter A and its answer appear on consecutive lines, so the check
        // ties each answer to its question.
        assertTrue(texts, texts.contains(a.getString(R.string.que_1) + "\nA\n" + a.getString(R.string.ans_1)));
    }

    @Test
    public void serviceAndInformationPagesTitleAndLoadTheSiteGiven() {
        String site = AppConfig.baseUrl + "h5/help";
        // Both web-page screens get the same extras. webViewIn digs the WebView out of webView1
        // before its last loaded URL is compared with the site.
        for (Class<? extends Activity> type : java.util.Arrays.asList(KeFuWebViewActivity.class, InfoWebViewActivity.class)) {
            Intent intent = new Intent().putExtra("title", "在线客服").putExtra("type", 1).putExtra("webSite", site);
            Activity a = Screens.open(type, intent);
            assertShows(a, "在线客服");
            WebView web = webViewIn(a.findViewById(R.id.webView1));
            assertEquals(type.getSimpleName(), site, shadowOf(web).getLastLoadedUrl());
        }
    }
}
