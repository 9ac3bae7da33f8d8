/*
 * Shows a student's exam summary: header fields and a grid with one entry per subject, where each
 * entry can open a detail screen. onCreate finds and wires the views, then either sends the
 * request or goes straight to the empty layout, depending on two JumpUtils checks. A successful
 * reply is parsed into examScoreBean, and updateView then fills the header and rebuilds the grid
 * adapter from the subject list. Every outcome, in onCreate and in the request callbacks, sets one
 * of rlExamScore and rlExamScoreEmpty visible and the other gone.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog2.TwoButtonDialog;
import app.net.ApiRequests;
import app.util.AppUtils;

import com.rendatro.ui.component.CircleImageView;
import com.rendatro.ui.component.CustomGridView;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.adapter.ExamScoreAdapter;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamScoreBean;
import com.qx.student.utils.GlideApp;
import com.qx.student.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ExamScoreActivity extends BaseActivity {

    private CircleImageView header;
    private TextView tvName;
    private TextView tvCard;
    private TextView tvUpdateTime;
    private CustomGridView gridView;
    private ExamScoreAdapter adapter;
    /**
     * Backing list for the grid. It starts empty and is replaced by the response's subject list in
     * updateView only when that list is non-null; the adapter and the click handler both read this
     * field.
     */
    private List<ExamScoreBean.SubjectVosDTO> subjectVosDTOS = new ArrayList<>();
    /**
     * Parsed response. requestData sets it before calling updateView, which reads it without a
     * null check, so that order must hold.
     */
    private ExamScoreBean examScoreBean;

    private RelativeLayout rlExamScore;
    private RelativeLayout rlExamScoreEmpty;
    private TextView tvContractSchool;
    private TextView tvQuery;
    private TitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_score);
        initView();
        initData();
        // Data is requested only when both JumpUtils checks pass. In every other case the empty
        // layout is shown and no request is sent.
        if (JumpUtils.isPlatFromNotEmpty()) {
            if (JumpUtils.isTo5GPage()) {
                requestData();
            } else {
                rlExamScore.setVisibility(View.GONE);
                rlExamScoreEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            rlExamScore.setVisibility(View.GONE);
            rlExamScoreEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        titleBar.bindActivity(this);
        tvContractSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only changes this button's background and label on screen; no request is made.
                tvContractSchool.setBackground(getResources().getDrawable(R.drawable.bg_shape_exam_score_detail_empty));
                tvContractSchool.setText("已联系驾校获取");
            }
        });
        tvQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation before leaving the app for a web page. The listener is
                // attached after show(), and only the confirm callback is handled here.
                TwoButtonDialog twoButtonDialog = new TwoButtonDialog(ExamScoreActivity.this, "提示", "此链接为外链接，容易造成卡顿", "#FF4A55", "是否继续", "#FF4A55", "继续", "取消");
                twoButtonDialog.show();
                twoButtonDialog.setListener(new TwoButtonDialog.DialogClickListener() {
                    @Override
                    public void onDialogClick() {
                        // On confirm, opens PromoterWebViewActivity with the page title and
                        // address passed as the "title" and "webSite" bundle extras.
                        Intent intent = new Intent(ExamScoreActivity.this, PromoterWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "考试查询");
                        bundle.putString("webSite", "https://gab.122.gov.cn/m/login");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.exam_score_title_bar);
        header = (CircleImageView) findViewById(R.id.exam_score_header);
        tvName = (TextView) findViewById(R.id.tv_exam_score_name);
        tvCard = (TextView) findViewById(R.id.tv_exam_score_card);
        tvUpdateTime = (TextView) findViewById(R.id.tv_exam_score_update_time);
        gridView = (CustomGridView) findViewById(R.id.exam_score_grid_view);
        rlExamScore = (RelativeLayout) findViewById(R.id.rl_exam_score);
        rlExamScoreEmpty = (RelativeLayout) findViewById(R.id.rl_score_detail_empty);
        tvContractSchool = (TextView) findViewById(R.id.tv_score_detail_contract_school);
        // Sets the button's starting background; the click handler in initData replaces it once
        // the button is tapped.
        tvContractSchool.setBackground(getResources().getDrawable(R.drawable.bg_shape_crash_camp));
        tvQuery = (TextView) findViewById(R.id.tv_exam_score_detail_query);
    }

    private void requestData() {
        // Each callback branch dismisses this loading dialog first, so it does not stay up after a
        // reply or an error.
        reqDialogShow();
        StudentApi.getExamStatistics(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                rlExamScore.setVisibility(View.GONE);
                rlExamScoreEmpty.setVisibility(View.VISIBLE);
            }

            @Override
            public void callback(BaseRespense respense) {
                reqDialogDismiss();
                // A failed response, a null parsed object and a JSON parse error all fall back to
                // the same empty layout.
                if (!respense.isSuccess()) {
                    rlExamScore.setVisibility(View.GONE);
                    rlExamScoreEmpty.setVisibility(View.VISIBLE);
                    return;
                }
                try {
                    // getObj can throw JSONException, which the catch below turns into the empty
                    // layout.
                    examScoreBean = respense.getObj(ExamScoreBean.class);
                    if (examScoreBean == null) {
                        rlExamScore.setVisibility(View.GONE);
                        rlExamScoreEmpty.setVisibility(View.VISIBLE);
                        return;
                    }
                    rlExamScoreEmpty.setVisibility(View.GONE);
                    rlExamScore.setVisibility(View.VISIBLE);
                    updateView();
                } catch (JSONException e) {
                    rlExamScore.setVisibility(View.GONE);
                    rlExamScoreEmpty.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Puts no extras on the intent, because the screen loads all its data through its own request.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ExamScoreActivity.class);
        context.startActivity(intent);
    }

    private void updateView() {
        // Each header field is written only when present; a missing value leaves the view's
        // current content.
        if (examScoreBean.getHeadImg() != null) {
            GlideApp.with(this).load(examScoreBean.getHeadImg()).into(header);
        }
        // Masks the ID number by keeping the first 4 characters and everything from index 14 on,
        // with ten asterisks between. For example, ABCD1234567890WXYZ (18 characters) becomes
        // ABCD**********WXYZ. IDs shorter than 18 characters leave the text view unchanged.
        if (examScoreBean.getIdCard() != null&&!AppUtils.isBlank(examScoreBean.getIdCard())) {
            if (examScoreBean.getIdCard().length() >= 18) {
                tvCard.setText(String.format("%s**********%s", examScoreBean.getIdCard().substring(0, 4), examScoreBean.getIdCard().substring(14)));
            }
        }
        if (examScoreBean.getUserName() != null) {
            tvName.setText(examScoreBean.getUserName());
        }
        if (examScoreBean.getUpdateTime() != null) {
            tvUpdateTime.setText(String.format("更新时间  %s", examScoreBean.getUpdateTime()));
        }
        if (examScoreBean.getSubjectVos() != null) {
            subjectVosDTOS = examScoreBean.getSubjectVos();
        }
        // A new adapter is built on each call and bound to whatever subjectVosDTOS refers to at
        // that moment.
        adapter = new ExamScoreAdapter(this, subjectVosDTOS, R.layout.exam_score_item);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (subjectVosDTOS.size() < i) {
                    return;
                } else {
                    // Entries with no exam result only show a toast. Otherwise the entry's id and
                    // subject name go to ExamScoreDetailActivity.start, which uses them for its
                    // request and its title.
                    if (subjectVosDTOS.get(i).getExamResult() == null) {
                        showToast("暂无考试信息");
                        return;
                    }
                    //跳转详情页
                    ExamScoreDetailActivity.start(ExamScoreActivity.this, subjectVosDTOS.get(i).getId(), subjectVosDTOS.get(i).getSubjectName());
                }
            }
        });
    }
}
