/*
 * Robolectric tests for the coach, appointment and training-confirmation screens. Each test opens
 * a screen through Screens.open and then checks its visible texts, its latest toast or the state
 * of its progress dialog. The @Before step signs a student in through StudyScreensTest.signIn, so
 * every screen starts with a stored student record. One test clears that record again to cover a
 * signed-out start. The expected error toast is read from the net_error string resource of the
 * opened activity, so the assertions follow the resource rather than a fixed text.
 */
package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.activity.BaseBaseActivity;
import com.qx.student.bean.TrainEvaItemOld;
import com.rendatro.BootApp;
import com.rendatro.bean.ConfirmBean;
import com.rendatro.bean.StudentCouponBean;
import com.rendatro.bean.TrainBean;

import app.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The coach, appointment and training-confirmation screens. Their hidden-URL calls (postApi and the
 * signed posts) fail as a failed call does, so each shows what its code shows on that error path,
 * with what it computes from its extras.
 */
@RunWith(RobolectricTestRunner.class)
public class CoachAndConfirmScreensTest {

    /**
     * Runs before every test, so each screen finds a signed-in student; tests that need another
     * state change it after this step.
     */
    @Before
    public void signedIn() {
        StudyScreensTest.signIn();
    }

    /**
     * Reads the expected toast from the activity's own resources, so a change to the net_error
     * text does not break the comparisons.
     */
    private static String netError(Activity a) {
        return a.getString(R.string.net_error);
    }

    @Test
    public void advertDetailsTitlesItselfFromTheExtrasAndToastsTheFailedDetail() {
        // The "title" extra is expected verbatim in the centre title view, while the "id" extra
        // feeds the detail call whose failure produces the toast checked below.
        AdvertDetailsActivity a = Screens.open(AdvertDetailsActivity.class,
                new Intent().putExtra("id", "7").putExtra("title", "春季招生"));
        assertEquals("春季招生", ((TextView) a.findViewById(R.id.title_center)).getText().toString());
        assertEquals(netError(a), ShadowToast.getTextOfLatestToast());
    }

    /** The screens whose first call fails into the network-error toast. */
    @Test
    public void coachAndAppointmentScreensToastTheNetworkErrorOfTheirFailedCall() {
        // intents[i] belongs to screens[i]: both arrays must keep the same order and length, or a
        // screen receives another screen's extras, or the loop runs past the end of intents.
        Intent[] intents = {
                new Intent().putExtra("cId", "1").putExtra("classType", 2),
                new Intent().putExtra("cId", "1").putExtra("bind", "0"),
                new Intent().putExtra("cId", "1").putExtra("bind", "0").putExtra("classType", 2),
                new Intent().putExtra("schoolId", "1"),
                new Intent(),
                new Intent(),
        };
        Class<?>[] screens = {AppointmentActivity.class, CoachDetailsActivity.class,
                CoachDetailsNewActivity.class, CoachListActivity.class, CoachSearchActivity.class,
                DevicesManageActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Cleared on every pass, so a toast left by the previous screen cannot satisfy the
            // assertion for this one.
            ShadowToast.reset();
            @SuppressWarnings("unchecked")
            Activity a = Screens.open((Class<Activity>) screens[i], intents[i]);
            // The simple class name is the assertion message, so a failure names the screen that
            // did not toast.
            assertEquals(screens[i].getSimpleName(), netError(a), ShadowToast.getTextOfLatestToast());
            // Written as an implication: for every screen except DevicesManageActivity the check
            // is true, and for that screen the device list must be reachable.
            assertTrue(!(a instanceof DevicesManageActivity) || Screens.reachable(a.findViewById(R.id.lv_device)));
            // The same implication form: the check only applies to CoachSearchActivity, whose
            // cancel view must not be shown yet.
            assertTrue(!(a instanceof CoachSearchActivity) || !a.findViewById(R.id.coach_search_cancel).isShown()); // 取消 waits for the field's focus
        }
    }

    @Test
    public void tabbedAppointmentScreensShowTheirOwnTabsAndTheirErrors() {
        ClassTheoryAppointmentActivity theory = Screens.open(ClassTheoryAppointmentActivity.class, new Intent());
        String shown = Screens.texts(theory);
        // The screen's texts in order must begin with the title and then the two tabs; the whole
        // text is the failure message.
        assertTrue(shown, shown.startsWith("理论预约\n学习点\n预约记录\n"));
        assertEquals(netError(theory), ShadowToast.getTextOfLatestToast());

        ZhanGangAppointmentActivity zhanGang = Screens.open(ZhanGangAppointmentActivity.class, new Intent());
        // The title and the first tab carry the same words, so both appear one after the other.
        assertTrue(Screens.texts(zhanGang).startsWith("站岗预约\n站岗预约\n预约记录\n")); // the title, then the tabs

        TrainEvaluationOldListActivity evaluations = Screens.open(TrainEvaluationOldListActivity.class, new Intent());
        assertTrue(Screens.texts(evaluations).startsWith("待评价\n已评价\n"));

        ConfirmTrainTabActivity confirm = Screens.open(ConfirmTrainTabActivity.class, new Intent());
        // Built from string resources, so the expected title and tabs follow the resource values.
        assertTrue(Screens.texts(confirm).startsWith(confirm.getString(R.string.confirm_train_title) + "\n"
                + confirm.getString(R.string.wait_confirm) + "\n"
                + confirm.getString(R.string.already_confirm) + "\n"));
        assertTrue(Screens.reachable(confirm.findViewById(R.id.cb_all)));
    }

    @Test
    public void subjectDetailsTitlesItselfByTheSubjectType() {
        // The extra "type" set to 3 is expected to select the subject-three details title.
        SubjectDetailsActivity a = Screens.open(SubjectDetailsActivity.class, new Intent().putExtra("type", 3));
        assertTrue(Screens.texts(a).startsWith(a.getString(R.string.subject_three_details) + "\n"));
        assertEquals(netError(a), ShadowToast.getTextOfLatestToast());
        assertFalse(a.findViewById(R.id.subject_details_no_item).isShown()); // 暂无数据 only after an empty answer
    }

    @Test
    public void confirmTrainShowsTheExamAndItsMinutesFromTheHandedEntry() {
        // The bean handed over as the "confirmBean" extra: "科目一" is expected to appear with the
        // 学时达标 suffix, and "240" as "240分钟".
        ConfirmBean entry = new ConfirmBean();
        entry.setExamname("科目一");
        entry.setTotaltime("240");
        ConfirmTrainActivity a = Screens.open(ConfirmTrainActivity.class, new Intent().putExtra("confirmBean", entry));
        String shown = Screens.texts(a);
        assertTrue(shown, shown.contains("科目一学时达标\n"));
        assertTrue(shown, shown.contains("240分钟\n"));
    }

    @Test
    public void confirmTrainOpensWhenNoStudentRecordIsKept() {
        // Clears the stored login, so the screen has to open and compute its texts without a
        // student record.
        AppPreferences.clearLoginInfo(BootApp.getAppContext()); // the student record gone, as after a sign-out
        ConfirmBean entry = new ConfirmBean();
        entry.setExamname("科目一");
        entry.setTotaltime("240");
        ConfirmTrainActivity a = Screens.open(ConfirmTrainActivity.class, new Intent().putExtra("confirmBean", entry));
        assertTrue(Screens.texts(a), Screens.texts(a).contains("240分钟\n"));
    }

    @Test
    public void walletShowsTheSavedCouponAndItsSubjectsAndToastsTheFailedHours() {
        StudentCouponBean coupon = new StudentCouponBean();
        // 300 and 1250 are expected unchanged as the texts of the two wallet views, so the screen
        // must read the saved coupon rather than wait for a call.
        coupon.setBalanceCoupon(300);
        coupon.setBalanceAmounts(1250);
        AppPreferences.saveCoupon(BootApp.getAppContext(), coupon);
        WalletActivity a = Screens.open(WalletActivity.class, new Intent());
        assertEquals("300", ((TextView) a.findViewById(R.id.wallet_training_vouchers)).getText().toString());
        assertEquals("1250", ((TextView) a.findViewById(R.id.wallet_training_balanceamounts)).getText().toString());
        String shown = Screens.texts(a);
        assertTrue(shown, shown.contains(a.getString(R.string.subject_two) + "\n"));
        assertTrue(shown, shown.contains(a.getString(R.string.subject_three) + "\n"));
        assertEquals(netError(a), ShadowToast.getTextOfLatestToast());
    }

    /** The confirmation lists close their progress dialog when the call fails. */
    @Test
    public void listsCloseTheirProgressDialogWhenTheirCallFails() {
        // Each class is cast to BaseBaseActivity to reach reqDialog, so a screen added here must
        // extend it or the cast throws.
        Class<?>[] screens = {ConfirmListActivity.class, ConfirmTrainListActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            BaseBaseActivity a = (BaseBaseActivity) Screens.open((Class<Activity>) screen, new Intent());
            // A dialog that was never created counts as closed, as does one that is no longer
            // showing.
            assertFalse(screen.getSimpleName(), a.reqDialog != null && a.reqDialog.isShowing());
            assertTrue(Screens.texts(a), Screens.texts(a).contains("暂无数据")); // the no-item panel says so
        }
        // the evaluation form: its one dialog covers the indicators and then the labels; the
        // labels' failure closes it
        TrainEvaItemOld item = new TrainEvaItemOld();
        // An item with an appraise id, opened with type 1, starts the form's two calls, indicators
        // and then labels.
        item.setApprariseid("11");
        TrainEvaluationSubmitOldActivity form = Screens.open(TrainEvaluationSubmitOldActivity.class,
                new Intent().putExtra("train_eva_item", item).putExtra("type", 1));
        assertFalse(form.reqDialog != null && form.reqDialog.isShowing());
    }

    /** A failed restore of a training closes its progress dialog, as the list's other calls do. */
    @Test
    public void restoringATrainingClosesTheProgressDialogWhenTheCallFails() {
        ConfirmTrainListActivity a = Screens.open(ConfirmTrainListActivity.class, new Intent());
        // Called directly with an empty TrainBean; the test then confirms the dialog this shows,
        // by clicking its sure button, to start the restore call.
        a.onRestoreTrain(new TrainBean());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        // Lets the queued callbacks of the failed call run before the dialog state is checked.
        Screens.settle();
        assertFalse(a.reqDialog != null && a.reqDialog.isShowing());
    }
}
