/*
 * Shows one record's result: a score, a title and icon chosen by score, the exam time, and a list
 * of deductions. onCreate reads the record id and page type from the intent before binding views.
 * requestData then calls getItemDetailById for type 1 and getUserItemDetail for any other type.
 * Each response is parsed into roadMockExamDetailBean, and updateView applies it to the header.
 * The deduction list reaches the adapter only when it is non-empty.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DeductAdapter;
import app.net.ApiRequests;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.RoadMockExamDetailBean;
import com.qx.student.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RoadExamRecordDetailActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private DeductAdapter mAdapter;
    private List<RoadMockExamDetailBean.DeductVoDTO> mRecordListBeans = new ArrayList<>();
    private TextView tvExamRecordTitle;
    private ImageView ivExamRecordDetail;
    private TextView tvExamScore;
    private RelativeLayout clRoadExamDetail;
    private TextView tvExamTime;
    private LinearLayout llFullScore;
    private RoadMockExamDetailBean roadMockExamDetailBean;
    /**
     * Overwritten in onCreate by the intent extra, which is null if the caller did not set it.
     */
    private String examId = "";
    /**
     * 1 selects getItemDetailById; any other value selects getUserItemDetail.
     */
    private int mPageType = 1;

    private static String EXAM_ID = "exam_id";
    private static String ROAD_DETAIL_PAGE_TYPE = "road_detail_page_type";

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DeductAdapter(R.layout.road_record_point_item, mRecordListBeans);
        recyclerView.setAdapter(mAdapter);
    }

    private void initView() {
        TitleBar mTitleBar = findViewById(R.id.exam_record_detail_title_bar);
        mTitleBar.bindActivity(this);
        ivExamRecordDetail = findViewById(R.id.iv_road_exam_record_detail);
        tvExamRecordTitle = findViewById(R.id.tv_road_exam_record_title);
        llFullScore = findViewById(R.id.ll_road_exam_record_detail_full_score);
        tvExamScore = findViewById(R.id.tv_road_exam_record_detail_score);
        tvExamTime = findViewById(R.id.tv_road_exam_record_detail_time);
        recyclerView = findViewById(R.id.rv_road_exam_record_detail);
        clRoadExamDetail = findViewById(R.id.cl_road_exam_record_detail);
    }

    private void requestData() {
        if(mPageType == 1) {
            StudentApi.getItemDetailById(examId, new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void callback(BaseRespense respense) {
                    try {
                        // A JSONException is swallowed, so the header and list keep their laid-out
                        // state.
                        roadMockExamDetailBean = respense.getObj(RoadMockExamDetailBean.class);
                        updateView();
                        // With no deductions the adapter keeps its current rows, which on the
                        // first load is the initial empty list.
                        if (ListUtils.isNotEmpty(roadMockExamDetailBean.getDeductVo())) {
                            mAdapter.setNewInstance(roadMockExamDetailBean.getDeductVo());
                        }
                    } catch (JSONException ignored) {
                    }
                }

                // Errors leave the screen unchanged.
                @Override
                public void onError() {

                }
            });
        }else {
            // Same handling as the type-1 branch; only the endpoint differs.
            StudentApi.getUserItemDetail(examId, new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void callback(BaseRespense respense) {
                    try {
                        roadMockExamDetailBean = respense.getObj(RoadMockExamDetailBean.class);
                        updateView();
                        if (ListUtils.isNotEmpty(roadMockExamDetailBean.getDeductVo())) {
                            mAdapter.setNewInstance(roadMockExamDetailBean.getDeductVo());
                        }
                    } catch (JSONException ignored) {
                    }
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    public static void start(Context context, String examId, int pageType) {
        Intent intent = new Intent(context, RoadExamRecordDetailActivity.class);
        intent.putExtra(EXAM_ID, examId);
        intent.putExtra(ROAD_DETAIL_PAGE_TYPE, pageType);
        context.startActivity(intent);
    }

    private void updateView() {
        // A missing score is stored as 0 so the comparisons below never unbox null. That 0 then
        // falls into the last branch.
        if (roadMockExamDetailBean.getScore() == null) {
            roadMockExamDetailBean.setScore(0);
        }

        // Exactly 100 shows the full-score block and hides the normal block. For example, 100
        // gives the full-score layout, 95 gives the pass icon in the normal layout, and 89 gives
        // the un_pass icon.
        if (roadMockExamDetailBean.getScore() == 100) {
            llFullScore.setVisibility(View.VISIBLE);
            clRoadExamDetail.setVisibility(View.GONE);
            tvExamRecordTitle.setText("\u901a\u8fc7");
            tvExamScore.setText(roadMockExamDetailBean.getScore() + "");
            ivExamRecordDetail.setImageResource(R.drawable.ic_road_exam_detail_pass);
        } else if (roadMockExamDetailBean.getScore() >= 90) {
            llFullScore.setVisibility(View.GONE);
            clRoadExamDetail.setVisibility(View.VISIBLE);
            tvExamRecordTitle.setText("\u901a\u8fc7");
            tvExamScore.setText(roadMockExamDetailBean.getScore() + "");
            ivExamRecordDetail.setImageResource(R.drawable.ic_road_exam_detail_pass);
        } else {
            llFullScore.setVisibility(View.GONE);
            clRoadExamDetail.setVisibility(View.VISIBLE);
            ivExamRecordDetail.setImageResource(R.drawable.ic_road_exam_detail_un_pass);
            tvExamRecordTitle.setText("\u4e0d\u901a\u8fc7");
            tvExamScore.setText("-");
        }

        // A null time leaves whatever text the layout already holds.
        if (roadMockExamDetailBean.getExamTime() != null) {
            tvExamTime.setText(roadMockExamDetailBean.getExamTime());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_exam_record_detail);
        // Read before requestData so the right id and endpoint are used. The page type defaults to
        // 1.
        examId = getIntent().getStringExtra(EXAM_ID);
        mPageType = getIntent().getIntExtra(ROAD_DETAIL_PAGE_TYPE, 1);
        // initData needs recyclerView from initView, and requestData's callbacks need mAdapter
        // from initData.
        initView();
        initData();
        requestData();
    }
}
