/*
 * Shows a list of schools whose content is supplied from outside through setSchoolData, with an
 * empty-state panel when the list has no entries. onCreateView runs init, which finds the views,
 * creates SchoolListAdapter over sourceDatelist and wires up the list. Pull-to-refresh does not
 * reload schools here: it fetches the student's coupon data, stores it in AppPreferences and then
 * posts MyMapEvent(1) on EventBus. Tapping a row opens that school's detail screen.
 */
package com.qx.student.fragment;

import app.api.StudentContractBiz;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.bean.MyMapEvent;
import com.rendatro.bean.SchoolBean;
import com.rendatro.bean.StudentCouponBean;
import com.rendatro.xlistview.XListView;
import com.qx.student.R;
import com.qx.student.activity.student.SchoolDetailsNewActivity;
import com.qx.student.adapter.SchoolListAdapter;
import com.qx.student.bean.NetBaseBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import app.util.AppPreferences;

import listener.OnPullRefreshListener;

@SuppressLint("InflateParams")
public class SchoolListItemFragment extends BaseFragment {

	private XListView csListView;
	private SchoolListAdapter adapter;
	private LinearLayout noItem;
	private TextView noItemText;
	/**
	 * Shared with the adapter, and setSchoolData refills it in place. It is null until
	 * onCreateView has run.
	 */
	private ArrayList<SchoolBean> sourceDatelist;
	private LayoutInflater mInflater;

	/* 获取驾校列表数据 */
	private void getClassData() {
		new StudentContractBiz();
		StudentContractBiz.queryStudentList(new ApiRequests.ResultCallback<NetBaseBean>() {
			@Override
			public void onError() {
				reqDialogDismiss();
				showToast(getString(R.string.net_error));
			}
			@Override
			public void callback(NetBaseBean response) {
				reqDialogDismiss();
				if (response.isSuccess()) {
					try {
						// On success the parsed coupon bean is saved and synced into
						// AppPreferences; a parse failure is only printed.
						StudentCouponBean uCouponBean = response.getObjectData(StudentCouponBean.class);
						AppPreferences.saveCoupon(getActivity(), uCouponBean);
						AppPreferences.syncStudentCoupon(context, uCouponBean);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// -3 logs the user out, -4 (empty data) is silent, and any other code shows
					// the server message.
					if (response.getCode() == -3) {// 登出
						loginOut(response.getMsg());
					} else if (response.getCode() == -4) {// 数据为空
					} else {
						showToast(response.getMsg());
					}
				}
				// Posted after every server reply, whether it succeeded or not, but not from
				// onError.
				EventBus.getDefault().post(new MyMapEvent(1));
			}
		});
		
		reqDialogShow();
	}

	/** 初始化页面布局，加载展示数据 */
	private void init(View v) {
		initView(v);
		initData();
	}

	/* 初始化页面控件 */
	private void initView(View v) {
		csListView = (XListView) v.findViewById(R.id.fragment_list);
		noItem = (LinearLayout) v.findViewById(R.id.list_no_item);
		noItemText = (TextView) v.findViewById(R.id.list_no_item_text);
		sourceDatelist = new ArrayList<SchoolBean>();
		adapter = new SchoolListAdapter(getActivity(),sourceDatelist,R.layout.item_school,1);
	}

	/* 显示数据 */
	private void initData() {
		noItemText.setText(getString(R.string.no_school_data));
		setListView();
	}

	/* list列表数据显示 */
	private void setListView() {
		csListView.setPullRefreshEnable(new OnPullRefreshListener() {
			@Override
			public void onRefresh() {
				getClassData();
				// The refresh spinner is stopped right after the request is sent, without waiting
				// for its reply.
				csListView.stopRefresh();
			}
		});
		csListView.NotRefreshAtBegin();
		csListView.hideRefreshTime();
		csListView.setAdapter(adapter);
		csListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				// The list has one leading row before the data, so position 1 maps to
				// sourceDatelist index 0.
				SchoolDetailsNewActivity.actionActivity(getActivity(),String.valueOf(sourceDatelist.get(position-1).getId()),false);
			}
		});
	}

	/**
	 * 加载空页面显示
	 */
	private void setNoItemView() {
		// Exactly one of the empty panel and the list is visible.
		if (sourceDatelist.size() == 0) {
			noItem.setVisibility(View.VISIBLE);
			csListView.setVisibility(View.GONE);
		} else {
			noItem.setVisibility(View.GONE);
			csListView.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_list, null, true);
		this.mInflater = inflater;
		init(v);
		return v;
	}
	
	/**
	 * 设置驾校数据
	 * 
	 * @param data
	 */
	public void setSchoolData(ArrayList<SchoolBean> data) {
		// sourceDatelist is created in initView, so data that arrives before onCreateView is
		// dropped.
		if (sourceDatelist == null) {
			return;
		}
		sourceDatelist.clear();
		sourceDatelist.addAll(data);
		adapter.notifyDataSetChanged();
		csListView.setSelection(0);
		setNoItemView();
	}

}
