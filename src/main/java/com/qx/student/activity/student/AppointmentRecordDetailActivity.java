/*
 * Shows one appointment record handed over as a Parcelable extra and lets the student act on it.
 * onCreate binds the views, then reads the record and train code from the intent, then fills the
 * rows; refreshData needs both the views and the record, so that order must hold. Tapping the
 * address row opens a map at the coordinates parsed from the record's position string. Tapping the
 * order number row opens an order detail screen built from the record's fields. The cancel button
 * asks for confirmation, sends a cancel request for this booking, and closes the screen once the
 * server reports success.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.net.ApiRequests;

import com.alibaba.fastjson.JSONObject;
import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.AppointmentRecordBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.OrderInfoBean;
import com.qx.student.utils.ToastUtils;
import com.qx.student.widget.CommonListItem;

import app.dialog.MessageDialog;

import java.util.ArrayList;

import app.util.AppPreferences;
import app.util.AppUtils;

public class AppointmentRecordDetailActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar mExamCommonPageTitlebar;
    private CommonListItem mAppointmentRecordPlaceCl;
    private CommonListItem mAppointmentRecordTimeCl;
    private CommonListItem mAppointmentRecordAddressCl;
    private CommonListItem mAppointmentRecordTypeCl;
    private CommonListItem mAppointmentRecordCtTimeCl;
    private CommonListItem mAppointmentRecordPriceCl;
    private CommonListItem mAppointmentRecordOrderNumCl;
    private CommonListItem mAppointmentRecordRefundCl;
    private Button mAppointmentRecordCancelBtn;
    private AppointmentRecordBean mRecordBean;
    /**
     * Extra keys shared by start (writer) and getIntentData (reader); both sides must use the same
     * strings.
     */
    private static final String KEY_RECORD_DETAIL = "record_detail";
    private static final String KEY_TRAIN_CODE = "TRAIN_CODE";
    /**
     * Read from the intent, defaulting to 3 when absent; refreshData hides the price and order
     * number rows only when it equals 2.
     */
    private int mTrainCode;
    private CommonListItem mSubjectNameCl;
    /**
     * Position string copied from the record in refreshData and later split by gotoMap into
     * latitude and longitude.
     */
    private String mPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_record);
        initView();
        getIntentData();
        refreshData();
    }

    private void initView() {
        mExamCommonPageTitlebar = findViewById(R.id.exam_common_page_titlebar);
        mAppointmentRecordPlaceCl = findViewById(R.id.appointment_record_place_cl);
        mAppointmentRecordTimeCl = findViewById(R.id.appointment_record_time_cl);
        mAppointmentRecordAddressCl = findViewById(R.id.appointment_record_address_cl);
        mAppointmentRecordTypeCl = findViewById(R.id.appointment_record_type_cl);
        mAppointmentRecordCtTimeCl = findViewById(R.id.appointment_record_ct_time_cl);
        mAppointmentRecordPriceCl = findViewById(R.id.appointment_record_price_cl);
        mAppointmentRecordOrderNumCl = findViewById(R.id.appointment_record_order_num_cl);
        mAppointmentRecordRefundCl = findViewById(R.id.appointment_record_refund_cl);
        mAppointmentRecordCancelBtn = findViewById(R.id.appointment_record_cancel_btn);
        mSubjectNameCl = findViewById(R.id.appointment_subject_name_cl);
        // Only these three rows react to taps; onClick dispatches on the view id.
        mAppointmentRecordAddressCl.setOnClickListener(this);
        mAppointmentRecordOrderNumCl.setOnClickListener(this);
        mAppointmentRecordCancelBtn.setOnClickListener(this);

    }

    private void getIntentData() {
        if (getIntent() != null) {
            mRecordBean = getIntent().getParcelableExtra(KEY_RECORD_DETAIL);
            // The default of 3 falls outside the value 2, so screens opened without the extra show
            // price and order number.
            mTrainCode = getIntent().getIntExtra(KEY_TRAIN_CODE, 3);
        }
    }

    private void refreshData() {
        // The title bar is bound before the null check, so it is set up even when no record
        // arrived and the rows stay empty.
        mExamCommonPageTitlebar.bindActivity(this);
        if (mRecordBean == null) {
            return;
        }
        mPosition = mRecordBean.getPosition();
        mAppointmentRecordPlaceCl.setLeftText(mRecordBean.getSchoollocalname());
        mAppointmentRecordPlaceCl.setRightText(mRecordBean.getStateStr());
        // Date and time are joined with one space into a single label.
        mAppointmentRecordTimeCl.setRightText(mRecordBean.getReservedate() + " " + mRecordBean.getSimreservetime());
        mAppointmentRecordAddressCl.setRightText(mRecordBean.getAddress());
        mAppointmentRecordTypeCl.setRightText(mRecordBean.getPlatname());
        mAppointmentRecordCtTimeCl.setRightText(mRecordBean.getCratetime());
        // The total price is turned into text and given the yuan suffix.
        mAppointmentRecordPriceCl.setRightText(mRecordBean.getTotalprice() + "元");
        mAppointmentRecordOrderNumCl.setRightText(mRecordBean.getOrdercode());
        // The cancel button appears only for state 0; every other state hides it.
        if (mRecordBean.getState() == 0) {
            mAppointmentRecordCancelBtn.setVisibility(View.VISIBLE);
        } else {
            mAppointmentRecordCancelBtn.setVisibility(View.GONE);
        }
        // The refund row is hidden in every case.
        mAppointmentRecordRefundCl.setVisibility(View.GONE);
        mSubjectNameCl.setRightText(mRecordBean.getTrainexam());
        // With train code 2 the price and order number rows are gone, which also removes the tap
        // path to gotoOrderDetail.
        if (mTrainCode == 2) {
            mAppointmentRecordPriceCl.setVisibility(View.GONE);
            mAppointmentRecordOrderNumCl.setVisibility(View.GONE);
        } else {
            mAppointmentRecordPriceCl.setVisibility(View.VISIBLE);
            mAppointmentRecordOrderNumCl.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.appointment_record_cancel_btn) {
            // Cancelling is not immediate; the request is sent only from the dialog's confirm
            // callback.
            showWranDialog("确定取消当前预约吗");
        } else if (id == R.id.appointment_record_order_num_cl) {
            gotoOrderDetail();
        } else if (id == R.id.appointment_record_address_cl) {
            gotoMap();
        }
    }

    private void gotoMap() {
        String posStr = mPosition;
        double latitude = 0, longitude = 0;
        // A blank position, or one without a comma, leaves both coordinates at 0.
        if (AppUtils.isNotBlank(posStr)) {
            // The string is split on commas, with the first part used as latitude and the second
            // as longitude. For example, "30.5,114.3" gives 30.5 and 114.3; any further parts are
            // ignored.
            String[] pos = posStr.split(",");
            if (pos != null && pos.length > 1) {
                latitude = Double.parseDouble(pos[0]);
                longitude = Double.parseDouble(pos[1]);
            }
        }
        // The map opens with the place name and whatever coordinates resulted, including 0,0.
        SimulatorPlaceMapActivity.startAction(this, null, mRecordBean.getSchoollocalname(), latitude, longitude);
    }

    private void gotoOrderDetail() {
        if (mRecordBean == null) {
            return;
        }
        // Copies the record into the bean the order detail screen expects. The isbankpay value
        // fills both the pay factory code and its display name, and the price is turned into text.
        OrderInfoBean bean = new OrderInfoBean();
        bean.setStatusname(mRecordBean.getStatename());
        bean.setPayfactory(mRecordBean.getIsbankpay());
        bean.setTotalprice(mRecordBean.getTotalprice() + "");
        bean.setStatus(mRecordBean.getState());
        bean.setOrdertypename(mRecordBean.getPlatname());
        bean.setPaytime(mRecordBean.getPaytime());
        bean.setCreatetime(mRecordBean.getCratetime());
        bean.setBusinessid(mRecordBean.getBcsid());
        bean.setOrdertitle(mRecordBean.getOrdertitle());
        bean.setPayfactoryname(mRecordBean.getIsbankpay());
        bean.setOrderid(mRecordBean.getOrdercode());
        OrderInfoDetailActivity.start(this, bean);
    }

    private void showWranDialog(String msg) {
        MessageDialog messageDialog = new MessageDialog(this, "提示", msg, false, "取消", "确定", true);
        messageDialog.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onSureClick(View view) {
                // Only the confirm button triggers the network call; the cancel branch does
                // nothing.
                cancel();
            }

            @Override
            public void onCancelClick(View view) {

            }
        });
        messageDialog.show();
    }

    private void cancel() {
        if (mRecordBean == null) {
            return;
        }
        // The student's ID number is sent when stored and non-blank, otherwise an empty string.
        StudentBean studentBean = AppPreferences.getStudentInfo(this);
        String idnum = "";
        if (studentBean != null && AppUtils.isNotBlank(studentBean.getIdNumber())) {
            idnum = studentBean.getIdNumber();
        }
        // The request body is a one-element list describing this booking by its bcsid and gssid,
        // with an empty cancel reason and state set to 1.
        ArrayList<JSONObject> arr = new ArrayList<>();
        JSONObject obj = new JSONObject();
        obj.put("bcsid", mRecordBean.getBcsid());
        obj.put("cancelreason", "");
        obj.put("gssid", mRecordBean.getGssid());
        obj.put("idnum", idnum);
        obj.put("state", 1);
        arr.add(obj);
        String userId = AppPreferences.getSid(this);
        // The progress dialog is dismissed in both onError and callback, so it closes whatever the
        // outcome.
        reqDialogShow();
        StudentApi.manageAppointment(arr, userId, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean result) {
                reqDialogDismiss();
                // On failure the server message is toasted and the screen stays; on success the
                // activity finishes.
                if (!result.isSuccess()) {
                    ToastUtils.show(result.getMsg());
                    return;
                } else {
                    finish();
                }

            }
        });
    }

    /**
     * Packs the record and type into the extras read by getIntentData; type becomes mTrainCode.
     */
    public static void start(Context mContext, AppointmentRecordBean item, int type) {
        Intent intent = new Intent(mContext, AppointmentRecordDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_RECORD_DETAIL, item);
        bundle.putInt(KEY_TRAIN_CODE, type);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
