/*
 * Runs the combined coach and school search screen: a keyword box, a city picker and a fragment
 * area that shows either the saved search history or results. initData picks the city, loads the
 * history and wires the listeners. Typing expands the choice bar, and picking coach or school
 * calls search, which records the query and swaps a result fragment into the search_list
 * container. Tapping a history entry comes back through clickRecord, and a city chosen in
 * CitySortActivity returns through onActivityResult with request code 1. recordList is held in
 * memory and written to preferences on every search.
 */
package com.qx.student.activity.student;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rendatro.bean.SortModelBean;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.fragment.SearchCoachFragment;
import com.qx.student.fragment.SearchRecordListFragment;
import com.qx.student.fragment.SearchSchoolFragment;

import anim.ExpandAnimation;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.util.AndroidUtil;
import app.util.AppPreferences;

/**
 * 搜索（搜索页面）
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,
		SearchRecordListFragment.RecordListener {

	// 顶部搜索框布局，存放搜索框，搜索的tab和城市选择器
	private LinearLayout searchChoice;
	// 城市选择布局，包括了城市文字和图标
	private LinearLayout cityChoice;
	// 删除图标，用于删除输入框的值
	private ImageView pointDelete;
	// 取消按钮
	private TextView searchCancel;
	// 输入框
	private EditText searchPoint;
	// 搜索教练按钮
	private TextView choiceCoach;
	// 搜索驾校按钮
	private TextView choiceSchool;
	// 搜索记录
	private ArrayList<String> recordList;
	// 城市显示
	private TextView searchCity;
	// 城市bean
	private SortModelBean sortModelBean;
	// 城市code
	private String cityCode;
	// 记录展开框是否显示动画改变
	private boolean isShow = false;
	// 用于点击记录后不弹出过度动画
	private boolean canShow = true;

	/**
	 * 获取搜索记录
	 */
	private void getRecord() {
		// Appends the saved records to recordList. A null from preferences leaves the list empty.
		List<String> record = AppPreferences.getSearchRecords(this);
		if (record != null)
			recordList.addAll(record);
	}

	/**
	 * 界面初始化大方法
	 */
	private void init() {
		initView();
		initData();
	}

	private void initData() {
		// The city comes from the located city held by MainActivity first, then the cached choice,
		// and finally a fixed default label and code.
		if (MainActivity.locationCity != null) {
			sortModelBean = MainActivity.locationCity;
		} else {
			sortModelBean = AppPreferences.getCachedCity(this);
			if (sortModelBean == null) {
				sortModelBean = new SortModelBean();
				sortModelBean.setLabel("杭州市");
				sortModelBean.setCode("330100");
			}
		}
		setSoftInput();
		setupFragment(new SearchRecordListFragment());
		getRecord();
		// Drops the label's last character for display, so a three-character label shows its first
		// two. This needs a non-empty label.
		searchCity.setText(sortModelBean.getLabel().subSequence(0, sortModelBean.getLabel().length() - 1));
		cityCode = sortModelBean.getCode();
		pointDelete.setOnClickListener(this);
		searchCancel.setOnClickListener(this);
		choiceCoach.setOnClickListener(this);
		choiceSchool.setOnClickListener(this);
		cityChoice.setOnClickListener(this);
		searchPoint.addTextChangedListener(new EditChangedListener());
		// Gaining focus while text is present opens the choice bar. Losing focus always asks the
		// bar to close.
		searchPoint.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Log.e("SearchActivity", hasFocus+"");
				if (hasFocus) {
					if (searchPoint.getText().toString().length()>0)
						setImgShow(false);
				} else {
					Log.e("dd", isShow + "");
					setImgShow(true);
				}
			}
		});
	}

	private void initView() {
		searchChoice = (LinearLayout) findViewById(R.id.search_choice);
		pointDelete = (ImageView) findViewById(R.id.search_point_delete);
		searchCancel = (TextView) findViewById(R.id.search_cancel);
		searchPoint = (EditText) findViewById(R.id.search_point);
		choiceCoach = (TextView) findViewById(R.id.search_choice_coach);
		choiceSchool = (TextView) findViewById(R.id.search_choice_school);
		cityChoice = (LinearLayout) findViewById(R.id.search_city_choice);
		searchCity = (TextView) findViewById(R.id.search_city);

		recordList = new ArrayList<String>();
		// Placeholder only; initData always replaces it.
		sortModelBean = new SortModelBean();
	}

	/**
	 * 搜索
	 * 
	 * @param choice
	 *            搜索的类型
	 */
	private void search(int choice) {
		Bundle bundle = new Bundle();
		String rec;
		Fragment choicePage;
		// Each record is the type digit followed by the keyword, so "1abc" is a coach search for
		// abc and "0abc" is a school search for the same word.
		if (choice == 1) {	//-------教练界面
			rec = "1" + searchPoint.getText().toString();
			choicePage = new SearchCoachFragment();
		} else {			//-------驾校界面
			rec = "0" + searchPoint.getText().toString();
			choicePage = new SearchSchoolFragment();
		}
		boolean hasRecord = false;
		int itemNumber = -1;
		// If the same record appears more than once, the last index wins and only that copy is
		// removed.
		for (int i = 0; i < recordList.size(); i++) {
			if (rec.equals(recordList.get(i))) {
				hasRecord = true;
				itemNumber = i;
			}
		}
		// A repeated query moves to the end: with ["0abc","1x"], a school search for abc gives
		// ["1x","0abc"].
		if (hasRecord)
			recordList.remove(itemNumber);
		// The oldest entry is dropped only when more than 8 remain before the append. A list of 9
		// therefore shrinks to 8 and grows back to 9, and a list that started short never exceeds
		// 9.
		if (recordList.size() > 8) {
			recordList.remove(0);
		}
		recordList.add(rec);
		AppPreferences.saveSearchRecords(this, recordList);
		// Result fragments read the raw keyword and cityCode from these argument keys.
		bundle.putString("keyWord", searchPoint.getText().toString());
		bundle.putString("cityCode", cityCode);
		choicePage.setArguments(bundle);
		setupFragment(choicePage);

		// 设置页面为聚焦状态
		AndroidUtil.focusView(searchChoice);
	}

	/**
	 * 添加按动画展开效果
	 * 
	 * @param isShrink 根据boolean判断是打开还是收起
	 */
	private void setImgShow(boolean isShrink) {
		// isShow is the only record of the bar state, so a call that matches it is ignored:
		// opening an open bar or closing a closed one does nothing.
		if (!isShow) {
			if (!isShrink) {
				// Measuring with UNSPECIFIED specs gives the bar's full natural height.
				// ExpandAnimation receives that height together with true for opening.
				int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				searchChoice.measure(w, h);
				int measuredHeight = searchChoice.getMeasuredHeight();
				Animation animation = new ExpandAnimation(searchChoice, measuredHeight, true);
				animation.setDuration(300);
				searchChoice.startAnimation(animation);
				isShow = true;
			}
		} else {
			if (isShrink) {
				int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				searchChoice.measure(w, h);
				int measuredHeight = searchChoice.getMeasuredHeight();
				// Uses the same measured height, with false for closing.
				Animation animation = new ExpandAnimation(searchChoice, measuredHeight, false);
				animation.setDuration(300);
				searchChoice.startAnimation(animation);
				isShow = false;
			}
		}
	}

	/**
	 * 设置软键盘和输入框焦点
	 */
	private void setSoftInput() {
		searchPoint.setFocusable(true);
		searchPoint.setFocusableInTouchMode(true);
		searchPoint.requestFocus();
		// The Timer is final so the task can cancel it after its one run, which ends the timer's
		// thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) searchPoint.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(searchPoint, 0);
				timer.cancel();
			}
		}, 300);
	}

	private void setupFragment(Fragment f) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// 动态的设置碎片的布局
		fragmentTransaction.replace(R.id.search_list, f);
		// replace drops whatever fragment held search_list, so the history and each result page
		// never stack. commit applies the change later on the main thread.
		fragmentTransaction.commit();

	}

	public class EditChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			Log.e("SearchActivity", "after text change " + isShow);
			// Emptying the field closes the choice bar. Typing opens it unless clickRecord has
			// lowered canShow.
			if (s.length() == 0) {
				setImgShow(true);
				pointDelete.setVisibility(View.GONE);
			} else {
				if (canShow)
					setImgShow(false);
				pointDelete.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void clickRecord(int choice, String rec) {
		// canShow is lowered around setText so the text watcher does not open the choice bar for
		// the filled-in record.
		canShow = false;
		searchPoint.setText(rec);
		searchPoint.setSelection(rec.length());
		canShow = true;
		// choice is passed straight to search, where 1 means coach and any other value means
		// school.
		search(choice);
	}

	@Override
	public void clearRecord() {
		// Only the in-memory list is cleared. Preferences change at the next search, which saves
		// this list.
		recordList.clear();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the city picker started from onClick. The picked bean arrives
		// inside a "bundle" extra under "choiceCity".
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getBundleExtra("bundle");
			SortModelBean bean = (SortModelBean) bundle.getSerializable("choiceCity");
			// The choice is saved, shown with its last character dropped, and its code is used for
			// later searches. Results already on screen are not refreshed.
			AppPreferences.saveCityChoice(this, bean);
			searchCity.setText(bean.getLabel().subSequence(0, bean.getLabel().length() - 1));
			cityCode = bean.getCode();
			sortModelBean = bean;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 搜索
		case R.id.search_choice_coach:
			search(1);
			break;
		case R.id.search_choice_school:
			search(0);
			break;
		// 选择城市
		case R.id.search_city_choice:
			Intent intent = new Intent(SearchActivity.this, CitySortActivity.class);
			startActivityForResult(intent, 1);
			break;
		// 搜索框删除图标
		case R.id.search_point_delete:
			searchPoint.setText("");
			break;
		// 取消按钮
		case R.id.search_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		context = this;
		init();
	}

}
