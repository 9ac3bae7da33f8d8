/*
 * Opens the student's account-related activities through Screens.open, using hand-built intent
 * extras, and checks what each shows or starts next. Before each test a student is signed in via
 * StudentSignIn.signIn, and the returned StudentBean is kept, because several checks compare shown
 * text with its full name. One test signs out again to reach the signed-out path. Next screens are
 * read from the Robolectric shadow's started-activity record rather than launched, except in the
 * signature test, which opens the recorded intent to check the second screen.
 */
package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qx.student.R;
import com.google.android.material.tabs.TabLayout;
import com.qx.student.Screens;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.utils.FaceAuthAgreementUtil;
import com.qx.student.utils.LogoutUtil;
import com.rendatro.bean.BindCoachBean;
import com.rendatro.bean.BindCoachReqBean;
import com.rendatro.bean.LogoutEvent;
import com.rendatro.bean.StudentAccountInfoBean;
import com.rendatro.bean.StudentBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The student's own screens: the wallet, the balance, the bank card, the coach binding, the
 * signature, the identity result, the information check before paying, the face photo pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Set anew before every test. Its full name is what the signature and info-confirm screens are
     * expected to show.
     */
    private StudentBean student;

    @Before
    public void signIn() throws Exception {
        student = StudentSignIn.signIn();
    }

    @Test
    public void balanceAddsTheFrozenAmountToTheAvailableOne() {
        StudentAccountInfoBean account = new StudentAccountInfoBean();
        account.setAvailBal(100.0);
        account.setAssureAmt(20.5);
        account.setCashAmt(80.0);
        Intent intent = new Intent();
        intent.putExtra("ACCOUNT", account);
        MyBalanceActivity a = Screens.open(MyBalanceActivity.class, intent);
        // The wallet total is availBal plus assureAmt: 100.0 + 20.5 = 120.5. availBal itself is
        // not shown on its own; the available line shows cashAmt, 80.0.
        assertEquals("120.5", Screens.text(a, R.id.tv_wallet_money));
        assertEquals("80.0", Screens.text(a, R.id.tv_available_money));
        assertEquals("20.5", Screens.text(a, R.id.tv_freeze_money));
    }

    @Test
    public void bankCardShowsOnlyTheLastFourDigitsAndCanHideUnbinding() {
        // For the card 6222021234567890, only its last four digits, 7890, may appear behind masked
        // groups. HIDE_UNBIND set to true hides the unbind action in the title bar.
        Intent intent = new Intent().putExtra("ACCOUNT_NO", "a1").putExtra("BANK_NUM", "6222021234567890")
                .putExtra("BANK_CHANNEL_ID", "c1").putExtra("BANK_NAME", "工商银行").putExtra("BANK_TYPE", "储蓄卡")
                .putExtra("HIDE_UNBIND", true);
        MyBankCardListActivity a = Screens.open(MyBankCardListActivity.class, intent);
        String texts = Screens.texts(a);
        // Checking that 6222 appears nowhere shows the leading digits are not printed anywhere on
        // the screen.
        assertTrue(texts, texts.contains("**** **** **** 7890") && texts.contains("工商银行") && !texts.contains("6222"));
        // The view is expected to be INVISIBLE, not GONE, so it still keeps its place in the title
        // bar.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.title_right_text).getVisibility());
    }

    @Test
    public void bindBankCardAsksForTheCardBeforeItsNextStep() {
        BindBankCardActivity a = Screens.open(BindBankCardActivity.class, new Intent());
        // This comparison of top positions checks the layout order: the card number field sits
        // above the next-step button.
        assertTrue(a.findViewById(R.id.et_bank_num).getTop() < a.findViewById(R.id.tv_next_way).getTop());
    }

    @Test
    public void walletHidesTheCollectEntryWithoutThePromoterRole() {
        MyWalletActivity a = Screens.open(MyWalletActivity.class, new Intent());
        // collect_wallect and line2 are fields read straight from the activity. Both are expected
        // to be gone for the student signed in by the setup.
        assertEquals(View.GONE, a.collect_wallect.getVisibility());
        assertEquals(View.GONE, a.line2.getVisibility());
    }

    @Test
    public void myCoachShowsTheBindingByItsStatus() {
        BindCoachBean bind = new BindCoachBean();
        // Status 1 is expected to show the waiting panel and hide the bind panel.
        bind.setStatusCd("1");
        bind.setCoachLabel("王教练");
        BindCoachReqBean req = new BindCoachReqBean();
        req.setBsUserBind(bind);
        MyCoachActivity a = Screens.open(MyCoachActivity.class, new Intent().putExtra("bindCoachReqBean", req));
        assertEquals(View.VISIBLE, a.findViewById(R.id.my_coach_wait).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.my_coach_bind).getVisibility());
        // The waiting text puts the coach label into the invitation message.
        assertEquals("已向王教练发送绑定邀请，等待教练确认", Screens.text(a, R.id.my_coach_wait_text));

        // The same bean is changed and the screen reopened. With status 3, the bind panel shows
        // with the continue label.
        bind.setStatusCd("3");
        a = Screens.open(MyCoachActivity.class, new Intent().putExtra("bindCoachReqBean", req));
        assertEquals(View.VISIBLE, a.findViewById(R.id.my_coach_bind).getVisibility());
        assertEquals(a.getString(R.string.bind_continue), Screens.text(a, R.id.my_coach_bind_btn));
        assertFalse(a.findViewById(R.id.my_coach_wait_btn).isShown()); // the waiting panel's views go with it
    }

    @Test
    public void aClosedCoachScreenNoLongerAnswersASignOut() {
        // The activity is built through a controller so that it can be destroyed. Afterwards,
        // posting a LogoutEvent on the default bus must start no screen, meaning the destroyed
        // activity no longer reacts to it.
        ActivityController<MyCoachActivity> coach = Robolectric.buildActivity(MyCoachActivity.class,
                new Intent().putExtra("bindCoachReqBean", new BindCoachReqBean())).setup();
        coach.pause().stop().destroy();
        EventBus.getDefault().post(new LogoutEvent(2));
        assertNull(shadowOf(coach.get()).getNextStartedActivity());
    }

    @Test
    public void signatureNamesTheSignedInStudentAndTheContractSignatureIsFinishedNotUploaded() {
        MySignatureActivity mine = Screens.open(MySignatureActivity.class, new Intent());
        // Tapping modify only records the started intent. The test then opens that intent itself
        // to reach the input screen.
        mine.findViewById(R.id.ll_modify_signature).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        InputSignatureActivity a = Screens.open(InputSignatureActivity.class, next);
        // The promise line puts the full name of the student signed in by the setup between the
        // brackets.
        assertEquals("本人【" + student.getFullName() + "】承诺以下签名真实可信", Screens.text(a, R.id.tv_name));
        assertEquals("完成", Screens.text(a, R.id.btn_submit));
    }

    @Test
    public void identificationPromptShowsSuccessOnlyForTypeOne() {
        // key_identity 1 shows the success panel. The second screen, opened with no extra, shows
        // the failed panel instead.
        IdentificationInformationPromptActivity ok = Screens.open(IdentificationInformationPromptActivity.class,
                new Intent().putExtra("key_identity", 1));
        assertEquals(View.VISIBLE, ok.findViewById(R.id.identity_bind_success_ll).getVisibility());
        IdentificationInformationPromptActivity failed = Screens.open(IdentificationInformationPromptActivity.class, new Intent());
        assertEquals(View.GONE, failed.findViewById(R.id.identity_bind_success_ll).getVisibility());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.identity_bind_failed_ll).getVisibility());
    }

    @Test
    public void infoConfirmNamesTheStudentAndGoesOnToTheOrder() {
        // Opened with order id o1. The student's name comes from the sign-in, and the car type
        // line stays hidden.
        InfoConfirmActivity a = Screens.open(InfoConfirmActivity.class, new Intent().putExtra("orderId", "o1"));
        assertEquals(student.getFullName(), Screens.text(a, R.id.tv_stu_name));
        assertEquals(View.GONE, a.findViewById(R.id.tv_car_type).getVisibility());
        a.findViewById(R.id.tv_go_to_pay_theory).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // Tapping pay records OrderDetailActivity as the next screen.
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void facePhotoPagesAskForTheCameraFirst() {
        Screens.open(FacePhotoCollectNoLocationActivity.class, new Intent());
        // The page without location asks only for the camera, so its dialog lists a single item.
        assertEquals("APP需要访问\n1、相机权限，用于拍照",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText().toString());
        FacePhotoCollectActivity face = Screens.open(FacePhotoCollectActivity.class, new Intent());
        assertTrue(Screens.reachable(face.findViewById(R.id.tv_bottom_center)));
        // The page with location adds a second item, the location permission, to the same kind of
        // dialog.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText().toString()
                .contains("2、位置权限"));
    }

    @Test
    public void eFileListsTheContractAndTheTrainingRecordUnsigned() {
        EFileActivity a = Screens.open(EFileActivity.class, new Intent());
        String texts = Screens.texts(a);
        assertTrue(texts, texts.contains("电子合同") && texts.contains("培训考核记录"));
        // With the two documents listed, the empty-list view stays gone.
        assertEquals(View.GONE, a.findViewById(R.id.list_no_item).getVisibility());
    }

    @Test
    public void myOrdersTabByPayStateAndSendASignedOutStudentToLogin() {
        // Signs out inside the test, undoing the setup, so the screen starts with no student.
        LogoutUtil.logout(RuntimeEnvironment.getApplication());
        MyOrderListActivity a = Screens.open(MyOrderListActivity.class, new Intent());
        TabLayout tabs = a.findViewById(R.id.order_list_title_tab);
        // The tabs are still built (four of them, with 待支付 at index 1) before the screen sends the
        // student to login and finishes.
        assertEquals(4, tabs.getTabCount());
        assertEquals("待支付", tabs.getTabAt(1).getText().toString());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void faceAuthAgreementOffersToAgree() {
        FaceAuthAgreementActivity a = Screens.open(FaceAuthAgreementActivity.class, new Intent());
        assertTrue(Screens.texts(a), Screens.texts(a).contains("我已阅读并同意本协议"));
        FaceAuthAgreementUtil.getAuthorisationInfo(a); // 上海市 asks the consent, not given yet
        Screens.settle();
        // The consent dialog must contain a view showing the agree string.
        assertTrue(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.agree)) != null);
        Screens.tap(a.getWindow().getDecorView(), "我已阅读并同意本协议"); // the consent is stored: a new page offers to withdraw it
        assertTrue(Screens.texts(Screens.open(FaceAuthAgreementActivity.class, new Intent())).contains("撤回同意本协议"));
    }
}
