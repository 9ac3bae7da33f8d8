/*
 * Shows a list of coaches that is filled from outside through setCoachData, with an empty-state
 * view when the list is empty. Pulling to refresh calls queryStudentList and saves the returned
 * StudentCouponBean in preferences. After any server reply, successful or not, it posts
 * MyMapEvent(1) on EventBus; a network error posts nothing. Tapping a row opens the details of
 * that coach, using the tab position from the fragment arguments. The fragment itself loads no
 * coaches.
 */
package com.qx.student.fragment;

import app.api.StudentContractBiz;
import app.net.ApiRequests;
import app.util.AppPreferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendatro.bean.CoachBean;
import com.rendatro.bean.MyMapEvent;
import com.rendatro.bean.StudentCouponBean;
import com.rendatro.xlistview.XListView;
import com.qx.student.R;
import com.qx.student.activity.student.CoachDetailsNewActivity;
import com.qx.student.adapter.CoachListFragmentAdapter;
import com.qx.student.bean.NetBaseBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import listener.OnPullRefreshListener;

@SuppressLint("InflateParams")
public class CoachListItemFragment extends BaseFragment implements View.OnClickListener {
	private Context context;
	private View view;
	private XListView csListView;
	private CoachListFragmentAdapter adapter;
	private ArrayList<CoachBean> sourceDatelist;
	private LayoutInflater mInflater;
	private LinearLayout noItem;
	private TextView noItemText;

	/**
	 * initView must run first, because setListView needs the list view and the adapter that it
	 * creates.
	 */
	private void init(View v) {
		initView(v);
		initData();
	}

	private void getClassData() {
		StudentContractBiz stcBiz = new StudentContractBiz();
		// The request is started before reqDialogShow, and both callbacks dismiss the dialog.
		stcBiz.queryStudentList( new ApiRequests.ResultCallback<NetBaseBean>() {
			@Override
			public void onError() {
				reqDialogDismiss();
				showToast(getString(R.string.net_error));

			}

			@Override
			public void callback(NetBaseBean data) {
				reqDialogDismiss();
				if (data.isSuccess()) {
					try {
						StudentCouponBean bean = data.getObjectData(StudentCouponBean.class);
						AppPreferences.saveCoupon(getActivity(), bean);
						AppPreferences.syncStudentCoupon(context, bean);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// Code -3 logs out, code -4 is silent, and any other failure code shows the
					// server message.
					if (data.getCode() == -3) {
						loginOut(data.getMsg());
					} else if (data.getCode() != -4) {
						showToast(data.getMsg());
					}
				}
				// Posted after every server reply but not after onError.
				EventBus.getDefault().post(new MyMapEvent(1));
			}
		});
		reqDialogShow();
	}

	private void initData() {
		noItemText.setText(getString(R.string.no_coach_data));

		setListView();
	}

	private void initView(View v) {
		this.csListView = (XListView) v.findViewById(R.id.fragment_list);
		this.noItem = v.findViewById(R.id.list_no_item);
		this.noItemText = v.findViewById(R.id.list_no_item_text);
		this.sourceDatelist = new ArrayList<>();
		int position = getArguments().getInt("position");
		adapter = new CoachListFragmentAdapter(context, sourceDatelist, R.layout.item_coach, position, 1, null);
	}

	private void setListView() {
		csListView.setPullRefreshEnable(new OnPullRefreshListener() {
			@Override
			public void onRefresh() {
				getClassData();
				// The indicator is stopped right after the request starts, so it does not wait for
				// the reply.
				csListView.stopRefresh();
			}
		});
		csListView.NotRefreshAtBegin();
		csListView.hideRefreshTime();
		csListView.setAdapter(adapter);
		
		csListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Click positions are offset by one against sourceDatelist, so row position 1 maps
				// to element 0.
				CoachDetailsNewActivity.actionActivity(getActivity(), getArguments().getInt("position"), String.valueOf(sourceDatelist.get(position - 1).getCid()), null);
			}
		});
	}
	
	private void setNoItemView() {
		if (sourceDatelist.size() == 0) {
			noItem.setVisibility(View.VISIBLE);
			csListView.setVisibility(View.GONE);
		} else {
			noItem.setVisibility(View.GONE);
			csListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {

	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// context is set before init, because initView passes it to the adapter.
		this.view = inflater.inflate(R.layout.fragment_list, null, true);
		this.mInflater = inflater;
		context = getActivity();
		init(view);
		return view;
	}
	
	public void setCoachData(ArrayList<CoachBean> datas) {
		// A call that comes before onCreateView is ignored, since sourceDatelist is still null.
		// Otherwise the contents are replaced, the list scrolls to the top, and the empty view is
		// updated.
		if (sourceDatelist == null) return;
		sourceDatelist.clear();
		sourceDatelist.addAll(datas);
		adapter.notifyDataSetChanged();
		csListView.setSelection(0);
		setNoItemView();
	}
}
