/*
 * Shows the student's wallet: a voucher balance and an amount balance read from locally saved
 * preferences, plus a card each for subject two and subject three with completed hours, specified
 * hours and total cost fetched from the server. onCreate runs init, which binds views first and
 * then runs initData, because initData writes to those views. initData fills the balances, starts
 * the hours request and wires click listeners. The request callback stores the response in
 * studentHoursBean and calls setHourData to render it. Clicks on the cards, the charge row and the
 * title bar open other screens or close this one.
 */
package com.qx.student.activity.student;

import app.api.StudentContractBiz;
import app.config.AppConfig;
import app.dialog.MessageDialog;
import app.net.ApiRequests;
import app.util.AppPreferences;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendatro.bean.StudentCouponBean;
import com.rendatro.bean.StudentHoursBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.NetBaseBean;

import org.json.JSONException;

public class WalletActivity extends BaseActivity implements View.OnClickListener  {
    private TitleBar mTitleBar;

    //学时卡包
    private LinearLayout subjectTwo;
    private LinearLayout subjectThree;
    private TextView
            title1, title2;
    private LinearLayout completedLayout1,
            completedLayout2,
            specifiedLayout1,
            specifiedLayout2,
            costLayout1,
            costLayout2;

    private TextView
            balanceamounts,vouchers,
            costText1,
            costText2,
            completedtext1,
            completedtext2,
            specifiedText1,
            specifiedText2;
    private LinearLayout titleLayout1;
    private LinearLayout titleLayout2;
    private LinearLayout layout_charge;
    /**
     * Stays null until a successful hours response is parsed, so setHourData renders nothing
     * before that.
     */
    private StudentHoursBean studentHoursBean;
    private LinearLayout titleleft;
    private ImageView titlerightimg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        context = this;
        init();
    }

    /**
     * initView must run before initData, since initData sets text and listeners on the views it
     * binds.
     */
    private void init() {
        initView();
        initData();
    }

    private void initData() {
        mTitleBar.bindActivity(this);
        mTitleBar.setRightText("开启新钱包");

        // The right text gets its own listener here rather than going through this activity's
        // onClick, so taps on it open NewWalletActivity directly.
        mTitleBar.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WalletActivity.this,NewWalletActivity.class));
            }
        });

        // When no coupon is saved, the two balance views keep whatever text the layout gives them.
        StudentCouponBean bean = AppPreferences.getCoupon(this);
        if (bean != null) {
            vouchers.setText(String.valueOf(bean.getBalanceCoupon()));
            balanceamounts.setText(String.valueOf(bean.getBalanceAmounts()));
        }
        getHourData();
        title1.setText(getString(R.string.subject_two));
        title2.setText(getString(R.string.subject_three));

        // All five views share the activity's onClick, which tells them apart by view id.
        titleleft.setOnClickListener(this);
        titlerightimg.setOnClickListener(this);
        subjectTwo.setOnClickListener(this);
        subjectThree.setOnClickListener(this);
        layout_charge.setOnClickListener(this);
    }

    /**
     * Loads the student saved in preferences into AppConfig.currentStudent and sends its sid to
     * queryStudentCourses, then shows the progress dialog with the acquiring-hours text. Both
     * callback paths dismiss that dialog.
     */
    private void getHourData() {
        AppConfig.currentStudent = AppPreferences.getStudentInfo(this);

        new StudentContractBiz();
        StudentContractBiz.queryStudentCourses(
                String.valueOf(AppConfig.currentStudent.getSid()),
                new ApiRequests.ResultCallback<NetBaseBean>() {

                    @Override
                    public void onError() {
                        reqDialogDismiss();
                        showToast(getString(R.string.net_error));
                    }

                    @Override
                    public void callback(NetBaseBean bean) {
                        reqDialogDismiss();
                        // On success, the data object is parsed into StudentHoursBean and
                        // rendered. A JSONException while parsing is reported with the same toast
                        // as a network error.
                        if (bean.isSuccess()) {
                            try {
                                studentHoursBean = bean.getObjectData(StudentHoursBean.class);
                                setHourData();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showToast(getString(R.string.net_error));
                            }
                        } else {
                            // A failure code of -3 goes to loginOut with the server message. Any
                            // other code only shows that message as a toast.
                            if (bean.getCode() == -3) {
                                loginOut(bean.getMsg());
                            } else {
                                showToast(bean.getMsg());
                            }
                        }
                    }
                });
        // The dialog is shown only after the request has been issued, and its text is set after
        // show.
        reqDialogShow();
        reqDialog.setProgressText(getString(R.string.hours_acquisiting));
    }

    /**
     * Binds views by id and then by child position inside each subject card.
     */
    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.wallet_titlebar);
        titleleft = mTitleBar.findViewById(R.id.title_left);
        titlerightimg = mTitleBar.findViewById(R.id.title_right_img);

        //卡包
        vouchers = findViewById(R.id.wallet_training_vouchers);
        balanceamounts = findViewById(R.id.wallet_training_balanceamounts);
        subjectTwo = findViewById(R.id.wallet_subject_two);
        subjectThree = findViewById(R.id.wallet_subject_three);
        layout_charge = findViewById(R.id.layout_charge);

        // This relies on each subject card having its title row at child 0 and its completed,
        // specified and cost rows at children 2, 4 and 6. Reordering the layout makes these casts
        // fail or pick the wrong rows.
        titleLayout1 = (LinearLayout) subjectTwo.getChildAt(0);
        titleLayout2 = (LinearLayout) subjectThree.getChildAt(0);
        completedLayout1 = (LinearLayout) subjectTwo.getChildAt(2);
        completedLayout2 = (LinearLayout) subjectThree.getChildAt(2);
        specifiedLayout1 = (LinearLayout) subjectTwo.getChildAt(4);
        specifiedLayout2 = (LinearLayout) subjectThree.getChildAt(4);
        costLayout1 = (LinearLayout) subjectTwo.getChildAt(6);
        costLayout2 = (LinearLayout) subjectThree.getChildAt(6);


        title1 = (TextView) titleLayout1.getChildAt(0);
        title2 = (TextView) titleLayout2.getChildAt(0);

        // In each row, the value TextView must sit at child 1.
        completedtext1 = (TextView) completedLayout1.getChildAt(1);
        completedtext2 = (TextView) completedLayout2.getChildAt(1);
        specifiedText1 = (TextView) specifiedLayout1.getChildAt(1);
        specifiedText2 = (TextView) specifiedLayout2.getChildAt(1);
        costText1 = (TextView) costLayout1.getChildAt(1);
        costText2 = (TextView) costLayout2.getChildAt(1);
        //隐藏指定学时
        specifiedLayout1.setVisibility(View.GONE);
        specifiedLayout2.setVisibility(View.GONE);
    }

    /**
     * 设置学时卡包中的相关数据
     */
    private void setHourData() {
        // Each value is written as the number followed by the unit string, joined with "%s%s" and
        // no space.
        if (studentHoursBean != null) {
            completedtext1.setText(String.format("%s%s",
                    String.valueOf(studentHoursBean.getProject2StudyHours()),
                    getString(R.string.hour)));
            completedtext2.setText(String.format("%s%s",
                    String.valueOf(studentHoursBean.getProject3StudyHours()),
                    getString(R.string.hour)));

            // The specified rows are filled even though initView hides them. They become visible
            // only if their visibility is changed back.
            specifiedText1.setText(String.format("%s%s",
                    String.valueOf(studentHoursBean.getProject2Hours()),
                    getString(R.string.hour)));
            specifiedText2.setText(String.format("%s%s",
                    String.valueOf(studentHoursBean.getProject3Hours()),
                    getString(R.string.hour)));

            // Cost is the coupon part plus the money part, summed before formatting. For example,
            // 100 and 250 display as 350 followed by the R.string.yuan text.
            costText1.setText(String.format("%s%s",
                    String.valueOf(studentHoursBean.getProject2Coupon()+studentHoursBean.getProject2Money()),
                    getString(R.string.yuan)));
            costText2.setText(String.format("%s%s",
                    String.valueOf(studentHoursBean.getProject3Coupon()+studentHoursBean.getProject3Money()),
                    getString(R.string.yuan)));
        }
    }

    /**
     * Builds a confirm dialog about opening a new account. Confirming opens SignatureActivity with
     * the extra type "hetong". Cancelling runs no code of its own.
     */
    private void showOpenNewWalletDialog(){
        MessageDialog dialog = new MessageDialog(this,"开启“新账户”",
                "开启“新账户”，并绑定银行卡后，可以进行充值、提现等操作。不会影响老账户使用。",false,
                "暂不开启","开启",true);

        dialog.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onSureClick(View v) {

                Intent intent = new Intent(WalletActivity.this,SignatureActivity.class);
                intent.putExtra("type", "hetong");
                startActivity(intent);
            }

            @Override
            public void onCancelClick(View v) {

            }
        });
        dialog.show();

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id. Ids that are not listed fall through to default and
        // do nothing.
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right_img:
                Intent intent = new Intent(this, HelpActivity.class);
                startActivity(intent);
                break;
            // The right text has its own listener from initData, so this case runs only if this
            // activity is also registered on that view.
            case R.id.title_right_text:

                startActivity(new Intent(WalletActivity.this,NewWalletActivity.class));
                break;
            case R.id.wallet_subject_two:
                // The integer extra "type" tells SubjectDetailsActivity which subject to show: 2
                // for subject two, 3 for subject three.
                Intent subjectTwo = new Intent(WalletActivity.this, SubjectDetailsActivity.class);
                subjectTwo.putExtra("type", 2);
                startActivity(subjectTwo);
                break;
            case R.id.wallet_subject_three:
                Intent subjectThree = new Intent(WalletActivity.this, SubjectDetailsActivity.class);
                subjectThree.putExtra("type", 3);
                startActivity(subjectThree);
                break;
            case R.id.layout_charge:
                startActivity(new Intent(WalletActivity.this, ChargeActivity.class));
                break;
            default:
                break;
        }
    }
}
