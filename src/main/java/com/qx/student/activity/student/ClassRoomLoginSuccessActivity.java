/*
 * After a classroom QR sign-in, counts down sixty seconds and polls the sign-in info about every
 * five seconds. It stops when the reply matches the classroom flag from the intent. With flag 2
 * and a sign-in status of 1 it opens ClassroomTeachActivity; with flag 1 and non-empty stage times
 * it opens ClassroomTrainingActivity. Both paths first close every tracked activity except
 * MainActivity. A failed poll stays silent unless it was made with under one second left, in which
 * case a dialog asks the user to scan again. onDestroy cancels the timer.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ClassroomTeachBean;
import com.qx.student.utils.ListUtils;

import org.json.JSONException;

import app.dialog2.CommonTwoButtonDialog;

import app.manager.ActivityStack;

public class ClassRoomLoginSuccessActivity extends BaseActivity {

    private TextView tvCountDown;
    /**
     * Defaults to 1 when the intent lacks the extra; it decides which reply fields count as a
     * successful sign-in.
     */
    private int classroomFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_room_login_success);
        tvCountDown = findViewById(R.id.tv_classroom_count_down);
        TitleBar titleBar = findViewById(R.id.classroom_titlebar);
        titleBar.bindActivity(this);
        if (getIntent() != null) {
            classroomFlag = getIntent().getIntExtra(ClassRoomScanCodeActivity.CLASSROOM_FLAG, 1);
        }

        startCountDown();
    }

    /**
     * millisUntilFinished is the time left when this poll started; it only decides whether a
     * failure shows the dialog.
     */
    private void getTrainInfo(long millisUntilFinished) {
        StudentApi.getKtSignInfo(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                if (millisUntilFinished < 1000) {
                    showTipsDialog();
                }
            }

            @Override
            public void callback(BaseRespense respense) {
                reqDialogDismiss();
                if (!respense.isSuccess()) {
                    if (millisUntilFinished < 1000) {
                        showTipsDialog();
                    }
                    return;
                }
                try {
                    ClassroomTeachBean classroomTeachBean = respense.getObj(ClassroomTeachBean.class);
                    // Flag 2 needs a sign-in status of 1, and flag 1 needs a non-empty
                    // stuStageTimeList; any other combination falls through to the last-poll
                    // check.
                    if (classroomTeachBean != null
                            && classroomTeachBean.getSignInStatus() == 1
                            && classroomFlag == 2) {
                        // Closing everything but MainActivity removes the scan screen from the
                        // back stack, so leaving the classroom screen returns to the main screen.
                        ActivityStack.getInstance().finishAllExcept(MainActivity.class);
                        ClassroomTeachActivity.Companion.newInstance(ClassRoomLoginSuccessActivity.this, classroomTeachBean);
                        finish();
                    } else if (classroomTeachBean != null
                            && ListUtils.isNotEmpty(classroomTeachBean.stuStageTimeList)
                            && classroomFlag == 1) {
                        ActivityStack.getInstance().finishAllExcept(MainActivity.class);
                        ClassroomTrainingActivity.Companion.newInstance(ClassRoomLoginSuccessActivity.this, classroomTeachBean);
                        finish();
                    } else if (millisUntilFinished < 1000) {
                        showTipsDialog();
                    }
                } catch (JSONException e) {
                    if (millisUntilFinished < 1000) {
                        showTipsDialog();
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    private void showTipsDialog() {
        // The confirm button closes this screen; the left button does nothing.
        CommonTwoButtonDialog dialog = new CommonTwoButtonDialog(this, "课堂培训",
                "签到失败，请重新用APP扫设备二维码进行签到",
                "#FF4A55", "",
                "#FF5C5C", "确认", "", true);
        dialog.setListener(new CommonTwoButtonDialog.CommonTwoButtonDialogListener() {
            @Override
            public void onDialogRightClick() {
                finish();
            }

            @Override
            public void onDialogLeftClick() {

            }
        });
        dialog.showDialog();
    }

    private CountTimeManager countDownTimeManager;

    public class CountTimeManager extends CountDownTimer {

        public CountTimeManager(Long millisInFuture, Long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clears the field, so onDestroy finds no timer left to cancel.
            if (countDownTimeManager != null) {
                countDownTimeManager.cancel();
                countDownTimeManager = null;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // poll the sign-in state roughly every five seconds
            if (millisUntilFinished % 5000L < 1000L) {
                // Example: 55400 % 5000 is 400, under 1000, so a poll runs; 57400 % 5000 is 2400,
                // so none does. With one-second ticks, about one tick in each five-second window
                // polls, and each poll shows the dialog that its callback dismisses.
                reqDialogShow();
                getTrainInfo(millisUntilFinished);
            }
            // Integer division shows whole seconds, so 59400 ms left displays as 59.
            String secondStamp = millisUntilFinished / 1000 + "";
            tvCountDown.setText(secondStamp);
        }
    }

    private void startCountDown() {
        // The null check keeps a second timer from starting while one exists.
        if (countDownTimeManager == null) {
            countDownTimeManager = new CountTimeManager(60000L, 1000L);
            countDownTimeManager.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks from polling the server or updating views after the activity
        // is destroyed.
        if (countDownTimeManager != null) {
            countDownTimeManager.cancel();
            countDownTimeManager = null;
        }
    }
}
