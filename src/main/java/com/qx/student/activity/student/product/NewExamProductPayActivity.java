/*
 * Sells course SKU bundles: it reads the launch extras, loads the SKU list for the cached city and
 * subject, and shows up to three SKUs in two grids kept in step. One grid is inline and the other
 * sits in a bottom bar that appears once the inline pay button scrolls away. Choosing a SKU
 * recomputes the displayed price, swaps the header image and the visible sections, and may log a
 * product-detail analytics event. Paying creates a quick order and then hands it to Alipay when
 * the order offers it and the app is installed, or to a WeChat mini program otherwise. Each time
 * the list request returns, OperationManager is asked whether the launching operation is already
 * used; if so the screen closes, and if not a user flagged in AppConfig.isVipUser is sent straight
 * to payment once.
 */
package com.qx.student.activity.student.product;

import app.api.StudentApi;

import app.adapter.ProductPayAdapter;
import app.adapter.SkuAdapter;

import app.config.AppConfig;
import app.config.AppUtil;

import app.dialog2.CommonTwoButtonDialog;

import app.net.ApiRequests;

import app.util.AppPreferences;
import app.util.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.bean.ExamVideoPrdListBean;
import com.rendatro.bean.ExamVideoSkuBean;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.UserInfoBean;
import com.rendatro.bean.WxQuickOrderBean;
import com.rendatro.ui.component.TitleBar;
import com.gyf.immersionbar.ImmersionBar;
import com.qx.student.R;
import com.qx.student.activity.BaseBaseActivity;
import com.qx.student.activity.model.CustomModel;
import com.qx.student.activity.student.KeFuWebViewActivity;
import com.qx.student.activity.student.WebActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamVideoPayListBean;
import com.qx.student.bean.PassScrollbarBean;
import com.qx.student.bean.ProductParams;
import com.qx.student.bean.ProductPayEventBean;
import com.qx.student.live.MyJzvdStd;
import com.qx.student.utils.BitmapUtil;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.FunCodeUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.MobClickAgentUtil;
import com.qx.student.utils.NumberUtils;
import com.qx.student.utils.OperationManager;
import com.qx.student.utils.SpanUtils;
import com.qx.student.utils.TimeUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.UploadProductEventUtil;
import com.qx.student.utils.event.WxProgramPayEvent;
import com.qx.student.widget.AutoScaleWidthImageView;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.List;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import event.PaySuccessEvent;

/**
 * Relies on state and helpers inherited from BasePayActivity and not declared here:
 * isHandlePaySuccess, isAutoOperation, mHandler, paySelectDialog, toAliPay, checkOrderIsPay,
 * isCanClick and toLoginActivity.
 */
public class NewExamProductPayActivity extends BasePayActivity implements View.OnClickListener {
    /**
     * Intent extra keys. start writes only the subject, fun code, product id, Flutter flag,
     * operation id and function path; the other keys read back their defaults unless a caller puts
     * them directly.
     */
    private static final String KEY_ALL_SUBJECT = "ALL_SUBJECT";
    private static final String KEY_FUN_CODE = "FUN_CODE";
    private static final String KEY_PRODUCT_ID = "PRODUCT_ID";
    private static final String KEY_SUBJECT_INDEX = "SUBJECT_INDEX";
    private static final String ROAD_DEVICE = "ROAD_DEVICE";
    private static final String VIDEO_PAY_FROM_THEORY = "video_pay_from_theory";
    private static final String BANNER_PRODUCT_DATA = "banner_product_data";
    private static final String VIDEO_PAY_FROM_FLUTTER = "video_pay_from_flutter";
    private static final String EXAM_VIDEO_SKU = "exam_video_sku";
    private static final String OPERATION_ID = "OPERATION_ID";
    private static final String PRODUCT_PAY_FUNCTION_PATH = "product_pay_function_path";

    private RelativeLayout rlEmpty;
    private RecyclerView rvPaySelect;
    private AutoScaleWidthImageView ivProductTop;
    private ImageView ivVideoPlayOne;
    private ImageView ivVideoPlayTwo;
    private RelativeLayout rlTitleBar;
    private JZDataSource mDataSource;
    private TextView tvTitleName;
    private ImageView ivBack;
    private MyJzvdStd myJzvdStdOne;
    private ImageView ivBeforeTestTwoGif;
    private ImageView ivBeforeTestThreeGif;
    private NestedScrollView nestedScrollView;
    private ImageView ivGoToPay;

    private ImageView ivCompensation;
    private ImageView ivPayPhone;
    private ImageView ivProductPaySpeedTwo;
    private ImageView ivProductPayBeforeTestTwo;
    private ImageView ivProductPaySpeedThree;
    private ImageView ivProductPayBeforeTestThree;
    private TextView tvPayMoney;
    private TextView tvPayAgreement;
    private ImageView ivProductCenter;
    private ImageView ivPayMethod;
    /**
     * Replaced by the server list on each successful load and then possibly cut to a three-item
     * sublist view; both grids read this list, so positions index into it.
     */
    private List<ExamVideoSkuBean> mDataList = new ArrayList<>();
    private List<ExamVideoSkuBean> homeExamVideoList = new ArrayList<>();
    private RecyclerView rvPaySelectBottom;
    private ConstraintLayout clPayBottom;
    private TextView tvGoToPayBottom;
    private TextView tvPayMoneyBottom;
    private TextView tvPayAgreementBottom;
    private ImageView ivLoading;
    private ProductPayAdapter mAdapter;
    private SkuAdapter mAdapterBottom;
    /**
     * The SKU currently selected, set in updateViewUi. toPay orders it, updatePayView reads its
     * sell price, and getCurrIndex uses its skuId to keep the same selection when the list
     * reloads.
     */
    private ExamVideoSkuBean skuBean;
    private boolean isHaveDiscount;
    private MarqueeView marqueeView;
    private ImageView ivPayCompensation;
    private String bannerProduct;
    private boolean isFromTheory;
    private List<Fragment> videoPayListFragments = new ArrayList<>();
    /**
     * 跳转班课页面的科目
     */
    private int mSubjectIndex = 1;
    /**
     * Both default to "" but getIntentData overwrites them with getStringExtra, so they are null
     * when the extra is absent.
     */
    private String mAppFunCode = "";
    private String mProductId = "";
    private Boolean isAllSubject = false;
    private boolean mIsRoadDevice = false;
    /**
     * Set once an order is created; while it is non-null, every onResume asks for that order's
     * payment state again.
     */
    private WxQuickOrderBean wxQuickOrderBean;
    private CommonTwoButtonDialog codeBindDialog;
    private ArrayList<ExamVideoSkuBean> videoSkuBean;
    private String functionPath = "";
    /**
     * Server-suggested default selection; initRecyclerView falls back to 0 when it is past the end
     * of the visible list. It is also the value passed to toLoginActivity.
     */
    private int mSelectIndex = 0;
    /**
     * True until the first successful list render, so only that render's automatic selection logs
     * a detail event; reloads, such as the one after login, select silently, while taps always
     * log.
     */
    private boolean isFirstUploadProductEvent = true;
    /**
     * Starts at 0, so an initial selection of position 0 does not scroll to the top or reset the
     * video.
     */
    private int oldPosition = 0;
    /**
     * Set when pay is tapped without a logged-in user, so the return to onResume reloads the list
     * for the now logged-in user.
     */
    private boolean isNeedRefresh = false;

    /**
     * Each header URL ends with today's date as its query string, so the URL differs per day and
     * Glide, which caches by URL, fetches the image afresh once a day.
     */
    private String imgFirst = "https://assets.example:1443/new-platform-theory/material/4f0a454c-09b6-11ee-ab89-005056a07cf9/k1_quick.png?" + TimeUtils.getCurrentDate(TimeUtils.dateFormatYMD);
    private String imgSecond = "https://assets.example:1443/new-platform-theory/material/4f0a454c-09b6-11ee-ab89-005056a07cf9/k1k4_quick.png?" + TimeUtils.getCurrentDate(TimeUtils.dateFormatYMD);
    private String imgThird = "https://assets.example:1443/new-platform-theory/material/4f0a454c-09b6-11ee-ab89-005056a07cf9/all_subject.png?" + TimeUtils.getCurrentDate(TimeUtils.dateFormatYMD);
    /**
     * -1 when the launch intent has no operation id.
     */
    private long operationId;

    /**
     *
     * @param context
     * @param subjectIndex 科目
     * @param appFunCode 功能code
     * @param productId 商品ID
     * @param videoPayFromFlutter 从flutter跳过来
     * @param operationId id
     * @param functionPath 埋点需要传递的参数
     */
    public static void start(Context context, int subjectIndex, String appFunCode, String productId, boolean videoPayFromFlutter,long operationId,String functionPath) {
        // Global flag set before launch, so it applies even if the activity is not yet created.
        AppConfig.isAutoPlay = true;
        Intent intent = new Intent(context, NewExamProductPayActivity.class);
        intent.putExtra(KEY_SUBJECT_INDEX, subjectIndex);
        intent.putExtra(KEY_FUN_CODE, appFunCode);
        intent.putExtra(VIDEO_PAY_FROM_FLUTTER, videoPayFromFlutter);
        intent.putExtra(KEY_PRODUCT_ID, productId);
        intent.putExtra(OPERATION_ID, operationId);
        intent.putExtra(PRODUCT_PAY_FUNCTION_PATH, functionPath);
        context.startActivity(intent);
    }

    /**
     * Runs after every list response, success or error. isPaid guards against a finishing
     * activity, closes the bind dialog if shown, flags the subject for refresh, starts the
     * operation and closes this screen; noPaid moves on to the auto-pay check.
     */
    private void checkIsPaid(){
        OperationManager.getInstance().isUse(operationId, context, new OperationManager.OnIsPaidListener() {
            @Override
            public void isPaid() {
                if (!isActivityEnable()) return;
                if (codeBindDialog != null && codeBindDialog.isDialogShowing()) {
                    codeBindDialog.dismissDialog();
                }
                AppPreferences.saveSubjectNeedRefresh(true,mSubjectIndex);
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
     * Starts payment automatically only for a logged-in user while AppConfig.isVipUser is set, and
     * isAutoOperation keeps it to one attempt even though checkIsPaid runs again on every reload.
     * initData clears isVipUser when the screen is built, so this fires only once other code sets
     * it.
     */
    private void checkLoginAfterOperation() {
        if (AppPreferences.getUserInfo() == null) return;
        if (AppConfig.isVipUser) {
            if (isAutoOperation) return;
            isAutoOperation = true;
            toPay();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_exam_product_pay);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .init();
        // initView also runs initData, which resets the globals and wires the views, before
        // getIntentData fills mSubjectIndex, mAppFunCode and mProductId. getVideoList needs those
        // values, so it must come after.
        initView();
        getIntentData();
        getVideoList();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        rlEmpty = findViewById(R.id.rl_product_pay_empty);
        TitleBar titleBar = findViewById(R.id.product_pay_title_bar);
        rvPaySelect = findViewById(R.id.rv_product_select);
        ivProductTop = findViewById(R.id.iv_product_top);
        tvTitleName = findViewById(R.id.tv_product_pay_title);
        ivProductCenter = findViewById(R.id.iv_product_pay_center);
        ivPayMethod = findViewById(R.id.iv_product_pay_method);
        ivVideoPlayOne = findViewById(R.id.iv_product_pay_video_play_one);
        myJzvdStdOne = findViewById(R.id.exam_video_player_jzv_one);
        ivVideoPlayTwo = findViewById(R.id.iv_product_pay_video_play_two);
        ivProductPaySpeedTwo = findViewById(R.id.iv_product_pay_speed_course_subject_two);
        ivProductPayBeforeTestTwo = findViewById(R.id.iv_product_pay_before_test_subject_two);
        ivBeforeTestTwoGif = findViewById(R.id.iv_exam_cram_test_two);
        ivProductPaySpeedThree = findViewById(R.id.iv_product_pay_speed_course_subject_three);
        ivProductPayBeforeTestThree = findViewById(R.id.iv_product_pay_before_test_subject_three);
        ivBeforeTestThreeGif = findViewById(R.id.iv_exam_cram_test_three);
        ivCompensation = findViewById(R.id.iv_product_compensation);
        tvPayMoney = findViewById(R.id.tv_product_pay_money);
        tvPayAgreement = findViewById(R.id.tv_confirm_pay_agreement);
        nestedScrollView = findViewById(R.id.nested_product_pay);
        ivGoToPay = findViewById(R.id.iv_bg_product_go_to_pay);
        rlTitleBar = findViewById(R.id.rl_titleBar);
        ivBack = findViewById(R.id.iv_product_pay_back);
        clPayBottom = findViewById(R.id.cl_product_pay_bottom);
        // The agreement text carries clickable spans, and they only receive taps once
        // LinkMovementMethod is set on the TextView.
        tvPayAgreement.setText(getDialogSpannableText("开通前请阅读"));
        tvPayAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        rvPaySelectBottom = findViewById(R.id.rv_product_select_bottom);
        tvGoToPayBottom = findViewById(R.id.tv_bg_product_go_to_pay_bottom);
        tvPayMoneyBottom = findViewById(R.id.tv_product_pay_money_bottom);
        tvPayAgreementBottom = findViewById(R.id.tv_confirm_pay_agreement_bottom);
        ivPayPhone = findViewById(R.id.iv_new_exam_product_pay_phone);
        tvPayAgreementBottom.setText(getDialogSpannableText("开通前请阅读"));
        tvPayAgreementBottom.setMovementMethod(LinkMovementMethod.getInstance());
        ivLoading = findViewById(R.id.iv_product_pay_loading);
        marqueeView = findViewById(R.id.marqueeView);
        ivPayCompensation = findViewById(R.id.iv_product_pay_compensation);
        titleBar.bindActivity(this);
        titleBar.setTitleName("速成课");
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Jzvd.releaseAllVideos();
        // The operation is removed three seconds after destroy through a new Handler on the main
        // looper. mHandler is cleared next, so nothing queued on it runs after the screen is gone.
        new Handler().postDelayed(()-> OperationManager.getInstance().removeOperation(operationId),3000);
        mHandler.removeCallbacksAndMessages(null);
        // Clears the global state this screen set up or used, so a later screen does not see it as
        // the target or find stale Flutter pay results.
        AppConfig.targetActivity = null;
        AppConfig.isSyncing = false;
        FlutterHelp.mockPayResult = null;
        FlutterHelp.wxResult = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(@NonNull WxProgramPayEvent event) {
        // Only records that a success was handled, so duplicate pay events are ignored; a failed
        // result leaves it clear for a retry.
        if (isHandlePaySuccess || event.getResult() != 0) return;
        isHandlePaySuccess = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
        // Returning from Alipay or the mini program lands here, and the order created in
        // toRequestPay is checked for payment.
        if (wxQuickOrderBean != null) {
            checkOrderIsPay(wxQuickOrderBean, skuBean);
        }
        // Reloads once after a login that was triggered from the pay button, then clears the flag.
        if(isNeedRefresh){
            getVideoList();
            isNeedRefresh = false;
        }
    }

    /**
     * 获取滚动公告
     */
    private void getScrollBarData() {
        StudentApi.getPassScrollBar(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense result) {
                List<CustomModel> customModels = new ArrayList<>();

                try {
                    List<PassScrollbarBean> objList = result.getObjList(PassScrollbarBean.class);
                    if (ListUtils.isNotEmpty(objList)){
                        for (int i = 0; i < objList.size(); i++) {
                            customModels.add(new CustomModel(objList.get(i).getName(),objList.get(i).getLocationName(),objList.get(i).getSubject()));
                        }
                        marqueeView.startWithList(customModels);
                        return;
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            }

            @Override
            public void onError() {

            }
        });
    }



    private void initData() {
        // Resets the global order and VIP flags and marks this class as the target activity for
        // the pay flow.
        AppConfig.isLoadingOrder = false;
        AppConfig.isVipUser = false;
        AppConfig.targetActivity = NewExamProductPayActivity.class;
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int scrollY, int i2, int i3) {
                // Fades the title bar in over the first 100 px of scroll: at scrollY 50 the alpha
                // is (50 / 100) * 255 = 127, half-opaque white with light icons. Past 100 it
                // becomes fully opaque white, with dark icons, dark status-bar font and a visible
                // title.
                if (scrollY <= 100) {
                    rlTitleBar.setBackgroundColor(Color.argb((int) ((scrollY / 100f) * 255), 255, 255, 255));
                    ivBack.setImageResource(R.drawable.ic_back_white);
                    ivPayPhone.setImageResource(R.drawable.ic_pay_phone);
                    ImmersionBar.with(NewExamProductPayActivity.this).transparentStatusBar().init();
                    tvTitleName.setVisibility(View.GONE);
                } else {
                    rlTitleBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    ivBack.setImageResource(R.drawable.ic_back_black);
                    ivPayPhone.setImageResource(R.drawable.ic_pay_phone_black);
                    ImmersionBar.with(NewExamProductPayActivity.this).statusBarDarkFont(true).init();
                    tvTitleName.setVisibility(View.VISIBLE);
                }
                // The bottom pay bar appears once the scroll offset reaches the inline pay
                // button's y position within its parent, so one pay button is always reachable.
                if (scrollY >= ivGoToPay.getY()) {
                    clPayBottom.setVisibility(View.VISIBLE);
                } else {
                    clPayBottom.setVisibility(View.GONE);
                }

            }
        });
        BitmapUtil.startWebpGifAni(ivBeforeTestTwoGif, R.drawable.ic_exam_cram_test_two, context, 12);
        BitmapUtil.startWebpGifAni(ivBeforeTestThreeGif, R.drawable.ic_exam_cram_test_three, context, 12);

        tvGoToPayBottom.setOnClickListener(this);
        ivGoToPay.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        myJzvdStdOne.setOnClickListener(this);
        ivVideoPlayOne.setOnClickListener(this);
        ivVideoPlayTwo.setOnClickListener(this);
        ivPayPhone.setOnClickListener(this);
        ivPayCompensation.setOnClickListener(this);
        initVideoPlay();
        // Content stays hidden behind a loading GIF until the getVideoList callback shows either
        // the content or the empty view.
        nestedScrollView.setVisibility(View.GONE);
        ivLoading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.drawable.ic_product_pay_loading).into(ivLoading);



    }

    @Override
    public int getSubjectIndex() {
        return mSubjectIndex;
    }

    @Override
    public void paySuccess() {
        // Closing the screen, posting PaySuccessEvent and flagging the subject for refresh happen
        // on every call. Only the dialog dismissal and the WxProgramPayEvent below are guarded
        // against repeats.
        finish();
        EventBus.getDefault().post(new PaySuccessEvent());
        AppPreferences.saveSubjectNeedRefresh(true,mSubjectIndex);

        if (isHandlePaySuccess) return;
        isHandlePaySuccess = true;
        if (paySelectDialog != null){
            paySelectDialog.dismiss();
        }
        // Posted after isHandlePaySuccess is set, so this screen's own onPayResult ignores it
        // while other subscribers still receive the success result 0.
        EventBus.getDefault().post(new WxProgramPayEvent(0));
    }

    private void initVideoPlay() {
        // Global player setting: playback never resumes from a saved position, so each play starts
        // at the beginning.
        Jzvd.SAVE_PROGRESS = false;
        mDataSource = new JZDataSource("https://assets.example:1443/new-platform-theory/material/70bc01fc-55be-11ed-884c-005056b5f987/video/subject_one_four.mp4");
        if (myJzvdStdOne != null) {
            myJzvdStdOne.fullscreenButton.setVisibility(View.GONE);
            myJzvdStdOne.setUp(mDataSource, 0);
            // When playback ends, the player is hidden and both play buttons come back so the
            // video can be replayed; updateViewUi may hide one of them again for the selected SKU.
            myJzvdStdOne.setCompleteListener(new MyJzvdStd.OnPlayCompleteListener() {
                @Override
                public void onComplete() {
                    if (myJzvdStdOne != null) {
                        myJzvdStdOne.setVisibility(View.INVISIBLE);
                    }
                    ivVideoPlayOne.setVisibility(View.VISIBLE);
                    ivVideoPlayTwo.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void startPlayVideo() {
        MobClickAgentUtil.addMobEvent("Custom_UM_Exam_Product_Video", "android", this);
        if (myJzvdStdOne != null) {
            // Resets the queued seek so playback always restarts from 0.
            myJzvdStdOne.seekToInAdvance = 0;
            myJzvdStdOne.setVisibility(View.VISIBLE);
            myJzvdStdOne.startVideo();
        }
    }

    /**
     * Precondition: a user is logged in, because userInfoBean is dereferenced. onClick checks this
     * before toPay, and checkLoginAfterOperation returns early when there is no user. Each product
     * in the SKU becomes one ProductParams, and the sell price goes as text built by string
     * concatenation, so 99.0 becomes "99.0".
     */
    public void toRequestPay(BaseBaseActivity activity, ExamVideoSkuBean skuBean) {
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        List<ProductParams> prdList = new ArrayList();
        for (ExamVideoPrdListBean prdListBean : skuBean.getPrdList()) {
            ProductParams param = new ProductParams();
            param.memo = prdListBean.getMemo();
            param.productId = prdListBean.getProductId();
            param.proPrice = prdListBean.getProPrice();
            param.title = prdListBean.getTitle();
            prdList.add(param);
        }
        activity.reqDialogShow();
        StudentApi.createWeixinQuickOrder(skuBean.getLabelId(), skuBean.getSellPrice() + "", skuBean.getSkuId(), userInfoBean.getUserId(), prdList,null, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense result) {
                activity.reqDialogDismiss();
                if (!result.isSuccess()) {
                    ToastUtils.show(result.getMessage());
                    return;
                }
                try {
                    // Stored in the field so onResume can check this order after the user returns
                    // from the payment app.
                    wxQuickOrderBean = result.getObj(WxQuickOrderBean.class);
                    WxQuickOrderBean.PayType mPayType = null;
                    // The first pay type whose payType is "alipay" wins. Without one, or without
                    // Alipay installed, the order goes to the WeChat mini program with its
                    // channel, id, amount, number and request URL.
                    if (wxQuickOrderBean.getPayTypeList() != null && wxQuickOrderBean.getPayTypeList().size() > 0) {
                        for (int i = 0; i < wxQuickOrderBean.getPayTypeList().size(); i++) {
                            if ("alipay".equals(wxQuickOrderBean.getPayTypeList().get(i).getPayType())) {
                                mPayType = wxQuickOrderBean.getPayTypeList().get(i);
                                break;
                            }
                        }
                    }
                    if (mPayType != null && AppUtil.isAlipayInstalled(activity)) {
                        toAliPay(NewExamProductPayActivity.this, skuBean, mPayType, wxQuickOrderBean, mHandler);
                    } else {
                        FlutterHelp.gotoMiniProgram(activity, wxQuickOrderBean.getChannelId(), wxQuickOrderBean.getOrderId(), wxQuickOrderBean.getPayAmount(), wxQuickOrderBean.getOrderNo(), wxQuickOrderBean.getRequestUrl());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("解析失败");
                }

            }

            @Override
            public void onError() {
                activity.reqDialogDismiss();
            }
        });
    }

    private void getVideoList() {
        String carType = AppPreferences.getNormalizedCarType();
        SortModelBean defaultCity = AppPreferences.getCachedCity(this);

        // A cached city without a code stops the load and leaves the loading GIF showing.
        if (defaultCity.getCode() == null || defaultCity.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
            return;
        }
        // The province code is the first two digits of the city code plus "0000", so a city code
        // "340100" gives "340000".
        String provinceCode = defaultCity.getCode().substring(0,2)+"0000";
        String cityCode=defaultCity.getCode();

        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        // An empty user id is sent when nobody is logged in.
        String mUserId = "";
        if (userInfoBean != null) {
            mUserId = userInfoBean.getUserId();
        }
        StudentApi.getSkuPayList(provinceCode, cityCode, mSubjectIndex, carType, mAppFunCode, mUserId, mProductId, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense result) {
                // The loading GIF is hidden and the paid check is made before the result is
                // inspected, so both happen on success and on failure.
                ivLoading.setVisibility(View.GONE);
                checkIsPaid();
                if (!result.isSuccess()) {
                    // A failed request, an empty or missing SKU list, and a parse error all show
                    // the empty view and hide the content, the bottom bar and the title bar.
                    rlEmpty.setVisibility(View.VISIBLE);
                    nestedScrollView.setVisibility(View.GONE);
                    clPayBottom.setVisibility(View.GONE);
                    rlTitleBar.setVisibility(View.GONE);
                    return;
                }
                try {
                    ExamVideoPayListBean bean = result.getObj(ExamVideoPayListBean.class);
                    if (bean == null || ListUtils.isEmpty(bean.getSkus())){
                        rlEmpty.setVisibility(View.VISIBLE);
                        nestedScrollView.setVisibility(View.GONE);
                        clPayBottom.setVisibility(View.GONE);
                        rlTitleBar.setVisibility(View.GONE);
                        return;
                    }
                    mDataList.clear();
                    mDataList = bean.getSkus();
                    if (mDataList == null){
                        rlEmpty.setVisibility(View.VISIBLE);
                        nestedScrollView.setVisibility(View.GONE);
                        clPayBottom.setVisibility(View.GONE);
                        rlTitleBar.setVisibility(View.GONE);
                        return;
                    }

                    rlEmpty.setVisibility(View.GONE);
                    nestedScrollView.setVisibility(View.VISIBLE);
                    rlTitleBar.setVisibility(View.VISIBLE);
                    // A server-supplied selected index replaces the current default; without one
                    // the previous value is kept.
                    if (bean.getSelectedIndex() != null) {
                        mSelectIndex = bean.getSelectedIndex();
                    }
                    initRecyclerView();
                    // Cleared after the first render, so later reloads do not log their automatic
                    // selection.
                    isFirstUploadProductEvent = false;
                } catch (JSONException e) {
                    rlEmpty.setVisibility(View.VISIBLE);
                    nestedScrollView.setVisibility(View.GONE);
                    clPayBottom.setVisibility(View.GONE);
                    rlTitleBar.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            }

            @Override
            public void onError() {
                rlEmpty.setVisibility(View.VISIBLE);
                nestedScrollView.setVisibility(View.GONE);
                clPayBottom.setVisibility(View.GONE);
                rlTitleBar.setVisibility(View.GONE);
                checkIsPaid();
            }
        });
    }

    private void getIntentData() {
        Intent data = getIntent();
        if (getIntent() == null) {
            return;
        }
        // The subject defaults to 2 when the extra is missing, while the field's own initial value
        // of 1 remains only if there is no intent.
        mSubjectIndex = getIntent().getIntExtra(KEY_SUBJECT_INDEX, 2);
        mAppFunCode = getIntent().getStringExtra(KEY_FUN_CODE);
        mProductId = getIntent().getStringExtra(KEY_PRODUCT_ID);
        isAllSubject = getIntent().getBooleanExtra(KEY_ALL_SUBJECT, false);
        mIsRoadDevice = getIntent().getBooleanExtra(ROAD_DEVICE, false);
        isFromTheory = data.getBooleanExtra(VIDEO_PAY_FROM_THEORY, false);
        bannerProduct = data.getStringExtra(BANNER_PRODUCT_DATA);
        operationId = data.getLongExtra(OPERATION_ID, -1);
        videoSkuBean = (ArrayList<ExamVideoSkuBean>) getIntent().getSerializableExtra(EXAM_VIDEO_SKU);
        functionPath = getIntent().getStringExtra(PRODUCT_PAY_FUNCTION_PATH);
        // Copies the SKUs passed in EXAM_VIDEO_SKU, when present, into homeExamVideoList.
        if (ListUtils.isNotEmpty(videoSkuBean)){
            homeExamVideoList.clear();
            homeExamVideoList.addAll(videoSkuBean);
        }
    }

    private void initRecyclerView() {
        // The column count is the number of SKUs capped at 3, so 2 SKUs give 2 columns.
        // getVideoList returns before this for an empty list, so the count is at least 1.
        if (mDataList.size() > 3) {
            rvPaySelect.setLayoutManager(new GridLayoutManager(context, 3));
            rvPaySelectBottom.setLayoutManager(new GridLayoutManager(context, 3));
        } else {
            rvPaySelect.setLayoutManager(new GridLayoutManager(context, mDataList.size()));
            rvPaySelectBottom.setLayoutManager(new GridLayoutManager(context, mDataList.size()));

        }
        mAdapter = new ProductPayAdapter(R.layout.product_pay_select_item);
        rvPaySelect.setAdapter(mAdapter);
        mAdapterBottom = new SkuAdapter(R.layout.new_exam_product_pay_adapter, mDataList);
        rvPaySelectBottom.setAdapter(mAdapterBottom);
        // A tap on either grid marks the same position in both adapters and logs a detail event.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (mAdapter != null) {
                    mAdapter.setSelectedPosition(position);
                }
                if (mAdapterBottom != null) {
                    mAdapterBottom.setSelectedPosition(position);
                }
                updateViewUi(position, true);
            }
        });
        if (mDataList.size() > 3) {
            // Only the first three SKUs are shown. Both adapters get this same list instance, so a
            // position means the same SKU in the top and bottom grids. The initial selection below
            // is resolved after this cut, so updateViewUi reads from the visible list.
            mDataList = mDataList.subList(0, 3);
        }
        // Keeps the previously selected SKU across reloads by matching its skuId. Without a match
        // it uses mSelectIndex, resetting it to 0 when it is out of range: with 3 visible SKUs and
        // mSelectIndex 4, position 0 is chosen.
        int currIndex = getCurrIndex(mDataList);
        if (mDataList != null && mDataList.size() > 0) {
            if (currIndex != -1) {
                mAdapter.setSelectedPosition(currIndex);
                mAdapterBottom.setSelectedPosition(currIndex);
                updateViewUi(currIndex, isFirstUploadProductEvent);
            } else {
                if (mSelectIndex >= mDataList.size()) {
                    mSelectIndex = 0;
                }
                mAdapter.setSelectedPosition(mSelectIndex);
                mAdapterBottom.setSelectedPosition(mSelectIndex);
                updateViewUi(mSelectIndex, isFirstUploadProductEvent);
            }
        }
        mAdapterBottom.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (mAdapter != null) {
                    mAdapter.setSelectedPosition(position);
                }
                if (mAdapterBottom != null) {
                    mAdapterBottom.setSelectedPosition(position);
                }
                updateViewUi(position, true);
            }
        });
        // Both adapters receive the possibly trimmed list last, after selection positions are set.
        mAdapter.setNewInstance(mDataList);
        mAdapterBottom.setNewInstance(mDataList);

    }

    /**
     * 支付购买埋点数据
     * @param position
     * @param mList
     * @param isNeedUpload
     */
    private void uploadProductEvent(int position, List<ExamVideoSkuBean> mList, boolean isNeedUpload) {
        // Logs only when asked to and when position is inside the list; a pending pay event
        // holding the SKU name, function path, function name and car type is stored in AppConfig
        // before the page event is uploaded.
        if (isNeedUpload && mList != null && mList.size() > position && position >= 0) {
            AppConfig.pendingPayEvent = new ProductPayEventBean(mList.get(position).getSkuName(),functionPath,FunCodeUtils.getFunctionName(mAppFunCode), AppPreferences.getNormalizedCarType());
            UploadProductEventUtil.uploadProductEvent("Custom_Product_Detail_Page",mSubjectIndex);
        }
    }


    private void updateViewUi(int position, boolean isNeedUpload) {
        // position must index the visible mDataList.
        skuBean = mDataList.get(position);
        if (skuBean == null) return;
        double price;
        // A discount below 1 is treated as the fraction taken off: sell price 100 with discount
        // "0.2" gives 100 * (1 - 0.2) = 80, and isHaveDiscount makes the pay text also show the
        // original price.
        if (skuBean.getRealDiscount() != null && (skuBean.getRealDiscount() == null || !skuBean.getRealDiscount().isEmpty())) {
            if (skuBean.getDiscount() != null && Double.parseDouble(skuBean.getDiscount()) < 1) {
                price = skuBean.getSellPrice() * (1 - Double.parseDouble(skuBean.getDiscount()));
                isHaveDiscount = true;
            } else {
                isHaveDiscount = false;
                price = skuBean.getSellPrice();
            }
        } else {
            isHaveDiscount = false;
            price = skuBean.getSellPrice();
        }
        updatePayView(tvPayMoney, price, isHaveDiscount);
        updatePayView(tvPayMoneyBottom, price, isHaveDiscount);

        // Only on an actual change of selection: scroll back to the top, pause the current player
        // when its state is 5, hide the player and show both play buttons, which the branches
        // below may hide again.
        if (oldPosition != position) {
            nestedScrollView.scrollTo(0, 0);
            oldPosition = position;
            if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.state == 5) {
                Jzvd.goOnPlayOnPause();
            }
            myJzvdStdOne.setVisibility(View.INVISIBLE);
            ivVideoPlayTwo.setVisibility(View.VISIBLE);
            ivVideoPlayOne.setVisibility(View.VISIBLE);
        }
        // Position picks the page layout. Position 0 hides the subject two and three sections and
        // the second play button. Position 1 hides the first play button. Any later position shows
        // the subject two and three sections and hides the player and both play buttons.
        if (position == 0) {
            Glide.with(this).load(imgFirst).placeholder(R.drawable.ic_product_pay_top).error(R.drawable.ic_product_pay_top).into(ivProductTop);
            ivProductPaySpeedTwo.setVisibility(View.GONE);
            ivProductPayBeforeTestTwo.setVisibility(View.GONE);
            ivBeforeTestTwoGif.setVisibility(View.GONE);
            ivProductPaySpeedThree.setVisibility(View.GONE);
            ivProductPayBeforeTestThree.setVisibility(View.GONE);
            ivBeforeTestThreeGif.setVisibility(View.GONE);
            ivVideoPlayTwo.setVisibility(View.GONE);
            ivPayCompensation.setImageResource(R.drawable.ic_product_pay_compensation_subject_one);
        } else if (position == 1) {
            Glide.with(this).load(imgSecond).placeholder(R.drawable.ic_product_pay_top_one_four_subject).error(R.drawable.ic_product_pay_top_one_four_subject).into(ivProductTop);
            ivProductPaySpeedTwo.setVisibility(View.GONE);
            ivProductPayBeforeTestTwo.setVisibility(View.GONE);
            ivBeforeTestTwoGif.setVisibility(View.GONE);
            ivProductPaySpeedThree.setVisibility(View.GONE);
            ivProductPayBeforeTestThree.setVisibility(View.GONE);
            ivBeforeTestThreeGif.setVisibility(View.GONE);
            ivVideoPlayOne.setVisibility(View.GONE);
            ivPayCompensation.setImageResource(R.drawable.ic_product_pay_compensation_subject_all);
        } else {
            Glide.with(this).load(imgThird).placeholder(R.drawable.ic_product_pay_all_subject).error(R.drawable.ic_product_pay_all_subject).into(ivProductTop);
            ivProductPaySpeedTwo.setVisibility(View.VISIBLE);
            ivProductPayBeforeTestTwo.setVisibility(View.VISIBLE);
            ivBeforeTestTwoGif.setVisibility(View.VISIBLE);
            ivProductPaySpeedThree.setVisibility(View.VISIBLE);
            ivProductPayBeforeTestThree.setVisibility(View.VISIBLE);
            ivBeforeTestThreeGif.setVisibility(View.VISIBLE);
            myJzvdStdOne.setVisibility(View.INVISIBLE);
            ivVideoPlayOne.setVisibility(View.GONE);
            ivVideoPlayTwo.setVisibility(View.GONE);
            ivPayCompensation.setImageResource(R.drawable.ic_product_pay_compensation_subject_all);
            if (myJzvdStdOne != null) {
                myJzvdStdOne.seekToInAdvance = 0;
            }
        }
        uploadProductEvent(position, mDataList, isNeedUpload);
    }

    /**
     * Returns the last index whose skuId equals the selected SKU's, or -1 when nothing is selected
     * yet, as on the first load, when the selected skuId is blank, or when no SKU matches.
     */
    private int getCurrIndex(List<ExamVideoSkuBean> data) {
        int currIndex = -1;
        if (data == null || data.size() <= 0) {
            return currIndex;
        }
        for (int i = 0; i < data.size(); i++) {
            if (skuBean == null || AppUtils.isBlank(skuBean.getSkuId())) {
                continue;
            }

            if (skuBean.getSkuId().equals(data.get(i).getSkuId())) {
                currIndex = i;
            }
        }
        return currIndex;
    }

    /**
     * Builds the pay label as a lead-in in 18, the price in bold 21 and, only when discounted, the
     * original sell price in 11, sizes in dp.
     */
    private void updatePayView(TextView textView, double price, boolean isHaveDiscount) {
        String prePriceText = "";
        if (isHaveDiscount) {
            prePriceText = "原价" + NumberUtils.formatFloatNumber(skuBean.getSellPrice());
        }
        textView.setText(new SpanUtils()
                .append("同意协议并开通 ").setFontSize(18, true)
                .append("￥" + NumberUtils.formatFloatNumber(price)).setFontSize(21, true).setBold()
                .append(prePriceText).setFontSize(11, true)
                .create());

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_bg_product_go_to_pay:
            case R.id.tv_bg_product_go_to_pay_bottom:
                // Gated by the inherited isCanClick. Without a logged-in user, the reload flag is
                // set and the login screen opens instead of paying.
                if (!isCanClick()) return;
                UserInfoBean userInfoBean1 = AppPreferences.getUserInfo();
                if (userInfoBean1 == null) {
                    isNeedRefresh = true;
                    toLoginActivity(mSelectIndex);
                    return;
                }
                toPay();
                break;
            case R.id.iv_product_pay_back:
                finish();
                break;
            case R.id.iv_product_pay_video_play_one:
                startPlayVideo();
                ivVideoPlayOne.setVisibility(View.GONE);
                break;
            case R.id.iv_product_pay_video_play_two:
                startPlayVideo();
                ivVideoPlayTwo.setVisibility(View.GONE);
                break;
            case R.id.iv_new_exam_product_pay_phone:
                // The stored customerEntrance value must have "1" as its first comma-separated
                // field and a second field starting with "http". Then a permission dialog opens,
                // and both of its buttons open that page in the customer-service web view.
                String customerEntrance = MMKVUtils.getInstance().decodeString("customerEntrance");
                if (AppUtils.isNotBlank(customerEntrance) && customerEntrance.contains(",")) {
                    String[] customerEntrances = customerEntrance.split(",");
                    if (customerEntrances.length > 1 && "1".equals(customerEntrances[0]) && AppUtils.isNotBlank(customerEntrances[1]) && customerEntrances[1].startsWith("http")) {
                        DialogUtils.openCustomerPermissionDialog(context, "权限说明", "不同意，我将只使用文字沟通", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, KeFuWebViewActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "在线客服");
                                bundle.putString("webSite", customerEntrances[1]);
                                bundle.putBoolean("IS_KEFU", true);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }, "同意并继续", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, KeFuWebViewActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "在线客服");
                                bundle.putString("webSite", customerEntrances[1]);
                                bundle.putBoolean("IS_KEFU", true);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }).show();
                        return;
                    }
                }
                // Otherwise ACTION_DIAL opens the dialer with the fixed number filled in, without
                // placing the call.
                Intent telIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("%s%s", "tel:", "05550000000")));
                startActivity(telIntent);
                break;
            case R.id.iv_product_pay_compensation:
                Intent intent = new Intent(context, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("webSite", AppConfig.purchaseAgtUrl);
                bundle.putString("title", "购课协议");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Logs which open event applies before requesting the order for the currently selected SKU.
     */
    public void toPay() {
        toRequestPayAndTest();
        toRequestPay(this, skuBean);
    }

    public void toRequestPayAndTest() {
        // The event name depends on AppConfig.isVipUser, which checkLoginAfterOperation also
        // requires before it pays automatically.
        if (AppConfig.isVipUser) {
            UploadProductEventUtil.uploadProductEvent("Custom_Product_After_Login_Open_Immediately",mSubjectIndex);

        } else {
            UploadProductEventUtil.uploadProductEvent("Custom_Product_Open_Immediately",mSubjectIndex);
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void refreshData() {

    }
}
