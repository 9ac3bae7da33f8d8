/*
 * Shows a confirmation screen whose sure button just runs the normal back action. On creation it
 * asks ActivityStack to finish every activity except OpenAccountChannelActivity.
 */
package com.qx.student.activity.student;

import android.os.Bundle;
import android.view.View;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;

import app.manager.ActivityStack;

public class OpenZsBankSuccessActivity extends BaseActivity{


    private TitleBar aTitleBar;

    private void init(){
        initView();
        initData();
    }

    private void initData() {
        //Title初始化
        aTitleBar.bindActivity(this);
    }

    private void initView() {
        aTitleBar=(TitleBar)findViewById(R.id.about_title);
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_zsbank_success);
        init();
        // Runs after the layout and title bar are ready, so the stack is trimmed only once this
        // screen is fully built.
        ActivityStack.getInstance().finishAllExcept(OpenAccountChannelActivity.class);
    }
}
