/*
 * Scans a classroom QR code and signs the student in with it. onCreate registers the screen with
 * ActivityStack and onDestroy removes it, so the success screen's finishAllExcept can close it. A
 * scanned text containing "tId=" goes to sign, which checks that the user is logged in and takes
 * the student's ID number from the new-platform student info or the older student record. It sends
 * the text after "tId=" together with that number. When the reply data is "true", it opens
 * ClassRoomLoginSuccessActivity and passes the classroom flag on.
 */
package com.qx.student.activity.student;

import app.api.QrCodeBiz;

import android.content.Intent;
import android.os.Bundle;

import app.net.ApiRequests;

import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.RefreshToken;
import com.qx.student.utils.ToastUtils;
import com.zxing.CaptureActivity;
import com.zxing.ScanConfig;

import camera.FlashMode;

import app.util.AppPreferences;
import app.util.AppUtils;

import app.route.FlutterRoutes;

import app.manager.ActivityStack;

public class ClassRoomScanCodeActivity extends CaptureActivity {

    /**
     * Intent key shared with ClassRoomLoginSuccessActivity; both screens default the flag to 1.
     */
    public static String CLASSROOM_FLAG = "classroom_flag";
    private int classroomFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        TitleBar titlebar = findViewById(R.id.scan_r_code_titlebar);
        titlebar.bindActivity(this);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initData() {
        if (getIntent() != null) {
            // Read here only so it can be forwarded unchanged to the success screen.
            classroomFlag = getIntent().getIntExtra(CLASSROOM_FLAG, 1);
        }
        //扫码设置
        getCaptureHelper()
                .continuousScan(false)
                .playBeep(true)
                .vibrate(true)
                .decodeFormats(ScanConfig.QR_FORMAT)
                .frontLightMode(FlashMode.OFF)
                .tooDarkLux(45.0f)
                .brightEnoughLux(100.0f)
                .supportVerticalCode(false)
                .fullScreenScan(true);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_room_scan_code;
    }

    @Override
    public void onResultCallback(String result) {
        // Text without "tId=" is rejected with a toast and never sent.
        if (AppUtils.isNotBlank(result) && result.contains("tId=")) {
            sign(result);
        } else {
            ToastUtils.show("当前二维码不是有效码");
        }
    }


    /**
     * Both branches send the user to the login screen when no user-center username is stored. The
     * new-platform branch opens the student authentication route when student info is missing. The
     * older branch returns without a message when the student record or the cached city is
     * missing.
     */
    private void sign(String result) {
        String idcard;
        if (RefreshToken.isNewPlatform()) {
            StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
            if (AppPreferences.getUserCenterUsername() == null) {
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }
            if (stuInfoBean == null) {
                FlutterHelp.gotoFlutter(this, FlutterRoutes.STUDENT_AUTH);
                ToastUtils.show("未认证，请先认证");
                return;
            }
            idcard = stuInfoBean.getIdcard();
        } else {
            if (AppPreferences.getUserCenterUsername() == null) {
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }
            StudentBean NowStuInfo = LoginUtils.getStudentInfo(this, false);
            if (NowStuInfo == null) return;
            //城市选择
            SortModelBean cityChooseBean = AppPreferences.getCachedCity(null);
            if (cityChooseBean == null) return;
            idcard = NowStuInfo.getIdNumber();
        }
        // Takes everything after the first "tId=", skipping its four characters, so a scan of
        // "a?tId=42" sends "42".
        String qrCodeValue = result.substring(result.indexOf("tId=") + 4);
        QrCodeBiz.loginByQr(qrCodeValue, idcard, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
            }

            @Override
            public void callback(BaseRespense respense) {
                if (respense.isSuccess()) {
                    Object status = respense.getData();
                    // status:处理结果(true:成功；false:失败)
                    boolean isSuccess = "true".equals(status);
                    if (isSuccess) {
                        Intent intent = new Intent(ClassRoomScanCodeActivity.this, ClassRoomLoginSuccessActivity.class);
                        intent.putExtra(CLASSROOM_FLAG, classroomFlag);
                        startActivity(intent);
                        overridePendingTransition(R.anim.entry, 0);
                    } else {
                        ToastUtils.showStatusView("扫码失败", false);
                    }
                } else {
                    ToastUtils.showStatusView(respense.getMessage(), false);
                }
            }
        });
    }
}
