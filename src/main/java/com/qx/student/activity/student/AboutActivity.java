/*
 * Shows the about screen: after the layout is set, init looks up the title bar and version view,
 * binds the title bar to this activity, and fills the version view with a label prefix followed by
 * the version string from AppUtil.
 */
package com.qx.student.activity.student;

import android.os.Bundle;
import android.widget.TextView;

import app.config.AppUtil;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;

public class AboutActivity extends BaseActivity {

    private TitleBar aTitleBar;

    private TextView version;

    private void init() {
        initView();
        initData();
    }

    private void initData() {

        aTitleBar.bindActivity(this);
        String appVersion = AppUtil.getAppVersion();
        version.setText(String.format("%s%s", "版本号：", appVersion));

    }

    private void initView() {

        aTitleBar = findViewById(R.id.about_title);
        version = findViewById(R.id.about_version);
  
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);

        init();
    }
}
