/*
 * Shows a paged list of old-format training evaluations, fetched by getAppraiseIndicatorInfo with
 * the type and the evaluated flag taken from the arguments. No total count is used: a page with
 * fewer than 20 rows switches pull-to-load-more off. onCreateView reads the type, which defaults
 * to 1, and initView builds one adapter whose item layout depends on it. setListView then wires
 * the refresh and load-more listeners and attaches the adapter, and onResume loads page 1. isDown
 * marks a load-more, so its rows are appended and its failures roll mPage back, while a failed
 * refresh clears the list instead.
 */
package com.qx.student.fragment;

import app.api.StudentApi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.xlistview.XListView;
import com.qx.student.R;
import com.qx.student.adapter.TrainEvaOldListAdapter;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.TrainEvaItemOld;
import com.qx.student.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.util.AppPreferences;

import app.listener.LoadMoreListener;
import listener.OnPullRefreshListener;

/**
 * 训练评价列表
 */
@SuppressLint("InflateParams")
public class TrainEvaluationOldListFragment extends BaseFragment implements
		View.OnClickListener {

	private View view;
	private LayoutInflater mInflater;
	private Context context;

	/**
	 * 没有数据页面的 title text
	 */
	private TextView noItemText;
	private static final String KEY_POSITION = "key_postion";
	private XListView mListView;
	private TrainEvaOldListAdapter mAdapter;
	private ArrayList<TrainEvaItemOld> datas;
	/**
	 * Set by onLoadMore and cleared when a request finishes; it decides between appending and
	 * replacing, and between rolling back and clearing on failure.
	 */
	private boolean isDown = false;
	/**
	 * 当前页数
	 */
	private int mPage = 1;
	private LinearLayout noItem;
	private boolean isEvaluated = false;
	private int type;
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_list_new, null, true);
		mInflater = inflater;
		context = getActivity();
		// Read before init because initView uses it to choose the item layout; a missing argument
		// counts as type 1.
		type = getArguments().getInt("type",1);
		init(view);
		return view;
	}

	private void init(View view) {
		initView(view);
		initData();
	}

	private void initData() {
		isEvaluated = getArguments().getInt(KEY_POSITION) == 1 ? true : false;
		noItemText.setText(getString(R.string.no_evaluation_data));
		setListView();
	}

	private void initView(View view) {
		mListView = (XListView) view
				.findViewById(R.id.fragment_list);
		noItem = (LinearLayout) view
				.findViewById(R.id.list_no_item);
		noItemText = (TextView) view
				.findViewById(R.id.list_no_item_text);
		datas = new ArrayList<TrainEvaItemOld>();
		// The same adapter class serves both types and only the item layout changes; the adapter
		// also receives the type.
		if (type == 1){
			mAdapter = new TrainEvaOldListAdapter(getContext(),datas, R.layout.item_train_evaluation_old,type);
		}else {
			mAdapter = new TrainEvaOldListAdapter(getContext(),datas, R.layout.item_after_exam_evaluation,type);
		}
	}

	/**
	 * There is no upper bound on mPage here, because the end of the data is detected from the size
	 * of the returned page in the callback.
	 */
	private void loadData() {
		if (isDown) {
			mPage++;
		} else {
			mPage = 1;
			mListView.isablePullLoad(true);
		}

		// Without stored student info no request is sent, and a load-more step of the page counter
		// is undone.
		if (AppPreferences.getStudentInfo(context) == null){
			if (isDown) {
				mPage--;
				isDown = false;
			}
			return;
		}

		StudentApi.getAppraiseIndicatorInfo(getContext(),"3", type, isEvaluated, mPage, new ApiRequests.ResultCallback<NetBaseBean>() {
			@Override
			public void onError() {
				onLoad();
				if (isDown) {
					mPage--;
				}
				isDown = false;
			}

			@Override
			public void callback(NetBaseBean resultBean) {
				onLoad();
				if (resultBean.isSuccess()) {
					try {
						List<TrainEvaItemOld> data = resultBean.getArrayData(TrainEvaItemOld.class);
						// A short page marks the last one; a page of exactly 20 rows keeps
						// load-more enabled, even when the next page turns out to be empty.
						if (data.size() < 20){
							mListView.isablePullLoad(false);
						}
						// An empty refresh clears the list, while an empty load-more page falls
						// through to the append branch and adds nothing.
						if (data.size() == 0 && !isDown) {
							datas.clear();
							mAdapter.notifyDataSetChanged();
						} else {
							if (!isDown) {
								mPage = 1;
								datas.clear();
								datas.addAll(data);
								mAdapter.notifyDataSetChanged();
								mListView.setSelection(0);
							} else {
								datas.addAll(data);
								mAdapter.notifyDataSetChanged();
							}
						}
						setNoItemView();
					} catch (JSONException e) {
						// On a parse failure a load-more gives back its page step, while a refresh
						// empties the list so the empty-state layout appears.
						e.printStackTrace();
						if (isDown) {
							mPage--;
						} else {
							datas.clear();
							mAdapter.notifyDataSetChanged();
						}
						setNoItemView();
					}
				} else {
					// On a server failure a load-more shows a toast and undoes its page step,
					// while a refresh clears the rows.
					if (isDown) {
						mPage--;
						ToastUtils.show("加载失败");
					}else{
						datas.clear();
						mAdapter.notifyDataSetChanged();
					}

				}
				isDown = false;
			}
		});


	}

	/**
	 * Creates the fragment with the tab position and type that onCreateView and initData read
	 * back.
	 */
	public static TrainEvaluationOldListFragment newInstance(int position, int type) {
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_POSITION, position);
		bundle.putInt("type",type);
		TrainEvaluationOldListFragment fragment = new TrainEvaluationOldListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@SuppressLint("HandlerLeak")
	public Handler hanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					mListView.stopRefresh();
					mListView.stopLoadMore();
					break;

				default:
					break;
			}
		}
	};

	private void onLoad() {
		if (hanlder != null) {
			// Posted with a one-second delay, so the indicators stop a second after a response or
			// error arrives.
			hanlder.sendEmptyMessageDelayed(1, 1000L);
		}
	}

	private void setListView() {
		mListView.setPullRefreshEnable(new OnPullRefreshListener() {

			@Override
			public void onRefresh() {
				// Resets to page 1 and reloads; the refresh indicator is stopped right away, while
				// the request is still running.
				mPage = 1;
				loadData();
				mListView.stopRefresh();
			}
		});

		mListView.setPullLoadEnable(new LoadMoreListener() {
			@Override
			public void onLoadMore() {
				isDown = true;
				loadData();
			}
		});

		mListView.NotRefreshAtBegin();
		mListView.hideRefreshTime();
		// The adapter is attached here, after the listeners, because initView only creates it.
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each resume reloads the first page.
		loadData();
	}

	private void setNoItemView(){
		// Swaps the empty-state layout and the list according to whether any rows are held.
		if (datas.size() == 0) {
			noItem.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			noItem.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
	}

}
