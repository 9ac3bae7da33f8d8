/*
 * Loads one material into a WebView from the two arguments that newInstance stores: the content
 * text and whether it is new. onCreateView uses WebViewLoadUtil.loadNewWebViewUrl for new content
 * and loadWebView otherwise.
 */
package com.qx.student.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.qx.student.R;
import com.qx.student.utils.WebViewLoadUtil;

import app.util.AppUtils;

/**
 * One page of ExamProcessActivity: a courseware material in a WebView, either its new content
 * (isNew true) or its file path.
 */
public class ExamProcessFragment extends BaseFragment {
    private static final String CONTENT = "content";
    private static final String IS_NEW = "isNew";

    /**
     * The values go in the arguments bundle, so they survive the fragment being recreated.
     */
    public static ExamProcessFragment newInstance(String content, boolean isNew) {
        ExamProcessFragment fragment = new ExamProcessFragment();
        Bundle args = new Bundle();
        args.putString(CONTENT, content);
        args.putBoolean(IS_NEW, isNew);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_process, container, false);
        WebView webView = view.findViewById(R.id.exam_process_webview);
        String content = getArguments().getString(CONTENT);
        // Blank or missing content leaves the WebView empty, and neither loader is called.
        if (AppUtils.isNotBlank(content)) {
            if (getArguments().getBoolean(IS_NEW)) {
                WebViewLoadUtil.loadNewWebViewUrl(content, webView);
            } else {
                WebViewLoadUtil.loadWebView(content, webView);
            }
        }
        return view;
    }
}
