/*
 * Shows the student's name, training type and school so the user can confirm them before paying.
 * The values come from saved preferences, and the order id passed in the intent is forwarded to
 * OrderDetailActivity when the pay button is tapped.
 */
package com.qx.student.activity.student;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.AppPreferences;
import app.util.AppUtils;

import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.UserInfoBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;

public class InfoConfirmActivity extends BaseActivity {

    private TextView tvName;
    private TextView tvSchoolName;
    private TextView tvCarType;
    private TextView tvPayTheory;
    private String orderId;

    /**
     * Intent extra key that callers use to pass the order id.
     */
    public static final String ORDER_ID = "orderId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_confirm);
        // Read before initView so that the click listener captures it; it may be null if the
        // caller did not pass it.
        orderId = getIntent().getStringExtra(ORDER_ID);
        initView();
        initData();
    }

    private void initData() {
        StuInfoBean stu = AppPreferences.getStuInfo();
        if (stu != null) {
            // A blank name falls back to the phone number, for example showing the phone when the
            // name is "".
            if (!AppUtils.isBlank(stu.getName()))
                tvName.setText(stu.getName());
            else
                tvName.setText(stu.getPhone());
            if (!AppUtils.isBlank(stu.getTraintype()))
                tvCarType.setText(stu.getTraintype());
            else
                tvCarType.setVisibility(View.GONE);
        } else {
            // Without saved student info, both the name row and the training type row are hidden.
            tvName.setVisibility(View.GONE);
            tvCarType.setVisibility(View.GONE);
        }
        UserInfoBean userInfo = AppPreferences.getUserInfo();
        // The school name row is hidden when the user info or its name is null; an empty name is
        // still shown.
        if (userInfo != null && userInfo.getName() != null)
            tvSchoolName.setText(userInfo.getName());
        else
            tvSchoolName.setVisibility(View.GONE);
    }

    private void initView() {
        TitleBar titleBar = findViewById(R.id.confirm_title_bar);
        titleBar.bindActivity(this);
        tvName = findViewById(R.id.tv_stu_name);
        tvCarType = findViewById(R.id.tv_car_type);
        tvSchoolName = findViewById(R.id.tv_school_name);
        tvPayTheory = findViewById(R.id.tv_go_to_pay_theory);
        tvPayTheory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.start(InfoConfirmActivity.this, orderId, false);
            }
        });
    }
}
