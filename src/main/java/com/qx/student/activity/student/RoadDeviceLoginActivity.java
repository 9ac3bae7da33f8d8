/*
 * Shows a confirmation screen for logging in to a road device. onCreate binds the views, puts the
 * road_device_text intent extra into the label, then wires the buttons. The login button shows the
 * base class's request dialog and passes it, with "0" and this activity, to
 * QrCodeParse.robotLogin. Cancel and the close icon both finish the screen with the exit
 * animation.
 */
package com.qx.student.activity.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.utils.QrCodeParse;

public class RoadDeviceLoginActivity extends BaseActivity {
    private Button btLogin;
    private Button btCancel;
    private ImageView ivClose;
    private TextView tvRoad;

    private void initData() {
        // Null when the intent has no such extra, and TextView then shows an empty label.
        String roadDeviceStr = getIntent().getStringExtra("road_device_text");
        tvRoad.setText(roadDeviceStr);
    }

    private void initListener() {
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown first so the login request runs with it on screen;
                // robotLogin receives the same reqDialog field.
                reqDialogShow();
                QrCodeParse.robotLogin("0", RoadDeviceLoginActivity.this, reqDialog);
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called after finish so this screen closes with R.anim.exit instead of the
                // default transition.
                overridePendingTransition(0, R.anim.exit);
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.exit);
            }
        });

    }

    private void initView() {
        btLogin = findViewById(R.id.bt_road_device_login);
        btCancel = findViewById(R.id.bt_road_device_cancel);
        ivClose = findViewById(R.id.iv_road_login_close);
        tvRoad = findViewById(R.id.tv_road_device);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_device);
        // Order matters: initData and initListener use the view fields that initView assigns, so
        // calling them earlier would throw a NullPointerException.
        initView();
        initData();
        initListener();
    }

    public static void start(Context context){
        Intent intent = new Intent(context, RoadDeviceLoginActivity.class);
        context.startActivity(intent);
    }
}
