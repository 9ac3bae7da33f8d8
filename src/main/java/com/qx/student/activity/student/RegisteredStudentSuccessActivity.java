/*
 * Shows a student's registration details once registration has succeeded, filled in by two
 * requests made one after the other. initView binds the rows and asks the presenter for base info
 * with the cached city code. The presenter answers through returnBaseInfo, which stores the result
 * and starts getSignVerified. When that response parses to a non-null AuditStatusBean, refreshData
 * copies school, ID number and name directly, and resolves the ID type and car type through the
 * presenter's findCommonInfoByCode.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rendatro.bean.SortModelBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.contract.RegisteredStudentContract;
import com.qx.student.activity.model.RegisteredStudentModel;
import com.qx.student.base.mvp.BaseMvpActivity;
import com.qx.student.bean.AuditStatusBean;
import com.qx.student.bean.CommonInfoBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.StudentBaseInfoBean;
import com.qx.student.utils.ToastUtils;
import com.qx.student.widget.CommonListItem;

import app.net.ApiRequests;

import studentregistration.RegisteredStudentPresenter;

import org.json.JSONException;

import app.util.AppPreferences;

public class RegisteredStudentSuccessActivity extends BaseMvpActivity<RegisteredStudentPresenter, RegisteredStudentModel> implements RegisteredStudentContract.View {

    private static final String KEY_REGISTER_INFO = "KEY_REGISTER_INFO";
    private TitleBar mExamCommonPageTitlebar;
    private CommonListItem mRegisterSuccessSchoolCl;
    private CommonListItem mRegisterSuccessCardTypeCl;
    private CommonListItem mRegisterSuccessCardNumCl;
    private CommonListItem mRegisterSuccessNameCl;
    private CommonListItem mRegisterSuccessCarTypeCl;
    private StudentBaseInfoBean mBaseInfo;
    private AuditStatusBean mStatusBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_student_success;
    }


    @Override
    public void initPresenter() {
        // Hands this view and the model to the presenter; its answers come back through the View
        // methods below.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void returnSignVerified(AuditStatusBean bean) {
    }

    @Override
    public void returnBaseInfo(StudentBaseInfoBean studentBaseInfoBean) {
        // The stored base info is not shown directly; its arrival is what starts the second
        // request.
        mBaseInfo = studentBaseInfoBean;
        requestStatusInfo();
    }

    private void requestStatusInfo() {
        String sid = AppPreferences.getSid(this);
        SortModelBean cachedCity = AppPreferences.getCachedCity(this);
        reqDialogShow();
        // This sends an empty first argument, the student id from preferences and the cached city
        // code. A network error only dismisses the dialog and leaves the rows unfilled; an
        // unsuccessful response shows its message.
        StudentApi.getSignVerified("", sid, cachedCity.getCode(), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean netBaseBean) {
                reqDialogDismiss();
                if (netBaseBean.isSuccess()) {
                    try {
                        mStatusBean = netBaseBean.getObjectData(AuditStatusBean.class);
                        // refreshData reads mStatusBean without a null check, so it is called only
                        // after a non-null bean has been parsed.
                        if (mStatusBean != null) {
                            refreshData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(netBaseBean.getMsg());
                }

            }
        });
    }

    /**
     * 请求基础信息
     */
    private void requestBaseInfo() {
        SortModelBean cachedCity = AppPreferences.getCachedCity(this);
        mPresenter.getBaseInfo(cachedCity.getCode());
    }

    /**
     * Starts the screen with an empty extras bundle; the screen fills itself from its own
     * requests, not from extras.
     */
    public static void start(Context context, AuditStatusBean bean) {
        Intent intent = new Intent(context, RegisteredStudentSuccessActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        initViewId();
        // This must run after initViewId, because the request chain it starts ends in refreshData,
        // which writes into the bound rows.
        requestBaseInfo();

    }

    private void initViewId() {
        mExamCommonPageTitlebar = findViewById(R.id.exam_common_page_titlebar);
        mRegisterSuccessSchoolCl = findViewById(R.id.register_success_school_cl);
        mRegisterSuccessCardTypeCl = findViewById(R.id.register_success_card_type_cl);
        mRegisterSuccessCardNumCl = findViewById(R.id.register_success_card_num_cl);
        mRegisterSuccessNameCl = findViewById(R.id.register_success_name_cl);
        mRegisterSuccessCarTypeCl = findViewById(R.id.register_success_car_type_cl);
        mExamCommonPageTitlebar.bindActivity(this);
    }

    @Override
    public void refreshData() {
        mRegisterSuccessSchoolCl.setRightText(mStatusBean.getSchoolname());
        // If the lookup keyed by 605 and the ID type finds no entry, the card type row keeps its
        // layout text. The car type row below works the same way with 602.
        CommonInfoBean typeInfoBean = mPresenter.findCommonInfoByCode(605, mStatusBean.getIdtype());
        if (typeInfoBean != null) {
            mRegisterSuccessCardTypeCl.setRightText(typeInfoBean.codedesc);
        }
        mRegisterSuccessCardNumCl.setRightText(mStatusBean.getIdnum());
        mRegisterSuccessNameCl.setRightText(mStatusBean.getStudentname());
        CommonInfoBean carInfoBean = mPresenter.findCommonInfoByCode(602, mStatusBean.getDrivecartype());
        if (carInfoBean != null) {
            mRegisterSuccessCarTypeCl.setRightText(carInfoBean.codedesc);
        }
    }

    @Override
    public void stopLoading() {

    }
}
