/*
 * Searches coaches by the "keyWord" argument within the "cityCode" city and shows the results as a
 * paged list with an empty-state message. onCreateView runs init, which builds the adapter, reads
 * the saved coupon from AppPreferences, requests page 1 and wires up load-more and item clicks.
 * Each load-more calls setCoachData with isDown set, and nowPage, totalPage and isDown hold the
 * paging state between calls. Replies replace or append to sourceDatelist, which the adapter
 * shares, and every reply path goes through onLoad, which stops the list's spinners one second
 * later through the handler.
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

import app.net.ApiRequests;

import com.rendatro.bean.CoachBean;
import com.rendatro.bean.FindCoachTaskBean;
import com.rendatro.bean.StudentCouponBean;
import com.rendatro.xlistview.XListView;
import com.qx.student.R;
import com.qx.student.activity.student.CoachDetailsNewActivity;
import com.qx.student.adapter.CoachListNewAdapter;
import com.qx.student.bean.NetBaseBean;

import java.util.ArrayList;
import java.util.TimerTask;

import org.json.JSONException;

import app.util.AppPreferences;

import app.listener.LoadMoreListener;

/**
 * 模糊查询显示列表fragment
 */

public class SearchCoachFragment extends BaseFragment implements View.OnClickListener {

    private XListView csListView;
    private CoachListNewAdapter adapter;
    private ArrayList<CoachBean> sourceDatelist;
    private LinearLayout noItem;
    private TextView noItemText;
    /**
     * Read once in initData. Its classType is passed to the coach detail screen, or 0 is passed
     * when no coupon is saved.
     */
    private StudentCouponBean studentCouponBean;
    private int nowPage = 1;
    /**
     * Stays 0 until the first reply, so a load-more before then ends at once as no more data.
     */
    private int totalPage = 0;
    /**
     * Marks a load-more (append) request. The load-more listener sets it, and it is cleared only
     * when paging runs past totalPage.
     */
    private boolean isDown = false;
    private static String TAG = "SearchCoachFragment";
    private LayoutInflater mInflater;

    /* 初始化页面布局，加载展示数据 */
    private void init(View v) {
        initView(v);
        initData();
    }

    /* 初始化页面控件 */
    private void initView(View v) {
        csListView = (XListView) v.findViewById(R.id.fragment_list);
        noItem = (LinearLayout) v.findViewById(R.id.list_no_item);
        noItemText = (TextView) v.findViewById(R.id.list_no_item_text);
        sourceDatelist = new ArrayList<CoachBean>();
        // The fragment needs "cityCode" and "keyWord" arguments; cityCode also goes to the adapter
        // and to the detail screen.
        adapter = new CoachListNewAdapter(getActivity(), sourceDatelist, R.layout.item_coach_new, 0, 2, getArguments().getString("cityCode"));
    }

    /* 显示数据 */
    private void initData() {
    	// The coupon is read before the first search so that item clicks can use it.
    	studentCouponBean = AppPreferences.getCoupon(getActivity());
    	setCoachData();
        setListView();
    }

    /* list列表数据显示 */
    private void setListView() {
        csListView.setPullLoadEnable(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                isDown = true;
                setCoachData();
            }
        });
        csListView.setAdapter(adapter);
        csListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            	// The list has one leading row before the data, so position 1 is sourceDatelist
            	// index 0.
            	int pos = position - 1;
            	int classType = 0;
				if (studentCouponBean != null)
					classType = studentCouponBean.getClassType();
				CoachDetailsNewActivity.actionActivity(getActivity(), classType, String.valueOf(sourceDatelist.get(pos).getCid()), getArguments().getString("cityCode"));
            }
        });
    }

    /**
     * 根据查询条件,获取教练的数据,并且显示 
     */
    private void setCoachData() {
        if (isDown) {
            nowPage = nowPage + 1;
            // With totalPage 2, a load-more after page 2 makes nowPage 3, which stops the spinner
            // and disables pulling here and returns without a request.
            if (nowPage > totalPage) {
                onLoad();
                showToast(getString(R.string.no_more_data));
                csListView.isablePullLoad(false);
                isDown = false;
                return;
            }
        } else {
            // A fresh search restarts at page 1 and re-enables pull-to-load.
            nowPage = 1;
            csListView.isablePullLoad(true);
        }

         new StudentInfoBiz();
         StudentInfoBiz.searchCourses(getArguments().getString("keyWord"), String.valueOf(nowPage), "2", getArguments().getString("cityCode"), null, null, new ApiRequests.ResultCallback<NetBaseBean>() {
			
			@Override
			public void onError() {
				 reqDialogDismiss();
	             onLoad();
	             // Undo the page increment so the failed page is asked for again on the next pull.
	             if (isDown) {
	                 nowPage = nowPage - 1;
	             }
	             showToast(getString(R.string.net_error));
			}
			
			@Override
			public void callback(NetBaseBean response) {
				reqDialogDismiss();
	            onLoad();
	            if (response.isSuccess()) {
	            	try {
	            		FindCoachTaskBean findCoachTaskBean = response.getObjectData(FindCoachTaskBean.class);
	            		// Rounded up; for example, totalNum 25 with max 10 gives 3 pages, 20
	            		// gives 2.
	            		totalPage = (findCoachTaskBean.getTotalNum() + findCoachTaskBean.getMax() - 1) / findCoachTaskBean.getMax();
	                    // A reply with totalNum 0 leaves the list unchanged; on the first search
	                    // the list is still empty, so setNoItemView shows the not-found message.
	                    // After every successful parse, the adapter is notified and the empty view
	                    // is refreshed.
	                    if (findCoachTaskBean.getTotalNum() != 0) {
	                        if (!isDown) {
	                            nowPage = 1;
	                            if (findCoachTaskBean.getSearchData()!=null) {
	                            	sourceDatelist.clear();
	                                sourceDatelist.addAll(findCoachTaskBean.getSearchData());
	                                csListView.setSelection(0);
							}
	                        } else {
	                        	if (findCoachTaskBean.getSearchData()!=null) {
	                        		sourceDatelist.addAll(findCoachTaskBean.getSearchData());
							}
	                        }
	                    }
	                    adapter.notifyDataSetChanged();
	                    setNoItemView();
					} catch (JSONException e) {
						e.printStackTrace();
					}
	           } else {
	                    // Same page rollback as onError; -3 logs the user out and any other code
	                    // shows the server message.
	                    if (isDown)
	                        nowPage = nowPage - 1;
	                    if (response.getCode() == -3) {// 登出
	                        loginOut(response.getMsg());
	                    } else {
	                        showToast(response.getMsg());
	                    }
	           }
			}
		});
         

        // Only a first-page search shows the request dialog, and its searching text is set after
        // it is shown.
        if (isDown) {// 上拉加载,不显示FragmentDialog
        } else {
            reqDialogShow();
            reqDialog.setProgressText(getString(R.string.is_being_searched));
        }
    }

    /**
     * 加载空页面显示 
     */
    private void setNoItemView() {
        if (sourceDatelist.size() == 0) {
            noItem.setVisibility(View.VISIBLE);
            csListView.setVisibility(View.GONE);
            // The not-found text includes the searched keyword.
            noItemText.setText("没有搜到叫“" + getArguments().getString("keyWord") + "”的教练,换个试试");
        } else {
            noItem.setVisibility(View.GONE);
            csListView.setVisibility(View.VISIBLE);
        }
    }

    /* list刷新停止handler */
    @SuppressLint("HandlerLeak")
	public Handler hanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is sent from onLoad's timer thread, and handling it here stops the list
            // spinners on the handler's thread.
            if (msg.what == 1) {
                csListView.stopRefresh();
                csListView.stopLoadMore();
            }
        }
    };

    @Override
    public void onClick(View v) {
    }

    /* 停止list刷新 */
    private void onLoad() {
        // The task only sends a message because it runs on the timer's thread. The timer cancels
        // itself after its one run, which ends that thread.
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

    @SuppressLint("InflateParams")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, null, true);
        // The inflater is stored before init, and init reads the fragment arguments, so they must
        // be set before this view is created.
        this.mInflater = inflater;
        init(v);
        return v;
    }
}
