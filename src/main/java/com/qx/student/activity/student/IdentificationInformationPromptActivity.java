/*
 * Shows a result page for identity verification with either a success panel or a failure panel.
 * Callers open it through start with an int type that travels as an intent extra.
 */
package com.qx.student.activity.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;

/**
 * 认证结果提示页面
 */
public class IdentificationInformationPromptActivity extends BaseActivity {

    private static final String KEY_IDENTITY_SUCCESS = "key_identity";

    private TitleBar mTitleBar;
    private LinearLayout mSuccessLl;
    private LinearLayout mFailedLl;
    private int mType;

    /**
     * Pass 1 to show success; any other value shows the failure panel.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, IdentificationInformationPromptActivity.class);
        intent.putExtra(KEY_IDENTITY_SUCCESS, type);
        context.startActivity(intent);
    }

    private void initView() {
        mTitleBar = findViewById(R.id.exam_common_page_titlebar);
        mSuccessLl = findViewById(R.id.identity_bind_success_ll);
        mFailedLl = findViewById(R.id.identity_bind_failed_ll);

        // Both panels start hidden, and initData then shows exactly one of them.
        mSuccessLl.setVisibility(View.GONE);
        mFailedLl.setVisibility(View.GONE);
    }

    private void initData() {
        mTitleBar.bindActivity(this);
        mTitleBar.setTitleName(getResources().getString(R.string.information_prompt));

        Intent intent = getIntent();
        if (null != intent) {
            // A missing extra defaults to 0, which selects the failure panel.
            mType = intent.getIntExtra(KEY_IDENTITY_SUCCESS, 0);
        }

        if (mType == 1) {
            mSuccessLl.setVisibility(View.VISIBLE);
            mFailedLl.setVisibility(View.GONE);
        } else  {
            mSuccessLl.setVisibility(View.GONE);
            mFailedLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification_information_prompt);
        // Sets the context field inherited from BaseActivity to this activity.
        context = this;
        initView();
        initData();
    }
}
