/*
 * Shows one tab of a paged list of reservation records and lets the user cancel a record or open a
 * reminder about it. The host creates it through newInstance, whose arguments pick the status
 * filter and training code. onCreateView inflates or reuses the root, wraps it in a LoadSir layout
 * and binds the views. onVisible then reloads page 1 each time the tab becomes visible.
 * requestData, the refresh/load-more listener and cancel share mCurrentPage and mList, so results
 * for a page that is no longer current are dropped.
 */
package com.qx.student.fragment;

import app.api.StudentApi;

import android.content.Context;
import android.graphics.Color;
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

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.StudentBean;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.kingja.loadsir.core.Transport;
import com.qx.student.R;
import com.qx.student.bean.AppointmentRecordBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.fragment.lazy.LazyFragment;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.LoginUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.dialog.MessageDialog;

import app.empty.EmptyLoadCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.util.AppPreferences;
import app.util.AppUtils;


public class ZhanGangAppointmentRecordListLazyFragment extends LazyFragment {

    private static final String TAG = "AppointmentRecordListFr";

    /**
     * Argument keys written by newInstance and read back in initView(View); a missing bundle
     * leaves both values at 0.
     */
    private static final String KEY_POSITION = "POSITION";

    private static final String KEY_TRAIN_CODE = "TRAIN_CODE";

    private RecyclerView mRecyclerView;

    private SmartRefreshLayout mRefreshLayout;

    /**
     * Backing list handed to the adapter; a page-1 result replaces it and later pages are appended
     * to it.
     */
    private List<AppointmentRecordBean> mList = new ArrayList<>();

    private BaseQuickAdapter mAdapter;

    /**
     * Tab index from the arguments; it only selects the status filter in getStatus and appears in
     * a log line.
     */
    private int mPagePosition;

    /**
     * One-based page number of the most recent request; load-more raises it before requesting and
     * failures roll it back.
     */
    private int mCurrentPage = 1;

    private int mTrainCode;

    /**
     * Wraps the root view so the empty-state callback can replace the list; it is created in
     * onCreateView before initLoadSir uses it.
     */
    public LoadService mBaseLoadService;

    /**
     * Closes whichever indicator is active, the pull-down header or the load-more footer, so one
     * helper serves both kinds of request. Returns quietly when the layout has not been bound yet.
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
     * Maps the tab index to the status filter sent to the server: position 1 gives "0", position 2
     * gives "1", and any other position, including 0, gives an empty string.
     */
    private String getStatus() {
        switch (mPagePosition) {
        case 1:
            return "0";
        case 2:
            return "1";
        default:
            return "";
        }
    }

    /**
     * Confirmation dialog for a cancel; only the confirm button calls cancel(bean), and dismissing
     * does nothing.
     */
    private void showWranDialog(String text, AppointmentRecordBean bean) {
        MessageDialog messageDialog = new MessageDialog(context, "提示", text, false, "取消", "确定", true);
        messageDialog.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onCancelClick(View view) {

            }

            @Override
            public void onSureClick(View view) {

                cancel(bean);
            }
        });
        messageDialog.show();
    }

    /**
     * Builds a left-aligned reminder from the student's full name and the record's date, time
     * slot, location and remark; both buttons only close it.
     */
    private void showTips(AppointmentRecordBean bean) {
        StudentBean studentInfo = AppPreferences.getStudentInfo(null);
        DialogUtils.showAlertDialogGravityLeft(context, "温馨提醒", studentInfo.getFullName() + "：您已成功预约站岗体验\n站岗时间：" + bean.getReservedate() + " " + bean.getSimreservetime() + "\n站岗路口：" + bean.getSchoollocalname() + "\n请注意以下几点：\n" + bean.getRemark(), new MessageDialog.ActionListener() {
            @Override
            public void onCancelClick(View view) {
            }

            @Override
            public void onSureClick(View view) {

            }
        });
    }

    /**
     * Sends a single cancel request for the record, then reloads from page 1 on success so the
     * list shows the server's updated state.
     */
    private void cancel(AppointmentRecordBean bean) {
        if (bean == null) {
            return;
        }
        StudentBean studentInfo = AppPreferences.getStudentInfo(null);
        String idNumber = "";
        // With no stored student or a blank ID number, the request is sent with an empty idnum.
        if (studentInfo != null && AppUtils.isNotBlank(studentInfo.getIdNumber())) {
            idNumber = studentInfo.getIdNumber();
        }
        // The API takes a list, so one JSON object with the record's two IDs, the ID number, state
        // 1 and an empty reason is wrapped in a one-element list.
        ArrayList<JSONObject> list = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bcsid", bean.getBcsid());
        jsonObject.put("cancelreason", "");
        jsonObject.put("gssid", bean.getGssid());
        jsonObject.put("idnum", idNumber);
        jsonObject.put("state", 1);
        list.add(jsonObject);

        String sid = AppPreferences.getSid(null);
        // A blocking progress dialog is shown here and dismissed in both the error and result
        // callbacks.
        reqDialogShow();
        StudentApi.manageAppointment(list, sid, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean result) {
                reqDialogDismiss();
                // A failed result shows the server message and leaves the list unchanged.
                if (!result.isSuccess()) {
                    DialogUtils.showAlertDialog(context, result.getMsg());
                    return;
                }
                mCurrentPage = 1;
                requestData();
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Row binder. Each row shows location, status text, date plus time slot, address and
        // creation time, and its colours and click behaviour depend on the record's isxsstate
        // flag.
        mAdapter = new BaseQuickAdapter<AppointmentRecordBean, BaseViewHolder>(R.layout.item_zhangang_appointment_record, mList) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, AppointmentRecordBean item) {
                helper.setText(R.id.appointment_study_school_tv, item.getSchoollocalname())
                        .setText(R.id.appointment_status_tv, item.getStateStr())
                        .setText(R.id.appointment_time_tv, item.getReservedate() + " " + item.getSimreservetime())
                        .setText(R.id.appointment_address_tv, item.getAddress())
                        .setText(R.id.appointment_submit_time_tv, item.getCratetime());

                View viewById = helper.getView(R.id.tv_cancel);
                TextView appointmentStudyTv = helper.getView(R.id.appointment_study_school_tv);
                TextView appointmentStatusTv = helper.getView(R.id.appointment_status_tv);
                TextView appointment_time_tv = helper.getView(R.id.appointment_time_tv);
                TextView appointment_address_tv = helper.getView(R.id.appointment_address_tv);
                TextView appointment_submit_time_tv = helper.getView(R.id.appointment_submit_time_tv);

                // Only records with isxsstate 1 get the cancel button, green status text and a row
                // click that opens showTips; any other value greys every field.
                if (item.getIsxsstate() == 1) {//显示弹框
                    viewById.setVisibility(View.VISIBLE);

                    appointmentStatusTv.setTextColor(Color.parseColor("#6FC97C"));

                    appointmentStudyTv.setTextColor(Color.parseColor("#4D4D4D"));
                    appointment_time_tv.setTextColor(Color.parseColor("#4D4D4D"));
                    appointment_address_tv.setTextColor(Color.parseColor("#4D4D4D"));
                    appointment_submit_time_tv.setTextColor(Color.parseColor("#4D4D4D"));

                    helper.getView(R.id.ll_zhangang).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTips(item);
                        }
                    });
                } else {
                    viewById.setVisibility(View.GONE);
                    appointmentStudyTv.setTextColor(Color.parseColor("#BBBBBB"));
                    appointmentStatusTv.setTextColor(Color.parseColor("#BBBBBB"));
                    appointment_time_tv.setTextColor(Color.parseColor("#BBBBBB"));
                    appointment_address_tv.setTextColor(Color.parseColor("#BBBBBB"));
                    appointment_submit_time_tv.setTextColor(Color.parseColor("#BBBBBB"));
                    // An empty listener is set instead of leaving the old one, because a recycled
                    // view holder would otherwise still open the tips of the record it showed
                    // before.
                    helper.getView(R.id.ll_zhangang).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }

                // Bound for every row; on rows where the button is GONE it cannot be tapped.
                viewById.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showWranDialog("确定取消当前预约吗?", item);
                    }
                });
            }
        };

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Pull-down resets to page 1 and pull-up asks for the next page, and both go through
     * requestData, which closes the indicator when the response arrives.
     */
    private void initRefreshLayout() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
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

    /**
     * Customises the shared empty-state view with this list's message and icon; it needs
     * mBaseLoadService, so it runs after registration in onCreateView.
     */
    private void initLoadSir() {
        mBaseLoadService.setCallBack(EmptyLoadCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
                TextView emptyText = view.findViewById(R.id.load_empty_text_tv);
                emptyText.setText("暂无预约记录");
                ImageView emptyImage = view.findViewById(R.id.load_empty_image_iv);
                emptyImage.setImageResource(R.drawable.order_empty_icon);
            }
        });
    }

    public static ZhanGangAppointmentRecordListLazyFragment newInstance(int position, int trainCode) {
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);
        args.putInt(KEY_TRAIN_CODE, trainCode);
        ZhanGangAppointmentRecordListLazyFragment fragment = new ZhanGangAppointmentRecordListLazyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads one page of 20 records for the current status filter and training code. A page-1
     * result replaces the list, a later page is appended, and an empty or failed page 1 shows the
     * empty state. Example: load-more moves mCurrentPage from 2 to 3; if page 3 fails or comes
     * back empty, it drops back to 2, so the next pull-up asks for page 3 again.
     */
    private void requestData() {
        // Returns without a request when no student is logged in, which also leaves any refresh
        // indicator open.
        StudentBean studentInfo = LoginUtils.getStudentInfo(getContext(), true);
        if (null == studentInfo) {
            return;
        }
        // The page is captured so callbacks can tell whether a refresh or another load has moved
        // mCurrentPage on since this request started.
        final int page = mCurrentPage;
        StudentApi.simReserve(studentInfo.getIdNumber(), getStatus(), "" + studentInfo.getSid(), 20, page, mTrainCode, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                finishRefresh();
                if (page == 1) {
                    mBaseLoadService.showCallback(EmptyLoadCallback.class);
                } else if (mCurrentPage == page) {
                    mCurrentPage--;
                }
            }

            @Override
            public void callback(NetBaseBean result) {
                finishRefresh();
                if (!result.isSuccess()) {
                    if (page == 1) {
                        mBaseLoadService.showCallback(EmptyLoadCallback.class);
                    } else if (mCurrentPage == page) {
                        mCurrentPage--;
                    }
                    return;
                }
                // Drops stale successes, such as a page-3 result that arrives after a pull-down
                // has reset mCurrentPage to 1.
                if (page != mCurrentPage) {
                    return;
                }
                try {
                    List<AppointmentRecordBean> data = result.getArrayData(AppointmentRecordBean.class);
                    if (ListUtils.isEmpty(data)) {
                        if (page == 1) {
                            mBaseLoadService.showCallback(EmptyLoadCallback.class);
                        } else {
                            mCurrentPage--;
                        }
                        return;
                    }
                    mBaseLoadService.showSuccess();
                    // For page 1 the list object itself is swapped for the response list before it
                    // is handed to the adapter, so later appends go to the new list.
                    if (page == 1) {
                        mList = data;
                        mAdapter.setList(mList);
                    } else {
                        mList.addAll(data);
                        mAdapter.addData(data);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation and only inflated the first time.
        if (null == mRootView) {
            mRootView = inflater.inflate(getLayoutRes(),
                    container, false);
        }
        mViewCreated = true;
        // The reload listener is empty, so tapping the empty state does not retry; the list comes
        // back through pull-down refresh or the next onVisible.
        mBaseLoadService = LoadSir.getDefault().register(mRootView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {

            }
        });
        initView();
        // Returns the LoadSir wrapper rather than mRootView, because the wrapper is what swaps
        // between the list and the empty state.
        return mBaseLoadService.getLoadLayout();
    }

    /**
     * Reads the arguments before the views are bound, so getStatus and requestData see the right
     * tab and training code.
     */
    private void initView(View rootVie) {
        if (getArguments() != null) {
            mPagePosition = getArguments().getInt(KEY_POSITION);
            mTrainCode = getArguments().getInt(KEY_TRAIN_CODE);
        }
        mRecyclerView = rootVie.findViewById(R.id.common_refresh_rv);
        mRefreshLayout = rootVie.findViewById(R.id.common_refresh_layout);
        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    public void onVisible(boolean isFirstVisible) {
        super.onVisible(isFirstVisible);
        LogUtils.LOGE("sss", "预约记录：" + mPagePosition + ",--isFirstVisible");
        // Every visibility, not only the first, restarts from page 1, so records cancelled or
        // changed elsewhere show up when the tab is reopened.
        mCurrentPage = 1;
        requestData();
    }

    /**
     * Called from onCreateView after mBaseLoadService exists; view binding must run before
     * initLoadSir.
     */
    @Override
    public void initView() {
        initView(mRootView);
        initLoadSir();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_common_refresh_rv;
    }

}
