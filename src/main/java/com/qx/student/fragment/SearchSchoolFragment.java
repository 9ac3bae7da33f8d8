/*
 * Searches driving schools by the "keyWord" and "cityCode" arguments and shows them in a paged
 * list. setSchoolData loads page 1 on creation. With isDown set by the list's load-more callback,
 * it fetches the next page until nowPage passes totalPage, which each successful response
 * recomputes. Every response path calls onLoad, which one second later posts message 1 to hanlder
 * to stop the list's refresh and load-more indicators. Results replace the list on a first load
 * and are appended on load-more, and then the empty-state view is updated.
 */
package com.qx.student.fragment;

import app.api.StudentInfoBiz;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendatro.bean.FindSchoolTaskBean;
import com.rendatro.bean.SchoolBean;
import com.rendatro.xlistview.XListView;
import com.qx.student.R;
import com.qx.student.activity.student.SchoolDetailsNewActivity;
import com.qx.student.adapter.SchoolListNewAdapter;
import com.qx.student.bean.NetBaseBean;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

import app.listener.LoadMoreListener;

import app.net.ApiRequests;

public class SearchSchoolFragment extends BaseFragment{

	/**
	 * The page counter starts at 1. totalPage stays 0 until the first successful response, and
	 * isDown tells setSchoolData whether the call is a load-more.
	 */
	private int nowPage = 1;
	private int totalPage=0;
	private boolean isDown = false;
	
	private XListView csListView;
	private LinearLayout noItem;
	private TextView noItemText;
	
	private ArrayList<SchoolBean> sourceDatelist;
	private SchoolListNewAdapter adapter;
	private LayoutInflater mInflater;

	@SuppressLint("HandlerLeak")
	public Handler hanlder = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				csListView.stopRefresh();
				csListView.stopLoadMore();
			}

		};
	};
	
	private void init(View view) {
		initView(view);
		initData();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		setSchoolData();
		setListView();
	}
	
	/**
	 * 初始化视图
	 * @param view
	 */
	private void initView(View view){
		csListView=(XListView)view.findViewById(R.id.fragment_list);
		noItem=(LinearLayout)view.findViewById(R.id.list_no_item);
		noItemText=(TextView)view.findViewById(R.id.list_no_item_text);
		sourceDatelist=new ArrayList<SchoolBean>();
		adapter=new SchoolListNewAdapter(getActivity(), sourceDatelist, R.layout.item_school_new, 2);
	}
	
	/**
	 * 异步刷新
	 */
	private void onLoad() {
		// The timer fires once after 1000 ms and cancels itself after posting, so each call leaves
		// no timer running.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				hanlder.sendEmptyMessage(1);
				timer.cancel();
			}
		}, 1000);
	}
	
	private void setListView(){
		csListView.setPullLoadEnable(new LoadMoreListener() {

			@Override
			public void onLoadMore() {
				// 加载更多数据
				isDown = true;
				setSchoolData();
			}
		});
		
		csListView.setAdapter(adapter);
		csListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Positions run one past the bean index, so the bean is read at position - 1 and its
			// id is passed on as a string.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//驾校详情
				SchoolDetailsNewActivity.actionActivity(getActivity(), String.valueOf(sourceDatelist.get(position-1).getId()), false);
			}
		});
	}
	
	/**
	 * 无数据页页面设置
	 */
	private void setNoItemView(){
		// The empty-state view is shown only when no beans are held, with a message that names the
		// searched keyword.
		if(sourceDatelist.size()==0){
			noItem.setVisibility(View.VISIBLE);
			csListView.setVisibility(View.GONE);
			noItemText.setText(String.format("%s%s%s", "没有搜到与“",getArguments().getString("keyWord"),"”有关的驾校,换个试试"));
		}else {
			noItem.setVisibility(View.GONE);
			csListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 搜索驾校数据
	 */
	private void setSchoolData() {
		
		// 刷新/加载更多
		if (isDown) {
			// On load-more the page advances first. Once it passes totalPage, the call stops the
			// indicators, shows the no-more-data toast, disables pull-load and clears isDown
			// without sending a request. For totalPage 3 and nowPage 3, nowPage becomes 4 and
			// nothing is fetched.
			nowPage++;
			if(nowPage>totalPage){
				onLoad();
				showToast(getString(R.string.no_more_data));
				csListView.isablePullLoad(false);
				isDown = false;
				return;
			}
		} else {
			// A call that is not a load-more restarts at page 1 and re-enables pull-load.
			nowPage = 1;
			csListView.isablePullLoad(true);
		}
		
		StudentInfoBiz studentInfoBiz=new StudentInfoBiz();
		studentInfoBiz.searchCourses(getArguments().getString("keyWord"), String.valueOf(nowPage),"1",getArguments().getString("cityCode"),
				null, null, new ApiRequests.ResultCallback<NetBaseBean>() {

				@Override
				public void onError() {
					reqDialogDismiss();

					onLoad();
					if(isDown){
						// Rolls the page back so that a failed load-more asks for the same page
						// next time.
						nowPage--;
					}
					showToast(getString(R.string.net_error));
	
				}

				@Override
				public void callback(NetBaseBean response) {
					reqDialogDismiss();
					onLoad();
					if (response.isSuccess()) {
						try {
							FindSchoolTaskBean bean = response.getObjectData(FindSchoolTaskBean.class);
							// Rounded up. For example, totalNum 25 with max 10 gives 3 pages,
							// 20 gives 2. A max of 0 throws ArithmeticException.
							totalPage=((bean.getTotalNum()+bean.getMax()-1)/bean.getMax());
							// Zero results leave the list untouched; setNoItemView below then
							// shows the empty state if nothing was held before.
							if(bean.getTotalNum()==0){

							}else{
								if (!isDown) {
									nowPage = 1;
									if(bean.getSearchData()!=null){
										sourceDatelist.clear();
										sourceDatelist.addAll(bean.getSearchData());
										csListView.setSelection(0);
									}
								}else {
									if(bean.getSearchData()!=null){
										sourceDatelist.addAll(bean.getSearchData());
									}
								}
							}
							adapter.notifyDataSetChanged();
							setNoItemView();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						if(isDown){
							// A rejected load-more also rolls the page back. Code -3 signs the
							// user out with the server's message, and any other code is shown as a
							// toast.
							nowPage--;
						}
						if (response.getCode() == -3) { // 用户身份出错误从新登录
							loginOut(response.getMsg());

						} else {
							showToast(response.getMsg());
						}
					}
				}
			});
		// The progress dialog is shown only for a fresh search, not for load-more.
		if (!isDown) {
			reqDialogShow();
			reqDialog.setProgressText(getString(R.string.is_being_searched));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		@SuppressLint("InflateParams")
		View view = inflater.inflate(R.layout.fragment_list, null, true);
		mInflater=inflater;
		init(view);
		return view;
	}

}
