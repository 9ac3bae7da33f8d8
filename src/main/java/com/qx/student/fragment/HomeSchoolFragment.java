/*
 * Shows a paged list of nearby driving schools on the home screen, all searched around one fixed
 * coordinate. onCreateView binds the views, then initData sends the first page-one request and
 * attaches the adapter and pull listeners. Pull-to-refresh and load-more both call
 * changeSchoolData, where isDown chooses between replacing page one and appending the next page.
 * The callbacks share schoolList, nowPage, totalPage and isDown with the listeners and, while the
 * fragment is attached, end in setNoItemView to switch between the list and the empty view. onLoad
 * closes the list's indicators one second later through the handler.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.net.ApiRequests;

import com.amap.api.services.core.LatLonPoint;
import com.rendatro.bean.SchoolBean;
import com.rendatro.bean.SchoolPageBean;
import com.rendatro.bean.StudentCouponBean;
import com.qx.student.R;
import com.qx.student.activity.student.SchoolDetailsNewActivity;
import com.qx.student.adapter.SchoolListNewAdapter;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.utils.JumpUtils;
import com.qx.student.widget.FixListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

import app.util.AppPreferences;

import app.listener.LoadMoreListener;
import listener.OnPullRefreshListener;

/**
 * 描述：首页驾校Fragment
 */
public class HomeSchoolFragment extends BaseFragment {
    private FixListView schoolListView;
    private SchoolListNewAdapter sAdapter;
    private LinearLayout noItem;
    private TextView tvTips;
    private ArrayList<SchoolBean> schoolList;
    private View view;
    /**
     * 1-based page last asked for; load-more increments it before the request and the error paths
     * step it back, so a failed page is asked for again on the next load-more.
     */
    private int nowPage = 1;
    /**
     * Page count from the last successful response; it stays 0 until one arrives.
     */
    private int totalPage;
    /**
     * True while the pending request is a load-more; the callbacks read it again when the response
     * arrives, so it picks append versus replace. A refresh clears it, and so does paging past
     * totalPage.
     */
    private boolean isDown;
    /**
     * Query point for every request; nothing in this class changes it, so refresh and load-more
     * always search around the same coordinates.
     */
    private LatLonPoint lastLatLng = new LatLonPoint(30.185951,120.173479);
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root the attach flag has no effect, so the inflated layout is returned
        // unattached for the fragment to add.
        view = inflater.inflate(R.layout.fragment_home_school, null, true);
        // context must be set before init, since the request and the adapter both read it.
        context = getActivity();
        init(view);
        return view;
    }

    private void init(View view) {
        // Views are looked up first because changeSchoolData, called from initData, toggles
        // schoolListView's pull-load.
        initView(view);
        initData();
    }

    private void initData() {
        schoolList = new ArrayList<>();
        // Sends the page-one request while isDown is still false; its callback writes into this
        // same schoolList instance, which the adapter built next wraps.
        changeSchoolData(lastLatLng.getLongitude(),lastLatLng.getLatitude());
        sAdapter = new SchoolListNewAdapter(context, schoolList, R.layout.item_school_new_home,1);
        setSchoolListView();
    }

    private void initView(View view) {
        schoolListView = view.findViewById(R.id.school_xlv);
        noItem = view.findViewById(R.id.list_no_item);
        tvTips = view.findViewById(R.id.tv_tips);

    }
    /**
     * 描述：设置无内容显示，
     */
    private void setNoItemView() {
        // updateData runs before the visibility update, so when its clearing empties the list the
        // empty view shows instead of an empty list.
        updateData();
        // An empty result shows the empty view, hides the list and the tips, and turns off
        // load-more.
        if (schoolList.size() == 0) {
            noItem.setVisibility(View.VISIBLE);
            schoolListView.isablePullLoad(false);
            schoolListView.setVisibility(View.GONE);
            tvTips.setVisibility(View.GONE);
        } else {
            noItem.setVisibility(View.GONE);
            schoolListView.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.VISIBLE);
        }

    }
    /**
     * 描述：数据更新调用(当登录时数据清空并且刷新界面）
     */
    private void updateData() {
            // The list is emptied only when all three checks pass; otherwise the current rows
            // stay. The null checks guard the list and adapter.
            if (JumpUtils.isPlatFromNotEmpty() && JumpUtils.isTo5GPage() && AppPreferences.getStuInfo()!=null) {
                if (schoolList != null)
                    schoolList.clear();
               if (sAdapter != null)
                   sAdapter.notifyDataSetChanged();
            }
    }
    /**
     * 驾校的异步任务
     *
     * @param longitude 经度
     * @param latitude  纬度
     */
    private void changeSchoolData(double longitude, double latitude) {
        // Stays null unless a saved coupon has status 3 and a non-zero school id; that id is then
        // sent with the search.
        String coid = null;
        if (AppPreferences.getCoupon(getActivity()) != null) {
            StudentCouponBean mStuInfoReceiver = AppPreferences.getCoupon(getActivity());
            if (mStuInfoReceiver.getStatusCd() == 3) {
                if (mStuInfoReceiver.getSchoolId() != 0) {
                    coid = String.valueOf(mStuInfoReceiver.getSchoolId());
                }
            }
        }
        // Load-more advances the page and stops without a request once it passes totalPage: with
        // totalPage 3, nowPage 3 becomes 4, so the indicator is closed, a no-more-data toast shows
        // and load-more is disabled.
        if (isDown) {
            nowPage++;
            if (nowPage > totalPage) {
                onLoad();
                showToast(getString(R.string.no_more_data));
                schoolListView.isablePullLoad(false);
                isDown = false;
                return;
            }
        } else {
            // A refresh restarts at page 1 and keeps load-more off until the response reports more
            // than one page.
            nowPage = 1;
            schoolListView.isablePullLoad(false);
        }
        new StudentInfoBiz();
        StudentInfoBiz.searchNearbyCoachesPage(AppPreferences.getCachedCity(context).getCode(), nowPage, Double.toString(latitude), Double.toString(longitude), "100000", coid, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                // Both callbacks return at once when the fragment is detached, since getString and
                // the views need an attached fragment.
                if (!isAdded()) {
                    return ;
                }
                onLoad();
                if (isDown) {
                    // Undo the page advance so the next load-more asks for the same page.
                    nowPage--;
                }
                showToast(getString(R.string.net_error));
                setNoItemView();
            }

            @Override
            public void callback(NetBaseBean res) {
                if (!isAdded()) {
                    return ;
                }
                onLoad();
                if (res.isSuccess()) {
                    try {
                        SchoolPageBean ip = res.getObjectData(SchoolPageBean.class);
                        // Rounded up: 25 results with 10 per page give 3, 20 give 2. A
                        // getMax() of zero would throw ArithmeticException.
                        totalPage = (ip.getTotalNum() + ip.getMax() - 1) / ip.getMax();
                        // Load-more is enabled only when a second page exists.
                        if (totalPage > 1) {
                            schoolListView.isablePullLoad(true);
                        }
                        if (ip.getTotalNum() == 0) {
                            schoolList.clear();
                            sAdapter.notifyDataSetChanged();
                        } else {
                            // A refresh replaces the rows and scrolls to the top; a load-more
                            // appends to the rows already shown.
                            if (!isDown) {
                                nowPage = 1;
                                if (ip.getSearchData() != null) {
                                    schoolList.clear();
                                    schoolList.addAll(ip.getSearchData());
                                    sAdapter.notifyDataSetChanged();
                                    schoolListView.setSelection(0);
                                }
                            } else {
                                if (ip.getSearchData() != null) {
                                    schoolList.addAll(ip.getSearchData());
                                    sAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A parse failure leaves the list as it was; updateUI and setNoItemView
                        // still run.
                        e.printStackTrace();
                    }
                    updateUI();
                } else {
                    if (isDown) {
                        nowPage--;
                    }
                    // Code -3 goes to loginOut with the server message; any other failure only
                    // shows that message.
                    if (res.getCode() == -3) {
                        loginOut(res.getMsg());
                    } else {
                        showToast(res.getMsg());
                    }
                }
                setNoItemView();
            }
        });
    }


    /**
     * Notifies the adapter only for a non-empty list; setNoItemView handles the empty case.
     */
    private void updateUI() {
        if (schoolList.size() > 0) {
            sAdapter.notifyDataSetChanged();
        }
        setNoItemView();
    }

    /**
     * 描述：给listView添加下拉刷新，上滑加载，条目的点击，
     */
    private void setSchoolListView() {
        //下拉刷新
        schoolListView.setPullRefreshEnable(new OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                isDown = false;
                changeSchoolData(lastLatLng.getLongitude(), lastLatLng.getLatitude());
            }
        });
        //上滑加载更多
        schoolListView.setPullLoadEnable(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                isDown = true;
                changeSchoolData(lastLatLng.getLongitude(), lastLatLng.getLatitude());
            }
        });
        //第一次不刷新
        schoolListView.NotRefreshAtBegin();
        //隐藏刷新时间
        schoolListView.hideRefreshTime();
        //设置适配器
        schoolListView.setAdapter(sAdapter);
        //条目点击事件
        schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes schoolList with position minus one, so the clicked row maps to the entry
                // one before its position.
                SchoolDetailsNewActivity.actionActivity(getActivity(), String.valueOf(schoolList.get(position - 1).getId()), false);
            }
        });
    }
    /**
     * 描述：设置响应handler
     */
    @SuppressLint("HandlerLeak")
    public Handler hanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                schoolListView.stopRefresh();
                schoolListView.stopLoadMore();
            }
        }
    };
    /**
     * 描述：关闭刷新和上滑
     */
    private void onLoad() {
        // A new Timer each call; the task cancels its own timer after posting, so that timer runs
        // just once.
        Timer timer = new Timer();
        TimerTask tk = new TimerTask() {

            @Override
            public void run() {
                hanlder.sendEmptyMessage(1);
                timer.cancel();
            }
        };
        timer.schedule(tk, 1000);
    }

}
