/*
 * Shows a coach's school, name and car type passed in the launching intent, lets the user pick an
 * ID card type from a popup and type an ID number, and sends that number with the intent's device,
 * coach and school values through StudentApi.submitCoachScan. onCreate binds the views first and
 * only then reads the intent, because initData writes into the text views that initView finds. A
 * response code of 200 opens a confirmation dialog that finishes the activity when confirmed. Any
 * other code, or a request error, shows a toast instead.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.net.ApiRequests;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.CommonInfoBean;
import com.qx.student.bean.VerityCoachInfoBean;
import com.qx.student.utils.KeyboardUtils;
import com.qx.student.utils.ListUtils;

import app.empty.CommonListPopup;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

import app.dialog2.CodeBindDialog;

public class VerityInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read by initData; the first three carry strings, while VERITY_INFO_DATA
     * carries a Serializable VerityCoachInfoBean.
     */
    public static String VERITY_COACH_NUM = "verity_coach_num";
    public static String VERITY_SCHOOL_NUM = "verity_school_num";
    public static String VERITY_DEVICE_ID = "verity_device_id";
    public static String VERITY_INFO_DATA = "verity_info_data";
    private TextView tvSubmitInfo;
    private TextView tvCancelSubmit;
    private TextView tvCardType;
    private EditText edVerityText;
    private TitleBar mTitleBar;
    /**
     * Copied from the intent in initData and sent unchanged with the typed number on submit; each
     * stays null if its extra is absent.
     */
    private String coachNum;
    private String schoolNum;
    private String deviceId;
    private VerityCoachInfoBean verityCoachInfoBean;
    private TextView tvVeritySchool;
    private TextView tvName;
    private TextView tvCarType;
    private TextView tvCardTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verity_info);
        // Order matters: initData sets text on views and attaches listeners to views that initView
        // looks up, so swapping the two calls would dereference null fields.
        initView();
        initData();
    }

    private void initData() {
        coachNum = getIntent().getStringExtra(VERITY_COACH_NUM);
        schoolNum = getIntent().getStringExtra(VERITY_SCHOOL_NUM);
        deviceId = getIntent().getStringExtra(VERITY_DEVICE_ID);
        verityCoachInfoBean = (VerityCoachInfoBean) getIntent().getSerializableExtra(VERITY_INFO_DATA);
        // With no info bean, the three header views keep their layout text, and the listeners
        // below are still attached.
        if (verityCoachInfoBean != null) {
            tvVeritySchool.setText(verityCoachInfoBean.getSchoolName());
            tvName.setText(verityCoachInfoBean.getCoachName());
            tvCarType.setText(verityCoachInfoBean.getCarType());
        }
        tvSubmitInfo.setOnClickListener(this);
        tvCancelSubmit.setOnClickListener(this);
        tvCardType.setOnClickListener(this);
        mTitleBar.bindActivity(this);
    }

    private void initView() {
        tvSubmitInfo = findViewById(R.id.tv_submit_verity);
        tvCancelSubmit = findViewById(R.id.tv_cancel_submit_info);
        tvCardType = findViewById(R.id.tv_verity_card_type);
        edVerityText = findViewById(R.id.ed_verity_text);
        mTitleBar = findViewById(R.id.verity_title_bar);
        tvVeritySchool = findViewById(R.id.tv_verity_school_title);
        tvName = findViewById(R.id.tv_verity_name_title);
        tvCarType = findViewById(R.id.tv_verity_drive_type_title);
        tvCardTitle = findViewById(R.id.tv_verity_card_title);
        // Starts on the resident ID card label, which is the same text as the first popup entry.
        tvCardTitle.setText("居民身份证");
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tv_submit_verity) {
            submitInfo();
        } else if (id == R.id.tv_cancel_submit_info) {
            finish();
        } else if (id == R.id.tv_verity_card_type) {
            showCommonTypePop();
        }
    }

    private void showCommonTypePop() {
        // Hides the keyboard so that it does not cover the popup anchored to the title bar.
        KeyboardUtils.hideSoftInput(this);
        List<CommonInfoBean> typeList = new ArrayList<>();
        CommonInfoBean jmsf = new CommonInfoBean("1", "居民身份证");
        CommonInfoBean zhz = new CommonInfoBean("2", "护照");
        CommonInfoBean jgz = new CommonInfoBean("3", "军官证");
        CommonInfoBean qt = new CommonInfoBean("3", "其他");
        typeList.add(jmsf);
        typeList.add(zhz);
        typeList.add(jgz);
        typeList.add(qt);
        CommonListPopup pop = new CommonListPopup(this, typeList);
        pop.show(mTitleBar);
        pop.setListener(new CommonListPopup.ItemClickListener() {

            @Override
            public void onItemClick(@NonNull View view, int postion) {
                // The position indexes typeList, the same list handed to the popup, so on-screen
                // order matches the order the entries were added above.
                if (ListUtils.isEmpty(typeList)) return;
                CommonInfoBean bean = typeList.get(postion);
                if (bean == null) {
                    return;
                }
                // Only the displayed label is updated; the entry's code is not stored in any field
                // of this class.
                tvCardTitle.setText(bean.codedesc);
            }
        });
    }

    /**
     * Starts the activity without extras, so initData reads null for every value and the header
     * views keep their layout text.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, VerityInfoActivity.class);
        context.startActivity(starter);
    }

    private void submitInfo() {
        // The number is sent as typed; no trimming or length check happens here.
        String userNum = edVerityText.getText().toString();
        reqDialogShow();
        StudentApi.submitCoachScan(deviceId, coachNum, userNum, schoolNum, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                // Both outcomes dismiss the progress dialog first, pairing with the reqDialogShow
                // call above.
                reqDialogDismiss();
                showToast("验证失败");
            }

            @Override
            public void callback(BaseRespense bean) {
                reqDialogDismiss();
                // Only code 200 counts as success; on failure a non-blank server message is shown
                // in preference to the generic failure toast.
                if (bean.getCode() == 200) {
                    CodeBindDialog dialog = new CodeBindDialog(VerityInfoActivity.this,
                            "验证成功",
                            "", "确定");
                    dialog.setListener(new CodeBindDialog.OnBindClickListener() {

                        @Override
                        public void onBindClick() {
                            finish();
                        }
                    });
                    dialog.show();
                } else {
                    if (AppUtils.isNotBlank(bean.getMessage())) {
                        showToast(bean.getMessage());
                    } else {
                        showToast("验证失败");
                    }
                }
            }
        });
    }

}
