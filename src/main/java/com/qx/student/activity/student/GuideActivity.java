/*
 * Welcome screen shown as a ViewPager whose adapter serves the views held in the views list,
 * currently just the inflated guide_view03 page. initView must run before initData, because it
 * creates the list and adapter that initData fills and attaches. Tapping tv_in clears the
 * first-login flag, opens either the car type selection or the main screen, then finishes. The
 * static instance field and the window-focus hook let the start screen be finished once this
 * screen has focus.
 */
package com.qx.student.activity.student;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaeger.library.StatusBarUtil;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;

import java.util.ArrayList;

import app.util.AppPreferences;

/**
 * 应用引导页
 */
public class GuideActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener {
    /**
     * ViewPager
     */
    private ViewPager viewPager;
    /**
     * 3个引导页的视图
     */
    private View page1, page2, page3;
    /**
     * 引导页列表
     */
    private ArrayList<View> views;
    private GuidePagerAdapter vpAdapter;
    /**
     * Points at the live guide screen from initData until onDestroy so other screens can reach it;
     * null otherwise.
     */
    public static GuideActivity instance;

    /**
     * 初始化界面
     */
    private void init() {
        initView();
        initData();
    }

    /**
     * 加载布局
     */
    @SuppressLint("InflateParams")
    private void initView() {
        // LayoutInflater.from根据layout文件生成View
        page3 = LayoutInflater.from(this).inflate(R.layout.guide_view03, null);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        views = new ArrayList<View>();
        vpAdapter = new GuidePagerAdapter();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        instance = this;

        // 添加界面到集合
        views.add(page3);

        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(vpAdapter);

        TextView tv_in = (TextView) page3.findViewById(R.id.tv_in);
        TextView tv_newversion = (TextView) page3
                .findViewById(R.id.tv_newversion);
        TextView tv_welljf = (TextView) page3.findViewById(R.id.tv_welljf);

        tv_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.saveFirstLogin(GuideActivity.this, false);
                // While the car type flag is still set, the user goes to StudySelectActivity with
                // isFirst true; otherwise straight to MainActivity.
                if (AppPreferences.isFirstCarTypeFlag(GuideActivity.this)) {

                    Intent intent = new Intent(
                            GuideActivity.this,
                            StudySelectActivity.class);
                    intent.putExtra("isFirst", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(GuideActivity.this,
                            MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });

        // The three texts slide in from the bottom, left and right respectively when the screen
        // opens.
        tv_in.startAnimation(AnimationUtils.loadAnimation(GuideActivity.this,
                com.qx.student.R.anim.guide_push_bottom_in));
        tv_newversion.startAnimation(AnimationUtils.loadAnimation(
                GuideActivity.this, com.qx.student.R.anim.guide_push_left_in));
        tv_welljf.startAnimation(AnimationUtils.loadAnimation(
                GuideActivity.this, com.qx.student.R.anim.guide_push_right_in));
    }

    /**
     * Each view in views serves as its own page key. instantiateItem adds it to the pager at index
     * 0 and returns it, so isViewFromObject can match by identity.
     */
    public class GuidePagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public int getCount() {
            // Covers calls made before initView creates the list by reporting zero pages.
            if (views != null) {
                return views.size();
            }
            return 0;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    // /////////////////////////////////////////////////////////////////////////////
    // //////////////////////////////生命周期//////////////////////////////
    // /////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.guide_bg));
        StatusBarUtil.setDarkMode(this);
        setContentView(R.layout.activity_guide);

        init();
    }

    @Override
    public void onDestroy() {
        // Clears the static reference only if it still points at this object, so a newer instance
        // registered meanwhile keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        //启动页销毁
        if (hasFocus && StartActivity.instance != null) {
            StartActivity.instance.finish();
        }
    }
}
