/*
 * Entry screen for incoming links handled by MobclickLink. It routes to StartActivity when the
 * read flag is unset or no other screen is open, passes the link URI to MobclickLink with
 * umlinkAdapter as listener, and closes itself in both onCreate and onNewIntent. The listener
 * saves install parameters and the install flag; for a link, it applies the query parameters
 * through ULinkUtils and records the tgr flag.
 */
package com.qx.student.activity.student;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.ULinkUtils;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;

import java.util.HashMap;

import app.manager.ActivityStack;

import app.util.AppPreferences;
import app.util.AppUtils;

/**
 * 拉起应用，分配界面
 */

public class ULinkActivity extends BaseActivity {
    private String mFrom;
    private HashMap<String, String> mInstall_params;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_link);
        ((TitleBar) findViewById(R.id.title)).bindActivity(this);
        // The result is ignored, so the link is still handled after StartActivity has been
        // launched.
        isNeedStartActivity();
        initUmeng();
        finish();

    }

    private void initUmeng() {
        Uri umUri = getIntent().getData();
        if (umUri != null) {
            mFrom = "onCreate-handleUMLinkURI";
            MobclickLink.handleUMLinkURI(this, umUri, umlinkAdapter);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isNeedStartActivity();
        Uri uri = intent.getData();
        if (uri != null) {
            mFrom = "onNewIntent-handleUMLinkURI";
            MobclickLink.handleUMLinkURI(this, uri, umlinkAdapter);

        }
        finish();
    }

    private boolean isNeedStartActivity() {
        // A count of 1 means this screen is the only one on the stack. Starting a new task with a
        // cleared stack then leaves StartActivity as the sole screen.
        if (!AppPreferences.isReadFlag(this) ||
                ActivityStack.getInstance().getActivityCount() == 1) {
            Intent intent = new Intent(this, StartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return true;

        }
        return false;
    }

    public UMLinkListener umlinkAdapter = new UMLinkListener() {
        @Override
        public void onInstall(HashMap<String, String> paramMap, Uri uri) {
            // Install parameters are kept only when non-empty, and a non-empty URI is passed back
            // to handleUMLinkURI. The install flag is saved in every case.
            if (!paramMap.isEmpty() || !uri.toString().isEmpty()) {
                if (!paramMap.isEmpty()) {
                    mInstall_params = paramMap;
                }
                if (!uri.toString().isEmpty()) {
                    MobclickLink.handleUMLinkURI(ULinkActivity.this, uri, umlinkAdapter);
                }
            }
            AppPreferences.saveInstallParamsFlag(true);
        }

        @Override
        public void onLink(String path, HashMap<String, String> queryParams) {
            ULinkUtils.handleQueryParams(queryParams, ULinkActivity.this);
            String params = queryParams.toString();
            // Checked on the value stored under the tgr key, which must equal "1".
            if (AppUtils.isNotBlank(params) && "1".equals(queryParams.get("tgr"))) {
                MMKVUtils.saveMMKVBoolData("app_link_is_tgr", true);
            }
        }

        @Override
        public void onError(String error) {
        }
    };
}
