/*
 * Shows the new-customer activity SKUs passed in the launch intent, lets the user pick one, and
 * starts payment for it. Launch data goes from start into getIntentData; initData then builds the
 * SKU adapter, and getVideoList and setDataListFragment create one pager page per SKU.
 * updateViewUI picks which SKU to show, updateView fills the price labels and starts the
 * countdown, and initTabView picks a selector by list size. Tapping the open button leads to
 * login, to the already-joined dialog, or to toPay, which creates an order. onResume rechecks
 * participation with the server, and paySuccess and the EventBus handlers react to payment
 * results.
 */
package com.qx.student.activity.student.product;

import app.adapter.SkuTwoColumnAdapter;
import app.api.StudentApi;
import app.config.AppConfig;
import app.config.AppUtil;
import app.dialog2.CommonTwoButtonDialog;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rendatro.bean.ExamVideoPrdListBean;
import com.rendatro.bean.ExamVideoSkuBean;
import com.rendatro.bean.UserInfoBean;
import com.rendatro.bean.WxQuickOrderBean;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.student.ExamVideoPayListFragment;
import com.qx.student.activity.student.MainActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ProductParams;
import com.qx.student.bean.ProductPayEventBean;
import com.qx.student.fragment.ExamProductPayFragment;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.NumberUtils;
import com.qx.student.utils.SpanUtils;
import com.qx.student.utils.TimeUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.UploadProductEventUtil;
import com.qx.student.utils.event.ProductLoginEvent;
import com.qx.student.utils.event.WxProgramPayEvent;
import com.qx.student.widget.ExamProductPaySelectThreeView;
import com.qx.student.widget.ExamProductPaySelectTowView;
import com.qx.student.widget.NoScrollViewPager;
import com.evnonia.student.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.manager.ActivityStack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import androidx.annotation.NonNull;

import stats.SpUtils;

import event.PaySuccessEvent;

public class ProductNewYorkActivity extends BasePayActivity implements View.OnClickListener{

    /**
     * Intent extra keys that start writes and getIntentData reads back.
     */
    private static final String PRODUCT_NEW_YORKER = "product_new_yorker";
    private static final String PRODUCT_ACTIVITY_ID = "product_activity_id";
    private static final String NEW_YORKER_SELECT_INDEX = "new_yorker_select_index";
    private static final String NEW_YORKER_TIME = "new_yorker_time";
    private MyVideoPayFragmentPagerAdapter mAdapter;
    private SkuTwoColumnAdapter productPayAdapter;

    private RelativeLayout rlProductSelect,rlPayContainer,rlEmpty;
    private TextView tvTwitterDiscountPrice;
    private TextView tvTwitterRealPrice;
    private TextView tvCountDownTime, tvTwitterOpen;
    private TextView tvConfirmPayAgreement;

    private NoScrollViewPager viewPager;
    private ExamProductPaySelectTowView llExamProductPayTwo;
    private ExamProductPaySelectThreeView llExamProductPayThree;

    private RecyclerView recyclerView;
    private CountTimeManager countTimeManager;
    private CommonTwoButtonDialog codeBindDialog;
    /**
     * Last order created by toRequestPay; once it is non-null, every onResume passes it to
     * checkOrderIsPay together with skuBean.
     */
    private WxQuickOrderBean wxQuickOrderBean;
    /**
     * Currently selected SKU. updateView sets it, and so does initTabView for lists over three;
     * getCurrIndex looks it up in mDataList and toPay orders it.
     */
    private ExamVideoSkuBean skuBean;
    /**
     * Passed to each page fragment's factory; this class never assigns it, so it stays false.
     */
    private boolean mIsRoadDevice = false;
    private List<Fragment> videoPayListFragments = new ArrayList<>();
    /**
     * Becomes true after the first web page callback has refreshed the UI, so that callback runs
     * updateViewUI at most once.
     */
    private boolean isLoadSuccess = false;
    private HashMap<String,Boolean> isCheckMap = new HashMap<>();

    private int countDownTime;

    /**
     * Initial SKU position from the intent, default 0. Later taps change skuBean, not this value.
     */
    private int mSelectIndex;
    /**
     * Stage value loaded in initData with a default of 1; every analytics event sends it, and
     * getSubjectIndex exposes it.
     */
    private int mSubjectIndex;
    private String activityId;
    private List<ExamVideoSkuBean> mDataList;
    private ImageView ivLoading;
    private LinearLayout llBottomContainer;

    /**
     * The list is an ArrayList so it can be put as a Serializable extra; getIntentData casts it
     * back to a List.
     */
    public static void start(Context context ,int select , String activityId,ArrayList<ExamVideoSkuBean> skuList){
        Intent intent = new Intent(context,ProductNewYorkActivity.class);
        intent.putExtra(PRODUCT_NEW_YORKER,skuList);
        intent.putExtra(NEW_YORKER_SELECT_INDEX,select);
        intent.putExtra(PRODUCT_ACTIVITY_ID,activityId);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_new_york);
        // initView runs first so the view fields exist. getIntentData must run before initData,
        // because initData builds the adapter from mDataList and immediately calls requestData.
        // The EventBus registration here is undone in onDestroy.
        initView();
        getIntentData();
        initData();
        EventBus.getDefault().register(this);

    }

    /**
     * Registered as a field initializer, because the result API needs registration before the
     * activity is started. On RESULT_OK it only sends the login-success analytics event.
     */
    public ActivityResultLauncher loginLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == android.app.Activity.RESULT_OK) {
                    UploadProductEventUtil.uploadProductEvent("Custom_Product_Open_Immediately_Login_Success_Page", mSubjectIndex);
                    // 在这里处理回调的响应
                }
            });


    /**
     * A missing extra leaves mDataList null, and getVideoList turns that into the empty state.
     */
    private void getIntentData() {
        if(getIntent()==null){
            return;
        }
        activityId = getIntent().getStringExtra(PRODUCT_ACTIVITY_ID);
        mDataList = (List<ExamVideoSkuBean>) getIntent().getSerializableExtra(PRODUCT_NEW_YORKER);
        mSelectIndex = getIntent().getIntExtra(NEW_YORKER_SELECT_INDEX,0);
        countDownTime = getIntent().getIntExtra(NEW_YORKER_TIME,0);
    }

    private void initView() {
        viewPager = (NoScrollViewPager) findViewById(R.id.exam_pay_view_pager);
        viewPager.setNoScroll(true);
        recyclerView = findViewById(R.id.rv_exam_product_pay);
        rlProductSelect = findViewById(R.id.rl_exam_product_pay);

        tvTwitterDiscountPrice = findViewById(R.id.tv_exam_product_twitter_discount_price);
        tvTwitterOpen = findViewById(R.id.tv_product_have_discount_open);
        tvTwitterRealPrice = findViewById(R.id.tv_exam_product_pay_price_have_discount);
        rlPayContainer = findViewById(R.id.rl_exam_product_pay_container);
        rlEmpty = findViewById(R.id.rl_product_pay_empty);
        llExamProductPayTwo = findViewById(R.id.ll_product_pay_two);
        llExamProductPayThree = findViewById(R.id.ll_product_pay_third);
        tvCountDownTime = findViewById(R.id.tv_new_yorker_count_down_time);
        tvConfirmPayAgreement = findViewById(R.id.tv_confirm_pay_agreement);
        ivLoading = (ImageView) findViewById(R.id.iv_product_pay_loading);
        llBottomContainer = (LinearLayout) findViewById(R.id.rl_bottom_container);

    }

    private void initData() {
        // Global AppConfig flags mark that a product page is open. targetActivity is cleared again
        // in onDestroy and paySuccess. isAutoPlay is reset to false here, so
        // checkLoginAfterOperation auto-pays only if something sets it again later.
        AppConfig.isLoadingOrder = true;
        AppConfig.isAutoPlay = false;
        AppConfig.isProductPage = true;
        AppConfig.targetActivity = this.getClass();
        Glide.with(this).asGif().load(R.drawable.ic_product_pay_loading  ).into(ivLoading);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The horizontal list is made visible only when there are more than three SKUs (see
        // initTabView).
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        productPayAdapter = new SkuTwoColumnAdapter(R.layout.exam_product_pay_adapter, mDataList);
        recyclerView.setAdapter(productPayAdapter);
        // A tap moves the highlight, the pager and the price labels together. The size check skips
        // updateView for a position past the end of the list.
        productPayAdapter.setOnItemClickListener((adapter, view, position) -> {
            productPayAdapter.setSelectedPosition(position);
            viewPager.setCurrentItem(position);
            if(mDataList!=null && mDataList.size()>position){
                updateView(mDataList.get(position));
            }
        });

        // SpUtils.get returns Object. The default 1 is an Integer, so the cast relies on the
        // stored value also being an int.
        mSubjectIndex = (int)SpUtils.get(context,"new_yorker_stage_id",1);
        tvConfirmPayAgreement.setText(getDialogSpannableText("开通前请阅读"));
        // LinkMovementMethod lets the clickable spans in the agreement text receive taps.
        tvConfirmPayAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvTwitterOpen.setOnClickListener(this);
        requestData();
    }

    private void requestData() {
        getVideoList();
    }

    /**
     * Finds skuBean in the list by skuId and returns -1 when skuBean is null, its id is blank, or
     * nothing matches. The loop does not break, so with duplicate ids the last match wins: ids [a,
     * b, a] with skuBean id a give 2.
     */
    private int getCurrIndex(List<ExamVideoSkuBean> mDataList) {
        int index = -1;
        if(mDataList!=null && mDataList.size()>0){
            for (int i = 0; i < mDataList.size(); i++) {
                if(skuBean!=null && !AppUtils.isBlank(skuBean.getSkuId())&& skuBean.getSkuId().equals(mDataList.get(i).getSkuId())){
                    index = i;
                }
            }
        }
        return index;
    }


    /**
     * 获取视频列表
     */
    private void getVideoList() {
        // An empty but non-null list still takes the content branch. setDataListFragment then
        // builds no pages and never reaches updateViewUI, so the loading GIF stays visible.
        if (mDataList != null) {
            rlPayContainer.setVisibility(View.VISIBLE);
            rlEmpty.setVisibility(View.GONE);
            if (mDataList != null) {
                //刷新列表数据
                rlPayContainer.setVisibility(View.VISIBLE);
                rlEmpty.setVisibility(View.GONE);
                // With a single SKU the selector row is hidden; initTabView also hides it when
                // there are fewer than two.
                if(mDataList.size()<2){
                    rlProductSelect.setVisibility(View.GONE);
                }

                productPayAdapter.setNewInstance(mDataList);
                setDataListFragment();
            } else {
                rlPayContainer.setVisibility(View.GONE);
                rlEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            rlPayContainer.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When one page already exists per SKU, only the UI is refreshed. Otherwise the pages are
     * rebuilt: a SKU without an entrance URL gets an ExamVideoPayListFragment, and a SKU with one
     * gets an ExamProductPayFragment that loads that URL.
     */
    private void setDataListFragment() {
        if (videoPayListFragments.size() > 0 &&
                videoPayListFragments.size() == mDataList.size()) {
            // 刷新UI
            updateViewUI(mSelectIndex);
        } else {
            videoPayListFragments.clear();
            for (int i = 0; i < mDataList.size(); i++) {
                if(mDataList.get(i).getEntranceUrl() == null || mDataList.get(i).getEntranceUrl().isEmpty()){
                    videoPayListFragments.add(ExamVideoPayListFragment.newInstance(mDataList.get(i),mIsRoadDevice,true));
                }else {
                    ExamProductPayFragment examProductPayFragment = ExamProductPayFragment.newInstance(mDataList.get(i).getEntranceUrl(), mIsRoadDevice,mDataList.get(i), true);
                    examProductPayFragment.setOnWebViewShowListener(new ExamProductPayFragment.OnWebViewShowListener() {
                        @Override
                        public void onWebViewShow() {
                            // A web page's show callback refreshes the UI only when the initially
                            // selected SKU itself has a URL, and only the first time. SKUs without
                            // a URL are handled right after the loop instead.
                            if(!isLoadSuccess){
                                if(mDataList.size()>mSelectIndex && AppUtils.isNotBlank(mDataList.get(mSelectIndex).getEntranceUrl())){
                                    updateViewUI(mSelectIndex);
                                    isLoadSuccess = true;
                                }
                            }
                        }
                    });
                    videoPayListFragments.add(examProductPayFragment);
                }
            }
            if (mAdapter == null) {
                mAdapter = new MyVideoPayFragmentPagerAdapter(
                        getSupportFragmentManager(), videoPayListFragments, mDataList);
                viewPager.setAdapter(mAdapter);
                // The offscreen limit equals the SKU count, so all pages stay created; with 4
                // SKUs, all 4 fragments are kept.
                viewPager.setOffscreenPageLimit(mDataList.size());
            } else {
                mAdapter.notifyDataSetChanged();
            }
            // An initial SKU without a URL is shown at once, because no web callback will report
            // it. If mSelectIndex is past the end, neither this check nor the callback calls
            // updateViewUI.
            if(mDataList.size()>mSelectIndex && AppUtils.isBlank(mDataList.get(mSelectIndex).getEntranceUrl())){
                updateViewUI(mSelectIndex);
            }
        }
    }

    /**
     * Hides the loading GIF and shows the bottom bar. It then shows the SKU already held in
     * skuBean, else selectIndex if it is in range, else the first item. For example, with 3 SKUs,
     * no skuBean and selectIndex 5, item 0 is shown, while initTabView receives 5 and its range
     * checks skip any selection.
     */
    private void updateViewUI(int selectIndex) {
        int currIndex = getCurrIndex(mDataList);
        ivLoading.setVisibility(View.GONE);
        llBottomContainer.setVisibility(View.VISIBLE);
        if (mDataList != null && mDataList.size() > 0 ) {
            if(currIndex!=-1){
                updateView( mDataList.get(currIndex));
            }else if(selectIndex >=0 &&  selectIndex < mDataList.size()){
                updateView( mDataList.get(selectIndex));
            }else{
                updateView( mDataList.get(0));
            }
            initTabView(mDataList, currIndex != -1 ? currIndex : selectIndex);
        }
    }

    /**
     * Chooses the selector by count. Two and three items use dedicated views wired to the pager
     * and updateView, more than three use the horizontal list, and fewer than two hide the
     * selector row.
     */
    private void initTabView(List<ExamVideoSkuBean>mDataList, int selectIndex) {
        if(mDataList.size() == 2){
            recyclerView.setVisibility(View.GONE);
            llExamProductPayTwo.setVisibility(View.VISIBLE);
            llExamProductPayThree.setVisibility(View.GONE);
            llExamProductPayTwo.updateData(mDataList, false, new ExamProductPaySelectTowView.SelectTowItemListener() {
                @Override
                public void onSelectItemClick(int index) {
                    // The listeners read the field through ProductNewYorkActivity.this, because
                    // the parameter mDataList shadows it.
                    if(ProductNewYorkActivity.this.mDataList != null && ProductNewYorkActivity.this.mDataList.size()>index){
                        viewPager.setCurrentItem(index);
                        ProductNewYorkActivity.this.updateView(ProductNewYorkActivity.this.mDataList.get(index));
                    }
                }
            });
            if(selectIndex>=0 && selectIndex < mDataList.size()){
                llExamProductPayTwo.setCurrentItem(selectIndex);
                viewPager.setCurrentItem(selectIndex);
            }
        }else if(mDataList.size() == 3){
            recyclerView.setVisibility(View.GONE);
            llExamProductPayTwo.setVisibility(View.GONE);
            llExamProductPayThree.setVisibility(View.VISIBLE);
            llExamProductPayThree.updateData(mDataList, false, new ExamProductPaySelectThreeView.SelectThreeItemListener() {
                @Override
                public void onSelectItemClick(int position) {
                    if(ProductNewYorkActivity.this.mDataList != null && ProductNewYorkActivity.this.mDataList.size()>position){
                        updateView(ProductNewYorkActivity.this.mDataList.get(position));
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            if(selectIndex>=0 && selectIndex < mDataList.size()){
                llExamProductPayThree.setCurrentItem(selectIndex);
                viewPager.setCurrentItem(selectIndex);
            }
        }else if(mDataList.size()>3){
            // Highlights the item, moves the pager to it, and keeps skuBean pointing at the
            // highlighted SKU when the index is in range.
            productPayAdapter.setSelectedPosition(selectIndex);
            viewPager.setCurrentItem(selectIndex);
            recyclerView.setVisibility(View.VISIBLE);
            if (this.mDataList != null && this.mDataList.size()>selectIndex && selectIndex>=0) {
                skuBean = this.mDataList.get(selectIndex);
            }
            llExamProductPayTwo.setVisibility(View.GONE);
            llExamProductPayThree.setVisibility(View.GONE);
        }else{
            rlProductSelect.setVisibility(View.GONE);
        }
    }

    /**
     * Null input is ignored. Otherwise the SKU becomes skuBean, the detail-page event is logged
     * for its position, the activity price and daily price labels are filled, and the countdown
     * starts if none is running.
     */
    private void updateView(ExamVideoSkuBean examVideoSkuBean) {
        if(examVideoSkuBean == null){
            return;
        }
        skuBean = examVideoSkuBean;
        int index = getCurrIndex(mDataList);
        uploadProductEvent(index);

        tvTwitterRealPrice.setText(NumberUtils.formatFloatNumber(skuBean.getActivityPrice()));
        tvTwitterDiscountPrice.setText("日常价 ￥" + NumberUtils.formatFloatNumber(skuBean.getSellPrice()));

        initCountDownTime();

    }

    private void uploadProductEvent(int index) {
        // Skips when the list is null or the index is negative or lies past its end.
        if(mDataList == null || index < 0 || mDataList.size()<=index){
            return;
        }
        // Stores the SKU name, a fixed activity label and the normalized car type in
        // AppConfig.pendingPayEvent, then sends the detail-page event.
        AppConfig.pendingPayEvent = new ProductPayEventBean
                (mDataList.get(index).getSkuName(), "", "新客活动", AppPreferences.getNormalizedCarType());
        UploadProductEventUtil.uploadProductEvent("Custom_Product_Detail_Page", mSubjectIndex);
    }


    /**
     * The deadline is an epoch-millisecond value kept in preferences, and only a future deadline
     * starts a timer for the time left. For example, a deadline at now plus 90000 gives a 90 s
     * timer that ticks every second. Only one timer is created; later calls leave it alone until
     * onFinish or onDestroy clears the field. checkIsPaid and checkIsNewYorker set the deadline to
     * the current time, which keeps any new timer from starting.
     */
    private void initCountDownTime() {
        long newyorkerTime = (long) SpUtils.get(context, "new_yorker_count_down_time", 0L);
        if(newyorkerTime > System.currentTimeMillis()){
            long countTime = newyorkerTime - System.currentTimeMillis();
            if(countTimeManager == null){
                tvCountDownTime.setVisibility(View.VISIBLE);
                countTimeManager = new CountTimeManager(countTime,1000L);
                countTimeManager.start();
            }
        }
    }

    @Override
    public int getSubjectIndex() {
        return mSubjectIndex;
    }

    @Override
    public void onResume() {
        // Each resume asks the server again about participation and, if an order exists, about its
        // payment status. This means both are rechecked whenever the user comes back to this
        // screen.
        super.onResume();
        checkIsPaid();
        if (wxQuickOrderBean != null) {
            checkOrderIsPay(wxQuickOrderBean, skuBean);
        }
    }

    /**
     * The server's answer kept as a string; only the exact value "true" counts as already joined.
     * onClick reads it.
     */
    private String isPaid = "false";

    /**
     * An error or an unsuccessful response stores not-paid and shows no dialog. A "true" answer
     * stores paid, sets the countdown deadline to now, records an expiry time while an exam runs,
     * and shows the already-joined dialog. Any other answer stores not-paid and may start an
     * automatic payment.
     */
    private void checkIsPaid() {
        StudentApi.checkActivity(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                SpUtils.put("new_yorker_is_paid",false);
            }
            @Override
            public void callback(BaseRespense result) {
                if (result.isSuccess()) {
                    isPaid = result.getData();
                    if(AppUtils.isNotBlank(isPaid) && isPaid.equals("true")){
                        SpUtils.put("new_yorker_is_paid",true);
                        SpUtils.put("new_yorker_count_down_time",System.currentTimeMillis());
                        if(AppConfig.isExamRunning){
                            SpUtils.put("new_yorker_expiry_time",System.currentTimeMillis());
                        }
                        showDialog();
                    }else{
                        SpUtils.put("new_yorker_is_paid",false);
                        checkLoginAfterOperation();
                    }
                } else {
                    SpUtils.put("new_yorker_is_paid",false);
                }
            }
        });
    }

    /**
     * Runs only for a logged-in user. isAutoOperation is set before toPay, so later resumes do not
     * repeat the automatic payment while it stays true.
     */
    private void checkLoginAfterOperation() {
        UserInfoBean infoBean = AppPreferences.getUserInfo();
        if(infoBean == null){
            return;
        }
        if(AppConfig.isAutoPlay && !isAutoOperation){
            isAutoOperation = true;
            toPay();
        }
    }

    @Override
    public void paySuccess() {
        if(!AppConfig.isExamRunning){
            finish();
            EventBus.getDefault().post(new PaySuccessEvent());
        }else if(AppConfig.isExamRunning){
            checkIsNewYorker(true);
            ToastUtils.show("支付成功");
            Intent intent = new Intent(ProductNewYorkActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            ActivityStack.getInstance().finishActivity(WXEntryActivity.class);
            finish();
        }

        if (isHandlePaySuccess){
            return;
        }
        isHandlePaySuccess = true;

        if(paySelectDialog != null){
            paySelectDialog.dismiss();
        }
        AppConfig.targetActivity =  null;
        if(!AppConfig.isExamRunning){
            // The WxProgramPayEvent(0) posted here also reaches this activity's onPayResult, which
            // returns early because the flag is already set.
            EventBus.getDefault().post(new WxProgramPayEvent(0));
        }
    }

    /**
     * Paid sets the flag and moves the countdown deadline to now, so initCountDownTime starts no
     * new timer; unpaid only clears the flag.
     */
    private void checkIsNewYorker(boolean isPaid) {
        if(isPaid){
            SpUtils.put("new_yorker_is_paid",true);
            SpUtils.put("new_yorker_count_down_time",System.currentTimeMillis());
        }else{
            SpUtils.put("new_yorker_is_paid",false);
        }
    }


    /**
     * Logs a different event for the automatic after-login path than for a manual tap, then orders
     * the current skuBean.
     */
    private void toPay() {
        if (AppConfig.isAutoPlay) {
            UploadProductEventUtil.uploadProductEvent("Custom_Product_After_Login_Open_Immediately", mSubjectIndex);
        } else {
            UploadProductEventUtil.uploadProductEvent("Custom_Product_Open_Immediately", mSubjectIndex);
        }
        toRequestPay(this,skuBean);
    }

    /**
     * Copies each product of the SKU into a ProductParams, shows the request dialog, and creates
     * the order from the label, the activity price as text, the SKU id, the user id and
     * activityId. Both the error and the response paths dismiss the dialog. An unsuccessful result
     * only shows its message, and parsing exceptions show a toast.
     */
    private void toRequestPay(BaseActivity activity, ExamVideoSkuBean exam) {
        UserInfoBean infoBean = AppPreferences.getUserInfo();
        List<ProductParams> params = new ArrayList<>();
        for (ExamVideoPrdListBean exampp : exam.getPrdList()) {
            ProductParams productParams = new ProductParams();
            productParams.memo = exampp.getMemo();
            productParams.productId = exampp.getProductId();
            productParams.proPrice = exampp.getProPrice();
            productParams.title = exampp.getTitle();
            params.add(productParams);
        }
        activity.reqDialogShow();
        StudentApi.createWeixinQuickOrder(exam.getLabelId(), exam.getActivityPrice() + "", exam.getSkuId(),
                infoBean.getUserId(), params,activityId, new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void onError() {
                        activity.reqDialogDismiss();
                    }
                    @Override
                    public void callback(BaseRespense result) {
                        activity.reqDialogDismiss();
                        if (!result.isSuccess()) {
                            ToastUtils.show(result.getMessage());
                            return;
                        }
                        try {
                            // Kept in the field so that onResume can check this order's payment
                            // status later.
                            wxQuickOrderBean = result.getObj(WxQuickOrderBean.class);

                            WxQuickOrderBean.PayType wxpayType = null;
                            if (wxQuickOrderBean.getPayTypeList() != null && wxQuickOrderBean.getPayTypeList().size() > 0) {
                                for (WxQuickOrderBean.PayType payType1 : wxQuickOrderBean.getPayTypeList()) {
                                    if ("alipay".equals(payType1.getPayType())) {
                                        wxpayType = payType1;
                                        break;
                                    }
                                }
                            }
                            // The alipay entry is used only when AppUtil reports that app as
                            // installed. In every other case, including when no such entry exists,
                            // the order goes to FlutterHelp.gotoMiniProgram.
                            if (wxpayType != null && AppUtil.isAlipayInstalled(activity)) {
                                toAliPay(ProductNewYorkActivity.this, exam, wxpayType, wxQuickOrderBean, mHandler);
                            } else { //其他支付->跳小程序
                                FlutterHelp.gotoMiniProgram(activity, wxQuickOrderBean.getChannelId(),
                                        wxQuickOrderBean.getOrderId(), wxQuickOrderBean.getPayAmount(), wxQuickOrderBean.getOrderNo(),wxQuickOrderBean.getRequestUrl());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show("解析失败");
                        }
                    }
                });
    }

    @Override
    public void refreshData() {

    }

    /**
     * Dismisses any dialog that is still showing before the new one replaces it, so only one is on
     * screen. Both button handlers of the listener are empty.
     */
    private void showDialog() {
        if (codeBindDialog != null && codeBindDialog.isDialogShowing()) {
            codeBindDialog.dismissDialog();
        }
        codeBindDialog = new CommonTwoButtonDialog(ProductNewYorkActivity.this, "温馨提示", "您已参加过新客活动，无法重复参加", "#4D4D4D", "", "#FF4A55", "我知道了", "");
        codeBindDialog.showDialog();
        codeBindDialog.setListener(new CommonTwoButtonDialog.CommonTwoButtonDialogListener() {
            @Override
            public void onDialogRightClick() {

            }

            @Override
            public void onDialogLeftClick() {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Clears the global target, cancels the timer so onTick stops writing to this activity's
        // views, and unregisters the subscriber that onCreate registered.
        super.onDestroy();
        AppConfig.targetActivity = null;
        if (countTimeManager != null) {
            countTimeManager.cancel();
            countTimeManager = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // During an exam the exam flag is cleared and MainActivity is opened with an extra whose
        // key and value name the registration state. finish is then called in every case.
        super.onBackPressed();
        if (AppConfig.isExamRunning) {
            AppConfig.isExamRunning = false;

            boolean isRegisteredUser = (boolean) SpUtils.get(this,"is_user_register",false);
            Intent intent = new Intent(this, MainActivity.class);
            if(isRegisteredUser){
                intent.putExtra("Custom_Registered","Custom_Registered");
            }else{
                intent.putExtra("Custom_NotRegistered","Custom_NotRegistered");
            }
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // The open button is the only handled id, and it does nothing when isCanClick is false.
        // With no user it goes to login; if the last checkIsPaid answer was "true" it shows the
        // dialog; otherwise it starts payment.
        switch (v.getId()) {
            case R.id.tv_product_have_discount_open:
                if (!isCanClick()){
                    return;
                }
                if (AppPreferences.getUserInfo() == null) {
                    toLoginActivity(mSubjectIndex);
                } else {
                    if(AppUtils.isNotBlank(isPaid) && isPaid.equals("true")){
                        showDialog();
                    }else{
                        toPay();
                    }

                }
                break;
        }
    }

    /**
     * An inner class, so it can reach this activity's views and the countTimeManager field.
     */
    public class CountTimeManager extends CountDownTimer {
        public CountTimeManager(Long millisInFuture, Long countDownInterval) {
            super(millisInFuture, countDownInterval);//第一个参数表示总时间，第二个参数表示间隔时间。
        }
        @Override
        public void onFinish() {
            // Clearing the field lets a later initCountDownTime create a new timer.
            if (countTimeManager != null) {
                countTimeManager.cancel();
                countTimeManager = null;
            }
            tvCountDownTime.setVisibility(View.GONE);

        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick rewrites the label with the remaining time as formatted by TimeUtils.
            String time = TimeUtils.getFriendlyMusicDuration(millisUntilFinished);
            Spanned spanned = new SpanUtils()
                    .append("活动倒计时 ")
                    .append(time)
                    .create();
            tvCountDownTime.setText(spanned);
        }
    }

    /**
     * Delivered on the main thread; any posted ProductLoginEvent sends the user to login with the
     * current stage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void productLoginEvent(@NonNull ProductLoginEvent productLoginEvent) {
        toLoginActivity(mSubjectIndex);
    }

    /**
     * During an exam, a nonzero result counts as failure and clears the paid flag. Otherwise a
     * successful result sets isHandlePaySuccess, so the guarded part of paySuccess is
     * skipped afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(@NonNull WxProgramPayEvent event) {
        if (AppConfig.isExamRunning) {
            if (event.getResult() != 0) {
                // A failure during an exam clears the stored paid flag but leaves the countdown
                // deadline unchanged.
                checkIsNewYorker(false);
                ToastUtils.show("支付失败");
            }
        }else{
            if (isHandlePaySuccess || event.getResult() != 0){
                return;
            }
            isHandlePaySuccess = true;
        }
    }
}
