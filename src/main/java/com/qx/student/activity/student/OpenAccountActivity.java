/*
 * Opens an account on the channel picked in OpenAccountChannelActivity and shows the outcome.
 * start() packs the channel id, channel name and school code into the intent. onCreate binds the
 * views, then initData reads those extras with the stored student's id number and city code and
 * sends one openPaBankAccount request. Its callback hides the loading layout and switches between
 * the success and failure layouts through showResultLayout. It also keeps the first returned
 * result in mResultBean, which the bind-card button needs before it will act.
 */
package com.qx.student.activity.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.AccountApi;
import app.net.ApiRequests;
import app.manager.ActivityStack;
import app.util.AppPreferences;

import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.OpenAccountResultBean;
import com.qx.student.utils.ListUtils;

import java.util.ArrayList;

public class OpenAccountActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mWalletTitlebar;
    private TextView mTvGotoBindBank;

    /**
     * Extra keys shared by start() and initData(); OpenZsBankActivity uses the same three strings,
     * so both start() methods fill identical keys.
     */
    private static final String KEY_CHANNEL_ID = "CHANNEL_ID";
    private static final String KEY_CHANEL_NAME = "CHANEL_NAME";
    private static final String KEY_SCHOOL_CODE = "SCHOOL_CODE";
    private String mChannelId;
    private String mChannelName;
    private String mSchoolCode;

    /**开户成功状态布局*/
    private LinearLayout mSuccessLayout;
    /**开户失败状态布局*/
    private TextView mTvOpenAccountErrorCode;
    private TextView mTvOpenAccountErrorReason;
    private LinearLayout mErrorLayout;
    private LinearLayout mLoadingLayout;

    /**
     * Set only from a successful response with a non-empty array; after a failure, an empty array
     * or a parse error it stays null, and the bind-card button then does nothing.
     */
    private OpenAccountResultBean mResultBean;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_account);
        // Views are looked up first because initData immediately shows mLoadingLayout and its
        // callback writes to the result views.
        initViewById();
        initView();
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            mChannelName = getIntent().getStringExtra(KEY_CHANEL_NAME);
            mChannelId = getIntent().getStringExtra(KEY_CHANNEL_ID);
            mSchoolCode = getIntent().getStringExtra(KEY_SCHOOL_CODE);
        }
        mLoadingLayout.setVisibility(View.VISIBLE);
        // The request dereferences this stored record for the id number and city code, so a
        // student record must be saved before this screen opens.
        StudentBean studentInfo = AppPreferences.getStudentInfo(OpenAccountActivity.this);
        AccountApi.openPaBankAccount(mChannelId, mChannelName, 1, studentInfo.getIdNumber(), studentInfo.getCityCode(), mSchoolCode,
                new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void callback(NetBaseBean bean) {
                        mLoadingLayout.setVisibility(View.GONE);
                        if (bean.isSuccess()) {
                            // A parse error is only logged: the success layout is still shown, but
                            // mResultBean stays null.
                            try {
                                ArrayList<OpenAccountResultBean> arrayData = bean.getArrayData(OpenAccountResultBean.class);
                                if (ListUtils.isNotEmpty(arrayData)) {
                                    mResultBean = arrayData.get(0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            /**关闭之前的开户页面*/
                            ActivityStack.getInstance().finishActivity(OpenAccountChannelActivity.class);
                            showResultLayout(true);
                        }else{
                            showResultLayout(false);
                            /**展示信息*/
                            mTvOpenAccountErrorCode.setText("开户错码：" + bean.getCode());
                            mTvOpenAccountErrorReason.setText("开户失败原因：" + bean.getMsg());
                        }
                    }
                    @Override
                    public void onError() {
                        mLoadingLayout.setVisibility(View.GONE);
                        showResultLayout(false);
                    }
                });

    }

    private void initView() {
        mWalletTitlebar.bindActivity(this);
    }

    private void initViewById() {
        mWalletTitlebar = findViewById(R.id.wallet_titlebar);
        mTvGotoBindBank = findViewById(R.id.tv_goto_bind_bank);
        mTvGotoBindBank.setOnClickListener(this);
        /**开户成功布局*/
        mSuccessLayout = findViewById(R.id.ll_open_account_success);
        mTvOpenAccountErrorCode = findViewById(R.id.tv_open_account_error_code);
        mTvOpenAccountErrorReason = findViewById(R.id.tv_open_account_error_reason);
        /**开户失败布局*/
        mErrorLayout = findViewById(R.id.ll_open_account_failed);
        mLoadingLayout = findViewById(R.id.ll_open_account_loading);
    }

    /**
     * true shows the success layout and hides the failure one, false the reverse; the loading
     * layout is left to the callers.
     */
    private void showResultLayout(boolean b) {
        if (b) {
            mSuccessLayout.setVisibility(View.VISIBLE);
            mErrorLayout.setVisibility(View.GONE);
        } else {
            mSuccessLayout.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    public static void start(Context context, String id, String name, String code) {
        Intent intent = new Intent(context, OpenAccountActivity.class);
        intent.putExtra(KEY_CHANNEL_ID, id);
        intent.putExtra(KEY_CHANEL_NAME, name);
        intent.putExtra(KEY_SCHOOL_CODE, code);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        // The gate is a parsed result, not bean.isSuccess() alone; a success response with an
        // empty array leaves this button without effect.
        if (v.getId() == R.id.tv_goto_bind_bank) {
            /**进去绑定银行卡*/
            if (mResultBean != null) {
                BindBankCardActivity.start(OpenAccountActivity.this);
            }
        }

    }
}
