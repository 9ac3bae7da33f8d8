/*
 * Opens a tabbed screen of share codes built from one content string passed in the launch intent.
 * The static start method stores the string under QR_CODE_CONTENT, and onCreate then finds the
 * views. It next reads that string to choose the title bar text and the set of tab titles. Finally
 * it builds a ViewPager whose pages are made per tab. The chosen title array sets the tab count,
 * and the third tab, present only in the three-title set, gets a different fragment type from the
 * others.
 */
package com.qx.student.activity.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentTabAdapter;

import com.rendatro.flyco_tabLayout.SlidingTabLayout;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.fragment.CommandQrCodeFragment;
import com.qx.student.fragment.ShareQrCodeFragment;

import java.util.Arrays;

public class ShareQRCodeActivity extends BaseActivity {
    /**
     * Extra key shared by start and initData; both must use the same key for the content to
     * arrive.
     */
    private static String QR_CODE_CONTENT = "qr_code_content";
    private SlidingTabLayout mTabLayout;
    private TitleBar sTitleBar;
    private ViewPager mViewPager;
    public String[] mShareTitle = {};
    public String[] mOtherShareTitle = {"蓝桥驾培APP扫码", "微信扫码"};
    public String[] mCommandShareTitle = {"蓝桥驾培APP扫码", "微信扫码", "口令"};
    public String[] mSingleShareTitle = {"微信扫码"};

    private FragmentTabAdapter<String, Fragment> mAdapter;

    private String content;

    private void initData() {
        content = getIntent().getStringExtra(QR_CODE_CONTENT);
        sTitleBar.bindActivity(this);
        String titleName = "蓝桥驾培助学大使邀请";
        // The checks run in this order and the first substring match wins, so content holding
        // "type=12" takes this branch and gets the three-tab set. "type=0" and "type=4" keep the
        // default title, and content with none of these markers falls to the three-tab set.
        if (content.contains("type=1")) {
            mShareTitle = mCommandShareTitle;
            titleName = "蓝桥驾培优惠领取";
        } else if (content.contains("type=3")) {
            mShareTitle = mOtherShareTitle;
            titleName = "蓝桥驾培助学员邀请";
        } else if (content.contains("type=2")) {
            mShareTitle = mCommandShareTitle;
            titleName = "蓝桥驾培优惠领取";
        } else if (content.contains("type=0")) {
            mShareTitle = mOtherShareTitle;
        } else if (content.contains("type=4")) {
            mShareTitle = mSingleShareTitle;
        } else {
            mShareTitle = mCommandShareTitle;
            titleName = "蓝桥驾培优惠领取";
        }
        sTitleBar.setTitleName(titleName);
    }

    private void initView() {
        mTabLayout = findViewById(R.id.share_code_title_tab);
        sTitleBar = findViewById(R.id.titleBar);
        mViewPager = findViewById(R.id.share_qr_code_viewpager);
    }

    private void initViewPager() {
        // Pages are created by their index in the chosen title array. Index 2 exists only in the
        // three-title set and gets the command fragment. Every other index is passed on to
        // ShareQrCodeFragment, so in the one-title set its only tab receives 0.
        mAdapter = new FragmentTabAdapter<>(getSupportFragmentManager(), new FragmentTabAdapter.FragmentFactory<String, Fragment>() {
            @Override
            public Fragment createFragment(String bean, int position) {
                if (position == 2) {
                    return CommandQrCodeFragment.newInstance(content);
                } else {
                    return ShareQrCodeFragment.newInstance(position,content);
                }
            }

            @Override
            public String createTitle(String bean) {
                return bean;
            }
        });
        mAdapter.setData(Arrays.asList(mShareTitle));
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        // A limit equal to the tab count keeps every page alive while switching tabs.
        mViewPager.setOffscreenPageLimit(mShareTitle.length);
    }

    public static void start(Context context, String content) {
        Intent intent = new Intent(context, ShareQRCodeActivity.class);
        intent.putExtra(QR_CODE_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_qrcode);
        // initView must run first because initData writes to the title bar, and initData must
        // precede initViewPager, which reads content and mShareTitle.
        initView();
        initData();
        initViewPager();
    }
}
