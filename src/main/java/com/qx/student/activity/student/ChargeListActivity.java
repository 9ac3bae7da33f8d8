/*
 * Hosts three charge-list pages (all, unpaid, paid), each a ChargeListFragment told its index
 * through a "position" argument. The NavTabBar and the ViewPager are kept in step. Picking a tab
 * moves the pager, and a page change highlights the tab and posts a FeeEvent carrying the page
 * index on the default EventBus. init must create mFragments before setNavTabBar fills it and
 * setViewPager hands it to the adapter.
 */
package com.qx.student.activity.student;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rendatro.bean.FeeEvent;
import com.rendatro.ui.component.NavTabBar;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.fragment.BaseFragment;
import com.qx.student.fragment.ChargeListFragment;

import app.config.AppDimens;

import java.util.ArrayList;

import app.adapter.MainPagerAdapter;

import org.greenrobot.eventbus.EventBus;

public class ChargeListActivity extends BaseActivity implements View.OnClickListener {
	private TitleBar mTitleBar;
	private NavTabBar oNavTabBar;
	private ViewPager oViewPager;
	/**
	 * Filled in tab order, so entry i is page i of the pager and received "position" i.
	 */
	private ArrayList<BaseFragment> mFragments;

	private void init() {
		mTitleBar = (TitleBar) findViewById(R.id.titlebar);
		mTitleBar = (TitleBar) findViewById(R.id.titlebar);
		mTitleBar.bindActivity(this);
		mTitleBar.setOnClickListener(this);
		oNavTabBar = (NavTabBar) findViewById(R.id.charge_tab);
		oViewPager = (ViewPager) findViewById(R.id.charge_viewpager);
		mFragments = new ArrayList<>();
		setNavTabBar();
		setViewPager();
	}

	/**
	 * Resets the tab bar and empties the fragment list first, so running it again rebuilds the
	 * tabs instead of appending a second set.
	 */
	private void setNavTabBar() {
		NavTabBar.OnTabSelectedListener oTabSelectedListener = new NavTabBar.OnTabSelectedListener() {
			@Override
			public void onTabSelected(int position) {
				oViewPager.setCurrentItem(position);
			}
		};
		oNavTabBar.setOnNavTabSelectedListener(oTabSelectedListener);

		ArrayList<String> datas = new ArrayList<String>();
		datas.add(getString(R.string.charge_all));
		datas.add(getString(R.string.charge_unpay));
		datas.add(getString(R.string.charge_paid));

		{
			// ARGB colours, passed in the order default then highlighted.
			int defaultColor = 0xff666666;
			int highlightColor = 0xff222222;
			oNavTabBar.setTextColorState(new int[] { defaultColor, highlightColor });
		}
		oNavTabBar.reset();
		if (mFragments.size() > 0) {
			mFragments.clear();
		}
		// Index 0 is the all list, 1 the unpaid list and 2 the paid list, matching the order of
		// datas.
		for (int i = 0; i < datas.size(); i++) {
			oNavTabBar.addNavChildText(datas.get(i), R.drawable.xuanzhongtiao);
			Fragment homeFragment = new ChargeListFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("position", i);
			homeFragment.setArguments(bundle);
			// The cast throws ClassCastException unless ChargeListFragment is a BaseFragment,
			// which the list type requires.
			mFragments.add((BaseFragment) homeFragment);
		}
		// Uses the tab count, 3 here, with the full screen width.
		oNavTabBar.finishAdd(AppDimens.screenWidth, R.color.transparent, true, datas.size());
	}

	private void setViewPager() {
		oViewPager.setOffscreenPageLimit(0);
		oViewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), mFragments));
		oViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				oNavTabBar.setSelected(position, false, false);
				// Every FeeEvent subscriber receives this. ChargePayActivity, for one, closes its
				// popup and finishes on any FeeEvent, whatever the index.
				EventBus.getDefault().post(new FeeEvent(position));
			}
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}
			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
		oViewPager.setCurrentItem(0);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_charge_list);
		context = this;
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
