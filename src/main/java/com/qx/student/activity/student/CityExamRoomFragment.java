/*
 * Lists the video products of one exam room; newInstance passes the room in as a Parcelable
 * argument. onCreateView finds the views, reads the argument and then fills the list, in that
 * order, because initData needs both. Tapping a product that isUse() reports as usable opens the
 * route video detail. Tapping any other product registers a pending operation with
 * OperationManager, which opens the video once it completes, then logs an event and starts the
 * purchase screen with that operation's id. Pull-to-refresh asks the hosting
 * ChooseSubjectExamRoomActivity to reload.
 */
package com.qx.student.activity.student;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qx.student.R;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.bean.ExamRealZoneVideoVOListBean;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.fragment.BaseFragment;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.OperationManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ExamVideoAdapter3;

import app.data2.EventReporter;

public class CityExamRoomFragment extends BaseFragment implements OnItemClickListener, OnRefreshListener {

    private static final String TAG = "CityExamRoomFragment";
    private BaseQuickAdapter mAdapter;
    /**
     * Starts as the empty list given to the adapter and is then replaced by the room's products;
     * onItemClick indexes into it, so it must hold what the adapter shows.
     */
    private List<ExamVideoProductBean> mList = new ArrayList<>();
    private static final String KEY_EXAM_ROOM_LIST = "EXAM_ROOM_LIST";

    private RecyclerView mRecyclerView;
    private ExamRealZoneVideoVOListBean mExamRoomBean;
    private SmartRefreshLayout smartRefreshLayout;

    private void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        smartRefreshLayout.setOnRefreshListener(this);
        mAdapter = new ExamVideoAdapter3(R.layout.item_exam_content_list, mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // A room with no products leaves the adapter on its empty starting list.
        if(mExamRoomBean != null && ListUtils.isNotEmpty(mExamRoomBean.getProductVOS())) {
            mList = mExamRoomBean.getProductVOS();
            mAdapter.setList(mList);
        }
    }

    private void initIntentData() {
        if (getArguments()!= null) {
            // With no arguments, mExamRoomBean stays null and initData shows an empty list.
            mExamRoomBean = getArguments().getParcelable(KEY_EXAM_ROOM_LIST);
        }
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.exam_common_rv);
        smartRefreshLayout = view.findViewById(R.id.exam_smart_refresh_layout);
    }

    /**
     * Keeping the room in the arguments lets the system recreate the fragment with its data, for
     * example when FragmentStatePagerAdapter restores a page.
     */
    public static CityExamRoomFragment newInstance(ExamRealZoneVideoVOListBean examRoomBean) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_EXAM_ROOM_LIST, examRoomBean);
        CityExamRoomFragment cityExamRoomFragment = new CityExamRoomFragment();
        cityExamRoomFragment.setArguments(args);
        return cityExamRoomFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city_exam, container, false);
        initView(view);
        initIntentData();
        initData();
        return view;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (ListUtils.isEmpty(mList)) return;
        if (mList.get(position) == null) return;

        ExamVideoProductBean bean = mList.get(position);
        // Products already usable skip the purchase flow and open the video directly.
        if (bean.isUse()) {
            toVideo(bean, position);
            return;
        }
        // The operation is registered before the purchase screen opens, and its id goes along with
        // the purchase request; its callBack opens the video for the same product and position.
        long operationId = OperationManager.getInstance().addChooseSubjectExamRoomOperation(3, "05,0508",
                mList, position, new OperationManager.OnOperationListener() {
                    @Override
                    public void callBack() {
                        toVideo(bean, position);
                    }
                });
        EventReporter.getInstance().sendEvent("Custom_Test_List_Subject3");
        ExamProductPayActivity.start(getContext(), 3, "05,0508", bean.getProductId(), false, operationId, "首页");
    }

    private void toVideo(ExamVideoProductBean data, int position) {
        List<ExamVideoProductBean> dataSet = new ArrayList<>();
        dataSet.addAll(mList);

        // The detail screen receives the whole room bean and the tapped index, not just the single
        // product.
        ExamRoomRouteVideoDetailActivity.start(getActivity(), position, mExamRoomBean, false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Only a ChooseSubjectExamRoomActivity host can reload; the refresh indicator closes at
        // once, not when the reload ends.
        if (getActivity() != null && getActivity() instanceof ChooseSubjectExamRoomActivity) {
            ((ChooseSubjectExamRoomActivity) getActivity()).requestData();
        }
        refreshLayout.finishRefresh();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows from the current mList objects each time the page becomes visible
        // again.
        mAdapter.notifyDataSetChanged();
    }

    public void updateData() {
        mAdapter.notifyDataSetChanged();
    }
}
