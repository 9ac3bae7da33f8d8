/*
 * Shows a student's process tree as an expandable list with a to-do summary, plus a banner
 * carousel, an optional third-party banner ad and a QR scan entry. onResume and pull-to-refresh
 * both call getProcessData, which replaces processTreeBeans and pushes it to the adapter;
 * updateView then rebuilds treeAppBeanList, the to-do list handed to ProcessTreeToDoListActivity.
 * Banner data goes through requestBanner into adList. initAdBanner then picks either a plain image
 * carousel or one with a native ad slot, and rechecks every 5 s on the main-thread adRetryHandler
 * until the ad reports loaded; onDestroy drops any pending recheck. The scan icon asks for camera
 * permission, opens ScanQRCodeActivity and hands the returned text to QrCodeParse in
 * onActivityResult.
 */
package com.qx.student.fragment;

import app.api.StudentInfoBiz;
import app.adapter.AdBannerAdapter;
import app.adapter.BannerImageAdapter2;
import app.dialog.MessageDialog;
import app.dialog2.ChangeCityDialog;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.route.FlutterRoutes;
import stats.SpUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.UserInfoBean;
import com.qx.student.R;
import com.qx.student.activity.student.ProcessTreeToDoListActivity;
import com.qx.student.activity.student.ScanQRCodeActivity;
import com.qx.student.activity.student.StudentDriveDailyActivity;
import com.qx.student.adapter.ProcessTreeAdapter;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.NewBannerBean;
import com.qx.student.bean.ProcessTreeBean;
import com.qx.student.fragment.lazy.LazyFragment;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.QrCodeParse;
import com.qx.student.utils.SubjectItemHelper;
import com.qx.student.utils.TopOnBannerAdManager;
import com.qx.student.utils.TopOnStudyBannerNativeAdManager;
import com.qx.student.utils.UploadProductEventUtil;
import com.qx.student.utils.WebUrlUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Serves as the click listener for the to-do check text, the scan icon and the daily-drive icon,
 * and as the pull-to-refresh listener of refreshLayout.
 */
public class ProcessTreeFragment extends LazyFragment implements View.OnClickListener, OnRefreshListener {
    /**
     * Request code for ScanQRCodeActivity; onActivityResult matches it to send the scan result to
     * QrCodeParse.
     */
    public static final int REQUEST_CODE_SCAN = 0x03;
    private SmartRefreshLayout refreshLayout;
    private Banner mBanner;
    private TextView tvProcessToDoList;
    private TextView tvProcessToDoCheck;
    private TextView tvSchoolName;
    private ExpandableListView rvProcessTree;
    private RelativeLayout rlProcessToDo;
    private ProcessTreeAdapter adapter;
    private ImageView icProcessTreeScan;
    private ImageView ivDriverDaily;
    /**
     * Group data of the expandable list. getProcessData swaps in a new list instance, and
     * updateView and onChildClick index this field, so it must be the same list the adapter was
     * last given.
     */
    private ArrayList<ProcessTreeBean> processTreeBeans = new ArrayList<>();
    /**
     * Child items whose own status and whose group's status are both "1"; updateView clears and
     * refills it in place.
     */
    private List<ProcessTreeBean.TreeAppDTO> treeAppBeanList = new ArrayList<>();
    /**
     * Number of entries in treeAppBeanList at the last updateView.
     */
    private int totalToDoNum;
    private FrameLayout mAdContainer;
    private TopOnBannerAdManager topOnBannerAdManager;
    /**
     * Set by loadSuccess of the native ad manager. While it is false, the 5-second check in
     * initAdBanner reruns the setup. requestBanner resets it before each new setup on its success
     * paths.
     */
    private boolean isAdInitSuccess = false;
    /**
     * Banner items. The carousel adapters read this list, so after requestBanner assigns a new
     * list instance, initAdBanner must rebuild the adapter.
     */
    private ArrayList<NewBannerBean.AdsDTO> adList = new ArrayList<>();
    /**
     * Limits requestBanner to the first onVisible call with isVisibleToUser false.
     */
    private boolean initAd = true;
    /**
     * Bound to the main looper so the retry runs on the UI thread, where the banner views are
     * changed.
     */
    private final Handler adRetryHandler = new Handler(Looper.getMainLooper());


    @Override

    public int getLayoutRes() {

        return R.layout.process_tree_fragment;
    }

    @Override
    public void initView() {
        tvSchoolName = findViewById(R.id.tv_process_tree_school_name);
        icProcessTreeScan = findViewById(R.id.iv_process_tree_scan);
        ivDriverDaily = findViewById(R.id.driver_daily);
        mBanner = findViewById(R.id.process_tree_banner);
        rlProcessToDo = findViewById(R.id.rl_process_tree_to_do);
        tvProcessToDoList = findViewById(R.id.tv_process_to_do_list);
        tvProcessToDoCheck = findViewById(R.id.tv_process_to_do_check);
        rvProcessTree = findViewById(R.id.rv_process_tree);
        refreshLayout = findViewById(R.id.process_tree_refresh_layout);
        mAdContainer = findViewById(R.id.process_tree_banner_container);
        // initData runs after all findViewById calls because it configures refreshLayout,
        // rvProcessTree and tvSchoolName, and through initAd also mAdContainer.
        initData();
        initListener();
    }

    private void initListener() {
        tvProcessToDoCheck.setOnClickListener(this);
        icProcessTreeScan.setOnClickListener(this);
        ivDriverDaily.setOnClickListener(this);
    }

    private void initData() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        // The adapter starts with the empty processTreeBeans; rows appear once getProcessData
        // supplies data.
        adapter = new ProcessTreeAdapter(getActivity(), processTreeBeans);
        // Passing null removes the default expand/collapse arrow.
        rvProcessTree.setGroupIndicator(null);
        rvProcessTree.setAdapter(adapter);
        rvProcessTree.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                // groupPosition and childPosition index processTreeBeans directly, so the field
                // must hold the list the adapter currently shows.
                new SubjectItemHelper().hasLoginProcessTree(getContext(), processTreeBeans.get(groupPosition).getTreeApp().get(childPosition), groupPosition);
                // Returning false reports the click as not consumed, so the list's default
                // child-click handling still runs.
                return false;
            }
        });
        UserInfoBean userInfo = AppPreferences.getUserInfo();
        // With no stored user or no short name, the school label is hidden rather than left empty.
        if (userInfo != null && userInfo.getShortName() != null) {
            tvSchoolName.setText(userInfo.getShortName());
        } else {
            tvSchoolName.setVisibility(View.GONE);
        }
        initAd();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_process_to_do_check:
                // A fresh copy is passed, so a later updateView that clears treeAppBeanList in
                // place does not change the list handed over.
                ArrayList<ProcessTreeBean.TreeAppDTO> appDTOS = new ArrayList<>();
                appDTOS.addAll(treeAppBeanList);
                ProcessTreeToDoListActivity.start(getContext(), appDTOS);
                break;
            case R.id.iv_process_tree_scan:
                requestPermission();
                break;
            case R.id.driver_daily:
                StudentDriveDailyActivity.Companion.start(context);
                break;
        }
    }


    private void requestPermission() {
        // If the permission is already granted, the scanner opens directly. Otherwise an
        // explanation dialog comes first, and the system request runs only if the user confirms.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showAlertDialogWithBtn(getContext(), "APP需要访问相机权限，用于扫描二维码功能",
                    "拒绝访问", "允许访问", new MessageDialog.ActionListener() {
                        @Override
                        public void onSureClick(View view) {
                            // AndPermission performs the runtime request. Granting opens the
                            // scanner with the same request code; denying shows a toast asking the
                            // user to enable the camera.
                            AndPermission.with(getActivity()).runtime()
                                    .permission(Manifest.permission.CAMERA).onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    Intent intent2 = new Intent(getActivity(), ScanQRCodeActivity.class);
                                    startActivityForResult(intent2, REQUEST_CODE_SCAN);
                                }
                            }).onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    showToast("请打开相机权限");
                                }
                            }).start();
                        }

                        // Cancelling does nothing, so no scan starts.
                        @Override
                        public void onCancelClick(View view) {
                        }
                    });
        } else {
            Intent intent = new Intent(getActivity(), ScanQRCodeActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan text arrives in the SCAN_RESULT extra and is parsed whatever resultCode is, as
        // long as an Intent came back.
        if (requestCode == REQUEST_CODE_SCAN && data != null) {
            String stringExtra = data.getStringExtra("SCAN_RESULT");
            QrCodeParse.parse(this, context, stringExtra);
        }
        // Request code 100 returns a file path in the face extra. The file is converted to Base64
        // and stored in QrCodeParse's static base64 field, obsKey is set to an empty string, and
        // only then is signImg called.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            String pathList = data.getExtras().getString("face");
            if (pathList != null) {
                QrCodeParse.base64 = AppUtils.fileToBase64(pathList);
                QrCodeParse.obsKey = "";
                QrCodeParse.signImg();
            }

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment is shown again. If the cached city label differs from the
        // student's stored city name, a ChangeCityDialog is shown; both values must be present.
        if (!hidden) {
            SortModelBean cachedCity = AppPreferences.getCachedCity(getActivity());
            StuInfoBean stuInfo = AppPreferences.getStuInfo();
            if (cachedCity != null && stuInfo != null && !cachedCity.getLabel().equals(stuInfo.getCityName())) {
                ChangeCityDialog changeCityDialog = new ChangeCityDialog(getContext());
                changeCityDialog.show();
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reuses the same request that onResume makes.
        getProcessData();
    }

    private void getProcessData() {

        StudentInfoBiz.queryCarType(new ApiRequests.ResultCallback<BaseRespense>() {

            @Override
            public void onError() {
                // On error, the refresh or load-more animation is stopped so the header does not
                // keep spinning, and the list keeps its previous data.
                if (refreshLayout.getState() == RefreshState.Refreshing) {
                    refreshLayout.finishRefresh();
                } else if (refreshLayout.getState() == RefreshState.Loading) {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void callback(BaseRespense baseRespense) {
                // The refresh state is finished before the isAdded check, so the indicator stops
                // even if the fragment has detached. A null response or a null parsed list leaves
                // the shown data unchanged.
                if (refreshLayout.getState() == RefreshState.Refreshing) {
                    refreshLayout.finishRefresh();
                } else if (refreshLayout.getState() == RefreshState.Loading) {
                    refreshLayout.finishLoadMore();
                }
                if (!isAdded()) return;
                if (baseRespense == null) {
                    return;
                }
                try {
                    // The field is replaced by the parsed list when there is one. onChildClick
                    // indexes this same field, so it and the adapter data must stay in step.
                    ArrayList<ProcessTreeBean> parsedBeans = baseRespense.getObjList(ProcessTreeBean.class);
                    if (parsedBeans != null) {
                        processTreeBeans = parsedBeans;
                        adapter.setData(processTreeBeans);
                        if (processTreeBeans.size() > 0) {
                            // The first group is expanded after each load when at least one group
                            // exists.
                            rvProcessTree.expandGroup(0);
                        }
                        updateView();
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged, and the previous data stays shown.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the tree on every resume, in addition to pull-to-refresh, then calls
        // QrCodeParse.handleLlpxPayOrder.
        getProcessData();
        QrCodeParse.handleLlpxPayOrder(context);
    }

    private void updateView() {
        // Example: take groups with status "1", "0", "1" whose children with status "1" number 2,
        // 5 and 1. The result is 3, because the middle group's children are skipped whatever their
        // status.
        treeAppBeanList.clear();
        int count = 0;
        for (int i = 0; i < processTreeBeans.size(); i++) {
            if (processTreeBeans.get(i).getStatus().equals("1")) {
                for (int j = 0; j < processTreeBeans.get(i).getTreeApp().size(); j++) {
                    if (processTreeBeans.get(i).getTreeApp().get(j).getStatus().equals("1")) {
                        count++;
                        treeAppBeanList.add(processTreeBeans.get(i).getTreeApp().get(j));
                    }
                }
            }
        }
        totalToDoNum = count;
        if (count == 0) {
            rlProcessToDo.setVisibility(View.VISIBLE);
        }else {
            rlProcessToDo.setVisibility(View.VISIBLE);
        }
        String text = ""+totalToDoNum;
        SpannableStringBuilder ss = new SpannableStringBuilder();
        ss.append("您有");
        ss.append(text);
        ss.append("个待办事项来处理");
        // The prefix "您有" is two characters, so the count starts at index 2. For a count of 12 the
        // text is "12" and the span covers indices 2 to 4, coloring only the number.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FE1433")), 2, 2 + text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvProcessToDoList.setText(ss);
    }

    private void initAd() {
        // A stored true isBannerAdShow skips setup entirely and leaves mAdContainer as laid out.
        // Otherwise the TopOn banner fills mAdContainer only when getThirdAdBannerExam returns
        // "1"; in every other case, including null, the container is hidden.
        Boolean isBannerAdShow = (Boolean) SpUtils.get(context, "isBannerAdShow", false);
        if (isBannerAdShow) {
            return;
        }
        String thirdAdBannerExam = AppPreferences.getThirdAdBannerExam();
        if ("1".equals(thirdAdBannerExam)) {
            topOnBannerAdManager = new TopOnBannerAdManager();
            topOnBannerAdManager.showBannerAd(getActivity(), mAdContainer);
        } else {
            mAdContainer.setVisibility(View.GONE);
        }
    }

    private void initAdAdapter(TopOnStudyBannerNativeAdManager topOnBannerAdManager) {
        // Each call builds a new AdBannerAdapter over the current adList with a 5000 ms auto-loop
        // and a rectangle indicator. Clicks pass the carousel position to bannerClick, which
        // indexes adList.
        mBanner.setAdapter(new AdBannerAdapter(context, adList, topOnBannerAdManager))
                .setLoopTime(5000).setBannerRound2(40).isAutoLoop(true).setIndicator(new RectangleIndicator(context))
                .setOnBannerListener((data, position) -> {
                    bannerClick(position);
                });
        mBanner.start();
    }

    private void initAdBanner() {
        // When ThirdAdStudyNative is false, which is also the default when it is unset, the plain
        // image carousel is used and no native ad or retry is set up.
        Boolean thirdAdStudyNative = (Boolean) SpUtils.get(context, "ThirdAdStudyNative", false);
        if (!thirdAdStudyNative) {
            initBanner();
            return;
        }
        //无广告加在第一个，有广告加在第二个
        TopOnStudyBannerNativeAdManager topOnStudyBannerNativeAdManager = new TopOnStudyBannerNativeAdManager();
        initAdAdapter(topOnStudyBannerNativeAdManager);

        mBanner.setVisibility(View.VISIBLE);

        if (adList.size() >= 1) {
            initAdAdapter(topOnStudyBannerNativeAdManager);
        }
        // loadSuccess inserts an empty AdsDTO as the native-ad slot, marked by view type 1. It
        // does so only when show is true, no earlier load succeeded, the user is not paid and
        // not_show_unified is false.
        topOnStudyBannerNativeAdManager.initNativeAd(context, "b63eca0a6e40ff", new TopOnStudyBannerNativeAdManager.VideoAdCallbackListener() {
            @Override
            public void loadSuccess(boolean show) {
                if (show && !isAdInitSuccess && !MMKVUtils.isPaidUser()) {
                    if (!MMKVUtils.getMMKVBoolData("not_show_unified")) {
                        NewBannerBean.AdsDTO adsDto = new NewBannerBean.AdsDTO();
                        if (adList.size() >= 1) {
                            // Example: [A, B] becomes [A, slot, B] with view types 0, 1, 0. Every
                            // other item is reset to 0, so only index 1 renders as the native ad.
                            adList.add(1, adsDto);
                            for (int i = 0; i < adList.size(); i++) {
                                if (i == 1) {
                                    adList.get(1).setViewType(1);
                                } else {
                                    adList.get(i).setViewType(0);
                                }
                            }
                            mBanner.setDatas(adList);
                        } else {
                            // With no banner items, the slot becomes the only entry. The adapter
                            // is rebuilt and the carousel made visible, since requestBanner may
                            // have hidden it.
                            adList.clear();
                            adList.add(0, adsDto);
                            adList.get(0).setViewType(1);
                            initAdAdapter(topOnStudyBannerNativeAdManager);
                            mBanner.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Set even when show is false or the slot was not added, which ends the 5-second
                // retries.
                isAdInitSuccess = true;

            }

            @Override
            public void close() {
                // Closing removes the slot. With at most one item the slot is at index 0 and the
                // carousel is hidden; otherwise it is taken to be at index 1, where loadSuccess
                // placed it.
                if (adList.size() <= 1) {
                    if (adList.size() > 0)
                        adList.remove(0);
                    mBanner.setVisibility(View.GONE);
                } else {
                    adList.remove(1);
                    mBanner.setDatas(adList);
                }
            }
        });
        // If loadSuccess has not fired within 5000 ms, the whole setup runs again. That run
        // schedules another check, so retries repeat every 5 s until loadSuccess fires, the
        // native flag is off or the fragment is destroyed.
        adRetryHandler.removeCallbacksAndMessages(null);
        adRetryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdInitSuccess)
                    initAdBanner();
            }
        }, 5000);
    }

    private void initBanner() {
        // Shows the image carousel only when adList has items and hides it otherwise;
        // addBannerLifecycleObserver registers the carousel with this fragment's lifecycle.
        if (adList != null && adList.size() > 0) {
            mBanner.setVisibility(View.VISIBLE);
            BannerImageAdapter2 bannerAdapter = new BannerImageAdapter2(adList);
            mBanner.setAdapter(bannerAdapter)
                    .setLoopTime(5000).setBannerRound2(40).isAutoLoop(true).addBannerLifecycleObserver(this).setIndicator(new RectangleIndicator(context)).setOnBannerListener((data, position) -> bannerClick(position));
            mBanner.start();
        } else {
            mBanner.setVisibility(View.GONE);
        }
    }

    private void bannerClick(int position) {
        // position comes from the carousel and indexes adList, the list the current adapter was
        // built on.
        NewBannerBean.AdsDTO adBean = adList.get(position);
        if (adBean == null) {
            return;
        }
        // The click is reported before routing, so it is recorded even when no branch below acts.
        UploadProductEventUtil.uploadAdClickEvent(adBean.getAdId(), "流程树", 0);
        // Branch order matters. Content containing the camp buy path goes to the Flutter camp page
        // only for a logged-in user who has not bought the camp, and is never opened as a web page
        // even if it starts with http. Material type "31" goes to payExamVideo, and other http
        // content opens in a web view.
        if (adBean.getMaterialContent2() != null && adBean.getMaterialContent2().contains("app/exam/camp/buy/page")) {
            boolean campBought = AppPreferences.isCampBought();
            boolean userLogin = LoginUtils.isUserLogin(getContext());
            if (!campBought && userLogin) {
                FlutterHelp.gotoFlutter(context, FlutterRoutes.CAMP_BUY_DETAIL);
            }
        } else if (adBean.getMaterialType2() != null && adBean.getMaterialType2().equals("31")) {
            if (adBean.getMaterialContent2() != null) {
                StudentInfoBiz.payExamVideo(adBean.getMaterialContent2(), getActivity());
            }
        } else if (adBean.getMaterialContent2() != null && adBean.getMaterialContent2().startsWith("http")) {
            WebUrlUtils.bannerToWebView(getActivity(), adBean);
        }
    }

    private void requestBanner() {
        SortModelBean cachedCity = AppPreferences.getCachedCity(getActivity());
        // A missing city or null city code is sent as an empty string.
        StudentInfoBiz.queryAdvertisingV3(cachedCity == null || cachedCity.getCode() == null ? "" : cachedCity.getCode(), "105,10501", "", new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                // On a request error, the setup still runs with whatever adList holds, and
                // isAdInitSuccess is not reset, so a slot is added only if no earlier load
                // succeeded. Hiding after initAdBanner overrides the VISIBLE that its native path
                // sets.
                initAdBanner();
                mBanner.setVisibility(View.GONE);
            }

            @Override
            public void callback(BaseRespense baseRespense) {
                if (!isAdded()) return;
                // Each success-path branch resets isAdInitSuccess to false before initAdBanner, so
                // the native slot can be inserted into the new list.
                if (baseRespense.isSuccess()) {
                    try {
                        adList.clear();
                        List<NewBannerBean> newBannerList = baseRespense.getObjList(NewBannerBean.class);
                        if (newBannerList == null) {
                            mBanner.setVisibility(View.GONE);
                            isAdInitSuccess = false;
                            initAdBanner();
                            return;
                        }
                        // Only the first NewBannerBean is used. An empty parsed list makes get(0)
                        // throw, which lands in the catch branch and clears the carousel.
                        NewBannerBean newBannerBean = newBannerList.get(0);
                        if (ListUtils.isNotEmpty(newBannerBean.getAds())) {
                            // adList now refers to the response's list instance, which is why
                            // initAdBanner rebuilds the adapter next.
                            adList = newBannerBean.getAds();
                            mBanner.setVisibility(View.VISIBLE);
                            isAdInitSuccess = false;
                            initAdBanner();
                        } else {
                            isAdInitSuccess = false;
                            initAdBanner();
                            mBanner.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        adList.clear();
                        isAdInitSuccess = false;
                        initAdBanner();
                        mBanner.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                } else {
                    adList.clear();
                    mBanner.setVisibility(View.GONE);
                    isAdInitSuccess = false;
                    initAdBanner();
                }
            }
        });
    }

    @Override
    public void onVisible(boolean isVisibleToUser) {
        super.onVisible(isVisibleToUser);
        // The first call with isVisibleToUser false loads the banner once. After that, any visible
        // call with refresh_home_banner true loads it again; the flag is read here but not reset.
        if (!isVisibleToUser) {
            if (initAd) {
                requestBanner();
                initAd = false;
            }
        } else {
            if (MMKVUtils.getMMKVBoolData("refresh_home_banner")) {
                requestBanner();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dropping pending retries stops initAdBanner from running after the fragment is
        // destroyed.
        adRetryHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
