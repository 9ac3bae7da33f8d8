/*
 * Shows a screen whose button and close icon both finish it with the R.anim.exit animation; start
 * is the launch helper and sends no extras.
 */
package com.qx.student.activity.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.qx.student.R;
import com.qx.student.activity.BaseActivity;

public class DevLoginSuccessActivity extends BaseActivity {

    private Button btLogin;
    private ImageView ivClose;

    public static void start(Context context) {
        Intent intent = new Intent(context, DevLoginSuccessActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_login_success);
        initView();
        initListener();
    }

    private void initView() {
        btLogin = (Button) findViewById(R.id.bt_road_device_login);
        ivClose = (ImageView) findViewById(R.id.iv_road_login_close);
    }

    private void initListener() {
        // Both controls behave the same; overridePendingTransition is called right after finish so
        // the exit animation replaces the default one for this close.
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
                overridePendingTransition(0, R.anim.exit);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
                overridePendingTransition(0, R.anim.exit);
            }
        });
    }
}
