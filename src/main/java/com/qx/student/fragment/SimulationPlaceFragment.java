/*
 * Shows a pull-to-refresh, paged list of simulation training places for one train type, fetched
 * with StudentApi.getBusinessSchoolInfo. onCreateView builds the views and adapter, reads the
 * train type from the arguments set by newInstance, then requests page 1. Refresh resets
 * mCurrentPage to 1 and load-more increments it; both call requestData, whose callback replaces or
 * appends to mList and the adapter and stops the indicator through finishRefresh. Tapping a row
 * whose sign mode is "1" or "2" opens SimulatorPlaceActivity with that place, the train type and
 * whatever list setBuyTimeData last stored, which is null if it was never called.
 */
package com.qx.student.fragment;

import app.api.StudentApi;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiRequests;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.BootApp;
import com.rendatro.bean.StudentBean;
import com.qx.student.R;
import com.qx.student.activity.student.SimulatorPlaceActivity;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.SimulationPlaceBean;
import com.qx.student.bean.StudentBuyTimeBean;
import com.qx.student.utils.CallPhoneUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.empty.DataCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.util.AppPreferences;
import app.util.AppUtils;


public class SimulationPlaceFragment extends BaseFragment implements OnItemClickListener {

    private static final String TAG = "SimulationPlaceFragment";

    /**
     * Bundle key written by newInstance and read back by initIntentData.
     */
    private static final String KEY_TRAIN_TYPE = "TRAIN_TYPE";

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;

    private BaseQuickAdapter mAdapter;

    /**
     * Rows behind the adapter; onItemClick indexes it by adapter position, so it is replaced on
     * page 1 and appended to on later pages together with the adapter.
     */
    private List<SimulationPlaceBean> mList = new ArrayList<>();

    /**
     * 1-based page sent to the server; load-more raises it before the request and onError lowers
     * it again on failure.
     */
    private int mCurrentPage = 1;
    private int mPageSize = 20;
    /**
     * Used as-is when the fragment has no arguments, and sent to the server as a string.
     */
    private int mTrainType = 3;

    // 用户购买的服务包
    private ArrayList<StudentBuyTimeBean> mBuyTimeList;

    /**
     * Closes whichever indicator is active, judged from the layout's current state, and does
     * nothing before initView has found the layout; both request callbacks call it so the spinner
     * stops on success and on failure.
     */
    private void finishRefresh() {
        if (mRefreshLayout == null) {
            return;
        }
        if (mRefreshLayout.getState() == RefreshState.Refreshing) {
            mRefreshLayout.finishRefresh();
        } else if (mRefreshLayout.getState() == RefreshState.Loading) {
            mRefreshLayout.finishLoadMore();
        }
    }

    private void initIntentData() {
        if (getArguments() != null) {
            // Bundle.getInt gives 0 when the key is absent from a non-null bundle, so this
            // replaces the default 3 with 0 in that case.
            mTrainType = getArguments().getInt(KEY_TRAIN_TYPE);
        }
    }

    private void initRefreshLayout() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, so a failed load-more relies on onError
                // to step it back.
                mCurrentPage++;
                requestData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes the callback replace the list instead of appending to it.
                mCurrentPage = 1;
                requestData();
            }
        });
    }

    private void initView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.common_refresh_rv);
        mRefreshLayout = rootView.findViewById(R.id.common_refresh_layout);

        mRecyclerView.setHasFixedSize(true);
        initRefreshLayout();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new BaseQuickAdapter<SimulationPlaceBean, BaseViewHolder>(R.layout.item_appointment_place, mList) {

            @Override
            public void convert(@NonNull BaseViewHolder helper, final SimulationPlaceBean bean) {
                helper.setText(R.id.appointment_place_tv, bean.getSchoolname())
                        .setText(R.id.appointment_type_tv, bean.getSchignModeStr())
                        .setText(R.id.appointment_address_tv, bean.getAddress())
                        .setText(R.id.simulation_place_map_tv, bean.getSchoolname());

                ImageView callImageView = helper.getView(R.id.call_phone_iv);
                // The icon is hidden when the place has no phone number, so its click listener
                // only runs for a non-blank number.
                callImageView.setVisibility(AppUtils.isBlank(bean.getMobilephone()) ? View.GONE : View.VISIBLE);
                callImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CallPhoneUtils.call(getActivity(), bean.getMobilephone());
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setEmptyView(R.layout.layout_simulation_place_empty);
    }

    /**
     * Keeps the train type in the argument bundle so it is restored with the fragment and read by
     * initIntentData.
     */
    public static SimulationPlaceFragment newInstance(int trainType) {
        Bundle args = new Bundle();
        args.putInt(KEY_TRAIN_TYPE, trainType);
        SimulationPlaceFragment fragment = new SimulationPlaceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void requestData() {
        // The card number stays an empty string when there is no stored student info or its id
        // number is blank.
        String studentKey = AppPreferences.getSid(getActivity());
        StudentBean studentBean = AppPreferences.getStudentInfo(getActivity());
        String cardNo = "";
        if (studentBean != null && AppUtils.isNotBlank(studentBean.getIdNumber())) {
            cardNo = studentBean.getIdNumber();
        }
        // Sends the cached city code, a fixed "3", the train type, the student key, the card
        // number, and the page and page size as strings.
        StudentApi.getBusinessSchoolInfo(
                AppPreferences.getCachedCity(getActivity()).getCode(),
                "3",
                "" + mTrainType,
                studentKey,
                cardNo,
                "" + mCurrentPage, "" + mPageSize,
                new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void onError() {
                        // Undoes the load-more increment so the next attempt asks for the same
                        // page, e.g. page 2 becomes 3 on load-more and returns to 2 here; page 1
                        // is left as it is.
                        if (mCurrentPage > 1) {
                            mCurrentPage--;
                        }
                        finishRefresh();
                        ToastUtils.show(BootApp.getAppContext().getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void callback(NetBaseBean respense) {
                        reqDialogDismiss();
                        finishRefresh();
                        if (respense.isSuccess()) {
                            try {
                                List<SimulationPlaceBean> tempList = respense.getArrayData(SimulationPlaceBean.class);
                                // On page 1 the server list becomes mList and the adapter list;
                                // later pages are appended to both so positions in onItemClick
                                // match the rows shown, and an empty page returns early, keeping
                                // the rows already there.
                                if (mCurrentPage == 1) {
                                    if (ListUtils.isEmpty(tempList)) {
                                        return;
                                    }
                                    mList = tempList;
                                    mAdapter.setList(mList);
                                } else {
                                    if (ListUtils.isEmpty(tempList)) {
                                        return;
                                    }
                                    mList.addAll(tempList);
                                    mAdapter.addData(tempList);
                                }
                            } catch (JSONException e) {
                                // A parse failure is only logged; the shown rows stay unchanged.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void testData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mList = DataCache.simulationPlaces;
                mAdapter.setNewInstance(mList);
            }
        }, 1000);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_common_refresh_rv, container, false);
        // initView must run first because the adapter it creates is used by the request callback.
        initView(rootView);
        // Must precede requestData, which sends mTrainType.
        initIntentData();
        requestData();
        return rootView;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Position indexes mList directly, which is why mList and the adapter are kept in step.
        SimulationPlaceBean placeBean = mList.get(position);
        if (placeBean == null) {
            return;
        }
        // Blank, "0" or any sign mode other than "1" and "2" ignores the tap.
        if (!AppUtils.isBlank(placeBean.getSchsignmode()) && !"0".equals(placeBean.getSchsignmode())) {
            if ("1".equals(placeBean.getSchsignmode())) {
                SimulatorPlaceActivity.start(getActivity(), mList.get(position), mBuyTimeList, this.mTrainType);
            } else if ("2".equals(placeBean.getSchsignmode())) {
                SimulatorPlaceActivity.start(getActivity(), mList.get(position), mBuyTimeList, this.mTrainType);
            }
        }
    }

    /**
     * Only stores the reference; it is passed on unchanged to SimulatorPlaceActivity when a row is
     * tapped.
     */
    public void setBuyTimeData(ArrayList<StudentBuyTimeBean> buyTimeBeans) {
        this.mBuyTimeList = buyTimeBeans;
    }
}
