/*
 * One tab of appointment records, loaded 20 at a time from StudentApi.simReserve and filtered by a
 * status derived from the tab position. Each time LazyFragment reports the page visible, the page
 * counter resets to 1 and the list reloads. Pull-to-refresh also resets to page 1, while load-more
 * advances the counter; a failed request rolls the counter back. The root view is wrapped by
 * LoadSir so an empty state can cover the list. Tapping a row opens the detail activity with the
 * record at that index in mList.
 */
package com.qx.student.fragment;

import app.api.StudentApi;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiRequests;

import cn.lansatec.libproject.util.LogUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.StudentBean;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.kingja.loadsir.core.Transport;
import com.qx.student.R;
import com.qx.student.activity.student.AppointmentRecordDetailActivity;
import com.qx.student.bean.AppointmentRecordBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.fragment.lazy.LazyFragment;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.LoginUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.empty.EmptyLoadCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;


public class AppointmentRecordListLazyFragment extends LazyFragment implements OnItemClickListener {
    private static final String TAG = "AppointmentRecordListFr";

    private static final String KEY_POSITION = "POSITION";
    private static final String KEY_TRAIN_CODE = "TRAIN_CODE";

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private BaseQuickAdapter mAdapter;

    public LoadService mBaseLoadService;

    private int mPagePosition;

    private int mTrainCode;
    /**
     * Must stay parallel to the adapter's rows, because onItemClick indexes it with the adapter
     * position. On page 1 it is replaced by the newly parsed list.
     */
    private List<AppointmentRecordBean> mList = new ArrayList<>();

    /**
     * The counter is 1-based. It is advanced before a load-more request and decremented again if
     * that request fails.
     */
    private int mCurrentPage = 1;

    /**
     * Ends whichever animation is running. When neither is running, as with a load started by
     * onVisible, nothing happens.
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

    /**
     * Maps tab position to the status filter, in the tab order of AppointmentRecordFragment:
     * position 0 (全部) sends "", position 1 sends "0", position 2 sends "2", position 3 sends "3",
     * and position 4 (已取消) sends "1". Any other position falls back to "", the same as 全部.
     */
    private String getStatus() {
        switch (mPagePosition) {
            case 0:
                return "";
            case 1:
                return "0";
            case 2:
                return "2";
            case 3:
                return "3";
            case 4:
                return "1";
            default:
                return "";
        }
    }


    /**
     * Customises the empty-state view with this screen's text and icon. mBaseLoadService must
     * already be registered, which onCreateView does before calling initView.
     */
    private void initLoadSir() {
        mBaseLoadService.setCallBack(EmptyLoadCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
                TextView tv = view.findViewById(R.id.load_empty_text_tv);
                tv.setText("暂无预约记录");
                ImageView imageView = view.findViewById(R.id.load_empty_image_iv);
                imageView.setImageResource(R.drawable.order_empty_icon);
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts out backed by mList.
        mAdapter = new BaseQuickAdapter<AppointmentRecordBean, BaseViewHolder>(R.layout.item_appointment_record, mList) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, AppointmentRecordBean item) {
                // The time column joins the reserve date and time with a space, and the price is
                // turned into text by concatenating with "".
                helper.setText(R.id.appointment_place_title_tv, item.getSchoollocalname())
                        .setText(R.id.appointment_status_tv, item.getStateStr())
                        .setText(R.id.appointment_time_tv, item.getReservedate() + " " + item.getSimreservetime())
                        .setText(R.id.appointment_study_address_tv, item.getAddress())
                        .setText(R.id.appointment_subject_tv, item.getTrainexam())
                        .setText(R.id.appointment_money_tv, "" + item.getTotalprice())
                        .setText(R.id.appoinment_type_tv, item.getPlatname());
            }
        };

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }


    private void initRefreshLayout() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Refresh sets the page back to 1, and load-more advances it by one. Both use the same
        // request, which branches on mCurrentPage.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mCurrentPage++;
                requestData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mCurrentPage = 1;
                requestData();
            }
        });
    }


    public static AppointmentRecordListLazyFragment newInstance(int position, int trainCode) {
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);
        args.putInt(KEY_TRAIN_CODE, trainCode);
        AppointmentRecordListLazyFragment fragment = new AppointmentRecordListLazyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void requestData() {
        // Without student info no request is made.
        StudentBean studentBean = LoginUtils.getStudentInfo(getContext(), true);
        if (studentBean == null) {
            return;
        }

        // Arguments sent: ID number, status filter, sid as a string, page size 20, page number and
        // training code.
        StudentApi.simReserve(studentBean.getIdNumber(), getStatus(), studentBean.getSid()+"", 20, mCurrentPage, mTrainCode,
                new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void onError() {
                        // A failure on page 1 shows the empty state. On a later page it undoes the
                        // advance, so the next load-more asks for the same page again; for
                        // example, a failed page 3 sets the counter back to 2.
                        finishRefresh();
                        if (mCurrentPage == 1) {
                            mBaseLoadService.showCallback(EmptyLoadCallback.class);
                        } else {
                            mCurrentPage--;
                        }
                    }

                    @Override
                    public void callback(NetBaseBean netBaseBean) {
                        finishRefresh();

                        if (!netBaseBean.isSuccess()) {
                            // An unsuccessful response follows the same rule as onError.
                            if (mCurrentPage == 1) {
                                mBaseLoadService.showCallback(EmptyLoadCallback.class);
                            } else {
                                mCurrentPage--;
                            }
                            return;
                        }


                        try {
                            ArrayList<AppointmentRecordBean> data = netBaseBean.getArrayData(AppointmentRecordBean.class);
                            // On page 1 an empty result shows the empty state. On a later page it
                            // only returns, and the counter keeps its advanced value.
                            if (ListUtils.isEmpty(data)) {
                                if (mCurrentPage == 1) {
                                    mBaseLoadService.showCallback(EmptyLoadCallback.class);
                                }
                                return;
                            }

                            mBaseLoadService.showSuccess();
                            // Page 1 swaps in the new list. Later pages append the same data to
                            // both mList and the adapter, keeping them parallel.
                            if (mCurrentPage == 1) {
                                mList = data;
                                mAdapter.setList(data);
                            } else {
                                mList.addAll(data);
                                mAdapter.addData(data);
                            }
                        } catch (JSONException e) {
                            // A parse failure is only printed. The list is left unchanged and the
                            // counter keeps its advanced value.
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public void initView() {
        // Runs on every onCreateView call, so the arguments are re-read and the adapter and
        // refresh listeners are rebuilt each time.
        initView(mRootView);
        initLoadSir();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated only once and reused if the view is created again while this fragment is kept.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutRes(), container, false);
        }

        mViewCreated = true;

        // Registration wraps the root in LoadSir's layout. The reload listener is empty, so
        // tapping the error or empty view triggers nothing.
        mBaseLoadService = LoadSir.getDefault().register(mRootView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {

            }
        });
        initView();
        // The LoadSir container is returned instead of mRootView, so the empty and success states
        // can swap over the list.
        return mBaseLoadService.getLoadLayout();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The position is an adapter position, which is correct only while mList matches the rows
        // shown.
        AppointmentRecordDetailActivity.start(getActivity(), mList.get(position), mTrainCode);
    }

    @Override
    public void onVisible(boolean isFirstVisible) {
        // Every visibility event, not only the first, restarts from page 1, so returning to a tab
        // reloads it from the top.
        super.onVisible(isFirstVisible);
        LogUtils.LOGE("sss","预约记录："+mPagePosition+",--isFirstVisible");
        mCurrentPage = 1;
        requestData();
    }

    private void initView(View rootView) {
        // The values read here feed getStatus and the request, so they have to be in place before
        // requestData runs.
        if (getArguments() != null) {
            mPagePosition = getArguments().getInt(KEY_POSITION);
            mTrainCode = getArguments().getInt(KEY_TRAIN_CODE);
        }

        mRecyclerView = rootView.findViewById(R.id.common_refresh_rv);
        mRefreshLayout = rootView.findViewById(R.id.common_refresh_layout);
        initRefreshLayout();

        initRecyclerView();
    }

    @Override
    public int getLayoutRes() {
        // This layout must contain the ids common_refresh_rv and common_refresh_layout.
        return R.layout.fragment_common_refresh_rv;
    }
}
