/*
 * Shows one page of a student's orders for a single status tab, chosen by the "position" argument
 * and kept in tabPosition. getStudentOrderData is the one loading path. It checks the saved token,
 * the student status and the school, works out the page number, then requests that page from
 * OrderBiz. It then either replaces the list (first page) or appends to it (load more). Reloads
 * come from pull to refresh, load more, a matching PayEvent, onResume while MainActivity.orderTab
 * equals tabPosition, and detail screen results. nowPage, totalPage and isDown form the paging
 * state shared between the request and its callback.
 */
package com.qx.student.fragment;

import app.api.OrderBiz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.bean.ConfigBean;
import com.rendatro.bean.OrderBean;
import com.rendatro.bean.OrderTaskBean;
import com.rendatro.bean.PayEvent;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.StudentCouponBean;
import com.rendatro.xlistview.XListView;
import com.qx.student.R;
import com.qx.student.activity.student.MainActivity;
import com.qx.student.activity.student.OrderDetailsActivity;
import com.qx.student.adapter.OrderAdapter;
import com.qx.student.bean.NetBaseBean;

import java.io.Serializable;
import java.util.ArrayList;

import app.config.AppConfig;

import app.util.AndroidUtil;

import app.listener.LoadMoreListener;
import listener.OnPullRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import app.util.AppPreferences;

/**
 * 订单列表Fragment
 */
public class OrderListFragment extends BaseFragment
{
	private LayoutInflater mInflater;
	
	// 1.Item
	private XListView orderListView;
	private OrderAdapter oAdapter;
	private TextView noItemText;
	private LinearLayout noItem;
	
	// 2.订单数据 学校配置
	private ArrayList<OrderBean> orderList;
	private ConfigBean configBean;
	
	// 3.其他
	private int tabPosition;
	// 分页加载
	private int totalPage;
	/**
	 * The 1-based page to request; it is reset to 1 for every fresh load.
	 */
	private int nowPage = 1;
	/**
	 * True while a load-more request is under way; the load-more listener sets it, and it is reset
	 * when a request ends or is skipped.
	 */
	private boolean isDown = false;
	// 时间时长
	private int saoTime, canCancelTime;
	private String isForcedSign;
	// 优惠码
	private StudentCouponBean studentCouponBean;
	
	private void init(View view) {
		initView(view);
		initData();
	}
	
	private void initData() {
		studentCouponBean = AppPreferences.getCoupon(getActivity());
		
		Bundle bundle = getArguments();
		// Requires a "position" argument; OrderFragment supplies 1 to 4.
		tabPosition = bundle.getInt("position");
		
		// Only the booked tab loads at creation; other tabs load when they are selected, through
		// PayEvent or onResume.
		if (tabPosition == 1)// 1是已预约
			getStudentOrderData(false);
		
		setNoItemView();
		
		noItemText.setText(getString(R.string.no_order));
		setListView();
	}
	
	private void initView(View view) {
		orderListView = view.findViewById(R.id.fragment_list);
		noItem = view.findViewById(R.id.list_no_item);
		noItemText = view.findViewById(R.id.list_no_item_text);
		orderList = new ArrayList<>();
		oAdapter = new OrderAdapter(getActivity(), orderList,
				R.layout.item_order, tabPosition);
		EventBus.getDefault().register(this);
	}
	
	/**
	 * 获取订单信息的方法
	 *
	 * @param fromPay true 时不显示加载对话框
	 */
	private void getStudentOrderData(boolean fromPay) {
		// 1.验证Token，为空就清空之前的数据
		if (AppPreferences.getToken(getActivity()) == null) {
			orderList.clear();
			oAdapter.notifyDataSetChanged();
			return;
		}
		
		// 2.学生状态不为3时清空列表
		StudentBean mine = AppPreferences.getStudentInfo(getActivity());
		if (mine.getStatusCd() != 3) {
			orderList.clear();
			oAdapter.notifyDataSetChanged();
			setNoItemView();
			return;
		}
		
		// 3.分页加载
		if (isDown) {
			// Load more asks for the next page. When that would pass totalPage (for example page 4
			// of 3), no request is made, load more is switched off and a no-more-data toast is
			// shown.
			nowPage++;
			if (nowPage > totalPage) {
				onLoad();
				showToast(getString(R.string.no_more_data));
				orderListView.isablePullLoad(false);
				isDown = false;
				return;
			}
		} else {
			nowPage = 1;
			orderListView.isablePullLoad(true);
		}
		
		// 4.请求的状态
		String RequestType = null;
		switch (tabPosition) {
			case 1:// 已预约
				RequestType = "2";
				break;
			case 2:// 待评价
				RequestType = "5";
				break;
			case 3:// 已评价
				RequestType = "6";
				break;
			case 4:// 已取消
				RequestType = "7";
				break;
		}
		
		// A school id of 0 ends the load without a request and only stops the refresh indicators.
		if (mine.getSchoolId() == 0) {
			onLoad();
			isDown = false;
			return;
		}
		
		new OrderBiz().listSchoolOrders(RequestType, String.valueOf(nowPage),
				String.valueOf(mine.getSchoolId()), new ApiRequests.ResultCallback<NetBaseBean>() {
					@Override
					public void onError() {
						reqDialogDismiss();
						if (!isAdded()) return;
						onLoad();
						showToast(getString(R.string.net_error));
						if (isDown) {
							// Undoes the page increment so the next load more retries the same
							// page.
							nowPage--;
						}
						isDown = false;
					}
					
					@Override
					public void callback(NetBaseBean netBaseBean) {
						reqDialogDismiss();
						if (!isAdded()) return;
						
						onLoad();// 停止刷新
						
						if (netBaseBean.isSuccess()) {
							if (AppConfig.appConfig != null) {
								configBean = AppConfig.appConfig.getBsSchoolCfg();
							} // 把系统配置赋值给学校配置
							try {
								OrderTaskBean taskBean = netBaseBean.getObjectData(OrderTaskBean.class);
								// Rounded up: 25 orders at 10 per page give 3 pages, 20 give 2,
								// and 9 orders give 1.
								totalPage = (taskBean.getTotalNum() + taskBean.getMax() - 1) / taskBean.getMax();
								// 扫码时间
								saoTime = taskBean.getSignTime();
								// 可取消时间
								canCancelTime = taskBean.getCancelLimit();
								// 是否强制签到
								isForcedSign = taskBean.getIsForcedSign();
								
								// The adapter gets the tab and time limits before the list
								// changes, so rows redrawn by the following notify use the new
								// values.
								oAdapter.setOrderData(tabPosition, saoTime, canCancelTime, isForcedSign);
								// 结果为空
								if (taskBean.getTotalNum() == 0) {
									orderList.clear();
									oAdapter.notifyDataSetChanged();
								}
								else {
									// A fresh load replaces the list and scrolls to the top; a
									// load more appends the new page after the existing rows.
									if (!isDown) {
										nowPage = 1;
										if (taskBean.getSearchData() != null) {
											orderList.clear();
											orderList.addAll(taskBean.getSearchData());
											oAdapter.notifyDataSetChanged();
											orderListView.setSelection(0);
										}
									} else {
										if (taskBean.getSearchData() != null) {
											orderList.addAll(taskBean.getSearchData());
											oAdapter.notifyDataSetChanged();
										}
									}
								}
								setNoItemView();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							if (isDown) {
								nowPage--;
							}
							// -3 清空列表并退出登录
							if (netBaseBean.getCode() == -3)
							{
								orderList.clear();
								oAdapter.notifyDataSetChanged();
								setNoItemView();
								loginOut(netBaseBean.getMsg());
							}
							// -4 只显示空状态
							else if (netBaseBean.getCode() == -4)
							{
								setNoItemView();
							}
							// 提示
							else showToast(netBaseBean.getMsg());
						}
						// Cleared after every response, success or failure, so the next call is a
						// fresh load unless load more sets it again.
						isDown = false;
					}
				});
		
		// The loading dialog is shown only for calls not made by pull to refresh and not paging,
		// and only while no sign tip is pending.
		if (!fromPay && !isDown && !OrderFragment.isShowSignTip) {
			reqDialogShow();
		}
	}
	
	/**
	 * 处理数据停止刷新
	 */
	@SuppressLint("HandlerLeak")
	public Handler hanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 is posted by onLoad and ends both the pull-refresh and load-more
			// indicators.
			if (msg.what == 1) {
				orderListView.stopRefresh();
				orderListView.stopLoadMore();
			}
		}
	};
	
	/**
	 * 停止刷新
	 */
	private void onLoad() {
		if (hanlder != null) {
			// Stops the indicators one second (1000 ms) after the load ends rather than at once.
			hanlder.sendEmptyMessageDelayed(1, 1000);
		}
	}
	
	/**
	 * 设置展示的列表
	 */
	private void setListView() {
		RelativeLayout.LayoutParams oParams =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				                                RelativeLayout.LayoutParams.WRAP_CONTENT);
		oParams.setMargins(0, 0, 0, AndroidUtil.dpToPx(getActivity(), 55));
		orderListView.setLayoutParams(oParams);
		
		// 下拉刷新
		orderListView.setPullRefreshEnable(new OnPullRefreshListener() {
			@Override
			public void onRefresh() {
				// Passes true so no loading dialog is shown; with isDown false, this reloads from
				// page 1.
				getStudentOrderData(true);
			}
		});
		
		// 分页查询
		orderListView.setPullLoadEnable(new LoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Set before the call so getStudentOrderData advances to the next page.
				isDown = true;
				getStudentOrderData(false);
			}
		});
		
		orderListView.NotRefreshAtBegin();
		orderListView.hideRefreshTime();
		
		orderListView.setAdapter(oAdapter);
		
		orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			                        long id) {
				// A null city name is handled as a lost session: the list is cleared instead of
				// opening details.
				if (AppConfig.cityName == null) {
					orderList.clear();
					oAdapter.notifyDataSetChanged();
					setNoItemView();
					showToast(getString(R.string.account_login_in_other_place));//您的账号已在其他地方登录，如非本人操作，请重新登录
				} else {
					// Click positions are one ahead of orderList, so a click at position 1 opens
					// orderList.get(0).
					position = position - 1;
					
					Intent oIt =
							new Intent(getActivity(), OrderDetailsActivity.class);
					oIt.putExtra("orderBean", (Serializable) orderList.get(position));
					oIt.putExtra("saoTime", saoTime);
					oIt.putExtra("canCancelTime", canCancelTime);
					oIt.putExtra("isForcedSign", isForcedSign);
					// The index and tabPosition come back with request code 1 and are used to
					// remove this order from the right list.
					oIt.putExtra("position", position);
					oIt.putExtra("tabPosition", tabPosition);
					getActivity().startActivityForResult(oIt, 1);
				}
			}
		});
	}
	
	private void setNoItemView() {
		// An empty list hides the list view and shows the empty-state view; otherwise the reverse.
		if (orderList.size() == 0) {
			noItem.setVisibility(View.VISIBLE);
			orderListView.setVisibility(View.GONE);
		} else {
			noItem.setVisibility(View.GONE);
			orderListView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, null, true);
		mInflater = inflater;
		init(view);
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initView.
		EventBus.getDefault().unregister(this);
	}
	
	@Subscribe(threadMode =ThreadMode.MAIN)
	public void onEventMainThread(PayEvent event) {
		// Only the page whose tab index was just selected reloads; without a token it is cleared
		// instead.
		if (event.getResult() == tabPosition) {
			if (AppPreferences.getToken(getActivity()) != null) {    
				getStudentOrderData(false);
			} else {
				orderList.clear();
				oAdapter.notifyDataSetChanged();
				setNoItemView();
			}
		}
	}
	
	@Override
	public void onMyActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (data != null) {
				// Removes the row at the index the detail screen returned, which is the index sent
				// out in onItemClick.
				orderList.remove(data.getExtras().getInt("position"));
				oAdapter.notifyDataSetChanged();
				setNoItemView();
			}
		} else if (requestCode == 2 && resultCode == 1) {
			// Code 2 with result 1 reloads from page 1.
			getStudentOrderData(false);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (isAdded()) {
			// Only the currently selected tab reloads on resume, so the hidden pages kept by the
			// pager do not all send requests at once.
			if (MainActivity.orderTab == tabPosition) {
				if (AppPreferences.getToken(getActivity()) != null) {
					getStudentOrderData(false);
				} else {
					orderList.clear();
					oAdapter.notifyDataSetChanged();
					setNoItemView();
				}
			}
		}
	}
}
