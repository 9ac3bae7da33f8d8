/*
 * Shows a web page in the tab, created through newInstance with the tab name and address as
 * arguments. initView sets the title, turns on JavaScript and DOM storage, keeps every link inside
 * the view and loads the address. Each page title change and each back step posts a
 * CustomTabPaddingEvent. After that event the host can ask caGoBack and then call
 * showBottomPadding or hideBottomPadding to match.
 */
package com.qx.student.fragment;

import android.os.Bundle;
import android.view.View;

import com.qx.student.R;
import com.qx.student.fragment.lazy.LazyFragment;
import com.qx.student.utils.X5WebView;
import com.rendatro.ui.component.TitleBar;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;

import event.CustomTabPaddingEvent;

/**
 * The main screen's custom tab: a web page whose tab name and address the app configuration
 * gives. While the page can go back, MainActivity hides its tab bar (CustomTabPaddingEvent).
 */
public class CustomFragment extends LazyFragment {
    private static final String TAB_NAME = "tabName";
    private static final String TAB_URL = "tabUrl";

    private X5WebView mWebview;
    private View vBottom;

    public static CustomFragment newInstance(String tabName, String tabUrl) {
        CustomFragment fragment = new CustomFragment();
        Bundle args = new Bundle();
        args.putString(TAB_NAME, tabName);
        args.putString(TAB_URL, tabUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_custom;
    }

    @Override
    public void initView() {
        vBottom = findViewById(R.id.v_bottom);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title);
        titleBar.setTitleName(getArguments().getString(TAB_NAME));
        mWebview = (X5WebView) findViewById(R.id.custom_webview);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        // Loading the clicked address in the same view and returning true keeps navigation inside
        // the tab. That builds the back history that caGoBack checks.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // A new title marks a new page, so the host is told to check the back state again.
                EventBus.getDefault().post(new CustomTabPaddingEvent());
            }
        });
        mWebview.loadUrl(getArguments().getString(TAB_URL));
    }

    /**
     * Returns false until initView has made the view, so it can be called before the tab was ever
     * shown.
     */
    public boolean caGoBack() {
        return mWebview != null && mWebview.canGoBack();
    }

    /**
     * Call this only after caGoBack returned true. Before initView, mWebview is null and this
     * throws.
     */
    public void goBack() {
        mWebview.goBack();
        EventBus.getDefault().post(new CustomTabPaddingEvent());
    }

    /**
     * Both padding calls do nothing while vBottom is not yet bound.
     */
    public void hideBottomPadding() {
        if (vBottom != null) {
            vBottom.setVisibility(View.GONE);
        }
    }

    public void showBottomPadding() {
        if (vBottom != null) {
            vBottom.setVisibility(View.VISIBLE);
        }
    }
}
