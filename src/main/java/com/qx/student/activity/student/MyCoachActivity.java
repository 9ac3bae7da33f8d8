/*
 * Shows the student's coach-binding state and the actions that go with it. actionActivity puts a
 * BindCoachReqBean into the intent. initData takes that bean's BsUserBind as bindCoachBean, and
 * setView picks which of two panels to show from its status code. The bind button opens
 * CoachSearchActivity for a result, and onActivityResult redraws from the bean it returns.
 * Withdrawing an invitation asks for confirmation, calls updateOrderStatus, and redraws from the
 * bean in the server reply. The activity registers with EventBus in initData and unregisters in
 * onDestroy; a LogoutEvent opens MainActivity.
 */
package com.qx.student.activity.student;

import app.api.StudentInfoBiz;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.bean.BindCoachBean;
import com.rendatro.bean.BindCoachReqBean;
import com.rendatro.bean.LogoutEvent;
import com.rendatro.ui.component.CircleImageView;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.bean.NetBaseBean;

import app.dialog.MessageDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import app.util.AppPreferences;
import app.util.BitmapUtils2;

public class MyCoachActivity extends BaseActivity implements View.OnClickListener {

    private TextView coachBind;
    private ImageView coachTel;
    private ImageView coachMsg;
    private CircleImageView coachHeadImg;
    private TextView waitTips;
    private TextView waitBtn;
    private TitleBar mTitlebar;
    private LinearLayout bind;
    private LinearLayout wait;
    private ImageView bindImg;
    private TextView bindText;
    /**
     * Current binding record: it drives setView and supplies the coach phone, cid and id used by
     * the click handlers. setView treats null as having no binding.
     */
    private BindCoachBean bindCoachBean;
    private BindCoachReqBean bindCoachReqBean;

    public static void actionActivity(Context context, BindCoachReqBean bindCoachReqBean) {
        Intent intent = new Intent(context, MyCoachActivity.class);
        intent.putExtra("bindCoachReqBean", bindCoachReqBean);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coach);
        // Fills the inherited context field, which onClick uses to build the coach search intent.
        this.context = this;
        init();
    }

    private void init() {
        initView();
        initData();
    }

    private void initData() {
        mTitlebar.bindActivity(this);
        // Assumes the intent carries extras, as actionActivity sets; getExtras() returning null
        // would throw here.
        bindCoachReqBean = (BindCoachReqBean) getIntent().getExtras().get("bindCoachReqBean");
        if (bindCoachReqBean != null) {
            bindCoachBean = bindCoachReqBean.getBsUserBind();
        }
        setView();

        coachBind.setOnClickListener(this);
        coachTel.setOnClickListener(this);
        coachMsg.setOnClickListener(this);
        waitBtn.setOnClickListener(this);

        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        mTitlebar = (TitleBar) findViewById(R.id.my_coach_titlebar);
        coachBind = (TextView) findViewById(R.id.my_coach_bind_btn);
        bind = (LinearLayout) findViewById(R.id.my_coach_bind);
        wait = (LinearLayout) findViewById(R.id.my_coach_wait);
        bindImg = (ImageView) findViewById(R.id.my_coach_bind_img);
        bindText = (TextView) findViewById(R.id.my_coach_bind_text);
        coachTel = (ImageView) findViewById(R.id.my_coach_wait_tel);
        coachMsg = (ImageView) findViewById(R.id.my_coach_wait_msg);
        coachHeadImg = (CircleImageView) findViewById(R.id.my_coach_wait_head_img);
        waitTips = (TextView) findViewById(R.id.my_coach_wait_text);
        waitBtn = (TextView) findViewById(R.id.my_coach_wait_btn);

    }

    /**
     * Both panels are hidden first so every call starts clean. Status "3" shows the bind panel
     * with the bind-again text and image, "1" shows the wait panel with the coach label and head
     * image, and "2" shows the plain bind panel. Any other status shows neither panel, and a null
     * bean shows the bind panel.
     */
    private void setView() {
        bind.setVisibility(View.GONE);
        wait.setVisibility(View.GONE);
        if (bindCoachBean != null) {
            if ("3".equals(bindCoachBean.getStatusCd())) {
                bind.setVisibility(View.VISIBLE);
                bindImg.setImageDrawable(getResources().getDrawable(R.drawable.my_peitu_first));
                bindText.setText(getString(R.string.tips_bind_coach_again));
                coachBind.setText(getString(R.string.bind_continue));
            }
            // 等待接收
            else if ("1".equals(bindCoachBean.getStatusCd())) {
                wait.setVisibility(View.VISIBLE);
                waitTips.setText(String.format(getString(R.string.tips_bind_coach_wait), bindCoachBean.getCoachLabel()));
                BitmapUtils2.displayImageIfChanged(bindCoachBean.getCoachHead(), coachHeadImg, R.drawable.coach_touxiang, false);
            }
            // 等待绑定
            else if ("2".equals(bindCoachBean.getStatusCd())) {
                bind.setVisibility(View.VISIBLE);
            }
        } else {
            bind.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in onClick; when both codes
        // match, data is read without a null check, so it must carry a bindCoachBean extra.
        if ((requestCode == 1) & (resultCode == 1)) {
            bindCoachBean = (BindCoachBean) data.getExtras().getSerializable("bindCoachBean");
            setView();
        }
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_coach_bind_btn:
                Intent intent = new Intent(context, CoachSearchActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.my_coach_wait_tel:
                // A null token counts as not logged in and opens LoginActivity with plan set to 1.
                String token = AppPreferences.getToken(this);
                //没有登录时，跳转到登录
                if (token == null) {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    intent1.putExtra("plan", 1);
                    this.startActivity(intent1);
                } else {
                    // ACTION_DIAL only opens the dialer with the number filled in, for example
                    // "tel:" plus the coach account; it does not place the call.
                    Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("%s%s","tel:",bindCoachBean.getCoachAccout())));
                    startActivity(it);
                }
                break;
            case R.id.my_coach_wait_msg:
                // With a token this branch does nothing; it only redirects a logged-out user to
                // login.
                if (AppPreferences.getToken(this) == null) {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    intent1.putExtra("plan", 1);
                    this.startActivity(intent1);
                }
                break;
            case R.id.my_coach_wait_btn:
                final MessageDialog messageDialog = new MessageDialog(MyCoachActivity.this, getString(R.string.withdraw_invitation),
                        getString(R.string.is_withdraw_invitation), false, getString(R.string.cancel), getString(R.string.sure), true);
                messageDialog.setListener(new MessageDialog.ActionListener() {
                    @Override
                    public void onSureClick(View view) {

                        // On success, the bean in the reply replaces bindCoachBean and setView
                        // redraws both panels. If the reply cannot be parsed, the exception is
                        // printed and the old state stays.
                        StudentInfoBiz.updateOrderStatus(String.valueOf(bindCoachBean.getCid()), String.valueOf(bindCoachBean.getId()), "2", new ApiRequests.ResultCallback<NetBaseBean>() {
                            @Override
                            public void onError() {
                                reqDialogDismiss();
                                showToast(getString(R.string.net_error));
                            }
                            @Override
                            public void callback(NetBaseBean data) {
                                reqDialogDismiss();
                                if (data.isSuccess()) {
                                    try {
                                        bindCoachBean = data.getObjectData(BindCoachBean.class);
                                        setView();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    showToast(data.getMsg());
                                }
                            }
                        });
                        // The progress dialog is made non-cancelable, so it stays until one of the
                        // request callbacks dismisses it.
                        reqDialogShow();
                        reqDialog.setProgressText(getString(R.string.is_being_withdrawed));
                        reqDialog.setCancelable(false);
                    }

                    @Override
                    public void onCancelClick(View view) {

                    }
                });
                messageDialog.show();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent logout) {
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("isGotoTwo", false);
        startActivity(i);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
