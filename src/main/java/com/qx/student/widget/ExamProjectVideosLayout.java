/*
 * Shows up to six exam video products in a two-column grid under a bold title, with a "more" link
 * to the full list, and routes taps on an item either straight to the video detail screen or
 * through the pay screen. updateData trims the incoming list, stores it in mList and pushes the
 * same list to the adapter, so the positions onItemClick receives index into exactly what is
 * displayed. initView must run before updateData or setVideoText, because it looks up the views
 * those methods use. A pay flow registers a callback with OperationManager so the video can still
 * open once the operation completes.
 */
package com.qx.student.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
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

public class ExamProjectVideosLayout extends BaseExamSubjectLayout implements OnItemClickListener {

    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;
    /**
     * Starts empty and is handed to the adapter at creation; updateData later replaces the
     * reference and calls setList, so mList and the adapter's data stay the same list.
     */
    private List<ExamVideoProductBean> mList = new ArrayList<>();
    /**
     * Function code passed unchanged to OperationManager, the pay screen and the video detail
     * screen.
     */
    private String mFunCode = "05,0502";
    private TextView mMoreTv;
    private TextView textView;

    public ExamProjectVideosLayout(Context context) {
        super(context);
    }

    public ExamProjectVideosLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamProjectVideosLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_exam_video_view;
    }

    /**
     * The adapter is created only on the first call; later calls reattach the existing one
     * together with a new grid manager of two spans.
     */
    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        if (mAdapter == null) {
            mAdapter = new ExamVideoAdapter(R.layout.item_exam_study_video, mList, false, true);
        }
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initView() {
        // Requires mRootView to be inflated already; initRecyclerView below dereferences
        // mRecyclerView, so these lookups must come first.
        mRecyclerView = mRootView.findViewById(R.id.exam_videos_rv);
        mMoreTv = mRootView.findViewById(R.id.exam_videos_more_tv);
        textView = mRootView.findViewById(R.id.exam_video_type_tv);
        initRecyclerView();
        mMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamVideoListActivity.start(mContext, mSubjectPosition,"KEY_EXAM");
            }
        });
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // position is an index into mList, because mList is the list last given to the adapter.
        ExamVideoProductBean examVideoProductBean = mList.get(position);
        if (examVideoProductBean == null){
            return;
        }
        // Usable items open directly, and those that are not paid also report a free-item event;
        // other items go through OperationManager and the pay screen.
        if (examVideoProductBean.isUse()) {
            if (!examVideoProductBean.isPaid()) {
                //设置只有免费策略的数据页面量
                EventReporter.getInstance().sendEvent("Custom_Test_Item_Free_Subject" + mSubjectPosition);
            }
            toVideo(position);
        } else {
            //数据埋点
            long opid = OperationManager.getInstance().addTwoThreeVideoOperation(mSubjectPosition, mFunCode, mList, position,
                    new OperationManager.OnOperationListener() {
                        @Override
                        public void callBack() {
                            toVideo(position);
                        }
                    });
            // The event name ends with the subject number, so subject 2 sends a name ending in
            // "Subject2".
            EventReporter.getInstance().sendEvent("Custom_Test_Item_Charge_Subject" + mSubjectPosition);
            ExamProductPayActivity.start(mContext, mSubjectPosition, mFunCode, examVideoProductBean.getProductId(), false, opid, "首页");
        }
    }

    private void toVideo(int position){
        // Copies the displayed items into a new ArrayList, which also detaches it from any subList
        // view held in mList.
        ArrayList<ExamVideoProductBean> list = new ArrayList<>();
        list.addAll(mList);
        NewVideoDetailActivity.start(getContext(), list, position, mSubjectPosition, mFunCode);
    }


    @Override
    public void updateData(List<ExamVideoProductBean> list) {
        // A null or empty list returns early, leaving the previous items and visibility untouched.
        if (ListUtils.isEmpty(list)) {
            return;
        }
        setVisibility(VISIBLE);
        // With nine items, indices 0 to 5 are shown and "more" appears; with six or fewer, all are
        // shown and "more" is hidden.
        if (list.size() > 6) {
            // subList returns a view backed by the caller's list, not a copy.
            mList = list.subList(0, 6);
            mMoreTv.setVisibility(View.VISIBLE);
        } else {
            mList = list;
            mMoreTv.setVisibility(View.GONE);
        }
        if (mAdapter != null) {
            mAdapter.setList(mList);
        }
    }

    /**
     * textView is set in initView, so this must not be called earlier.
     */
    public void setVideoText(String str){
        textView.setText(str);
        textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    }
}
