/*
 * Shows the car number, school and training type from the SignInfoBean extra. When the sign button
 * is tapped, it runs the location permission flow and then hands off to
 * TrainCheckFaceUtil.startLive for the face check. The screen stays subscribed to EventBus for its
 * whole life: a RecheckEvent, posted by TrainPhotoActivity's recheck button, restarts the face
 * check through TrainCheckFaceUtil.toStartLive, and a SignResultEvent can close the screen. Unlike
 * TrainPhotoActivity, it starts no location updates itself.
 */
package com.qx.student.activity.student;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.BaseBaseActivity;
import com.qx.student.bean.SignInfoBean;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.TrainCheckFaceUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.AppUtils;

import app.dialog2.CommonTwoButtonDialog;

import app.event.SignResultEvent;
import event.RecheckEvent;

/**
 * Shows sign-in details and starts the face check once location permission is granted. It closes
 * on SignResultEvent types 1 and 3.
 */
public class TrainSiginActivity extends BaseActivity {

    private TitleBar dTitlebar;
    private TextView tv_car_no, tv_school, tv_subject, tv_train_type, tv_train_progress, tv_sign;
    private SignInfoBean signInfoBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_sigin);
        // Registered here and unregistered in onDestroy; it must stay registered to receive
        // RecheckEvent and SignResultEvent while alive.
        EventBus.getDefault().register(this);
        // Without extras, signInfoBean stays null, initView leaves the fields unset, and the face
        // check receives null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            signInfoBean = getIntent().getExtras().getParcelable("SignInfoBean");
        }
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        dTitlebar = (TitleBar) findViewById(R.id.tb_titlebar);
        dTitlebar.bindActivity(this);
        this.tv_car_no = (TextView) this.findViewById(R.id.tv_car_no);
        this.tv_school = (TextView) this.findViewById(R.id.tv_school);
        this.tv_subject = (TextView) this.findViewById(R.id.tv_subject);
        this.tv_train_type = (TextView) this.findViewById(R.id.tv_train_type);
        this.tv_train_progress = (TextView) this.findViewById(R.id.tv_train_progress);
        this.tv_sign = (TextView) this.findViewById(R.id.tv_sign);

        // Car number and school fall back to an empty string when null. The training type label is
        // set only for a non-blank code: "2" selects one fixed label and any other value selects
        // the other.
        if (signInfoBean != null) {
            tv_car_no.setText(getText(signInfoBean.getCarNum()));
            tv_school.setText(getText(signInfoBean.getSchoolName()));
            if (AppUtils.isNotBlank(signInfoBean.getTrainCode())) {
                tv_train_type.setText("2".equals(signInfoBean.getTrainCode()) ? "\u7406\u8bba" : "\u6a21\u62df");
            }
        }
        tv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reLocation();
            }
        });

    }

    /**
     * Turns null into an empty string before it reaches setText.
     */
    private String getText(String value) {
        return value == null ? "" : value;
    }

    /**
     * Maps the codes "1" to "4" to fixed labels; any other code, including null, gives an empty
     * string.
     */
    private String getSubjectName(String subjectCode) {

        if ("1".equals(subjectCode)) {
            return "\u79d1\u76ee\u4e00";
        }
        if ("2".equals(subjectCode)) {
            return "\u79d1\u76ee\u4e8c";
        }
        if ("3".equals(subjectCode)) {
            return "\u79d1\u76ee\u4e09";
        }
        if ("4".equals(subjectCode)) {
            return "\u79d1\u76ee\u56db";
        }
        return "";
    }

    /**
     * Writes only the "SignInfoBean" key; no sign type is passed to this screen.
     */
    public static void toTrainSiginActivity(Context ct, SignInfoBean p) {
        Intent intent = new Intent(ct, TrainSiginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("SignInfoBean", p);
        intent.putExtras(bundle);
        ct.startActivity(intent);
    }

    /**
     * Same three-way permission flow as TrainPhotoActivity.reLocation, with two differences. A
     * granted permission leads straight to the face check instead of starting location updates,
     * and the left button of the first-request dialog shows a toast instead of doing nothing.
     */
    private void reLocation() {
        if (MMKVUtils.getInstance().decodeBoolean("is_select_location_permission")
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                CommonTwoButtonDialog dialog = new CommonTwoButtonDialog(this, "\u5b9a\u4f4d\u670d\u52a1\u672a\u5f00\u542f", "\u8bf7\u5728\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u5f00\u542f\u5b9a\u4f4d\u670d\u52a1", "#333333", "", "#333333", "\u53bb\u8bbe\u7f6e", "\u6682\u4e0d");
                dialog.setListener(new CommonTwoButtonDialog.CommonTwoButtonDialogListener() {
                    @Override
                    public void onDialogRightClick() {
                        BaseBaseActivity.gotoAppDetailIntent(TrainSiginActivity.this);
                    }

                    @Override
                    public void onDialogLeftClick() {

                    }
                });
                dialog.showDialog();
            } else {
                TrainCheckFaceUtil.startLive(this, signInfoBean);
            }

        } else {
            // Stored before the dialog shows, so later taps go to the settings dialog while
            // permission is still missing.
            MMKVUtils.getInstance().encode("is_select_location_permission", Boolean.TRUE);
            CommonTwoButtonDialog dialog = new CommonTwoButtonDialog(this, "\u63d0\u793a", "APP\u9700\u8981\u8bbf\u95ee\n1\u3001\u5b9a\u4f4d\u6743\u9650\uff0c\u7528\u4e8e\u83b7\u53d6\u5b9a\u4f4d\u4fe1\u606f", "#333333", "", "#333333", "\u5141\u8bb8\u8bbf\u95ee", "\u62d2\u7edd\u8bbf\u95ee");
            dialog.setListener(new CommonTwoButtonDialog.CommonTwoButtonDialogListener() {
                @Override
                public void onDialogRightClick() {
                    AndPermission.with(TrainSiginActivity.this)
                            .runtime()
                            .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    TrainCheckFaceUtil.startLive(TrainSiginActivity.this, signInfoBean);
                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    // Location permission is not allowed.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        // Reached only after the request was refused. On API 23
                                        // and later the toast appears only if coarse location is
                                        // still denied.
                                        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                                            ToastUtils.show("\u60a8\u8981\u4e3a\u672c\u5e94\u7528\u6253\u5f00\u3010\u5b9a\u4f4d\u3011\u6743\u9650\uff0c\u624d\u80fd\u4f7f\u7528\u8be5\u529f\u80fd");
                                        }
                                    } else {
                                        ToastUtils.show("\u60a8\u8981\u4e3a\u672c\u5e94\u7528\u6253\u5f00\u3010\u5b9a\u4f4d\u3011\u6743\u9650\uff0c\u624d\u80fd\u6b63\u5e38\u4f7f\u7528\u6b64\u9875\u9762\u529f\u80fd");
                                    }
                                }
                            })
                            .start();
                }

                @Override
                public void onDialogLeftClick() {
                    ToastUtils.show("\u60a8\u8981\u4e3a\u672c\u5e94\u7528\u6253\u5f00\u3010\u5b9a\u4f4d\u3011\u6743\u9650\uff0c\u624d\u80fd\u6b63\u5e38\u4f7f\u7528\u6b64\u9875\u9762\u529f\u80fd");
                }
            });
            dialog.showDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecheckEvent rEvent) {
        // Restarts the face check with the same sign info after the user rejects the photo in
        // TrainPhotoActivity.
        TrainCheckFaceUtil.toStartLive(this, signInfoBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SignResultEvent resultEvent) {
        // Any other type leaves this screen open.
        if (resultEvent.type == 1 || resultEvent.type == 3) {
            finish();
        }
    }
}
