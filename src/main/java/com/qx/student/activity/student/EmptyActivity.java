/*
 * Never shows its own content: each time it resumes, it starts MainActivity and finishes itself,
 * so it does not remain in the back stack.
 */
package com.qx.student.activity.student;

import android.content.Intent;
import android.os.Bundle;

import com.qx.student.R;
import com.qx.student.activity.BaseActivity;

/**
 * 空层，不显示，只负责跳转
 */
public class EmptyActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
    }

    @Override
    public void onResume() {
        super.onResume();
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }
}
