/*
 * Shows a horizontal list of exam video products for one subject and function code, either inside
 * NewVideoDetailActivity or elsewhere. newInstance stores the function code and subject as
 * arguments, and onCreateView reads them back after building the list. Hosts push products in
 * through setProductList and move the highlight through updatePlayIndex. On a tap, a usable
 * product is highlighted and passed to the host activity. A locked product is registered with
 * OperationManager and sends the user to the pay screen, and the registered callback reopens the
 * detail page at that item. uploadEvent reports analytics events keyed by function code and
 * subject.
 */
package com.qx.student.activity.student;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.VideoListAdapter;
import app.data2.EventReporter;
import app.util.AppPreferences;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qx.student.R;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.bean.CourseMaterialListBean;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.fragment.BaseFragment;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.OperationManager;

import java.util.ArrayList;
import java.util.List;

public class NewVideoCourseFragment extends BaseFragment implements OnItemClickListener {
    private static final String TAG = "VideoCourseFragment";
    private static String FUN_CODE = "FUN_CODE";
    private static final String KEY_SUBJECT = "SUBJECT";
    private TextView mCourseTitleTv;
    private TextView mVideoContentTv;
    private TextView mPlayNumTv;

    /**
     * The adapter is given this same list; setProductList refills it in place rather than
     * replacing it.
     */
    private List<ExamVideoProductBean> mList = new ArrayList<>();
    private VideoListAdapter mAdapter;
    private RecyclerView mRecyclerView;

    /**
     * Stays empty unless arguments are present; getString returns null if the function-code key is
     * absent.
     */
    private String mFunCode = "";
    private int mSubject;

    private void initView(View view) {
        mCourseTitleTv = (TextView) view.findViewById(R.id.video_course_tv);
        mPlayNumTv = (TextView) view.findViewById(R.id.video_course_play_num_tv);
        mVideoContentTv = (TextView) view.findViewById(R.id.video_course_content_tv);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.video_course_rv);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new VideoListAdapter(R.layout.item_video_course, mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // Shown whenever mList is empty, for example before setProductList delivers data.
        mAdapter.setEmptyView(R.layout.layout_simulation_place_empty);

    }


    /**
     * The values go through the arguments Bundle so they survive fragment recreation; onCreateView
     * reads them back.
     */
    public static NewVideoCourseFragment newInstance(String funCode, int subject) {
        Bundle arguments = new Bundle();
        NewVideoCourseFragment fragment = new NewVideoCourseFragment();
        arguments.putString(FUN_CODE, funCode);
        arguments.putInt(KEY_SUBJECT, subject);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Passes a new ArrayList built from mList, so later clearing of mList does not change the list
     * given to the detail page.
     */
    private void toVideo(int position) {
        ArrayList<ExamVideoProductBean> mListCheck = new ArrayList<>();
        mListCheck.addAll(mList);
        NewVideoDetailActivity.start(getContext(), mListCheck, position, mSubject, mFunCode);
    }

    private void uploadEvent(String funCode, boolean isPurchase) {
        // The subject is appended to the event name; with subject 1, a purchase under "05,0502"
        // sends "Custom_Test_Item_Charge_Subject1". Other function codes send nothing.
        if ("05,0502".equals(funCode)) {
            if (isPurchase) {
                EventReporter.getInstance().sendEvent("Custom_Test_Item_Charge_Subject" + mSubject);
            } else {
                EventReporter.getInstance().sendEvent("Custom_Test_Item_Free_Subject" + mSubject);
            }
        } else if ("05,0506".equals(funCode)) {
            EventReporter.getInstance().sendEvent("Custom_Test_Strategy_Subject" + mSubject);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_course, container, false);
        initView(view);
        // Without arguments, mFunCode stays empty and mSubject stays 0.
        if (getArguments() != null) {
            mFunCode = getArguments().getString(FUN_CODE);
            mSubject = getArguments().getInt(KEY_SUBJECT);
        }
        return view;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The position indexes mList, which the adapter shares.
        final ExamVideoProductBean bean = mList.get(position);
        int stageId = AppPreferences.getStageId();
        // A usable product is only highlighted and, inside NewVideoDetailActivity, passed to it to
        // play; an unpaid one also logs a free-item event.
        if (bean.isUse()) {
            if (!bean.isPaid()) {
                uploadEvent(mFunCode, false);
            }
            mAdapter.setSelectedPosition(position);
            if (getActivity() != null && getActivity() instanceof NewVideoDetailActivity) {
                ((NewVideoDetailActivity) getActivity()).updatePlayIndex(position);
            }
        } else {
            // A locked product is registered with its stage, function code, list and position, and
            // the returned id goes to the pay screen. When the operation calls back, the detail
            // page is opened at this position and the host activity is finished.
            long oprId = OperationManager.getInstance()
                    .addExamVideoOperation(stageId,
                            mFunCode,
                            mList,
                            position,
                            new OperationManager.OnOperationListener() {
                                @Override
                                public void callBack() {
                                    toVideo(position);
                                    ((NewVideoDetailActivity) getActivity()).finish();
                                }
                            });
            // The purchase event is logged before the pay screen opens.
            uploadEvent(mFunCode, true);
            ExamProductPayActivity.start(getContext(),
                    stageId,
                    mFunCode,
                    bean.getProductId(),
                    false,
                    oprId,
                    "首页");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every row on each resume, so changes made to the beans in mList while away are
        // shown.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Writes into the views, so it needs onCreateView to have run; the play-count view is not set
     * here.
     */
    public void setData(CourseMaterialListBean bean) {
        mCourseTitleTv.setText(bean.getCourseName());
        mVideoContentTv.setText(bean.getCourseDesc());

    }

    /**
     * A null or empty list is ignored, and the previous products and highlight stay. Otherwise the
     * contents are replaced and playIndex is highlighted.
     */
    public void setProductList(List<ExamVideoProductBean> list, int playIndex) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        mList.clear();
        mList.addAll(list);
        mAdapter.setNewInstance(mList);
        mAdapter.setSelectedPosition(playIndex);
    }

    /**
     * Only scrolls to the row and moves the highlight; the data is unchanged.
     */
    public void updatePlayIndex(int position) {
        mRecyclerView.getLayoutManager().scrollToPosition(position);
        mAdapter.setSelectedPosition(position);
    }

}
