/*
 * Builds the student home screen. On creation it binds the views, wires the click and
 * pull-to-refresh handlers, registers for EventBus, and then updateHomePage picks one of two
 * layouts: a function list for a cached student, or school and coach tabs otherwise. requestBanner
 * loads server ads into adList and hands them to initAdBanner. That method either mixes a native
 * ad into the list with 5-second retries or falls back to the plain image banner. The cached
 * coupon and the server app config decide, through isGetConfig, setTitle, changeTitle and
 * setTitleName, when classlist and gearBoxList are rebuilt. Every network callback calls
 * finishRefresh, so a pull-to-refresh that triggers several requests ends when the first reply
 * arrives.
 */
package com.qx.student.fragment;

import app.api.AppConfigApi;
import app.api.StudentApi;
import app.api.StudentInfoBiz;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.net.ApiRequests;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.BootApp;
import com.rendatro.bean.AppConfigBean;
import com.rendatro.bean.BMEvent;
import com.rendatro.bean.CityBean;
import com.rendatro.bean.ClassTypeBean;
import com.rendatro.bean.ExamVideoSkuBean;
import com.rendatro.bean.GearBoxBean;
import com.rendatro.bean.LogoutEvent;
import com.rendatro.bean.MyMapEvent;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StudentCouponBean;
import com.rendatro.bean.UserInfoBean;
import com.rendatro.flyco_tabLayout.SlidingTabLayout;
import com.qx.student.R;
import com.qx.student.activity.student.CitySortActivity;
import com.qx.student.activity.student.DrivingSkillContentActivity;
import com.qx.student.activity.student.MainActivity;
import com.qx.student.activity.student.MoreInformationActivity;
import com.qx.student.activity.student.ScanQRCodeActivity;
import com.qx.student.activity.student.SearchNewActivity;
import com.qx.student.activity.student.StudentDriveDailyActivity;
import com.qx.student.activity.student.WebActivity;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.adapter.ClassAdapter;
import com.qx.student.adapter.TypeAdapter;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.EntranceSkuBean;
import com.qx.student.bean.ExamAppFunBean;
import com.qx.student.bean.ExamVideoPayListBean;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.NewBannerBean;
import com.qx.student.fragment.lazy.LazyFragment;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.JumpUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.QrCodeParse;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.TopOnBannerAdManager;
import com.qx.student.utils.TopOnStudyBannerNativeAdManager;
import com.qx.student.utils.UploadProductEventUtil;
import com.qx.student.utils.WebUrlUtils;
import com.qx.student.utils.event.ChoiceCityEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import app.dialog.MessageDialog;

import app.empty.HomePageHeader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.FragmentTabAdapter;
import app.adapter.BannerImageAdapter2;
import app.adapter.InformationAdapter;
import app.adapter.AdBannerAdapter;
import app.adapter.TopOnBannerAdapter;

import app.config.AppConfig;

import app.config.AppDimens;

import app.json.JsonParseException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import app.util.DebugLog;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.JsonUtils;

import stats.SpUtils;

import top.limuyang2.shadowlayoutlib.ShadowConstraintLayout;

import event.SubjectChangeEvent;
import event.SubjectEvent;
import event.ProductRefreshEvent;

import app.route.FlutterRoutes;

/**
 * Acts as the click listener for every tappable header view, as MainActivity's MapDetailsMiss
 * callback (an empty body here) and as the pull-to-refresh listener. Setup starts from the
 * overridden initView and continues in onVisible.
 */
public class HomePageNewFragment extends LazyFragment
        implements View.OnClickListener, MainActivity.MapDetailsMiss, OnRefreshListener {
    private static final String TAG = "HomePageNewFragment";
    private LinearLayout listMapBtn;
    private ImageView searchImg;
    private ImageView driverDaily;
    private ImageView mScanCodeIv;
    private LinearLayout search_city_choice;
    private ImageView listMapImg;
    private TextView listMapText;
    private Banner mBanner;
    private FrameLayout mAdContainer;
    private SlidingTabLayout mTabLayout;
    private ViewPager homeViewpager;
    private FragmentTabAdapter<String, Fragment> mPagerAdapter;
    private View adView;
    private PopupWindow adPopupWindow;
    private RelativeLayout isLoginRl;
    private RelativeLayout showRv;
    private RelativeLayout mfxlRl;
    private RelativeLayout kmzxRl;
    private RelativeLayout realRl;
    private RelativeLayout moreInformationRl;
    private RelativeLayout noLoginRl;
    private ShadowConstraintLayout informationScl;
    private ShadowConstraintLayout learnScl;
    private RecyclerView recyclerView;
    private TypeAdapter typeAdapter;
    private ClassAdapter classAdapter;
    private TopOnBannerAdapter adapter;
    private TextView imitateTv;
    private TextView fullTv;
    private TextView wholeTv;
    /**
     * True when updateHomePage chose the function-list layout because student info was cached, and
     * false for the tab layout. getEntranceSku does nothing while it is false.
     */
    private boolean noLogin;
    private SmartRefreshLayout refreshLayout;
    private HomePageHeader mHeadView;
    private InformationAdapter informationAdapter;
    /**
     * Filled once in initData from the bundled city asset, flattened to the child entries.
     */
    private ArrayList<CityBean> cityList = new ArrayList<>();
    private TopOnBannerAdManager topOnBannerAdManager;
    /**
     * Backing list handed to classAdapter. setTitleName clears and refills it in place so the
     * adapter keeps seeing the same object, and getAppConfig compares it with the server menu.
     */
    private ArrayList<ClassTypeBean> classlist;
    /**
     * Backing list handed to typeAdapter, cleared and refilled in place by getGearBox.
     */
    private ArrayList<GearBoxBean> gearBoxList;
    /**
     * Reusable buffer that takeToLearn clears and fills with every SKU of an unpaid entry before
     * opening the pay screen.
     */
    private ArrayList<ExamVideoSkuBean> examVideoSkuBeans=new ArrayList<>();
    /**
     * Request code passed to startActivityForResult for the scanner and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_SCAN = 3;
    /**
     * At most two products from the function request; informationAdapter renders this list.
     */
    private List<ExamVideoProductBean> mList = new ArrayList<>();
    /**
     * Entry 0 and entry 1 are read by index in takeToLearn, matching the one or two entry buttons
     * that getEntranceSku shows.
     */
    private ArrayList<EntranceSkuBean> entranceSkuList = new ArrayList<>();
    private TextView search_city;
    /**
     * True while the toggle shows the map icon and text. setMapShow flips it, and a BMEvent forces
     * it back to true.
     */
    private boolean isMap = true;
    /**
     * Set true by the first native-ad load callback, whether or not the load succeeded. This
     * blocks a second insert of the ad slot and stops the retry loop. requestBanner resets it to
     * false before each initAdBanner call.
     */
    private boolean isAdInitSuccess = false;
    /**
     * Makes the first banner request in onVisible happen only once.
     */
    private boolean initAd = true;
    /**
     * Posts the delayed native-ad retries. onDestroy clears it so no retry runs after teardown.
     */
    private final Handler adRetryHandler = new Handler();

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_homepage_new;
    }

    @Override
    public void initView() {
        // The superclass entry point; all setup runs through init with the inflated root view.
        init(mRootView);
    }

    /**
     * The order matters. Views must be bound before initData attaches listeners. mHeadView must
     * exist before updateHomePage, because noLoginHeadView dereferences it. noLogin is only set by
     * updateHomePage, so getEntranceSku must come after it.
     */
    private void init(View view) {
        initView(view);
        initData();
        // Keeps an existing header object if init runs again on the same fragment instance.
        if (mHeadView == null) {
            initHeadView();
        }
        updateHomePage();
        getEntranceSku();
    }

    private void initData() {
        cityList.addAll(getCity());
        // With false this reaches setTitleName, which rebuilds the class lists only when the
        // cached coupon has status 3 and the app config has a menu.
        changeTitle(false);


        //下拉刷新
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        // The fragment itself receives the pull, in onRefresh.
        refreshLayout.setOnRefreshListener(this);
        // Load-more is off, so the Loading branch of finishRefresh is only a fallback.
        refreshLayout.setEnableLoadMore(false);
        searchImg.setOnClickListener(this);
        driverDaily.setOnClickListener(this);
        mScanCodeIv.setOnClickListener(this);
        listMapBtn.setOnClickListener(this);
        search_city_choice.setOnClickListener(this);
        mfxlRl.setOnClickListener(this);
        kmzxRl.setOnClickListener(this);
        realRl.setOnClickListener(this);
        moreInformationRl.setOnClickListener(this);

        // Paired with the unregister call in onDestroy. The @Subscribe methods below only receive
        // events between these two calls.
        EventBus.getDefault().register(this);
        // 显示城市
        SortModelBean cityBean = AppPreferences.getCachedCity(context);
        // A missing cached city shows the placeholder label. onResume repeats the same check.
        if (cityBean != null) {
            search_city.setText(cityBean.getLabel());
        } else {
            search_city.setText("未选择");
        }

        // May start a config request whose callback rebuilds the class lists later; initAd does
        // not wait for it.
        isGetConfig();
        initAd();
    }

    private void initAd() {
        // A stored true for "isBannerAdShow" skips the third-party banner entirely and leaves the
        // container as it is.
        boolean isBannerAdShow = (Boolean) SpUtils.get(context, "isBannerAdShow", Boolean.FALSE);
        if (isBannerAdShow) return;

        String thirdAdBannerBuilder = AppPreferences.getThirdAdBannerExam();
        // Only the value "1" creates the banner manager and fills mAdContainer. Any other value,
        // including null, hides the container.
        if ("1".equals(thirdAdBannerBuilder)) {
            topOnBannerAdManager = new TopOnBannerAdManager();
            topOnBannerAdManager.showBannerAd(getActivity(), mAdContainer);
        } else {
            mAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Plain image banner built from adList; an empty or null list hides the banner instead.
     */
    private void initBanner() {
        if (adList == null || adList.size() <= 0) {
            mBanner.setVisibility(View.GONE);
            return;
        }
        mBanner.setVisibility(View.VISIBLE);
        BannerImageAdapter2 bannerAdapter2 = new BannerImageAdapter2(adList);
        // Loops every 5000 ms with rounded corners. The lifecycle observer ties autoplay to this
        // fragment's lifecycle.
        mBanner.setAdapter(bannerAdapter2)
                .setLoopTime(5000)
                .setBannerRound2(40)
                .isAutoLoop(true)
                .addBannerLifecycleObserver(this)
                .setIndicator(new RectangleIndicator(context))
                .setOnBannerListener((data, position) -> {
                    // position indexes adList directly, so the list must match what the adapter
                    // shows.
                    bannerClick(position);
                });

        mBanner.start();

    }

    /**
     * Routes a tap on banner entry position. A camp-purchase path is checked first, then material
     * type "31" opens the video pay flow, and then http URLs open a web view. Any other content
     * does nothing beyond the click event upload.
     */
    private void bannerClick(int position) {
        NewBannerBean.AdsDTO adItem = adList.get(position);

        // A null entry returns before the click event is uploaded.
        if (adItem == null) return;

        UploadProductEventUtil.uploadAdClickEvent(adItem.getAdId(), "学车", 0);

        if (adItem.getMaterialContent2() != null && adItem.getMaterialContent2().contains("app/exam/camp/buy/page")) {
            // The camp page opens only for a logged-in user who has not bought the camp yet;
            // otherwise the tap is silently ignored.
            if (!AppPreferences.isCampBought() && LoginUtils.isUserLogin(getContext())) {
                FlutterHelp.gotoFlutter(context, FlutterRoutes.CAMP_BUY_DETAIL);
            }
        } else if (adItem.getMaterialType2() != null && adItem.getMaterialType2().equals("31")) {
            if (adItem.getMaterialContent2() != null) {
                StudentInfoBiz.payExamVideo(adItem.getMaterialContent2(), getActivity());
            }
        } else {
            if (adItem.getMaterialContent2() != null && (adItem.getMaterialContent2().startsWith("http"))) {
                WebUrlUtils.bannerToWebView(getActivity(), adItem);
            }
        }
    }

    /**
     * Shared by both banner adapters, the native-ad callbacks and bannerClick. requestBanner may
     * replace it with the server's list object. When a native ad is shown it sits at index 1, or
     * at index 0 if it is the only entry.
     */
    private ArrayList<NewBannerBean.AdsDTO> adList = new ArrayList<>();

    /**
     * When the "ThirdAdStudyNative" flag is true, this shows the banner, binds the ad-capable
     * adapter if there are server ads, starts a native-ad load and schedules a retry. Otherwise it
     * falls back to initBanner.
     */
    private void initAdBanner() {
        boolean isBannerAdShow = (Boolean) SpUtils.get(context, "ThirdAdStudyNative", Boolean.FALSE);

        if (isBannerAdShow) {
            TopOnStudyBannerNativeAdManager topOnStudyBannerNativeAdManager = new TopOnStudyBannerNativeAdManager();
            mBanner.setVisibility(View.VISIBLE);
            // With an empty list the adapter is bound later, inside loadSuccess, once the ad item
            // exists.
            if (adList.size() >= 1) {
                initAdAdapter(topOnStudyBannerNativeAdManager);
            }

            topOnStudyBannerNativeAdManager.initNativeAd(context, "YOUR_TOPON_PLACEMENT_ID", new TopOnStudyBannerNativeAdManager.VideoAdCallbackListener() {
                @Override
                public void loadSuccess(boolean isSuccess) {
                    // Only the first successful load inserts the ad slot. Paid users and users
                    // with "not_show_unified" set get no ad item.
                    if (!isAdInitSuccess && isSuccess) {
                        boolean isTicket = MMKVUtils.isPaidUser() || MMKVUtils.getMMKVBoolData("not_show_unified");
                        if (!isTicket) {
                            NewBannerBean.AdsDTO adBean = new NewBannerBean.AdsDTO();

                            if (adList.size() >= 1) {
                                // Inserts the ad at slot 1 and marks only that slot with view type
                                // 1. For example, [A, B, C] becomes [A, ad, B, C] with view types
                                // 0, 1, 0, 0.
                                adList.add(1, adBean);
                                for (int i = 0; i < adList.size(); i++) {
                                    if (i == 1) {
                                        adList.get(1).setViewType(1);
                                    } else {
                                        adList.get(i).setViewType(0);
                                    }
                                }
                                mBanner.setDatas(adList);
                            } else {
                                // With no server ads, the ad becomes the single entry at index 0
                                // with view type 1, and the adapter is bound now.
                                adList.clear();
                                adList.add(0, adBean);
                                adList.get(0).setViewType(1);
                                initAdAdapter(topOnStudyBannerNativeAdManager);
                            }
                        }
                    }
                    // Set even when isSuccess is false, so a failed load also ends the retry loop
                    // below.
                    isAdInitSuccess = true;
                }

                @Override
                public void close() {
                    // Undoes the insert from loadSuccess. With one or zero entries it removes
                    // index 0 and hides the banner. Otherwise it removes the ad at index 1, so [A,
                    // ad, B] becomes [A, B].
                    if (adList.size() <= 1) {
                        if (adList.size() > 0) {
                            adList.remove(0);
                        }
                        mBanner.setVisibility(View.GONE);
                    } else {
                        adList.remove(1);
                        mBanner.setDatas(adList);
                    }
                }
            });
            // Drops any earlier pending retry so at most one retry is queued at a time.
            adRetryHandler.removeCallbacksAndMessages(null);
            adRetryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Retries only while no load callback has arrived. Each retry builds a new
                    // manager and runs this whole method again, including the reschedule.
                    if (!isAdInitSuccess) {
                        initAdBanner();
                    }
                }
            }, 5000);
        } else {
            initBanner();
        }
    }

    /**
     * Same banner settings as initBanner, but with AdBannerAdapter, which also receives the
     * native-ad manager, and without the lifecycle observer.
     */
    private void initAdAdapter(TopOnStudyBannerNativeAdManager topOnStudyBannerNativeAdManager) {
        mBanner.setAdapter(new AdBannerAdapter(context, adList, topOnStudyBannerNativeAdManager))
                .setLoopTime(5000)
                .setBannerRound2(40)
                .isAutoLoop(true)
                .setIndicator(new RectangleIndicator(context))
                .setOnBannerListener((data, position) -> {
                    bannerClick(position);
                });

        mBanner.start();
    }

    /**
     * 获取是否对服务器配置进行修改
     */
    private void isGetConfig() {
        // The config is fetched only when a city name is set, a coupon is cached and its status
        // code is 3. Every other case falls back to setTitle using the cached data.
        if (AppConfig.cityName == null) {
            setTitle();
            return;
        }
        StudentCouponBean couponBean = AppPreferences.getCoupon(getActivity());
        if(couponBean==null){
            setTitle();
            return;
        }
        if (couponBean.getStatusCd() != 3) {
            setTitle();
            return;
        }
        getAppConfig();
    }

    /**
     * Whichever way the student city check goes, true returns without changes and false rebuilds
     * the class lists through setTitleName.
     */
    private void changeTitle(@NonNull Boolean isSame) {
        if (AppConfig.currentStudent != null && AppConfig.currentStudent.getCityCode() == null) {
            if (isSame) {
                return;
            } else {
                setTitleName(false);
            }
        } else {
            if (isSame) {
                return;
            } else {
                setTitleName(false);
            }
        }
    }

    /**
     * Fetches the server app config. When the serialized config differs from the saved string,
     * this saves it and compares the menu with classlist by size, code, isOpen, isPay and label.
     * The first difference triggers a rebuild. Most success paths end in setTitle; response code
     * -3 logs out, and errors are ignored.
     */
    private void getAppConfig() {
        new AppConfigApi();
        AppConfigApi.requestAppConfig(new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void callback(NetBaseBean respense) {
                // The reply may arrive after the fragment is detached. This guard avoids using a
                // null activity below.
                if (!isAdded()) return;
                if (respense.isSuccess()) {
                    try {
                        AppConfigBean appConfig = respense.getObjectData(AppConfigBean.class);
                        // The cached config is overwritten here only when both the cached and the
                        // new config are null.
                        if (AppConfig.appConfig == null && appConfig == null) {
                            AppConfig.appConfig = appConfig;
                            AppPreferences.saveAppConfig(getActivity(), AppConfig.appConfig);
                            return;
                        } else {
                            if (appConfig == null || AppConfig.currentStudent == null) {

                            } else {
                                // Change detection compares JSON strings. An identical string
                                // saves nothing and leaves the lists untouched.
                                String newConfig = JsonUtils.toJsonString(appConfig);
                                String configString = AppPreferences.getAppConfig(getActivity());
                                if (!newConfig.equals(configString)) {
                                    AppConfig.appConfig = appConfig;
                                    AppPreferences.saveAppConfig(getActivity(), AppConfig.appConfig);
                                    ArrayList<ClassTypeBean> menuList = new ArrayList<>();
                                    menuList = AppConfig.appConfig.getMenuList();
                                    // An empty or null menu together with an empty classlist
                                    // returns early and skips setTitle. A null menu with a
                                    // non-empty classlist returns at the next check.
                                    if (menuList == null || menuList.size() < 1) {
                                        if (classlist == null || classlist.size() < 1) {
                                            return;
                                        }
                                    }
                                    if (menuList == null) return;
                                    // classlist only keeps items whose isOpen is "1", while
                                    // menuList keeps every item. Any closed menu item therefore
                                    // makes the sizes differ and forces a rebuild.
                                    if (classlist.size() != menuList.size()) {
                                        //刷新页面
                                        setTitleName(false);
                                        return;
                                    }
                                    // Pairs entries by index. Any mismatch rebuilds once and
                                    // breaks, so later entries are not checked.
                                    ClassTypeBean classTypeBean, menuTypeBean;
                                    for (int i = 0; i < menuList.size(); i++) {
                                        classTypeBean = classlist.get(i);
                                        menuTypeBean = menuList.get(i);
                                        if (classTypeBean.getCode() != menuTypeBean.getCode()) {
                                            setTitleName(false);
                                            break;
                                        } else {
                                            if (!classTypeBean.getIsOpen().equals(menuTypeBean.getIsOpen())) {
                                                setTitleName(false);
                                                break;
                                            }
                                            if (!classTypeBean.getIsPay().equals(menuTypeBean.getIsPay())) {
                                                setTitleName(false);
                                                break;
                                            }
                                            if (!classTypeBean.getLabel().equals(menuTypeBean.getLabel())) {
                                                setTitleName(false);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        setTitle();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (respense.getCode() == -3) {
                    // Passes the server message to loginOut.
                    loginOut(respense.getMsg());
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Builds a full-screen popup from item_ad. The notice button opens the notice page, clears the
     * train-tip flag and dismisses the popup. The cancel icon is routed to this fragment's
     * onClick.
     */
    @SuppressLint({"InflateParams", "NewApi"})
    public void initmPopupWindowView() {
        adView = LayoutInflater.from(context).inflate(R.layout.item_ad, null, false);
        View item_ad_top = adView.findViewById(R.id.item_ad_top);
        Button adStartBtn = (Button) adView.findViewById(R.id.btn_notice_detail);
        adStartBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("webSite", "http://www.driving-school.example/resource/hangzhou/steps.html");
                intent.putExtra("title", "学车须知");
                startActivity(intent);
                AppPreferences.saveTrainTip(false);
                adPopupWindow.dismiss();
            }
        });

        LinearLayout ll_notice = (LinearLayout) adView.findViewById(R.id.ll_notice);
        View adLine = adView.findViewById(R.id.item_ad_line);
        ImageView adCancel = (ImageView) adView.findViewById(R.id.item_ad_cancel);
        // Divider two pixels wide and half the screen height.
        adLine.setLayoutParams(new LinearLayout.LayoutParams(2, AppDimens.screenHeight / 2));
        adCancel.setOnClickListener(this);
        // The top spacer is only shown on API levels below 19.
        if (Build.VERSION.SDK_INT < 19) {
            item_ad_top.setVisibility(View.VISIBLE);
        }
        adPopupWindow = new PopupWindow(adView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow的背景
        adPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        // 设置PopupWindow可获取焦点
        adPopupWindow.setFocusable(true);
        // 设置PopupWindow是否能响应外部点击事件
        adPopupWindow.setOutsideTouchable(true);
        // 更新PopupWindow的状态
        adPopupWindow.update();
    }

    /**
     * Reads the whole city.txt asset into a buffer sized from available() with one read, then
     * decodes it with the default charset. It parses an array of CityBean and returns the
     * concatenated getS() children of every element. An IO failure is rethrown unchecked; a parse
     * failure is logged and yields whatever was flattened, which is an empty list when parsing
     * itself throws.
     */
    private ArrayList<CityBean> getCity() {
        String json = null;
        try {
            InputStream is = BootApp.getAppContext().getAssets().open("city.txt");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
        ArrayList<CityBean> list = new ArrayList<CityBean>();
        ArrayList<CityBean> datas = new ArrayList<CityBean>();
        try {
            list.addAll(JsonUtils.parseJsonArray(json, CityBean.class));
            for (int i = 0; i < list.size(); i++) {
                datas.addAll((list.get(i).getS()));
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * 初始化headView
     */

    private void initHeadView() {
        // The header is built with the activity and then filled for the cached city.
        mHeadView = new HomePageHeader(getActivity());
        requestHeadData();
    }

    private void requestHeadData() {
        SortModelBean cityBean = AppPreferences.getCachedCity(getActivity());
        // Without a cached city or city code the header is left without content.
        if (cityBean == null || cityBean.getCode() == null) return;
        if (mHeadView != null) {
            mHeadView.loadCmUrls(cityBean.getCode(), 0);
        }
    }

    /**
     * 设置title class
     */
    private void setTitle() {
        // Compares the cached coupon with the static MainActivity.lastCoupon. The lists are
        // rebuilt when there was no previous coupon, or when sid, classType, schoolId or cid
        // differ; for example, a last sid of 5 and a current sid of 6 calls changeTitle(false).
        // Each path that has a coupon ends by storing the current coupon as lastCoupon.
        StudentCouponBean coupon;
        StudentCouponBean lastCoupon;
        coupon = AppPreferences.getCoupon(getActivity());

        // With no coupon, MainActivity.coupon is cleared. A rebuild runs only if a previous coupon
        // existed, and lastCoupon then becomes null.
        if (coupon == null) {
            MainActivity.coupon = null;
            if (MainActivity.lastCoupon == null && MainActivity.coupon == null) {
                return;
            }
            MainActivity.lastCoupon = MainActivity.coupon;
            changeTitle(false);
            return;
        } else {
            MainActivity.coupon = AppPreferences.getCoupon(getActivity());
            lastCoupon = MainActivity.coupon;
        }
        if (MainActivity.lastCoupon == null) {
            changeTitle(false);
            MainActivity.lastCoupon = MainActivity.coupon;
        } else {
            if (MainActivity.coupon.getSid() != MainActivity.lastCoupon.getSid()) {
                changeTitle(false);
                MainActivity.lastCoupon = MainActivity.coupon;
            } else {
                if (MainActivity.coupon.getClassType() != MainActivity.lastCoupon.getClassType()) {
                    changeTitle(false);
                    MainActivity.lastCoupon = MainActivity.coupon;
                } else {
                    if (MainActivity.coupon.getSchoolId() != MainActivity.lastCoupon.getSchoolId()) {
                        changeTitle(false);
                        MainActivity.lastCoupon = MainActivity.coupon;
                    } else {
                        if (MainActivity.coupon.getCid() != MainActivity.lastCoupon.getCid()) {
                            changeTitle(false);
                            MainActivity.lastCoupon = MainActivity.coupon;
                        } else {
                            changeTitle(true);
                            // The local lastCoupon was set to the current coupon above, so this
                            // stores the same value as the other branches.
                            MainActivity.lastCoupon = lastCoupon;
                        }
                    }
                }

            }
        }

    }

    /**
     * Rebuilds classlist only when the coupon status is 3 and the config menu is non-empty. Both
     * adapter selections reset to 0, and only items whose isOpen is "1" are kept. For example,
     * menu [A open code 1, B closed, C open code 3] with coupon classType 3 gives classlist [A,
     * C], selection 1 and gearboxes taken from C.
     */
    private void setTitleName(boolean isNeed) {
        StudentCouponBean coupon;
        coupon = AppPreferences.getCoupon(getActivity());

        if (coupon != null && coupon.getStatusCd() == 3) {
            if (AppConfig.appConfig != null && AppConfig.appConfig.getMenuList() != null) {
                ArrayList<ClassTypeBean> classTypeList = new ArrayList<>();
                classTypeList = AppConfig.appConfig.getMenuList();
                if (classTypeList != null && classTypeList.size() > 0) {
                    // Cleared in place because classAdapter holds this same list object.
                    classlist.clear();

                    classAdapter.setPos(0);
                    typeAdapter.setPos(0);
                    for (int i = 0; i < classTypeList.size(); i++) {
                        ClassTypeBean item = classTypeList.get(i);
                        String isOpen = item.getIsOpen();
                        if ("1".equals(isOpen)) {
                            classlist.add(item);
                            if (coupon.getClassType() == item.getCode()) {
                                classAdapter.setPos(classlist.size() - 1);
                                getGearBox(classlist.get(classlist.size() - 1));
                            }
                        }
                    }
                    classAdapter.notifyDataSetChanged();
                    typeAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Splits the gearbox codes and labels on commas and pairs them by index; for example, "1,2"
     * with "M,A" gives two beans. Missing strings or unequal counts leave the list empty, because
     * it is cleared first.
     */
    private void getGearBox(ClassTypeBean classTypeBean) {
        gearBoxList.clear();
        if (classTypeBean.getGearboxLabels() == null || classTypeBean.getGearboxCds() == null) {
            return;
        }
        String[] gearboxCdArr = classTypeBean.getGearboxCds().split(",");
        String[] gearBoxNameArr = classTypeBean.getGearboxLabels().split(",");
        if (gearboxCdArr.length != gearBoxNameArr.length) {
            return;
        }
        for (int i = 0; i < gearboxCdArr.length; i++) {
            GearBoxBean gearBoxBean = new GearBoxBean();
            gearBoxBean.setGearboxCd(gearboxCdArr[i]);
            gearBoxBean.setGearboxLabel(gearBoxNameArr[i]);
            gearBoxList.add(gearBoxBean);
        }

    }

    /**
     * Two tab pages from the titles list: position 0 builds HomeSchoolFragment, and any other
     * position builds HomeCoachFragment. An offscreen limit of 2 keeps both pages alive.
     */
    private void initTab() {
        mPagerAdapter = new FragmentTabAdapter<>(getChildFragmentManager(), new FragmentTabAdapter.FragmentFactory<String, Fragment>() {
            @Override
            public Fragment createFragment(String title, int position) {
                switch (position) {
                    case 0:
                        return new HomeSchoolFragment();

                    case 1:
                        return new HomeCoachFragment();
                    default:
                }
                return new HomeCoachFragment();
            }

            @Override
            public String createTitle(String title) {
                return title;
            }
        });
        List<String> titles = Arrays.asList("驾校列表", "教练列表");
        mPagerAdapter.setData(titles);
        homeViewpager.setAdapter(mPagerAdapter);
        mTabLayout.setViewPager(homeViewpager);
        homeViewpager.setCurrentItem(0);
        homeViewpager.setOffscreenPageLimit(2);
    }

    /**
     * Static styling helper. Checked state means an orange border, darker text and fake bold;
     * unchecked means a grey border, regular text and no bold.
     */
    public static void setClassText(Context context, TextView textView, boolean isCheck) {
        TextPaint tp = textView.getPaint();
        if (isCheck) {

            textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_border_white_orange_2));
            textView.setTextColor(context.getResources().getColor(R.color.text_light_black));
            tp.setFakeBoldText(true);
        } else {
            textView.setBackgroundDrawable(
                    context.getResources().getDrawable(R.drawable.layout_border_white_grayish_2));
            textView.setTextColor(context.getResources().getColor(R.color.text_dark));
            tp.setFakeBoldText(false);
        }
    }


    private void requestBanner() {
        SortModelBean cityBean = AppPreferences.getCachedCity(getActivity());
        // Sends an empty string when no city code is cached. The second argument selects the ad
        // positions requested.
        StudentInfoBiz.queryAdvertisingV2(cityBean == null || cityBean.getCode() == null ? "" : cityBean.getCode(), "105,10501", "", new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense respense) {
                // Called before the isAdded guard, so the refresh header always stops when the
                // reply arrives.
                finishRefresh();
                if (!isAdded()) return;
                if (respense.isSuccess()) {
                    try {
                        adList.clear();
                        // Every outcome below, whether success, a null list, an empty ads list, an
                        // exception or an error, resets isAdInitSuccess and calls initAdBanner, so
                        // a native ad can still be placed even without server ads.
                        List list = respense.getObjList(NewBannerBean.class);
                        if (list == null) {
                            isAdInitSuccess = false;
                            initAdBanner();
                            mBanner.setVisibility(View.GONE);
                            return;
                        }

                        // Only the first NewBannerBean is used. An empty list throws here and ends
                        // up in the catch branch.
                        NewBannerBean adBean = (NewBannerBean) list.get(0);
                        if (ListUtils.isNotEmpty(adBean.getAds())) {
                            adList = adBean.getAds();
                            isAdInitSuccess = false;
                            initAdBanner();
                        } else {
                            isAdInitSuccess = false;
                            initAdBanner();
                            mBanner.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        isAdInitSuccess = false;
                        initAdBanner();
                        mBanner.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                } else {
                    adList.clear();
                    isAdInitSuccess = false;
                    initAdBanner();
                    mBanner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError() {
                adList.clear();
                finishRefresh();
                isAdInitSuccess = false;
                initAdBanner();
                mBanner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Ends whichever state the layout is in and does nothing when idle. This is why callbacks from
     * requests that no pull started can call it freely.
     */
    private void finishRefresh() {
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        } else if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Purely visual toggle. When the map state is showing it switches to the list icon and text
     * and clears isMap, and the reverse otherwise.
     */
    private void setMapShow() {
        if (isMap) {
            listMapImg.setImageDrawable(getResources().getDrawable(R.drawable.list_new));
            listMapText.setText(getResources().getText(R.string.list));
            isMap = false;
        } else {
            listMapImg.setImageDrawable(getResources().getDrawable(R.drawable.map_new));
            listMapText.setText(getResources().getText(R.string.map));
            isMap = true;
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the view id. mfxl_rl and real_rl both open entry 0, because getEntranceSku
        // only ever shows one of them.
        switch (v.getId()) {
            case R.id.item_ad_cancel:// 取消按钮
                adPopupWindow.dismiss();
                break;
            case R.id.title_search:// 搜索
                SearchNewActivity.actionActivity(context);
                break;
            case R.id.homepage_list_btn:
                setMapShow();
                break;
            case R.id.search_city_choice: //选择城市
                Intent intent1 = new Intent(context, CitySortActivity.class);
                startActivity(intent1);
                break;
            case R.id.driver_daily://司机日报
                StudentDriveDailyActivity.Companion.start(context);
                break;
            case R.id.title_scan_qr_code:
                requestPermission();
                break;
            case R.id.mfxl_rl:
            case R.id.real_rl:
                takeToLearn(0);
                break;
            case R.id.kmzx_rl:
                takeToLearn(1);
                break;
            case R.id.more_information_rl://更多资讯
                Intent intentAbout = new Intent(getActivity(), MoreInformationActivity.class);
                startActivity(intentAbout);
                break;


        }
    }

    /**
     * If the camera permission is missing, an explanation dialog comes first. Agreeing starts the
     * runtime request; a grant opens the scanner for a result and a denial shows a toast.
     * Declining the dialog does nothing. With the permission already granted the scanner opens
     * directly.
     */
    private void requestPermission() {

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showAlertDialogWithBtn(getContext(), "APP需要访问相机权限，用于扫描二维码功能", "拒绝访问", "允许访问", new MessageDialog.ActionListener() {
                @Override
                public void onSureClick(View v) {
                    AndPermission.with(getActivity())
                            .runtime()
                            .permission(Manifest.permission.CAMERA)
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    //扫码返回操作
                                    Intent intent = new Intent(getActivity(), ScanQRCodeActivity.class);
                                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    showToast("请打开相机权限");
                                }
                            })
                            .start();
                }

                @Override
                public void onCancelClick(View v) {

                }
            });
        } else {
            //扫码返回操作
            Intent intent = new Intent(getActivity(), ScanQRCodeActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        }
    }

    @Override
    public void setMapDetailsMisss() {
    }

    @Override
    public void onVisible(boolean isVisible) {
        super.onVisible(isVisible);
        // Runs on every visibility change, before the banner logic.
        QrCodeParse.handleLlpxPayOrder(context);
        if (!isVisible) {
            // The first banner request is made once, on the first call with isVisible false. Later
            // visible calls reload the banner only while the "refresh_home_banner" flag is stored
            // as true.
            if (initAd) {
                requestBanner();
                initAd = false;
            }

        } else {
            boolean is_refresh = MMKVUtils.getMMKVBoolData("refresh_home_banner");
            if (is_refresh) {
                requestBanner();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the city label from the cache each time the fragment resumes, with the same
        // placeholder rule as initData.
        SortModelBean cityBean = AppPreferences.getCachedCity(context);

        if (cityBean != null) {
            search_city.setText(cityBean.getLabel());
        } else {
            search_city.setText("未选择");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the queued retry so initAdBanner cannot run on a destroyed fragment.
        adRetryHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * listMapImg and listMapText are the first and second children of the toggle layout, so their
     * order in the layout file must stay. The two lists are created before the adapters that hold
     * them. The recycler view shows informationAdapter.
     */
    private void initView(View view) {
        listMapBtn = (LinearLayout) view.findViewById(R.id.homepage_list_btn);
        searchImg = (ImageView) view.findViewById(R.id.title_search);
        driverDaily = (ImageView) view.findViewById(R.id.driver_daily);
        mScanCodeIv = (ImageView) view.findViewById(R.id.title_scan_qr_code);
        search_city = (TextView) view.findViewById(R.id.search_city);
        search_city_choice = (LinearLayout) view.findViewById(R.id.search_city_choice);
        listMapImg = (ImageView) listMapBtn.getChildAt(0);
        listMapText = (TextView) listMapBtn.getChildAt(1);
        mBanner = view.findViewById(R.id.banner_ads);
        mAdContainer = view.findViewById(R.id.banner_container);
        mTabLayout = view.findViewById(R.id.home_tab_stl);
        homeViewpager = view.findViewById(R.id.home_viewpager);
        isLoginRl = view.findViewById(R.id.is_login_rv);
        showRv = view.findViewById(R.id.show_xlv);
        recyclerView = view.findViewById(R.id.fun_rv);
        moreInformationRl = view.findViewById(R.id.more_information_rl);
        mfxlRl = view.findViewById(R.id.mfxl_rl);
        kmzxRl = view.findViewById(R.id.kmzx_rl);
        realRl = view.findViewById(R.id.real_rl);
        informationScl = view.findViewById(R.id.information_scl);
        learnScl = view.findViewById(R.id.learn_scl);
        imitateTv = view.findViewById(R.id.imitate_tv);
        fullTv = view.findViewById(R.id.full_tv);
        wholeTv = view.findViewById(R.id.whole_tv);
        refreshLayout = view.findViewById(R.id.home_page_refresh_layout);
        noLoginRl = view.findViewById(R.id.no_login_rl);

        classlist = new ArrayList<>();
        gearBoxList = new ArrayList<>();
        classAdapter = new ClassAdapter(context, classlist, R.layout.item_class_choice_module);
        typeAdapter = new TypeAdapter(context, gearBoxList, R.layout.item_class_choice_module);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        informationAdapter = new InformationAdapter(context, R.layout.item_information_adapter, mList);
        recyclerView.setAdapter(informationAdapter);
        informationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Opens the skill content screen with the product's course id, a 0 argument and
                // its title.
                ExamVideoProductBean bean = informationAdapter.getData().get(position);
                if (bean != null) {
                    DrivingSkillContentActivity.start(getActivity(), bean.getCourseId(), 0, bean.getTitle());
                }

            }
        });
        initmPopupWindowView();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The banner reload is limited to once per 5000 ms through FastClickUtil. The function and
        // SKU requests run on every pull.
        if (!FastClickUtil.isFastClick(5000)) {//大于5秒允许刷新
            requestBanner();
        }
        getExamAppFuns();
        getEntranceSku();
    }

    //切换城市
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChoiceCityEvent(ChoiceCityEvent event) {
        if (event != null && event.mChoiceCity != null) {
            search_city.setText("" + event.mChoiceCity.getLabel());
        } else {
            search_city.setText("未选择");
        }
        requestHeadData();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyMapEvent event) {
        // Only result 1 re-runs the config check; other values are ignored.
        switch (event.getResult()) {
            case 1:
                // 对服务器配置进行修改
                isGetConfig();
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        // Results 1 and 2 both re-run the config check; other values are ignored.
        switch (event.getResult()) {
            case 1:
                // 对服务器配置进行修改
                isGetConfig();
                break;
            case 2:
                // 对服务器配置进行修改
                isGetConfig();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BMEvent event) {
        // Resets the toggle to the map state if it currently shows the list.
        if (!isMap) {
            listMapImg.setImageDrawable(getResources().getDrawable(R.drawable.map_new));
            listMapText.setText(getResources().getText(R.string.map));
            isMap = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any scan result with data is parsed, whatever the result code, even if the string is
        // null.
        if (requestCode == REQUEST_CODE_SCAN && data != null) {
            String QrCodeResult = data.getStringExtra("SCAN_RESULT");
            QrCodeParse.parse(this, context, QrCodeResult);
        }
        // The returned face image path is converted
        // to Base64, and signing starts after obsKey is cleared.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            String path = data.getExtras().getString("face");
            if (path != null) {
                QrCodeParse.base64 = AppUtils.fileToBase64(path);
                QrCodeParse.obsKey = "";
                QrCodeParse.signImg();
            }
        }
    }

    /**
     * Chooses between two layouts. The function-list layout shows isLoginRl, showRv with the
     * header, and the daily button; it fetches functions and sets noLogin to true. The tab layout
     * builds the tabs, puts the header in noLoginRl and sets noLogin to false. The 5G page checks
     * getStuInfo, the 4G page checks getStudentInfo, and no platform means tabs. A platform set to
     * neither page leaves the views unchanged.
     */
    private void updateHomePage() {
        if (JumpUtils.isPlatFromNotEmpty()) {
            if (JumpUtils.isTo5GPage()) {
                if (AppPreferences.getStuInfo() != null) {
                    driverDaily.setVisibility(View.VISIBLE);
                    isLoginRl.setVisibility(View.VISIBLE);
                    homeViewpager.setVisibility(View.GONE);
                    mTabLayout.setVisibility(View.GONE);
                    getExamAppFuns();
                    showRv.setVisibility(View.VISIBLE);
                    noLoginRl.setVisibility(View.GONE);
                    noLoginHeadView(showRv);
                    noLogin = true;
                } else {
                    driverDaily.setVisibility(View.GONE);
                    initTab();
                    isLoginRl.setVisibility(View.GONE);
                    homeViewpager.setVisibility(View.VISIBLE);
                    mTabLayout.setVisibility(View.VISIBLE);
                    showRv.setVisibility(View.GONE);
                    noLoginRl.setVisibility(View.VISIBLE);
                    noLoginHeadView(noLoginRl);
                    noLogin = false;
                }

            } else if (JumpUtils.isTo4GPage()) {
                if (AppPreferences.getStudentInfo(getActivity()) != null) {
                    isLoginRl.setVisibility(View.VISIBLE);
                    homeViewpager.setVisibility(View.GONE);
                    mTabLayout.setVisibility(View.GONE);
                    driverDaily.setVisibility(View.VISIBLE);
                    getExamAppFuns();
                    showRv.setVisibility(View.VISIBLE);
                    noLoginRl.setVisibility(View.GONE);
                    noLoginHeadView(showRv);
                    noLogin = true;
                } else {
                    initTab();
                    isLoginRl.setVisibility(View.GONE);
                    homeViewpager.setVisibility(View.VISIBLE);
                    mTabLayout.setVisibility(View.VISIBLE);
                    showRv.setVisibility(View.GONE);
                    noLoginRl.setVisibility(View.VISIBLE);
                    noLoginHeadView(noLoginRl);
                    noLogin = false;
                    driverDaily.setVisibility(View.GONE);
                }
            }
        } else {
            initTab();
            isLoginRl.setVisibility(View.GONE);
            homeViewpager.setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(View.VISIBLE);
            showRv.setVisibility(View.GONE);
            noLoginRl.setVisibility(View.VISIBLE);
            noLoginHeadView(noLoginRl);
            noLogin = false;
            driverDaily.setVisibility(View.GONE);
        }
    }

    public void getExamAppFuns() {
        String carType = AppPreferences.getNormalizedCarType();
        SortModelBean cityBean = AppPreferences.getCachedCity(getActivity());
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        // With no usable city code, a toast asks the user to reselect, the refresh is stopped, and
        // no request is sent.
        if (cityBean == null || cityBean.getCode() == null || cityBean.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
            finishRefresh();
            return;
        }
        // The first argument is the first two characters of the city code followed by "0000"; for
        // example, 330106 gives 330000. A missing user sends an empty user id.
        StudentApi.getAppFunctionsSigned(cityBean.getCode().substring(0, 2) + "0000", cityBean.getCode(), 0, carType, userInfoBean != null ? userInfoBean.getUserId() : "", "18", new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense respense) {
                finishRefresh();
                // Cleared before the success check, but the adapter is only given the list when
                // products arrive.
                mList.clear();
                if (respense.isSuccess()) {
                    informationScl.setVisibility(View.VISIBLE);
                    try {
                        List<ExamAppFunBean> list = respense.getObjList(ExamAppFunBean.class);
                        if (ListUtils.isNotEmpty(list)) {
                            ExamAppFunBean bean = list.get(0);
                            if (ListUtils.isNotEmpty(bean.getProductVOS())) {
                                List<ExamVideoProductBean> productVOSList = bean.getProductVOS();
                                ExamVideoProductBean newItem;
                                // One product is shown alone; two or more show only the first two.
                                if (productVOSList.size() == 1) {
                                    newItem = productVOSList.get(0);
                                    mList.add(newItem);
                                } else {
                                    for (int i = 0; i < 2; i++) {
                                        newItem = productVOSList.get(i);
                                        mList.add(newItem);
                                    }
                                }
                                informationAdapter.setList(mList);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    informationScl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError() {
                finishRefresh();
            }
        });
    }

    /**
     * Moves the shared header view into the given container after clearing it. A null header view
     * leaves the container untouched.
     */
    private void noLoginHeadView(@NonNull RelativeLayout relativeLayout) {
        if (mHeadView.getHeadView() != null) {
            relativeLayout.removeAllViews();
            relativeLayout.addView(mHeadView.getHeadView(), 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * An empty SKU list does nothing. A paid entry posts product-refresh and subject events
     * carrying its subject. An unpaid entry flattens every SKU group into examVideoSkuBeans; for
     * example, groups of 2 and 1 SKUs give 3. It then opens the pay screen with them.
     */
    private void takeToLearn(int i) {
        if (!ListUtils.isNotEmpty(entranceSkuList)) return;
        EntranceSkuBean bean = entranceSkuList.get(i);
        boolean isPaid = bean.isPaid();
        String subject = bean.getSubject();
        DebugLog.debug("======", "是否购买--->" + isPaid);
        if (isPaid) {
            EventBus.getDefault().post(new ProductRefreshEvent());
            EventBus.getDefault().post(new SubjectEvent(subject));
            EventBus.getDefault().post(new SubjectChangeEvent(subject));
        } else {
            List<ExamVideoPayListBean> skuListVOList = bean.getAppSKUListVO();
            examVideoSkuBeans.clear();
            for (int j = 0; j < skuListVOList.size(); j++) {
                List<ExamVideoSkuBean> skuBeans = skuListVOList.get(j).getSkus();
                examVideoSkuBeans.addAll(skuBeans);
            }
            ExamProductPayActivity.start(getActivity(), examVideoSkuBeans);
        }
    }

    private void getEntranceSku() {
        // Runs only in the function-list layout.
        if (!noLogin) return;
        StudentApi.getEntranceSkuList(context, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense baseRespense) {
                finishRefresh();
                if (!baseRespense.isSuccess()) return;
                try {
                    ArrayList<EntranceSkuBean> list = baseRespense.getObjList(EntranceSkuBean.class);
                    if (ListUtils.isEmpty(list)) {
                        learnScl.setVisibility(View.GONE);
                        return;
                    }
                    learnScl.setVisibility(View.VISIBLE);
                    // One entry shows realRl with that entry's name. Two or more show the mfxl and
                    // kmzx buttons with the names of entries 0 and 1.
                    if (list.size() == 1) {
                        mfxlRl.setVisibility(View.GONE);
                        kmzxRl.setVisibility(View.GONE);
                        realRl.setVisibility(View.VISIBLE);
                        imitateTv.setText(list.get(0).getFunName());
                    } else {
                        mfxlRl.setVisibility(View.VISIBLE);
                        kmzxRl.setVisibility(View.VISIBLE);
                        realRl.setVisibility(View.GONE);
                        fullTv.setText(list.get(0).getFunName());
                        wholeTv.setText(list.get(1).getFunName());
                    }
                    // Replaced only after a non-empty reply. An empty reply hides the card and
                    // keeps the previous entries.
                    entranceSkuList.clear();
                    entranceSkuList.addAll(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                finishRefresh();
            }
        });
    }
}
