/*
 * Shows a student's training evaluations as a paged list, using the "type" argument to choose
 * between two requests and adapters: one for type 1 and one for every other value. newInstance
 * stores the tab position and type in the arguments. onCreateView reads them, builds the views and
 * the adapter, and wires pull-to-refresh and load-more; onResume starts each load. loadData and
 * its asynchronous callbacks share mPage, totalPage and isDown. A load-more result is appended and
 * a refresh result replaces the list, while a failed load-more puts the page counter back. After a
 * parsed result, either the empty-state layout or the list is shown.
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

import com.rendatro.bean.StuInfoBean;
import com.rendatro.xlistview.XListView;
import com.qx.student.R;
import com.qx.student.adapter.NewTrainEvaListAdapter;
import com.qx.student.adapter.TrainEvaListAdapter;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.NewStudentTrainEvaBean;
import com.qx.student.bean.StudentTrainEvaItemBean;
import com.qx.student.bean.TrainEvaBean;
import com.qx.student.bean.TrainEvaItem;
import com.qx.student.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;

import app.util.AppPreferences;

import app.listener.LoadMoreListener;
import listener.OnPullRefreshListener;

@SuppressLint("InflateParams")
public class TrainEvaluationListFragment extends BaseFragment implements
		View.OnClickListener {


	private View view;
	private LayoutInflater mInflater;
	private Context context;

	/**
	 * 没有数据页面的 title text
	 */
	private TextView noItemText;
	/**
	 * Argument key for the tab position; position 1 asks the server for items that are already
	 * evaluated.
	 */
	private static final String KEY_POSITION = "key_postion";
	private XListView mListView;
	private TrainEvaListAdapter mAdapter;
	private NewTrainEvaListAdapter mNewAdapter;
	private ArrayList<TrainEvaItem> datas;
	private ArrayList<StudentTrainEvaItemBean> mNewDates;
	/**
	 * Set by onLoadMore and cleared when a request finishes on most paths; it decides whether a
	 * result is appended or replaces the list, and whether a failure rolls mPage back.
	 */
	private boolean isDown = false;
	/**
	 * 总页数
	 */
	private int totalPage = 1;
	/**
	 * 当前页数
	 */
	private int mPage = 1;
	private LinearLayout noItem;
	private boolean isEvaluated = false;
	/**
	 * Value 1 selects the class-record request with TrainEvaListAdapter; any other value selects
	 * the exam-evaluation request with NewTrainEvaListAdapter.
	 */
	private int type;

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_list_new, null, true);
		mInflater = inflater;
		context = getActivity();
		init(view);
		return view;
	}

	private void init(View view) {
		// The type must be read before initView, which uses it to pick the adapter; the arguments
		// bundle is expected to come from newInstance.
		type = getArguments().getInt("type");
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
		datas = new ArrayList<TrainEvaItem>();
		mNewDates = new ArrayList<StudentTrainEvaItemBean>();

		// Only one of the two adapters is created and the other stays null, so later code branches
		// on the same type test before touching an adapter.
		if (type == 1){
			mAdapter = new TrainEvaListAdapter(getContext(),datas, R.layout.item_train_evaluation,type);
			mListView.setAdapter(mAdapter);
		}else {
			mNewAdapter = new NewTrainEvaListAdapter(getContext(),mNewDates, R.layout.item_after_exam_evaluation);
			mListView.setAdapter(mNewAdapter);
		}
	}

	/**
	 * A load-more advances the page and stops once it passes totalPage; for example, with
	 * totalPage 3 and mPage 3, the next load-more makes 4, shows the no-more toast and disables
	 * pull-load. A refresh restarts at page 1 and turns pull-load back on.
	 */
	private void loadData() {
		if (isDown) {
			mPage++;
			if (mPage > totalPage) {
				onLoad();
				showToast(getString(R.string.no_more_data));
				mListView.isablePullLoad(false);
				isDown = false;
				return;
			}
		} else {
			mPage = 1;
			mListView.isablePullLoad(true);
		}

		StuInfoBean mStu = AppPreferences.getStuInfo();
		// Without stored student info no request is sent, and a load-more step is undone so the
		// same page is asked for next time.
		if (null == mStu){
			if (isDown) {
				mPage--;
				isDown = false;
			}
			return;
		}
		if (type == 1){
			StudentApi.getClassRecordPageAll(mPage, mStu.getSid(), isEvaluated, new ApiRequests.ResultCallback<BaseRespense>() {
				@Override
				public void onError() {
					// On a network error the page step of a load-more is undone so that page can
					// be retried.
					onLoad();
					if (isDown) {
						mPage--;
					}
					isDown = false;
				}

				@Override
				public void callback(BaseRespense resultBean) {
					onLoad();
					if (resultBean.isSuccess()) {
						try {
							TrainEvaBean trainEvaBean = resultBean.getObj(TrainEvaBean.class);
							int count = trainEvaBean.getTotal();
							// Rounds the page count up at 20 rows per page: a count of 45 gives 2
							// full pages plus a remainder of 5, so totalPage becomes 3; a count of
							// 40 gives exactly 2.
							totalPage = count / 20;
							if (count % 20 != 0) {
								totalPage++;
							}
							if (totalPage == 1){
								mListView.isablePullLoad(false);
							}
							if (count == 0) {
								datas.clear();
								mAdapter.notifyDataSetChanged();
							} else {
								// A refresh replaces the rows and scrolls back to the top; a
								// load-more appends the new page below the existing rows.
								if (!isDown) {
									mPage = 1;
									if (trainEvaBean.getRows() != null) {
										datas.clear();
										datas.addAll(trainEvaBean.getRows());
										mAdapter.notifyDataSetChanged();
										mListView.setSelection(0);
									}
								} else {
									if (trainEvaBean.getRows() != null) {
										datas.addAll(trainEvaBean.getRows());
										mAdapter.notifyDataSetChanged();
									}
								}
							}
							setNoItemView();
						} catch (JSONException e) {
							// A payload that cannot be parsed leaves the list as it is, and a
							// load-more gives back its page step.
							e.printStackTrace();
							if (isDown) {
								mPage--;
							}
						}
					} else {
						if (isDown) {
							mPage--;
						}
						ToastUtils.show(resultBean.getMessage());
					}
					// Reached after both success and server failure, so the next gesture starts
					// with a fresh request mode.
					isDown = false;
				}
			});
		}
		else {
			StudentApi.getEvaluatePageByExam(mPage, mStu.getSid(), isEvaluated, new ApiRequests.ResultCallback<BaseRespense>() {
				@Override
				public void onError() {
					onLoad();
					if (isDown) {
						mPage--;
					}
					isDown = false;
				}

				@Override
				public void callback(BaseRespense resultBean) {
					onLoad();
					if (resultBean.isSuccess()) {
						try {
							NewStudentTrainEvaBean trainEvaBean = resultBean.getObj(NewStudentTrainEvaBean.class);
							// A missing payload ends the callback without touching the list or the
							// empty-state view.
							if (trainEvaBean == null){
								return;
							}
							int count = trainEvaBean.getTotal();
							totalPage = count / 20;
							if (count % 20 != 0) {
								totalPage++;
							}
							if (totalPage == 1){
								mListView.isablePullLoad(false);
							}
							if (count == 0) {
								mNewDates.clear();
								mNewAdapter.notifyDataSetChanged();
							} else {
								if (!isDown) {
									mPage = 1;
									if (trainEvaBean.getRows() != null) {
										mNewDates.clear();
										mNewDates.addAll(trainEvaBean.getRows());
										mNewAdapter.notifyDataSetChanged();
										mListView.setSelection(0);
									}
								} else {
									if (trainEvaBean.getRows() != null) {
										mNewDates.addAll(trainEvaBean.getRows());
										mNewAdapter.notifyDataSetChanged();
									}
								}
							}
							setNoItemView();
						} catch (JSONException e) {
							e.printStackTrace();
							if (isDown) {
								mPage--;
							}
						}
					} else {
						if (isDown) {
							mPage--;
						}
						ToastUtils.show(resultBean.getMessage());
					}
					isDown = false;
				}
			});
		}
	}

	/**
	 * Creates the fragment with the tab position and list type that init reads back from the
	 * arguments.
	 */
	public static TrainEvaluationListFragment newInstance(int position,int type) {
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_POSITION, position);
		bundle.putInt("type",type);
		TrainEvaluationListFragment fragment = new TrainEvaluationListFragment();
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
			// The message is posted with a one-second delay, so the indicators stop a second after
			// a response or error arrives.
			hanlder.sendEmptyMessageDelayed(1, 1000L);
		}
	}

	private void setListView() {
		mListView.setPullRefreshEnable(new OnPullRefreshListener() {

			@Override
			public void onRefresh() {
				// Restarts at page 1 and sends the request; the refresh indicator is stopped at
				// once, while the request keeps running in the background.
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
	}

	@Override
	public void onResume() {
		super.onResume();

		// Every resume reloads the first page, so returning to the fragment refreshes the list.
		loadData();
	}

	/**
	 * Shows the empty-state layout instead of the list when the list that belongs to the current
	 * type holds no rows.
	 */
	private void setNoItemView(){
		if (type == 1){
			if (datas.size() == 0) {
				noItem.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {
				noItem.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}
		}else {
			if (mNewDates.size() == 0) {
				noItem.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {
				noItem.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

}
