/*
 * Builds the driving-test practice page for one subject inside a pull-to-refresh container, and
 * picks the data to load from mPosition. initView looks up each child layout, gives it mPosition,
 * wires the click targets and registers with EventBus; onDestroyView unregisters. onVisible and
 * onRefresh drive requestData, which asks each child layout for content using a function code
 * chosen by position. When mPosition is 3, it also writes a road-record status flag to preferences
 * and fetches road-car info into roadCarInfoBean, which the cl_lukao click handler later reads.
 */
package com.qx.student.fragment;

import app.api.StudentApi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.net.ApiRequests;

import com.rendatro.bean.StuInfoBean;
import com.qx.student.R;
import com.qx.student.activity.student.PromoterWebViewActivity;
import com.qx.student.activity.student.RoadDetailActivity;
import com.qx.student.activity.student.RoadRechargeCenterActivity;
import com.qx.student.activity.student.RoadRechargeCenterActivityV2;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.RoadCarInfoBean;
import com.qx.student.bean.RoadDeviceAccountBean;
import com.qx.student.bean.RoadTrainDetailData;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.widget.BaseDrivingLayout;
import com.qx.student.widget.DriveExamInfoLayout;
import com.qx.student.widget.ExamCramForTestLayout;
import com.qx.student.widget.ExamExplainLayout;
import com.qx.student.widget.ExamLineToFilmLayout;
import com.qx.student.widget.ExamSubjectTwoMnq3DLayout;
import com.qx.student.widget.StudyTaskLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;

import app.config.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import app.util.AppPreferences;
import app.util.AppUtils;

import app.data2.EventReporter;

import app.dialog2.RoadDeviceDialog;
import app.dialog2.RoadDeviceDialog2;

import stats.SpUtils;

import top.limuyang2.shadowlayoutlib.ShadowRelativeLayout;

/**
 * One instance serves one subject, selected by the position given to newInstance; the road-test
 * card, recharge and record entries only get data on the position-3 path.
 */
public class ExamSubjectTwoAndThreeFragment extends BaseSubjectFragment implements OnRefreshListener, View.OnClickListener {

    /**
     * 基本科目二或科目三
     */
    public static final String FUN_CODE_BASE = "05,0506";
    /**
     * 科目二或科目三的小项目
     */
    public static final String FUN_CODE_PROJECT = "05,0502";
    public static final String FUN_CODE_KILL = "05,0507";
    /**
     * 科目二模拟3D
     */
    public static final String FUN_CODE_3D = "30";
    /**
     * 基本行驶操作
     */
    public static final String FUN_CODE_BASE_DRIVING_OPERATION = "22";
    /**
     * 考前冲刺
     */
    public static final String FUN_CODE_CRAM_SUBJECT_TWO = "23";


    /**
     * Passed into the child layouts' request calls in requestData along with the function code and
     * mPosition.
     */
    private SmartRefreshLayout refreshLayout;
    private BaseDrivingLayout mKnowledgeLayout;
    private StudyTaskLayout studyTaskLayout;
    private ExamExplainLayout examExplainLayout;
    private ExamCramForTestLayout examCramForTestLayout;
    private ExamSubjectTwoMnq3DLayout examSubjectTwo3DLayout;
    private DriveExamInfoLayout driveExamInfoLayout;
    private ExamLineToFilmLayout examLineToFilmLayout;
    private ShadowRelativeLayout clRoadRecord;
    private ImageView tvRoadRecharge;
    private ImageView ivExamScoreQuery;
    private ImageView ivExamAppointment;
    private ShadowRelativeLayout lukao;
    /**
     * Filled by the getUserInfoByUserId callback in requestData and read by the cl_lukao click;
     * while it is null that click does nothing.
     */
    private RoadCarInfoBean roadCarInfoBean;
    /**
     * Read by the iv_road_recharge click; while it is null that click does nothing.
     */
    private RoadDeviceAccountBean roadDeviceAccountBean;


    /**
     * Keeps the position in the arguments Bundle under "KEY_POSITION", which Android restores when
     * it recreates the fragment.
     */
    public static ExamSubjectTwoAndThreeFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_POSITION", position);
        ExamSubjectTwoAndThreeFragment examSubjectTwoAndThreeFragment = new ExamSubjectTwoAndThreeFragment();
        examSubjectTwoAndThreeFragment.setArguments(bundle);
        return examSubjectTwoAndThreeFragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.exam_subject_two_and_three_fragment;
    }

    private boolean isRequestBanner = true;
    /**
     * Set at the start of updateTrainRecord and read by its asynchronous callbacks, which see the
     * field's value at the time they run.
     */
    private boolean isRobotRecord;

    private void updateRoadView(RoadDeviceAccountBean response) {
        if (response != null) {
            clRoadRecord.setVisibility(View.GONE);
        } else {
            clRoadRecord.setVisibility(View.GONE);
        }
    }

    /**
     * Derives isRobotRecord from the stored student info, then requests the user's order and saves
     * a status code. With the flag set and an order present it saves "0"; with an order but no
     * flag it saves "2"; with no order and the flag set it saves "1". With neither, nothing is
     * written and the earlier stored value stays.
     */
    private void updateTrainRecord() {
        StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
        // Only the exact string "1" turns the flag on; null, blank or any other text such as "0"
        // leaves it false.
        if (stuInfoBean != null && stuInfoBean.getIsOpenRobotCoach() != null && AppUtils.isNotBlank(stuInfoBean.getIsOpenRobotCoach()) && stuInfoBean.getIsOpenRobotCoach().equals("1")) {
            isRobotRecord = true;
        } else {
            isRobotRecord = false;
        }
        StudentApi.getUserOrderInfo(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense response) {
                try {
                    RoadTrainDetailData roadTrainDetailData = response.getObj(RoadTrainDetailData.class);
                    if (roadTrainDetailData != null && isRobotRecord) {
                        //登录了 ，存在订单
                        AppPreferences.saveRoadDeviceRecordStatus("0");
                    } else if (roadTrainDetailData != null && !isRobotRecord) {
                        //登录了，但是账户没开对应的功能权限
                        AppPreferences.saveRoadDeviceRecordStatus("2");
                    } else if (roadTrainDetailData == null && isRobotRecord) {
                        //登陆了 ，账户开通了  ，没有订单
                        AppPreferences.saveRoadDeviceRecordStatus("1");
                    }
                } catch (JSONException e) {
                    // A response that fails to parse is treated as having no order, so status "1"
                    // is saved when the flag is on.
                    if (isRobotRecord) {
                        //登陆了 ，账户开通了  ，没有订单
                        AppPreferences.saveRoadDeviceRecordStatus("1");
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                // A failed request is handled the same way as an unparseable one.
                if (isRobotRecord) {
                    //登陆了 ，账户开通了  ，没有订单
                    AppPreferences.saveRoadDeviceRecordStatus("1");
                }
            }
        });
    }

    @Override
    public void initView() {
        // The base setup runs first, because the lookups below use mRootView and mPosition.
        super.initView();
        //考前冲刺、基本行驶操作、考试解析

        mKnowledgeLayout = mRootView.findViewById(R.id.exam_subject_knowledge_layout);

        refreshLayout = mRootView.findViewById(R.id.subject_two_three_refresh_layout);
        tvRoadRecharge = mRootView.findViewById(R.id.iv_road_recharge);
        clRoadRecord = mRootView.findViewById(R.id.cl_road_record);
        studyTaskLayout = mRootView.findViewById(R.id.study_task_layout);//学习任务


        examLineToFilmLayout = mRootView.findViewById(R.id.exam_line_to_film_layout);//路检实拍
        // Each child layout receives mPosition as soon as it is found, so it is tied to this
        // fragment's subject before any data request arrives.
        examLineToFilmLayout.applySubject(mPosition);

        examSubjectTwo3DLayout = mRootView.findViewById(R.id.exam_subject2_3d_layout);//人车3D
        examSubjectTwo3DLayout.updateSubject(mPosition);

        examExplainLayout = mRootView.findViewById(R.id.exam_explain_layout);//考试解析
        // The child fragment manager keeps any fragments this layout adds tied to this fragment's
        // lifecycle.
        examExplainLayout.initSubject(mPosition, getChildFragmentManager());

        examCramForTestLayout = mRootView.findViewById(R.id.exam_cram_test_layout);//考前冲刺
        examCramForTestLayout.initSubject(mPosition);

        driveExamInfoLayout = mRootView.findViewById(R.id.exam_info_layout);//驾考资讯

        driveExamInfoLayout.initSubjectPosition(mPosition);//驾考资讯
        mKnowledgeLayout.initSubjectPosition(mPosition);
        //初始化考试相关
        ivExamScoreQuery = (ImageView) findViewById(R.id.iv_exam_score_query_subject_two);
        ivExamAppointment = (ImageView) findViewById(R.id.iv_exam_score_appointment_subject_two);
        lukao = (ShadowRelativeLayout) findViewById(R.id.cl_lukao);

        // Position 3 hides the basic-driving knowledge section and fills the road-record status
        // straight away; the record card stays hidden on both paths.
        if (mPosition == 3) {
            mKnowledgeLayout.setVisibility(View.GONE);
            clRoadRecord.setVisibility(View.GONE);
            updateTrainRecord();
        } else {
            clRoadRecord.setVisibility(View.GONE);
        }


        //设置刷新头部
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        //设置刷新监听
        refreshLayout.setOnRefreshListener(this);
        //禁止加载更多
        refreshLayout.setEnableLoadMore(false);

        // All five click targets share the onClick switch below.
        tvRoadRecharge.setOnClickListener(this);
        ivExamScoreQuery.setOnClickListener(this);
        ivExamAppointment.setOnClickListener(this);
        clRoadRecord.setOnClickListener(this);
        lukao.setOnClickListener(this);


        // Paired with the unregister in onDestroyView; EventBus refuses a second register of the
        // same object, so the two must stay balanced across view recreation.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_road_recharge:
                //点击路测充值按钮
                if (roadDeviceAccountBean != null && roadDeviceAccountBean.getCoachVo().size() > 1) {
                    RoadDeviceDialog2 roadDeviceDialog2 = new RoadDeviceDialog2(context, roadDeviceAccountBean, false, 0);
                    roadDeviceDialog2.show();
                } else if (roadDeviceAccountBean != null) {
                    // Each id is stored only when present, so a missing id leaves any earlier
                    // value under that key in place.
                    if (roadDeviceAccountBean.getCoachVo().get(0) != null && roadDeviceAccountBean.getCoachVo().get(0).getCoachId() != null) {
                        SpUtils.put(context, "roadCoachId", roadDeviceAccountBean.getCoachVo().get(0).getCoachId());
                    }
                    if (roadDeviceAccountBean.getCoachVo().get(0) != null && roadDeviceAccountBean.getCoachVo().get(0).getSchoolId() != null) {
                        SpUtils.put(context, "roadSchoolId", roadDeviceAccountBean.getCoachVo().get(0).getSchoolId());
                    }
                    Intent intent = new Intent(context, RoadRechargeCenterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("road_device_account", roadDeviceAccountBean);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
                break;
            case R.id.iv_exam_score_query_subject_two:
                // Opens the shared web view with a title and the score-query URL from AppConfig,
                // then reports the event.
                Intent intent = new Intent(context, PromoterWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "考试成绩查询");
                bundle.putString("webSite", AppConfig.examResultQueryUrl);
                intent.putExtras(bundle);
                context.startActivity(intent);
                EventReporter.getInstance().sendEvent("Custom_Test_Score_Query");
                break;
            case R.id.iv_exam_score_appointment_subject_two:
                // Same web view, with the appointment-process URL; here the event is reported
                // before launching.
                EventReporter.getInstance().sendEvent("Custom_Test_Appointment");
                Intent appointmentIntent = new Intent(context, PromoterWebViewActivity.class);
                Bundle bundleTwo = new Bundle();
                bundleTwo.putString("title", "约考操作流程");
                bundleTwo.putString("webSite", AppConfig.subjectOrderExamUrl);
                appointmentIntent.putExtras(bundleTwo);
                context.startActivity(appointmentIntent);
                break;
            case R.id.cl_road_record:
                RoadDetailActivity.start(context, 0);
                break;
            case R.id.cl_lukao:
                //点击路考按钮
                if (roadCarInfoBean != null && roadCarInfoBean.getDeviceList() != null && roadCarInfoBean.getDeviceList().size() > 1) {
                    RoadDeviceDialog roadDeviceDialog2 = new RoadDeviceDialog(context, roadCarInfoBean, false, 0);
                    roadDeviceDialog2.show();
                } else if (roadCarInfoBean != null && roadCarInfoBean.getDeviceList() != null && roadCarInfoBean.getDeviceList().size() == 1) {
                    Intent intent2 = new Intent(context, RoadRechargeCenterActivityV2.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("road_device_account", (Serializable) roadCarInfoBean.getDeviceList().get(0));
                    intent2.putExtras(bundle2);
                    context.startActivity(intent2);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register in initView so the destroyed view's instance stops getting events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The banner request is skipped when FastClickUtil.isFastClick(5000) returns true; the
        // float window and page data reload on every pull.
        if (!FastClickUtil.isFastClick(5000)) {
            requestBanner();
        }
        requestFloatWindow();
        requestData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onVisible(boolean isVisibleToUser) {
        super.onVisible(isVisibleToUser);
        initAttentionLayout();
        if (isVisibleToUser) {
            requestBanner();
            requestFloatWindow();
            requestData();
        } else {
            if (AppPreferences.isSubjectNeedRefresh(mPosition)) {
                requestData();
                requestBanner();
            }
        }
    }

    /**
     * Each layout is null-checked, so a call before initView skips it. Study tasks, exam
     * explanation (FUN_CODE_PROJECT) and exam info load for every position. The cram layout gets
     * FUN_CODE_BASE ("05,0506") at position 3 and FUN_CODE_CRAM_SUBJECT_TWO ("23") otherwise.
     */
    @Override
    public void requestData() {
        if (studyTaskLayout != null) {
            studyTaskLayout.loadStudyTasks(mPosition);
        }

        if (examExplainLayout != null) {
            examExplainLayout.requestData(FUN_CODE_PROJECT, mPosition, refreshLayout);
        }
        if (driveExamInfoLayout != null) {
            driveExamInfoLayout.requestData();
        }
        if (mPosition == 3) {
            if (examSubjectTwo3DLayout != null) {
                examSubjectTwo3DLayout.refreshData(FUN_CODE_3D, mPosition, refreshLayout);
            }
            if (examCramForTestLayout != null) {
                examCramForTestLayout.requestData(FUN_CODE_BASE, mPosition, refreshLayout);
            }
            if (examLineToFilmLayout != null) {
                // At position 3 this layout only rechecks its visibility instead of loading
                // content.
                examLineToFilmLayout.checkVisibility();//路检实拍
            }
            // With no stored user the record card is hidden and no road requests are made;
            // otherwise the record status is refreshed and the car info fetched.
            if (AppPreferences.getUserInfo() == null)
                clRoadRecord.setVisibility(View.GONE);
            else {
                updateTrainRecord();
                StudentApi.getUserInfoByUserId(new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void callback(BaseRespense response) {
                        try {
                            // Assigned before the check, so onClick sees the latest parsed bean
                            // even when the card stays hidden; a parse failure leaves the earlier
                            // bean in place.
                            roadCarInfoBean = response.getObj(RoadCarInfoBean.class);
                            // The road-test card is shown only when the service is open and at
                            // least one device is listed; other successful responses leave its
                            // visibility unchanged.
                            if (roadCarInfoBean != null && roadCarInfoBean.isOpen() && roadCarInfoBean.getDeviceList() != null && roadCarInfoBean.getDeviceList().size() > 0) {
                                lukao.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // A parse failure hides the road-test card, as does a failed request
                            // below.
                            lukao.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError() {
                        lukao.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            // Positions other than 3 load line-to-film content with FUN_CODE_BASE and
            // basic-driving knowledge with FUN_CODE_BASE_DRIVING_OPERATION ("22").
            if (examSubjectTwo3DLayout != null) {
                examSubjectTwo3DLayout.refreshData(FUN_CODE_3D, mPosition, refreshLayout);
            }
            if (examLineToFilmLayout != null) {
                examLineToFilmLayout.loadData(FUN_CODE_BASE, mPosition, refreshLayout);//路检实拍
            }
            if (mKnowledgeLayout != null) {
                mKnowledgeLayout.requestData(FUN_CODE_BASE_DRIVING_OPERATION, mPosition, refreshLayout);//基本驾驶知识
            }
            if (examCramForTestLayout != null) {
                examCramForTestLayout.requestData(FUN_CODE_CRAM_SUBJECT_TWO, mPosition, refreshLayout);//考前冲刺
            }
        }
    }

    private void initAttentionLayout() {
    }

}
