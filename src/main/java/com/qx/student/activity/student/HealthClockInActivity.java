/*
 * Screen for coach health check-in. onCreate sets the layout, then initView finds the title bar
 * and the right-hand text and labels it, and initData binds the title bar to this activity.
 */
package com.qx.student.activity.student;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beizi.ad.R;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.activity.BaseActivity;

/**
 * 教练健康打卡
 */



public class HealthClockInActivity extends BaseActivity{
    private TitleBar title_bar;
    private TextView tv_right_btn;

    private void init(){
        initView();
        initData();
    }

    private void initData(){
        title_bar.bindActivity(this);
    }

    private void initView(){
        title_bar=findViewById(R.id.title_bar);
        tv_right_btn=findViewById(com.qx.student.R.id.title_right_text);
        tv_right_btn.setText("教练健康打卡");
        // The right-hand text's click listener is empty, so tapping it does nothing.
        tv_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.qx.student.R.layout.find_activity_health_clock_in);

        init();
    }
}
