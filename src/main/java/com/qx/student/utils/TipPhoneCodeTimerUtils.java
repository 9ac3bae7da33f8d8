/*
 * Runs a verification-code button through a countdown: each tick disables it and shows the seconds
 * left, and the finish re-enables it with the retry label and normal colors; the caller must call
 * start().
 */
package com.qx.student.utils;

import android.os.CountDownTimer;
import android.widget.Button;

import com.qx.student.MyApplication;
import com.qx.student.R;

public class TipPhoneCodeTimerUtils extends CountDownTimer {


    private Button btn;

    public TipPhoneCodeTimerUtils(Button button, int countDownTimerSecond) {
        // Seconds become milliseconds with a one-second tick, so 60 runs for 60000 ms.
        super(countDownTimerSecond * 1000, 1000);
        btn = button;
    }

    @Override
    public void onFinish() {
        btn.setText("重新获取");
        btn.setClickable(true);
        btn.setBackgroundResource(R.drawable.bg_shape_btn_phone_code);
        btn.setTextColor(MyApplication.getInstance2().getResources().getColor(R.color.white));
    }

    @Override
    public void onTick(long l) {
        btn.setClickable(false);
        // Integer division truncates, so 59990 ms remaining shows 59.
        btn.setText("重新发送(" + l / 1000 + "S)");
        btn.setTextColor(MyApplication.getInstance2().getResources().getColor(R.color.gray6));
        btn.setBackgroundResource(R.drawable.bg_shape_btn_phone_code_unclick);
    }
}
