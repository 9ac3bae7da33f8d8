/*
 * Shows one subject's exam result for a student, loaded with the id and subject name that start()
 * puts on the launching intent. onCreate finds the views and builds an initially empty history
 * list, reads the two extras, sets the title from the subject, then sends the request. A parsed
 * reply is stored in examScoreDetailBean and pushed into the views by updateView. That method also
 * swaps the history into the adapter and picks a pass or fail background.
 */
package com.qx.student.activity.student;

import app.adapter.ExamScoreDetailAdapter;
import app.api.StudentApi;
import app.net.ApiRequests;
import app.util.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendatro.ui.component.CircleImageView;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamScoreDetailBean;
import com.qx.student.utils.GlideApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ExamScoreDetailActivity extends BaseActivity {

    /**
     * Extra keys used by both start() and initData; the id and subject only arrive if both sides
     * use these same constants.
     */
    private static String SCORE_ID = "score_id";
    private static String SUBJECT_NAME = "subject_name";
    /**
     * Both fields are overwritten from the intent in initData. getStringExtra returns null when an
     * extra is absent, which requestData checks for.
     */
    private String subject = "";
    private String id = "";
    private CircleImageView circleImageView;
    private ConstraintLayout constraintLayout;
    private TitleBar titleBar;
    private TextView tvName;
    private TextView tvIdCard;
    private TextView tvScore;
    private TextView tvCarType;
    private TextView tvSubject;
    private TextView tvSession;
    private TextView tvTime;
    private TextView tvLocation;
    private NestedScrollView scrollView;
    private TextView tvScoreTitle;
    private ExamScoreDetailBean examScoreDetailBean;
    private RecyclerView recyclerView;
    private ExamScoreDetailAdapter adapter;
    /**
     * An empty list given to the adapter when it is created; the response's history later replaces
     * it through setNewInstance.
     */
    private List<ExamScoreDetailBean.ExamHistoryVosDTO> examHistoryVosDTOList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_score_detail);
        initView();
        // initView must run first because initData uses titleBar. initData must run before
        // requestData because the request needs subject and id.
        initData();
        requestData();
    }

    private void initData() {
        titleBar.bindActivity(this);
        subject = getIntent().getStringExtra(SUBJECT_NAME);
        id = getIntent().getStringExtra(SCORE_ID);
        // The title is the subject name followed by a fixed suffix.
        titleBar.setTitleName(subject + "成绩");
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.exam_score_detail_title_bar);
        circleImageView = (CircleImageView) findViewById(R.id.iv_exam_detail_circle_head);
        constraintLayout = (ConstraintLayout) findViewById(R.id.cl_exam_score_detail);
        tvName = (TextView) findViewById(R.id.tv_score_detail_name);
        tvIdCard = (TextView) findViewById(R.id.tv_exam_score_detail_id_card);
        tvScore = (TextView) findViewById(R.id.tv_exam_score_detail_score);
        tvCarType = (TextView) findViewById(R.id.tv_exam_score_detail_car_type);
        tvSubject = (TextView) findViewById(R.id.tv_exam_score_detail_subject);
        tvSession = (TextView) findViewById(R.id.tv_exam_score_detail_session);
        tvTime = (TextView) findViewById(R.id.tv_exam_score_detail_time);
        tvLocation = (TextView) findViewById(R.id.tv_exam_score_detail_location);
        scrollView = (NestedScrollView) findViewById(R.id.exam_score_detail_scroll);
        tvScoreTitle = (TextView) findViewById(R.id.tv_exam_score_detail_score_title);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView = (RecyclerView) findViewById(R.id.rl_exam_score_detail);
        recyclerView.setLayoutManager(manager);
        adapter = new ExamScoreDetailAdapter(R.layout.exam_score_detail_item, examHistoryVosDTOList);
        recyclerView.setAdapter(adapter);
    }

    private void requestData() {
        // No request is sent unless both extras were supplied, so the screen stays as laid out.
        if (subject != null && id != null) {
            StudentApi.getExamDetail(subject, id, new ApiRequests.ResultCallback<BaseRespense>() {
                // Errors are not handled, so the views keep their initial state.
                @Override
                public void onError() {
                }

                @Override
                public void callback(BaseRespense respense) {
                    // A null response is dropped. Otherwise the result depends only on whether
                    // getObj returns an object, returns null or throws.
                    if (respense == null) {
                        return;
                    }
                    try {
                        examScoreDetailBean = respense.getObj(ExamScoreDetailBean.class);
                        // With no object, the whole scroll area is hidden; with one, the area is
                        // shown and filled.
                        if (examScoreDetailBean == null) {
                            scrollView.setVisibility(View.GONE);
                            return;
                        }
                        scrollView.setVisibility(View.VISIBLE);
                        updateView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static void start(Context context, String id, String subject) {
        Intent intent = new Intent(context, ExamScoreDetailActivity.class);
        intent.putExtra(SCORE_ID, id);
        intent.putExtra(SUBJECT_NAME, subject);
        context.startActivity(intent);
    }

    private void updateView() {
        if (examScoreDetailBean.getCarType() != null) {
            tvCarType.setText(examScoreDetailBean.getCarType());
        }
        if (examScoreDetailBean.getExamArea() != null) {
            tvLocation.setText(examScoreDetailBean.getExamArea());
        }
        if (examScoreDetailBean.getHeadImg() != null) {
            GlideApp.with(this).load(examScoreDetailBean.getHeadImg()).into(circleImageView);
        }
        if (examScoreDetailBean.getUserName() != null) {
            tvName.setText(examScoreDetailBean.getUserName());
        }
        // When the score is missing, shows "---" and hides the score title. When it is present,
        // shows it through toString and shows the title.
        if (examScoreDetailBean.getExamScore() != null) {
            tvScore.setText(examScoreDetailBean.getExamScore().toString());
            tvScoreTitle.setVisibility(View.VISIBLE);
        } else {
            tvScoreTitle.setVisibility(View.GONE);
            tvScore.setText("---");
        }
        // Same masking as the summary screen: the first 4 characters, ten asterisks, then
        // everything from index 14 on. IDs under 18 characters leave the view unchanged.
        if (examScoreDetailBean.getIdCard() != null && !AppUtils.isBlank(examScoreDetailBean.getIdCard())) {
            if (examScoreDetailBean.getIdCard().length() >= 18) {
                tvIdCard.setText(String.format("%s**********%s", examScoreDetailBean.getIdCard().substring(0, 4), examScoreDetailBean.getIdCard().substring(14)));
            }
        }
        if (examScoreDetailBean.getSubject() != null) {
            tvSubject.setText(examScoreDetailBean.getSubject());
        }
        if (examScoreDetailBean.getExamEtc() != null) {
            tvSession.setText(examScoreDetailBean.getExamEtc());
        }
        if (examScoreDetailBean.getExamDate() != null) {
            tvTime.setText(examScoreDetailBean.getExamDate());
        }
        if (examScoreDetailBean.getExamHistoryVos() != null) {
            // Replaces the adapter's list with the response's history, so the empty list from
            // initView is no longer the one displayed.
            adapter.setNewInstance(examScoreDetailBean.getExamHistoryVos());
        }
        // Only an exact match with the pass value selects the pass background. Any other result,
        // including null, gets the fail background.
        if (examScoreDetailBean.getExamResult() != null && examScoreDetailBean.getExamResult().equals("合格")) {
            constraintLayout.setBackgroundResource(R.drawable.ic_exam_score_detail_pass);
        } else {
            constraintLayout.setBackgroundResource(R.drawable.ic_exam_score_detail_un_pass);
        }
    }
}
