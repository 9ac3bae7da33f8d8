/*
 * Shows a recharge screen for one coach account chosen from the account object passed in the
 * launching intent: its remaining time, up to four recharge tiles and the latest records. onCreate
 * binds views, then initData reads the intent and fills the header, then requestData loads the
 * tile products and the record list. updateHeadView sets totalTime and coachId, which
 * updateTotalTime and requestRecordList then read, so those calls keep that order both at start-up
 * and after an account switch. Tapping tile N selects it and opens order confirmation for the Nth
 * entry of mDataList.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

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

import app.net.ApiRequests;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.bean.ExamVideoSkuBean;
import com.gyf.immersionbar.ImmersionBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamVideoPayListBean;
import com.qx.student.bean.RoadDeviceAccountBean;
import com.qx.student.bean.RoadDeviceProductBean;
import com.qx.student.bean.RoadRecordListBean;
import com.qx.student.utils.BigDecimalUtils;
import com.qx.student.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import app.adapter.RoadRecordAdapter;

import org.json.JSONException;

import app.dialog2.RoadDeviceDialog2;
import app.dialog2.RechargeBalanceDialog;

public class RoadRechargeCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Account data from the intent extra "road_device_account"; its coach list is indexed by
     * mSelectIndex.
     */
    private RoadDeviceAccountBean roadDeviceAccountBean ;
    private ImageView ivRoadCenterBack,ivRoadCenterQuestion,ivRoadCenter10
            ,ivRoadCenter20,ivRoadCenter40,ivRoadCenter80,ivRechargeCenterChangeAccount
            ,ivRechargeCenterLeft,ivRechargeCenterRight;
    private TextView tvRechargeMinute10,tvRechargeMinute20,tvRechargeMinute40,tvRechargeMinute80,
            tvSchoolName, tvRoadTotalTime,tvRoadTotalTimeDesc,tvRoadTotalTimeMinutes,tvRightArrow;
    private LinearLayout llRoadCenter10,llRoadCenter20,llRoadCenter40,llRoadCenter80;
    private TextView tvLeftTime,tvMinute10,tvMinute20,tvMinute40,tvMinute80
            ,tvMoney10,tvMoney20,tvMoney40,tvMoney80;
    private CardView cardView,cardViewNoRecord;
    private RecyclerView recyclerView;
    private RoadRecordAdapter mAdapter;

    /**
     * Products for the tile texts, taken from the latest product response; tile i shows entry i.
     */
    private List<RoadDeviceProductBean.RoadDeviceProductListBean> productListBeans;
    /**
     * Second reading of the same product response; its SKU list becomes mDataList, which is what
     * the tiles actually order.
     */
    private ExamVideoPayListBean examVideoPayListBean;
    /**
     * Remaining time of the selected coach entry; stays 0 until updateHeadView finds a valid
     * entry, and drives the color choice in updateTotalTime.
     */
    private int totalTime = 0;
    /**
     * Full record list from the last successful response; the right arrow hands this whole list to
     * RoadRechargeRecordActivity.
     */
    private ArrayList<RoadRecordListBean> recordListBeans = new ArrayList<>();
    /**
     * At most the first five records, shown here and used to resolve item clicks by position.
     */
    private List<RoadRecordListBean> mRecordListBeans = new ArrayList<>();
    /**
     * Coach id of the selected entry, sent with the record request; empty until updateHeadView
     * sets it.
     */
    private String coachId = "";
    /**
     * Index into the account's coach list, from the intent (default 0) or from the switch dialog.
     */
    private int mSelectIndex = 0;
    private List<ExamVideoSkuBean> mDataList= new ArrayList<>();

    private void initData() {
        // Reads the account before any view update, because updateHeadView dereferences it.
        roadDeviceAccountBean = ((RoadDeviceAccountBean) getIntent().getSerializableExtra("road_device_account"));
        mSelectIndex = getIntent().getIntExtra("road_account_select_index",0);

        updateHeadView();
        updateTotalTime();

        llRoadCenter10.setOnClickListener(this);
        llRoadCenter20.setOnClickListener(this);
        llRoadCenter40.setOnClickListener(this);
        llRoadCenter80.setOnClickListener(this);
        ivRoadCenterQuestion.setOnClickListener(this);
        ivRoadCenterBack.setOnClickListener(this);
        ivRechargeCenterChangeAccount.setOnClickListener(this);
        tvRightArrow.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the empty recordListBeans; requestRecordList later swaps in the
        // trimmed list.
        mAdapter = new RoadRecordAdapter(R.layout.road_recharge_record_item,recordListBeans);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                //记录详情
                RoadBalanceDetailActivity.start(RoadRechargeCenterActivity.this, mRecordListBeans.get(position).getId(), mRecordListBeans.get(position).getRoadStatus());
            }
        });
    }

    private void initView() {
        ivRoadCenterBack = (ImageView)findViewById(R.id.iv_road_recharge_center_back);
        llRoadCenter10 = (LinearLayout)findViewById(R.id.ll_road_recharge_center_10);
        llRoadCenter20 = (LinearLayout)findViewById(R.id.ll_road_recharge_center_20);
        llRoadCenter40 = (LinearLayout)findViewById(R.id.ll_road_recharge_center_40);
        llRoadCenter80 = (LinearLayout)findViewById(R.id.ll_road_recharge_center_80);
        ivRoadCenter10 = (ImageView)findViewById(R.id.iv_road_recharge_center_10);
        ivRoadCenter20 = (ImageView)findViewById(R.id.iv_road_recharge_center_20);
        ivRoadCenter40 = (ImageView)findViewById(R.id.iv_road_recharge_center_40);
        ivRoadCenter80 = (ImageView)findViewById(R.id.iv_road_recharge_center_80);
        tvRechargeMinute10 = (TextView)findViewById(R.id.tv_minutes_10);
        tvRechargeMinute20 = (TextView)findViewById(R.id.tv_minutes_20);
        tvRechargeMinute40 = (TextView)findViewById(R.id.tv_minutes_40);
        tvRechargeMinute80 = (TextView)findViewById(R.id.tv_minutes_80);
        ivRoadCenterQuestion = (ImageView)findViewById(R.id.iv_recharge_center_question);
        ivRechargeCenterLeft = (ImageView)findViewById(R.id.iv_recharge_center_left);
        ivRechargeCenterRight = (ImageView)findViewById(R.id.iv_recharge_center_right);
        ivRechargeCenterChangeAccount = (ImageView)findViewById(R.id.iv_recharge_center_change_account);
        tvRoadTotalTime = (TextView)findViewById(R.id.tv_road_total_time);
        tvRoadTotalTimeDesc = (TextView)findViewById(R.id.tv_road_total_time_desc);
        tvRoadTotalTimeMinutes = (TextView)findViewById(R.id.tv_road_total_time_minutes);
        tvRightArrow = (TextView)findViewById(R.id.tv_road_recharge_center_right_arrow);

        cardView = (CardView)findViewById(R.id.card_road_recharge_record);
        cardView.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView)findViewById(R.id.rv_road_recharge_record);
        cardViewNoRecord = (CardView)findViewById(R.id.card_no_road_recharge_record);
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

    }

    /**
     * Opens order confirmation for one SKU; the flag is always true from this screen.
     */
    private void payOrder(ExamVideoSkuBean examVideoSkuBean){
        OrderConfirmActivity.start(this,examVideoSkuBean,true);
    }
    private void requestData() {
        // The loading dialog covers only the product request, and both callbacks dismiss it.
        reqDialogShow();
        StudentApi.getRoadSchoolFunction(this, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense respense) {
                 reqDialogDismiss();
                try {
                    RoadDeviceProductBean roadDeviceProductBean = respense.getObj(RoadDeviceProductBean.class);
                    // The same response is parsed as two bean types: one feeds the tile labels,
                    // the other the SKUs that get ordered.
                    examVideoPayListBean = respense.getObj(ExamVideoPayListBean.class);
                    if (roadDeviceProductBean != null){
                        productListBeans = roadDeviceProductBean.getSkus();
                        // mDataList is replaced only when the product bean parses; an empty or
                        // failed response keeps the old list, so taps may still order earlier
                        // SKUs.
                        mDataList = examVideoPayListBean.getSkus();
                        if (ListUtils.isNotEmpty(productListBeans)) {
                            updateProductView(productListBeans);
                        }else {
                            updateProductEmptyView();
                        }
                    }else {
                        updateProductEmptyView();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Runs right after the product request is sent, without waiting for its result; it uses
        // the coachId set by updateHeadView.
        requestRecordList();

    }

    private void requestRecordList() {

        // Sends coachId as its only parameter; errors are ignored, so the previous record list
        // stays on screen.
        StudentApi.getCoachInfo(coachId, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {

            }

            @Override
            public void callback(BaseRespense respense) {
                try {
                    recordListBeans = respense.getObjList(RoadRecordListBean.class) ;
                    if (ListUtils.isNotEmpty(recordListBeans)) {
                        // Caps the preview at five rows, e.g. 8 records give rows 0 to 4, while
                        // recordListBeans keeps all 8 for the full list screen.
                        if (recordListBeans.size() > 5){
                            // subList returns a view backed by recordListBeans rather than a copy.
                            mRecordListBeans = recordListBeans.subList(0,5);
                        }else {
                            mRecordListBeans = recordListBeans;
                        }

                        // Only called for a non-empty result, so an empty response leaves the
                        // adapter showing what it had.
                        mAdapter.setNewInstance(mRecordListBeans);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateHeadView() {
        //多车教练，右侧箭头显示
        if (roadDeviceAccountBean.getCoachVo().size() < 2) {
            ivRechargeCenterChangeAccount.setVisibility(View.GONE);
        } else {
            ivRechargeCenterChangeAccount.setVisibility(View.VISIBLE);
        }

        // An out-of-range index skips the update, so totalTime, the name and coachId keep their
        // previous values.
        if (roadDeviceAccountBean.getCoachVo().size() > mSelectIndex) {
            // The remaining time is formatted and then parsed as an int, so the formatted text
            // must be a plain whole number or parseInt throws.
            totalTime = Integer.parseInt(BigDecimalUtils.doubleToString(roadDeviceAccountBean.getCoachVo().get(mSelectIndex).getRemainTime().doubleValue()));
            tvSchoolName.setText(roadDeviceAccountBean.getCoachVo().get(mSelectIndex).getUserName());
            coachId = roadDeviceAccountBean.getCoachVo().get(mSelectIndex).getCoachId();
        }

        // tvLeftTime is bound to the same view as tvRoadTotalTime.
        tvLeftTime.setText(totalTime + "");

    }


    /**
     * Clears the minute and price texts and hides the minute labels of all four tiles; the tiles
     * themselves stay visible.
     */
    private void updateProductEmptyView(){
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
    }
    /**
     * Fills tile i from listBeans[i] for i from 0 to 3; the caller guarantees at least one entry.
     * Tiles beyond the list size are left as they were, e.g. 2 products fill tiles 10 and 20 and
     * leave 40 and 80 untouched.
     */
    private void updateProductView(List<RoadDeviceProductBean.RoadDeviceProductListBean> listBeans) {
        llRoadCenter10.setVisibility(View.VISIBLE);
        tvRechargeMinute10.setVisibility(View.VISIBLE);
        // Minutes come from the transfer factor, and prices from sellPrice with the yuan suffix.
        tvMinute10.setText(BigDecimalUtils.doubleToString(listBeans.get(0).getTransFactor().doubleValue()));
        tvMoney10.setText(BigDecimalUtils.doubleToStringOne(listBeans.get(0).getSellPrice().doubleValue()) + "元");
        if (listBeans.size() >1){
            tvMinute20.setText(BigDecimalUtils.doubleToString(listBeans.get(1).getTransFactor().doubleValue()));
            tvMoney20.setText(BigDecimalUtils.doubleToStringOne(listBeans.get(1).getSellPrice().doubleValue()) + "元");
            tvRechargeMinute20.setVisibility(View.VISIBLE);
        }

        if (listBeans.size() >2){
            tvMinute40.setText(BigDecimalUtils.doubleToString(listBeans.get(2).getTransFactor().doubleValue()));
            tvMoney40.setText(BigDecimalUtils.doubleToStringOne(listBeans.get(2).getSellPrice().doubleValue()) + "元");
            tvRechargeMinute40.setVisibility(View.VISIBLE);
        }

        if (listBeans.size() > 3) {
            tvMinute80.setText(BigDecimalUtils.doubleToString(listBeans.get(3).getTransFactor().doubleValue()));
            tvMoney80.setText(BigDecimalUtils.doubleToStringOne(listBeans.get(3).getSellPrice().doubleValue()) + "元");
            tvRechargeMinute80.setVisibility(View.VISIBLE);
        }

    }

    private void updateTotalTime() {
        // The threshold is 10 minutes inclusive: totalTime 10 uses the first color set and the
        // plain drawables, while 9 uses the second set and the "_red" drawables.
        if (totalTime >= 10){
            tvRoadTotalTime.setTextColor(Color.parseColor("#25CA8E"));
            tvRoadTotalTimeDesc.setTextColor(Color.parseColor("#21B37D"));
            tvRoadTotalTimeMinutes.setTextColor(Color.parseColor("#21B37D"));
            ivRechargeCenterLeft.setImageResource(R.drawable.bg_recharge_center_left);
            ivRechargeCenterRight.setImageResource(R.drawable.bg_recharge_center_right);
            // The switch-account icon also changes with the balance, although updateHeadView
            // controls its visibility.
            ivRechargeCenterChangeAccount.setImageResource(R.drawable.iv_recharge_center_change_acount);

        }else {
            tvRoadTotalTime.setTextColor(Color.parseColor("#FE202C"));
            tvRoadTotalTimeDesc.setTextColor(Color.parseColor("#FE202D"));
            tvRoadTotalTimeMinutes.setTextColor(Color.parseColor("#FE202D"));
            ivRechargeCenterLeft.setImageResource(R.drawable.bg_recharge_center_left_red);
            ivRechargeCenterRight.setImageResource(R.drawable.bg_recharge_center_right_red);
            ivRechargeCenterChangeAccount.setImageResource(R.drawable.iv_recharge_center_change_acount_red);

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_road_recharge_center);
        ImmersionBar.with(this).transparentStatusBar().init();
        // Views must be bound before initData, which sets listeners on them and builds the
        // adapter.
        initView();
        initData();
        // Runs after initData so that coachId and mAdapter exist when the record callback uses
        // them.
        requestData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_road_recharge_center_back://返回键
                finish();
                break;
            case R.id.iv_recharge_center_change_account://切换账号
                    // The dialog is opened on the current account and index; its confirm callback
                    // gets the newly chosen index.
                    RoadDeviceDialog2 deviceDialog = new RoadDeviceDialog2(this, roadDeviceAccountBean,true,mSelectIndex);
                    deviceDialog.setConfirmListener(new RoadDeviceDialog2.OnConfirmListener() {
                        @Override
                        public void onClick(int selectIndex) {
                            mSelectIndex = selectIndex;
                            // Refreshes the header first so totalTime and coachId belong to the
                            // new entry before the colors and the requests use them.
                            updateHeadView();
                            updateTotalTime();
                            // Reloads both the products and the records for the newly selected
                            // coach.
                            requestData();
                        }
                    });
                    deviceDialog.show();

                break;
            case R.id.iv_recharge_center_question:
                RechargeBalanceDialog rechargeBalanceDialog = new RechargeBalanceDialog(this);
                rechargeBalanceDialog.show();
                break;
            case R.id.ll_road_recharge_center_10://时长10
                // The four tile cases share one pattern: select one layout, show only its check
                // icon, then order the SKU at the same index if mDataList is long enough.
                // Otherwise the tap only changes the highlight.
                llRoadCenter10.setSelected(true);
                llRoadCenter20.setSelected(false);
                llRoadCenter40.setSelected(false);
                llRoadCenter80.setSelected(false);
                ivRoadCenter10.setVisibility(View.VISIBLE);
                ivRoadCenter20.setVisibility(View.GONE);
                ivRoadCenter40.setVisibility(View.GONE);
                ivRoadCenter80.setVisibility(View.GONE);
                if (mDataList != null && mDataList.size() > 0) {
                    payOrder(mDataList.get(0));
                }
                break;
            case R.id.ll_road_recharge_center_20://时长20
                llRoadCenter10.setSelected(false);
                llRoadCenter20.setSelected(true);
                llRoadCenter40.setSelected(false);
                llRoadCenter80.setSelected(false);
                ivRoadCenter10.setVisibility(View.GONE);
                ivRoadCenter20.setVisibility(View.VISIBLE);
                ivRoadCenter40.setVisibility(View.GONE);
                ivRoadCenter80.setVisibility(View.GONE);
                // Tile 20 maps to mDataList index 1, so with only one SKU loaded the tap
                // highlights the tile but opens nothing.
                if (mDataList != null && mDataList.size() > 1) {
                    payOrder(mDataList.get(1));
                }
                break;
            case R.id.ll_road_recharge_center_40://时长40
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
            case R.id.ll_road_recharge_center_80://时长80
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
                // Opens the full list only if at least one record has loaded.
                if (ListUtils.isNotEmpty(recordListBeans)){
                    RoadRechargeRecordActivity.start(this,recordListBeans);
                }

                break;
            default:
                break;
        }
    }

}
