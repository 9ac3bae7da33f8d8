/*
 * Hosts a two-page screen where a tab bar and a ViewPager switch between two ConfirmFragment
 * pages, labelled from the wait_confirm and already_confirm strings. setNavTabBar builds the tab
 * labels and the fragment list in one pass. setViewPager then hands that list to the pager
 * adapter, so setNavTabBar must run first. Tab taps move the pager and swipes move the tab
 * highlight, which keeps the two in step.
 */
package com.qx.student.activity.student;

import android.graphics.Color;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.rendatro.ui.component.NavTabBar;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.fragment.BaseFragment;
import com.qx.student.fragment.ConfirmFragment;

import app.config.AppDimens;

import java.util.ArrayList;
import java.util.List;

import app.adapter.MainPagerAdapter;

public class ConfirmTrainTabActivity extends BaseActivity {

    private NavTabBar oNavTabBar;
    private ViewPager oViewPager;
    private ArrayList<BaseFragment> mFragments;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_train_tab_list);
        initView();
    }


    private void initView() {
        TitleBar titleBar = (TitleBar) this.findViewById(R.id.title);
        titleBar.bindActivity(this);
        oNavTabBar = (NavTabBar) findViewById(R.id.order_tab);
        oViewPager = (ViewPager) findViewById(R.id.order_viewpager);
        mFragments = new ArrayList<BaseFragment>();
        setNavTabBar();
        setViewPager();
    }


    /**
     * Tapping a tab moves the pager to the same index. The tab bar is reset and any old fragments
     * cleared before adding, so a second call does not double the tabs.
     */
    private void setNavTabBar() {
        oNavTabBar.setOnNavTabSelectedListener(new NavTabBar.OnTabSelectedListener() {

            @Override
            public void onTabSelected(final int position) {
                oViewPager.setCurrentItem(position);
            }
        });

        List<String> headers = new ArrayList<String>();
        headers.add(getString(R.string.wait_confirm));
        headers.add(getString(R.string.already_confirm));
        // 设置颜色
        oNavTabBar.setTextColorState(new int[]{Color.parseColor("#666666"), Color
                .parseColor("#222222")});
        oNavTabBar.reset();
        if (mFragments.size() > 0) {
            mFragments.clear();
        }

        BaseFragment fragment;
        Bundle arg;
        // Tab i and page i are created together, and each fragment receives its index as
        // "position": 0 for the first tab, 1 for the second.
        for (int i = 0; i < headers.size(); i++) {
            oNavTabBar.addNavChildText(headers.get(i), R.drawable.xuanzhongtiao);
            fragment = new ConfirmFragment();
            arg = new Bundle();
            arg.putInt("position", i);
            fragment.setArguments(arg);
            mFragments.add(fragment);
        }
        oNavTabBar.finishAdd(AppDimens.screenWidth, R.color.transparent, true,
                headers.size());
    }

    private void setViewPager() {
        // ViewPager raises an offscreen limit below 1 up to 1, so the neighbouring page is still
        // kept alive.
        oViewPager.setOffscreenPageLimit(0);
        oViewPager
                .setAdapter(new MainPagerAdapter(getSupportFragmentManager(), mFragments));
        oViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int arg0) {
                // A swipe only updates the tab bar's highlight here, because the pager already
                // shows the new page.
                oNavTabBar.setSelected(arg0, false, false);
            }

            @Override
            public void onPageScrolled(final int arg0, final float arg1,
                                       final int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(final int arg0) {

            }

        });
        oViewPager.setCurrentItem(0);
    }
}
