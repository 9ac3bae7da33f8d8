/*
 * Hosts the video tab for one driving-test subject and loads its content into four child layouts
 * that share one pull-to-refresh container. newInstance stores the subject number in the
 * arguments; initView reads it, binds the layouts and hands each the subject before any request is
 * made. requestData then chooses function codes by subject, and is started both by a pull-down and
 * by onVisible, which reloads on every show and, while hidden, only when AppPreferences flags the
 * subject.
 */
package com.qx.student.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.qx.student.R;
import com.qx.student.fragment.lazy.LazyFragment;
import com.qx.student.widget.BaseDrivingLayout;
import com.qx.student.widget.ExamCramForTestLayout;
import com.qx.student.widget.ExamExplainLayout;
import com.qx.student.widget.ExamLineToFilmLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.util.AppPreferences;

public class VideoSubjectTwoAndThreeFragment extends LazyFragment implements OnRefreshListener {
    public static final String KEY_POSITION = "KEY_POSITION";
    private SmartRefreshLayout refreshLayout;

    private BaseDrivingLayout mKnowledgeLayout;

    private ExamCramForTestLayout examCramForTestLayout;

    private ExamExplainLayout examExplainLayout;
    private ExamLineToFilmLayout examLineToFilmLayout;
    /**
     * Set once in initView from the arguments, defaulting to 1 when the key is missing; every
     * layout call below uses it.
     */
    public int mPosition;//科目1 科目2 科目3
    public static final String FUN_CODE_PROJECT = "05,0502";
    public static final String FUN_CODE_BASE = "05,0506"; //基础知识
    public static final String FUN_CODE_KILL = "05,0507"; //专项突破
    public static final String FUN_CODE_BASE_DRIVING_OPERATION = "22"; //驾驶操作
    public static final String FUN_CODE_CRAM_SUBJECT_TWO = "23";// 科目2 冲刺考场



    public static VideoSubjectTwoAndThreeFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_POSITION, position);
        VideoSubjectTwoAndThreeFragment fragment = new VideoSubjectTwoAndThreeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * The explain layout always loads the project code, while the other three layouts get
     * different work for subject 3 than for any other subject. Each call receives refreshLayout.
     * The null checks let this run safely if a refresh or visibility change comes before initView
     * has bound the views.
     */
    private void requestData() {
        if(examExplainLayout !=null){
            examExplainLayout.requestData(FUN_CODE_PROJECT,mPosition,refreshLayout);
        }
        // Subject 3 sends FUN_CODE_BASE to the cram layout and only asks the line-to-film layout
        // to recheck its visibility. Any other value, such as 2, loads base data into
        // line-to-film, code "22" into the knowledge layout and code "23" into the cram layout.
        if(mPosition == 3){
            if(examCramForTestLayout !=null)
            examCramForTestLayout.requestData(FUN_CODE_BASE,mPosition,refreshLayout);
            if(examLineToFilmLayout !=null)
                examLineToFilmLayout.checkVisibility();
        }else {
            if(examLineToFilmLayout !=null)
                examLineToFilmLayout.loadData(FUN_CODE_BASE,mPosition,refreshLayout);
            if(mKnowledgeLayout !=null)
                mKnowledgeLayout.requestData(FUN_CODE_BASE_DRIVING_OPERATION,mPosition,refreshLayout);
            if(examCramForTestLayout !=null)
                examCramForTestLayout.requestData(FUN_CODE_CRAM_SUBJECT_TWO,mPosition,refreshLayout);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.video_subject_two_and_three_fragment;
    }

    @Override
    public void initView() {
        // The subject must be read before the layouts below are bound, because each receives it
        // through applySubject or initSubject.
        if (getArguments() != null) {
            mPosition = getArguments().getInt(KEY_POSITION,1);
        }
        mKnowledgeLayout = (BaseDrivingLayout) mRootView.findViewById(R.id.exam_subject_knowledge_layout);
        refreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.subject_two_three_refresh_layout);

        examLineToFilmLayout = (ExamLineToFilmLayout) mRootView.findViewById(R.id.exam_line_to_film_layout);
        examLineToFilmLayout.applySubject(mPosition);

        examExplainLayout = (ExamExplainLayout) mRootView.findViewById(R.id.exam_explain_layout);
        // The explain layout gets the child fragment manager so any fragments it adds are owned by
        // this fragment.
        examExplainLayout.initSubject(mPosition,getChildFragmentManager());
        examCramForTestLayout = (ExamCramForTestLayout) mRootView.findViewById(R.id.exam_cram_test_layout);
        examCramForTestLayout.initSubject(mPosition);
        mKnowledgeLayout.initSubjectPosition(mPosition);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setOnRefreshListener(this);
        // Only pull-down is used; load-more stays off, so onRefresh is the only refresh callback.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestData();
    }

    @Override
    public void onVisible(boolean isVisible) {
        super.onVisible(isVisible);
        // Becoming visible always reloads; when hidden, data reloads only if the stored flag says
        // this subject needs a refresh.
        if (isVisible) {
            requestData();
        } else {
            if (AppPreferences.isSubjectNeedRefresh(mPosition)) {
                requestData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
