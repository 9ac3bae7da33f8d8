/*
 * Web screen for privacy and agreement pages. It loads HTML passed as "content" or a page passed
 * as "url" from the intent extras, with the URL loaded last. The page can call a JavaScript bridge
 * named "well" to open an agreement dialog, whose accept button records consent, starts analytics
 * if needed and routes to city selection or the main screen, and to set the toolbar title and
 * visibility. The "default_privacy_page" extra hides the toolbar and makes back exit the whole app
 * once web history runs out.
 */
package com.qx.student.activity.student;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.qx.student.MyApplication;
import com.qx.student.R;
import com.qx.student.utils.MMKVUtils;

import app.manager.ActivityStack;

import app.util.DebugLog;
import app.util.AppPreferences;

import app.dialog2.AgreementDialog;

public class PrivacyWebActivity extends AppCompatActivity {
    /**
     * Encoding and MIME type used when HTML passed as "content" is loaded.
     */
    private static final String ENCODING = "utf-8";
    private static final String MIME_TYPE = "text/html; charset=utf-8";
    public String mUrl;
    public String mContent;
    public WebView mWebview;
    public TextView mTitle;
    private Toolbar toolbar;
    /**
     * True only when the intent carries default_privacy_page set to true; it controls toolbar
     * visibility and back behavior.
     */
    private boolean isDefaultPrivacyPage;

    /**
     * Removes the three JavaScript interfaces named below from the WebView; setWebView calls it on
     * API 11 and above.
     */
    @TargetApi(11)
    private void dealJavascriptLeak() {
        mWebview.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebview.removeJavascriptInterface("accessibility");
        mWebview.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Enables JavaScript and DOM storage, fits pages to the screen width without zoom, and blocks
     * file-URL access from file pages. It also attaches the "well" bridge and keeps every link
     * inside this WebView. onCreate calls it twice.
     */
    private void setWebView() {
        WebSettings websettings = mWebview.getSettings();

        websettings.setDomStorageEnabled(true);
        websettings.setJavaScriptEnabled(true);
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        websettings.setUseWideViewPort(true);
        websettings.setSupportMultipleWindows(false);
        websettings.setLoadWithOverviewMode(true);
        websettings.setSupportZoom(false);
        websettings.setBuiltInZoomControls(false);
        websettings.setAllowFileAccessFromFileURLs(false);
        // Exposes a JSInterface instance to page scripts as window.well.
        mWebview.addJavascriptInterface(new JSInterface(), "well");
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Loads every navigation in this WebView and returns true, so links never open an
                // external browser.
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
        //取消滚动条
        mWebview.setHorizontalScrollBarEnabled(false);
        // The interfaces removed in dealJavascriptLeak are only touched from API 11 on.
        if (Build.VERSION.SDK_INT >= 11) {
            dealJavascriptLeak();
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass handling runs first. After it, on the default privacy page, the WebView
        // goes back one page if it can; otherwise all tracked activities are finished and the
        // process exits.
        super.onBackPressed();
        if (isDefaultPrivacyPage) {
            if (mWebview.canGoBack()) {
                mWebview.goBack();
            } else {
                ActivityStack.getInstance().finishAllActivities();
                System.exit(0);
            }
        }
    }

    /**
     * Builds the WebView and the optional toolbar, applies the title and content extras, sets
     * toolbar visibility from default_privacy_page, then loads the URL if one is given.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_webview);

        mWebview = (WebView) this.findViewById(R.id.webview);
        setWebView();

        // The toolbar and its back button are wired only if the layout contains a toolbar.
        if (this.findViewById(R.id.toolbar) != null) {
            toolbar = (Toolbar) this.findViewById(R.id.toolbar);

            this.setSupportActionBar(toolbar);

            this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);

            View back = this.findViewById(R.id.toolbar_back);
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The toolbar back button goes back in web history first and only falls back
                    // to onBackPressed when there is none.
                    if (mWebview.canGoBack()) {
                        mWebview.goBack();
                    } else {
                        onBackPressed();
                    }
                }
            });

            mTitle = (TextView) findViewById(R.id.toolbar_title);
        }

        // Looks up the same WebView again and reapplies setWebView, so the settings and bridge are
        // set once more before anything loads.
        mWebview = (WebView) findViewById(R.id.webview);
        setWebView();
        Bundle resBundle = this.getIntent().getExtras();
        if (resBundle != null) {
            if (resBundle.containsKey("title")) {
                mTitle.setText(resBundle.getString("title"));
            }

            if (resBundle.containsKey("content")) {
                mContent = resBundle.getString("content");
                if (mContent != null && mContent.length() > 0) {
                    // A null base URL loads the HTML with no origin for resolving relative links.
                    mWebview.loadDataWithBaseURL(null, mContent, MIME_TYPE, ENCODING, null);

                    DebugLog.debug("WebViewActivity", mContent);
                }
            }
            if (resBundle.containsKey("default_privacy_page")) {
                isDefaultPrivacyPage = resBundle.getBoolean("default_privacy_page");
            }
        }
        // Runs even without extras, in which case the flag stays false and the toolbar is shown.
        if (isDefaultPrivacyPage) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
        // Loaded after any "content", so when both extras are present the URL replaces the HTML.
        if (resBundle != null && resBundle.containsKey("url")) {
            mUrl = resBundle.getString("url");
            if (mUrl != null && mUrl.length() > 0) {
                mWebview.loadUrl(mUrl);
                DebugLog.debug("WebViewActivity", mUrl);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Blanks the page, clears history and cache, and detaches the WebView from its parent
        // before destroying it. Any throwable from destroy is ignored, and the field is nulled.
        if (mWebview != null) {
            mWebview.removeAllViews();
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();
            mWebview.clearCache(true);
            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            try {
                mWebview.destroy();
            } catch (Throwable ex) {

            }

            mWebview = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes back in web history while it can; only with no history does it reach
        // the default handling that calls onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Bridge object exposed to page scripts; the private constructor means it is created only
     * inside this activity.
     */
    public final class JSInterface {
        private JSInterface() {
        }

        /**
         * Called from the page on a non-UI thread, so the dialog is built and shown through
         * runOnUiThread.
         */
        @JavascriptInterface
        public void goToUseApp() {
            runOnUiThread(() -> {
            AgreementDialog dialog = new AgreementDialog(PrivacyWebActivity.this);
            dialog.setListener(new AgreementDialog.AgreementListener() {
                @Override
                public void onOneClick(View v) {
                    runOnUiThread(() -> {
                        // Accepting records that the agreement was read and clears the refusal
                        // flag set by the privacy revocation path.
                        AppPreferences.saveReadFlag(PrivacyWebActivity.this, true);
                        MMKVUtils.getInstance().encode("refuse_privacy_agreement", false);
                        // Analytics start only if the MMKV flag is_umeng_init is not already set.
                        if (!MMKVUtils.getMMKVBoolData("is_umeng_init")) {
                            MyApplication.getInstance2().initAnalyticsSdks();
                        }
                        // With no cached city, the user picks one first; otherwise the stage is
                        // set to 1 and the main screen opens with CLEAR_TOP.
                        if (AppPreferences.getCachedCity(PrivacyWebActivity.this) == null) {
                            Intent intent = new Intent(PrivacyWebActivity.this, StudySelectActivity.class);
                            startActivity(intent);
                        } else {
                            AppPreferences.saveStageId(1);
                            Intent intent = new Intent(PrivacyWebActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        // Removes this page through the activity stack and fades into the next
                        // screen.
                        ActivityStack.getInstance().finishActivity(PrivacyWebActivity.this);
                        overridePendingTransition(R.anim.em_fade_in, R.anim.em_fade_out);
                    });
                }

                @Override
                public void onTWoClick(View v) {

                }
            });
            // Skips showing the dialog when the activity is finishing.
            if (!PrivacyWebActivity.this.isFinishing()) {
                dialog.show();
            }
            });
        }

        /**
         * The page sets the title text, then the toolbar visibility: "0" shows the toolbar, and
         * any other value, null included, hides it. Both happen on the UI thread.
         */
        @JavascriptInterface
        public void setTitleBarState(final String titleID, final String message) {
            PrivacyWebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    mTitle.setText(message);
                    if ("0".equals(titleID)) {
                        toolbar.setVisibility(View.VISIBLE);
                    } else {
                        toolbar.setVisibility(View.GONE);
                    }

                }
            });
        }

    }

}
