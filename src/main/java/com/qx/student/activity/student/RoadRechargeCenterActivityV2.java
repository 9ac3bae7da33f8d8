/*
 * Shows a driving account's remaining time, up to four buyable time packages and its latest
 * recharge records, and starts payment when a package is tapped. onCreate reads the account bean
 * from the intent and draws the header. requestData then loads the package list and the record
 * list; pull-to-refresh repeats that and also reloads the account. Tapping one of the four package
 * slots calls payOrder with the SKU at the same index of mDataList, which creates an order and
 * hands it to Alipay or a mini program. The pending order and SKU stay in fields so onResume can
 * check the order on return, and paySuccess clears them after reloading the account and records.
 */
package com.qx.student.activity.student;

import app.adapter.RoadRecordAdapter;
import app.api.StudentApi;
import app.config.AppUtil;
import app.dialog2.RechargeBalanceDialog;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.bean.ExamVideoSkuBean;
import com.rendatro.bean.WxQuickOrderBean;
import com.gyf.immersionbar.ImmersionBar;
import com.qx.student.R;
import com.qx.student.activity.student.product.BasePayActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamVideoPayListBean;
import com.qx.student.bean.RoadDeviceAccountBeanV2;
import com.qx.student.bean.RoadDeviceProductBean;
import com.qx.student.bean.RoadRecordListBean;
import com.qx.student.utils.BigDecimalUtils;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 充值中心
 */
public class RoadRechargeCenterActivityV2 extends BasePayActivity implements View.OnClickListener, OnRefreshListener {

    private ImageView ivRoadCenterBack;
    private LinearLayout llRoadCenter10;
    private LinearLayout llRoadCenter20;
    private LinearLayout llRoadCenter40;
    private LinearLayout llRoadCenter80;
    private ImageView ivRoadCenter10;
    private ImageView ivRoadCenter20;
    private ImageView ivRoadCenter40;
    private ImageView ivRoadCenter80;
    private TextView tvRechargeMinute10;
    private TextView tvRechargeMinute20;
    private TextView tvRechargeMinute40;
    private TextView tvRechargeMinute80;
    private ImageView ivRoadCenterQuestion;
    private ImageView ivRechargeCenterLeft;
    private ImageView ivRechargeCenterRight;
    private ImageView ivRechargeCenterChangeAccount;
    private TextView tvRoadTotalTime;
    private TextView tvRoadTotalTimeDesc;
    private TextView tvRoadTotalTimeMinutes;
    private TextView tvRightArrow;
    //私有路驾数据
    private RoadDeviceAccountBeanV2 roadDeviceAccountBean;
    private CardView cardView;
    private RecyclerView recyclerView;
    private CardView cardViewNoRecord;
    /**
     * SKU of the order currently being paid. It is set in payOrder before the request and cleared
     * in paySuccess; onResume checks an order only while both this and wxQuickOrderBean are
     * non-null.
     */
    private ExamVideoSkuBean mSkuBean;

    private RoadRecordAdapter mAdapter;
    private TextView tvMinute10;
    private TextView tvMinute20;
    private TextView tvMinute40;
    private TextView tvMinute80;
    private TextView tvMoney10;
    private TextView tvMoney20;
    private TextView tvMoney40;
    private TextView tvMoney80;
    private TextView tvSchoolName;
    private TextView tvLeftTime;
    private TextView tvNoSku;
    private LinearLayout llRoadRechargeSecond;
    /**
     * Whole minutes parsed from the account's remain time in updateHeadView; updateTotalTime
     * compares it with 10 to pick the header style.
     */
    private int totalTime = 0;//总的剩余路驾时间
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Full record list from the last record request; the right-arrow tap passes all of it to the
     * record screen, while the card shows at most five.
     */
    private ArrayList<RoadRecordListBean> recordListBeans = new ArrayList<>();

    /**
     * The part of recordListBeans handed to the adapter: the first five items, or the whole list
     * when it has five or fewer.
     */
    private List<RoadRecordListBean> mRecordListBeans = new ArrayList<>();

    private TextView tvName10;
    private TextView tvName20;
    private TextView tvName40;
    private TextView tvName80;
    /**
     * Package list that drives the four slot texts; mDataList, parsed from the same response,
     * drives payment by the same index.
     */
    private List<RoadDeviceProductBean.RoadDeviceProductListBean> productListBeans;

    /**
     * Ends whichever animation the refresh layout is running, pull-down or load-more, and does
     * nothing in any other state, so callbacks can call it even when no pull started the request.
     */
    private void finishRefresh() {
        if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh();
        } else if (smartRefreshLayout.getState() == RefreshState.Loading) {
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Maps a null string to an empty one so setText never shows "null" for a missing SKU name.
     */
    public String toString(String str) {
        return str == null ? "" : str;
    }

    /**
     * Order returned by addCarOrder; kept so onResume can check it after the user returns from an
     * external payment, and cleared in paySuccess.
     */
    private WxQuickOrderBean wxQuickOrderBean;
    private ExamVideoPayListBean examVideoPayListBean;
    /**
     * Payable SKUs from the package response. Slot index 0 to 3 picks the SKU at the same
     * position, so its order must match productListBeans.
     */
    private List<ExamVideoSkuBean> mDataList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_recharge_center_v2);
        ImmersionBar.with(this).transparentStatusBar().init();
        // Views are bound first because initData and the requests write to them; initData must run
        // before requestData since every request reads roadDeviceAccountBean.
        initView();
        initData();
        requestData();
    }

    private void initData() {
        // The intent must carry a RoadDeviceAccountBeanV2 under "road_device_account"; the header,
        // the product request and the record request all read its fields.
        roadDeviceAccountBean = (RoadDeviceAccountBeanV2) getIntent().getSerializableExtra("road_device_account");
        // updateHeadView sets totalTime, so it has to run before updateTotalTime, which styles the
        // header from that value.
        updateHeadView();
        updateTotalTime();
        // All four slots start hidden; updateProductView shows only as many as the response has
        // packages.
        llRoadCenter10.setVisibility(View.GONE);
        llRoadCenter20.setVisibility(View.GONE);
        llRoadCenter40.setVisibility(View.GONE);
        llRoadCenter80.setVisibility(View.GONE);

        llRoadCenter10.setOnClickListener(this);
        llRoadCenter20.setOnClickListener(this);
        llRoadCenter40.setOnClickListener(this);
        llRoadCenter80.setOnClickListener(this);
        ivRoadCenterQuestion.setOnClickListener(this);
        ivRoadCenterBack.setOnClickListener(this);
        smartRefreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh is used; onRefresh reloads products, records and account.
        smartRefreshLayout.setEnableLoadMore(false);
        //隐藏切换账户
        ivRechargeCenterChangeAccount.setVisibility(View.GONE);
        tvRightArrow.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the empty recordListBeans; later results reach it through setList,
        // because requestRecordList replaces the field with a new list.
        mAdapter = new RoadRecordAdapter(R.layout.road_recharge_record_item, recordListBeans);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            }
        });
    }

    private void initView() {
        ivRoadCenterBack = findViewById(R.id.iv_road_recharge_center_back);
        llRoadCenter10 = findViewById(R.id.ll_road_recharge_center_10);
        llRoadCenter20 = findViewById(R.id.ll_road_recharge_center_20);
        llRoadCenter40 = findViewById(R.id.ll_road_recharge_center_40);
        llRoadCenter80 = findViewById(R.id.ll_road_recharge_center_80);
        ivRoadCenter10 = findViewById(R.id.iv_road_recharge_center_10);
        ivRoadCenter20 = findViewById(R.id.iv_road_recharge_center_20);
        ivRoadCenter40 = findViewById(R.id.iv_road_recharge_center_40);
        ivRoadCenter80 = findViewById(R.id.iv_road_recharge_center_80);
        tvRechargeMinute10 = findViewById(R.id.tv_minutes_10);
        tvRechargeMinute20 = findViewById(R.id.tv_minutes_20);
        tvRechargeMinute40 = findViewById(R.id.tv_minutes_40);
        tvRechargeMinute80 = findViewById(R.id.tv_minutes_80);
        ivRoadCenterQuestion = findViewById(R.id.iv_recharge_center_question);
        ivRechargeCenterLeft = findViewById(R.id.iv_recharge_center_left);
        ivRechargeCenterRight = findViewById(R.id.iv_recharge_center_right);
        ivRechargeCenterChangeAccount = findViewById(R.id.iv_recharge_center_change_account);
        tvRoadTotalTime = findViewById(R.id.tv_road_total_time);
        tvRoadTotalTimeDesc = findViewById(R.id.tv_road_total_time_desc);
        tvRoadTotalTimeMinutes = findViewById(R.id.tv_road_total_time_minutes);
        tvRightArrow = findViewById(R.id.tv_road_recharge_center_right_arrow);
        cardView = findViewById(R.id.card_road_recharge_record);
        // Default card state before any result: the record card is shown and the no-record card is
        // hidden until requestRecordList decides.
        cardView.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.rv_road_recharge_record);
        cardViewNoRecord = findViewById(R.id.card_no_road_recharge_record);
        cardViewNoRecord.setVisibility(View.GONE);
        tvMinute10 = findViewById(R.id.tv_road_recharge_minute_10);
        tvMinute20 = findViewById(R.id.tv_road_recharge_minute_20);
        tvMinute40 = findViewById(R.id.tv_road_recharge_minute_40);
        tvMinute80 = findViewById(R.id.tv_road_recharge_minute_80);
        tvMoney10 = findViewById(R.id.tv_road_recharge_money_10);
        tvMoney20 = findViewById(R.id.tv_road_recharge_money_20);
        tvMoney40 = findViewById(R.id.tv_road_recharge_money_40);
        tvMoney80 = findViewById(R.id.tv_road_recharge_money_80);
        tvSchoolName = findViewById(R.id.tv_recharge_center_school_name);
        tvLeftTime = findViewById(R.id.tv_road_total_time);
        tvNoSku = findViewById(R.id.tv_no_sku);
        llRoadRechargeSecond = findViewById(R.id.ll_road_recharge_second);
        smartRefreshLayout = findViewById(com.evnonia.student.R.id.refresh_layout);
        tvName10 = findViewById(R.id.tv_road_recharge_name10);
        tvName20 = findViewById(R.id.tv_road_recharge_name20);
        tvName40 = findViewById(R.id.tv_road_recharge_name40);
        tvName80 = findViewById(R.id.tv_road_recharge_name80);
    }

    //更新头部视图
    private void updateHeadView() {
        // Remain time is turned into text by BigDecimalUtils and then parsed as an int; parseInt
        // throws NumberFormatException if that text is not a plain integer.
        totalTime = Integer.parseInt(BigDecimalUtils.doubleToString(roadDeviceAccountBean.getRemainTime()));
        tvSchoolName.setText(roadDeviceAccountBean.getLicnum());
        // The header number is written from the same parsed totalTime that decides the color
        // style.
        tvLeftTime.setText(totalTime + "");
    }

    /**
     * Used when the response has no package list or an empty one: hides the per-slot minute
     * labels, blanks minute and price texts, shows the no-SKU hint and hides the second row.
     */
    private void updateProductEmptyView() {
        tvRechargeMinute10.setVisibility(View.GONE);
        tvMoney10.setText("");
        tvMinute10.setText("");
        tvRechargeMinute20.setVisibility(View.GONE);
        tvMinute20.setText("");
        tvMoney20.setText("");
        tvRechargeMinute40.setVisibility(View.GONE);
        tvMinute40.setText("");
        tvMoney40.setText("");
        tvRechargeMinute80.setVisibility(View.GONE);
        tvMinute80.setText("");
        tvMoney80.setText("");
        tvNoSku.setVisibility(View.VISIBLE);
        llRoadRechargeSecond.setVisibility(View.GONE);
    }

    /**
     * Fills slot 10 from skus[0] and each later slot only if the list is long enough; callers
     * check that skus is non-empty, since index 0 is read without a check.
     */
    private void updateProductView(List<RoadDeviceProductBean.RoadDeviceProductListBean> skus) {
        tvNoSku.setVisibility(View.GONE);
        llRoadRechargeSecond.setVisibility(View.VISIBLE);
        llRoadCenter10.setVisibility(View.VISIBLE);
        tvRechargeMinute10.setVisibility(View.VISIBLE);
        // Minutes come from the SKU's transFactor and price from sellPrice, each formatted by
        // BigDecimalUtils; the price gets a "元" suffix.
        tvMinute10.setText(BigDecimalUtils.doubleToString(skus.get(0).getTransFactor().doubleValue()));
        tvMoney10.setText(BigDecimalUtils.doubleToStringOne(skus.get(0).getSellPrice().doubleValue()) + "元");
        tvName10.setText(toString(skus.get(0).getSkuName()));
        if (skus.size() > 1) {
            tvMinute20.setText(BigDecimalUtils.doubleToString(skus.get(1).getTransFactor().doubleValue()));
            tvMoney20.setText(BigDecimalUtils.doubleToStringOne(skus.get(1).getSellPrice().doubleValue()) + "元");
            tvName20.setText(toString(skus.get(1).getSkuName()));
            tvRechargeMinute20.setVisibility(View.VISIBLE);
            llRoadCenter20.setVisibility(View.VISIBLE);
        }
        if (skus.size() > 2) {
            tvMinute40.setText(BigDecimalUtils.doubleToString(skus.get(2).getTransFactor().doubleValue()));
            tvMoney40.setText(BigDecimalUtils.doubleToStringOne(skus.get(2).getSellPrice().doubleValue()) + "元");
            tvName40.setText(toString(skus.get(2).getSkuName()));
            tvRechargeMinute40.setVisibility(View.VISIBLE);
            llRoadCenter40.setVisibility(View.VISIBLE);
        } else {
            llRoadRechargeSecond.setVisibility(View.GONE);
        }
        if (skus.size() > 3) {
            tvMinute80.setText(BigDecimalUtils.doubleToString(skus.get(3).getTransFactor().doubleValue()));
            tvMoney80.setText(BigDecimalUtils.doubleToStringOne(skus.get(3).getSellPrice().doubleValue()) + "元");
            tvName80.setText(toString(skus.get(3).getSkuName()));
            tvRechargeMinute80.setVisibility(View.VISIBLE);
            llRoadCenter80.setVisibility(View.VISIBLE);
        }
    }

    private void updateTotalTime() {
        // Ten minutes or more uses the first colors and plain drawables; below ten, such as 9, the
        // other colors and the "_red" drawables are used.
        if (totalTime >= 10) {
            tvRoadTotalTime.setTextColor(Color.parseColor("#25CA8E"));
            tvRoadTotalTimeDesc.setTextColor(Color.parseColor("#21B37D"));
            tvRoadTotalTimeMinutes.setTextColor(Color.parseColor("#21B37D"));
            ivRechargeCenterLeft.setImageResource(R.drawable.bg_recharge_center_left);
            ivRechargeCenterRight.setImageResource(R.drawable.bg_recharge_center_right);
            ivRechargeCenterChangeAccount.setImageResource(R.drawable.iv_recharge_center_change_acount);
        } else {
            tvRoadTotalTime.setTextColor(Color.parseColor("#FE202C"));
            tvRoadTotalTimeDesc.setTextColor(Color.parseColor("#FE202D"));
            tvRoadTotalTimeMinutes.setTextColor(Color.parseColor("#FE202D"));
            ivRechargeCenterLeft.setImageResource(R.drawable.bg_recharge_center_left_red);
            ivRechargeCenterRight.setImageResource(R.drawable.bg_recharge_center_right_red);
            ivRechargeCenterChangeAccount.setImageResource(R.drawable.iv_recharge_center_change_acount_red);
        }
    }

    @Override
    public void onClick(View v) {
        // Each package case runs the same steps: drop the tap if isCanClick refuses, mark only
        // that slot selected, show only its check image, then order the SKU at that slot's index.
        switch (v.getId()) {
            case R.id.iv_road_recharge_center_back:
                finish();
                break;
            case R.id.iv_recharge_center_question:
                new RechargeBalanceDialog(RoadRechargeCenterActivityV2.this).show();
                break;
            case R.id.ll_road_recharge_center_10:
                //限制不能连续点击
                if (!isCanClick()) {
                    return;
                }
                llRoadCenter10.setSelected(true);
                llRoadCenter20.setSelected(false);
                llRoadCenter40.setSelected(false);
                llRoadCenter80.setSelected(false);
                ivRoadCenter10.setVisibility(View.VISIBLE);
                ivRoadCenter20.setVisibility(View.GONE);
                ivRoadCenter40.setVisibility(View.GONE);
                ivRoadCenter80.setVisibility(View.GONE);
                // The size check stops an index error when mDataList has fewer entries than slots.
                // Example: with 2 SKUs, tapping the 40 slot still marks it selected but starts no
                // order.
                if (mDataList != null && mDataList.size() > 0) {
                    payOrder(mDataList.get(0));
                }
                break;
            case R.id.ll_road_recharge_center_20:
                if (!isCanClick()) {
                    return;
                }
                llRoadCenter10.setSelected(false);
                llRoadCenter20.setSelected(true);
                llRoadCenter40.setSelected(false);
                llRoadCenter80.setSelected(false);
                ivRoadCenter10.setVisibility(View.GONE);
                ivRoadCenter20.setVisibility(View.VISIBLE);
                ivRoadCenter40.setVisibility(View.GONE);
                ivRoadCenter80.setVisibility(View.GONE);
                if (mDataList != null && mDataList.size() > 1) {
                    payOrder(mDataList.get(1));
                }
                break;
            case R.id.ll_road_recharge_center_40:
                if (!isCanClick()) {
                    return;
                }
                llRoadCenter10.setSelected(false);
                llRoadCenter20.setSelected(false);
                llRoadCenter40.setSelected(true);
                llRoadCenter80.setSelected(false);
                ivRoadCenter10.setVisibility(View.GONE);
                ivRoadCenter20.setVisibility(View.GONE);
                ivRoadCenter40.setVisibility(View.VISIBLE);
                ivRoadCenter80.setVisibility(View.GONE);
                if (mDataList != null && mDataList.size() > 2) {
                    payOrder(mDataList.get(2));
                }
                break;
            case R.id.ll_road_recharge_center_80:
                if (!isCanClick()) {
                    return;
                }
                llRoadCenter10.setSelected(false);
                llRoadCenter20.setSelected(false);
                llRoadCenter40.setSelected(false);
                llRoadCenter80.setSelected(true);
                ivRoadCenter10.setVisibility(View.GONE);
                ivRoadCenter20.setVisibility(View.GONE);
                ivRoadCenter40.setVisibility(View.GONE);
                ivRoadCenter80.setVisibility(View.VISIBLE);
                if (mDataList != null && mDataList.size() > 3) {
                    payOrder(mDataList.get(3));
                }
                break;
            case R.id.tv_road_recharge_center_right_arrow:
                //跳转至充值记录
                if (ListUtils.isNotEmpty(recordListBeans)) {
                    RoadRechargeRecordActivity.start(this, recordListBeans);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Creates an order for the SKU for this user, school and car, then chooses a payment route
     * from the returned pay types.
     */
    private void payOrder(ExamVideoSkuBean examVideoSkuBean) {
        // Stored before the request so that once an order exists, onResume can check it with this
        // SKU.
        mSkuBean = examVideoSkuBean;
        // Without stored user info the order is sent with an empty user id.
        String userId = AppPreferences.getUserInfo() != null ? AppPreferences.getUserInfo().getUserId() : "";
        reqDialogShow();
        // The request dialog is shown before the call and dismissed in both the error and the
        // result callback, so it never stays open after either outcome.
        StudentApi.addCarOrder(examVideoSkuBean.getSkuId(), userId, roadDeviceAccountBean.getSchoolId(), roadDeviceAccountBean.getCarId(), new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense res) {
                reqDialogDismiss();
                // A non-success response only shows its message; wxQuickOrderBean is left
                // unchanged.
                if (!res.isSuccess()) {
                    ToastUtils.showCenter(res.getMessage());
                    return;
                }
                try {
                    wxQuickOrderBean = res.getObj(WxQuickOrderBean.class);
                    WxQuickOrderBean.PayType payType = null;
                    if (wxQuickOrderBean.getPayTypeList() != null && wxQuickOrderBean.getPayTypeList().size() > 0) {
                        for (WxQuickOrderBean.PayType pt : wxQuickOrderBean.getPayTypeList()) {
                            // Takes the first pay type whose code is "alipay" and stops looking;
                            // no match leaves payType null.
                            if ("alipay".equals(pt.getPayType())) {
                                payType = pt;
                                break;
                            }

                        }
                    }
                    //支付宝可用时走支付宝支付，否则跳转小程序支付
                    if (payType != null && AppUtil.isAlipayInstalled(RoadRechargeCenterActivityV2.this)) {
                        toAliPay(RoadRechargeCenterActivityV2.this, examVideoSkuBean, payType, wxQuickOrderBean, mHandler);
                    } else {
                        FlutterHelp.gotoMiniProgram(RoadRechargeCenterActivityV2.this, wxQuickOrderBean.getChannelId(), wxQuickOrderBean.getOrderId(),
                                wxQuickOrderBean.getPayAmount(), wxQuickOrderBean.getOrderNo(), wxQuickOrderBean.getRequestUrl());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("解析失败");
                }
            }
        });
    }

    //支付成功后要刷新数据
    @Override
    public void paySuccess() {
        // Account and records are reloaded so the header time and record card show the new
        // recharge.
        queryRoadAccount();
        requestRecordList();
        // Clearing the pending order stops onResume from checking the same order again.
        wxQuickOrderBean = null;
        mSkuBean = null;
        DialogUtils.showAlertDialog(this, "支付成功");
        //只处理一次支付成功
        if (isHandlePaySuccess) return;
        isHandlePaySuccess = true;
        if (paySelectDialog != null) paySelectDialog.dismiss();
    }

    @Override
    public void refreshData() {

    }

    @Override
    public int getSubjectIndex() {
        return 0;
    }

    /**
     * 查询账户信息
     */
    private void queryRoadAccount() {
        // Reloads the account by its licnum and swaps in the new bean, so later orders and record
        // requests use its ids.
        StudentApi.getLicenseInfo(roadDeviceAccountBean.getLicnum(), new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                // Both callbacks end the refresh animation, since this call is also made from
                // onRefresh.
                finishRefresh();
            }

            @Override
            public void callback(BaseRespense res) {
                finishRefresh();
                if (res.isSuccess()) {
                    try {
                        roadDeviceAccountBean = res.getObj(RoadDeviceAccountBeanV2.class);
                        // Header first, then colors, because updateTotalTime reads the totalTime
                        // that updateHeadView sets.
                        updateHeadView();
                        updateTotalTime();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(res.getMessage());
                }
            }
        });
    }

    /**
     * 请求网络数据
     */
    private void requestData() {

        // The dialog covers the product request only; the record request below has no dialog.
        reqDialogShow();
        //获取产品列表
        StudentApi.getCarSchoolList(roadDeviceAccountBean.getCarId(), roadDeviceAccountBean.getSchoolId(), new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense res) {
                reqDialogDismiss();
                try {
                    // The same response is parsed twice: as RoadDeviceProductBean for the slot
                    // texts and as ExamVideoPayListBean for the SKUs passed to payOrder.
                    RoadDeviceProductBean roadDeviceProductBean = res.getObj(RoadDeviceProductBean.class);
                    examVideoPayListBean = res.getObj(ExamVideoPayListBean.class);
                    if (roadDeviceProductBean != null) {
                        productListBeans = roadDeviceProductBean.getSkus();
                        mDataList = examVideoPayListBean.getSkus();
                        // A null bean and an empty list both lead to the empty view; only a
                        // non-empty list reaches updateProductView, which reads index 0 without
                        // checking.
                        if (ListUtils.isNotEmpty(productListBeans)) {
                            updateProductView(productListBeans);
                        } else {
                            updateProductEmptyView();
                        }
                    } else {
                        updateProductEmptyView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Records are requested right away, not after the product response, so the two requests
        // run independently.
        requestRecordList();
    }

    /**
     * 充值记录数据
     */
    private void requestRecordList() {
        // With a blank account id no request is made and the no-record card is shown.
        if (AppUtils.isNotBlank(roadDeviceAccountBean.getId())) {
            StudentApi.getRoadAccountInfo(roadDeviceAccountBean.getId(), new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void onError() {
                    finishRefresh();
                }

                @Override
                public void callback(BaseRespense res) {
                    // Ends a pull-to-refresh started from onRefresh; finishRefresh does nothing
                    // when no refresh is running.
                    finishRefresh();
                    try {
                        recordListBeans = res.getObjList(RoadRecordListBean.class);
                        if (ListUtils.isNotEmpty(recordListBeans)) {
                            cardViewNoRecord.setVisibility(View.GONE);
                            // The card shows at most the first five records. Example: 8 records
                            // give subList(0, 5), items 0 to 4, while recordListBeans keeps all 8
                            // for the record screen.
                            if (recordListBeans.size() > 5) {
                                mRecordListBeans = recordListBeans.subList(0, 5);
                            } else {
                                mRecordListBeans = recordListBeans;
                            }
                            mAdapter.setList(mRecordListBeans);
                        } else {
                            //显示暂无充值记录
                            cardViewNoRecord.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            cardViewNoRecord.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // requestData reloads products and records; queryRoadAccount reloads the header. Each of
        // their callbacks calls finishRefresh, and the first to arrive ends the animation.
        requestData();
        queryRoadAccount();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When a paid order is pending, such as after returning from the mini program,
        // checkOrderIsPay is called with that order and SKU.
        if (wxQuickOrderBean != null && mSkuBean != null) {
            checkOrderIsPay(wxQuickOrderBean, mSkuBean);
        }
    }
}
