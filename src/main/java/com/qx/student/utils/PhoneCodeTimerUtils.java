/*
 * Locks a button for a given number of seconds, showing the remaining seconds once per second,
 * then makes it clickable again with retry text and a different style. The caller starts it with
 * start().
 */
package com.qx.student.utils;

import android.os.CountDownTimer;
import android.widget.Button;

import com.qx.student.MyApplication;
import com.qx.student.R;

public class PhoneCodeTimerUtils extends CountDownTimer {

    private Button btn;

    /**
     *
     * @param m_btn 需要开启计时的按钮
     * @param time 总计时的时间（秒）
     */
    public PhoneCodeTimerUtils(Button m_btn, int time) {
        // Seconds become milliseconds, with one tick every second.
        super(time * 1000, 1000);
        this.btn = m_btn;
    }

    @Override
    public void onFinish() {//计时完毕时触发
        btn.setText("重新获取");
        btn.setClickable(true);
        btn.setBackgroundResource(R.drawable.layout_border_orange_btn_5);
        btn.setTextColor(MyApplication.getInstance2().getResources().getColor(R.color.white));
    }
    @Override
    public void onTick(long millisUntilFinished) {//计时过程显示
        btn.setClickable(false);
        // Integer division floors the value: with 59400 ms left the button shows 59.
        btn.setText(millisUntilFinished / 1000 + "s后重新获取");
        btn.setTextColor(MyApplication.getInstance2().getResources().getColor(R.color.vi_red));
        btn.setBackgroundResource(R.drawable.layout_border_white_5);

    }

}
