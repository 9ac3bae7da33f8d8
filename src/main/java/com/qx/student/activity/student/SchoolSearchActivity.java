/*
 * Lets the user look up driving schools in a city by keyword and hands the chosen one back to the
 * caller. onCreate builds the views, and initData then wires the title bar, keyboard, text watcher
 * and row clicks. Tapping the search button runs getListData, which sends the launching intent's
 * city code with the typed keyword and refills the shared sList that the adapter displays. Tapping
 * a row returns that school's label and id as the result and closes the screen.
 */
package com.qx.student.activity.student;

import app.api.StudentInfoBiz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.bean.SchoolBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.adapter.SchoolAdapter;
import com.qx.student.bean.NetBaseBean;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * 搜索学车点（搜索结果的驾校）
 */
public class SchoolSearchActivity extends BaseActivity implements View.OnClickListener {

	private ListView schoolList;
	private EditText keyWord;
	private TextView search;
	private ImageView delect;
	private TitleBar sTitleBar;
	private LinearLayout noItem;
	private TextView noItemText;
	private SchoolAdapter sAdapter;
	/**
	 * Backing list shared with sAdapter. It is cleared and refilled in place, so the adapter keeps
	 * the same reference and only needs notifyDataSetChanged.
	 */
	private ArrayList<SchoolBean> sList;

	private void getListData() {
		// Requires a "cityCode" string extra in the launching intent. The keyword is sent exactly
		// as typed, even when it is empty.
		StudentInfoBiz.searchSchools(getIntent().getExtras().getString("cityCode"), keyWord.getText().toString(),
				new ApiRequests.ResultCallback<NetBaseBean>() {

					@Override
					public void callback(NetBaseBean baseBean) {
						reqDialogDismiss();
						if (baseBean.isSuccess()) {
							// A successful reply replaces the old results rather than appending to
							// them. setNoItemView then shows the empty message when the server
							// returned no schools.
							if (sList.size() > 0) {
								sList.clear();
							}
							try {
								sList.addAll(baseBean.getArrayData(SchoolBean.class));
								sAdapter.notifyDataSetChanged();
								setNoItemView();
							} catch (JSONException exception) {
								exception.printStackTrace();
							}

						} else {
							// Code -3 sends the user through loginOut with the server message. Any
							// other failure only shows the message in a toast.
							if (baseBean.getCode() == -3)
								loginOut(baseBean.getMsg());
							else
								showToast(baseBean.getMsg());
						}
					}

					@Override
					public void onError() {
						reqDialogDismiss();
						showToast(getString(R.string.net_error));
					}
				});
		// The progress dialog is shown after the request is issued, and both callback paths
		// dismiss it.
		reqDialogShow();
	}

	/**
	 * 界面初始化大方法
	 */
	private void init() {
		initView();
		initData();
	}

	private void initData() {
		sTitleBar.bindActivity(this);
		setSoftInput();
		keyWord.addTextChangedListener(new EditChangedListener());
		noItemText.setText(getString(R.string.can_not_find_any_school));
		schoolList.setAdapter(sAdapter);
		schoolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position indexes sList directly, which matches the rows because the adapter
				// shares this same list.
				intent.putExtra("schoolLabel", sList.get(position).getLabel());
				intent.putExtra("schoolId", sList.get(position).getId());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void initView() {
		schoolList = (ListView) findViewById(R.id.school_search_list);
		keyWord = (EditText) findViewById(R.id.school_search_keyword);
		search = (TextView) findViewById(R.id.school_search_search);
		delect = (ImageView) findViewById(R.id.school_search_delect);
		sTitleBar = (TitleBar) findViewById(R.id.school_search_titlebar);
		noItem = (LinearLayout) findViewById(R.id.school_search_no_item);
		noItemText = (TextView) findViewById(R.id.school_search_no_item_text);

		sList = new ArrayList<SchoolBean>();
		// Uses context, which onCreate assigns before calling init, so that assignment must come
		// first.
		sAdapter = new SchoolAdapter(context, sList, R.layout.item_school_search);

		search.setOnClickListener(this);
		delect.setOnClickListener(this);

	}

	private void setNoItemView() {
		if (sList.size() == 0) {
			noItem.setVisibility(View.VISIBLE);
			schoolList.setVisibility(View.GONE);
		} else {
			noItem.setVisibility(View.GONE);
			schoolList.setVisibility(View.VISIBLE);
		}
	}

	private void setSoftInput() {
		keyWord.setFocusable(true);
		keyWord.setFocusableInTouchMode(true);
		keyWord.requestFocus();
		// The keyboard request runs 300 ms later on a Timer thread, after focus was requested
		// above.
		new Timer().schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) keyWord.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(keyWord, 0);
			}
		}, 300);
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
			// Both buttons are hidden while the field is empty, so clearing the field with the
			// delete icon hides them too.
			if (s.length() == 0) {
				delect.setVisibility(View.GONE);
				search.setVisibility(View.GONE);
			} else {
				delect.setVisibility(View.VISIBLE);
				search.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.school_search_search:
			if (keyWord.getText().toString() != null)
				getListData();
			break;
		case R.id.school_search_delect:
			// Setting empty text fires afterTextChanged, which hides this icon and the search
			// button.
			keyWord.setText("");
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_search);
		context = this;
		init();
	}
}
