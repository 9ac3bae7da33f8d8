/*
 * Shows a paged list of coaches for the school whose id arrives in the launching intent's extras.
 * initData reads the saved coupon, requests page 1 and wires the list. Pulling to load more sets
 * isDown and calls getCoachData again, which steps nowPage and appends the next page. Reply
 * callbacks refill or extend coachList, the list shared with the adapter, and then switch between
 * the list and the empty view. onLoad ends the list's refresh and load-more indicators one second
 * later through the handler.
 */
package com.qx.student.activity.student;

import app.api.StudentInfoBiz;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import app.listener.LoadMoreListener;

import app.net.ApiRequests;

import app.util.AppPreferences;

import com.rendatro.bean.CoachBean;
import com.rendatro.bean.FindCoachTaskBean;
import com.rendatro.bean.StudentCouponBean;
import com.rendatro.ui.component.TitleBar;
import com.rendatro.xlistview.XListView;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.adapter.CoachListNewAdapter;
import com.qx.student.bean.NetBaseBean;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

// 陪练列表
public class CoachListActivity extends BaseActivity implements View.OnClickListener {

	private TitleBar mTitlebar;
	private XListView cListView;									// 陪练列表
	private LinearLayout noItem;									// 获取不到请求展示的布局
	private CoachListNewAdapter cAdapter;							// 陪练列表适配器
	private ArrayList<CoachBean> coachList;							// 陪练数据
	/**
	 * 1-based page most recently requested; totalPage stays 0 until a successful reply sets it.
	 */
	private int nowPage = 1;										// 页数
	private int totalPage = 0;
	/**
	 * True while a load-more request is running, false for a fresh load from page 1.
	 */
	private boolean isDown = false;
	private StudentCouponBean studentCouponBean;					// 优惠券Bean

	/**
	 * Receives message 1 from onLoad's timer thread, so the stop calls run on the thread that
	 * created the activity rather than on the timer thread.
	 */
	@SuppressLint("HandlerLeak")
	public Handler hanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				cListView.stopRefresh();
				cListView.stopLoadMore();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_list);
		context = this;
		init();
	}

	/**
	 * initView must run first because initData uses the title bar and list it looks up.
	 */
	private void init() {
		initView();
		initData();
	}

	private void initData() {

		mTitlebar.bindActivity(this);
		studentCouponBean = AppPreferences.getCoupon(this);
		getCoachData();
		setListView();
	}

	private void initView() {
		mTitlebar = (TitleBar) findViewById(R.id.coach_list_title);
		cListView = (XListView) findViewById(R.id.coach_list);
		noItem = (LinearLayout) findViewById(R.id.coachlist_no_item);

		coachList = new ArrayList<CoachBean>();
		cAdapter = new CoachListNewAdapter(this, coachList, R.layout.item_coach_new, 3);
	}

	/**
	 * 获取陪练数据
	 */
	private void getCoachData() {

		// Example: with totalPage 3 and nowPage 3, load-more raises nowPage to 4, which is past
		// the end. The method stops the indicators, disables pull-load, clears isDown and sends no
		// request.
		if (isDown) {
			nowPage++;
			if (nowPage > totalPage) {
				onLoad();
				showToast(getString(R.string.no_more_data));
				cListView.isablePullLoad(false);
				isDown = false;
				return;
			}
		} else {
			nowPage = 1;
			cListView.isablePullLoad(true);
		}

		// With no extras, no request is sent, even though nowPage has already been changed above.
		if (null == getIntent().getExtras()) {
			return;
		}

		new StudentInfoBiz();
		StudentInfoBiz.querySchoolListPage(getIntent().getExtras().getString("schoolId"), String.valueOf(nowPage),
				new ApiRequests.ResultCallback<NetBaseBean>() {

					@Override
					public void onError() {

						reqDialogDismiss();
						onLoad();
						// A failed load-more rolls nowPage back, so the next pull asks for the
						// same page again.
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
								// Integer division rounded up. For example, 20 items at 10 per page
								// gives 2, and 0 items gives 0. A getMax() of 0 throws, and the
								// catch below absorbs it.
								totalPage = (ftb.getTotalNum() + ftb.getMax() - 1) / ftb.getMax();
								// A total of 0 leaves coachList as it was, so rows from an earlier
								// load stay visible.
								if (ftb.getTotalNum() != 0) {
									// A fresh load replaces the rows and scrolls to the top, while
									// load-more appends them.
									if (!isDown) {
										nowPage = 1;
										if (null != ftb.getSearchData()) {
											coachList.clear();
											coachList.addAll(ftb.getSearchData());
											cListView.setSelection(0);
										}
									} else {
										if (null != ftb.getSearchData()) {
											coachList.addAll(ftb.getSearchData());
										}
									}
								}

								cAdapter.notifyDataSetChanged();
								setNoItemView();
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							if (isDown) {
								nowPage--;
							}
							// Code -3 passes the server message to loginOut, and any other failure
							// shows the message as a toast.
							if (bean.getCode() == -3) {
								loginOut(bean.getMsg());
							} else {
								showToast(bean.getMsg());
							}
						}
					}
				});

		// Only fresh loads show the request dialog, and load-more shows none.
		if (!isDown) {
			reqDialogShow();
		}
	}

	/**
	 * 刷新暂停
	 */
	private void onLoad() {

		// One-shot timer: its task posts the message and then cancels its own timer.
		final Timer timer = new Timer();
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

		cListView.setPullLoadEnable(new LoadMoreListener() {

			@Override
			public void onLoadMore() {
				isDown = true;
				getCoachData();
			}
		});
		cListView.setAdapter(cAdapter);
		cListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				int classType = 0;
				if (studentCouponBean != null) {
					classType = studentCouponBean.getClassType();
				}
				// position - 1 turns the clicked row position into the coachList index. classType
				// is 0 when no coupon is saved.
				CoachDetailsNewActivity.actionActivity(context, classType, String.valueOf(coachList.get(position - 1).getCid()), null);
			}
		});
	}

	/**
	 * 设置没有item界面
	 */
	private void setNoItemView() {

		if (coachList.size() == 0) {
			noItem.setVisibility(View.VISIBLE);
			cListView.setVisibility(View.GONE);
		} else {
			noItem.setVisibility(View.GONE);
			cListView.setVisibility(View.VISIBLE);
		}
	}

	// ======================================
	// Listener
	// ======================================
	@Override
	public void onClick(View v) {
	}
}
