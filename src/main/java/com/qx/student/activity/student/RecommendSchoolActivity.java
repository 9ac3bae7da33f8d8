/*
 * Collects a learner's phone, name, car type and study location for a school recommendation, then
 * moves on to a product list or the main screen. The Next button checks the agreement toggle and
 * the inputs, sends registerSchoolFission, and calls getNewYorkList on a 200 code, while Skip
 * calls getNewYorkList directly. That method fetches the SKU list for the cached city and car
 * type. It opens ProductNewYorkActivity on success and falls back to goToMainPage on every
 * failure. The isJump flag, set by whichever button started the flow, decides which extra
 * goToMainPage sends to MainActivity. Focus on the text fields and taps on the car type report an
 * input event.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.bean.SortModelBean;
import com.rendatro.ui.component.TitleBar;
import com.jaeger.library.StatusBarUtil;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.student.product.ProductNewYorkActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamVideoPayListBean;
import com.qx.student.utils.ToastUtils;

import java.util.ArrayList;

import app.config.AppConfig;

import org.json.JSONException;

import app.util.AppPreferences;
import app.util.AppUtils;

import app.data2.EventReporter;

import stats.SpUtils;

import widget.ColorClickSpan;

import app.manager.ActivityStack;

public class RecommendSchoolActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private ImageView ivRecommendAgreement;
    private TextView tvRecommendAgreement, etRecommendCarType;
    /**
     * This starts unchecked and each tap on the agreement icon flips it; the Next button refuses
     * to submit while it is false.
     */
    private Boolean isRecommendAgree = false;
    private EditText etRecommendPhone, etRecommendName, etRecommendLocality;
    private TitleBar aTitleBar;
    /**
     * It is set synchronously before any request starts because goToMainPage reads it later, from
     * inside the asynchronous callbacks.
     */
    private boolean isJump = false;//是否点击跳过

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_school);
        // The field is assigned here so the span listeners and API calls below can use it.
        context = this;
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.bg_page_gray));
        initView();
        initData();
    }

    private void initData() {
        aTitleBar.bindActivity(this);
        // The two clickable spans cover fixed character ranges of this string resource, so
        // changing the resource text means moving the span offsets too.
        String text = context.getString(R.string.recommend_agreement);
        SpannableString spStr = new SpannableString(text);
        //设置颜色字体，起始位置，结束位置，设置颜色
        ColorClickSpan cs = new ColorClickSpan("#627EF6");
        cs.setOnSpanClickListener(new ColorClickSpan.OnSpanClickListener() {
            @Override
            public void onClick(String text) {
                Intent intent = new Intent(context, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("webSite", "https://school.drivingapp.example/h5/file/yfUserAgt");
                bundle.putString("title", "用户协议");
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });
        ColorClickSpan cs2 = new ColorClickSpan("#627EF6");
        cs2.setOnSpanClickListener(new ColorClickSpan.OnSpanClickListener() {
            @Override
            public void onClick(String text) {
                Intent intent = new Intent(context, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("webSite", "https://school.drivingapp.example/h5/file/yfPrivacyPolicy");
                bundle.putString("title", "隐私政策");
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });
        //截取括号（索引下标最小值，索引最大值，种类）
        spStr.setSpan(cs, 2, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Characters 2 to 8 open the user agreement page and characters 9 to 13 open the privacy
        // page. End offsets are exclusive, so the two ranges meet at index 9 without overlapping.
        spStr.setSpan(cs2, 9, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is set on the next line; without it the spans would not receive taps.
        tvRecommendAgreement.setText(spStr);
        //设置可点击
        tvRecommendAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        //设置车型
        String carType = AppPreferences.getNormalizedCarType();
        // When no car type is stored, the field shows C1/C2/C3, and that text is what gets
        // submitted.
        if (!AppUtils.isBlank(carType)) {
            etRecommendCarType.setText(carType);
        } else {
            etRecommendCarType.setText("C1/C2/C3");
        }
    }

    private void initView() {
        aTitleBar = findViewById(R.id.title);
        ivRecommendAgreement = findViewById(R.id.iv_recommend_agreement);
        tvRecommendAgreement = findViewById(R.id.tv_recommend_agreement);
        TextView tvNext = findViewById(R.id.tv_recommend_comment);
        TextView tvSkip = findViewById(R.id.tv_recommend_skip);
        etRecommendCarType = findViewById(R.id.recommend_carType_edit);
        etRecommendPhone = findViewById(R.id.et_recommend_phone);
        etRecommendName = findViewById(R.id.et_recommend_name);
        etRecommendLocality = findViewById(R.id.et_recommend_locality);

        tvNext.setOnClickListener(this);
        tvSkip.setOnClickListener(this);
        ivRecommendAgreement.setOnClickListener(this);
        etRecommendCarType.setOnClickListener(this);
        etRecommendPhone.setOnFocusChangeListener(this);
        etRecommendName.setOnFocusChangeListener(this);
        etRecommendLocality.setOnFocusChangeListener(this);

        aTitleBar.setBackColor(R.color.bg_page_gray);

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_recommend_agreement://同意协议
                isRecommendAgree = !isRecommendAgree;
                updateAgreeView();
                break;
            case R.id.tv_recommend_comment://立即推荐
                // Checks run in this order: the agreement, then the phone format, then a non-blank
                // location. Name and car type are sent as entered, even when empty.
                if (!isRecommendAgree) {
                    ToastUtils.showCenter("请先勾选登录、注册协议");
                    return;
                }
                String phoneNum = etRecommendPhone.getText().toString().trim();
                String name = etRecommendName.getText().toString().trim();
                String carType = etRecommendCarType.getText().toString().trim();
                String locality = etRecommendLocality.getText().toString().trim();
                if (!AppUtils.isPhoneNumber(phoneNum)) {
                    ToastUtils.show("电话号码格式不正确！");
                    return;
                }
                if (AppUtils.isBlank(locality)) {
                    ToastUtils.show("请填写您的学车地点");
                    return;
                }
                // Clearing the flag here means a failed product lookup after a successful
                // submission sends the submit extra rather than the skip extra.
                isJump = false;
                requestData(name, phoneNum, carType, locality);
                break;
            case R.id.tv_recommend_skip://跳过
                isJump = true;
                getNewYorkList();
                break;
            case R.id.recommend_carType_edit://车型选择
                // The car type view has no focus listener, so a tap on it is reported as if it had
                // gained focus.
                focusEvent(true);
                break;
        }
    }

    /**
     * 获得焦点时上报输入事件
     */
    private void focusEvent(boolean isFocus) {
        // Only gaining focus is reported; losing focus is ignored. uploadSoon follows sendEvent so
        // the event is pushed promptly.
        if (isFocus) {
            EventReporter.getInstance().sendEvent("Custom_TextInput");
            EventReporter.getInstance().uploadSoon();
        }
    }

    private void requestData(String name, String phone, String carType, String location) {
        // The city code is read from the cached city at send time. A network error only shows a
        // toast and leaves the user on this screen, and any code other than 200 shows the server
        // message.
        StudentApi.registerSchoolFission(name, phone, carType, location, AppPreferences.getCachedCity(this).getCode(), new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                showToast("请检查网络或稍后重试！");
            }

            @Override
            public void callback(BaseRespense result) {
                if (result.getCode() == 200) {
                    getNewYorkList();
                } else {
                    showToast(result.getMessage());
                }
            }
        });
    }

    private void getNewYorkList() {
        String carType = AppPreferences.getNormalizedCarType();
        SortModelBean cachedCity = AppPreferences.getCachedCity(this);
        // A missing or empty city code stops here with a prompt. This happens before the loading
        // dialog opens, so nothing needs dismissing.
        if (cachedCity.getCode() == null || cachedCity.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
            return;
        }
        // Every callback path below dismisses this dialog before it navigates.
        reqDialogShow();
        StudentApi.getAppSkuList(context, cachedCity.getCode(), carType, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                goToMainPage();
            }

            @Override
            public void callback(BaseRespense result) {
                reqDialogDismiss();
                if (result.isSuccess()) {
                    try {
                        ExamVideoPayListBean cbean = result.getObj(ExamVideoPayListBean.class);
                        if (cbean != null && cbean.getSkus() != null) {
                            int selectedIndex = 0;//默认0
                            String activityId = "";
                            if (cbean.getCountdown() != null) {
                                // The countdown is in hours: a value of 2 gives 2 × 60 × 60 × 1000
                                // = 7,200,000 ms. That is added to the current time, and the
                                // resulting absolute expiry is stored under both preference keys.
                                long countdownMillis = (long) (cbean.getCountdown() * 60.0 * 60.0 * 1000.0);
                                long expiryMillis = System.currentTimeMillis() + countdownMillis;
                                SpUtils.putLong("new_yorker_count_down_time", expiryMillis);
                                SpUtils.putLong("new_yorker_expiry_time", expiryMillis);
                            }
                            // When the response has no selected index, 0 is kept; when it has no
                            // activity id, an empty string is kept.
                            if (cbean.getSelectedIndex() != null) {
                                selectedIndex = cbean.getSelectedIndex();
                            }
                            if (cbean.getActivityId() != null) {
                                activityId = cbean.getActivityId();
                            }
                            // Unlike goToMainPage, this path opens the product screen without
                            // finishing this activity.
                            AppConfig.isExamRunning = true;
                            ProductNewYorkActivity.start(context, selectedIndex, activityId, (ArrayList) cbean.getSkus());
                        } else {
                            goToMainPage();
                        }
                    } catch (JSONException e) {
                        // A parse failure is handled like an empty result and falls back to the
                        // main screen.
                        goToMainPage();
                        e.printStackTrace();
                    }
                } else {
                    goToMainPage();
                }
            }
        });
    }

    private void goToMainPage() {
        Intent intent = new Intent(this, MainActivity.class);
        // The extra tells MainActivity whether the user skipped or submitted, based on the button
        // that started the flow.
        if (isJump) {
            intent.putExtra("Custom_Jump", "Custom_Jump");
        } else {
            intent.putExtra("Custom_Submit", "Custom_Submit");
        }

        startActivity(intent);
        // StudySelectActivity and BuryingPointActivity are closed through ActivityStack and this
        // screen finishes too, so going back from MainActivity does not return to this flow.
        ActivityStack.getInstance().finishActivity(StudySelectActivity.class);
        ActivityStack.getInstance().finishActivity(BuryingPointActivity.class);
        this.finish();
    }


    private void updateAgreeView() {
        if (isRecommendAgree) {
            ivRecommendAgreement.setImageResource(R.drawable.icon_recommend_agreement_true);
        } else {
            ivRecommendAgreement.setImageResource(R.drawable.icon_recommend_agreement);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // All three text inputs report through focusEvent, which ignores focus loss.
        switch (v.getId()) {
            case R.id.et_recommend_phone:
            case R.id.et_recommend_name:
            case R.id.et_recommend_locality:
                focusEvent(hasFocus);
                break;
        }
    }
}
