/*
 * Shows the exam home screen: a header with car type, city, scan and daily buttons, plus a tabbed
 * pager whose subject pages depend on the saved normalized car type. initView finds the views,
 * builds the pager, applies cached settings, schedules ads and registers for EventBus events;
 * onDestroyView unregisters. The selected subject is kept in AppPreferences as a stage number from
 * 1 to 4. Page changes, onResume and the car type picker write that stage, and
 * requestActivityDialog, the question zip refresh and the picker callback read it back. updateZip
 * fetches question package data, caches it with version and total counts, and switches the header,
 * pager and empty view between the normal and forbidden layouts, while a countdown timer drives
 * the discount banner only while the fragment is resumed.
 */
package com.qx.student.fragment;

import app.api.StudentApi;
import app.api.StudentInfoBiz;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.net.ApiRequests;

import cn.lansatec.libproject.net.ApacheHttpUtil;

import com.rendatro.bean.FlutterCarType;
import com.rendatro.bean.SortModelBean;
import com.rendatro.flyco_tabLayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.qx.student.R;
import com.qx.student.activity.student.CarTypeSelectActivity;
import com.qx.student.activity.student.CitySortActivity;
import com.qx.student.activity.student.PromoterWebViewActivity;
import com.qx.student.activity.student.ScanQRCodeActivity;
import com.qx.student.activity.student.StudentDriveDailyActivity;
import com.qx.student.activity.student.product.ProductNewYorkActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.CarTypeBean;
import com.qx.student.bean.ExamVideoPayListBean;
import com.qx.student.bean.NewBannerBean;
import com.qx.student.bean.PracticeUpdateZipBean;
import com.qx.student.fragment.lazy.LazyFragment;
import com.qx.student.utils.AdShowUtils;
import com.qx.student.utils.DialogManager;
import com.qx.student.utils.DialogParam;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.DriverCarTypeUtil;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.JumpUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.MobClickAgentUtil;
import com.qx.student.utils.QrCodeParse;
import com.qx.student.utils.RequestUtils;
import com.qx.student.utils.SpanUtils;
import com.qx.student.utils.TimeUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.TopOnUnifiedAdsManager;
import com.qx.student.utils.TopOnUnifiedNativeAdsManager;
import com.qx.student.utils.event.CarTypeRefreshEvent;
import com.qx.student.utils.event.ChoiceCityEvent;
import com.qx.student.utils.event.ColorEvent;
import com.qx.student.utils.event.ExamRefreshEvent;
import com.qx.student.utils.event.ExamTotalCountEvent;
import com.qx.student.utils.event.RefreshExamZipDataEvent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import app.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.MainTabPagerAdapter;

import app.config.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import app.util.VehicleTypeUtil;
import app.util.AppPreferences;

import app.data2.EventReporter;

import app.dialog2.ActivityAdDialog;
import app.dialog2.CommonTwoButtonDialog;

import event.SubjectChangeEvent;
import event.SubjectEvent;
import event.NewYorkUpdateEvent;

import stats.SpUtils;

/**
 * Hosts the subject pages and header controls; as the OnClickListener of every header view, one
 * onClick dispatches on the view id.
 */
public class NewExamFragment extends LazyFragment implements View.OnClickListener {
    private TextView tvCartype;
    // 选择城市
    private LinearLayout llSelectCity;

    /**
     * Non-null only while a banner countdown exists; onPause and CountTimeManager.onFinish set it
     * back to null so that initCountDownTime builds a fresh timer from the time then remaining.
     */
    private NewExamFragment.CountTimeManager countTimeManager;
    private RelativeLayout rlExamDiscount;
    private TextView tvCountDownTime;
    private TextView tvGoToUse;
    private ImageView ivClose;
    private ImageView ivDriverDaily;
    private ImageView mScanCodeIv;//扫码
    /**
     * Request code for the scanner activity; onActivityResult matches it before handing the scan
     * text to QrCodeParse.
     */
    public static final int REQUEST_CODE_SCAN = 3;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private RelativeLayout mHeadLayout;
    private LinearLayout llExamEmpty;
    private TextView tvCityName;

    /**
     * Pages for the pager, refilled in place by initViewPager; its order matches mSubjects, so tab
     * i titles page i.
     */
    private List<Fragment> examFragmentList = new ArrayList<>();
    // 考试四科
    public String[] mSubjects = {
            "科一",
            "科二",
            "科三",
            "科四"};

    private MainTabPagerAdapter mAdapter;
    /**
     * Full car type list from DriverCarTypeUtil, loaded in initData; saveFlutterCarType indexes it
     * with the picker position or the position carried by CarTypeRefreshEvent, both of which can
     * only arrive after initData has run.
     */
    private List<CarTypeBean> mData;
    /**
     * Picker position of the chosen car type, handed to updateZip; mOldSelectPosition keeps the
     * last position a zip request succeeded for, so a failed reply can restore it.
     */
    private int mSelectPosition = 0;
    private int mOldSelectPosition = 0;
    /**
     * Stage of the selected page, 1 to 4, where the two-tab and single-tab layouts still use 4 for
     * the fourth subject. initData saves this field after initViewPager has already restored the
     * page, and onResume then saves the stage of the current page again.
     */
    private int stageId = 1;

    private static final String TAG = "NewExamFragment";

    /**
     * Maps the raw saved car type to a picker position: "D/" gives 1, while "C1" and every other
     * value give 0. initViewPager calls this, so each pager rebuild resets mSelectPosition; a
     * successful updateZip reply later writes its own position back.
     */
    private void getCurrentPosition() {
        String carType = AppPreferences.getCarType();

        if ("C1".equals(carType)) {
            mSelectPosition = 0;
        } else if ("D/".equals(carType)) {
            mSelectPosition = 1;
        } else {
            mSelectPosition = 0;
        }
    }

    /**
     * Set once a newer zip version has scheduled the delayed DialogManager.show, so later
     * updateZip replies in this fragment instance do not schedule it again.
     */
    private boolean isExamDialogShow = false;

    /**
     * Ads from the latest activity-ad reply; the dialog is built from this same list after its
     * first entry has been checked for content.
     */
    private List<NewBannerBean.AdsDTO> mImageList = new ArrayList<>();
    /**
     * Kept in a field so the manager created by requestUnifiedAd stays referenced after that
     * method returns.
     */
    private TopOnUnifiedAdsManager topOnUnifiedAdsManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets dark status bar icons when the fragment is created; onReceiveColor and the
        // forbidden branch of updateZip reconfigure the bar later.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    /**
     * Finds every view first, because initViewPager, initData and initListener all dereference
     * these fields. EventBus registration comes last, after mData is loaded, and is paired with
     * the unregister in onDestroyView.
     */
    @Override
    public void initView() {
        tvCartype = mRootView.findViewById(R.id.tv_fragment_car_type);
        mTabLayout = mRootView.findViewById(R.id.exam_title_tab);
        mViewPager = mRootView.findViewById(R.id.exam_subject_viewpager);
        mHeadLayout = mRootView.findViewById(R.id.exam_head_layout);
        llExamEmpty = mRootView.findViewById(R.id.ll_exam_empty);
        llSelectCity = mRootView.findViewById(R.id.exam_search_city_choice);
        tvCityName = mRootView.findViewById(R.id.search_city);

        rlExamDiscount = mRootView.findViewById(R.id.rl_exam_discount);
        tvCountDownTime = mRootView.findViewById(R.id.exam_discount_count_down_time);
        tvGoToUse = mRootView.findViewById(R.id.tv_exam_go_to_use);
        ivClose = mRootView.findViewById(R.id.ic_activity_close);
        ivDriverDaily = findViewById(R.id.driver_daily);
        mScanCodeIv = (ImageView) findViewById(R.id.title_scan_qr_code);

        initViewPager();
        initData();
        initListener();
        EventBus.getDefault().register(this);
    }

    /**
     * Applies cached state before any network reply. The forbidden flag defaults to true, so on a
     * first launch the pager stays hidden until updateZip stores false or takes one of its failure
     * paths, which show it.
     */
    private void initData() {
        boolean isForbidden = (boolean) SpUtils.get(context, "subject_is_forbidden", true);
        if (isForbidden) {
            mViewPager.setVisibility(View.GONE);
        } else {
            mViewPager.setVisibility(View.VISIBLE);
        }
        // The city chooser is shown only while the study tab flag is off.
        if (AppPreferences.isStudyTabShown(context)) {
            llSelectCity.setVisibility(View.GONE);
        } else {
            llSelectCity.setVisibility(View.VISIBLE);
        }

        String label = AppPreferences.getCarTypeName();

        // Car types starting with WR show one of three fixed role labels instead of the stored
        // name: "WRJ" and "WRJCSJ" have their own, and every other WR code takes the third.
        // saveFlutterCarType repeats the same mapping.
        final String cartype = AppPreferences.getNormalizedCarType();
        if (cartype.startsWith("WR")) {
            if ("WRJ".equals(cartype)) {
                tvCartype.setText(String.format(getResources().getString(R.string.car_type_select), "视距内驾驶员"));
            } else if ("WRJCSJ".equals(cartype)) {
                tvCartype.setText(String.format(getResources().getString(R.string.car_type_select), "超视距驾驶员"));
            } else {
                tvCartype.setText(String.format(getResources().getString(R.string.car_type_select), "无人机教员"));
            }
        } else {
            tvCartype.setText(String.format(getResources().getString(R.string.car_type_select), label));
        }
        // Loaded after initViewPager but before EventBus registration and the click listeners, so
        // saveFlutterCarType never runs against a null list.
        mData = DriverCarTypeUtil.getCarDriverTypeListAll();
        // 做缓存
        AppPreferences.saveStageId(stageId);
        // The unified ad is requested at once only when isUnifiedShow is still false and
        // getThirdAdUnified returns 1.
        boolean isUnifiedShow = (boolean) SpUtils.get(context, "isUnifiedShow", false);
        int thirdAdUnified = AppPreferences.getThirdAdUnified();
        if (!isUnifiedShow && thirdAdUnified == 1) {
            requestUnifiedAd();
        }

        // After 3 seconds, for any mode other than 1, exactly one branch can run: the activity
        // dialog when ThirdAdUnifiedNative is false, or the native ad when it is true and
        // isNativeUnifiedShow is still false. With mode 1 neither runs.
        new Handler().postDelayed(() -> {
            boolean isThirdAdUnified = (boolean) SpUtils.get(context, "ThirdAdUnifiedNative", false);
            if (thirdAdUnified != 1 && !isThirdAdUnified) {
                requestActivityDialog();
            }
            boolean isNativeUnifiedShow = (boolean) SpUtils.get(context, "isNativeUnifiedShow", false);
            if (!isNativeUnifiedShow && isThirdAdUnified && thirdAdUnified != 1) {
                requestNativeUnifiedAd();
            }
        }, 3000);
        // postReportCard only stores a flag; the prompt itself appears later, in onPageSelected.
        updateStudentDailyView();
        postReportCard();
    }

    /**
     * Must run after the views are found in initView, because each setter dereferences its view.
     */
    private void initListener() {
        tvCartype.setOnClickListener(this);

        llSelectCity.setOnClickListener(this);

        ivClose.setOnClickListener(this);
        rlExamDiscount.setOnClickListener(this);
        ivDriverDaily.setOnClickListener(this);
        mScanCodeIv.setOnClickListener(this);
    }

    private void initViewPager() {
        // The pages and the page listeners are cleared first because this method runs again after
        // every car type change.
        if (examFragmentList != null) {
            examFragmentList.clear();
        }
        // Without this, every rebuild would add one more listener, and onPageSelected would run
        // once per stacked listener on each page change.
        mViewPager.clearOnPageChangeListeners();
        mTabLayout.setVisibility(View.VISIBLE);
        // The normalized car type chooses the tabs: two tabs mapped to subjects 1 and 4, four tabs
        // where pages 0 and 3 use the one/four fragment and pages 1 and 2 the two/three fragment,
        // or a single page with the tab strip hidden. For example, "C1,C2,C3" at i = 2 adds
        // ExamSubjectTwoAndThreeFragment.newInstance(3).
        final String cartype = AppPreferences.getNormalizedCarType();
        if ("A2,B2".equals(cartype) || "A1,A3,B1".equals(cartype)) {
            mSubjects = new String[]{"科一", "科四"};
            for (int i = 0; i < mSubjects.length; i++) {
                if (i == 0) {
                    examFragmentList.add(ExamSubjectOneFourFragment.newInstance(1));
                } else {
                    examFragmentList.add(ExamSubjectOneFourFragment.newInstance(4));
                }
            }
        } else if ("C1,C2,C3".equals(cartype) || "D,E,F".equals(cartype)) {
            mSubjects = new String[]{"科一", "科二", "科三", "科四"};
            for (int i = 0; i < mSubjects.length; i++) {
                if ((i == 0) || (i == 3)) {
                    examFragmentList.add(ExamSubjectOneFourFragment.newInstance(i + 1));
                } else {
                    examFragmentList.add(ExamSubjectTwoAndThreeFragment.newInstance(i + 1));
                }
            }
        } else if ("C6".equals(cartype)) {
            // 测量证隐藏标题栏
            mSubjects = new String[]{"科四"};
            examFragmentList.add(ExamSubjectOneFourFragment.newInstance(4));
            mTabLayout.setVisibility(View.GONE);
        } else if ("WXP".equals(cartype)) {
            mSubjects = new String[]{"基础知识", "专业知识"};
            examFragmentList.add(ExamSubjectOneFourFragment.newInstance(1));
            examFragmentList.add(ExamSubjectOneFourFragment.newInstance(4));
        } else {
            // Any unmatched type falls back to one untitled page for subject 1.
            mSubjects = new String[]{""};
            // 向ViewPager添加每一个页面
            examFragmentList.add(ExamSubjectOneFourFragment.newInstance(1));
            mTabLayout.setVisibility(View.GONE);
        }

        // A new adapter is built on each rebuild over the same list object, using the mSubjects
        // array just chosen as the tab titles.
        mAdapter = new MainTabPagerAdapter(getChildFragmentManager(), examFragmentList, mSubjects);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager);

        // Restores the saved stage as a page. Below 1 keeps the default page. Bus/truck or WXP
        // with a stage above 1 opens page 1 and saves stage 4. C6 opens page 0 and saves 4.
        // Otherwise stage n opens page n - 1, so stage 3 on a four-tab type opens page 2, and
        // stage 4 on a single-page type is clamped by ViewPager to page 0. The page listener is
        // added only after this, so these calls do not run onPageSelected.
        final int savedStageId = AppPreferences.getStageId();
        if (savedStageId < 1) {

        } else if ((VehicleTypeUtil.isBusOrTruck(cartype) || "WXP".equals(cartype)) && savedStageId > 1) {
            mViewPager.setCurrentItem(1);
            AppPreferences.saveStageId(4);
        } else if ("C6".equals(cartype)) {
            mViewPager.setCurrentItem(0);
            AppPreferences.saveStageId(4);
        } else {
            mViewPager.setCurrentItem(savedStageId - 1);
        }

        // Keeps every page alive, for example 4 for the four-tab layout, so switching tabs does
        // not recreate the subject fragments.
        mViewPager.setOffscreenPageLimit(mSubjects.length);
        // Resets mSelectPosition from the raw car type after every rebuild, replacing a position
        // that was just taken from the picker.
        getCurrentPosition();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int cPageIndex) {
                // 缓存科目

                final String cartype = AppPreferences.getNormalizedCarType();
                // For the two-tab bus/truck and WXP layouts, page 1 is the fourth subject, so
                // stage 4 is kept instead of index + 1; the checks further down read that stage.
                if ((VehicleTypeUtil.isBusOrTruck(cartype) || "WXP".equals(cartype)) && cPageIndex > 0) {
                    stageId = 4;
                    AppPreferences.saveStageId(4);
                } else if (VehicleTypeUtil.isC6(cartype)) {
                    stageId = 4;
                    AppPreferences.saveStageId(4);
                } else {
                    stageId = cPageIndex + 1;
                    AppPreferences.saveStageId(stageId);
                }
                // Every page change may queue the activity ad for the new stage;
                // requestActivityDialog checks the per-stage flag itself.
                requestActivityDialog();
                // The analytics event is sent only for stages 2 and 3, named for example
                // Custom_Tab_Subject2.
                if (stageId == 2 || stageId == 3) {
                    EventReporter.getInstance().sendEvent("Custom_Tab_Subject" + stageId);
                }
                // A car type change made on stage 2 or 3 deferred the zip refresh through
                // MMKVUtils. The first visit to stage 1 or 4 performs it and clears the flag
                // beforehand, so it runs once per deferral.
                if (stageId == 1 || stageId == 4) {
                    boolean isChangeCarType = MMKVUtils.getChangeCarTypeUpdateExamZip();
                    if (isChangeCarType) {
                        MMKVUtils.saveChangeCarTypeUpdateExamZip(false);
                        updateZip(mSelectPosition);
                        SpUtils.put(context, "zip_bean_data", "");
                    }
                }
                // The report-card prompt appears on the first page change to a stage other than 1
                // after postReportCard stored true. The flag is cleared right after showing, so
                // one true value gives one prompt.
                boolean isReportCard = MMKVUtils.getInstance().decodeBoolean("subject_report_card");
                if (stageId != 1 && isReportCard) {
                    final CommonTwoButtonDialog dialog = new CommonTwoButtonDialog(context,
                            "科一考试通过了吗",
                            "考试后，请尽快提交成绩，驾校教练为您提前预约培训",
                            "#333333",
                            "",
                            "#333333",
                            "填写成绩",
                            "取消");
                    dialog.showDialog();
                    dialog.setListener(new CommonTwoButtonDialog.CommonTwoButtonDialogListener() {
                        @Override
                        public void onDialogRightClick() {
                            // The transcript page opens only for a logged-in user; otherwise the
                            // click ends here.
                            if (!LoginUtils.isUserLogin(context)) {
                                return;
                            }
                            Intent intent = new Intent(context, PromoterWebViewActivity.class);
                            Bundle b = new Bundle();
                            b.putString("title", "我的成绩单");
                            Map<String, String> params = new HashMap<>();
                            params.put("promoterId", AppPreferences.getUserInfo().getUserId());
                            params.put("carType", DriverCarTypeUtil.getDriverCartType());
                            params.put("schoolName", DriverCarTypeUtil.getSchoolName(context));
                            // The transcript URL is AppConfig.transcriptsHomeUrl with user id, car
                            // type and school name added as parameters, and it is passed to the
                            // web view under the key "webSite".
                            b.putString("webSite", ApacheHttpUtil.generateUrl(AppConfig.transcriptsHomeUrl, params));
                            intent.putExtras(b);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onDialogLeftClick() {
                        }
                    });
                    MMKVUtils.getInstance().encode("subject_report_card", false);
                    MobClickAgentUtil.addMobEvent("Custom_Test_Uploading", "android", context);
                }

                // Other components learn the new stage through SubjectChangeEvent, which carries
                // it as a string such as "4".
                EventBus.getDefault().post(new SubjectChangeEvent(String.valueOf(stageId)));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Stores whether the server wants the report-card prompt. Only a successful reply whose data
     * equals the string "true" sets the flag; any other reply clears it, and a network error
     * leaves it as it was.
     */
    private void postReportCard() {
        StudentApi.getExamPop(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {

            }

            @Override
            public void callback(BaseRespense respense) {
                if (respense.isSuccess() && "true".equals(respense.getData())) { //true:弹窗
                    MMKVUtils.getInstance().encode("subject_report_card", true);
                } else {
                    MMKVUtils.getInstance().encode("subject_report_card", false);
                }
            }
        });
    }

    /**
     * Queues the activity ad for the saved stage. It returns early when AppConfig.lastH5JumpBean
     * is set or when isExamDialogShown is false for that stage. After queuing, it stores false for
     * the stage, so each stage shows the ad once while the flag stays false.
     */
    private void requestActivityDialog() {
        if (AppConfig.lastH5JumpBean != null) {
            return;
        }
        int mPosition = AppPreferences.getStageId();

        boolean dialogShow = AppPreferences.isExamDialogShown(context, mPosition);
        if (!dialogShow) {
            return;
        }
        SortModelBean bean = AppPreferences.getCachedCity(context);
        // A null city code is sent as an empty string.
        final String cityCode = bean.getCode() == null ? "" : bean.getCode();
        // The field number comes from getDialogFiledNumber for the stage; trainMode is always sent
        // empty from here.
        final String filedNumber = getDialogFiledNumber(mPosition);
        final String trainMode = "";
        StudentInfoBiz.queryAdvertisingV3(cityCode, filedNumber, trainMode, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
            }

            @Override
            public void callback(BaseRespense response) {
                // The reply can arrive after the fragment is detached, when getActivity() would
                // return null for the dialog.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccess()) {
                    try {
                        List<NewBannerBean> bannerBeanList = response.getObjList(NewBannerBean.class);
                        if (bannerBeanList == null) {
                            return;
                        }
                        // Only the first banner is used. An empty list throws inside the try and
                        // is swallowed by the catch, so nothing is shown.
                        NewBannerBean bannerBean = bannerBeanList.get(0);
                        if (bannerBean != null && ListUtils.isNotEmpty(bannerBean.getAds())) {
                            mImageList = bannerBean.getAds();
                            // The dialog is built only when the first ad carries a second material
                            // content.
                            if (ListUtils.isNotEmpty(mImageList) && mImageList.get(0).getMaterialContent2() != null) {
                                final ActivityAdDialog activityAdDialog = new ActivityAdDialog(getActivity(), mImageList);
                                // Dialog priority by stage: 1 gives 5, 2 gives 4, 3 gives 3, 4
                                // gives 1, and any other stage keeps 2.
                                int item_type = 2;
                                switch (mPosition) {
                                    case 1:
                                        item_type = 5;
                                        break;
                                    case 2:
                                        item_type = 4;
                                        break;
                                    case 3:
                                        item_type = 3;
                                        break;
                                    case 4:
                                        item_type = 1;
                                        break;
                                }
                                DialogManager.getInstance().add(new DialogParam.Builder()
                                        .dialog(activityAdDialog)
                                        .priority(item_type)
                                        .build());
                                // Queued dialogs are shown on the host activity, and only then is
                                // the stage's flag set to false.
                                DialogManager.getInstance().show(getActivity());
                                AppPreferences.saveExamDialogShown(context, mPosition, false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Maps the stage to a fixed field-number string; stage 1 and any unexpected value share the
     * default.
     */
    private String getDialogFiledNumber(int pageNumber) {
        switch (pageNumber) {
            case 2:
                return "104,10403";

            case 3:
                return "104,10404";
            case 4:
                return "104,10405";
            default:
                return "104,10402";
        }
    }

    /**
     * Opens the scanner at once when the camera permission is already held. Otherwise an
     * explanation dialog comes first, and only its confirm button starts the AndPermission runtime
     * request: a grant opens the scanner, a denial shows a toast. Cancelling does nothing.
     */
    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showAlertDialogWithBtn(getContext(),
                    "APP需要访问相机权限，用于扫描二维码功能",
                    "拒绝访问",
                    "允许访问",
                    /*回调监听*/new MessageDialog.ActionListener() {
                        @Override
                        public void onSureClick(View v) {
                            AndPermission.with(getActivity())
                                    .runtime()
                                    .permission("android.permission.CAMERA")
                                    .onGranted(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> data) {
                                            Intent i = new Intent(getActivity(), ScanQRCodeActivity.class);
                                            // The request code routes the scanner's result back to
                                            // onActivityResult.
                                            startActivityForResult(i, REQUEST_CODE_SCAN);
                                        }
                                    }).onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> list) {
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
            Intent i = new Intent(getActivity(), ScanQRCodeActivity.class);
            startActivityForResult(i, REQUEST_CODE_SCAN);
        }
    }

    /**
     * Registered as a field initializer because registerForActivityResult has to be called before
     * the fragment is created. On RESULT_OK with data, the chosen position is applied. On stage 1
     * or 4 the zip refreshes now and its cached data is cleared; on stage 2 or 3 the refresh is
     * deferred through MMKVUtils until onPageSelected reaches stage 1 or 4. In both cases the
     * pager is then rebuilt for the new car type.
     */
    public ActivityResultLauncher<Intent> carTypeSelectLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            (ActivityResult result) -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // A missing extra gives position 0, the first entry of mData.
                    int carTypePosition = result.getData()
                            .getIntExtra("car_type_select_position", 0);
                    int mType = AppPreferences.getStageId();
                    mSelectPosition = carTypePosition;
                    // 科一ZIP做处理
                    if (mType == 1 || mType == 4) {
                        // The boolean decides whether ExamRefreshEvent is posted; only this
                        // immediate-refresh path posts it.
                        saveFlutterCarType(carTypePosition, true);
                        updateZip(mSelectPosition);
                        SpUtils.put(context, "zip_bean_data", "");
                    } else {
                        saveFlutterCarType(carTypePosition, false);
                        MMKVUtils.saveChangeCarTypeUpdateExamZip(true);
                    }
                    initViewPager();
                }
            });

    /**
     * The daily button shows only when a platform is set and student info exists for the matching
     * page type: getStuInfo for the 5G page, getStudentInfo for the 4G page. If a platform is set
     * but neither page type matches, the visibility stays as it was.
     */
    private void updateStudentDailyView() {
        if (JumpUtils.isPlatFromNotEmpty()) {
            if (JumpUtils.isTo5GPage()) {
                if (AppPreferences.getStuInfo() != null) {
                    ivDriverDaily.setVisibility(View.VISIBLE);
                } else {
                    ivDriverDaily.setVisibility(View.GONE);
                }
            } else if (JumpUtils.isTo4GPage()) {
                if (AppPreferences.getStudentInfo(getActivity()) != null) {
                    ivDriverDaily.setVisibility(View.VISIBLE);
                } else {
                    ivDriverDaily.setVisibility(View.GONE);
                }
            }
        } else {
            ivDriverDaily.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches question package info and applies it in order: caches the raw data, handles the
     * forbidden state, stores versions and totals, then marks an update as needed when the server
     * version is higher than the local one for the raw car type. The type argument becomes
     * mSelectPosition and mOldSelectPosition only on success; a failed reply restores
     * mSelectPosition from mOldSelectPosition.
     */
    private void updateZip(int type) {
        StudentApi.getQuestionZipWithVersion(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense response) {
                // A reply after detachment returns here, before context or any view is touched.
                if (!NewExamFragment.this.isAdded()) {
                    return;
                }
                if (response.isSuccess()) {
                    mOldSelectPosition = type;
                    mSelectPosition = type;
                    // The raw data is cached before parsing, so it stays stored even if parsing
                    // throws.
                    SpUtils.put(context, "zip_bean_data", response.getData());
                    PracticeUpdateZipBean practiceUpdateZipBean;
                    try {
                        practiceUpdateZipBean = response.getObj(PracticeUpdateZipBean.class);
                        if (practiceUpdateZipBean != null) {
                            boolean isForbidden = practiceUpdateZipBean.getForbidden();
                            // The forbidden state hides the header and pager, shows the empty view
                            // and makes the status bar transparent. The return skips the version
                            // checks and the ExamTotalCountEvent at the end.
                            if (isForbidden) {//禁考时间
                                SpUtils.put(context, "subject_is_forbidden", true);
                                mHeadLayout.setVisibility(View.GONE);
                                mViewPager.setVisibility(View.GONE);
                                llExamEmpty.setVisibility(View.VISIBLE);
                                ImmersionBar.with(NewExamFragment.this).transparentBar()
                                        .statusBarDarkFont(true)
                                        .init();
                                return;
                            } else {
                                SpUtils.put(context, "subject_is_forbidden", false);
                                mHeadLayout.setVisibility(View.VISIBLE);
                                mViewPager.setVisibility(View.VISIBLE);
                                llExamEmpty.setVisibility(View.GONE);
                            }
                            if (practiceUpdateZipBean.getVersionNums() != null) {
                                String normalizedCarType = AppPreferences.getNormalizedCarType();
                                SpUtils.put(context, "exam_version_name" + normalizedCarType, practiceUpdateZipBean.getVersionNums());
                            }
                            if (practiceUpdateZipBean.getUpdateDate() != null) {
                                MMKVUtils.getInstance().encode("exam_update_time", practiceUpdateZipBean.getUpdateDate());
                            }
                            // The local version is read for the raw car type. Totals and the MMKV
                            // version use VehicleTypeUtil.normalizeCode of that type, while
                            // exam_version_name uses the normalized type from AppPreferences.
                            String stageCarType = AppPreferences.getCarType();
                            long localVersion = AppPreferences.getPracticeZipVersion(stageCarType);
                            boolean forceUpdate = practiceUpdateZipBean.getForceUpdate();
                            if (forceUpdate) {
                                SpUtils.put(context, "exam_force_update", true);
                            } else {
                                SpUtils.put(context, "exam_force_update", false);
                            }
                            if (practiceUpdateZipBean.getUpdateFlag() != null) {
                                // Totals are saved only when positive, so a null or zero count
                                // keeps the earlier value. ExamTotalCountEvent is posted in this
                                // branch and again at the end, so this path posts it twice.
                                int k4total = 0;
                                if (practiceUpdateZipBean.getK4total() != null) {
                                    k4total = practiceUpdateZipBean.getK4total();
                                }
                                if (k4total > 0) {
                                    AppPreferences.saveSubjectTotalNum4(String.valueOf(k4total),
                                                        VehicleTypeUtil.normalizeCode(stageCarType));
                                }
                                int k1total = 0;
                                if (practiceUpdateZipBean.getK1total() != null) {
                                    k1total = practiceUpdateZipBean.getK1total();
                                }
                                if (k1total > 0) {
                                    AppPreferences.saveSubjectTotalNum1(String.valueOf(k1total),
                                                        VehicleTypeUtil.normalizeCode(stageCarType));
                                }
                                EventBus.getDefault().post(new ExamTotalCountEvent());
                            }
                            // Update flag 2 together with a raw car type containing C1 stores
                            // false through saveInLayExamZipNeedUpdate.
                            if (practiceUpdateZipBean.getUpdateFlag() != null && practiceUpdateZipBean.getUpdateFlag() == 2
                                    && stageCarType.contains("C1")) {
                                AppPreferences.saveInLayExamZipNeedUpdate(false);
                            }
                            if (practiceUpdateZipBean.getVersion() != null) {
                                MMKVUtils.getInstance().encode("mmkv_exam_zip_version_" + VehicleTypeUtil.normalizeCode(stageCarType),
                                        practiceUpdateZipBean.getVersion());
                            }
                            // Example: server version 12 against local 10 stores
                            // is_need_update_exam true, and on the first such reply for this
                            // instance it shows queued dialogs after 1 second. Version 10, or a
                            // null version, stores false.
                            if (practiceUpdateZipBean.getVersion() != null && practiceUpdateZipBean.getVersion() > localVersion) {
                                SpUtils.put(context, "is_need_update_exam", true);
                                if (!isExamDialogShow) {
                                    isExamDialogShow = true;
                                    //非禁考时间
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogManager.getInstance().show(getActivity());
                                        }
                                    }, 1000);
                                }
                            } else {
                                SpUtils.put(context, "is_need_update_exam", false);
                            }
                        }
                    } catch (JSONException e) {
                        // A parse failure still restores the normal layout; keys written before
                        // the exception keep their new values.
                        mHeadLayout.setVisibility(View.VISIBLE);
                        mViewPager.setVisibility(View.VISIBLE);
                        llExamEmpty.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                } else {
                    // A failed reply resets both update flags and the cached zip data, shows the
                    // normal layout and rolls mSelectPosition back.
                    SpUtils.put(context, "exam_force_update", false);
                    SpUtils.put(context, "is_need_update_exam", false);
                    SpUtils.put(context, "zip_bean_data", "");
                    mHeadLayout.setVisibility(View.VISIBLE);
                    mViewPager.setVisibility(View.VISIBLE);
                    llExamEmpty.setVisibility(View.GONE);
                    mSelectPosition = mOldSelectPosition;
                }
                // Posted after the normal success path and after a failed reply, but not after the
                // forbidden return or when the fragment was detached.
                EventBus.getDefault().post(new ExamTotalCountEvent());
            }

            @Override
            public void onError() {
                // A network error resets the same flags and layout as a failed reply, but it does
                // not roll back mSelectPosition and posts no ExamTotalCountEvent.
                SpUtils.put(context, "exam_force_update", false);
                SpUtils.put(context, "is_need_update_exam", false);
                SpUtils.put(context, "zip_bean_data", "");
                mHeadLayout.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.VISIBLE);
                llExamEmpty.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Handles only the scanner request code; the car type picker returns through
     * carTypeSelectLauncher instead. The scan text is passed to QrCodeParse as received, even when
     * it is null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN && data != null) {
            // 二维码URL
            String result = data.getStringExtra("SCAN_RESULT");
            QrCodeParse.parse(this, context, result);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_fragment_car_type) {
            //添加车类型选择
            Intent intent = new Intent(context, CarTypeSelectActivity.class);
            // The picker's result reaches the callback registered in carTypeSelectLauncher.
            carTypeSelectLauncher.launch(intent);
        } else if (id == R.id.exam_search_city_choice) {
            startActivity(new Intent(context, CitySortActivity.class));
        } else if (id == R.id.ic_activity_close) {
            // onDialogLeftClick hides the banner and stores the current time as
            // new_yorker_count_down_time. initCountDownTime shows the banner only while that value
            // lies in the future, so the banner stays hidden afterwards.
            final CommonTwoButtonDialog dialog = new CommonTwoButtonDialog(context,
                    "真的要关闭新人专享礼吗？",
                    "您可在活动结束前，重新启动",
                    "#999999",
                    "APP找到我哦",
                    "#999999",
                    "再想想",
                    "残忍关闭");
            dialog.showDialog();
            dialog.setListener(new CommonTwoButtonDialog.CommonTwoButtonDialogListener() {
                @Override
                public void onDialogRightClick() {

                }

                @Override
                public void onDialogLeftClick() {
                    rlExamDiscount.setVisibility(View.GONE);
                    SpUtils.put("new_yorker_count_down_time", System.currentTimeMillis());

                }
            });

        } else if (id == R.id.rl_exam_discount) {
            // Rapid repeat taps are dropped, so only one product request starts.
            if (FastClickUtil.isFastClick()) {
                return;
            }
            getNewYorkerList();
        } else if (id == R.id.driver_daily) {
            StudentDriveDailyActivity.Companion.start(context);

        } else if (id == R.id.title_scan_qr_code) {
            requestPermission();
        }
    }

    /**
     * Needs a chosen city: a null or empty city code shows a toast and stops. Otherwise a progress
     * dialog covers the SKU request and is dismissed on both reply and error. A valid reply opens
     * ProductNewYorkActivity with the selected index (default 0), the activity id (default empty)
     * and the SKU list.
     */
    private void getNewYorkerList() {
        String carType = AppPreferences.getNormalizedCarType();
        SortModelBean bean = AppPreferences.getCachedCity(context);
        if (bean.getCode() == null || bean.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
            return;
        }
        reqDialogShow();
        StudentApi.getAppSkuList(context, bean.getCode(), carType, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense response) {
                reqDialogDismiss();
                if (!response.isSuccess()) {
                    return;
                }
                try {
                    ExamVideoPayListBean examVideoPayListBean = response.getObj(ExamVideoPayListBean.class);
                    if (examVideoPayListBean == null || examVideoPayListBean.getSkus() == null) {
                        return;
                    }
                    int selectIndex = 0;
                    String activityId = "";
                    if (examVideoPayListBean.getSelectedIndex() != null) {
                        selectIndex = examVideoPayListBean.getSelectedIndex();
                    }
                    if (examVideoPayListBean.getActivityId() != null) {
                        activityId = examVideoPayListBean.getActivityId();
                    }
                    // AppConfig.isExamRunning is cleared just before the product screen opens.
                    AppConfig.isExamRunning = false;
                    ProductNewYorkActivity.start(context, selectIndex, activityId, (ArrayList) examVideoPayListBean.getSkus());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                reqDialogDismiss();
            }
        });
    }

    /**
     * Takes a 1-based subject number: 1 selects page 0, while 0 or a negative number is ignored.
     * Larger values are clamped by ViewPager, so 4 on a two-tab type selects page 1, and the page
     * listener then saves the stage.
     */
    public void setTabViewPage(int position) {
        if (mViewPager != null && position > 0) {
            mViewPager.setCurrentItem(position - 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExamTabChangeEvent(SubjectEvent event) {
        // A non-numeric subject string makes Integer.parseInt throw NumberFormatException, which
        // is not caught here.
        setTabViewPage(Integer.parseInt(event.getSubject()));
    }

    /**
     * Applies a car type chosen elsewhere: it saves the type with ExamRefreshEvent posted and
     * rebuilds the pager, but unlike the picker path it does not call updateZip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCarTypeRefreshData(CarTypeRefreshEvent refreshEvent) {
        saveFlutterCarType(refreshEvent.carTypePosition, true);
        initViewPager();
    }

    /**
     * Saves the car type at the given position in several forms: a FlutterCarType, the first two
     * characters of the drive type as the setting, the name, and the position as a Flutter int. It
     * then refreshes the header label with the WR mapping from initData, optionally posts
     * ExamRefreshEvent, and calls RequestUtils.requestPithyFormula.
     */
    private void saveFlutterCarType(int position, boolean ignoreTypeZip) {
        // The position has to be a valid index into mData, or the get throws.
        CarTypeBean carTypeBean = mData.get(position);
        final FlutterCarType type = new FlutterCarType(carTypeBean.getCarType(),
                carTypeBean.getDriveType());
        AppPreferences.saveFlutterCarType(type);
        // For example, a drive type such as "C1" or longer saves its first two characters; a drive
        // type shorter than two characters makes substring throw.
        AppPreferences.saveCarTypeSetting(carTypeBean.getDriveType().substring(0, 2));
        AppPreferences.saveCarTypeName(carTypeBean.getCarType());
        FlutterHelp.saveFlutterInt(context, "flutter.SelectCarType", position);
        String label = AppPreferences.getCarTypeName();
        final String cartype = AppPreferences.getNormalizedCarType();

        if (cartype.startsWith("WR")) {
            if ("WRJ".equals(cartype)) {
                tvCartype.setText(String.format(getResources().getString(R.string.car_type_select), "视距内驾驶员"));
            } else if ("WRJCSJ".equals(cartype)) {
                tvCartype.setText(String.format(getResources().getString(R.string.car_type_select), "超视距驾驶员"));
            } else {
                tvCartype.setText(String.format(getResources().getString(R.string.car_type_select), "无人机教员"));
            }
        } else {
            tvCartype.setText(String.format(getResources().getString(R.string.car_type_select), label));
        }
        if (ignoreTypeZip) {
            EventBus.getDefault().post(new ExamRefreshEvent());
        }
        RequestUtils.requestPithyFormula();
    }

    /**
     * Refreshes zip data for the current picker position whenever another component posts
     * RefreshExamZipDataEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExamRefreshEvent(RefreshExamZipDataEvent event) {
        updateZip(mSelectPosition);
    }

    /**
     * Pages post a colour along with their page number. Only the colour of the page now shown
     * recolours the header and status bar, so off-screen pages kept alive by setOffscreenPageLimit
     * cannot override it. Any exception is swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveColor(ColorEvent data) {
        try {
            int currentPage = getCurrentPage();
            if (data.mPageNum == currentPage) {
                // 设置标题栏颜色
                setHeadColor(data.color);
                // 设置状态栏颜色
                ImmersionBar.with(this).transparentBar().statusBarColor(data.color).init();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns 0 while the pager has not been found.
     */
    private int getCurrentPage() {
        if (mViewPager != null) {
            return mViewPager.getCurrentItem();
        }
        return 0;

    }

    private void setHeadColor(int color) {
        try {
            if (mHeadLayout != null) {
                mHeadLayout.setBackgroundColor(color);
            }
        } catch (Exception e) {

        }
    }

    /**
     * A null event or null city shows the not-selected label. Otherwise the city label is shown,
     * and the "" + concatenation turns a null label into the text "null".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChoiceCityEvent(ChoiceCityEvent event) {
        if (event != null && event.mChoiceCity != null) {
            tvCityName.setText("" + event.mChoiceCity.getLabel());
        } else {
            tvCityName.setText("未选择");
        }
    }

    /**
     * On each resume, subject-1 zip data is refreshed and ExamRefreshEvent posted when
     * isSubjectNeedRefresh(1) is true and the saved stage is 1 or 4. The cached city is then
     * shown, the stage of the current page is saved, and the discount countdown restarts.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppPreferences.isSubjectNeedRefresh(1)) {
            // This local shadows the stageId field and leaves the field unchanged.
            int stageId = AppPreferences.getStageId();
            if (stageId == 1 || stageId == 4) {
                updateZip(mSelectPosition);
                EventBus.getDefault().post(new ExamRefreshEvent());
            }
        }

        SortModelBean bean = AppPreferences.getCachedCity(context);
        tvCityName.setText(bean.getLabel());
        final String cartype = AppPreferences.getNormalizedCarType();

        if ((VehicleTypeUtil.isBusOrTruck(cartype) || VehicleTypeUtil.isWxp(cartype)) && getCurrentPage() > 0) {
            AppPreferences.saveStageId(4);
        } else if (VehicleTypeUtil.isC6(cartype)) {
            AppPreferences.saveStageId(4);
        } else {
            AppPreferences.saveStageId(getCurrentPage() + 1);
        }

        initCountDownTime();
    }

    /**
     * The banner shows only when the offer is unpaid, the stored car type equals the current
     * normalized one, and the stored end time is still in the future. For example, an end time
     * 90,000 ms ahead starts a 90,000 ms timer that ticks each second. An existing timer is
     * started again with the duration it was built with, since remainTime is used only when a new
     * one is made.
     */
    private void initCountDownTime() {
        boolean isPaid = (boolean) SpUtils.get(context, "new_yorker_is_paid", false);
        String lastCarType = MMKVUtils.getInstance().decodeString("new_yorker_car_type");
        final String carType = AppPreferences.getNormalizedCarType();
        // equals returns false for a null stored car type, so the banner is hidden.
        if (isPaid || !carType.equals(lastCarType)) {
            rlExamDiscount.setVisibility(View.GONE);
            return;
        }
        long firstCountDownTime = (long) SpUtils.get(context, "new_yorker_count_down_time", 0L);
        if (firstCountDownTime > System.currentTimeMillis()) {
            rlExamDiscount.setVisibility(View.VISIBLE);
        } else {
            rlExamDiscount.setVisibility(View.GONE);
            return;
        }
        long remainTime = firstCountDownTime - System.currentTimeMillis();
        if (countTimeManager == null) {
            countTimeManager = new NewExamFragment.CountTimeManager(remainTime, 1000L);
        }
        countTimeManager.start();
    }

    /**
     * Clears DialogManager's shared queue with true when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DialogManager.getInstance().clear(true);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.exam_fragment;
    }

    @Override
    public void onVisible(boolean isVisible) {
        super.onVisible(isVisible);
    }

    /**
     * Unregisters here to match the register in initView, so EventBus stops delivering events to
     * this fragment once its view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewYorkRefreshEvent(NewYorkUpdateEvent event) {
        initCountDownTime();
    }

    /**
     * Stops the countdown while the fragment is not resumed; onResume builds a new timer from the
     * time then remaining.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (countTimeManager != null) {
            countTimeManager.cancel();
            countTimeManager = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Ticks once per second, with the interval set by initCountDownTime. It is an inner class so
     * that it can update the banner views and reset the outer countTimeManager field.
     */
    public class CountTimeManager extends CountDownTimer {

        public CountTimeManager(Long millisInFuture, Long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clearing the outer reference lets the next initCountDownTime create a fresh timer;
            // the banner is hidden afterwards.
            if (countTimeManager != null) {
                countTimeManager.cancel();
                countTimeManager = null;
            }
            rlExamDiscount.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick rewrites the banner with the formatted remaining time. Each
            // setForegroundColor call colours the span appended just before it.
            String time = TimeUtils.getFriendlyMusicDuration(millisUntilFinished);
            tvCountDownTime.setText(new SpanUtils()
                    .append("助力轻松驾考")
                    .append("新人优惠 ").setForegroundColor(Color.parseColor("#F54040"))
                    .append("仅剩 ").append(time).setForegroundColor(Color.parseColor("#F54040"))
                    .create());
        }
    }

    /**
     * Set on the first native load callback, and also just before the single retry, so the retry's
     * own 3-second check finds it true and makes no further request.
     */
    private boolean isAdInitSuccess = false;

    /**
     * Returns when AppConfig.lastH5JumpBean is set. Otherwise it starts loading a native ad, shows
     * it through AdShowUtils when the load reports an ad, and dismisses the AdShowUtils dialog on
     * close.
     */
    private void requestNativeUnifiedAd() {
        if (AppConfig.lastH5JumpBean != null) {
            return;
        }
        final TopOnUnifiedNativeAdsManager topOnUnifiedNativeAdsManager = new TopOnUnifiedNativeAdsManager();
        topOnUnifiedNativeAdsManager.initNativeAd(context, new TopOnUnifiedNativeAdsManager.VideoAdCallbackListener() {
            @Override
            public void loadSuccess(boolean isHasAd) {
                isAdInitSuccess = true;
                if (isHasAd) {
                    AdShowUtils.showNativeAd(getActivity(), topOnUnifiedNativeAdsManager);
                }
            }

            @Override
            public void close() {
                AdShowUtils.dismissDialog();
            }
        });
        // 3 秒内未加载成功则重试一次
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdInitSuccess) {
                    isAdInitSuccess = true;
                    requestNativeUnifiedAd();
                }
            }
        }, 3000);
    }

    /**
     * Returns when AppConfig.lastH5JumpBean is set; otherwise it creates the unified ad manager
     * and initialises it for the host activity with the placement string shown and the flag true.
     */
    private void requestUnifiedAd() {
        if (AppConfig.lastH5JumpBean != null) {
            return;
        }
        topOnUnifiedAdsManager = new TopOnUnifiedAdsManager();
        topOnUnifiedAdsManager.initUnifiedAd(getActivity(), "YOUR_TOPON_PLACEMENT_ID", true);
    }
}
