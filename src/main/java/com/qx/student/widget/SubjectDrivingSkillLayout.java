/*
 * Shows a titled five-column grid of driving skill videos inside the frame provided by
 * BaseExamSubjectLayout, using its mRootView, mContext and mSubjectPosition. initView sets the
 * fixed title, hides the more link, and then creates the adapter and its click listener.
 * updateData fills the grid, and a tap opens DrivingSkillContentActivity for that item's course.
 */
package com.qx.student.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.activity.student.DrivingSkillContentActivity;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.utils.ImageLoaderUtils;
import com.qx.student.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;


public class SubjectDrivingSkillLayout extends BaseExamSubjectLayout {

    private RecyclerView mRecyclerView;
    private TextView mMoreTv;
    /**
     * Initial adapter data only; updateData hands the caller's list to the adapter through
     * setNewInstance instead of filling this one.
     */
    private List<ExamVideoProductBean> mList = new ArrayList<>();
    private BaseQuickAdapter mAdapter;

    public SubjectDrivingSkillLayout(Context context) {
        super(context);
    }

    public SubjectDrivingSkillLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SubjectDrivingSkillLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_exam_video_view;
    }

    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder>(R.layout.item_subject_driving_skill_layout, mList) {
                @Override
                public void convert(@NonNull BaseViewHolder helper, ExamVideoProductBean bean) {
                    // Because the title is joined with "", a null title is shown as the text null.
                    helper.setText(R.id.item_exam_subject_title, "" + bean.getTitle());
                    ImageView imageView = helper.getView(R.id.item_exam_subject_icon);
                    if (AppUtils.isNotBlank(bean.getImgUrl())) {
                        ImageLoaderUtils.display(SubjectDrivingSkillLayout.this.mContext, imageView, bean.getImgUrl());
                    }

                }
            };
        }
        // Five columns per row, so for example seven items fill one row and put two on the next.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setListener() {
        if (mAdapter == null) return;
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ExamVideoProductBean bean = (ExamVideoProductBean) mAdapter.getData().get(position);
                if (bean != null) {
                    // mSubjectPosition comes from the base layout and is passed along unchanged
                    // with the course id.
                    DrivingSkillContentActivity.start(SubjectDrivingSkillLayout.this.mContext, bean.getCourseId(), mSubjectPosition);
                }
            }
        });
    }

    @Override
    public void initView() {
        // Views come from the mRootView supplied by the base class; the title is fixed text and
        // the more link is always hidden.
        TextView typeTv = mRootView.findViewById(R.id.exam_video_type_tv);
        typeTv.setText("驾驶技巧");
        mMoreTv = mRootView.findViewById(R.id.exam_videos_more_tv);
        mMoreTv.setVisibility(GONE);
        mRecyclerView = mRootView.findViewById(R.id.exam_videos_rv);
        // The order matters, because setListener returns without doing anything if initAdapter has
        // not created the adapter yet.
        initAdapter();
        setListener();
    }

    @Override
    public void updateData(List<ExamVideoProductBean> list) {
        // An empty list returns early and leaves the visibility and the current items untouched.
        if (ListUtils.isEmpty(list)) return;
        setVisibility(View.VISIBLE);
        if (mAdapter != null) {
            mAdapter.setNewInstance(list);
        }
    }
}
