/*
 * Keeps the user on a waiting screen while a sign request is processed, polling the server in two
 * stages on one Handler. devSiginQueueInfo runs at once and then every 5 s through
 * devSiginQueueInfoRun to show the queue rank. Once a reply reports isProcessed() false, queue
 * polling stops and devGetSiginInfo starts, repeating every 5 s through devSiginInfoRun until a
 * final sign-in status arrives. That status, together with signType, decides the SignResultEvent
 * posted and whether a dialog or the training screen follows. The 310 s outTimeRun ends both loops
 * if nothing final arrives, and onDestroy cancels all three runnables.
 */
package com.qx.student.activity.student;

import app.api.QrCodeBiz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.net.ApiRequests;

import com.rendatro.ui.component.TitleBar;
import com.google.gson.Gson;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.SignInfoBean;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.GlideApp;
import com.qx.student.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import app.event.SignResultEvent;
import app.event.TipMessageEvent;

/**
 * 签到排队
 */
public class SignQueueActivity extends BaseActivity {

    private SignInfoBean signInfoBean;
    private TextView tv_queue;
    private String telphone;
    /**
     * One main-thread Handler carries both polling loops and the timeout, so removeCallbacks on it
     * is the way to stop them.
     */
    private Handler handler = new Handler();
    private String signType;//1-必签  2-预签

    public static void toSignQueueActivity(Context context, SignInfoBean signInfoBean, String signType) {
        Intent intent = new Intent(context, SignQueueActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("SignInfoBean", signInfoBean);
        bundle.putString("signType", signType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_queue);

        if (getIntent() != null && getIntent().getExtras() != null) {
            signInfoBean = getIntent().getExtras().getParcelable("SignInfoBean");
            // With no bean the phone stays empty, and the first queue request is still sent with
            // that empty string.
            telphone = signInfoBean != null ? signInfoBean.getTelphone() : "";
            signType = getIntent().getExtras().getString("signType");
        }

        //keep screen on
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception ignored) {
        }

        TitleBar tb_SignQueueTitleBar = findViewById(R.id.tb_titlebar);
        tb_SignQueueTitleBar.bindActivity(this);
        // Only a click whose view id is title_left shows the toast; other ids are ignored.
        tb_SignQueueTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_left) {
                    ToastUtils.show("请耐心等待哦");
                }
            }
        });

        tv_queue = findViewById(R.id.tv_queue);
        if (signInfoBean != null) {
            // Negative ranks are clamped to 0: "-1" becomes 0 and shows the processing text, while
            // "4" shows position 4.
            int ranks = Integer.valueOf(signInfoBean.getRanks()) < 0 ? 0 : Integer.valueOf(signInfoBean.getRanks());
            if (ranks == 0) {
                tv_queue.setText("处理中,请您耐心等侯!");
            } else {
                tv_queue.setText("当前排在第" + ranks + "位,请您耐心等侯!");
            }
        }

        ImageView iv_gif = findViewById(R.id.iv_gif);
        GlideApp.with(this).load(R.drawable.queue_load).into(iv_gif);
        // The first queue request goes out at once; the runnable then repeats it every 5000 ms.
        devSiginQueueInfo(telphone);
        handler.postDelayed(devSiginQueueInfoRun, 5000);

        // 310000 ms is 5 min 10 s; unless an outcome path removes it first, the timeout path runs.
        handler.postDelayed(outTimeRun, 310000);//设置全局延迟器

    }

    /**
     * Back is swallowed with a wait message, so the screen closes through finish() on one of the
     * outcome paths.
     */
    @Override
    public void onBackPressed() {
        ToastUtils.show("请耐心等待哦");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three runnables are removed so no request or dialog fires for a destroyed activity.
        handler.removeCallbacks(devSiginInfoRun);
        handler.removeCallbacks(devSiginQueueInfoRun);
        handler.removeCallbacks(outTimeRun);

        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception ignored) {
        }
    }


    private Runnable devSiginQueueInfoRun = new Runnable() {
        @Override
        public void run() {
            // Reposts itself after each request whatever the reply, so the loop runs until
            // removeCallbacks is called with it.
            devSiginQueueInfo(telphone);
            handler.postDelayed(devSiginQueueInfoRun, 5000);
        }
    };

    /**
     * 处理超时定时器
     */
    private Runnable outTimeRun = new Runnable() {
        @Override
        public void run() {
            // Both loops stop before the dialog so no later reply can navigate or post a second
            // event; the dialog's button closes the screen.
            handler.removeCallbacks(devSiginInfoRun);
            handler.removeCallbacks(devSiginQueueInfoRun);

            EventBus.getDefault().post(new SignResultEvent(3));
            DialogUtils.showCommonTipDialog(SignQueueActivity.this, "温馨提示", "处理异常,请您重新再试一次！", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    };


    /**
     * Set when result polling first starts and never cleared. The queue callback checks it so a
     * later queue reply cannot start a second result loop.
     */
    public boolean isHaveDevGetSiginInfo = false;

    /**
     * 检测签到结果
     *
     * @param trainCode
     */
    public void devGetSiginInfo(final String trainCode) {
        // Each call sends one request; the next one comes from a devSiginInfoRun that this
        // callback posts 5 s later on a retry path.
        reqDialogShow();
        isHaveDevGetSiginInfo = true;
        QrCodeBiz.getSignInfo(trainCode, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                // A network failure retries after 5 s rather than ending the loop.
                handler.postDelayed(devSiginInfoRun, 5000);
            }

            @Override
            public void callback(BaseRespense bean) {
                reqDialogDismiss();
                if (bean.isSuccess()) {

                    // This local shadows the field; a parse failure leaves it null and falls
                    // through to the retry at the end.
                    SignInfoBean signInfoBean = null;
                    try {
                        signInfoBean=new Gson().fromJson(bean.getData(), SignInfoBean.class);
                    } catch (Exception ex) {

                    }

                    if (signInfoBean != null) {
                        // Status 1 with signType "1" posts result 1, opens the training screen and
                        // finishes. With any other signType it cancels the timeout, posts result 3
                        // and waits on a dialog.
                        if (signInfoBean.getSignInStatus() == 1) {//签到成功
                            if ("1".equals(signType)) {
                                EventBus.getDefault().post(new SignResultEvent(1));
                                TrainActivity.toTrainActivity(SignQueueActivity.this, signInfoBean, false, true);
                                finish();
                            } else {//预签
                                handler.removeCallbacks(outTimeRun);
                                EventBus.getDefault().post(new SignResultEvent(3));
                                DialogUtils.showCommonTipDialog(SignQueueActivity.this, "温馨提示", "处理异常,请您重新再试一次！", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                    }
                                });
                            }
                        } else if (signInfoBean.getSignInStatus() == 0) {//未签到
                            // Status 0 with signType "2" posts a tip message and result 3, then
                            // finishes at once. Otherwise it cancels the timeout, posts result 1
                            // and shows a dialog.
                            if ("2".equals(signType)) {//预签
                                EventBus.getDefault().post(new TipMessageEvent("预签退成功，在等待设备处理；请5-10分钟后刷新APP查看设备最终签退结果。"));
                                EventBus.getDefault().post(new SignResultEvent(3));
                                finish();
                            } else {//必签
                                handler.removeCallbacks(outTimeRun);
                                EventBus.getDefault().post(new SignResultEvent(1));
                                DialogUtils.showCommonTipDialog(SignQueueActivity.this, "温馨提示", "处理异常,请您重新再试一次！", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                    }
                                });
                            }
                        } else {//其他状态，继续查询
                            // Any status other than 0 or 1 is not final, so polling continues.
                            handler.postDelayed(devSiginInfoRun, 5000);
                        }
                        // Handled replies skip the retry below; only a failed or unparsable
                        // response reaches it.
                        return;
                    }
                }
                handler.postDelayed(devSiginInfoRun, 5000);
            }
        });
    }

    private Runnable devSiginInfoRun = new Runnable() {
        @Override
        public void run() {
            // Uses the train code from the bean passed at launch, not from any reply.
            devGetSiginInfo(signInfoBean.getTrainCode());
        }
    };

    /**
     * 签到排队
     *
     * @param telPhone
     */
    public void devSiginQueueInfo(String telPhone) {
        reqDialogShow();
        QrCodeBiz.getQrLoginQueue(telPhone, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                // Nothing is rescheduled here; devSiginQueueInfoRun already keeps the queue loop
                // going.
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense bean) {
                reqDialogDismiss();
                if (bean.isSuccess()) {

                    SignInfoBean signInfoBean = null;
                    try {
                        signInfoBean=new Gson().fromJson(bean.getData(), SignInfoBean.class);
                    } catch (Exception ex) {

                    }

                    if (signInfoBean != null) {
                        if (signInfoBean.isProcessed()) {
                            // While isProcessed() is true, the rank text is refreshed with the
                            // same clamping as in onCreate.
                            int ranks = Integer.valueOf(signInfoBean.getRanks()) < 0 ? 0 : Integer.valueOf(signInfoBean.getRanks());
                            if (ranks == 0) {
                                tv_queue.setText("处理中,请您耐心等侯!");
                            } else {
                                tv_queue.setText("当前排在第" + ranks + "位,请您耐心等侯!");
                            }
                        } else {
                            // A false isProcessed() ends queue polling. The flag check keeps
                            // replies already in flight from starting result polling twice.
                            // Removing devSiginInfoRun before the direct call leaves one pending
                            // result request.
                            handler.removeCallbacks(devSiginQueueInfoRun);
                            if (isHaveDevGetSiginInfo) {
                                return;
                            }
                            handler.removeCallbacks(devSiginInfoRun);
                            // SignQueueActivity.this is needed because the parsed local of the
                            // same name shadows the field.
                            devGetSiginInfo(SignQueueActivity.this.signInfoBean.getTrainCode());
                        }
                    }

                }
            }
        });
    }
}
