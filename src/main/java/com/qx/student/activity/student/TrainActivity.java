/*
 * Shows the details of a current training sign-in and lets the student sign out. The sign-in bean
 * and two one-shot flags arrive through toTrainActivity; onCreate fills the labels and subscribes
 * to EventBus, and onResume turns each flag into a dialog shown once. Sign-out goes either through
 * the confirm dialog to TrainCheckFaceUtil, or through the exit button, which checks camera
 * permission, opens the QR scanner and hands the scanned text to QrCodeParse. A FaceCheckEvent
 * starts the face check through TrainCheckFaceUtil, and a SignFinishEvent with status 2 or 3
 * closes the screen.
 */
package com.qx.student.activity.student;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.SignInfoBean;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.QrCodeParse;
import com.qx.student.utils.TrainCheckFaceUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import app.dialog.MessageDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.AppUtils;

import event.SignFinishEvent;
import event.FaceCheckEvent;

public class TrainActivity extends BaseActivity {
    private TextView tv_car_no;
    private TextView tv_school;
    private TextView tv_sigin_time;
    private TextView exit_sign;
    private TextView tv_train_type;
    private TextView tv_subject;

    /**
     * Read from the extras in onCreate; when no extras were passed it stays null, the labels keep
     * their layout text, and the same null is what gets passed on to TrainCheckFaceUtil.
     */
    private SignInfoBean signInfoBean;

    private boolean isToStartLive; //是否去签退
    private boolean isTipOk; //是否提示预签到成功
    /**
     * Request code matched in onActivityResult to route the scanner's result.
     */
    public static final int REQUEST_CODE_SCAN = 3; //3为扫描二维码结果

    /**
     * isTipOk set to true makes onResume show the pre-sign-in notice once; isToStartLive does the
     * same for the sign-out confirmation.
     */
    public static void toTrainActivity(Context context, SignInfoBean signInfoBean, boolean isToStartLive , boolean isTipOk) {
        Intent intent = new Intent(context, TrainActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("SignInfoBean", signInfoBean);
        b.putBoolean("isToStartLive", isToStartLive);
        b.putBoolean("isTipOk" , isTipOk);
        intent.putExtras(b);
        context.startActivity(intent);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE_SCAN:  //扫一扫
                // Only a returned Intent is parsed; its SCAN_RESULT string goes to QrCodeParse
                // together with this activity and the argument 2.
                if (data != null){
                    String content = data.getStringExtra("SCAN_RESULT");
                    QrCodeParse.parseCodeForDeviceSign(this , content , 2);
                }
                break;
        }
    }
    /**
     * 检测相机权限后打开扫码页面
     */
    private void requestPermission() {
        // With the permission already granted, the scanner opens directly; otherwise a dialog
        // explains the need first, and the runtime request is made only if the user agrees.
        if (ContextCompat.checkSelfPermission(TrainActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showAlertDialogWithBtn(TrainActivity.this, "APP需要访问相机权限，用于扫描二维码功能", "拒绝访问", "允许访问", new MessageDialog.ActionListener() {
                @Override
                public void onCancelClick(View view) {
                    //点击取消
                }

                @Override
                public void onSureClick(View view) {
                    //点击确定
                    AndPermission.with(TrainActivity.this).runtime()
                            .permission(Manifest.permission.CAMERA)
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {//给予权限
                                    Intent intent = new Intent(TrainActivity.this, ScanQRCodeActivity.class);
                                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                                }
                            })
                            .onDenied(new Action<List<String>>() {//权限拒绝
                                @Override
                                public void onAction(List<String> data) {
                                    showToast("请打开相机权限");
                                }
                            })
                            .start();
                }
            });
        } else {//有权限直接打开扫码页面
            Intent intent = new Intent(TrainActivity.this, ScanQRCodeActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train);
        // Registered here and unregistered in onDestroy, so the two @Subscribe handlers receive
        // events for the whole lifetime of this activity.
        EventBus.getDefault().register(this);

        TitleBar titleBar = findViewById(R.id.tb_titlebar);
        titleBar.bindActivity(this);

        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                signInfoBean = (SignInfoBean) getIntent().getExtras().getParcelable("SignInfoBean");

                isToStartLive = getIntent().getExtras().getBoolean("isToStartLive");
                isTipOk = getIntent().getExtras().getBoolean("isTipOk");
            }
        }

        tv_car_no = findViewById(R.id.tv_car_no);
        tv_school = findViewById(R.id.tv_school);
        tv_sigin_time = findViewById(R.id.tv_sigin_time);
        tv_train_type = findViewById(R.id.tv_train_type) ;
        tv_subject = findViewById(R.id.tv_subject);
        exit_sign = findViewById(R.id.exit_sign);
        if (signInfoBean != null){
            tv_car_no.setText(getText(signInfoBean.getCarNum()));
            tv_school.setText(getText(signInfoBean.getSchoolName()));
            tv_subject.setText(getText(signInfoBean.getSubjectName()));
            // A blank code leaves the type label untouched; "2" shows the theory label and any
            // other value the simulator label.
            if (AppUtils.isNotBlank(signInfoBean .getTrainCode())){
                tv_train_type.setText("2".equals(signInfoBean.getTrainCode()) ? "理论" : "模拟");
            }
            tv_sigin_time.setText(getText(signInfoBean.getSignInTime()));
        }
        exit_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FaceCheckEvent event) {
        // Runs on the main thread and hands the current bean to TrainCheckFaceUtil.toStartLive.
        TrainCheckFaceUtil.toStartLive(this, signInfoBean);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each flag is cleared before its dialog is shown, so later resumes of this same instance
        // do not show it again.
        if (isToStartLive) {
            isToStartLive = false;

            DialogUtils.showCommonDialog(this
                    , "签退确认提示"
                    , "请您确认是否需要签退?"
                    , "关闭"
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                        }
                    }
                    , "签退"
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Only the sign-out button starts the face check; the close button's
                            // listener does nothing itself.
                            TrainCheckFaceUtil.startLive(TrainActivity.this, signInfoBean);

                        }
                    });
        }

        if (isTipOk){
            isTipOk = false ;
            DialogUtils.showCommonTipDialog(this ,
                            "温馨提示" ,
                            "预签到成功，在等待设备处理；请5-10分钟后刷新APP查看设备最终签到结果。") ;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SignFinishEvent signFinishEvent)
    {
        int status = signFinishEvent.status;
        // Status 2 or 3 closes this screen; any other value leaves it open.
        if ((status == 3) || (status == 2)){
            finish();
        }
    }

    /**
     * Same as the four-argument version, with isTipOk always false, so no pre-sign-in notice is
     * shown.
     */
    public static void toTrainActivity(Context context, SignInfoBean signInfoBean, boolean isToStartLive) {
        Intent intent = new Intent(context, TrainActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("SignInfoBean", signInfoBean);
        b.putBoolean("isToStartLive", isToStartLive);
        b.putBoolean("isTipOk" , false);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    private String getText(String text) {
        // Null becomes "" so setText is never given null.
        return text == null ? "" : text;
    }

    /**
     * Maps "1" to "4" to the four subject labels; any other value, null included, gives "", since
     * equals is called on the literal.
     */
    private String getSubjectName(String subjectId){
        if("1".equals(subjectId)){
            return "科目一";
        }else if("2".equals(subjectId)){
            return "科目二";
        }else if("3".equals(subjectId)){
            return "科目三";
        }else if("4".equals(subjectId)){
            return "科目四";
        }else {
            return "";
        }
    }

}
