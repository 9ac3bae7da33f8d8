/*
 * Loads coaches near a fixed location into a pull-to-refresh list, one page per request. The
 * isDown flag chooses between a fresh first page (refresh) and the next page (load-more), and
 * getCoachData reads it before sending. Results are kept in coachLists under choiceKey, so
 * initOptions and updateUI can show a stored list again without a new request. changeCoachData
 * adds class-type, school and coach filters only when isNotLoginOrSx passes. onLoad ends the pull
 * animations through a timer and the handler. setNoItemView, which every response path reaches,
 * switches between the list and the empty view.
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
import com.rendatro.bean.ClassTypeBean;
import com.rendatro.bean.CoachBean;
import com.rendatro.bean.CoachPageBean;
import com.rendatro.bean.StudentCouponBean;
import com.qx.student.R;
import com.qx.student.activity.student.CoachDetailsNewActivity;
import com.qx.student.adapter.CoachListNewAdapter;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.utils.JumpUtils;
import com.qx.student.widget.FixListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.config.AppConfig;

import org.json.JSONException;

import app.util.AppPreferences;

import app.listener.LoadMoreListener;
import listener.OnPullRefreshListener;

public class HomeCoachFragment extends BaseFragment {

    private FixListView coachListView; // 教练列表View

    private LinearLayout noItem;
    private TextView tvTips;

    private String choiceKey;// 选中的分类参数
    /**
     * One-based page sent with each request. It is raised before a load-more request and lowered
     * again when that request fails.
     */
    private int cnowPage = 1; // 教练加载的当前页数
    /**
     * Page count worked out from the last successful response. Load-more stops once cnowPage goes
     * past it.
     */
    private int ctotalPage;// 教练加载的页数

    /**
     * True while a load-more is running and false for a refresh. getCoachData uses it to choose
     * between appending and replacing.
     */
    private boolean isDown;

    public LatLonPoint lastLatLng = new LatLonPoint(30.185951, 120.173479);
    private CoachListNewAdapter cAdapter; // 教练的Adapter
    private ArrayList<CoachBean> coachList; // 教练的array
    private ArrayList<ClassTypeBean> classlist = new ArrayList<ClassTypeBean>();
    /**
     * Raw map from choiceKey to the coach list last stored for it. Its values are read back by
     * casting to ArrayList<CoachBean>.
     */
    private Map coachLists;

    private View view;

    /**
     * 根据地址定位教练数据
     */
    private void changeCoachData(double lon, double lat) {

        // All filters stay null unless isNotLoginOrSx passes. In that case the search has no
        // class, school or coach filter.
        StudentCouponBean student = null;
        String schoolId = null;
        String cid = null;
        String classType = null;

        if (isNotLoginOrSx()) {
            student = AppPreferences.getCoupon(getActivity());
            if (student != null && classlist.size() > 0) {
                // Reading index 1 needs at least two entries; the size check only skips an empty
                // list.
                ClassTypeBean classTypeBean = classlist.get(1);

                classType = String.valueOf(classTypeBean.getCode());
                // School and coach ids are sent only when the coupon's class type matches the
                // chosen class type. Otherwise only the class type filters the search.
                if (student.getClassType() == classTypeBean.getCode()) {
                    schoolId = String.valueOf(student.getSchoolId());
                    cid = String.valueOf(student.getCid());
                }
            }
        }

        // Arguments are switched to latitude-first here, because changeCoachData takes longitude
        // first.
        getCoachData(Double.toString(lat), Double.toString(lon), schoolId, cid, classType, null);
    }

    /**
     * When the first coach has owner type 1, every later coach with owner type 1 is removed, so
     * only the first one is kept. The passed list itself is changed and returned.
     */
    private ArrayList<CoachBean> delectMyCoach(ArrayList<CoachBean> coachLists) {

        if (coachLists.size() == 0) {
            return coachLists;
        }

        if (coachLists.get(0).getOwnerType() == 1) {
            for (int i = 1; i < coachLists.size(); i++) {
                if (coachLists.get(i).getOwnerType() == 1) {
                    // Stepping i back means the element that moved into slot i is checked too. For
                    // owner types [1,0,1,1] the result is [1,0].
                    coachLists.remove(i);
                    i--;
                }
            }
        }
        return coachLists;
    }

    /**
     * 教练列表数据加载
     */
    private void getCoachData(String lat, String lon, String schoolId, String cid, String cType, String searchName) {

        // Load-more asks for the next page. If that page is past ctotalPage, no request is sent
        // and load-more is switched off.
        if (isDown) {
            cnowPage = cnowPage + 1;
            if (cnowPage > ctotalPage) {
                onLoad();
                showToast(getString(R.string.no_more_data));
                coachListView.isablePullLoad(false);
                isDown = false;
                return;
            }
        } else {
            // A refresh always restarts at page 1. Load-more stays off until the response shows
            // more than one page.
            cnowPage = 1;
            coachListView.isablePullLoad(false);
        }

        new StudentInfoBiz().searchNearbyCoaches(AppPreferences.getCachedCity(context).getCode(), cnowPage, lat, lon, "100000", schoolId,
                cid, cType, searchName, new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void onError() {
                        // The callback can arrive after the fragment is detached. In that case it
                        // returns before calling getString or touching views.
                        if (!isAdded()) {
                            return;
                        }

                        onLoad();
                        if (isDown) {
                            // Rolls back the page that was added for this load-more, so the next
                            // pull asks for it again.
                            cnowPage = cnowPage - 1;
                        }
                        showToast(getString(R.string.net_error));
                        setNoItemView();
                    }

                    @Override
                    public void callback(NetBaseBean response) {

                        if (!isAdded()) {
                            return;
                        }
                        onLoad();

                        if (response.isSuccess()) {

                            try {
                                CoachPageBean coachPage = response.getObjectData(CoachPageBean.class);

                                // Rounded up: 25 coaches with max 10 give 3 pages, 20 give 2.
                                // getMax() must not be zero, or the integer division throws.
                                ctotalPage = (coachPage.getTotalNum() + coachPage.getMax() - 1) / coachPage.getMax();

                                if (ctotalPage > 1) {
                                    coachListView.isablePullLoad(true);
                                }

                                // No results at all clears the shown list and drops the stored
                                // entry for choiceKey.
                                if (coachPage.getTotalNum() == 0) {
                                    coachList.clear();
                                    coachLists.remove(choiceKey);
                                    cAdapter.notifyDataSetChanged(); // 通知ListView改变
                                } else {

                                    // A refresh replaces the rows, while a load-more appends the
                                    // new page after them.
                                    if (!isDown) {
                                        cnowPage = 1;

                                        if (coachPage.getSearchData() != null) {
                                            coachList.clear();

                                            coachList.addAll(coachPage.getSearchData());
                                        }
                                    } else {
                                        if (coachPage.getSearchData() != null) coachList.addAll(coachPage.getSearchData());
                                    }

                                    // 把当前分类的教练数据存起来
                                    ArrayList<CoachBean> clist = (ArrayList<CoachBean>) coachLists.get(choiceKey);
                                    if (clist == null) {
                                        clist = new ArrayList<CoachBean>();
                                    } else if (clist.size() > 0) {
                                        clist.clear();
                                    }
                                    clist.addAll(delectMyCoach(coachList));
                                    coachLists.put(choiceKey, clist);

                                    // 教练数据新增
                                    coachList.addAll(clist);

                                    cAdapter.notifyDataSetChanged(); // 通知ListView改变
                                    coachListView.setSelection(0);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Shows the stored entry for choiceKey again and updates the empty
                            // view. This happens even when parsing threw.
                            updateUI();

                        } else {
                            if (isDown) { // 请求失败时还原页数为上一次的页数
                                cnowPage = cnowPage - 1;
                            }
                            // Code -3 sends the user to loginOut. Any other failure code only
                            // shows the message.
                            if(response.getCode() == -3){
                                loginOut(response.getMsg());
                            }else {
                                showToast(response.getMsg());
                            }
                        }

                        setNoItemView();
                    }
                });

    }

    private void init(View view) {
        initView(view);
        initData();
    }

    private void initData() {

        coachList = new ArrayList<CoachBean>();
        coachLists = new HashMap();

        changeCoachData(lastLatLng.getLongitude(), lastLatLng.getLatitude());

        cAdapter = new CoachListNewAdapter(context, coachList, R.layout.item_coach_new_home, 1, 1, null);

        setCoachListView();
    }

    /**
     * 分类的时候单独判断教练数据显示
     */
    private void initOptions() {

        // A stored entry for the choice is shown without a request. Only a missing entry triggers
        // a new search.
        ArrayList<CoachBean> choiceCoach = (ArrayList<CoachBean>) coachLists.get(choiceKey);

        if (choiceCoach != null) {
            coachList.clear();
            coachList.addAll(choiceCoach);
            cAdapter.notifyDataSetChanged();
        } else {
            changeCoachData(lastLatLng.getLongitude(), lastLatLng.getLatitude());
        }

        setNoItemView();
    }

    private void initView(View view) {

        coachListView = (FixListView) view.findViewById(R.id.school_xlv);
        noItem = (LinearLayout) view.findViewById(R.id.list_no_item);
        tvTips = (TextView) view.findViewById(R.id.tv_tips);
    }

    /**
     * 判断是否登陆或者(sx)支持
     */
    private Boolean isNotLoginOrSx() {

        // Returns true only when the city name, current student, coupon with status 3, app config
        // and its menu list are all present. Each missing or failing check returns false.
        if (AppConfig.cityName == null) {
            return false;
        }

        if (AppConfig.currentStudent == null) {
            return false;
        }

        StudentCouponBean coupon = AppPreferences.getCoupon(getActivity());

        if (coupon == null) {
            return false;
        }

        if (!(coupon.getStatusCd() == 3)) {
            return false;
        }

        if (AppConfig.appConfig == null) {
            return false;
        }

        if (AppConfig.appConfig.getMenuList() == null) {
            return false;
        }
        return true;
    }

    @SuppressLint("HandlerLeak")
    public Handler hanlder = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                coachListView.stopRefresh();
                coachListView.stopLoadMore();
            }
        }

    };

    /**
     * 上拉刷新、下拉加载回现
     */
    private void onLoad() {

        // Ends both pull animations after a one-second delay. Each call starts a new Timer, which
        // is cancelled once it has run.
        Timer timer = new Timer();
        // Each call starts its own Timer thread, which cancels itself after sending its single
        // message.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                hanlder.sendEmptyMessage(1);
                timer.cancel();
            }
        }, 1000);
    }

    /**
     * 初始化教练的ListView
     */
    private void setCoachListView() {

        coachListView.setPullRefreshEnable(new OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                isDown = false;

                changeCoachData(lastLatLng.getLongitude(), lastLatLng.getLatitude());
            }
        });

        coachListView.setPullLoadEnable(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                isDown = true;

                changeCoachData(lastLatLng.getLongitude(), lastLatLng.getLatitude());
            }
        });

        // Leaves the list without starting a refresh when it is shown. The first data comes from
        // changeCoachData in initData instead.
        coachListView.NotRefreshAtBegin();
        coachListView.hideRefreshTime();
        coachListView.setAdapter(cAdapter);
        coachListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // 跳转到教练详情界面
                CoachDetailsNewActivity.actionActivity(getActivity(), -1, String.valueOf(coachList.get(position - 1).getCid()), null);
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_coach, null, true);
        // context is set before init, because the adapter and the cached-city lookup in the
        // request both use it.
        context = getActivity();
        init(view);
        return view;
    }


    /**
     * 更新教练数据列表数据
     */
    private void updateData() {

        // When all three conditions hold, the shown list is cleared. Both the list and the adapter
        // are checked for null first.
        if (JumpUtils.isPlatFromNotEmpty() && JumpUtils.isTo5GPage() && AppPreferences.getStuInfo() != null) {
            if (coachList != null) {
                coachList.clear();
            }
            if (cAdapter != null) {
                cAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setNoItemView() {
        // updateData runs before the visibility update, so when its clearing empties the list the
        // empty view shows instead of an empty list.
        updateData();

        // An empty list hides the list view and turns off load-more. Otherwise the list and the
        // tip are shown.
        if (coachList.size() == 0) {
            noItem.setVisibility(View.VISIBLE);
            coachListView.isablePullLoad(false);
            coachListView.setVisibility(View.GONE);

            tvTips.setVisibility(View.GONE);
        } else {
            noItem.setVisibility(View.GONE);
            coachListView.setVisibility(View.VISIBLE);

            tvTips.setVisibility(View.VISIBLE);
        }
    }

    private void updateUI() {
        // Shows the stored entry for choiceKey when there is one, and leaves coachList as it is
        // when there is not.
        ArrayList<CoachBean> choiceCoach = (ArrayList<CoachBean>) coachLists.get(choiceKey);
        if (choiceCoach != null) {
            coachList.clear();
            coachList.addAll(choiceCoach);
            cAdapter.notifyDataSetChanged();
        }
        setNoItemView();
    }
}
