/*
 * Shows up to six exam video products in a two-column grid under a bold heading, with a "more"
 * link that appears only when the incoming list is longer than six. updateData trims the list,
 * stores it in mList and hands it to the adapter. A tap on an item looks the item up in mList. A
 * usable product opens the video detail screen with a copy of the shown items. Any other product
 * opens the purchase screen for a logged-in user. Both screens receive mSubjectPosition and
 * mFunCode. The "more" link opens the full video list for the stage id stored in AppPreferences.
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
import com.qx.student.utils.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ExamVideoAdapter;

import app.util.AppPreferences;

public class ExamOneProjectVideosLayout extends BaseExamSubjectLayout implements OnItemClickListener {

    private RecyclerView mRecyclerView;
    private TextView mMoreTv;

    private TextView textView;

    /**
     * Backing list for the adapter and the list onItemClick indexes into; updateData reassigns the
     * reference, so it holds the items last handed to the adapter, starting empty.
     */
    private List<ExamVideoProductBean> mList = new ArrayList<>();
    private BaseQuickAdapter mAdapter;

    /**
     * Function code passed unchanged to both the video detail and the pay screen, together with
     * mSubjectPosition.
     */
    private String mFunCode = "08";


    public ExamOneProjectVideosLayout(Context context) {
        super(context);
    }

    public ExamOneProjectVideosLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamOneProjectVideosLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_exam_one_video_view;
    }

    @Override
    public void initView() {
        // These lookups read from mRootView, so initView needs the root inflated from getLayoutId
        // already in place.
        mRecyclerView = mRootView.findViewById(R.id.exam_videos_rv);
        mMoreTv = mRootView.findViewById(R.id.exam_videos_more_tv);
        textView = mRootView.findViewById(R.id.exam_video_type_tv);
        initRecyclerView();

        mMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stage id is read when the link is clicked, not when the view is built, so a
                // value stored later is the one used.
                int areaStageId = AppPreferences.getStageId();
                ExamVideoListActivity.start(mContext, areaStageId,"KEY_LEARNING");
            }
        });
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // Two columns, so the six items at most that updateData keeps fill three rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // The adapter is created once; if updateData ran earlier, it is built with that data
        // because mList was already reassigned.
        if (mAdapter == null) {
            mAdapter = new ExamVideoAdapter(R.layout.item_exam_study_video, mList, false, false);
        }
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The position comes from the adapter and is resolved against mList, so both must hold the
        // same items in the same order.
        ExamVideoProductBean bean = mList.get(position);
        if (bean == null) return;
        if (bean.isUse()) {
            //去看视频
            ArrayList<ExamVideoProductBean> list = new ArrayList<>();
            list.addAll(mList);
            NewVideoDetailActivity.start(getContext(), list, position, mSubjectPosition, mFunCode);
        } else {
            // Buying requires a logged-in user; when LoginUtils reports none, the tap ends here
            // without opening the pay screen.
            if (!LoginUtils.isUserLogin(mContext)) return;
            //去购买
            ExamProductPayActivity.start(mContext, mSubjectPosition, mFunCode, bean.getProductId(), false, "首页");

        }
    }

    public void setVideoText(String content) {
        textView.setText(content);
        // Every call sets the heading text and also forces the bold default typeface.
        textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    }


    @Override
    public void updateData(List<ExamVideoProductBean> datas) {
        // A list that ListUtils reports empty returns early, leaving visibility, the "more" link
        // and the current items unchanged.
        if (ListUtils.isEmpty(datas)) return;
        setVisibility(VISIBLE);
        //显示六个 查看更多
        if (datas.size() > 6) {
            mList = datas.subList(0,6);
            mMoreTv.setVisibility(VISIBLE);
        } else {
            mList = datas;
            mMoreTv.setVisibility(GONE);
        }
        // When the adapter does not exist yet, the new mList is picked up later by
        // initRecyclerView instead.
        if (mAdapter!=null){
            mAdapter.setList(mList);
        }
    }



}
