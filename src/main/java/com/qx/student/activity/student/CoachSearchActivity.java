/*
 * Searches coaches by keyword within the current student's city, school and class type, with
 * paging. On start it runs a search with an empty key. Pressing Enter searches with the typed
 * text, the cancel button searches with an empty key and clears the input, and pull-to-load
 * appends the next page using the current input. Results fill cList, the list shared with the
 * adapter, and setNoItemView swaps in a message when nothing is found. A coach chosen on the
 * details screen is passed back to this activity's caller. A LogoutEvent from EventBus opens
 * MainActivity.
 */
package com.qx.student.activity.student;

import app.api.StudentInfoBiz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.AppConfig;

import app.listener.LoadMoreListener;

import app.net.ApiRequests;

import com.rendatro.bean.CoachBean;
import com.rendatro.bean.FindCoachTaskBean;
import com.rendatro.bean.LogoutEvent;
import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.ClearEditText;
import com.rendatro.ui.component.TitleBar;
import com.rendatro.xlistview.XListView;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.adapter.CoachListNewAdapter;
import com.qx.student.bean.NetBaseBean;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 陪练搜索列表
public class CoachSearchActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Backing list shared with cAdapter; only the search callback changes its contents.
	 */
	private ArrayList<CoachBean> cList;								// 陪练列表
	private CoachListNewAdapter cAdapter;							// 陪练列表适配器
	private LinearLayout noItem;									// 陪练无数据布局
	private TextView noItemText;									// 陪练搜索无结果文本提示
	private int nowPage = 1;										// 页数
	private int totalPage = 0;
	private boolean isDown = false;
	private boolean isSearch = false;
	private TitleBar cTitleBar;										// 陪练搜索标题栏
	private LinearLayout searchLayout;								// 输入布局
	private ClearEditText keyWord;									// 输入框
	private TextView search; 										// 取消搜索按钮
	private XListView coachList;									// 陪练列表视图

	/**
	 * Receives message 1 from onLoad's timer thread, so the list's stop calls run on the thread
	 * that created the activity.
	 */
	@SuppressLint("HandlerLeak")
	public Handler hanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				coachList.stopRefresh();
				coachList.stopLoadMore();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_search);
		init();
		context = this;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With request code 1 and result code 1, the details screen's bindCoachBean extra is
		// forwarded unchanged to this activity's caller with result 1, and the search screen
		// closes.
		if (requestCode == 1 && resultCode == 1) {
			Intent intent = new Intent();
			intent.putExtra("bindCoachBean", data.getExtras().getSerializable("bindCoachBean"));
			setResult(1, intent);
			finish();
		}
	}

	private void init() {
		initView();
		initData();
	}

	private void initData() {

		cTitleBar.bindActivity(this);
		// Moves focus to searchLayout so the input starts unfocused and the cancel button stays
		// hidden.
		setSoftInput(false);
		setSearchEdit();
		noItemText.setText(getString(R.string.can_not_find_any_school));
		setListView();
		// With cList still empty, setNoItemView shows the empty view and overwrites its text with
		// the keyword message. The next line then replaces that with the no-coach-in-school text,
		// which stays until the first reply.
		setNoItemView();
		noItemText.setText(getString(R.string.no_coach_in_school));
		getListData(true, true);
		EventBus.getDefault().register(this);
	}

	private void initView() {

		coachList = (XListView) findViewById(R.id.coach_search_list);
		keyWord = (ClearEditText) findViewById(R.id.coach_search_edit);
		search = (TextView) findViewById(R.id.coach_search_cancel);
		cTitleBar = (TitleBar) findViewById(R.id.coach_search_titlebar);
		noItem = (LinearLayout) findViewById(R.id.coach_search_no_item);
		noItemText = (TextView) findViewById(R.id.coach_search_no_item_text);
		searchLayout = (LinearLayout) findViewById(R.id.coach_search_layout);
		cList = new ArrayList<CoachBean>();
		cAdapter = new CoachListNewAdapter(this, cList, R.layout.item_coach_new, 4);
		search.setOnClickListener(this);
	}

	/**
	 * clear=true sends an empty key whatever the input holds. isFirst only decides whether the
	 * empty-view text is reset after a successful reply.
	 */
	private void getListData(final boolean isFirst, boolean clear) {
		
		// Same paging as the plain list. Example: with totalPage 2 and nowPage 2, a pull raises
		// nowPage to 3, which is past the end, so no request is sent and pull-load is disabled.
		if (isDown) {
			nowPage++;
			if (nowPage > totalPage) {
				onLoad();
				showToast(getString(R.string.no_more_data));
				coachList.isablePullLoad(false);
				isDown = false;
				return;
			}
		} else {
			nowPage = 1;
			coachList.isablePullLoad(true);
		}

		String key = "";
		if (!clear) {
			key = keyWord.getText().toString();
		}
		// The search is filtered by the current student's city code, school id and class type. "2"
		// is passed through as given.
		StudentBean student = AppConfig.currentStudent;
		StudentInfoBiz.searchCourses(key, String.valueOf(nowPage), "2", student.getCityCode(), String.valueOf(student.getSchoolId()), String.valueOf(student.getClassType()), new ApiRequests.ResultCallback<NetBaseBean>() {

			@Override
			public void onError() {

				reqDialogDismiss();
				onLoad();
				// A failed load-more rolls nowPage back, so the next pull asks for the same page
				// again.
				if (isDown) {
					nowPage--;
				}
				showToast(getString(R.string.net_error));
			}

			@Override
			public void callback(NetBaseBean bean) {

				reqDialogDismiss();
				onLoad();
				if (bean.isSuccess()) {
					try {
						FindCoachTaskBean ftb = bean.getObjectData(FindCoachTaskBean.class);

						// For example, 9 or 10 items at 10 per page give 1 page, and 11 items
						// give 2.
						totalPage = (ftb.getTotalNum() + ftb.getMax() - 1) / ftb.getMax();
						// With one page or none there is nothing to load, so pull-load is switched
						// off straight away.
						if (totalPage <= 1) {
							coachList.isablePullLoad(false);
						}
						// Unlike the plain list, a total of 0 clears cList, so earlier results
						// vanish and the empty view appears.
						if (ftb.getTotalNum() != 0) {

							if (!isDown) {
								nowPage = 1;
								if (null != ftb.getSearchData()) {
									cList.clear();
									cList.addAll(ftb.getSearchData());
									coachList.setSelection(0);
								}
							} else {
								if (null != ftb.getSearchData()) {
									cList.addAll(ftb.getSearchData());
								}
							}
						} else {
							cList.clear();
						}

						cAdapter.notifyDataSetChanged();
						setNoItemView();
						// Replaces the keyword message that setNoItemView just wrote. For example,
						// if the first empty-key search finds nobody, the school message shows
						// instead of a message naming an empty keyword.
						if (isFirst) {
							noItemText.setText(getString(R.string.no_coach_in_school));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (isDown) {
						nowPage--;
					}
					// Code -3 passes the server message to loginOut, and any other failure shows
					// it as a toast.
					if (bean.getCode() == -3) {
						loginOut(bean.getMsg());
					} else {
						showToast(bean.getMsg());
					}
				}
			}
		});

		// Only fresh searches show the request dialog, and load-more shows none.
		if (!isDown) {
			reqDialogShow();
		}
	}

	/**
	 * 刷新暂停
	 */
	private void onLoad() {

		// One-shot timer whose task posts message 1 after one second and then cancels its own
		// timer.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				hanlder.sendEmptyMessage(1);
				timer.cancel();
			}
		}, 1000);
	}

	/**
	 * 设置列表
	 */
	private void setListView() {

		coachList.setPullLoadEnable(new LoadMoreListener() {

			@Override
			public void onLoadMore() {
				isDown = true;
				getListData(false, false);
			}
		});
		coachList.setAdapter(cAdapter);
		coachList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				// position - 1 turns the clicked row position into the cList index. The
				// determine_choice label and 1 are handed to the details screen.
				CoachDetailsNewActivity.actionActivity(CoachSearchActivity.this, String.valueOf(cList.get(position - 1).getCid()), getString(R.string.determine_choice), 1);
			}
		});
	}

	/**
	 * 设置没有item界面
	 */
	private void setNoItemView() {

		if (cList.size() == 0) {
			noItem.setVisibility(View.VISIBLE);
			coachList.setVisibility(View.GONE);
			noItemText.setText("没有搜到叫“" + keyWord.getText().toString() + "”的教练,换个试试");
		} else {
			noItem.setVisibility(View.GONE);
			coachList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置是否聚焦输入框
	 */
	private void setSoftInput(boolean isTrue) {

		// Requests focus on the input, then opens the soft keyboard 300 ms later from a timer
		// thread.
		if (isTrue) {
			keyWord.setFocusable(true);
			keyWord.setFocusableInTouchMode(true);
			keyWord.requestFocus();
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {

					InputMethodManager inputManager = (InputMethodManager) keyWord.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(keyWord, 0);
				}
			}, 300);
		} else {
			// Taking focus away from keyWord fires its focus listener, which hides the cancel
			// button.
			searchLayout.setFocusable(true);
			searchLayout.setFocusableInTouchMode(true);
			searchLayout.requestFocus();
		}
	}

	/**
	 * 设置输入框
	 */
	private void setSearchEdit() {

		keyWord.setOnFocusChangeListener(new ClearEditText.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {

				// The cancel button is visible only while the input has focus.
				if (hasFocus) {
					search.setVisibility(View.VISIBLE);
				} else {
					search.setVisibility(View.GONE);
				}
			}
		});

		keyWord.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Checking for ACTION_DOWN runs one search per Enter press. Returning false lets
				// the key event continue to default handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					isDown = false;
					getListData(false, false);
				}
				return false;
			}
		});
	}

	// ======================================
	// Listener
	// ======================================
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.coach_search_cancel:
			// The request is sent with an empty key before the input is cleared.
			// setSoftInput(false) then removes focus, which hides this button.
			isDown = false;
			getListData(false, true);
			keyWord.setText("");
			setSoftInput(false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 监听退出系统事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LogoutEvent event) {
		// A logout event opens MainActivity with isGotoTwo set to false.
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("isGotoTwo", false);
		startActivity(intent);
	}
}
