/*
 * Shows a student's orders for one subject type, taken from the launching intent, and fetches them
 * page by page from StudentContractBiz. A first-page load replaces the list and shows a blocking
 * dialog. A pull-up load sets isDown and appends the next page instead. Both paths share nowPage
 * and isDown. Each response stops the list indicators, refreshes the adapter and switches between
 * the list and the empty view.
 */
package com.qx.student.activity.student;

import app.api.StudentContractBiz;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import app.net.ApiRequests;

import com.rendatro.bean.OrderBean;
import com.rendatro.ui.component.TitleBar;
import com.rendatro.xlistview.XListView;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.adapter.SubjectDetailsAdapter;
import com.qx.student.bean.NetBaseBean;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import app.config.AppConfig;

import org.json.JSONException;

import app.listener.LoadMoreListener;

public class SubjectDetailsActivity extends BaseActivity {
	public int type;

	private TitleBar mTitlebar;
	private XListView sListView;
	private LinearLayout noItem;
	/**
	 * Backing list handed to sAdapter in initView; it is cleared and appended in place, never
	 * replaced, so notifyDataSetChanged sees the changes.
	 */
	private ArrayList<OrderBean> orderList;
	private SubjectDetailsAdapter sAdapter;

	/**
	 * Next page to request; reset to 1 for a first-page load and advanced only after a full page
	 * of 10 items arrives.
	 */
	private int nowPage = 1;
	/**
	 * True while a pull-up load is pending; the response handler reads it to choose append over
	 * replace, then resets it to false.
	 */
	private boolean isDown = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject_details);
		context = this;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// initView must run first, because initData uses the title bar, list and adapter it
		// creates.
		initView();
		initData();
	}

	/**
	 * 监听数据加载
	 */
	@SuppressLint("HandlerLeak")
	public Handler hanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 1, posted by onLoad, is handled; it ends both the refresh and the
			// load-more indicator.
			if (msg.what == 1) {
				sListView.stopRefresh();
				sListView.stopLoadMore();
			}
		}
	};

	/**
	 * 初始化全局变量
	 */
	private void initData() {
		mTitlebar.bindActivity(this);
		// Throws if the intent carries no extras; values other than 2 or 3 keep the title bar's
		// default title.
		type = getIntent().getExtras().getInt("type");
		if (type == 2) {
			mTitlebar.setTitleName(getString(R.string.subject_two_details));
		} else if (type == 3) {
			mTitlebar.setTitleName(getString(R.string.subject_three_details));
		}
		// Loads the first page, since isDown is still false at this point.
		getSubjectDetails();
		setListView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mTitlebar = (TitleBar) findViewById(R.id.subject_details_titlebar);
		sListView = (XListView) findViewById(R.id.subject_details_list);
		noItem = (LinearLayout) findViewById(R.id.subject_details_no_item);

		orderList = new ArrayList<OrderBean>();
		sAdapter = new SubjectDetailsAdapter(context, orderList, R.layout.item_subject_details);
	}

	/**
	 * 停止加载
	 */
	private void onLoad() {
		// The handler was created on the main thread and stops the list indicators there, one
		// second later.
		hanlder.sendEmptyMessageDelayed(1, 1000);
	}

	/**
	 * 设置上拉下拉监听
	 */
	private void setListView() {
		sListView.setPullLoadEnable(new LoadMoreListener() {
			@Override
			public void onLoadMore() {
				isDown = true;
				getSubjectDetails();
			}
		});
		sListView.setAdapter(sAdapter);
	}

	/**
	 * 获取科目明细
	 */
	private void getSubjectDetails() {
		// A first-page call restarts at page 1 and re-enables pull-up, which an earlier short page
		// may have turned off.
		if (!(isDown)) {
			nowPage = 1;
			sListView.isablePullLoad(true);
		}
		StudentContractBiz biz = new StudentContractBiz();
		biz.queryStudentOrders(String.valueOf(type), String.valueOf(nowPage), String.valueOf(AppConfig.currentStudent.getSid()), new ApiRequests.ResultCallback<NetBaseBean>() {
			@Override
			public void callback(NetBaseBean bean) {
				reqDialogDismiss();
				onLoad();
				if (bean.isSuccess()) {
					if (!isDown) {
						nowPage = 1;
						orderList.clear();
						try {
							orderList.addAll(bean.getArrayData(OrderBean.class));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						sListView.setSelection(0);
						// Fewer than 10 items means the last page, so pull-up is disabled.
						// Example: 10 items set nowPage to 2, and a later pull-up that returns 4
						// items appends them and disables pull-up.
						if (orderList.size() < 10) {
							onLoad();
							sListView.isablePullLoad(false);
						} else {
							nowPage++;
						}
					} else {
						ArrayList<OrderBean> orders = new ArrayList<OrderBean>();
						try {
							orders.addAll(bean.getArrayData(OrderBean.class));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						orderList.addAll(orders);
						if (orders.size() < 10) {
							onLoad();
							sListView.isablePullLoad(false);
						} else {
							nowPage++;
						}
					}
					isDown = false;
					sAdapter.notifyDataSetChanged();
					setNoItemView();
				} else {
					// Code -3 logs the student out with the server message; any other failure only
					// shows the message and leaves the list as it was.
					if (bean.getCode() == -3) {
						loginOut(bean.getMsg());
					} else {
						showToast(bean.getMsg());
					}
				}
			}

			@Override
			public void onError() {
				reqDialogDismiss();
				onLoad();
				showToast(getString(R.string.net_error));
			}
		});
		// The dialog is shown only for first-page loads; pull-up loads rely on the list's own
		// indicator.
		if (!isDown) {
			reqDialogShow();
		}
	}

	/**
	 * 无数据显示
	 */
	private void setNoItemView() {
		if (orderList.size() == 0) {
			noItem.setVisibility(View.VISIBLE);
			sListView.setVisibility(View.GONE);
		} else {
			noItem.setVisibility(View.GONE);
			sListView.setVisibility(View.VISIBLE);
		}
	}
}
