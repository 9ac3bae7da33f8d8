/*
 * A header layout that shows a three-column grid of three entries for either the subject-two or
 * the subject-three exam: introduction, exam process and tips. requestData stores the position in
 * mPosition and rebuilds the item list. The item click handler reads mPosition to choose where
 * each entry leads, so the list and the click routes stay in step only while both come from the
 * same requestData call. A position of 2 selects subject two, and any other value selects subject
 * three. Taps pass a fast-click guard, and the tips entry also requires a logged-in user.
 */
package com.qx.student.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qx.student.R;
import com.qx.student.activity.student.ExamProcessActivity;
import com.qx.student.bean.SubjectItemBean;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.LoginUtils;

import java.util.ArrayList;

import app.adapter.SubjectAdapter;

import app.route.FlutterRoutes;

public class ExamSubjectTwoAndThreeHeadLayout extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "ExamSubjectTwoAndThreeH";
    private Context mContext;
    private RecyclerView mItemRecyclerView;
    private SubjectAdapter mItemAdapter;
    private ArrayList<SubjectItemBean> mItemList = new ArrayList<>();
    /**
     * Starts at 0, so before requestData runs, clicks take the subject-three branch.
     */
    private int mPosition = 0;

    public ExamSubjectTwoAndThreeHeadLayout(Context context) {
        this(context, null);
    }

    public ExamSubjectTwoAndThreeHeadLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamSubjectTwoAndThreeHeadLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflated without a parent and added below with MATCH_PARENT width and WRAP_CONTENT
        // height.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_subject_two_and_three_head, null);
        mItemRecyclerView = itemView.findViewById(R.id.exam_subject_item_recyclerview);

        addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mItemRecyclerView.setVisibility(VISIBLE);

        initItemAdapter();
    }

    private void initItemAdapter() {
        // Created once over mItemList, so initData can refill that list and pass it to setList.
        if (mItemAdapter == null)
            mItemAdapter = new SubjectAdapter(R.layout.item_subject_head_layout, mItemList);
        // Three columns, which puts the three entries on a single row.
        mItemRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mItemRecyclerView.setAdapter(mItemAdapter);
        mItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (FastClickUtil.isFastClick()) return;
                // Grid positions 0 to 2 map to the subject-two routes; any other position matches
                // no case and does nothing.
                if (mPosition == 2) {
                    switch (position) {
                        case 0:
                            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.EXAM2_INTRODUCE);
                            break;
                        case 1:
                            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.EXAM2_PROCESS);
                            break;
                        case 2:
                            // Without a logged-in user the handler returns and no page opens.
                            if (!LoginUtils.isUserLogin(getContext())) return;
                            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.EXAM2_SKILL);
                            break;
                    }
                } else {
                    switch (position) {
                        case 0:
                            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.EXAM3_INTRODUCE);
                            break;
                        case 1:
                            // The subject-three process entry opens the native ExamProcessActivity
                            // rather than a Flutter route.
                            Intent processIntent = new Intent(view.getContext(), ExamProcessActivity.class);
                            view.getContext().startActivity(processIntent);
                            break;
                        case 2:
                            if (!LoginUtils.isUserLogin(getContext())) return;
                            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.EXAM3_SKILL);
                            break;
                    }
                }
            }
        });
    }

    /**
     * mPosition is set before the list is rebuilt, so the click handler and the shown labels refer
     * to the same subject.
     */
    public void requestData(int position) {
        this.mPosition = position;
        initData(position);
    }

    private void initData(int position) {
        // Clearing first means repeated calls replace the entries; for example, calling
        // requestData(2) twice still leaves three items.
        mItemList.clear();
        if (position == 2) {
            mItemList.add(new SubjectItemBean("科二介绍", 0));
            mItemList.add(new SubjectItemBean("考试流程", 1));
            mItemList.add(new SubjectItemBean("考试技巧", 2));
        } else {
            mItemList.add(new SubjectItemBean("科三介绍", 0));
            mItemList.add(new SubjectItemBean("考试流程", 1));
            mItemList.add(new SubjectItemBean("考试技巧", 2));
        }
        mItemAdapter.setList(mItemList);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        if (!LoginUtils.isLogin(mContext)) return;
        switch (v.getId()) {
            case R.id.exam_subject_practice_ll:
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.THEORY_LEARN_PAGE);
                break;
            case R.id.exam_subject_practice_test_ll:
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.MOCK_EXAM_PAGE);
                break;
            case R.id.exam_subject_chapter_practice_ll:
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.CHAPTER_LEARN_PAGE);
                break;
            case R.id.exam_subject_order_practice_ll:
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.COLLECTION_LEARN_PAGE);
                break;
        }
    }
}
