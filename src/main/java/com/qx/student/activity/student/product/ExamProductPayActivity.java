/*
 * Shows a pay page listing exam-course SKUs, lets the user pick one and places an order for it.
 * The static start methods pack intent extras. onCreate binds views, reads the extras into fields
 * and builds the SKU adapter, and every onResume calls requestData. requestData loads SKUs from a
 * banner payload, the all-subjects API, an intent-supplied list or the subject SKU API. Each load
 * fills mDataList (or uses homeExamVideoList), builds one pager fragment per SKU and calls
 * updateView and initTabView, which set the shared skuBean and toggle the price and selector
 * views. Pay buttons go through login, toPay and toRequestPay, and results return through
 * paySuccess and the EventBus subscribers, which share the inherited isHandlePaySuccess flag.
 */
package com.qx.student.activity.student.product;

import app.api.StudentApi;
import app.api.StudentInfoBiz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiRequests;

import com.bumptech.glide.Glide;
import com.rendatro.bean.ExamVideoPrdListBean;
import com.rendatro.bean.ExamVideoSkuBean;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.UserInfoBean;
import com.rendatro.bean.WxQuickOrderBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseBaseActivity;
import com.qx.student.activity.student.BuyForOnSaleActivity;
import com.qx.student.activity.student.ExamVideoPayListFragment;
import com.qx.student.activity.student.OrderConfirmActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamAppFunBean;
import com.qx.student.bean.ExamVideoPayListBean;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.bean.ProductParams;
import com.qx.student.bean.ProductPayEventBean;
import com.qx.student.fragment.ExamProductPayFragment;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.FunCodeUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.NumberUtils;
import com.qx.student.utils.OperationManager;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.UploadProductEventUtil;
import com.qx.student.utils.event.ProductLoginEvent;
import com.qx.student.utils.event.WxProgramPayEvent;
import com.qx.student.widget.ExamProductPaySelectThreeView;
import com.qx.student.widget.ExamProductPaySelectTowView;
import com.qx.student.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import app.adapter.SkuAdapter2;

import app.config.AppConfig;
import app.config.AppUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DebugLog;
import app.util.JsonUtils;

import androidx.annotation.NonNull;

import app.dialog2.CommonTwoButtonDialog;

import event.PaySuccessEvent;

/**
 * Relies on members not declared here and so inherited from BasePayActivity: mHandler, context,
 * skuBean-independent helpers such as toAliPay, checkOrderIsPay, toLoginActivity and isCanClick,
 * and the flags isAutoOperation and isHandlePaySuccess. Static AppConfig fields are written here
 * on entry (isAutoPlay, isLoadingOrder, isVipUser, targetActivity) and several are reset in
 * onDestroy, so other screens reading them see this page's state while it is alive.
 */
public class ExamProductPayActivity extends BasePayActivity implements View.OnClickListener {
    /**
     * Default of 2 is replaced in getIntentData whenever an intent is present: by the
     * KEY_SUBJECT_INDEX extra, or by AppPreferences.getStageId() when that extra is missing (read
     * as -1).
     */
    private int mSubjectIndex = 2;
    /**
     * Function code sent to the SKU API and turned into a function name for analytics in
     * uploadProductEvent; null when the intent carries no KEY_FUN_CODE extra.
     */
    private String mAppFunCode = "";
    private String mProductId = "";
    /**
     * SKUs from the most recent server response. Each load reassigns this field to the response's
     * list, so the adapters built earlier may still point at an older list object.
     */
    private List<ExamVideoSkuBean> mDataList = new ArrayList<>();
    /**
     * Last order created by toRequestPay; while non-null, onResume passes it and skuBean to
     * checkOrderIsPay so the order is re-checked when the user comes back from the payment app.
     */
    private WxQuickOrderBean wxQuickOrderBean;


    private RelativeLayout rlPayContainer;
    private RelativeLayout rlEmpty;
    private NoScrollViewPager viewPager;
    private RecyclerView recyclerView;
    private RelativeLayout rlProductSelect;

    private TextView tvPayPrice;
    private TextView tvExamProductPayPriceDesc;
    private ConstraintLayout clProductOpenOne;
    private LinearLayout llHaveNoDiscount;

    private ConstraintLayout clHaveTwitterDiscount;
    private TextView tvTwitterDiscountPrice;
    private TextView tvTwitterOpen;
    private TextView tvTwitterRealPrice;

    private TextView tvNoLabHaveNoDiscount;
    private TextView tvHaveNoDiscountOpen;
    private TextView tvAccordingDiscount;
    private TitleBar mTitleBar;

    //大于1的条目  多少钱开通方式
    private TextView tvAccordingDiscountMore;
    private TextView tvHaveNoDiscountOpenMore;
    private TextView tvProductOpenMore;

    private TextView tvConfirmPayAgreement;
    private ConstraintLayout clHaveDiscountProductOpenMore;
    private ConstraintLayout clProductOpenMore;

    private SkuAdapter2 productPayAdapter;
    private ExamProductPaySelectTowView llExamProductPayTwo;//当selected个数为2时的view
    private ExamProductPaySelectThreeView llExamProductPayThree;//当selected个数为3时的view

    /**
     * Raw list from the EXAM_VIDEO_SKU extra; when non-empty it is copied into homeExamVideoList,
     * and that list's non-emptiness selects the intent-supplied flow in requestData.
     */
    private ArrayList<ExamVideoSkuBean> videoSkuBean;
    private List<ExamVideoSkuBean> homeExamVideoList = new ArrayList<>();
    /**
     * Pager pages kept parallel to the SKU list: page i shows SKU i, which is why the selectors
     * call viewPager.setCurrentItem with the same index they pass to updateView.
     */
    private List<Fragment> videoPayListFragments = new ArrayList<>();
    /**
     * Extra keys shared by the start methods and getIntentData; a key that a start variant does
     * not set is read back with the default given in getIntentData (-1, false or null).
     */
    public static final String KEY_SUBJECT_INDEX = "SUBJECT_INDEX";
    public static final String KEY_FUN_CODE = "FUN_CODE";
    public static final String KEY_PRODUCT_ID = "PRODUCT_ID";
    public static final String VIDEO_PAY_FROM_FLUTTER = "video_pay_from_flutter";
    public static final String VIDEO_PAY_FROM_THEORY = "video_pay_from_theory";
    public static final String VIDEO_COURSE_SELECT_INDEX = "video_course_select_index";

    private MyVideoPayFragmentPagerAdapter mAdapter;
    /**
     * Only touched in checkIsPaid, where it is dismissed if showing before the page finishes.
     */
    private CommonTwoButtonDialog codeBindDialog;
    public static final String ROAD_DEVICE = "ROAD_DEVICE";
    private boolean mIsRoadDevice = false;
    public static final String KEY_ALL_SUBJECT = "ALL_SUBJECT";
    /**
     * True only when launched via start(Context); makes requestData load every subject's SKUs
     * instead of one subject's.
     */
    private Boolean isAllSubject = false;
    private String bannerProduct;//广告带过来得banner数据
    private Boolean isHaveDiscount = false;//是否有购买产品有折扣
    public static final String EXAM_VIDEO_SKU = "exam_video_sku";
    /**
     * Set when a pay button is pressed while logged out; the next toPay consumes it once and may
     * divert to getPayState.
     */
    private boolean isNeedFirstLogin;

    private ImageView ivLoading;

    private LinearLayout llBottom;
    public static final String BANNER_PRODUCT_DATA = "banner_product_data";
    /**
     * When true, getVideoList filters by the fixed car types "C1,C2,C3" instead of the user's
     * stored car type.
     */
    private boolean isFromTheory;
    public static final String PRODUCT_PAY_FUNCTION_PATH = "product_pay_function_path";
    private String functionPath = "";
    public static final String OPERATION_ID = "OPERATION_ID";
    /**
     * Read with -1 as the default; passed to OperationManager in checkIsPaid and removed from it
     * three seconds after onDestroy.
     */
    private long operationId;
    /**
     * One-shot latch so a web-backed page's onWebViewShow callback refreshes the UI only the first
     * time any of them fires.
     */
    private boolean isLoadSuccess = false;
    /**
     * Course position requested by the caller; -1 means none, and setDataListFragment then falls
     * back to the server's selected index.
     */
    private int videoCourseSelectIndex = -1;

    /**
     * Every subject-based start variant sets AppConfig.isAutoPlay to true, while the banner,
     * all-subjects and SKU-list variants set it to false. This one also carries the operation id
     * checked by checkIsPaid.
     */
    public static void start(Context context, int subjectIndex, String mAppFunCode, String mProductId, boolean isFromFlutter, long operationId, String functionPath) {
        AppConfig.isAutoPlay = true;

        Intent intent = new Intent(context, ExamProductPayActivity.class);
        intent.putExtra(KEY_SUBJECT_INDEX, subjectIndex);
        intent.putExtra(KEY_FUN_CODE, mAppFunCode);
        intent.putExtra(VIDEO_PAY_FROM_FLUTTER, isFromFlutter);
        intent.putExtra(KEY_PRODUCT_ID, mProductId);
        intent.putExtra(OPERATION_ID, operationId);
        intent.putExtra(PRODUCT_PAY_FUNCTION_PATH, functionPath);
        context.startActivity(intent);
    }

    /**
     * Same as the variant above but without OPERATION_ID, so operationId is read as -1.
     */
    public static void start(Context context, int subjectIndex, String mAppFunCode, String mProductId, boolean isFromFlutter, String functionPath) {
        AppConfig.isAutoPlay = true;

        Intent intent = new Intent(context, ExamProductPayActivity.class);
        intent.putExtra(KEY_SUBJECT_INDEX, subjectIndex);
        intent.putExtra(KEY_FUN_CODE, mAppFunCode);
        intent.putExtra(VIDEO_PAY_FROM_FLUTTER, isFromFlutter);
        intent.putExtra(KEY_PRODUCT_ID, mProductId);
        intent.putExtra(PRODUCT_PAY_FUNCTION_PATH, functionPath);
        context.startActivity(intent);
    }

    /**
     * Passes a course index instead of the Flutter flag; getIntentData reads it as
     * videoCourseSelectIndex, which overrides the server's selected index.
     */
    public static void start(Context context, int subjectIndex, String mAppFunCode, String mProductId, int videoCourseSelectIndex, String functionPath, long operationId) {
        AppConfig.isAutoPlay = true;

        Intent intent = new Intent(context, ExamProductPayActivity.class);
        intent.putExtra(KEY_SUBJECT_INDEX, subjectIndex);
        intent.putExtra(KEY_FUN_CODE, mAppFunCode);
        intent.putExtra(VIDEO_COURSE_SELECT_INDEX, videoCourseSelectIndex);
        intent.putExtra(KEY_PRODUCT_ID, mProductId);
        intent.putExtra(OPERATION_ID, operationId);
        intent.putExtra(PRODUCT_PAY_FUNCTION_PATH, functionPath);
        context.startActivity(intent);
    }

    /**
     * Marks the launch as coming from the theory flow, which changes the car-type filter in
     * getVideoList.
     */
    public static void start(Context context, int subjectIndex, String mAppFunCode, boolean isFromTheory, String mProductId, String functionPath) {
        AppConfig.isAutoPlay = true;

        Intent intent = new Intent(context, ExamProductPayActivity.class);
        intent.putExtra(KEY_SUBJECT_INDEX, subjectIndex);
        intent.putExtra(KEY_FUN_CODE, mAppFunCode);
        intent.putExtra(VIDEO_PAY_FROM_THEORY, isFromTheory);
        intent.putExtra(KEY_PRODUCT_ID, mProductId);
        intent.putExtra(PRODUCT_PAY_FUNCTION_PATH, functionPath);
        context.startActivity(intent);
    }

    /**
     * The banner payload makes requestData take the getBannerProductList path, which has priority
     * over every other source.
     */
    public static void start(Context context, String bannerProduct) {
        AppConfig.isAutoPlay = false;
        Intent intent = new Intent(context, ExamProductPayActivity.class);
        intent.putExtra(KEY_ALL_SUBJECT, false);
        intent.putExtra(BANNER_PRODUCT_DATA, bannerProduct);
        intent.putExtra(PRODUCT_PAY_FUNCTION_PATH, "");
        context.startActivity(intent);
    }

    public static void start(Context context) {
        AppConfig.isAutoPlay = false;
        Intent intent = new Intent(context, ExamProductPayActivity.class);
        intent.putExtra(KEY_ALL_SUBJECT, true);
        intent.putExtra(PRODUCT_PAY_FUNCTION_PATH, "");
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-Activity context, which Android
     * requires for startActivity from such contexts; otherwise it matches start(Context,
     * ArrayList).
     */
    public static void startNewTask(Context context, ArrayList<ExamVideoSkuBean> videoSkuBean) {
        AppConfig.isAutoPlay = false;
        Intent intent = new Intent(context, ExamProductPayActivity.class);
        intent.putExtra(EXAM_VIDEO_SKU, videoSkuBean);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PRODUCT_PAY_FUNCTION_PATH, "");
        context.startActivity(intent);
    }

    /**
     * The list travels as a Serializable extra and is read back with getSerializableExtra in
     * getIntentData.
     */
    public static void start(Context context, ArrayList<ExamVideoSkuBean> videoSkuBean) {
        AppConfig.isAutoPlay = false;
        Intent intent = new Intent(context, ExamProductPayActivity.class);
        intent.putExtra(EXAM_VIDEO_SKU, videoSkuBean);
        intent.putExtra(PRODUCT_PAY_FUNCTION_PATH, "");
        context.startActivity(intent);
    }


    /**
     * Order matters: views must be bound before initData configures them, and getIntentData must
     * fill homeExamVideoList before initData picks which list backs the SKU adapter. Data loading
     * itself waits for onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_product_pay);
        initView();
        getIntentData();
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stores the current time in milliseconds, as a string, under "pay_page_destroy" each time the
     * page stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        MMKVUtils.getInstance().encode("pay_page_destroy", System.currentTimeMillis() + "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The operation is dropped from OperationManager only after a 3 second delay on a new
        // Handler, so it outlives the activity briefly.
        new Handler().postDelayed(() -> OperationManager.getInstance().removeOperation(operationId), 3000);
        mHandler.removeCallbacksAndMessages(null);
        // Resets static state set in initData and by payment flows so a later screen does not see
        // this page as the target or as syncing.
        AppConfig.targetActivity = null;
        AppConfig.isSyncing = false;
        AppConfig.isRefreshing = false;
        FlutterHelp.mockPayResult = null;
        FlutterHelp.wxResult = null;
    }

    /**
     * Copies all launch extras into fields; returns without changing defaults when there is no
     * intent.
     */
    private void getIntentData() {
        if (getIntent() == null) {
            return;
        }
        mSubjectIndex = getIntent().getIntExtra(KEY_SUBJECT_INDEX, -1);
        if (mSubjectIndex == -1) {
            mSubjectIndex = AppPreferences.getStageId();
        }
        mAppFunCode = getIntent().getStringExtra(KEY_FUN_CODE);
        mProductId = getIntent().getStringExtra(KEY_PRODUCT_ID);
        isAllSubject = getIntent().getBooleanExtra(KEY_ALL_SUBJECT, false);
        mIsRoadDevice = getIntent().getBooleanExtra(ROAD_DEVICE, false);
        isFromTheory = getIntent().getBooleanExtra(VIDEO_PAY_FROM_THEORY, false);

        bannerProduct = getIntent().getStringExtra(BANNER_PRODUCT_DATA);
        operationId = getIntent().getLongExtra(OPERATION_ID, -1);
        // Unchecked cast; null when the extra was not set, in which case homeExamVideoList stays
        // empty.
        videoSkuBean = (ArrayList<ExamVideoSkuBean>) getIntent().getSerializableExtra(EXAM_VIDEO_SKU);

        functionPath = getIntent().getStringExtra(PRODUCT_PAY_FUNCTION_PATH);

        videoCourseSelectIndex = getIntent().getIntExtra(VIDEO_COURSE_SELECT_INDEX, -1);
        if (ListUtils.isNotEmpty(videoSkuBean)) {
            homeExamVideoList.clear();
            homeExamVideoList.addAll(videoSkuBean);
        }

    }

    /**
     * Only binds views; listeners and initial states are applied in initData.
     */
    private void initView() {
        viewPager = findViewById(R.id.exam_pay_view_pager);
        viewPager.setNoScroll(true);
        recyclerView = findViewById(R.id.rv_exam_product_pay);
        rlProductSelect = findViewById(R.id.rl_exam_product_pay);
        tvPayPrice = findViewById(R.id.tv_exam_product_pay_price);
        llHaveNoDiscount = findViewById(R.id.ll_have_no_discount);
        clHaveTwitterDiscount = findViewById(R.id.cl_exam_product_pay_open_have_discount);
        tvTwitterDiscountPrice = findViewById(R.id.tv_exam_product_twitter_discount_price);
        tvTwitterOpen = findViewById(R.id.tv_product_have_discount_open);
        tvTwitterRealPrice = findViewById(R.id.tv_exam_product_pay_price_have_discount);
        tvExamProductPayPriceDesc = findViewById(R.id.tv_exam_product_pay_price_desc);
        tvNoLabHaveNoDiscount = findViewById(R.id.tv_no_lab_product_have_no_discount_open);
        tvHaveNoDiscountOpen = findViewById(R.id.tv_have_no_discount_open);
        tvAccordingDiscount = findViewById(R.id.tv_according_discount);
        mTitleBar = findViewById(R.id.product_pay_title_bar);
        rlPayContainer = findViewById(R.id.rl_exam_product_pay_container);
        rlEmpty = findViewById(R.id.rl_product_pay_empty);
        llExamProductPayTwo = findViewById(R.id.ll_product_pay_two);
        llExamProductPayThree = findViewById(R.id.ll_product_pay_third);
        clProductOpenMore = findViewById(R.id.cl_exam_product_have_no_discount_more);
        clProductOpenOne = findViewById(R.id.cl_exam_product_pay_open);

        //大于1的条目  多少钱开通方式
        tvAccordingDiscountMore = findViewById(R.id.tv_according_discount_more);
        tvHaveNoDiscountOpenMore = findViewById(R.id.tv_have_no_discount_open_more);
        tvProductOpenMore = findViewById(R.id.tv_exam_pay_have_discount_open_more);
        clHaveDiscountProductOpenMore = findViewById(R.id.cl_exam_product_have_discount_open_more);
        tvConfirmPayAgreement = findViewById(R.id.tv_confirm_pay_agreement);
        llBottom = findViewById(R.id.rl_bottom_container);
        ivLoading = findViewById(R.id.iv_product_pay_loading);
    }


    private void initData() {
        // Clears isVipUser on every creation, so checkLoginAfterOperation cannot auto-pay until
        // something else sets it true.
        AppConfig.isLoadingOrder=false;
        AppConfig.isVipUser = false;
        AppConfig.targetActivity = ExamProductPayActivity.class;
        mTitleBar.bindActivity(this);

        // Loading animation stays visible until initTabView hides it and reveals the bottom bar.
        Glide.with(this).asGif().load(R.drawable.ic_product_pay_loading).into(ivLoading);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter list chosen here decides which list the item-click handler indexes by
        // default, but later loads replace its data with setNewInstance.
        if (ListUtils.isNotEmpty(homeExamVideoList)) {
            //首页订单进来创建adapter
            productPayAdapter = new SkuAdapter2(R.layout.exam_product_pay_adapter, homeExamVideoList);
        } else {
            productPayAdapter = new SkuAdapter2(R.layout.exam_product_pay_adapter, mDataList);
        }
        recyclerView.setAdapter(productPayAdapter);

        // Selecting an item moves the pager to the same index. mDataList is preferred when it
        // covers the position; otherwise the intent-supplied list is used, which must then cover
        // it or get throws.
        productPayAdapter.setOnItemClickListener((adapter, view, position) -> {
            productPayAdapter.setSelectedPosition(position);
            viewPager.setCurrentItem(position);
            if (null != mDataList && mDataList.size() > position) {
                updateView(mDataList.get(position), mDataList, true);
            } else {
                updateView(homeExamVideoList.get(position), homeExamVideoList, true);
            }
        });

        // The agreement text contains clickable spans, so LinkMovementMethod is needed for taps on
        // them to register.
        tvConfirmPayAgreement.setText(getDialogSpannableText("开通前请阅读"));
        tvConfirmPayAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // Strike-through is applied to the original-price text shown above the discounted price in
        // updateView.
        tvTwitterDiscountPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        tvHaveNoDiscountOpen.setOnClickListener(this);
        tvAccordingDiscount.setOnClickListener(this);
        tvNoLabHaveNoDiscount.setOnClickListener(this);

        tvAccordingDiscountMore.setOnClickListener(this);
        tvHaveNoDiscountOpenMore.setOnClickListener(this);
        tvProductOpenMore.setOnClickListener(this);
        clHaveDiscountProductOpenMore.setOnClickListener(this);
        tvTwitterOpen.setOnClickListener(this);
        clProductOpenMore.setOnClickListener(this);
    }

    /**
     * All pay buttons funnel into toPay once isCanClick passes and the user is logged in. The
     * discount-entry buttons only require login and open BuyForOnSaleActivity, without the click
     * gate.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cl_exam_product_have_discount_open_more://有折扣价格的下面大于一个条目
            case R.id.cl_exam_product_have_no_discount_more:
            case R.id.tv_exam_pay_have_discount_open_more:
            case R.id.tv_have_no_discount_open:
            case R.id.tv_have_no_discount_open_more:
            case R.id.tv_no_lab_product_have_no_discount_open:
            case R.id.tv_product_have_discount_open:
                if (!isCanClick()) {
                    return;
                }
                // Logged-out users are sent to login and isNeedFirstLogin is set, so the payment
                // that resumes after login can first check whether the product was already bought.
                if (AppPreferences.getUserInfo() == null) {
                    isNeedFirstLogin = true;
                    toLoginActivity(mSubjectIndex);
                    return;
                }
                toPay();
                break;
            case R.id.tv_according_discount:
            case R.id.tv_according_discount_more:
                if (AppPreferences.getUserInfo() == null) {
                    toLoginActivity(mSubjectIndex);
                    return;
                }
                BuyForOnSaleActivity.start(this);
                break;
        }
    }

    /**
     * 已登录且满足条件时自动发起一次支付
     */
    private void checkLoginAfterOperation() {
        if (AppPreferences.getUserInfo() == null) {
            return;
        }
        // Auto-pay requires AppConfig.isVipUser and runs at most once per page, because
        // isAutoOperation is set before toPay and never cleared here.
        if (!AppConfig.isVipUser || isAutoOperation) {
            return;
        }
        isAutoOperation = true;
        toPay();
    }

    /**
     * 获取产品列表数据
     */

    private void getVideoList() {
        // Loads the SKUs for one subject and city. The city code must be non-empty, or the user is
        // asked to choose a city again and nothing is requested.
        String carTypeFilter;
        if (isFromTheory) {
            carTypeFilter = "C1,C2,C3";
        } else {
            carTypeFilter = AppPreferences.getNormalizedCarType();
        }
        SortModelBean sortModelBean = AppPreferences.getCachedCity(this);
        if (null == sortModelBean.getCode() || sortModelBean.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
            return;
        }
        UserInfoBean userInfo = AppPreferences.getUserInfo();
        // The first argument keeps the first two characters of the city code and appends "0000";
        // for example a code of "310115" sends "310000" alongside the full "310115". A logged-out
        // user sends an empty user id.
        StudentApi.getSkuPayList(sortModelBean.getCode().substring(0, 2) + "0000",
                sortModelBean.getCode(), mSubjectIndex,
                carTypeFilter,
                mAppFunCode, userInfo != null ? userInfo.getUserId() : "",
                mProductId,
                new ApiRequests.ResultCallback<BaseRespense>() {
                    // On failure the empty view replaces the pay container, and checkIsPaid still
                    // runs so an already paid operation can close the page.
                    @Override
                    public void onError() {
                        rlEmpty.setVisibility(View.VISIBLE);
                        rlPayContainer.setVisibility(View.GONE);
                        checkIsPaid();
                    }

                    @Override
                    public void callback(BaseRespense response) {
                        // checkIsPaid runs before the success check, so the paid-or-auto-pay
                        // decision happens for every response, including failed ones.
                        checkIsPaid();
                        if (!response.isSuccess()) {
                            rlEmpty.setVisibility(View.VISIBLE);
                            rlPayContainer.setVisibility(View.GONE);
                            return;
                        }
                        try {
                            ExamVideoPayListBean result = response.getObj(ExamVideoPayListBean.class);
                            if (result == null || ListUtils.isEmpty(result.getSkus())) {
                                rlEmpty.setVisibility(View.VISIBLE);
                                rlPayContainer.setVisibility(View.GONE);
                                return;
                            }
                            mDataList.clear();
                            mDataList = result.getSkus();
                            if (null == mDataList) {
                                rlEmpty.setVisibility(View.VISIBLE);//无产品
                                rlPayContainer.setVisibility(View.GONE);
                                return;
                            }
                            rlEmpty.setVisibility(View.GONE);//有产品
                            rlPayContainer.setVisibility(View.VISIBLE);
                            // With one SKU the selector row is hidden; with two or more its
                            // visibility is left to initTabView.
                            if (mDataList.size() < 2) {
                                rlProductSelect.setVisibility(View.GONE);//只有一个时没有必要选择。
                            }
                            // setNewInstance hands the response list to the adapter, then
                            // setDataListFragment builds the pages and selects the initial SKU.
                            productPayAdapter.setNewInstance(mDataList);
                            setDataListFragment(result);
                        } catch (JSONException e) {
                            rlEmpty.setVisibility(View.VISIBLE);
                            rlPayContainer.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 请求所有课程数据
     */
    private void getAllVideoList() {
        // Loads SKUs across all subjects. Unlike getVideoList it never hides the selector for a
        // single SKU and does not call checkIsPaid; on network error it only dismisses the loading
        // dialog.
        UserInfoBean userInfo = AppPreferences.getUserInfo();
        StudentApi.getAllSubjects(userInfo != null ? userInfo.getUserId() : "",
                new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void onError() {
                        reqDialogDismiss();
                    }

                    @Override
                    public void callback(BaseRespense response) {
                        reqDialogDismiss();
                        if (!response.isSuccess()) {
                            rlEmpty.setVisibility(View.VISIBLE);
                            rlPayContainer.setVisibility(View.GONE);
                            return;
                        }
                        try {
                            ExamVideoPayListBean result = response.getObj(ExamVideoPayListBean.class);
                            if (result == null || ListUtils.isEmpty(result.getSkus())) {
                                rlEmpty.setVisibility(View.VISIBLE);
                                rlPayContainer.setVisibility(View.GONE);
                                return;
                            }
                            mDataList.clear();
                            mDataList = result.getSkus();
                            if (null == mDataList) {
                                rlEmpty.setVisibility(View.VISIBLE);//无产品
                                rlPayContainer.setVisibility(View.GONE);
                                return;
                            }
                            rlEmpty.setVisibility(View.GONE);//有产品
                            rlPayContainer.setVisibility(View.VISIBLE);
                            productPayAdapter.setNewInstance(mDataList);
                            setDataListFragment(result);
                        } catch (JSONException e) {
                            rlEmpty.setVisibility(View.VISIBLE);
                            rlPayContainer.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds one pager page per SKU in mDataList. SKUs with a blank entrance URL get a list
     * fragment, and others get a web fragment whose UI refresh waits until its web view shows.
     * When the page count already matches mDataList, the pages are reused and only the UI is
     * refreshed, without an analytics event.
     */
    private void setDataListFragment(ExamVideoPayListBean result) {
        //如果没有videoCourseSelectIndex则使用接口返回的selectedIndex
        int fragmentSelectIndex = videoCourseSelectIndex < 0 ? result.getSelectedIndex() : videoCourseSelectIndex;
        // Covers repeat loads from onResume: same-size results keep the existing fragments instead
        // of rebuilding them.
        if (videoPayListFragments.size() > 0 && videoPayListFragments.size() == mDataList.size()) {
            updateViewUI(fragmentSelectIndex, false);
            return;
        }
        videoPayListFragments.clear();
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getEntranceUrl() == null || mDataList.get(i).getEntranceUrl().isEmpty()) {
                videoPayListFragments.add(ExamVideoPayListFragment.newInstance(mDataList.get(i), mIsRoadDevice, false));
            } else {
                ExamProductPayFragment fragment = ExamProductPayFragment.newInstance(mDataList.get(i).getEntranceUrl(),
                        mIsRoadDevice, mDataList.get(i), false);
                // For web pages the header and selector update only once the selected SKU's web
                // view has shown. The condition checks the selected index, not this fragment's, so
                // whichever web page shows first triggers it once.
                fragment.setOnWebViewShowListener(new ExamProductPayFragment.OnWebViewShowListener() {
                    @Override
                    public void onWebViewShow() {
                        if (!isLoadSuccess && mDataList.size() > fragmentSelectIndex && AppUtils.isNotBlank(mDataList.get(fragmentSelectIndex).getEntranceUrl())) {
                            updateViewUI(fragmentSelectIndex, true);
                            isLoadSuccess = true;
                        }
                    }
                });
                videoPayListFragments.add(fragment);
            }
        }
        // The pager adapter is created once and bound to the list available at that time. The
        // offscreen limit equals the SKU count so every page stays alive and switching tabs does
        // not reload them.
        if (mAdapter == null) {
            mAdapter = new MyVideoPayFragmentPagerAdapter(getSupportFragmentManager(), videoPayListFragments, ListUtils.isNotEmpty(homeExamVideoList) ? homeExamVideoList : mDataList);
            viewPager.setAdapter(mAdapter);
            viewPager.setOffscreenPageLimit(mDataList.size());
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // A selected SKU with no entrance URL has no web view to wait for, so the UI is refreshed
        // right away. If the index is out of range, nothing is refreshed here.
        if (mDataList.size() > fragmentSelectIndex && AppUtils.isBlank(mDataList.get(fragmentSelectIndex).getEntranceUrl())) {
            updateViewUI(fragmentSelectIndex, true);
        }
    }

    /**
     * 更新ui
     *
     * @param fragmentSelectIndex videoCourseSelectIndex < 0 ? result.getSelectedIndex() : videoCourseSelectIndex
     * @param sendEvent           是否上报产品详情页事件
     */
    private void updateViewUI(int fragmentSelectIndex, boolean sendEvent) {
        // Chooses which SKU to show: the currently selected skuBean if it is in mDataList, else
        // fragmentSelectIndex if it is in range, else the first SKU. For example with three SKUs,
        // no prior selection and fragmentSelectIndex 5, SKU 0 is shown while initTabView receives
        // 5, which its two- and three-item branches ignore as out of range.
        int index = getCurrIndex(mDataList);
        if (null != mDataList && mDataList.size() > 0) {
            if (index != -1) {
                updateView(mDataList.get(index), mDataList, sendEvent);
            } else if (fragmentSelectIndex >= 0 && fragmentSelectIndex < mDataList.size()) {
                updateView(mDataList.get(fragmentSelectIndex), mDataList, sendEvent);
            } else {
                updateView(mDataList.get(0), mDataList, sendEvent);
            }
            // Passes the matched index when one exists, otherwise the requested index even if it
            // is out of range; initTabView performs its own bounds checks.
            initTabView(mDataList, index != -1 ? index : fragmentSelectIndex);
        }
    }

    /**
     * Sends the banner payload to the server and shows the SKUs it returns. On a JSON parse error
     * only the stack trace is printed and the views keep their previous state.
     */
    private void getBannerProductList() {
        StudentInfoBiz.submitSkuEntrance(bannerProduct, this, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense response) {
                reqDialogDismiss();
                if (!response.isSuccess()) {
                    rlEmpty.setVisibility(View.VISIBLE);
                    rlPayContainer.setVisibility(View.GONE);
                    return;
                }
                try {
                    ExamVideoPayListBean result = response.getObj(ExamVideoPayListBean.class);
                    if (result == null || ListUtils.isEmpty(result.getSkus())) {
                        rlEmpty.setVisibility(View.VISIBLE);
                        rlPayContainer.setVisibility(View.GONE);
                        return;
                    }
                    mDataList.clear();
                    mDataList = result.getSkus();
                    if (null == mDataList) {
                        rlEmpty.setVisibility(View.VISIBLE);//无产品
                        rlPayContainer.setVisibility(View.GONE);
                        return;
                    }
                    rlEmpty.setVisibility(View.GONE);//有产品
                    rlPayContainer.setVisibility(View.VISIBLE);
                    if (mDataList.size() < 2) {
                        rlProductSelect.setVisibility(View.GONE);//只有一个时没有必要选择。
                    }
                    productPayAdapter.setNewInstance(mDataList);
                    setDataListFragment(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 支付成功后的处理
     */
    @Override
    public void paySuccess() {
        // The lastSchool path records a purchase flag locally, while every other path broadcasts
        // PaySuccessEvent instead. finish only schedules the close, so the remaining statements
        // still run.
        if (AppConfig.lastSchool.equals(functionPath)) {
            MMKVUtils.saveBoolData("IsHavePay", true);//是否支付过
        }
        finish();
        if (!AppConfig.lastSchool.equals(functionPath)) {
            EventBus.getDefault().post(new PaySuccessEvent());
        }
        AppPreferences.saveSubjectNeedRefresh(true, mSubjectIndex);//更新购买信息
        // Shared with onPayResult, so dismissing the pay dialog and posting WxProgramPayEvent
        // happen at most once per page even if success is reported by both routes.
        if (isHandlePaySuccess) {
            return;
        }
        isHandlePaySuccess = true;
        if (paySelectDialog != null) {
            paySelectDialog.dismiss();
        }
        // This activity's own onPayResult ignores the event because the flag is already set, so
        // only other subscribers act on it.
        EventBus.getDefault().post(new WxProgramPayEvent(0));

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads data on every resume, including the first one after onCreate and each return
        // from login or a payment app.
        requestData();
        if (null != wxQuickOrderBean) {
            checkOrderIsPay(wxQuickOrderBean, skuBean);
        }
    }


    /**
     * 支付
     */
    public void toPay() {
        // Consumed once after a login triggered by a pay button. On the lastSchool path
        // getPayState runs instead, and its fallbacks call toPay again; with the flag now false
        // they go straight to ordering, so they do not loop.
        if (isNeedFirstLogin) {
            isNeedFirstLogin = false;
            if (AppConfig.lastSchool.equals(functionPath)) {
                getPayState();
                return;
            }
        }
        // Road devices confirm the order on a separate screen. Otherwise the click is logged and
        // the order for the current skuBean is created here.
        if (mIsRoadDevice) {
            OrderConfirmActivity.start(this, skuBean, true);
        } else {
            toRequestPayAndTest();
            toRequestPay(this, skuBean);
        }
    }

    /**
     * Checks whether the product cached under "examProductBeanList" is already owned before
     * paying. A missing city code, an unparsable cache or an empty cache all fall through to
     * toPay.
     */
    public void getPayState() {
        String cartype = AppPreferences.getNormalizedCarType();
        SortModelBean sortModelBean = AppPreferences.getCachedCity(context);
        UserInfoBean userInfo = AppPreferences.getUserInfo();

        List<ExamVideoProductBean> pays = new ArrayList<>();
        try {
            // Any parse failure is swallowed and leaves pays as the empty list, which the next
            // check turns into a plain toPay.
            pays = JsonUtils.parseJsonArray(MMKVUtils.getStringData("examProductBeanList"), ExamVideoProductBean.class);
        } catch (Exception e) {
        }

        if (sortModelBean == null || AppUtils.isBlank(sortModelBean.getCode())
                || pays == null || pays.size() == 0) {
            toPay();
            return;
        }


        // Only the first cached product is compared, and only against the first product of the
        // first function returned, so ownership is reported only when both ids match and that
        // entry's isUse is true.
        String productId = pays.get(0).getProductId();
        StudentApi.getAppFunctions(sortModelBean.getCode().substring(0, 2) + "0000",
                sortModelBean.getCode(), 2, cartype, userInfo != null ? userInfo.getUserId() : "", "30", new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void onError() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toPay();
                            }
                        });

                    }

                    @Override
                    public void callback(BaseRespense response) {
                        boolean isHadPay = false;
                        if (response.isSuccess()) {
                            try {
                                List<ExamAppFunBean> appFunBeanList = response.getObjList(ExamAppFunBean.class);
                                boolean isCpu64 = MMKVUtils.getInstance().decodeBoolean("isCpu64");
                                // The stored "isCpu64" flag must be true for the server answer to
                                // count; when it is false the result stays not-paid and payment
                                // proceeds.
                                if (ListUtils.isNotEmpty(appFunBeanList) && isCpu64) {
                                    ExamAppFunBean appFunBean = appFunBeanList.get(0);
                                    if (appFunBean != null) {
                                        List<ExamVideoProductBean> productBeans = appFunBean.getProductVOS();

                                        if (productBeans != null && productBeans.size() > 0) {
                                            if (productId != null && productId.equals(productBeans.get(0).getProductId())) {
                                                isHadPay = productBeans.get(0).isUse();
                                            }
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Both outcomes are posted with runOnUiThread so paySuccess or toPay runs
                        // on the main thread whatever thread delivers the callback.
                        boolean finalIsHadPay = isHadPay;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalIsHadPay) {
                                    MMKVUtils.saveBoolData("IsHadPay", true);//支付过
                                    paySuccess();
                                } else {
                                    toPay();
                                }
                            }
                        });

                    }
                });
    }

    /**
     * Asks OperationManager whether the launching operation is already used. If it is, the page
     * records a subject refresh, starts the operation and closes; if not, it may auto-pay.
     */
    private void checkIsPaid() {
        OperationManager.getInstance().isUse(operationId, context, new OperationManager.OnIsPaidListener() {
            @Override
            public void isPaid() {
                // The answer can arrive after the page is gone, so it returns when
                // isActivityEnable reports the activity unusable.
                if (!isActivityEnable()) {
                    return;
                }
                if (codeBindDialog != null && codeBindDialog.isDialogShowing()) {
                    codeBindDialog.dismissDialog();
                }
                AppPreferences.saveSubjectNeedRefresh(true, mSubjectIndex);
                OperationManager.getInstance().startOperation(operationId);
                finish();
            }

            @Override
            public void noPaid() {
                checkLoginAfterOperation();
            }
        });
    }


    /**
     * 下单并拉起支付
     *
     * @param activity 当前activity
     * @param sku      选中的产品
     */
    public void toRequestPay(BaseBaseActivity activity, ExamVideoSkuBean sku) {
        // Requires a logged-in user, since the user id is read without a null check; the pay
        // buttons ensure this by sending logged-out users to login first. sku must also be
        // non-null and carry its product list.
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        List<ProductParams> productParams = new ArrayList<>();
        // Each product in the SKU becomes one ProductParams entry carrying memo, id, price and
        // title, in the SKU's order.
        for (ExamVideoPrdListBean productBean : sku.getPrdList()) {
            ProductParams productParam = new ProductParams();
            productParam.memo = productBean.getMemo();
            productParam.productId = productBean.getProductId();
            productParam.proPrice = productBean.getProPrice();
            productParam.title = productBean.getTitle();
            productParams.add(productParam);
        }
        activity.reqDialogShow();
        // The sell price is sent as its string form, for example 99.0 becomes "99.0".
        StudentApi.createWeixinQuickOrder(sku.getLabelId(), "" + (sku.getSellPrice()), sku.getSkuId(),
                userInfoBean.getUserId(), productParams, null,
                new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void onError() {
                        activity.reqDialogDismiss();
                    }

                    @Override
                    public void callback(BaseRespense response) {
                        activity.reqDialogDismiss();
                        if (!response.isSuccess()) {
                            ToastUtils.show(response.getMessage());
                            return;
                        }

                        try {
                            // Stored in the field so onResume can re-check this order after the
                            // user returns from paying.
                            wxQuickOrderBean = response.getObj(WxQuickOrderBean.class);
                            // The first pay type named exactly "alipay" is used when that app is
                            // installed; with no such type, or without the app, payment goes
                            // through FlutterHelp.gotoMiniProgram using the order's channel, id,
                            // amount, number and request URL.
                            WxQuickOrderBean.PayType alipayPayType = null;
                            if (null != wxQuickOrderBean.getPayTypeList() && wxQuickOrderBean.getPayTypeList().size() > 0) {
                                for (WxQuickOrderBean.PayType payType : wxQuickOrderBean.getPayTypeList()) {
                                    if ("alipay".equals(payType.getPayType())) {
                                        alipayPayType = payType;
                                        break;
                                    }
                                }
                            }

                            //支付宝支付
                            if (alipayPayType != null && AppUtil.isAlipayInstalled(activity)) {
                                toAliPay(ExamProductPayActivity.this, sku, alipayPayType, wxQuickOrderBean, mHandler);
                            } else {
                                FlutterHelp.gotoMiniProgram(activity, wxQuickOrderBean.getChannelId(), wxQuickOrderBean.getOrderId(),
                                        wxQuickOrderBean.getPayAmount(), wxQuickOrderBean.getOrderNo(), wxQuickOrderBean.getRequestUrl());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show("解析失败");
                        }
                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(@NonNull WxProgramPayEvent event) {
        // Shares isHandlePaySuccess with paySuccess, so at most one success is handled per page;
        // a failed result leaves it clear for a retry.
        if (isHandlePaySuccess || event.getResult() != 0) {
            return;
        }
        isHandlePaySuccess = true;
        switch (event.getResult()) {
            case 0:
                // Only the lastSchool path closes the page here. For other paths a result of 0
                // only sets the flag, which makes a later paySuccess skip the dialog dismissal and
                // the event post.
                if (AppConfig.lastSchool.equals(functionPath)) {
                    MMKVUtils.saveBoolData("IsHavePay", true);//支付过
                    finish();
                    AppPreferences.saveSubjectNeedRefresh(true, mSubjectIndex);//更新购买信息
                    if (paySelectDialog != null) {
                        paySelectDialog.dismiss();
                    }
                }

                break;
        }
    }

    /**
     * url must be non-null. Returns true only for a scheme prefix of exactly "http:" or "https:",
     * compared case-sensitively.
     */
    private boolean isValidHttpPrefix(String url) {
        return url.startsWith("http:") || url.startsWith("https:");
    }

    /**
     * Picks the selector for the SKU count: a two-item view, a three-item view, the horizontal
     * RecyclerView for more than three, and no selector for zero or one. It also ends the loading
     * state. selectedPos is applied only when it lies within the list.
     */
    private void initTabView(List<ExamVideoSkuBean> skuInfoBeans, int selectedPos) {
        ivLoading.setVisibility(View.GONE);
        llBottom.setVisibility(View.VISIBLE);
        if (skuInfoBeans.size() == 2) {
            recyclerView.setVisibility(View.GONE);
            llExamProductPayTwo.setVisibility(View.VISIBLE);
            llExamProductPayThree.setVisibility(View.GONE);
            // Taps in the custom views go to updateView and the pager; mDataList is used when it
            // covers the index, otherwise the intent-supplied list.
            llExamProductPayTwo.updateData(skuInfoBeans, true, index -> {
                if (null != mDataList && mDataList.size() > index) {
                    viewPager.setCurrentItem(index);
                    updateView(mDataList.get(index), mDataList, true);
                } else {
                    if (null != homeExamVideoList && homeExamVideoList.size() > index) {
                        viewPager.setCurrentItem(index);
                        updateView(homeExamVideoList.get(index), homeExamVideoList, true);
                    }
                }
            });
            if (selectedPos >= 0 && selectedPos < skuInfoBeans.size()) {
                llExamProductPayTwo.setCurrentItem(selectedPos);
                viewPager.setCurrentItem(selectedPos);
            }
        } else if (skuInfoBeans.size() == 3) {
            recyclerView.setVisibility(View.GONE);
            llExamProductPayTwo.setVisibility(View.GONE);
            llExamProductPayThree.setVisibility(View.VISIBLE);
            llExamProductPayThree.updateData(skuInfoBeans, true, index -> {
                if (null != mDataList && mDataList.size() > index) {
                    updateView(mDataList.get(index), mDataList, true);
                    viewPager.setCurrentItem(index);
                } else {
                    if (null != homeExamVideoList && homeExamVideoList.size() > index) {
                        updateView(homeExamVideoList.get(index), homeExamVideoList, true);
                        viewPager.setCurrentItem(index);
                    }
                }

            });
            if (selectedPos >= 0 && selectedPos < skuInfoBeans.size()) {
                llExamProductPayThree.setCurrentItem(selectedPos);
                viewPager.setCurrentItem(selectedPos);
            }
        } else if (skuInfoBeans.size() > 3) {
            // In the list case skuBean is set directly here from the selected position, without
            // updateView, so the price header is not refreshed by this branch.
            productPayAdapter.setSelectedPosition(selectedPos);
            viewPager.setCurrentItem(selectedPos);
            recyclerView.setVisibility(View.VISIBLE);
            if (null != mDataList && mDataList.size() > selectedPos && selectedPos >= 0) {
                skuBean = mDataList.get(selectedPos);
            } else {
                if (null != homeExamVideoList && homeExamVideoList.size() > selectedPos && selectedPos >= 0) {
                    skuBean = homeExamVideoList.get(selectedPos);
                }
            }

            llExamProductPayTwo.setVisibility(View.GONE);
            llExamProductPayThree.setVisibility(View.GONE);
        } else {
            // Zero or one SKU: hides the whole selector row and leaves the header as updateView
            // set it.
            rlProductSelect.setVisibility(View.GONE);
        }
    }

    /**
     * Currently selected SKU; written by updateView and the list branch of initTabView, read by
     * toPay, toRequestPay, getCurrIndex and onResume's order check.
     */
    private ExamVideoSkuBean skuBean;

    /**
     * Makes sku the current selection, logs a detail-page event for it when sendEvent is true, and
     * then switches between three layouts. The struck-through discount block is used when a
     * discount is set and lies between 0 and 1. The multi-SKU layout is used when more than one
     * SKU exists, and the single-SKU layout is used otherwise. getDiscount must be a numeric
     * string or parseDouble throws.
     */
    private void updateView(ExamVideoSkuBean sku, List<ExamVideoSkuBean> skuInfoBeans, boolean sendEvent) {
        if (sku == null) {
            return;
        }
        skuBean = sku;
        // The event index is looked up in the intent-supplied list when it is non-empty, otherwise
        // in mDataList; an index of -1 makes uploadProductEvent skip the event.
        if (null != homeExamVideoList && homeExamVideoList.size() > 0) {

            uploadProductEvent(getCurrIndex(homeExamVideoList), homeExamVideoList, sendEvent);
        } else {
            uploadProductEvent(getCurrIndex(mDataList), mDataList, sendEvent);
        }

        // Example: discount "0.8" and sell price 100 set isHaveDiscount, show "￥" plus the
        // formatted 100 as the struck price, and show (1 - 0.8) * 100 = 20 as the second price. A
        // discount of 1 or more leaves both texts untouched.
        if (sku.getDiscount() != null) {
            if (Double.parseDouble(sku.getDiscount()) < 1) {
                isHaveDiscount = true;
                double discount = (1 - Double.parseDouble(skuBean.getDiscount())) * skuBean.getSellPrice();
                tvTwitterDiscountPrice.setText("￥" + NumberUtils.formatFloatNumber(sku.getSellPrice()));
                tvTwitterRealPrice.setText(NumberUtils.formatFloatNumber(discount));
            }
        }
        // The discount layouts are chosen only when getRealDiscount is non-empty; with it null or
        // empty the plain-price layout below is used regardless of discount.
        if (sku.getRealDiscount() != null && !sku.getRealDiscount().isEmpty()) {
            if (isHaveDiscount) {
                if (sku.getDiscount() != null && Double.parseDouble(sku.getDiscount()) > 0 && Double.parseDouble(sku.getDiscount()) < 1) {
                    clHaveTwitterDiscount.setVisibility(View.VISIBLE);
                    if (skuInfoBeans.size() > 1) {
                        clHaveDiscountProductOpenMore.setVisibility(View.GONE);//有折扣可以
                        tvProductOpenMore.setVisibility(View.GONE);
                        clProductOpenMore.setVisibility(View.GONE);
                        clProductOpenOne.setVisibility(View.GONE);
                        tvExamProductPayPriceDesc.setVisibility(View.GONE);
                    } else {
                        clHaveDiscountProductOpenMore.setVisibility(View.GONE);//有折扣可以
                        tvProductOpenMore.setVisibility(View.GONE);
                        clProductOpenMore.setVisibility(View.GONE);
                        clProductOpenOne.setVisibility(View.GONE);
                        tvPayPrice.setVisibility(View.GONE);
                        tvExamProductPayPriceDesc.setVisibility(View.GONE);
                        llHaveNoDiscount.setVisibility(View.GONE);//有折扣隐藏现价
                        tvNoLabHaveNoDiscount.setVisibility(View.GONE);
                    }

                } else {
                    clHaveTwitterDiscount.setVisibility(View.GONE);
                    if (skuInfoBeans.size() > 1) {
                        clHaveDiscountProductOpenMore.setVisibility(View.VISIBLE);
                        tvProductOpenMore.setVisibility(View.VISIBLE);
                        clProductOpenMore.setVisibility(View.GONE);
                        clProductOpenOne.setVisibility(View.GONE);
                        tvExamProductPayPriceDesc.setVisibility(View.GONE);
                    } else {
                        clHaveDiscountProductOpenMore.setVisibility(View.GONE);
                        tvProductOpenMore.setVisibility(View.GONE);
                        clProductOpenMore.setVisibility(View.GONE);
                        clProductOpenOne.setVisibility(View.VISIBLE);
                        tvPayPrice.setVisibility(View.VISIBLE);
                        tvExamProductPayPriceDesc.setVisibility(View.VISIBLE);
                        llHaveNoDiscount.setVisibility(View.GONE);//有折扣隐藏现价
                        tvNoLabHaveNoDiscount.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                clHaveTwitterDiscount.setVisibility(View.GONE);//无折扣展示现价
                if (skuInfoBeans.size() > 1) {
                    clHaveDiscountProductOpenMore.setVisibility(View.GONE);
                    tvProductOpenMore.setVisibility(View.GONE);
                    clProductOpenMore.setVisibility(View.VISIBLE);
                    clProductOpenOne.setVisibility(View.GONE);
                    tvPayPrice.setVisibility(View.GONE);
                    tvExamProductPayPriceDesc.setVisibility(View.GONE);
                    llHaveNoDiscount.setVisibility(View.VISIBLE);
                    tvNoLabHaveNoDiscount.setVisibility(View.GONE);
                } else {
                    clHaveDiscountProductOpenMore.setVisibility(View.GONE);
                    tvProductOpenMore.setVisibility(View.GONE);
                    clProductOpenMore.setVisibility(View.GONE);
                    clProductOpenOne.setVisibility(View.VISIBLE);
                    tvPayPrice.setVisibility(View.VISIBLE);
                    tvExamProductPayPriceDesc.setVisibility(View.VISIBLE);
                    llHaveNoDiscount.setVisibility(View.VISIBLE);
                    tvNoLabHaveNoDiscount.setVisibility(View.GONE);
                }
            }
        } else {
            // No real discount: multiple SKUs show the "open more" block and hide the single-price
            // row, while one SKU shows the single-price row with its description.
            clHaveTwitterDiscount.setVisibility(View.GONE);//无折扣展示现价
            if (skuInfoBeans.size() > 1) {
                clHaveDiscountProductOpenMore.setVisibility(View.VISIBLE);
                tvProductOpenMore.setVisibility(View.VISIBLE);
                clProductOpenMore.setVisibility(View.GONE);
                clProductOpenOne.setVisibility(View.GONE);
                tvPayPrice.setVisibility(View.GONE);
            } else {
                tvProductOpenMore.setVisibility(View.GONE);
                clProductOpenMore.setVisibility(View.GONE);
                clProductOpenOne.setVisibility(View.VISIBLE);
                tvPayPrice.setVisibility(View.VISIBLE);
                tvExamProductPayPriceDesc.setVisibility(View.VISIBLE);
                llHaveNoDiscount.setVisibility(View.GONE);
                tvNoLabHaveNoDiscount.setVisibility(View.VISIBLE);
                clHaveDiscountProductOpenMore.setVisibility(View.GONE);
            }
        }
        // The plain price text is set for every non-null SKU, whichever layout is visible.
        tvPayPrice.setText(NumberUtils.formatFloatNumber(sku.getSellPrice()));


    }

    /**
     * Does nothing unless sendEvent is true and index lies within the list. Otherwise it stores
     * the SKU name, function path, function name and car type in AppConfig.pendingPayEvent, then
     * uploads a detail-page event for the current subject.
     */
    private void uploadProductEvent(int index, List<ExamVideoSkuBean> skuInfoBeans, boolean sendEvent) {
        if (!sendEvent) {
            return;
        }
        if (skuInfoBeans == null || skuInfoBeans.size() <= index || index < 0) {
            return;
        }
        ExamVideoSkuBean currSkuBean = skuInfoBeans.get(index);
        AppConfig.pendingPayEvent = new ProductPayEventBean(currSkuBean.getSkuName(), functionPath,
                FunCodeUtils.getFunctionName(mAppFunCode), AppPreferences.getNormalizedCarType());
        UploadProductEventUtil.uploadProductEvent("Custom_Product_Detail_Page", mSubjectIndex);
    }

    /**
     * Source precedence: a non-blank banner payload, then the all-subjects flag, then an
     * intent-supplied SKU list, then the subject SKU API. Only the last path reaches
     * checkLoginAfterOperation through checkIsPaid; the others call it directly right after
     * starting.
     */
    private void requestData() {
        if (AppUtils.isNotBlank(bannerProduct)) {
            getBannerProductList();
            checkLoginAfterOperation();
        } else if (isAllSubject) {
            getAllVideoList();
            checkLoginAfterOperation();
        } else if (ListUtils.isNotEmpty(homeExamVideoList)) {
            //表示从首页进来的界面
            getEntranceSku();
            checkLoginAfterOperation();
        } else {
            getVideoList();
        }
    }

    /**
     * Shows the SKUs passed in the intent without a network call. It mirrors setDataListFragment
     * but always starts from the first SKU, and it refreshes the tab selector only when the
     * original intent list is present.
     */
    private void getEntranceSku() {
        if (null == homeExamVideoList) {
            return;
        }
        rlPayContainer.setVisibility(View.VISIBLE);
        if (homeExamVideoList.size() < 2) {
            rlProductSelect.setVisibility(View.GONE);//只有一个时没有必要选择。
        }
        productPayAdapter.setNewInstance(homeExamVideoList);
        // On repeat resumes with an unchanged page count the pages are reused and the first SKU is
        // shown again, with no analytics event.
        if (videoPayListFragments.size() > 0 && videoPayListFragments.size() == homeExamVideoList.size()) {
            updateView(homeExamVideoList.get(0), homeExamVideoList, false);
            if (null != videoSkuBean) {
                initTabView(homeExamVideoList, 0);
            }
            return;
        }

        videoPayListFragments.clear();
        for (int i = 0; i < homeExamVideoList.size(); i++) {
            //添加fragment
            DebugLog.debug("======", "传过来得数据---1>" + homeExamVideoList.get(i).getEntranceUrl());
            if (homeExamVideoList.get(i).getEntranceUrl() == null || homeExamVideoList.get(i).getEntranceUrl().isEmpty()) {
                videoPayListFragments.add(ExamVideoPayListFragment.newInstance(homeExamVideoList.get(i), mIsRoadDevice, false));
            } else {
                ExamProductPayFragment fragment = ExamProductPayFragment.newInstance(homeExamVideoList.get(i).getEntranceUrl(),
                        mIsRoadDevice, homeExamVideoList.get(i), false);
                // Web pages defer the header update until a web view shows. Like
                // setDataListFragment it is guarded by isLoadSuccess and uses the first SKU's URL,
                // not this fragment's.
                fragment.setOnWebViewShowListener(new ExamProductPayFragment.OnWebViewShowListener() {
                    @Override
                    public void onWebViewShow() {
                        if (!isLoadSuccess && null != homeExamVideoList && homeExamVideoList.size() > 0 && AppUtils.isNotBlank(homeExamVideoList.get(0).getEntranceUrl())) {
                            updateView(homeExamVideoList.get(0), homeExamVideoList, true);
                            if (null != videoSkuBean) {
                                initTabView(homeExamVideoList, 0);
                            }
                            isLoadSuccess = true;
                        }
                    }
                });
                videoPayListFragments.add(fragment);
            }
        }
        // The offscreen limit equals the list size so all pages stay loaded. When the first SKU
        // has no entrance URL there is no web view to wait for, so the header and selector are
        // filled immediately with an event.
        if (mAdapter == null) {
            mAdapter = new MyVideoPayFragmentPagerAdapter(getSupportFragmentManager(), videoPayListFragments, ListUtils.isNotEmpty(homeExamVideoList) ? homeExamVideoList : mDataList);
            viewPager.setAdapter(mAdapter);
            viewPager.setOffscreenPageLimit(homeExamVideoList.size());
            if (null != homeExamVideoList && homeExamVideoList.size() > 0 && AppUtils.isBlank(homeExamVideoList.get(0).getEntranceUrl())) {
                updateView(homeExamVideoList.get(0), homeExamVideoList, true);
                if (null != videoSkuBean) {
                    initTabView(homeExamVideoList, 0);
                }
            }

        } else {
            // Later rebuilds keep the existing pager adapter and only notify both adapters of the
            // replaced fragment list.
            mAdapter.notifyDataSetChanged();
            productPayAdapter.notifyDataSetChanged();
        }
    }


    // 获取当前选中sku的下标
    private int getCurrIndex(List<ExamVideoSkuBean> productWrapBeans) {
        // Returns -1 for a null or empty list, for no current skuBean or blank SKU id, or when
        // nothing matches. When several entries share the id the last one wins, for example ids
        // [a, b, a] with skuBean a give 2.
        int index = -1;
        if (productWrapBeans != null && productWrapBeans.size() > 0) {
            for (int i = 0; i < productWrapBeans.size(); i++) {
                if (skuBean != null && !AppUtils.isBlank(skuBean.getSkuId()) && skuBean.getSkuId().equals(productWrapBeans.get(i).getSkuId())) {
                    index = i;
                }
            }
        }
        return index;
    }

    /**
     * Exposes the resolved subject index, as read in getIntentData, through the base class
     * override.
     */
    @Override
    public int getSubjectIndex() {
        return mSubjectIndex;
    }

    //普通订单立即开通
    public void toRequestPayAndTest() {
        // Logs a different "open immediately" event depending on AppConfig.isVipUser; called from
        // toPay just before the order is created.
        if (AppConfig.isVipUser) {
            UploadProductEventUtil.uploadProductEvent("Custom_Product_After_Login_Open_Immediately", mSubjectIndex);
        } else {
            UploadProductEventUtil.uploadProductEvent("Custom_Product_Open_Immediately", mSubjectIndex);
        }
    }

    /**
     * 重新登录
     *
     * @param loginEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void productLoginEvent(@NonNull ProductLoginEvent loginEvent) {
        // Any ProductLoginEvent posted while this page is registered sends the user to login for
        // the current subject, on the main thread.
        toLoginActivity(mSubjectIndex);
    }


    /**
     * Empty: this page reloads through requestData in onResume instead.
     */
    @Override
    public void refreshData() {
    }
}
