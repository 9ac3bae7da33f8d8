/*
 * Shows the student's signature page; tapping the modify row opens InputSignatureActivity to enter
 * a new signature.
 */
package com.qx.student.activity.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qx.student.R;
import com.qx.student.activity.BaseActivity;

/**
 * @Description: 我的签名
 */
public class MySignatureActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_signature);

        findViewById(R.id.ll_modify_signature).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MySignatureActivity.this, InputSignatureActivity.class);
                // InputSignatureActivity receives the type extra as "hetong" from this screen.
                intent.putExtra("type", "hetong");
                startActivity(intent);
            }
        });
    }

}
