/*
 * Exam-subject card showing at most three video products in a vertical list, with a "more" row
 * that opens the full list. Tapping an item whose bean reports isUse opens the video detail at
 * that position. Otherwise it registers an operation with OperationManager whose callback opens
 * the same video, sends an event and opens the payment screen with the returned key. updateData
 * feeds the list, and the inherited requestData calls it.
 */
package com.qx.student.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qx.student.R;
import com.qx.student.activity.student.ExamVideoListActivity;
import com.qx.student.activity.student.NewVideoDetailActivity;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.OperationManager;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ExamVideoAdapter;

import app.data2.EventReporter;

public class BaseDrivingLayout extends BaseExamSubjectLayout implements OnItemClickListener {
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;
    private List<ExamVideoProductBean> mList = new ArrayList<>();
    private RelativeLayout rlMore;
    /**
     * Function code passed to the payment screen.
     */
    private String mFunCode = "05,0506";

    private void initAdapter() {
        // Called from initView, which the superclass constructor calls, so this runs before this
        // class's field initializers assign mList and mFunCode.
        mAdapter = new ExamVideoAdapter(R.layout.item_base_driving_layout, mList, true, true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    public BaseDrivingLayout(Context context) {
        super(context);
    }

    public BaseDrivingLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDrivingLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_driving_layout;
    }

    @Override
    public void initView() {
        rlMore = mRootView.findViewById(R.id.rl_base_driving_more);
        mRecyclerView = mRootView.findViewById(R.id.rv_base_driving);
        initAdapter();
        // Opens the full list for the current subject.
        rlMore.setOnClickListener(view -> ExamVideoListActivity.start(mContext, mSubjectPosition, "KEY_DRIVING"));
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // position indexes mList, which updateData keeps equal to the adapter's list.
        ExamVideoProductBean bean = mList.get(position);
        if (bean == null) return;
        if (bean.isUse()) {
            toVideo(position);
        } else {
            // OperationManager keeps the list and position and returns a key that the payment
            // screen receives; its callback opens the video at the same position.
            long cacheKey = OperationManager.getInstance().addTwoThreeVideoOperation(mSubjectPosition, "22", mList, position, new OperationManager.OnOperationListener() {
                @Override
                public void callBack() {
                    toVideo(position);
                }
            });
            EventReporter.getInstance().sendEvent("Custom_Test_Strategy_Subject" + mSubjectPosition);
            ExamProductPayActivity.start(mContext, mSubjectPosition, mFunCode, bean.getProductId(), false, cacheKey, "首页");
        }
    }

    @Override
    public void updateData(List<ExamVideoProductBean> dataList) {
        // A null or empty list returns early and changes neither the list nor visibility.
        if (ListUtils.isEmpty(dataList)) return;
        setVisibility(VISIBLE);
        if (dataList.size() > 3) {
            // subList is a view of the caller's list, capped to its first three items.
            mList = dataList.subList(0, 3);
        } else {
            mList = dataList;
        }
        if (mAdapter != null)
            mAdapter.setList(mList);
    }

    private void toVideo(int position) {
        // Copies mList into an ArrayList, the type that NewVideoDetailActivity.start takes.
        ArrayList<ExamVideoProductBean> productBeans = new ArrayList<>();
        productBeans.addAll(mList);
        NewVideoDetailActivity.start(getContext(), productBeans, position, mSubjectPosition, "22");
    }
}
