/*
 * Privacy settings screen with one row per privacy action and a switch for recommendation ads.
 * Most rows open a web screen with a URL, title and zoom flag in the extras, or open the
 * permission manager. The revocation row logs the user out, clears the agreement-read flag,
 * records the refusal in MMKV and restarts the task on PrivacyWebActivity as the default privacy
 * page, which hides its toolbar and exits the app on back. The switch reads and writes the ad
 * preference directly.
 */
package com.qx.student.activity.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rendatro.ui.component.ShSwitchView;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.utils.LogoutUtil;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.WebUrlUtils;

import app.config.AppConfig;

import app.util.AppPreferences;

public class PrivacyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        // Opens the permission management screen; no extras are passed.
        findViewById(R.id.ll_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrivacyActivity.this, PermissionManagerActivity.class);
                startActivity(intent);
            }
        });
        // The extras keys webSite, title and displayZoom are what the web screen reads; the URL
        // here is a fixed address.
        findViewById(R.id.ll_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrivacyActivity.this,WebActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("webSite", "https://school.company.example/h5/file/yfPrivacyPolicy");
                bundle.putString("title", "隐私政策");
                bundle.putBoolean("displayZoom",true);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        findViewById(R.id.ll_privacy_abstract).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrivacyActivity.this,PromoterWebViewActivity.class);
                Bundle bundle=new Bundle();
                // This URL is built by WebUrlUtils from a configured base address and this
                // context, not hard-coded.
                bundle.putString("webSite", WebUrlUtils.getPersonalUrl(AppConfig.privacyAbstractUrl,PrivacyActivity.this));
                bundle.putString("title", "隐私政策摘要");
                bundle.putBoolean("displayZoom",true);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        findViewById(R.id.ll_privacy_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrivacyActivity.this,WebActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("webSite", "https://jx.company.example/h5/file/yfPrivacyHistory");
                bundle.putString("title", "隐私政策历史版本");
                bundle.putBoolean("displayZoom",true);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Revocation order: log out, mark the agreement as unread, record the refusal, then
        // replace the whole task with the agreement page.
        findViewById(R.id.ll_privacy_revocation).setOnClickListener(v -> {
            LogoutUtil.logout(this);
            AppPreferences.saveReadFlag(PrivacyActivity.this, false);
            // PrivacyWebActivity's accept path sets this key back to false.
            MMKVUtils.getInstance().encode("refuse_privacy_agreement", true);
            Intent intent = new Intent(context, PrivacyWebActivity.class);
            // NEW_TASK with CLEAR_TASK removes every existing activity, so the agreement page
            // becomes the only screen and back cannot return to the logged-out app.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Bundle bundle = new Bundle();
            bundle.putString("url", AppConfig.examPrivacyUrl);
            bundle.putString("title", "用户协议");
            // Makes PrivacyWebActivity hide its toolbar and close the app when back is pressed
            // with no web history.
            bundle.putBoolean("default_privacy_page", true);
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
        ShSwitchView handlerSwitch = (ShSwitchView) findViewById(R.id.setting_recommend_btn);
        // Shows the stored ad preference before the listener is attached.
        handlerSwitch.setOn(AppPreferences.isAdSwitchOn());
        handlerSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                // Each toggle is saved at once, so there is no separate save step.
                AppPreferences.saveAdSwitch(isOn);
            }
        });
        TitleBar titleBar = (TitleBar) findViewById(R.id.setting_titlebar);
        // Binds the title bar to this activity.
        titleBar.bindActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
