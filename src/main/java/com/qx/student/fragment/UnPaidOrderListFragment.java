/*
 * Shows the student's unpaid school orders in a pull-to-refresh XListView, loaded page by page
 * through OrderBiz.listSchoolOrders. setOrderData handles two cases. A reload resets the page to 1
 * and replaces the list. A load-more advances the page and appends rows. nowPage, totalPage and
 * isDown are shared between the request and its callback, and onLoad stops the list's spinners a
 * second later through the handler. OrderAdapter renders the same orderList instance; its delete
 * button confirms and then calls doDelect, and tapping a row opens PaymentOrderActivity. A
 * PayEvent with result 0 received over EventBus triggers a fresh reload.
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
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.bean.PayEvent;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.UnpaidOrderBean;
import com.rendatro.bean.UnpaidOrderTaskBean;
import com.rendatro.ui.component.CircleImageView;
import com.rendatro.xlistview.XListView;
import com.qx.student.R;
import com.qx.student.activity.student.PaymentOrderActivity;
import com.qx.student.bean.NetBaseBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import app.dialog.MessageDialog;
import app.util.AppPreferences;
import app.util.BitmapUtils2;

import app.listener.LoadMoreListener;
import listener.OnPullRefreshListener;

public class UnPaidOrderListFragment extends BaseFragment {
    private XListView orderListView;
    private LinearLayout noItem;
    private TextView noItemText;
    private ArrayList<UnpaidOrderBean> orderList;
    /**
     * nowPage is 1-based; totalPage stays 0 until the first successful response; topPosition is
     * the adapter row whose deletion is pending.
     */
    private int nowPage = 1, totalPage, topPosition;
    /**
     * True while a load-more request is in flight; the callback reads it to choose append over
     * replace and to roll nowPage back on failure, then clears it.
     */
    private boolean isDown = false;
    private OrderAdapter oAdapter;
    private LayoutInflater mInflater;

    /**
     * Message 1 is the only one handled and stops both the refresh and load-more indicators;
     * onLoad posts it from a Timer thread, so routing it here runs the view calls on the handler's
     * looper thread instead.
     */
    @SuppressLint("HandlerLeak")
    public Handler hanlder = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    orderListView.stopRefresh();
                    orderListView.stopLoadMore();
                    break;
            }
        }

    };

    /**
     * Sends the request for the given order id and shows the progress dialog, which both callbacks
     * dismiss. On success the row at topPosition is removed and the empty view re-checked. Code -3
     * logs the user out, and any response whose code is not -3 then also toasts the server's
     * message.
     */
    private void doDelect(String orderId) {
        new OrderBiz().getOrderPayStatus(orderId, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                showToast(getString(R.string.net_error));

            }

            @Override
            public void callback(NetBaseBean respense) {

                reqDialogDismiss();
                if (respense.isSuccess()) {
                    showToast(getString(R.string.cancel_order_success));
                    // topPosition is recorded by the delete dialog's confirm handler in
                    // OrderAdapter.getView when this request is sent.
                    orderList.remove(topPosition);
                    oAdapter.notifyDataSetChanged();
                    setNoItemView();
                }
                if (respense.getCode() == -3) {
                    loginOut(respense.getMsg());
                    setNoItemView();
                } else {
                    showToast(respense.getMsg());
                }
            }

        });
        reqDialogShow();
        reqDialog.setProgressText(getString(R.string.deleting));

    }

    private void init(View view) {
        // Views and the adapter must exist before initData, which uses them.
        initView(view);
        initData();
    }

    private void initData() {
        // setNoItemView runs right after the request is issued and again once the callback has
        // filled orderList.
        setOrderData(false);
        setNoItemView();
        noItemText.setText(getString(R.string.no_order));
        setListView();

    }

    private void initView(View view) {
        orderListView = view.findViewById(R.id.fragment_list);
        noItem = view.findViewById(R.id.list_no_item);
        noItemText = view.findViewById(R.id.list_no_item_text);
        orderList = new ArrayList<UnpaidOrderBean>();
        // The adapter wraps this same list instance, so edits here show after
        // notifyDataSetChanged; the EventBus registration below is undone in onDestroy.
        oAdapter = new OrderAdapter(orderList);
        //注册EventBus订阅者
        EventBus.getDefault().register(this);
    }

    /**
     * True only when the stored student's city code equals "330500"; a missing student record
     * gives false. When true, rows hide the continue button and row taps do nothing.
     */
    private boolean isHuZhou() {
        AppPreferences.getOrderPayFlag();
        StudentBean userBean = AppPreferences.getStudentInfo(getActivity());
        if (userBean != null && "330500".equals(userBean.getCityCode())) {
            return true;
        }
        return false;
    }

    private void onLoad() {
        // A new Timer per call fires once after 1000 ms, posts message 1 and cancels itself so its
        // thread ends.
        Timer mTimer = new Timer();
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                hanlder.sendEmptyMessage(1);
                mTimer.cancel();
            }
        }, 1000);
    }

    private void setListView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the 110 bottom margin is not scaled by screen density.
        params.setMargins(0, 0, 0, 110);
        orderListView.setLayoutParams(params);
        orderListView.setPullRefreshEnable(new OnPullRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-down passes isFresh true, which keeps the blocking progress dialog hidden
                // because the list shows its own header.
                setOrderData(true);
            }
        });
        orderListView.setPullLoadEnable(new LoadMoreListener() {

            @Override
            public void onLoadMore() {
                // isDown must be set before setOrderData, which reads it to advance nowPage.
                isDown = true;
                setOrderData(false);
            }
        });
        orderListView.NotRefreshAtBegin();
        // 隐藏刷新时间
        orderListView.hideRefreshTime();
        orderListView.setAdapter(oAdapter);
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                if (isHuZhou()) {
                    return;
                }
                // 列表头占一行
                int position = index - 1;
                // The header row shifts indexes by one: tapping the first order arrives as index 1
                // and reads orderList[0].
                Intent intent = new Intent(getActivity(), PaymentOrderActivity.class);
                intent.putExtra("way", 2);
                intent.putExtra("ids", orderList.get(position).getOrderIds());
                intent.putExtra("orderPayId", String.valueOf(orderList.get(position).getId()));
                startActivity(intent);
            }

        });
    }

    private void setNoItemView() {
        // Toggles between the empty placeholder and the list; call it after every change to
        // orderList.
        if (orderList.size() == 0) {
            noItem.setVisibility(View.VISIBLE);
            orderListView.setVisibility(View.GONE);
        } else {
            noItem.setVisibility(View.GONE);
            orderListView.setVisibility(View.VISIBLE);
        }
    }

    private void setOrderData(boolean isFresh) {
        // Without a token the list is emptied and no request is made.
        if (AppPreferences.getToken(getActivity()) == null) {
            orderList.clear();
            oAdapter.notifyDataSetChanged();
            return;
        }
        StudentBean userBean = AppPreferences.getStudentInfo(getActivity());
        // Only students whose status code is 3 load orders; other statuses leave the list as it
        // is.
        if (userBean.getStatusCd() != 3)
            return;
        if (isDown) {
            // Load-more: with totalPage 3 and nowPage 3, nowPage becomes 4 > 3, so no request is
            // sent, pull-load is disabled and the spinners stop. Since totalPage starts at 0, a
            // load-more before any successful response also lands here.
            nowPage++;


            if (nowPage > totalPage) {
                onLoad();
                showToast(getString(R.string.no_more_data));
                orderListView.isablePullLoad(false);
                isDown = false;
                return;
            }
        } else {
            // Any call that is not a load-more restarts at page 1 and re-enables the pull-load
            // that the end-of-data branch turned off.
            nowPage = 1;
            orderListView.isablePullLoad(true);
        }
        long schoolId = userBean.getSchoolId();
        // A school id of 0 ends the call without a request.
        if (schoolId == 0) {
            return;
        }
        new OrderBiz().listSchoolOrders("1", String.valueOf(nowPage), String.valueOf(schoolId), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                onLoad();
                showToast(getString(R.string.net_error));
                if (isDown) {
                    // Undoes the page advance so the next load-more asks for the same page again.
                    nowPage--;
                }
                isDown = false;
            }

            @Override
            public void callback(NetBaseBean respense) {

                reqDialogDismiss();
                onLoad();
                if (respense.isSuccess()) {
                    try {
                        UnpaidOrderTaskBean bean = respense.getObjectData(UnpaidOrderTaskBean.class);
                        // Rounded up: 25 orders at 10 per page give 3 pages.
                        totalPage = (bean.getTotalNum() + bean.getMax() - 1) / bean.getMax();
                        if (!isDown) {
                            // Reload path: replaces every row and scrolls back to the top.
                            nowPage = 1;
                            // 下拉刷新，清除已存在的数据源
                            orderList.clear();
                            if (bean.getSearchData() != null)
                                orderList.addAll(bean.getSearchData());
                            oAdapter.notifyDataSetChanged();
                            orderListView.setSelection(0);
                        } else {
                            // Load-more path appends the new page below the existing rows.
                            if (bean.getSearchData() != null)
                                orderList.addAll(bean.getSearchData());
                            oAdapter.notifyDataSetChanged();
                        }
                        setNoItemView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    isDown = false;
                } else {
                    if (isDown) {
                        nowPage--;
                    }
                    // -3 empties the list and logs out, -4 empties it silently, and any other
                    // failure keeps the rows and toasts the server message.
                    if (respense.getCode() == -3) {
                        orderList.clear();
                        oAdapter.notifyDataSetChanged();
                        setNoItemView();
                        loginOut(respense.getMsg());
                    } else if (respense.getCode() == -4) {
                        orderList.clear();
                        oAdapter.notifyDataSetChanged();
                        setNoItemView();
                    } else {
                        showToast(respense.getMsg());
                    }

                    isDown = false;
                }
            }

        });
        // The progress dialog appears only for initial loads and PayEvent reloads, not for
        // pull-refresh or load-more, which have their own indicators, and never while
        // OrderFragment.isShowSignTip is true.
        if (!isFresh && !isDown) {
            if (!OrderFragment.isShowSignTip)
                reqDialogShow();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; mInflater is kept so OrderAdapter.getView can inflate rows
        // once the list is attached.
        View view = inflater.inflate(R.layout.fragment_list, null, true);
        mInflater = inflater;
        init(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销EventBus订阅者
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEvent event) {
        int result = event.getResult();
        // Result 0 reloads from page 1 when a token exists and otherwise empties the list; other
        // results are ignored.
        if (result == 0) {
            if (AppPreferences.getToken(getActivity()) != null) {
                setOrderData(false);
            } else {
                orderList.clear();
                oAdapter.notifyDataSetChanged();
                setNoItemView();
            }
        }
    }

    /**
     * Caches one row's child views in the row's tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public TextView name, orderDate, orderPrice, delete, orderContinue;
        public CircleImageView headerImg;
    }

    /**
     * Counts the list given at construction, which initView passes as orderList, while getView
     * reads orderList directly, so both must stay the same instance.
     */
    public class OrderAdapter extends BaseAdapter {
        private List<UnpaidOrderBean> orderBeans = new ArrayList<UnpaidOrderBean>();

        public OrderAdapter(List<UnpaidOrderBean> orderBeans) {
            this.orderBeans = orderBeans;
        }

        @Override
        public int getCount() {
            return orderBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return orderBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions.
            return position;
        }

        @SuppressLint({"InflateParams", "ViewHolder"})
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Only new rows are inflated and bound to a holder; recycled rows reuse the tagged
            // holder.
            if (view == null) {
                view = mInflater.inflate(R.layout.item_unpaid_order, null);
                holder = new ViewHolder();
                holder.name = view.findViewById(R.id.order_establish_name);
                holder.headerImg = view.findViewById(R.id.order_establish_header_img);
                holder.orderDate = view.findViewById(R.id.order_establish_time);
                holder.orderPrice = view.findViewById(R.id.order_establish_price);
                holder.delete = view.findViewById(R.id.order_establish_operation);
                holder.orderContinue = view.findViewById(R.id.order_establish_continue);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final UnpaidOrderBean item = orderList.get(position);
            holder.name.setText(item.getReceiverUserName());
            holder.orderDate.setText(item.getCreateDate());
            // Casting to int drops the fraction: a price of 99.9 shows as 99元.
            holder.orderPrice.setText(String.format("%s元",(int)item.getPayPrice()));
            if (isHuZhou()) {
                holder.orderContinue.setVisibility(View.GONE);
            } else {
                holder.orderContinue.setVisibility(View.VISIBLE);
            }
            // Pay mode 4 hides the delete button but keeps its space (INVISIBLE rather than GONE).
            if (item.getPayMode() == 4) {
                holder.delete.setVisibility(View.INVISIBLE);
            } else {
                holder.delete.setVisibility(View.VISIBLE);
            }
            // A new listener is set on every bind, so a recycled row deletes the item now at its
            // position.
            holder.delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final MessageDialog dialog = new MessageDialog(getActivity(), getString(R.string.records_selete), getString(R.string.records_selete_check), true,
                            getString(R.string.cancel),
                            getString(R.string.sure), true);
                    dialog.setListener(new MessageDialog.ActionListener() {
                        @Override
                        public void onCancelClick(View v) {
                        }

                        @Override
                        public void onSureClick(View v) {
                            doDelect(String.valueOf(item.getId()));
                            // Records which row doDelect's success callback removes.
                            topPosition = position;
                        }
                    });
                    dialog.show();
                }
            });

            // Loads the receiver's head image, with coach_touxiang as the default drawable.
            BitmapUtils2.displayImageIfChanged(item.getReceiverUserHeadUrl(), holder.headerImg, R.drawable.coach_touxiang, false);
            return view;
        }

    }
}
