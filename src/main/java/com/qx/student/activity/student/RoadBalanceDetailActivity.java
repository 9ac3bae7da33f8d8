/*
 * Shows the detail of one balance record fetched by id. start passes the record id and a status as
 * extras, and onCreate binds the views, reads the extras and then requests the record via
 * StudentApi.getItemById. On success the parsed bean fills the labels. roadStatus picks between
 * two uses of the same views: 0 shows a recharge with creation time and order number, and any
 * other value shows a usage with start and end times.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.RoadBalanceDetailBean;
import com.qx.student.utils.BigDecimalUtils;

import org.json.JSONException;

public class RoadBalanceDetailActivity extends BaseActivity {

    /**
     * Set from the response; updateView runs only when it is non-null.
     */
    private RoadBalanceDetailBean roadBalanceDetailBean;
    private TitleBar mTitleBar;
    private ImageView ivBalance;
    private TextView tvBalanceTitle;
    private TextView tvBalanceTrainTime;
    private TextView tvBalanceTrainTimeDesc;
    private TextView tvBalanceName;
    private TextView tvBalanceLeftTime;
    private TextView tvBalanceLeftTimeDesc;
    private TextView tvBalanceStartTimeDesc;
    private TextView tvBalanceStartTime;
    private TextView tvBalanceEndTimeDesc;
    private TextView tvBalanceEndTime;
    /**
     * Read from the "road_id" and "road_status" extras in initData; the status falls back to 0,
     * the recharge layout, when missing.
     */
    private String recordId;
    private int roadStatus;

    /**
     * The extra keys here must match those read in initData.
     */
    public static void start(Context context, String recordId, int roadStatus) {
        Intent intent = new Intent(context, RoadBalanceDetailActivity.class);
        intent.putExtra("road_id", recordId);
        intent.putExtra("road_status", roadStatus);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_balance_detail);
        initView();
        // initData must precede requestData because the request uses recordId, which is null until
        // the extras are read.
        initData();
        requestData();
    }

    private void initData() {
        mTitleBar.bindActivity(this);
        roadStatus = getIntent().getIntExtra("road_status", 0);
        recordId = getIntent().getStringExtra("road_id");
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.road_balance_title_bar);
        ivBalance = (ImageView) findViewById(R.id.iv_balance_detail);
        tvBalanceTitle = (TextView) findViewById(R.id.tv_balance_title);
        tvBalanceTrainTime = (TextView) findViewById(R.id.tv_balance_train_time);
        tvBalanceTrainTimeDesc = (TextView) findViewById(R.id.tv_balance_train_time_desc);
        tvBalanceName = (TextView) findViewById(R.id.tv_balance_name);
        tvBalanceLeftTime = (TextView) findViewById(R.id.tv_balance_left_time);
        tvBalanceLeftTimeDesc = (TextView) findViewById(R.id.tv_balance_left_time_desc);
        tvBalanceStartTimeDesc = (TextView) findViewById(R.id.tv_balance_start_time_desc);
        tvBalanceStartTime = (TextView) findViewById(R.id.tv_balance_start_time);
        tvBalanceEndTimeDesc = (TextView) findViewById(R.id.tv_balance_end_time_desc);
        tvBalanceEndTime = (TextView) findViewById(R.id.tv_balance_end_time);
    }

    private void requestData() {
        StudentApi.getItemById(recordId, new ApiRequests.ResultCallback<BaseRespense>() {
            // A failed request leaves the views with their layout defaults.
            @Override
            public void onError() {

            }

            @Override
            public void callback(BaseRespense respense) {
                try {
                    roadBalanceDetailBean = respense.getObj(RoadBalanceDetailBean.class);
                    if (roadBalanceDetailBean != null) {
                        updateView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both branches format getPayAmount() through BigDecimalUtils.doubleToString and append the
     * minutes unit, so the amount must be non-null or doubleValue throws.
     */
    private void updateView() {
        // Only 0 selects the recharge texts and icon; any other status, negatives included, shows
        // the usage texts and icon.
        if (roadStatus == 0) {
            ivBalance.setImageResource(R.drawable.ic_road_recharge);
            tvBalanceTitle.setText("路考仪充值");
            tvBalanceTrainTime.setText(BigDecimalUtils.doubleToString(roadBalanceDetailBean.getPayAmount().doubleValue()) + "分钟");
            tvBalanceTrainTimeDesc.setText("充值时长");
            tvBalanceName.setText(roadBalanceDetailBean.getUserName());
            tvBalanceStartTimeDesc.setText("创建时间");
            tvBalanceStartTime.setText(roadBalanceDetailBean.getCrtTime());
            tvBalanceEndTimeDesc.setText("订单编号");
            tvBalanceEndTime.setText(roadBalanceDetailBean.getOrderNo());
        } else {
            ivBalance.setImageResource(R.drawable.road_balance_detail);
            tvBalanceTitle.setText("路考仪使用");
            tvBalanceTrainTime.setText(BigDecimalUtils.doubleToString(roadBalanceDetailBean.getPayAmount().doubleValue()) + "分钟");
            tvBalanceTrainTimeDesc.setText("培训时长");
            tvBalanceName.setText(roadBalanceDetailBean.getUserName());
            tvBalanceStartTimeDesc.setText("开始时间");
            tvBalanceStartTime.setText(roadBalanceDetailBean.getStartTime());
            tvBalanceEndTimeDesc.setText("结束时间");
            tvBalanceEndTime.setText(roadBalanceDetailBean.getEndTime());
        }
    }
}
