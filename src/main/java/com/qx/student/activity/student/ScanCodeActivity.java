/*
 * Shows a QR code built from a server response and renews it on a 60-second cycle. getScanCodeData
 * fetches the content for the intent's "rltId". It renders that content as a 1000 by 1000 QR
 * bitmap with a logo in the middle and resets the shared volatile secondsLeft counter. A
 * background thread counts the counter down, refetching at 1 and posting to the main-thread
 * handler at 55 to make the refresh button usable again. Leaving by the back key or the title's
 * back view stops the loop and returns result code 1.
 */
package com.qx.student.activity.student;

import app.api.OrderBiz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.NetBaseBean;

import app.util.BitmapUtils2;

import app.qrcode.QrCodeUtils;

public class ScanCodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView sacnCodeImg;
    private LinearLayout refresh;
    private LinearLayout back;
    private TextView refreshText;
    private ImageView refreshImg;
    private TextView tips;
    private TitleBar sTitleBar;

    /**
     * Minutes shown in the tip text: the "saoTime" extra divided by 60 with integer division, so
     * 150 becomes 2.
     */
    private int saoTime;
    private volatile int secondsLeft = 60;
    /**
     * Countdown: secondsLeft drops by one each second from 60. At 55 it posts message 1 to
     * re-enable manual refresh. At 1 it fetches a new code and restarts at 60. A successful fetch
     * also resets secondsLeft to 60, and secondsLeft = -1 ends the loop.
     */
    private Thread countDownThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (secondsLeft > 0) {
                if (secondsLeft > 1) {
                    secondsLeft--;
                    try {
                        countDownThread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    if (secondsLeft == 55) {
                        handler.sendEmptyMessage(1);
                    }
                } else if (secondsLeft == 1) {
                    getScanCodeData();
                    secondsLeft = 60;
                }
            }
        }
    });

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                setRefresh();
            }
        }
    };

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_scancode);
        init();
    }

    private void init() {
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        // Setting -1 makes the loop condition fail. The interrupt cuts a pending sleep short, and
        // that catch returns.
        secondsLeft = -1;
        countDownThread.interrupt();
        super.onDestroy();
    }

    private void initData() {
        // This line and getScanCodeData both read the launching intent's extras, so the activity
        // has to be started with "saoTime" and "rltId".
        saoTime = getIntent().getExtras().getInt("saoTime") / 60;

        // The thread starts before the first fetch. A successful fetch then resets the counter to
        // 60, so each cycle counts from when a code was shown.
        countDownThread.start();

        getScanCodeData();

        refresh.setOnClickListener(this);
        back.setOnClickListener(this);

        tips.setText(String.format(getString(R.string.scancode_state), String.valueOf(saoTime)));
    }


    private void initView() {
        sTitleBar = findViewById(R.id.scancode_titlebar);
        sacnCodeImg = findViewById(R.id.scancode_img);
        refresh = findViewById(R.id.scancode_refresh);
        back = findViewById(R.id.title_left);
        refreshText = findViewById(R.id.scancode_refresh_text);
        refreshImg = findViewById(R.id.scancode_refresh_img);
        tips = findViewById(R.id.scancode_tips);
    }

    private void getScanCodeData() {
        OrderBiz orderBiz = new OrderBiz();
        orderBiz.loadRelated(getIntent().getExtras().getString("rltId"), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                ScanCodeActivity.this.showToast(getString(R.string.net_error));
            }

            @Override
            public void callback(NetBaseBean data) {
                if (data.isSuccess()) {
                    secondsLeft = 60;
                    String base64 = data.getResponse();
                    try {
                        Bitmap qcodeBitmap = QrCodeUtils.createQrCode(base64, 1000, 1000);
                        Bitmap logo = BitmapFactory.decodeResource(ScanCodeActivity.this.getResources(), R.drawable.ic_share_logo);
                        Bitmap mFinalBitmap = BitmapUtils2.overlayLogoCentered(qcodeBitmap, logo);
                        sacnCodeImg.setImageBitmap(mFinalBitmap);
                        refreshText.setText(getString(R.string.has_been_updated));
                        refreshImg.setImageDrawable(getDrawable(R.drawable.refresh_success));
                        // Manual refresh stays off until the thread's 55 mark, about five seconds
                        // after the reset. The counter drops to 59 and sleeps, and so on, and
                        // message 1 is sent after the sleep that follows dropping to 55.
                        refresh.setClickable(false);
                    } catch (Exception e) {
                        // A failed render is only logged, leaving the previous image and the
                        // refresh button's state as they were; the counter was already reset
                        // above.
                        e.printStackTrace();
                    }
                } else {
                    // -3 leads to loginOut with the server message; other failures only toast. The
                    // counter is not reset on failure, so the thread still refetches when it
                    // reaches 1.
                    if (data.getCode() == -3) {
                        loginOut(data.getMsg());
                    } else {
                        showToast(data.getMsg());
                    }
                }
            }
        });
    }

    private void setRefresh() {
        refreshText.setText(getString(R.string.auto_refresh));
        refreshImg.setImageDrawable(getDrawable(R.drawable.refresh));
        refresh.setClickable(true);
    }

    @Override
    public void onBackPressed() {
        Intent intent1 = new Intent();
        intent1.putExtra("code", 1);
        ScanCodeActivity.this.setResult(1, intent1);
        // Setting secondsLeft to -1 stops the countdown loop, so no fetch is issued after leaving.
        // Both exit paths return result code 1 with extra "code" = 1.
        secondsLeft = -1;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scancode_refresh:
                // A manual fetch that succeeds also resets the counter, restarting the 60-second
                // cycle.
                getScanCodeData();
                break;
            case R.id.title_left:
                Intent intent1 = new Intent();
                intent1.putExtra("code", 1);
                // Same result as onBackPressed: code 1 with extra "code" = 1, so the caller sees
                // one outcome for either exit.
                ScanCodeActivity.this.setResult(1, intent1);
                secondsLeft = -1;
                finish();
                break;
        }

    }
}
