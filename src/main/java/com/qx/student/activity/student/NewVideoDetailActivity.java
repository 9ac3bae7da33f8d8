/*
 * Shows one video from a list of exam video products passed in the launch intent, with a
 * horizontal picker for switching between them. On create, the intent extras fill the product
 * list, start index, subject and function code; the views and picker are set up; a native ad may
 * be prepared; and course materials for the selected product are requested. The first courseware
 * in the response supplies the video URL. That video plays at once, plays after an ad, or is
 * replaced by the payment screen when the product's isUse is false. A second courseware, if
 * present, is rendered into the WebView below the player.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.anythink.flutter.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.bean.SortModelBean;
import com.gyf.immersionbar.ImmersionBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.bean.AttrVo;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.CourseMaterialListBean;
import com.qx.student.bean.CoursewaresBean;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.bean.MaterialsBean;
import com.qx.student.live.MyJzvdStd;
import com.qx.student.utils.GlideApp;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.OperationManager;
import com.qx.student.utils.StartLayoutManager;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.TopOnVideoAdsManager;
import com.qx.student.utils.UrlUtils;
import com.qx.student.utils.WebViewLoadUtil;
import com.qx.student.widget.MyWebView;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.adapter.FragmentTabAdapter;
import app.adapter.VideoListAdapter;

import org.json.JSONException;

import app.util.JsonUtils;
import app.util.AppPreferences;
import app.util.AppUtils;

import app.data2.EventReporter;

import app.net.ApiRequests;

import stats.SpUtils;

/**
 * mCurrentIndex is the index into mProductList shared by requestData, setVideoPlay,
 * uploadVideoTime and the completion listener, so it must always stay within the list's bounds.
 */
public class NewVideoDetailActivity extends BaseActivity implements View.OnClickListener {
    private FragmentTabAdapter<String, Fragment> mAdapter;
    /**
     * Stays 0 when the launch intent carries no index, so the first product is selected.
     */
    private int mCurrentIndex = 0;
    private FrameLayout videoAdContainer;
    private TextView mVideoSizeTv;
    private MyJzvdStd mJzvdStd;
    private RecyclerView mRecyclerView;
    private StartLayoutManager startLayoutManager;
    /**
     * Overwritten from the selected product at the start of every requestData call.
     */
    public String mCourseId = "";

    private List<ExamVideoProductBean> mProductList;
    private VideoListAdapter videoCourseAdapter;

    /**
     * The four keys are written together by start and read back by getIntentData.
     */
    public static final String KEY_PRODUCT_LIST = "PRODUCT_LIST";
    public static final String KEY_PLAY_INDEX = "PLAY_INDEX";
    public static final String KEY_SUBJECT = "SUBJECT";
    public static final String FUN_CODE = "FUNCTION_CODE";
    private int mSubject;
    private JZDataSource mDataSource;
    private CourseMaterialListBean mCourseBean;
    private List<MaterialsBean> mMaterialList;
    /**
     * Set by the ad manager's loadSuccess callback. showNativeAd needs this and isShowNativeAd to
     * both be true before it shows the ad.
     */
    private boolean adLoadSuccess = false;
    /**
     * Set only in setVideoPlay, when the free-but-usable branch chooses the ad path. An ad that
     * loads earlier is therefore held until playback actually needs it.
     */
    private boolean isShowNativeAd = false;
    /**
     * Ensures only the first successful ad load triggers showNativeAd; later successes just update
     * adLoadSuccess.
     */
    private boolean isFirst = true;
    /**
     * Read from preferences in initData; when false, no ad is ever prepared or shown.
     */
    private boolean isLoadAd = false;
    private MyWebView mWebView;
    /**
     * Lets showNativeAd fall back to plain playback once the ad has failed to load.
     */
    private boolean initAdFail = false;
    public String mFunCode = "";
    /**
     * Poster image for the player, recomputed in setVideoPlay for each selected product.
     */
    public String imageUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: getIntentData must fill mProductList and mCurrentIndex before
        // initView builds the picker, and before initData and requestData call
        // mProductList.get(mCurrentIndex).
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.black).init();
        setContentView(R.layout.activity_video_play_detail);
        getIntentData();
        initView();
        initData();
        requestData();
    }

    /**
     * Returns early, keeping the field defaults, when there are no extras or the product list is
     * empty. In that case the index, subject and function code are not read.
     */
    private void getIntentData() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        mProductList = getIntent().getParcelableArrayListExtra(KEY_PRODUCT_LIST);
        if (ListUtils.isEmpty(mProductList)) {
            return;
        }
        // Uses the current value as the default, so a missing extra keeps index 0.
        mCurrentIndex = getIntent().getIntExtra(KEY_PLAY_INDEX, mCurrentIndex);
        mSubject = getIntent().getExtras().getInt(KEY_SUBJECT);
        mFunCode = getIntent().getExtras().getString(FUN_CODE);
    }

    /**
     * Builds the horizontal product picker, highlights the start item and scrolls to it. Position
     * 0 needs no scroll because it is already at the start.
     */
    private void initAdapter() {
        startLayoutManager = new StartLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(startLayoutManager);
        videoCourseAdapter = new VideoListAdapter(R.layout.item_video_course, mProductList);
        setOnItemClickListener();
        mRecyclerView.setAdapter(videoCourseAdapter);
        videoCourseAdapter.setSelectedPosition(mCurrentIndex);
        if (mCurrentIndex > 0) {
            startLayoutManager.smoothScrollToPosition(mRecyclerView, new RecyclerView.State(), 0, mCurrentIndex);
        }
    }

    /**
     * Prepares the native ad only when the ThirdVideoAdNative preference is true. Its callbacks
     * decide when playback begins: closing the ad starts playback, a failed load starts playback,
     * and the first successful load tries to show the ad. Every path returns without playing when
     * the product's isUse is false.
     */
    private void initData() {
        isLoadAd = (boolean) SpUtils.get(this, "ThirdVideoAdNative", false);
        // Captured once at creation. Switching items later through updatePlayIndex does not change
        // which product these callbacks check.
        ExamVideoProductBean bean = mProductList.get(mCurrentIndex);
        if (isLoadAd) {
            TopOnVideoAdsManager.Companion.getInstance().initNativeAd(this, videoAdContainer, new TopOnVideoAdsManager.VideoAdCallbackListener() {

                @Override
                public void close() {
                    if (bean != null && !bean.isUse()) {
                        return;
                    }
                    startPlayVideo();
                }

                @Override
                public void loadSuccess(boolean isSuccess) {
                    adLoadSuccess = isSuccess;
                    if (!isSuccess) {
                        // Recorded so that a later showNativeAd call from setVideoPlay plays the
                        // video instead of waiting for an ad.
                        initAdFail = true;
                        if (bean != null && !bean.isUse()) {
                            return;
                        }
                        startPlayVideo();
                        return;
                    }
                    // For example, on the first successful load showNativeAd runs; if it comes
                    // before setVideoPlay has set isShowNativeAd, nothing is shown yet, and
                    // setVideoPlay's own call shows the ad later.
                    if (isFirst) {
                        isFirst = false;
                        if (bean != null && !bean.isUse()) {
                            return;
                        }
                        showNativeAd();
                    }
                }
            });
        }
    }

    private void initSSL() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            final X509TrustManager defaultTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
            TrustManager[] trustManagers = new TrustManager[]{
                    new X509TrustManager() {
                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType)
                                throws CertificateException {
                            if (chain == null) {
                                throw new IllegalArgumentException("Check Server X509Certificate is NULL");
                            }
                            if ((chain.length > 0)) {
                                for (X509Certificate x509Certificate : chain) {
                                    try {
                                        x509Certificate.checkValidity();
                                    } catch (CertificateExpiredException e) {
                                    } catch (CertificateNotYetValidException e) {
                                    }
                                }
                            } else {
                                throw new IllegalArgumentException("Check Server X509Certificate is empty");
                            }
                            // Validate the chain against the system trust store
                            defaultTrustManager.checkServerTrusted(chain, authType);
                        }

                        @Override
                        public void checkClientTrusted(X509Certificate[] chain,
                                                       String authType) throws CertificateException {
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[]{};
                        }
                    }
            };
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return AppUtils.isBlockedHost(hostname);
                }
            });


        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * mRecyclerView and mWebView must be assigned here before initWebView and initAdapter use
     * them.
     */
    private void initView() {
        mJzvdStd = findViewById(R.id.exam_video_player_jzv);
        findViewById(R.id.video_detail_finish_iv).setOnClickListener(this);
        mVideoSizeTv = findViewById(R.id.video_size_tv);
        videoAdContainer = findViewById(R.id.video_ad_container);
        mRecyclerView = findViewById(R.id.video_course_rv);
        mWebView = findViewById(R.id.video_image_content_webview);
        initWebView();
        initAdapter();
    }

    private void initWebView() {
        // Remote WebView debugging is on only when the app's debuggable flag is set.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        WebSettings settings = mWebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置不支持js
        settings.setJavaScriptEnabled(false);
        //设置自适应屏幕，两者合用
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        //法禁止使用 弹出框
        settings.setSupportMultipleWindows(false);
        //设置适应屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowFileAccess(false);
        settings.setNeedInitialFocus(true);
        settings.setGeolocationEnabled(true);

        settings.setDefaultTextEncodingName("utf-8");
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        /**
         * 开启第三方cookie
         * */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setHorizontalScrollBarEnabled(false);
        // Asks the parent views not to intercept the touch so the WebView keeps its scroll
        // gestures. It returns false so the WebView still processes the event itself.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ((WebView) view).requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * Reloads materials for the product at mCurrentIndex. It blanks the WebView first so the
     * previous item's content does not linger while the request runs. The loading dialog is
     * dismissed on every exit path.
     */
    private void requestData() {
        reqDialogShow();
        if (mWebView != null) {
            mWebView.loadUrl("about:blank");
        }
        mCourseId = mProductList.get(mCurrentIndex).getCourseId();
        String normalizedCarType = AppPreferences.getNormalizedCarType();
        SortModelBean cityBean = AppPreferences.getCachedCity(this);
        // A cached city code is required for the request. Without one, the user is asked to pick a
        // city again and nothing loads.
        if (cityBean.getCode() == null || cityBean.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
            reqDialogDismiss();
            return;
        }
        // Function code 13 requests all three car types at once instead of the user's normalized
        // type.
        String carCode = (mFunCode.equals("13")) ? "C1,C2,C3" : normalizedCarType;
        // Keeps the first two characters of the city code and pads them with four zeros, so 110105
        // becomes 110000. The city code therefore needs at least two characters.
        String areaCode = cityBean.getCode().substring(0, 2) + "0000";
        StudentApi.getMaterialList(mCourseId, mSubject, areaCode, cityBean.getCode(), carCode, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense result) {
                reqDialogDismiss();
                if (!result.isSuccess()) {
                    ToastUtils.showCenter(result.getMessage());
                    return;
                }
                try {
                    mCourseBean = result.getObj(CourseMaterialListBean.class);
                    // With no coursewares there is no video, so nothing is played or rendered.
                    if (mCourseBean == null || mCourseBean.getCoursewares() == null || mCourseBean.getCoursewares().size() == 0) {
                        return;
                    }
                    setVideoPlay();
                    // The WebView content comes from the second courseware, so setData runs only
                    // when at least two are present.
                    if (mCourseBean.getCoursewares().size() < 2) {
                        return;
                    }
                    ExamVideoProductBean bean = mProductList.get(mCurrentIndex);
                    setData(mCourseBean, bean.isUse());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A usable product switches playback in place and sends the free-item event when it is unpaid.
     * Any other product registers a pending operation and opens the payment screen. That
     * operation's callback relaunches this screen at the clicked position and finishes the current
     * instance.
     */
    private void setOnItemClickListener() {
        videoCourseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ExamVideoProductBean bean = mProductList.get(position);
                int stageId = AppPreferences.getStageId();
                if (bean.isUse()) {
                    // Scrolls from the old index to the new one before updatePlayIndex changes
                    // mCurrentIndex.
                    startLayoutManager.smoothScrollToPosition(mRecyclerView, new RecyclerView.State(), mCurrentIndex, position);
                    if (!bean.isPaid()) {
                        uploadEvent(mFunCode, false);
                    }
                    videoCourseAdapter.setSelectedPosition(position);
                    updatePlayIndex(position);
                } else {
                    long orderId = OperationManager.getInstance().addExamVideoOperation(stageId, mFunCode, mProductList, position, new OperationManager.OnOperationListener() {
                        @Override
                        public void callBack() {
                            toVideo(position);
                            NewVideoDetailActivity.this.finish();
                        }
                    });
                    uploadEvent(mFunCode, true);
                    ExamProductPayActivity.start(NewVideoDetailActivity.this, stageId, mFunCode, bean.getProductId(), false, orderId, "首页");
                }
            }
        });
    }

    /**
     * Copies the list into an ArrayList because start stores it as a parcelable array list extra.
     */
    private void toVideo(int position) {
        ArrayList<ExamVideoProductBean> data = new ArrayList<>();
        data.addAll(mProductList);
        start(NewVideoDetailActivity.this, data, position, mSubject, mFunCode);
    }

    /**
     * Plays the first material of the first courseware. An empty material list returns before the
     * poster or completion listener is set.
     */
    private void setVideoPlay() {
        mMaterialList = mCourseBean.getCoursewares().get(0).getMaterials();
        if (ListUtils.isEmpty(mMaterialList)) {
            return;
        }
        ExamVideoProductBean bean = mProductList.get(mCurrentIndex);
        // A non-blank value that is already a URL is used as is; anything else is treated as a
        // path on the fixed image host.
        if (AppUtils.isNotBlank(bean.getImgUrl()) && UrlUtils.isUrl(bean.getImgUrl())) {
            imageUrl = bean.getImgUrl();
        } else {
            imageUrl = "http://www.course-images.example/" + bean.getImgUrl();
        }
        if (isFinishing()) {
            return;
        }
        int stageId = AppPreferences.getStageId();
        // A product whose isUse is false never plays here. The payment screen opens instead, and a
        // successful operation relaunches this screen at the same index.
        if (!bean.isUse()) {
            long orderId = OperationManager.getInstance().addExamVideoOperation(stageId, mFunCode, mProductList, mCurrentIndex, new OperationManager.OnOperationListener() {
                @Override
                public void callBack() {
                    toVideo(mCurrentIndex);
                    NewVideoDetailActivity.this.finish();
                }
            });
            ExamProductPayActivity.start(NewVideoDetailActivity.this, stageId, mFunCode, bean.getProductId(), false, orderId, "首页");
            return;
        }
        // Paid products skip the ad entirely. Unpaid ones show the ad when ads are enabled, and
        // playback then waits for the ad's close callback or a failed load.
        if (bean.isPaid()) {
            videoAdContainer.setVisibility(View.GONE);
            startPlayVideo();
        } else if (isLoadAd) {
            videoAdContainer.setVisibility(View.VISIBLE);
            isShowNativeAd = true;
            showNativeAd();
        } else {
            startPlayVideo();
        }
        if (mJzvdStd != null) {
            GlideApp.with(this).load(imageUrl).into(mJzvdStd.posterImageView);
            // On completion, the watch time is reported and the poster reloaded. At the last item
            // the index is clamped instead. The listener does not advance to the next video.
            mJzvdStd.setCompleteListener(new MyJzvdStd.OnPlayCompleteListener() {
                @Override
                public void onComplete() {
                    uploadVideoTime();
                    if (mCurrentIndex >= mProductList.size() - 1) {
                        mCurrentIndex = mProductList.size() - 1;
                        return;
                    }
                    if (mJzvdStd != null && !isFinishing()) {
                        GlideApp.with(NewVideoDetailActivity.this).load(imageUrl).into(mJzvdStd.posterImageView);
                    }
                }
            });
        }
    }

    /**
     * If neither condition holds, nothing happens yet; a later loadSuccess callback either shows
     * the ad or records the failure.
     */
    private void showNativeAd() {
        if (adLoadSuccess && isShowNativeAd) {
            TopOnVideoAdsManager.Companion.getInstance().showNativeAd(videoAdContainer);
        } else if (initAdFail) {
            startPlayVideo();
        }
    }

    /**
     * Launches this screen with the four extras that getIntentData reads back.
     */
    public static void start(Context c, ArrayList<ExamVideoProductBean> productList, int position, int subject, String funcCode) {
        Intent intent = new Intent(c, NewVideoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(NewVideoDetailActivity.KEY_PRODUCT_LIST, productList);
        bundle.putInt(NewVideoDetailActivity.KEY_PLAY_INDEX, position);
        bundle.putInt(NewVideoDetailActivity.KEY_SUBJECT, subject);
        bundle.putString(NewVideoDetailActivity.FUN_CODE, funcCode);
        intent.putExtras(bundle);
        c.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_detail_finish_iv) {
            finish();
        }
    }

    /**
     * Pauses the Jzvd player and the ad manager together; onResume restores both.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses in onPause and resumes in onResume.
        Jzvd.goOnPlayOnPause();
        TopOnVideoAdsManager.Companion.getInstance().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
        TopOnVideoAdsManager.Companion.getInstance().onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The WebView is nulled after destruction, and later users check for null before touching it.
     * Watch time is reported before releaseAllVideos, because uploadVideoTime reads the player's
     * media interface.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable e) {
            }
            mWebView = null;
        }
        uploadVideoTime();
        Jzvd.releaseAllVideos();
        TopOnVideoAdsManager.Companion.getInstance().onDestroy();
    }

    /**
     * Plays the file path of the first material and does nothing when no materials were loaded.
     */
    private void startPlayVideo() {
        if (mMaterialList == null || mMaterialList.size() == 0) {
            return;
        }
        MaterialsBean materialsBean = mMaterialList.get(0);
        String url = materialsBean.getMaterialFilePath();
        mDataSource = new JZDataSource(url);
        if (mJzvdStd != null) {
            mJzvdStd.setUp(mDataSource, Jzvd.SCREEN_NORMAL);
            mJzvdStd.startVideo();
        }
    }

    /**
     * Only two function codes send events. For example, 05,0502 with hasPay true and subject 1
     * sends Custom_Test_Item_Charge_Subject1. Any other code sends nothing.
     */
    private void uploadEvent(String funCode, boolean hasPay) {
        if ("05,0502".equals(funCode)) {
            if (hasPay) {
                EventReporter.getInstance().sendEvent("Custom_Test_Item_Charge_Subject" + mSubject);
            } else {
                EventReporter.getInstance().sendEvent("Custom_Test_Item_Free_Subject" + mSubject);
            }
        } else if ("05,0506".equals(funCode)) {
            EventReporter.getInstance().sendEvent("Custom_Test_Strategy_Subject" + mSubject);
        }
    }

    /**
     * Reports the title, duration, played position and car type for the product at mCurrentIndex.
     * It is sent only when playback has moved past 0, so a video that never started reports
     * nothing.
     */
    private void uploadVideoTime() {
        if (mJzvdStd != null && mJzvdStd.mediaInterface != null) {
            String carType = AppPreferences.getNormalizedCarType();
            List<AttrVo> paramsList = new ArrayList<>();

            // Integer division by 1000 truncates, so a position of 95500 becomes 95.
            String currentPosition = String.valueOf((int) (mJzvdStd.mediaInterface.getCurrentPosition() / 1000));
            String totalPosition = String.valueOf((int) (mJzvdStd.mediaInterface.getDuration() / 1000));
            String title = "";
            if (mProductList.get(mCurrentIndex) != null && mProductList.get(mCurrentIndex).getTitle() != null) {
                title = mProductList.get(mCurrentIndex).getTitle();
            }
            AttrVo paramVo;
            paramVo = new AttrVo("appAttrId1", "视频名称", title);
            paramsList.add(paramVo);
            paramVo = new AttrVo("appAttrId2", "视频总时长", totalPosition);
            paramsList.add(paramVo);
            paramVo = new AttrVo("appAttrId3", "视频播放时长", currentPosition);
            paramsList.add(paramVo);
            paramVo = new AttrVo("appAttrId4", "车型", carType);
            paramsList.add(paramVo);
            String paramStr = JsonUtils.toJsonString(paramsList);
            if (mJzvdStd.mediaInterface.getCurrentPosition() > 0) {
                EventReporter.getInstance().sendEventDetail("Custom_Strengthen_Video_Time" + mSubject, paramStr);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When Jzvd reports that it handled the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Renders the first material of the second courseware; callers ensure there are at least two.
     * HTML content takes priority over a file path. Either one is rendered only when isUse is
     * true.
     */
    public void setData(CourseMaterialListBean data, boolean isUse) {
        if (data.getCoursewares().get(1) == null) {
            return;
        }
        List<MaterialsBean> materialsBeans = data.getCoursewares().get(1).getMaterials();
        if (ListUtils.isEmpty(materialsBeans)) {
            return;
        }
        MaterialsBean bean = materialsBeans.get(0);
        if (bean != null && AppUtils.isNotBlank(bean.getMaterialContentNew())) {
            if (isUse) {
                LinearLayout.LayoutParams paramsWeb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (mWebView != null) {
                    mWebView.setPadding(0, 0, 0, 0);
                    mWebView.setLayoutParams(paramsWeb);
                    WebViewLoadUtil.loadNewWebViewUrl(bean.getMaterialContentNew(), mWebView);
                }
            }
        } else if (bean != null && AppUtils.isNotBlank(bean.getMaterialFilePath())) {
            if (isUse) {
                // The margins are 20 dp converted to pixels, while the top padding below is a raw
                // 20 pixels.
                int margin = Utils.dip2px(context, 20.0);
                LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsImg.leftMargin = margin;
                paramsImg.rightMargin = margin;
                paramsImg.topMargin = margin;
                if (mWebView != null) {
                    mWebView.setPadding(0, 20, 0, 0);
                    mWebView.setLayoutParams(paramsImg);
                    WebViewLoadUtil.loadWebView(bean.getMaterialFilePath(), mWebView);
                }
            }
        }
    }

    /**
     * The order matters: time is reported while mCurrentIndex still points at the outgoing item.
     * Only then does the index change, playback pause and the new item's materials load.
     */
    public void updatePlayIndex(int position) {
        uploadVideoTime();
        mCurrentIndex = position;
        Jzvd.goOnPlayOnPause();
        requestData();
    }
}
