/*
 * Abstract lazily loaded base for per-subject exam tabs that share one ad banner, a floating
 * activity view and two share buttons. initView sizes the banner and reads the subject position,
 * which then picks the ad slot numbers. requestBanner fetches ads for the cached city. The
 * response passes through parseData and showBanner, which build either a plain image banner or,
 * when the per-position "ThirdAdStageNative" flag is on, a banner that a native ad is spliced
 * into. adList and isAdInitSuccess are shared by these callbacks, the native-ad callbacks and the
 * five-second retry. requestFloatWindow fills the float view separately, and clicks on both the
 * banner and the float view route through the same target rules.
 */
package com.qx.student.fragment;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.adapter.BannerImageAdapter2;
import app.adapter.TopOnBannerAdapter;
import app.api.StudentInfoBiz;
import app.data2.EventReporter;
import app.net.ApiRequests;
import app.util.AndroidUtil;
import app.util.AppPreferences;
import app.util.ScreenUtils;
import app.route.FlutterRoutes;
import stats.SpUtils;

import com.rendatro.bean.SortModelBean;
import com.qx.student.R;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.NewBannerBean;
import com.qx.student.fragment.lazy.LazyFragment;
import com.qx.student.utils.ArrowUtil;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.ShareUtils;
import com.qx.student.utils.TopOnStudyBannerNativeAdManager;
import com.qx.student.utils.UploadProductEventUtil;
import com.qx.student.utils.WebUrlUtils;
import com.qx.student.utils.event.ChoiceCityEvent;
import com.qx.student.widget.ActivityFloatView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 各科目考试fragment 基类
 */
public abstract class BaseSubjectFragment extends LazyFragment {

    private static final String TAG = "BaseSubjectFragment";
    public static final String KEY_POSITION = "KEY_POSITION";

    /**
     * Subject index read from KEY_POSITION; it picks the slot numbers, the placement id and the
     * per-position preference keys.
     */
    public int mPosition;

    /**
     * banner条
     */
    private Banner mBanner;
    private ArrayList<NewBannerBean.AdsDTO> adList = new ArrayList<>();
    private ArrayList<NewBannerBean.AdsDTO> floatList = new ArrayList<>();

    /**
     * 活动浮窗
     */
    private ActivityFloatView floatView;
    private ImageView ivShareWeChat, ivShareFriend;

    @Override
    public void initView() {
        mBanner = mRootView.findViewById(R.id.exam_subject_banner);
        // Keeps a 686:180 ratio on the width left after the 16dp side margins; with a 1080 px
        // screen at density 3 the height is (1080 - 96) * 180 / 686 = 258 px after integer
        // division.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (ScreenUtils.getScreenWidth(context) - AndroidUtil.dpToPx(context, 32)) * 180 / 686);
        params.leftMargin = (int) ArrowUtil.dpToPx(16);
        params.rightMargin = (int) ArrowUtil.dpToPx(16);
        mBanner.setLayoutParams(params);

        floatView = mRootView.findViewById(R.id.exam_float_view);
        ivShareWeChat = mRootView.findViewById(R.id.iv_share_weixin);
        ivShareFriend = mRootView.findViewById(R.id.iv_share_friend);

        initData();
    }

    private void initData() {
        if (getArguments() != null) {
            // Defaults to 1 when the key is missing; with no arguments at all mPosition stays 0,
            // and each slot lookup falls back to its position-1 value.
            mPosition = getArguments().getInt(KEY_POSITION, 1);
        }
        // Both buttons share the same web link with the same title and text, differ only in share
        // target, and report the same event name.
        ivShareFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = WebUrlUtils.getWebViewUrl(context);
                ShareUtils.getInstance().shareWebLink(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, url, "考驾照，就用示例驾考", "学车可以很简单| 快来用示例驾考学习驾驶员考试题目");
                EventReporter.getInstance().sendEvent("Custom_exam_bottom_share");
            }
        });
        ivShareWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = WebUrlUtils.getWebViewUrl(context);
                ShareUtils.getInstance().shareWebLink(getActivity(), SHARE_MEDIA.WEIXIN, url, "考驾照，就用示例驾考", "学车可以很简单| 快来用示例驾考学习驾驶员考试题目");
                EventReporter.getInstance().sendEvent("Custom_exam_bottom_share");
            }
        });
    }

    public abstract void requestData();

    /**
     * An empty list and a parse exception take the same path: the list is cleared, the load flag
     * is reset and the banner is hidden, leaving initTopOnManager to show a native ad if the flag
     * allows.
     */
    private void parseData(BaseRespense bean) {
        try {
            List<NewBannerBean> list = bean.getObjList(NewBannerBean.class);

            if (list == null || list.size() == 0) {
                adList.clear();
                isAdInitSuccess = false;
                initTopOnManager(getPlacementId(mPosition));
                mBanner.setVisibility(View.GONE);
                return;
            }
            showBanner(list);
        } catch (Exception e) {
            mBanner.setVisibility(View.GONE);
            adList.clear();
            isAdInitSuccess = false;
            initTopOnManager(getPlacementId(mPosition));
            e.printStackTrace();
        }
    }

    private void showBanner(List<NewBannerBean> list) {
        // Only the first NewBannerBean in the response is used.
        NewBannerBean bean = list.get(0);
        if (ListUtils.isNotEmpty(bean.getAds())) {
            adList = bean.getAds();

            mBanner.setVisibility(View.VISIBLE);
            // With the native flag on, the image-only banner is skipped, and initTopOnManager
            // builds the adapter around the server ads.
            if ((boolean) SpUtils.get(context, "ThirdAdStageNative" + mPosition, false)) {
                isAdInitSuccess = false;
                initTopOnManager(getPlacementId(mPosition));
            } else
                initBanner();
        } else {
            adList.clear();
            isAdInitSuccess = false;
            initTopOnManager(getPlacementId(mPosition));

            mBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Becomes true once the native load callback fires, whether or not an ad was inserted; this
     * stops the five-second retry and prevents a second insertion.
     */
    private boolean isAdInitSuccess = false;

    /**
     * 开启原生广告时，加载TopOn原生广告并插入banner
     */
    private void initTopOnManager(String pid) {
        if (!(boolean) SpUtils.get(context, "ThirdAdStageNative" + mPosition, false)) {
            return;
        }
        TopOnStudyBannerNativeAdManager   mTopOnNativeAdManager = new TopOnStudyBannerNativeAdManager();
        mBanner.setVisibility(View.VISIBLE);

        if (adList.size() >= 1) {
            initAdBanner(mTopOnNativeAdManager);
        }

        mTopOnNativeAdManager.initNativeAd(context, pid, new TopOnStudyBannerNativeAdManager.VideoAdCallbackListener() {
            @Override
            public void loadSuccess(boolean success) {
                // Inserts only on a successful load that has not been handled yet, and only when
                // the user is not paid and "not_show_unified" is false.
                if (success && !isAdInitSuccess && !MMKVUtils.isPaidUser() && !MMKVUtils.getMMKVBoolData("not_show_unified")) {
                    NewBannerBean.AdsDTO bannerBean = new NewBannerBean.AdsDTO();
                    //banner有数据时广告插在第二条,否则广告显示在第一条
                    if (adList.size() >= 1) {
                        // For example, [A, B] becomes [A, N, B] with view types 0, 1, 0, and
                        // setDatas refreshes the adapter built earlier by initAdBanner.
                        adList.add(1, bannerBean);
                        for (int pos = 0; pos < adList.size(); pos++) {
                            if (pos == 1) {
                                //广告viewtype=1
                                adList.get(pos).setViewType(1);
                            } else {
                                //banner广告viewtype=0
                                adList.get(pos).setViewType(0);
                            }
                        }
                        mBanner.setDatas(adList);
                    } else {
                        // With no server ads, no adapter exists yet, so the list becomes [N] and
                        // the adapter is built here.
                        adList.add(0, bannerBean);
                        adList.get(0).setViewType(1);
                        initAdBanner(mTopOnNativeAdManager);
                    }
                }
                isAdInitSuccess = true;
            }

            @Override
            public void close() {
                // Removes the ad entry when the ad is closed: from [A, N, B] index 1 is removed,
                // and a list of one entry is emptied and the banner hidden.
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

        //五秒未加载成功则重新加载广告
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdInitSuccess) {
                    initTopOnManager(getPlacementId(mPosition));
                }
            }
        },5000);


    }

    private void initAdBanner(TopOnStudyBannerNativeAdManager mTopOnNativeAdManager) {
        // The adapter holds the same adList object that the load and close callbacks mutate, and
        // the manager that renders the native entry.
        mBanner.setAdapter(new TopOnBannerAdapter(context, adList, "",mTopOnNativeAdManager))
                .setLoopTime(5000)
                .setBannerRound2(40)
                .isAutoLoop(true)
                .setIndicator(new RectangleIndicator(context)).setOnBannerListener((data, position) -> {
                    bannerClick(position);
                });

        mBanner.start();
    }

    private void initBanner() {
        if (adList != null && adList.size() > 0) {
            mBanner.setVisibility(View.VISIBLE);
            BannerImageAdapter2 bannerImageAdapter = new BannerImageAdapter2(adList);
            // Unlike initAdBanner, only this image adapter registers the fragment as the banner's
            // lifecycle observer.
            mBanner.setAdapter(bannerImageAdapter).addBannerLifecycleObserver(this)//添加生命周期观察者
                    .setLoopTime(5000)
                    .setBannerRound2(40)
                    .isAutoLoop(true)
                    .setIndicator(new RectangleIndicator(context)).setOnBannerListener((data, position) -> {
                        bannerClick(position);
                    });

            mBanner.start();
        } else {
            mBanner.setVisibility(View.GONE);
        }
    }

    /**
     * banner条点击事件
     */
    private void bannerClick(int position) {
        // The bounds check covers clicks on an index that the close callback has since removed.
        if (position >= adList.size()) {
            return;
        }
        NewBannerBean.AdsDTO bean = adList.get(position);
        if (null == bean) {
            return;
        }
        if (FastClickUtil.isFastClick())
            return;

        UploadProductEventUtil.uploadAdClickEvent(bean.getAdId(), "考试banner", mPosition);

        // 按素材内容和类型跳转：训练营购买页、视频详情(类型31)或网页
        if (bean.getMaterialContent2() != null && bean.getMaterialContent2().contains("app/exam/camp/buy/page")) {
            // The camp purchase page opens only for a logged-in user who has not bought it;
            // otherwise the click is reported but goes nowhere.
            if (!AppPreferences.isCampBought() && LoginUtils.isUserLogin(getContext())) {
                FlutterHelp.gotoFlutter(context, FlutterRoutes.CAMP_BUY_DETAIL);
            }
        } else {
            if (bean.getMaterialType2() != null && bean.getMaterialType2().equals("31")) {
                if (bean.getMaterialContent2() != null) {
                    StudentInfoBiz.payExamVideo(bean.getMaterialContent2(), getActivity());
                }
            } else if (bean.getMaterialContent2() != null && bean.getMaterialContent2().startsWith("http")) {
                WebUrlUtils.bannerToWebView(getActivity(), bean);
            }
        }
    }

    private void activityClick() {
        // Uses only the first float ad, with the same reporting, debounce and routing as
        // bannerClick but a different event label.
        if (floatList != null && floatList.size() <= 0) {
            return;
        }
        NewBannerBean.AdsDTO bean = floatList.get(0);
        if (null == bean) {
            return;
        }

        if (FastClickUtil.isFastClick())
            return;

        UploadProductEventUtil.uploadAdClickEvent(bean.getAdId(), "考试浮窗", mPosition);
        // 按素材内容和类型跳转：训练营购买页、视频详情(类型31)或网页
        if (bean.getMaterialContent2() != null && bean.getMaterialContent2().contains("app/exam/camp/buy/page")) {
            if (!AppPreferences.isCampBought() && LoginUtils.isUserLogin(getContext())) {
                FlutterHelp.gotoFlutter(context, FlutterRoutes.CAMP_BUY_DETAIL);
            }
        } else {
            if (bean.getMaterialType2() != null && bean.getMaterialType2().equals("31")) {
                if (bean.getMaterialContent2() != null) {
                    StudentInfoBiz.payExamVideo(bean.getMaterialContent2(), getActivity());
                }
            } else if (bean.getMaterialContent2() != null && bean.getMaterialContent2().startsWith("http")) {
                WebUrlUtils.bannerToWebView(getActivity(), bean);
            }
        }
    }

    public void requestBanner() {
        // A null city code is sent as an empty string; errors and non-success responses reset the
        // banner the same way as empty data.
        SortModelBean cacheCity = AppPreferences.getCachedCity(context);
        StudentInfoBiz.queryAdvertisingV3(cacheCity.getCode() == null ? "" : cacheCity.getCode(), getFiledNumber(mPosition), "", new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                mBanner.setVisibility(View.GONE);
                adList.clear();
                isAdInitSuccess = false;
                initTopOnManager(getPlacementId(mPosition));
            }

            @Override
            public void callback(BaseRespense bean) {
                if (bean.isSuccess()) {
                    parseData(bean);
                } else {
                    mBanner.setVisibility(View.GONE);
                    adList.clear();
                    isAdInitSuccess = false;
                    initTopOnManager(getPlacementId(mPosition));
                }
            }

        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChoiceCityEvent(ChoiceCityEvent event) {
        // Only the cached list is dropped; the banner changes again only when requestBanner runs.
        adList.clear();
    }


    public void requestFloatWindow() {
        // The float window is fetched only when this position's MMKV flag is set.
        if (!MMKVUtils.getMMKVBoolData("is_activity_dialog_show" + mPosition)) {
            return;
        }
        SortModelBean cacheCity = AppPreferences.getCachedCity(context);
        StudentInfoBiz.queryAdvertisingV3(cacheCity.getCode() == null ? "" : cacheCity.getCode(), getFloatFiledNumber(mPosition), "", new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                floatView.setVisibility(View.GONE);
            }

            @Override
            public void callback(BaseRespense bean) {
                if (bean.isSuccess()) {
                    try {
                        List<NewBannerBean> list = bean.getObjList(NewBannerBean.class);
                        if (list == null || list.size() == 0) {
                            floatList.clear();
                            return;
                        }
                        NewBannerBean newBannerBean = list.get(0);
                        if (ListUtils.isNotEmpty(newBannerBean.getAds())) {
                            floatList = newBannerBean.getAds();
                            // While the stored countdown time is still in the future, the float
                            // view is pinned bottom-right, 110dp above the bottom; otherwise it
                            // keeps its layout from the XML.
                            long time = (long) SpUtils.get(context, "new_yorker_count_down_time", 0L);
                            if (time > System.currentTimeMillis()) {
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.bottomMargin = (int) ArrowUtil.dpToPx(110);
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                floatView.setLayoutParams(params);
                            }
                            // The view is made visible even when the first ad has no
                            // materialContent1, in which case showView is not called.
                            floatView.setVisibility(View.VISIBLE);
                            if (floatList.get(0).getMaterialContent1() != null) {
                                floatView.showView(floatList.get(0).getMaterialContent1(), mPosition);
                            }

                        } else {
                            floatList.clear();
                            floatView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        floatView.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
            }

        });
        // The click listener is attached at once, before the response arrives, and reads floatList
        // at click time.
        if (floatView != null) {
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activityClick();
                }
            });
        }
    }

    /**
     * banner广告位编号
     */
    private String getFiledNumber(int mposition) {
        // Positions 1 to 4 map to slots 20201 to 20204 under group 202, and any other position
        // falls back to 20201; for example mPosition 3 gives "202,20203" and 0 gives "202,20201".
        String fieldNumber = "202,20201";
        switch (mposition) {
            case 1:
                fieldNumber = "202,20201";
                break;
            case 2:
                fieldNumber = "202,20202";
                break;
            case 3:
                fieldNumber = "202,20203";
                break;
            case 4:
                fieldNumber = "202,20204";
                break;
        }
        return fieldNumber;
    }

    /**
     * 浮窗广告位编号
     */
    private String getFloatFiledNumber(int mposition) {
        // Same mapping for the float window under group 1010: position 2 gives "1010,10102", and
        // unknown positions give "1010,10101".
        String fieldNumber = "1010,10101";
        switch (mposition) {
            case 1:
                fieldNumber = "1010,10101";
                break;
            case 2:
                fieldNumber = "1010,10102";
                break;
            case 3:
                fieldNumber = "1010,10103";
                break;
            case 4:
                fieldNumber = "1010,10104";
                break;
        }
        return fieldNumber;
    }

    /**
     * TopOn原生广告位id
     */
    private String getPlacementId(int mposition) {
        // Positions 1 to 4 map to their own placement ids, and any other position reuses the id
        // for position 1.
        String fieldNumber = "YOUR_TOPON_PLACEMENT_ID_1";
        switch (mposition) {
            case 1:
                fieldNumber = "YOUR_TOPON_PLACEMENT_ID_1";
                break;
            case 2:
                fieldNumber = "YOUR_TOPON_PLACEMENT_ID_2";
                break;
            case 3:
                fieldNumber = "YOUR_TOPON_PLACEMENT_ID_3";
                break;
            case 4:
                fieldNumber = "YOUR_TOPON_PLACEMENT_ID_4";
                break;
        }
        return fieldNumber;
    }
}
