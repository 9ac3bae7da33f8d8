/*
 * Shows the face-authorisation agreement in an X5 WebView, with a button that grants or withdraws
 * the user's consent. onCreate runs initView, which builds the WebView and the button handler. It
 * then runs openUrlWithCommon, which configures settings and loads AppConfig.faceAgreementUrl, and
 * then getAuthorisationInfo, which fetches the current consent from the server. The
 * faceauthorizationornot field is the state that these three share: the fetch sets it, the click
 * handler reads it to choose the request, and a successful post flips it. The button label is kept
 * in step with it each time.
 */
package com.qx.student.activity.student;

import app.api.AccountBiz;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.UserInfoBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.FaceAuthorisationInfoBean;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.X5WebView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;

import app.util.AppPreferences;

import app.dialog2.CommonTwoButtonDialog;

import app.config.AppConfig;

/**
 * 人脸授权协议
 */
public class FaceAuthAgreementActivity extends BaseActivity {

    private TextView tvAuthAgreement;
    private ViewGroup mViewParent;
    private TitleBar qTitleBar;
    private WebView mCommonWebView;
    /**
     * "1" means consent is on record and anything else means it is not. It starts at "0", so a
     * click before the fetch returns posts a grant.
     */
    private String faceauthorizationornot = "0";//是否授权过


    /**
     * Returns silently when no student info or sid is stored, leaving the button label as the
     * layout defines it.
     */
    private void getAuthorisationInfo() {
        StuInfoBean stuInfo = AppPreferences.getStuInfo();
        if (stuInfo == null || stuInfo.getSid() == null) {
            return;
        }
        AccountBiz.getFaceAuthorisationInfo(stuInfo.getSid(), new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense respense) {
                if (respense.isSuccess()) {
                    try {
                        FaceAuthorisationInfoBean bean = respense.getObj(FaceAuthorisationInfoBean.class);
                        if (bean != null && "1".equals(bean.getFaceauthorizationornot())) {
                            faceauthorizationornot = bean.getFaceauthorizationornot();
                            tvAuthAgreement.setText("撤回同意本协议");
                        } else {
                            faceauthorizationornot = "0";
                            tvAuthAgreement.setText("我已阅读并同意本协议");
                        }
                    } catch (JSONException e) {
                        // Turns a parse failure into an unchecked exception instead of leaving the
                        // state as it was.
                        throw new RuntimeException(e);
                    }
                } else {
                    // A failed response leaves the state unchanged and only shows the server
                    // message.
                    ToastUtils.show(respense.getMessage());
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    private void initView() {
        mViewParent = findViewById(R.id.webView1);
        qTitleBar = findViewById(R.id.web_titleBar);
        // The WebView is created in code and then inserted at index 0 of the container, so it lies
        // beneath the container's other children.
        mCommonWebView = new X5WebView(this);
        tvAuthAgreement = findViewById(R.id.tv_agree_face_auth_agreement);

        registerForContextMenu(mCommonWebView);
        // WebView timers are shared by all WebViews in the process. Resuming them here makes the
        // page scripts run even if another screen paused them.
        mCommonWebView.resumeTimers();
        mViewParent.addView(mCommonWebView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        tvAuthAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Withdrawing consent goes through a confirmation dialog that warns training may
                // be affected. Only its left-button callback posts "0", and the right-button
                // callback leaves consent as it is.
                if ("1".equals(faceauthorizationornot)) {
                    String content = "因机动车驾驶培训过程中，包括不仅限于实操、远程教学、课堂教学、模拟器教学、需要采集您的人脸信息比对核验身份，撤销后可能会影响后续培训。";
                    CommonTwoButtonDialog dialog = new CommonTwoButtonDialog(FaceAuthAgreementActivity.this, "温馨提示", content, "#333333", "", "#FF4A55", "下次再说", "仍要撤销");
                    dialog.showDialog();
                    dialog.setListener(new CommonTwoButtonDialog.CommonTwoButtonDialogListener() {
                        @Override
                        public void onDialogLeftClick() {
                            postAuthorisationInfo("0");
                        }

                        @Override
                        public void onDialogRightClick() {
                        }
                    });
                } else {
                    // Without consent on record, the click posts a grant directly with no dialog.
                    postAuthorisationInfo("1");
                }
            }
        });
    }

    private void openUrlWithCommon() {
        WebSettings mWebSettings = mCommonWebView.getSettings();
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Zoom is enabled and then disabled by the following calls, so the final state has zoom
        // and its controls off.
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setSupportMultipleWindows(false);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setGeolocationEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        // On API 21 and above, mixed HTTP/HTTPS content loads in compatibility mode.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            //兼容模式加载混合内容
            mWebSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        // getDir with mode 0 (private) creates each directory if it is missing, giving app cache,
        // database and geolocation storage their own folders.
        String appCachePath = this.getDir("appcache", 0).getPath();
        mWebSettings.setAppCachePath(appCachePath);
        String databasePath = this.getDir("databases", 0).getPath();
        mWebSettings.setDatabasePath(databasePath);
        String geoLoc = this.getDir("geolocation", 0).getPath();
        mWebSettings.setGeolocationDatabasePath(geoLoc);
        mWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        mCommonWebView.loadUrl(AppConfig.faceAgreementUrl);
        mCommonWebView.setHorizontalScrollBarEnabled(false);//水平不显示

        // CookieSyncManager.getInstance throws unless createInstance has run first, so the two
        // calls must stay in this order.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * The user id falls back to an empty string when absent, and the request is skipped without a
     * student sid. On success the local state flips relative to its current value: "0" becomes "1"
     * with the "withdraw consent" label, and "1" becomes "0" with the "read and agree" label.
     */
    private void postAuthorisationInfo(String authorized) {
        StuInfoBean stuInfo = AppPreferences.getStuInfo();
        UserInfoBean userInfo = AppPreferences.getUserInfo();
        String userId = userInfo.getUserId() != null ? userInfo.getUserId() : "";
        if (stuInfo == null || stuInfo.getSid() == null) {
            return;
        }
        AccountBiz.setFaceAuthorisation(userId, stuInfo.getSid(),stuInfo.getCityCode(), authorized, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense respense) {
                if (respense.isSuccess()) {
                    if ("0".equals(faceauthorizationornot)) {
                        faceauthorizationornot = "1";
                        tvAuthAgreement.setText("撤回同意本协议");
                    } else {
                        faceauthorizationornot = "0";
                        tvAuthAgreement.setText("我已阅读并同意本协议");
                    }
                } else {
                    ToastUtils.show(respense.getMessage());
                }
            }

            @Override
            public void onError() {

            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_auth_agreement);
        initView();
        openUrlWithCommon();
        getAuthorisationInfo();
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from its container before destroy and then nulled, so this block
        // runs only once.
        if (mCommonWebView != null) {
            mViewParent.removeView(mCommonWebView);
            mCommonWebView.destroy();
            mCommonWebView = null;
        }
        super.onDestroy();
    }
}
