/*
 * Shows a school's evaluations as a paged list under a header of five star ratings. onCreateView
 * stores the inflater and runs init, which builds the header, footer and adapter, requests page 1
 * and then wires up the list. Each load-more calls setListData again with isDown set, and each
 * reply either replaces or appends to evaluationList, the list EvaluationListAdapter reads.
 * nowPage, totalPage and isDown carry the paging state between calls, and every reply path goes
 * through onLoad, which stops the list's spinners one second later. The header ratings are filled
 * separately by setViewData, which needs onCreateView to have run first.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.bean.EvaluationBean;
import com.rendatro.bean.EvaluationTaskBean;
import com.rendatro.bean.SchoolDetailsBean;
import com.rendatro.ui.component.CircleImageView;
import com.rendatro.xlistview.XListView;
import com.qx.student.R;
import com.qx.student.bean.NetBaseBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONException;

import app.util.AndroidUtil;
import app.util.BitmapUtils2;
import app.listener.LoadMoreListener;

/**
 * 驾校详情评论fragment
 *
 */
public class SchoolEvaluationFragment extends BaseFragment {

	private ImageView totalStarLevel;
	private ImageView attitudeStarLevel;
	private ImageView abilityStarLevel;
	private ImageView practiceStarLevel;
	private ImageView groomingStarLevel;
	private TextView totalLevel;
	private TextView attitudeLevel;
	private TextView abilityLevel;
	private TextView practiceLevel;
	private TextView groomingLevel;
	private View header;
	private View footer;
	private XListView evaluationListView;
	private ArrayList<EvaluationBean> evaluationList;
	private EvaluationListAdapter eAdapter;
	private LayoutInflater mInflater;
	/**
	 * Page last requested. It starts at 1 and is stepped back when a load-more fails, so the same
	 * page is asked for again.
	 */
	private int nowPage = 1;
	/**
	 * Page count from the latest successful reply. It is 0 until then, so a load-more before the
	 * first reply ends at once as no more data.
	 */
	private int totalPage;
	/**
	 * True while a request is a load-more (append) rather than a first-page load (replace). The
	 * load-more listener sets it, and it is only cleared when paging runs past totalPage.
	 */
	private boolean isDown = false;
	
	/* 初始化页面布局，加载展示数据 */
	private void init(View v) {
		initView(v);
		initData();
	}
	
	/* 初始化页面控件 */
	private void initView(View v) {
		evaluationListView = (XListView) v.findViewById(R.id.school_evaluation_list);
		// The header and footer are inflated against the list for layout params but are not
		// attached here. The header is added in setXListView, and the footer only once paging has
		// ended.
		header = mInflater.inflate(R.layout.item_school_evaluation_header, evaluationListView, false);
		footer = mInflater.inflate(R.layout.item_list_footer, evaluationListView, false);
		
		totalStarLevel = (ImageView) header.findViewById(R.id.school_evaluation_total_star_level);
		attitudeStarLevel = (ImageView) header.findViewById(R.id.school_evaluation_attitude_star_level);
		abilityStarLevel = (ImageView) header.findViewById(R.id.school_evaluation_ability_star_level);
		practiceStarLevel = (ImageView) header.findViewById(R.id.school_evaluation_practice_star_level);
		groomingStarLevel = (ImageView) header.findViewById(R.id.school_evaluation_grooming_star_level);
		
		totalLevel = (TextView) header.findViewById(R.id.school_evaluation_total_level);
        attitudeLevel = (TextView) header.findViewById(R.id.school_evaluation_attitude_level);
        abilityLevel = (TextView) header.findViewById(R.id.school_evaluation_ability_level);
        practiceLevel = (TextView) header.findViewById(R.id.school_evaluation_practice_level);
        groomingLevel = (TextView) header.findViewById(R.id.school_evaluation_grooming_level);
        
        // The adapter holds this same list object, so the request callbacks change it in place and
        // then notify the adapter.
        evaluationList = new ArrayList<>();
        eAdapter = new EvaluationListAdapter(evaluationList);
	}
	
	
	/* list刷新停止handler */
	@SuppressLint("HandlerLeak")
	public Handler hanlder = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 1 comes from onLoad's timer. Handling it here runs stopRefresh and
			// stopLoadMore on the handler's thread rather than on the timer's thread.
			if (msg.what == 1) {
				evaluationListView.stopRefresh();
				evaluationListView.stopLoadMore();
			}
		}
	};
	
	/* 停止list刷新 */
	private void onLoad() {
		// The TimerTask runs on the timer's own thread, so it only sends a message and lets the
		// handler touch the list. The timer cancels itself after its one run, which ends that
		// thread, so the spinners stop one second after a reply arrives.
		java.util.Timer timer = new java.util.Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				hanlder.sendEmptyMessage(1);
				timer.cancel();
			}
		};
		timer.schedule(task, 1000);
	}

	/* 设置列表刷新的监听,加载列表数据显示 */
	private void setListData() {
		// For a load-more, advance the page; if it passes totalPage, stop the spinner, disable
		// pulling, show the end footer and return without a request. For example, with totalPage
		// 3, a load-more after page 3 makes nowPage 4 and ends here.
		if (isDown) {
			nowPage = nowPage + 1;
			if (nowPage > totalPage) {
				onLoad();
				showToast(getString(R.string.no_more_data));
				evaluationListView.isablePullLoad(false);
				evaluationListView.addFooterView(footer);
				isDown = false;
				return;
			}
		} else {
			// A first-page load restarts paging at 1 and re-enables pull-to-load in case it was
			// turned off earlier.
			nowPage = 1;
			evaluationListView.isablePullLoad(true);
		}
		
		new StudentInfoBiz();
		// Needs a "schoolId" argument in the fragment's Bundle; the page number is sent as a
		// string.
		StudentInfoBiz.querySchoolCourses(getArguments().getString("schoolId"), String.valueOf(nowPage), new ApiRequests.ResultCallback<NetBaseBean>() {
			@Override
			public void onError() {
				reqDialogDismiss();
				onLoad();
				// Undo the increment made above so the failed page is requested again on the next
				// pull. For example, a failed page 3 leaves nowPage at 2.
				if (isDown)
					nowPage = nowPage - 1;
				showToast(getString(R.string.net_error));
			}
			@Override
			public void callback(NetBaseBean response) {
				reqDialogDismiss();
				onLoad();
				if (response.isSuccess()) {
					try {
						EvaluationTaskBean evaluationBean = response
								.getObjectData(EvaluationTaskBean.class);
						// Rounded up; for example, totalNum 25 with max 10 gives 3 pages, 20
						// gives 2.
						totalPage = (evaluationBean.getTotalNum() + evaluationBean.getMax() - 1)
								/ evaluationBean.getMax();
						// The first page replaces the list and scrolls to the top; later pages
						// append. A null searchData leaves the list as it was.
						if (!isDown) {
							nowPage = 1;
							if (evaluationBean.getSearchData()!=null) {
								evaluationList.clear();
								evaluationList.addAll(evaluationBean.getSearchData());
								eAdapter.notifyDataSetChanged();
								evaluationListView.setSelection(0);
							}
						} else {
							if (evaluationBean.getSearchData()!=  null) {
								evaluationList.addAll(evaluationBean.getSearchData());
								eAdapter.notifyDataSetChanged();
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (isDown)
						nowPage = nowPage - 1;
					// Code -3 logs the user out with the server message; any other failure only
					// shows that message.
					if (response.getCode() == -3) {// 登出
						loginOut(response.getMsg());
					} else {
						showToast(response.getMsg());
					}
				}
			}
		});
		
		// The request dialog is shown only for first-page loads and is dismissed in either
		// callback.
		if (isDown) {// 上拉加载,不显示FragmentDialog
			
		} else {
			reqDialogShow();
		}
	}

	/* 加载列表数据显示 */
	private void initData() {
		setListData();
		setXListView();
	}
	
	/* 设置XlistView */
	private void setXListView() {
		// The header is added before setAdapter, which older ListView versions require. The
		// load-more listener sets isDown before calling setListData, so that call appends.
		evaluationListView.addHeaderView(header);
		evaluationListView.setAdapter(eAdapter);
		evaluationListView.setPullLoadEnable(new LoadMoreListener() {
			@Override
			public void onLoadMore() {
				isDown = true;
				setListData();
			}
		});
		evaluationListView.NotRefreshAtBegin();
		evaluationListView.hideRefreshTime();
	}
	
	/** 加载驾校评论列表数据显示 */
	public class EvaluationListAdapter extends BaseAdapter {
		/**
		 * Replaced in the constructor by the fragment's evaluationList, so the adapter reads that
		 * shared list directly.
		 */
		private List<EvaluationBean> evaluationBeans = new ArrayList<EvaluationBean>();

		public EvaluationListAdapter(List<EvaluationBean> beans) {
			evaluationBeans = beans;
		}

		@Override
		public int getCount() {
			return evaluationBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return evaluationBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are list positions, so they are not stable across a refresh.
			return position;
		}

		@SuppressLint({ "InflateParams" , "ViewHolder"})
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Each row is inflated once and its child views are cached in a ViewHolder kept as the
			// view's tag; recycled rows reuse that holder.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_evaluation,null);
				holder = new ViewHolder();
				holder.timeYMD = (TextView) convertView.findViewById(R.id.evaluation_time_ymd);
				holder.userHeader = (CircleImageView)convertView.findViewById(R.id.evaluation_user_header);
				holder.userName = (TextView) convertView.findViewById(R.id.evaluation_name);
				holder.starLevel = (ImageView) convertView.findViewById(R.id.evaluation_star_level);
				holder.level = (TextView) convertView.findViewById(R.id.evaluation_level);
				holder.conetent = (TextView) convertView.findViewById(R.id.evaluation_content);
				convertView.setTag(holder);
			} 
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			EvaluationBean evaluationBean = evaluationBeans.get(position);
			holder.timeYMD.setText(evaluationBean.getCreateDate());
			AndroidUtil.showStarRating(holder.starLevel, holder.level, evaluationBean.getGeneralStar());
			holder.conetent.setText(evaluationBean.getEvalNote());
			// An isAnonymous of "Y" shows the anonymous name and default avatar, while "N" or null
			// shows the user's name and image. Any other value sets neither, so a recycled row
			// keeps the previous row's name and avatar.
			if (evaluationBean.getIsAnonymous()!=null) {
				if (evaluationBean.getIsAnonymous().equals("Y")) {
					holder.userName.setText(getString(R.string.anonymous));
					holder.userHeader.setImageDrawable(getResources().getDrawable(R.drawable.student_touxiang_niming));
				} else if (evaluationBean.getIsAnonymous().equals("N")) {
					holder.userName.setText(evaluationBean.getEvalUserName());
					BitmapUtils2.displayImageIfChanged(evaluationBean.getEvalUserImg(), holder.userHeader, R.drawable.student_touxiang,false);
				}
			} else {
				holder.userName.setText(evaluationBean.getEvalUserName());
				BitmapUtils2.displayImageIfChanged(evaluationBean.getEvalUserImg(), holder.userHeader, R.drawable.student_touxiang,false);
			}
			
			return convertView;
		}

	}

	/** 评论列表单元集合 */
	public class ViewHolder {
		/** 日期 */
		public TextView timeYMD;
		/** 头像 */
		public CircleImageView userHeader;
		/** 用户名 */
		public TextView userName;
		/** 评级图 */
		public ImageView starLevel;
		/** 评级分数 */
		public TextView level;
		/** 评论内容 */
		public TextView conetent;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_school_evaluation, null,true);
		// The inflater is stored before init because initView uses it to inflate the header and
		// footer.
		this.mInflater = inflater;
		init(convertView);
		return convertView;
	}

	/**
	 * 设置界面数据 
	 *
	 * @param schoolDetailBean
	 */
	public void setViewData(SchoolDetailsBean schoolDetailBean) {
		// Fills the header's overall rating and four sub-ratings. The header views exist only
		// after onCreateView, so calling this earlier reaches null fields.
		AndroidUtil.showStarRating(totalStarLevel, totalLevel,schoolDetailBean.getGeneralStar());
		AndroidUtil.showStarRating(attitudeStarLevel, attitudeLevel,schoolDetailBean.getStar1());
		AndroidUtil.showStarRating(abilityStarLevel, abilityLevel,schoolDetailBean.getStar2());
		AndroidUtil.showStarRating(practiceStarLevel, practiceLevel,schoolDetailBean.getStar3());
		AndroidUtil.showStarRating(groomingStarLevel, groomingLevel,schoolDetailBean.getStar4());
	}

}
