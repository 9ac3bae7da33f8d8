/*
 * Shows a fixed screen with a close icon, a text view and a study button. The icon and the button
 * share one click handler, which finishes the activity only when the close icon is tapped. The
 * text view is looked up but not changed afterwards.
 */
package com.qx.student.activity.student;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.activity.BaseActivity;

public class LoginOutSimulatorActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mLoginOutFinishIv;
    private TextView mLoginOutSimulatorTv;
    private Button mLoginOutSimulatorStudyBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_out_simulator);

        initView();
    }

    private void initView() {
        mLoginOutFinishIv = (ImageView) findViewById(R.id.login_out_finish_iv);
        mLoginOutFinishIv.setOnClickListener(this);
        mLoginOutSimulatorTv = (TextView) findViewById(R.id.login_out_simulator_tv);
        mLoginOutSimulatorStudyBtn = (Button) findViewById(R.id.login_out_simulator_study_btn);
        mLoginOutSimulatorStudyBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // No branch matches any other id, including the study button's, so those clicks leave the
        // screen open.
        if (v.getId() == R.id.login_out_finish_iv) {
            finish();
        }
    }
}
