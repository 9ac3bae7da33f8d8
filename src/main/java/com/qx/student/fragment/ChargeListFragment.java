/*
 * Shows one tab's paged list of fee orders for the student, filtered by a pay status that is
 * chosen from the tab position in the fragment arguments. Pull-to-refresh reloads page 1 and
 * pull-up asks for the next page. Both go through loadData, which shares nowPage, totalPage and
 * isDown with the request callback to decide whether rows are replaced or appended. After a
 * request, onLoad stops the list's refresh and load-more indicators a second later on the
 * handler's thread. A FeeEvent carrying this tab's position triggers a reload, and tapping a row
 * opens the payment screen.
 */
package com.qx.student.fragment;

import app.api.OrderBiz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.AppConfig;
import viewholder.ViewHolder;
import app.net.ApiRequests;
import app.util.AppPreferences;

import com.rendatro.bean.ChargeBean;
import com.rendatro.bean.ChargeTaskBean;
import com.rendatro.bean.ConfigBean;
import com.rendatro.bean.FeeEvent;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.StudentCouponBean;
import com.rendatro.xlistview.XListView;
import com.qx.student.R;
import com.qx.student.activity.student.ChargePayActivity;
import com.qx.student.adapter.common.CommonAdapter;
import com.qx.student.bean.NetBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import app.listener.LoadMoreListener;
import listener.OnPullRefreshListener;

public class ChargeListFragment extends BaseFragment {

	private LinearLayout noItem;
	private TextView noItemText;
    private StudentCouponBean studentCouponBean;
    private XListView chargeListView;
    private List<ChargeBean> charges;
    private int tabPosition;
    private ChargeAdapter adapter;
    private ConfigBean configBean;
    
    /**
     * nowPage is the 1-based page sent to the server. totalPage comes from the last parsed
     * response and stays 0 until then. isDown is set by load-more before loadData and is read both
     * there and in the callback to choose appending over replacing.
     */
    private int nowPage = 1;
    private int totalPage;
    private boolean isDown = false;
    /**
     * onLoad posts message 1 here from a Timer thread, so the XListView stop calls run on the
     * thread that created this handler rather than on the timer thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler hanlder = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        switch (msg.what) {
	            case 1:
	                // 这个函数得在主线程里面调用
	                chargeListView.stopRefresh();
	                chargeListView.stopLoadMore();
	                break;
	        }
	    }
	};

    /**
     * Sets up charges and adapter before the first loadData, because loadData and the callback use
     * both of them.
     */
    private void init(View v) {
    	noItem = v.findViewById(R.id.list_no_item);
        noItemText = v.findViewById(R.id.list_no_item_text);

        chargeListView = v.findViewById(R.id.lv_charge_list);
        chargeListView.setPullRefreshEnable(new OnPullRefreshListener() {

            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        chargeListView.setPullLoadEnable(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                isDown = true;
                loadData(false);
            }
        });

        chargeListView.NotRefreshAtBegin();
        chargeListView.hideRefreshTime();
        
        charges = new ArrayList<ChargeBean>();
        adapter = new ChargeAdapter(getActivity(), charges, R.layout.item_charge);
        chargeListView.setAdapter(adapter);
        
        studentCouponBean = AppPreferences.getCoupon(getActivity());
        // getArguments() must carry "position", which selects the pay filter and the FeeEvent this
        // tab answers to.
        tabPosition = getArguments().getInt("position");
        loadData(true);
        // At this point charges is still empty, so the empty view shows until the first response
        // fills the list.
        setNoItemView();
        noItemText.setText(getString(R.string.no_order));
    }
 
    private void loadData(boolean isShow) {
    	// With no saved token, the list is emptied and no request is sent.
    	if (AppPreferences.getToken(getActivity()) == null) {
    		charges.clear();
            adapter.notifyDataSetChanged();
            return;
        }
    	
    	StudentBean stu = AppPreferences.getStudentInfo(getActivity());
    	// Only a student whose status code is 3 gets orders; any other status empties the list and
    	// shows the empty view.
    	if (stu.getStatusCd() != 3) {
			charges.clear();
			adapter.notifyDataSetChanged();
			setNoItemView();
			return;
		}
    	
    	// Load-more advances the page before it checks the limit. For example, with totalPage 3
    	// and nowPage 3 the next pull makes nowPage 4, which is greater than 3, so no request is
    	// sent and load-more is disabled until a refresh.
    	if (isDown) {
			nowPage++;
			if (nowPage > totalPage) {
				onLoad();
				showToast(getString(R.string.no_more_data));
				chargeListView.isablePullLoad(false);
				isDown = false;
				return;
			}
		} else {
			// A refresh restarts at page 1 and turns load-more back on if a previous end-of-data
			// check had turned it off.
			nowPage = 1;
			chargeListView.isablePullLoad(true);
		}
    	
    	// Pay status filter sent for the selected tab
    	String payCd = null;
    	// A tab position other than 0, 1 or 2 leaves payCd null.
    	switch (tabPosition) {
		case 0:
			payCd = "9";
			break;
		case 1:
			payCd = "1";
			break;
		case 2:
			payCd = "8";
			break;
		}
    	
    	// A school id of 0 sends no request, but the indicators are still stopped.
    	if (stu.getSchoolId() == 0) {
    		onLoad();
    		isDown = false;
			return;
		}
    	
    	OrderBiz orderBiz = new OrderBiz();
    	orderBiz.listOrdersByStatus(payCd, String.valueOf(nowPage), String.valueOf(stu.getSchoolId()), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
 				// On a network error a load-more page advance is undone, so the next pull asks for
 				// the same page again.
 				reqDialogDismiss();
 				onLoad();
         		showToast(context.getString(R.string.net_error));
         		if (isDown) {
         			nowPage--;
         		}
         		isDown = false;
            }

            @Override
            public void callback(NetBaseBean data) {
				reqDialogDismiss();
            	onLoad();
                if (data.isSuccess()) {
                	if (AppConfig.appConfig != null) {
                		configBean = AppConfig.appConfig.getBsSchoolCfg();
					}
                	
                    try {
						ChargeTaskBean chargeBean = data.getObjectData(ChargeTaskBean.class);
						// Pages are counted rounded up. For example, 25 orders at 10 per page
						// give 3 pages, 20 give 2.
						totalPage = (chargeBean.getTotalNum() + chargeBean.getMax() - 1) / chargeBean.getMax();
						
						// A zero total clears the list in either mode.
						if (chargeBean.getTotalNum() == 0) {
							charges.clear();
							adapter.notifyDataSetChanged();
						} else {
							// Load-more appends the page. A refresh replaces the rows and scrolls
							// to the top, and it keeps the old rows if searchData is null.
							if (isDown) {
								if (chargeBean.getSearchData() != null) {
									charges.addAll(chargeBean.getSearchData());
									adapter.notifyDataSetChanged();
								}
							} else {
								nowPage = 1;
								if (chargeBean.getSearchData() != null) {
									charges.clear();
									charges.addAll(chargeBean.getSearchData());
									adapter.notifyDataSetChanged();
									chargeListView.setSelection(0);
								}
							}
						}
						
						// Runs after every parsed response. A JSONException skips this and leaves
						// the list as it was.
						setNoItemView();
					} catch (JSONException e) {
						e.printStackTrace();
					}
                } else {
                	// A failed response undoes the load-more page advance, just as onError does.
                	if (isDown) {
    					nowPage--;
    				}
                	
                    // Code -3 empties the list and logs out with the server message. Code -4 only
                    // updates the empty view, and any other code shows the message.
                    if (data.getCode() == -3) {
                    	charges.clear();
                		adapter.notifyDataSetChanged();
                		setNoItemView();
						loginOut(data.getMsg());
					} else if (data.getCode() == -4){
						setNoItemView();
					} else {
						showToast(data.getMsg());
					}
                }
                // Reached after both branches, including after a caught JSONException.
                isDown = false;
            }
        });
    }

    /**
     * Each call creates its own Timer, which fires once after 1000 ms and then cancels itself so
     * that its thread ends.
     */
    private void onLoad() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                hanlder.sendEmptyMessage(1);
                timer.cancel();
            }
        }, 1000);
    }

    
    private void setNoItemView() {
		if (charges.size() == 0) {
			noItem.setVisibility(View.VISIBLE);
			chargeListView.setVisibility(View.GONE);
		} else {
			noItem.setVisibility(View.GONE);
			chargeListView.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("InflateParams")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent. init runs before the EventBus registration, so an
        // event never arrives before the list exists.
        View view = inflater.inflate(R.layout.fragment_charge_list_item, null, true);
        init(view);
        EventBus.getDefault().register(this);
        return view;
    }
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
	
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeeEvent mapEvent) {
		// Delivered on the main thread. Only events whose result equals this tab's position act;
		// without a token the list is cleared instead of reloaded.
		if (mapEvent.getResult() == tabPosition) {
			 if (AppPreferences.getToken(getActivity()) != null) {
				 loadData(true);
			 } else {
				 charges.clear();
				 adapter.notifyDataSetChanged();
				 setNoItemView();
			 }
		}
	}
	
    /**
     * An inner class, so its rows and click handler work directly on the fragment's charges,
     * adapter and empty view.
     */
    public class ChargeAdapter extends CommonAdapter<ChargeBean> {

        private Context context;

        public ChargeAdapter(Context context, List<ChargeBean> datas, int layoutId) {
            super(context, datas, layoutId);
            this.context = context;
        }

        @Override
        public void convert(ViewHolder holder, ChargeBean item, final int position) {
            
            TextView chargeName = (TextView) holder.getView(R.id.charge_name);
            TextView chargePrice = (TextView) holder.getView(R.id.charge_price);
            TextView chargetTime = (TextView) holder.getView(R.id.charge_time);
            TextView chargeStatus = (TextView) holder.getView(R.id.charge_status);

            chargePrice.setText("￥ " + item.getPayPrice());
            chargetTime.setText(item.getCreateDate());
            
            // Pay codes "1" and "2" show 待缴费 in orange, "4" shows 已缴费 in green, and any other code
            // shows 未知.
            String status = "未知";
            if ("1".equals(item.getPayCd()) || "2".equals(item.getPayCd())) {
				chargeStatus.setTextColor(Color.parseColor("#ffb86b"));
				status = "待缴费";
			} else if ("4".equals(item.getPayCd())) {
				chargeStatus.setTextColor(Color.parseColor("#45bc51"));
				status = "已缴费";
			}
            chargeStatus.setText(status);
            
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A null AppConfig.cityName is treated as the account being signed in
					// elsewhere: the list is cleared and a toast is shown instead of opening the
					// order.
					if (AppConfig.cityName == null) {
						charges.clear();
						adapter.notifyDataSetChanged();
						setNoItemView();
						showToast(getString(R.string.account_login_in_other_place));
					} else {
						// The tapped ChargeBean, the position minus one and the tab are passed to
						// ChargePayActivity, which is started for result with request code 1 from
						// the hosting activity, so that activity receives the result.
						Intent intent = new Intent(getActivity(), ChargePayActivity.class);
						intent.putExtra("chargeBean", (Serializable)charges.get(position));
						intent.putExtra("position", position - 1);
						intent.putExtra("tabPosition",ChargeListFragment.this.tabPosition);
						getActivity().startActivityForResult(intent, 1);
					}
					
				}
			});
            
        }
    }
}
