/*
 * Shows the exam-item explanation videos for subject 2 or 3 as a horizontal tab strip above a
 * pager of image cards, one card per product. initSubject has to come before updateData, because
 * it stores the FragmentManager the pager adapter needs and links page changes to the tabs.
 * Tapping a tab moves the pager, and each page change highlights that tab, scrolls the strip to it
 * and records selectIndex. Tapping a card either plays the videos from selectIndex or, for an item
 * that is not yet usable, registers a follow-up with OperationManager and opens the payment
 * screen.
 */
package com.qx.student.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qx.student.R;
import com.qx.student.activity.student.ExamVideoListActivity;
import com.qx.student.activity.student.NewVideoDetailActivity;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.fragment.ViewPageFragment;
import com.qx.student.utils.CenterLayoutManager;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.OperationManager;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ExplainTabAdapter;
import app.adapter.FragmentListPagerAdapter;

import app.data2.EventReporter;

public class ExamExplainLayout extends BaseExamSubjectLayout {


    private TextView    tvExplain;
    private TextView    tvMore;
    private RecyclerView recyclerView;
    private ViewPager   examExplainPage;
    private CenterLayoutManager layoutManager;
    /**
     * Defaults to 2 until initSubject sets it; only 2 and 3 set a title text.
     */
    private int            mSubject             = 2;
    public  List<ExamVideoProductBean> mList                = new ArrayList<>();
    /**
     * Index of the page the pager last selected. Card clicks, the strip scroll and playback all
     * read it.
     */
    private int                   selectIndex = 0;
    private FragmentManager       mFragmentManager;
    private ExplainTabAdapter     mAdapter;
    private FragmentListPagerAdapter pagerAdapter;
    public static final String EXPLAIN_IMAGE_URL = "explain_image_url";
    /**
     * Function code passed to both the player and the payment screen.
     */
    private String                mFunCode    = "05,0502";

    /**
     * Cleared and refilled in place on each update. The pager adapter keeps this same list object,
     * and that is how it sees the new cards.
     */
    private List<Fragment> videoPayListFragments=new ArrayList<>();

    public ExamExplainLayout(@NonNull Context context) {
        super(context);
    }

    public ExamExplainLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamExplainLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.exam_explain_layout;
    }

    @Override
    public void initView() {
        tvExplain = findViewById(R.id.tv_explain_project);
        tvMore = findViewById(R.id.exam_videos_more_tv);
        examExplainPage = findViewById(R.id.exam_explain_page);
        recyclerView = findViewById(R.id.rv_exam_explain);
        layoutManager = new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new ExplainTabAdapter(R.layout.exam_explain_item);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only moves the pager; highlighting the tab and scrolling the strip happen in
                // onPageSelected.
                examExplainPage.setCurrentItem(position);
            }
        });

        tvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamVideoListActivity.start(mContext, mSubjectPosition, "KEY_EXAM");
            }
        });
        recyclerView.setAdapter(mAdapter);
    }


    /**
     * Call this once, before updateData. Each call registers another page listener, and without a
     * FragmentManager the pager never gets an adapter.
     */
    public void initSubject(int subject, FragmentManager fragmentManager) {
        this.mSubject = subject;
        this.mFragmentManager = fragmentManager;
        initData();
    }

    private void initData() {
        if (mSubject == 2) {
            tvExplain.setText("科二考试项目讲解");
        } else if (mSubject == 3) {
            tvExplain.setText("科三考试项目讲解");
        }
        examExplainPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                mAdapter.setSelectedPosition(i);

                // Scrolls the strip from the previous selection to the new one, so the old index
                // must still be in selectIndex at this point.
                layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), selectIndex, i);
                selectIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void updateData(List<ExamVideoProductBean> list) {
        // A null or empty list is ignored, which leaves the current cards and visibility as they
        // were.
        if (ListUtils.isEmpty(list)) return;
        // Reset together with the tab highlight and strip position, so a new list always starts on
        // its first item.
        selectIndex = 0;
        setVisibility(View.VISIBLE);
        mList = list;
        if (mAdapter != null) {
            mAdapter.setNewInstance(mList);
            mAdapter.setSelectedPosition(0);
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        updateViewPage(mList);
    }

    /**
     * 跳转至视频播放页面
     */
    private void toVideo(int position) {
        // The player gets a copy of the whole current list and the index to start from.
        ArrayList<ExamVideoProductBean> list=new ArrayList<>();
        list.addAll(mList);
        NewVideoDetailActivity.start(getContext(), list, position, mSubjectPosition, mFunCode);
    }

    /**
     * 更新Viewpage卡片
     *
     * @param videoBeans
     */
    private void updateViewPage(List<ExamVideoProductBean> videoBeans) {
        videoPayListFragments.clear();
        for (int i = 0; i < videoBeans.size(); i++) {
            ViewPageFragment viewPageFragment = new ViewPageFragment();
            Bundle bundle = new Bundle();
            // Each card receives whether its item is usable and which image to show.
            bundle.putBoolean("exam_video_pay", videoBeans.get(i).isUse());
            bundle.putString(EXPLAIN_IMAGE_URL, videoBeans.get(i).getImgUrl());
            viewPageFragment.setArguments(bundle);
            viewPageFragment.setOnImageViewClickListener(new ViewPageFragment.OnImageViewClickListener() {
                @Override
                public void onClick() {
                    // Acts on selectIndex, the page currently selected, rather than on the loop
                    // index i.
                    if (mList == null || mList.size() <= 0 || selectIndex < 0) return;
                    ExamVideoProductBean videoBean = mList.get(selectIndex);
                    if (videoBean == null) return;

                    if (videoBean.isUse()) {
                        // A usable item that is not paid is reported as a free view before it
                        // plays.
                        if (!videoBean.isPaid()) {
                            EventReporter.getInstance().sendEvent("Custom_Test_Item_Free_Subject"+mSubjectPosition);
                        }
                        toVideo(selectIndex);
                    } else {
                        //跳支付界面
                        long phase = OperationManager.getInstance().addTwoThreeVideoOperation(mSubjectPosition,
                                "05,0502", mList, selectIndex, new OperationManager.OnOperationListener() {
                                    @Override
                                    public void callBack() {
                                        toVideo(selectIndex);
                                    }
                                });
                        // The operation registered just above calls toVideo with selectIndex as it
                        // stands when OperationManager calls back. The phase it returned is passed
                        // on to the payment screen.
                        EventReporter.getInstance().sendEvent("Custom_Test_Item_Charge_Subject"+mSubjectPosition);
                        ExamProductPayActivity.start(mContext, mSubjectPosition, mFunCode, videoBean.getProductId(),
                                false, phase, "首页");

                    }
                }
            });
            videoPayListFragments.add(viewPageFragment);
        }
        // The adapter is built only once, and only when a FragmentManager has been supplied; later
        // updates just notify it. The offscreen limit equals the first list's size, so every card
        // from that list stays alive.
        if (pagerAdapter == null && mFragmentManager != null) {
            pagerAdapter = new FragmentListPagerAdapter(mFragmentManager, videoPayListFragments);
            examExplainPage.setAdapter(pagerAdapter);
            examExplainPage.setOffscreenPageLimit(videoBeans.size());
        } else if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        // Setting the adapter again after each update makes the pager rebuild its pages from the
        // refreshed fragment list.
        examExplainPage.setAdapter(pagerAdapter);
    }


}
