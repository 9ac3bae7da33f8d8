/*
 * Shows a five-row list of study stages (not signed up, then subjects one to four) and, when a row
 * is tapped, reports an analytics event, stores the chosen stage and car type, and sends the user
 * onward. onCreate binds the views, then fills the adapter, then attaches the click listener, and
 * each step needs what the previous one created. The cached city read in initView supplies
 * openFlag and promoterEntrance, which decide whether a tap fetches the SKU list, opens school
 * recommendation or opens school binding. The SKU request opens the product page with the returned
 * list, or falls back to the main page on error, failure or empty data.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiRequests;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.bean.SortModelBean;
import com.gyf.immersionbar.ImmersionBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.student.product.ProductNewYorkActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamVideoPayListBean;
import com.qx.student.bean.StudyStageBean;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.adapter.StudyStageAdapter;

import app.config.AppConfig;

import org.json.JSONException;

import app.util.VehicleTypeUtil;
import app.util.JsonUtils;
import app.util.AppPreferences;

import app.data2.EventReporter;

import stats.SpUtils;

import com.gyf.immersionbar.BarHide;

import app.manager.ActivityStack;

/**
 * 纽约埋点活动页面
 */
public class BuryingPointActivity extends BaseActivity {
    private RecyclerView rvStudyStage;
    private StudyStageAdapter studyStageAdapter;
    /**
     * Rows are inserted at indices 0 to 4, so the tapped position equals the stage index used in
     * the click handler (0 = not signed up, 1 to 4 = subjects).
     */
    public ArrayList<StudyStageBean> data = new ArrayList<>();
    /**
     * Stays null when no city is cached, so tapping row 0 then goes to school recommendation
     * instead of the SKU list.
     */
    private String openFlag;
    /**
     * Stays 0 when no city is cached, so rows 1 to 4 then fetch the SKU list instead of opening
     * school binding.
     */
    private int promoterEntrance;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_burying_point);
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .init();
        // Set before the init calls because the SKU request and
        // BindingDrivingSchoolActivity.newInstance both use context.
        context = this;
        // initView must run first: initData sets the adapter on rvStudyStage, and initListener
        // attaches to the adapter that initData creates.
        initView();
        initData();
        initListener();
    }

    /**
     * 获取sku产品列表
     */
    private void getNewYorkList(boolean isRegistered) {
        // The car type is read at request time, while the click handler uses a copy taken when the
        // listener was attached.
        final String carType = AppPreferences.getNormalizedCarType();
        final SortModelBean dcity = AppPreferences.getCachedCity(this);
        String code = dcity == null ? null : dcity.getCode();
        // Without a city code no request is sent and no navigation happens, so the user stays on
        // this page after the toast.
        if (code == null || code.isEmpty()) {
            ToastUtils.show("请重新选择城市");
            return;
        }
        //请求sku列表
        reqDialogShow();
        // Every outcome dismisses the progress dialog before navigating, so it never stays on
        // screen behind the next page.
        StudentApi.getAppSkuList(context, code, carType, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                goToMainPage(isRegistered);
            }

            @Override
            public void callback(BaseRespense res) {
                reqDialogDismiss();
                // A non-success response is treated like a network error and falls back to the
                // main page.
                if (!res.isSuccess()) {
                    goToMainPage(isRegistered);
                    return;
                }
                try {
                    ExamVideoPayListBean skuListBean = res.getObj(ExamVideoPayListBean.class);
                    if (skuListBean != null && skuListBean.getSkus() != null) {
                        if (skuListBean.getCountdown() != null) {
                            // Countdown is in hours and may be fractional, e.g. 1.5 h becomes 1.5
                            // * 3,600,000 = 5,400,000 ms, which is then added to the current time.
                            double hour = skuListBean.getCountdown();
                            //毫秒 = 时 * 60 * 60 * 1000
                            long timeStamp = (long) (hour * 60 * 60 * 1000);
                            //毫秒 = 系统时间 +  倒计时时间
                            timeStamp = System.currentTimeMillis() + timeStamp;
                            //保存 到期时间
                            SpUtils.putLong("new_yorker_count_down_time", timeStamp);
                            // The same absolute expiry timestamp is written under both keys.
                            SpUtils.putLong("new_yorker_expiry_time", timeStamp);
                        }
                        // A missing selected index defaults to the first category (0) and a
                        // missing activity id to an empty string.
                        int categoryIndex = skuListBean.getSelectedIndex() == null ? 0 : skuListBean.getSelectedIndex();
                        String activityId = skuListBean.getActivityId() == null ? "" : skuListBean.getActivityId();
                        // The global flag and the registration flag are set before the product
                        // page opens; unlike goToMainPage, this page is not finished here.
                        AppConfig.isExamRunning = true;
                        SpUtils.putBoolean("is_user_register", isRegistered);
                        ProductNewYorkActivity.start(context, categoryIndex, activityId, (ArrayList) skuListBean.getSkus());
                    } else {
                        //没有数据
                        goToMainPage(isRegistered);
                    }
                } catch (JSONException e) {
                    // A parse failure of the response body also falls back to the main page.
                    goToMainPage(isRegistered);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Puts one extra whose key equals its value to tell the main page whether the user is
     * registered, then closes StudySelectActivity through the activity stack and finishes this
     * page, so back does not return to either.
     */
    private void goToMainPage(boolean isRegistered) {
        Intent intent = new Intent(BuryingPointActivity.this, MainActivity.class);
        if (isRegistered) {
            intent.putExtra("Custom_Registered", "Custom_Registered");
        }else{
            intent.putExtra("Custom_NotRegistered", "Custom_NotRegistered");
        }
        startActivity(intent);
        ActivityStack.getInstance().finishActivity(StudySelectActivity.class);
        finish();
    }

    private void initData() {
        //未报名
        studyStageAdapter = new StudyStageAdapter();
        rvStudyStage.setAdapter(studyStageAdapter);
        StudyStageBean studyStageBean = new StudyStageBean(R.drawable.ic_not_sign_up, "未报名");
        data.add(0, studyStageBean);
        //科目一
        StudyStageBean studyStageBean1 = new StudyStageBean(R.drawable.ic_stage_one, "科目一");
        data.add(1, studyStageBean1);
        //科目二
        StudyStageBean studyStageBean2 = new StudyStageBean(R.drawable.ic_stage_two, "科目二");
        data.add(2, studyStageBean2);
        //科目三
        StudyStageBean studyStageBean3 = new StudyStageBean(R.drawable.ic_stage_three, "科目三");
        data.add(3, studyStageBean3);
        //科目四
        StudyStageBean studyStageBean4 = new StudyStageBean(R.drawable.ic_stage_four, "科目四");
        data.add(4, studyStageBean4);
        // Hands the list to the adapter only after all five rows are in place.
        studyStageAdapter.setNewInstance(data);
    }

    private void initListener() {
        //车辆类型
        final String carType = AppPreferences.getNormalizedCarType();
        studyStageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Rapid repeat taps are ignored so one selection cannot start two navigations or
                // two requests.
                if (FastClickUtil.isFastClick()) return;
                studyStageAdapter.setSelectedPosition(position);
                SortModelBean bean = AppPreferences.getCachedCity(BuryingPointActivity.this);
                String cityCode = bean == null || bean.getCode() == null ? "" : bean.getCode();
                // The attribute id joins car type and position, e.g. a car type X tapped at row 2
                // gives id "X_2" with value "2".
                HashMap item1 = setAttr(carType + "_" + position, "subject", position + "");
                HashMap item2 = setAttr("carType", "carType", carType);
                HashMap cityAttr = setAttr("cityCode", "cityCode", cityCode);
                uploadEvent(item1, item2, cityAttr);
                //记录当前选中的科目id
                SpUtils.putInt("new_yorker_stage_id", position);
                MMKVUtils.getInstance().encode("new_yorker_car_type", carType);
                // Bus or truck: row 4 maps to 4 and rows 0 to 3 map to 1. Other car types: row 0
                // maps to 1 and rows 1 to 4 keep their index, e.g. row 3 saves 3.
                if (VehicleTypeUtil.isBusOrTruck(AppPreferences.getNormalizedCarType())) {
                    //客车/货车：科目四记为4，其余记为1
                    if (position >= 4) {
                        AppPreferences.saveStageId(4);
                    } else {
                        AppPreferences.saveStageId(1);
                    }
                } else {
                    //其他车型：按所选科目记录，未报名记为1
                    if (position >= 1) {
                        AppPreferences.saveStageId(position);
                    } else {
                        AppPreferences.saveStageId(1);
                    }
                }

                if (position == 0) {//未报名
                    // Only openFlag "1" sends a not-signed-up user to the SKU list, marked as
                    // unregistered.
                    if ("1".equals(openFlag)) {
                        getNewYorkList(false);
                    } else {
                        //跳到推荐学校
                        EventReporter.getInstance().sendEvent("Custom_NotRegistered");
                        EventReporter.getInstance().uploadSoon();
                        // This path leaves the stage page open underneath the recommendation page.
                        Intent intent = new Intent(BuryingPointActivity.this, RecommendSchoolActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // Rows 1 to 4: a promoterEntrance of 1 opens school binding; any other value
                    // fetches the SKU list as a registered user.
                    if (promoterEntrance == 1) {
                        BindingDrivingSchoolActivity.newInstance(context, true);
                    } else {
                        getNewYorkList(true);
                    }
                }
            }
        });
    }

    /**
     * Builds one attribute entry with the three keys attrId, attrName and attrValue.
     */
    private HashMap<String, String> setAttr(String id, String name, String value) {
        HashMap<String, String> item9 = new HashMap<>();
        item9.put("attrId", id);
        item9.put("attrName", name);
        item9.put("attrValue", value);
        return item9;
    }


    /**
     * Serializes the three attribute maps, in argument order, into one JSON array and sends it as
     * the detail of a single event.
     */
    private void uploadEvent(HashMap item9,
                             HashMap item10,
                             HashMap cityAttr) {
        ArrayList list = new ArrayList();
        list.add(0, item9);
        list.add(1, item10);
        list.add(2, cityAttr);
        String arrayStr = JsonUtils.toJsonString(list);
        EventReporter.getInstance().sendEventDetail("Custom_NEW_YORK_ACTIVITY", arrayStr);
    }

    private void initView() {
        rvStudyStage = findViewById(R.id.rv_study_stage);
        ImageView ivBack=findViewById(R.id.iv_burying_point_back);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvStudyStage.setLayoutManager(linearLayoutManager);
        SortModelBean dcity = AppPreferences.getCachedCity(this);
        // Without a cached city both routing fields keep their defaults (null and 0).
        if (dcity != null) {
            openFlag = dcity.getOpenFlag();
            promoterEntrance = dcity.getPromoterEntrance();
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
