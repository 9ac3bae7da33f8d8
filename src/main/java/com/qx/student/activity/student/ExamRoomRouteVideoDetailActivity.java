/*
 * Shows one exam-room route video course: a horizontal tab strip of the room's products and, below
 * it, a horizontal list of coursewares whose first material file plays in an embedded player.
 * getIntentData reads the product list and the starting tab, and getData fetches the coursewares
 * of the selected product's course, resets playback to the first item and hands it to
 * setVideoPlay. Playback starts only when the selected product's isUse flag is set; otherwise a
 * pending operation is registered with OperationManager and the pay screen is opened, with
 * startPlayVideo as the callback. Switching courseware, completing a video and destroying the
 * screen each report the watched and total seconds through EventReporter.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiRequests;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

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
import com.qx.student.bean.ExamRealZoneVideoVOListBean;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.bean.MaterialsBean;
import com.qx.student.live.MyJzvdStd;
import com.qx.student.utils.CenterLayoutManager;
import com.qx.student.utils.GlideApp;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.OperationManager;
import com.qx.student.utils.StartLayoutManager;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.UrlUtils;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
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

import app.adapter.CoursewareAdapter;
import app.adapter.ExamExplainAdapter;

import org.json.JSONException;

import app.util.JsonUtils;
import app.util.AppPreferences;
import app.util.AppUtils;

import app.data2.EventReporter;

/**
 * @description：线路视频详情
 */
public class ExamRoomRouteVideoDetailActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    public static final String KEY_VIDEO_DETAIL = "KEY_VIDEO_DETAIL";
    /**
     * Index into the product list carried by the intent; it picks both the initially selected tab
     * and the course whose materials are loaded.
     */
    private static final String KEY_POSITION = "POSITION";
    private static final String KEY_COURSE_ID = "COURSE_ID";
    /**
     * Holds the same string as KEY_COURSE_WARES_BEAN below, so either constant names the
     * serialized course extra that getIntentData reads.
     */
    private static final String KEY_COURSE_BEAN = "KEY_COURSE_WARES_BEAN";
    private static final String KEY_EXAM_ROOM_LIST = "EXAM_ROOM_LIST";
    private static final String ROAD_LIST_FROM = "ROAD_LIST_FROM";

    /**
     * Captured at class initialization, before any initSSL call from this class replaces the
     * process default, so the custom verifier delegates to the platform verifier rather than to
     * itself.
     */
    private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    private RecyclerView mRecyclerView;
    private CoursewareAdapter mAdapter;

    private ExamExplainAdapter examRoomChooseAdapter;
    //课程数据
    private CourseMaterialListBean mCourseBean;

    private String mCourseId;

    private RecyclerView rvTab;

    //考场线路产品数据
    private ExamRealZoneVideoVOListBean mExamRoomBean;

    /**
     * Materials of the courseware last passed to setVideoPlay; only its emptiness is checked
     * there.
     */
    private List<MaterialsBean> mNewMaterialList;
    private static final String KEY_COURSE_WARES_BEAN = "KEY_COURSE_WARES_BEAN";
    //视频数据
    private JZDataSource mDataSource;

    private MyJzvdStd mJzvdStd;

    private TextView mVideoSizeTv;
    private boolean isFromRobot;

    /**
     * getData replaces this reference with the response list, so the adapter is handed the new
     * list through setList rather than seeing the old one change.
     */
    private List<CoursewaresBean> mList = new ArrayList<>();

    /**
     * Index into mList of the courseware being played; getData resets it to 0 on every load.
     */
    private int mPlayPosition = 0;

    private StartLayoutManager startLayoutManager;
    /**
     * Last courseware index scrolled to, passed as the start position of the next smooth scroll.
     */
    private int startSmoothIndex = 0;

    /**
     * Selected product tab, set from the intent and on tab clicks; the product at this index
     * decides through isUse whether setVideoPlay may play.
     */
    private int centerSmoothIndex = 0;

    /**
     * Poster URL computed in setVideoPlay and reused by the completion listener to redraw the
     * poster.
     */
    private String imageUrl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.black).init();
        setContentView(R.layout.activity_exam_room_route_video_play_detail);
        // Must run before getData, which sends the mCourseId that getIntentData derives from the
        // selected product.
        getIntentData();
        getData();
        initView();
        initSSL();
    }

    /**
     * Loads the coursewares of mCourseId for subject 3 and the cached city and car type, then
     * starts the first one through setVideoPlay.
     */
    private void getData() {
        String carType = AppPreferences.getNormalizedCarType();
        SortModelBean cachedCity = AppPreferences.getCachedCity(this);
        // Without a city code the request cannot be built, so the user is asked to pick a city and
        // nothing is loaded.
        if (cachedCity.getCode() == null || cachedCity.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
            return;
        }

        reqDialogShow();
        // The province code is the first two characters of the city code padded with four zeros,
        // e.g. city "440300" gives "440000"; the code must be at least two characters long.
        StudentApi.getMaterialList(mCourseId, 3,
                cachedCity.getCode().substring(0, 2) + "0000", cachedCity.getCode(), carType,
                new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void onError() {
                        reqDialogDismiss();
                    }

                    @Override
                    public void callback(BaseRespense baseRespense) {
                        reqDialogDismiss();
                        if (!baseRespense.isSuccess()) {
                            ToastUtils.showCenter(baseRespense.getMessage());
                            return;
                        }


                        try {
                            // getObj can throw JSONException; the catch below only prints it,
                            // leaving the previous list and player untouched.
                            mCourseBean = baseRespense.getObj(CourseMaterialListBean.class);
                            if (mCourseBean == null || mCourseBean.getCoursewares() == null) {
                                return;
                            }
                            List<CoursewaresBean> mlist = mCourseBean.getCoursewares();
                            if (ListUtils.isEmpty(mlist)) {
                                return;
                            }
                            // A null bean, null list or empty list returns earlier, so the old
                            // courseware list stays on screen in those cases.
                            mList.clear();
                            //获取教材大类列表
                            mList = mlist;
                            mPlayPosition = 0;
                            mAdapter.setList(mList);
                            //设置视频url
                            setVideoPlay(mPlayPosition);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getIntentData() {
        // Without extras every field keeps its default and mCourseId stays null.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        mCourseBean = (CourseMaterialListBean) getIntent().getSerializableExtra(KEY_COURSE_WARES_BEAN);
        centerSmoothIndex = getIntent().getExtras().getInt(KEY_POSITION);
        isFromRobot = getIntent().getBooleanExtra(ROAD_LIST_FROM, false);
        mExamRoomBean = getIntent().getParcelableExtra(KEY_EXAM_ROOM_LIST);

        // The courseware list to fetch belongs to the product at the starting tab index, so that
        // index must lie inside the product list.
        ExamVideoProductBean bean = mExamRoomBean.getProductVOS().get(centerSmoothIndex);
        mCourseId = bean.getCourseId();
    }

    private void initAdapter() {
        mRecyclerView.setHasFixedSize(true);
        startLayoutManager = new StartLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(startLayoutManager);


        CenterLayoutManager centerLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvTab.setLayoutManager(centerLayoutManager);
        examRoomChooseAdapter = new ExamExplainAdapter(R.layout.room_choose_item);
        rvTab.setAdapter(examRoomChooseAdapter);
        // Index 0 is already visible, so scrolling is only requested for later tabs.
        if (centerSmoothIndex > 0) {
            centerLayoutManager.smoothScrollToPosition(rvTab, new RecyclerView.State(), centerSmoothIndex);
        }
        examRoomChooseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // mCourseId is updated before the isUse check, so it holds the clicked product's
                // course even when the purchase path returns below.
                mCourseId = mExamRoomBean.getProductVOS().get(position).getCourseId();

                ExamVideoProductBean bean = mExamRoomBean.getProductVOS().get(position);
                // For a product not yet usable, the click opens the pay screen and leaves the tab
                // selection and courseware list unchanged; the registered callback starts playback
                // later.
                if (!bean.isUse()) {
                    OperationManager operationManager = OperationManager.getInstance();
                    long operationId = operationManager.addChooseSubjectExamRoomOperation(3, "05,0508", mExamRoomBean.getProductVOS(), position, new OperationManager.OnOperationListener() {
                        @Override
                        public void callBack() {
                            startPlayVideo();
                        }
                    });
                    EventReporter.getInstance().sendEvent("Custom_Test_List_Subject3");
                    ExamProductPayActivity.start(context, 3, "05,0508", bean.getProductId(), false, operationId, "");
                    return;
                }
                examRoomChooseAdapter.setSelectedPosition(position);
                centerLayoutManager.smoothScrollToPosition(rvTab, new RecyclerView.State(), centerSmoothIndex, position);
                centerSmoothIndex = position;
                // Reloads coursewares for the new course, which resets mPlayPosition to 0 and
                // plays the first one.
                getData();
            }
        });
        examRoomChooseAdapter.setList(mExamRoomBean.getProductVOS());
        examRoomChooseAdapter.setSelectedPosition(centerSmoothIndex);

        // Created over the still-empty mList; getData later swaps in the fetched list with
        // setList.
        mAdapter = new CoursewareAdapter(R.layout.item_video_course, mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * Replaces the process-wide default socket factory and hostname verifier of
     * HttpsURLConnection, so the change affects every later connection of that type in the app,
     * not only this screen.
     */
    private void initSSL() {
        try {
            //系统默认的证书校验
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // The platform trust manager built from the default key store, to which server checks
            // below are delegated.
            final X509TrustManager systemTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            TrustManager[] trustManagers = new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] x509Certificates, String s) {

                }

                @Override
                public void checkServerTrusted(X509Certificate[] serverCerts, String s) throws CertificateException {
                    // A null or empty chain is rejected with IllegalArgumentException rather than
                    // CertificateException.
                    if (serverCerts == null) {
                        throw new IllegalArgumentException("Check Server X509Certificate is NULL");
                    }

                    if ((serverCerts.length > 0)) {
                        // Each certificate's validity dates are checked first; the chain then goes
                        // to the platform trust manager, whose CertificateException propagates
                        // unchanged.
                        for (X509Certificate serverCert : serverCerts) {
                            serverCert.checkValidity();
                        }
                        systemTrustManager.checkServerTrusted(serverCerts, s);
                    } else {
                        throw new IllegalArgumentException("Check Server X509Certificate is empty");
                    }
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    // Reports no accepted issuers.
                    return new X509Certificate[0];
                }
            }};

            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {

                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // A host passes only when both AppUtils.isBlockedHost and the saved platform
                    // verifier return true for it.
                    return AppUtils.isBlockedHost(hostname) && PLATFORM_HOSTNAME_VERIFIER.verify(hostname, session);
                }
            });
        } catch (Exception e) {
            // Any setup failure is rethrown unchecked from onCreate.
            throw new RuntimeException(e);
        }
    }

    private void initView() {
        mJzvdStd = findViewById(R.id.exam_video_player_jzv);
        findViewById(R.id.video_detail_finish_iv).setOnClickListener(this);
        mVideoSizeTv = findViewById(R.id.video_size_tv);

        mRecyclerView = findViewById(R.id.exam_room_video_rv);
        rvTab = findViewById(R.id.rv_exam_room_tab);
        // initAdapter relies on both RecyclerViews having been looked up just above.
        initAdapter();

    }

    /**
     * 设置视频播放的实际url
     */
    private void playChangeUrl() {
        //1.设置视频url
        List<MaterialsBean> materialsBeans = mList.get(mPlayPosition).getMaterials();
        // Only the first material of a courseware is played. An empty materials list leaves the
        // current source in place.
        if (ListUtils.isEmpty(materialsBeans)) {
            return;
        }
        MaterialsBean bean = materialsBeans.get(0);

        // Unlike startPlayVideo, this keeps the current player and calls changeUrl starting at
        // offset 0, then clears the shown progress and time.
        mDataSource = new JZDataSource(bean.getMaterialFilePath());
        if (mJzvdStd != null) {
            mJzvdStd.changeUrl(mDataSource, 0);
            mJzvdStd.resetProgressAndTime();
        }
    }

    private void setVideoPlay(int playIndex) {
        // An index past the end, e.g. 3 for a list of size 3, is ignored.
        if (playIndex > mList.size() - 1) {
            //说明数据发生错乱，课件集合
            return;
        }

        mNewMaterialList = mList.get(playIndex).getMaterials();
        if (ListUtils.isEmpty(mNewMaterialList)) {
            //无素材文件
            return;
        }
        if (isFinishing()) {
            return;
        }


        CoursewaresBean courseWaresBean = mList.get(playIndex);

        if (AppUtils.isNotBlank(courseWaresBean.getCoursewareFilePath()) && UrlUtils.isUrl(courseWaresBean.getCoursewareFilePath())) {
            imageUrl = courseWaresBean.getCoursewareFilePath();
        } else {
            imageUrl = "http://www.media.example/" + courseWaresBean.getCoursewareFilePath();
        }

        if (mJzvdStd != null) {
            GlideApp.with(this).load(imageUrl).into(mJzvdStd.posterImageView);
            //判断是否购买
            //是否对当前科目科目是否购买
            if (mExamRoomBean.getProductVOS() != null) {
                // If the tab index is outside the product list, the purchase check is skipped and
                // playback starts.
                if (mExamRoomBean.getProductVOS().size() > centerSmoothIndex) {
                    ExamVideoProductBean bean = mExamRoomBean.getProductVOS().get(centerSmoothIndex);
                    if (!bean.isUse()) {
                        //去开通
                        OperationManager operationManager = OperationManager.getInstance();
                        long operationId = operationManager.addChooseSubjectExamRoomOperation(3, "05,0508", mExamRoomBean.getProductVOS(), centerSmoothIndex, new OperationManager.OnOperationListener() {
                            @Override
                            public void callBack() {
                                startPlayVideo();
                            }
                        });
                        EventReporter.getInstance().sendEvent("Custom_Test_List_Subject3");
                        ExamProductPayActivity.start(this, 3, "05,0508", bean.getProductId(), false, operationId, "");
                        return;
                    }
                }
            }

            // startPlayVideo plays mList[mPlayPosition], not playIndex; both are 0 when called
            // from getData.
            startPlayVideo();

            mJzvdStd.setCompleteListener(new MyJzvdStd.OnPlayCompleteListener() {
                @Override
                public void onComplete() {
                    //上传视屏播放时间
                    uploadVideoTime();
                    // At the last courseware the index is clamped and nothing more happens;
                    // otherwise only the poster is redrawn, as the next item is not started
                    // automatically.
                    if (mPlayPosition >= mList.size() - 1) {
                        mPlayPosition = mList.size() - 1;
                        return;

                    }
                    if (mJzvdStd != null && !isFinishing()) {
                        GlideApp.with(ExamRoomRouteVideoDetailActivity.this).load(imageUrl).into(mJzvdStd.posterImageView);
                    }
                }
            });
        }

    }

    /**
     * Puts a course id but no product list, while getIntentData reads the product list from
     * KEY_EXAM_ROOM_LIST.
     */
    public static void start(Context context, int courserPosition, String courseId, boolean isFromRobot) {
        Intent intent = new Intent(context, ExamRoomRouteVideoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_POSITION, courserPosition);
        bundle.putString(KEY_COURSE_ID, courseId);
        bundle.putBoolean(ROAD_LIST_FROM, isFromRobot);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Supplies the product list and tab index that getIntentData expects.
     */
    public static void start(Context context, int courserPosition, ExamRealZoneVideoVOListBean examRoomList, boolean isFromRobot) {
        Intent intent = new Intent(context, ExamRoomRouteVideoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_POSITION, courserPosition);
        bundle.putBoolean(ROAD_LIST_FROM, isFromRobot);
        bundle.putParcelable(KEY_EXAM_ROOM_LIST, examRoomList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void startPlayVideo() {
        //1.设置视频url
        List<MaterialsBean> materialsBeans = mList.get(mPlayPosition).getMaterials();
        // Assumes the courseware at mPlayPosition has at least one material; setVideoPlay checks
        // this before calling here.
        MaterialsBean bean = materialsBeans.get(0);

        mDataSource = new JZDataSource(bean.getMaterialFilePath());
        if (mJzvdStd != null) {
            // setUp then startVideo begins playback from the start of the first material.
            mJzvdStd.setUp(mDataSource, 0);
            mJzvdStd.startVideo();
        }
        // Keeps the highlighted courseware in step with what is playing.
        mAdapter.setSelectedPosition(mPlayPosition);
    }

    /**
     * 切换线路后，更新recyclerView的下标
     *
     * @param index recyclerView下标
     */
    private void updatePlayIndex(int index) {
        //先上传切换线路前，视频播放的时长
        uploadVideoTime();
        // uploadVideoTime above still reads the old mPlayPosition, so the report is for the
        // courseware being left.
        mPlayPosition = index;
        // When nothing has played yet, e.g. playback was held back for purchase, only the index is
        // stored.
        if (mDataSource == null) {
            return;
        }

        playChangeUrl();
    }

    /**
     * 上传视频播放时间
     */
    private void uploadVideoTime() {
        if (mJzvdStd == null || mJzvdStd.mediaInterface == null) {
            return;
        }
        String carIdent = AppPreferences.getNormalizedCarType();
        List<AttrVo> attrVos = new ArrayList<>();
        // Player positions are divided by 1000 and truncated to whole seconds, e.g. 95400 gives
        // "95".
        String currentPosition = String.valueOf((int) (mJzvdStd.mediaInterface.getCurrentPosition() / 1000));
        String playingDuration = String.valueOf((int) (mJzvdStd.mediaInterface.getDuration() / 1000));

        String videoName = "";
        if (mList.get(mPlayPosition) != null && mList.get(mPlayPosition).getCoursewareName() != null) {
            videoName = mList.get(mPlayPosition).getCoursewareName();
        }

        AttrVo attrVo = new AttrVo("appAttrId1", "视频名称", videoName);
        AttrVo attrVo2 = new AttrVo("appAttrId2", "视频总时长", playingDuration);
        AttrVo attrVo3 = new AttrVo("appAttrId3", "视频播放时长", currentPosition);
        AttrVo attrVo4 = new AttrVo("appAttrId4", "车型", carIdent);

        attrVos.add(attrVo);
        attrVos.add(attrVo2);
        attrVos.add(attrVo3);
        attrVos.add(attrVo4);

        String json = JsonUtils.toJsonString(attrVos);

        int stageId = AppPreferences.getStageId();
        // The stage id is appended to the event name, e.g. stage 2 gives
        // "Custom_Strengthen_Video_Time2".
        EventReporter.getInstance().sendEventDetail("Custom_Strengthen_Video_Time" + stageId, json);
    }

    @Override
    public void onBackPressed() {
        // When the player handles back itself, for example by leaving fullscreen, the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_detail_finish_iv) {
            finish();
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        //切换线路
        mAdapter.setSelectedPosition(position);
        // Scrolls from the previously selected courseware to the clicked one, then records it as
        // the next start position.
        startLayoutManager.smoothScrollToPosition(mRecyclerView, new RecyclerView.State(), startSmoothIndex, position);
        startSmoothIndex = position;
        // Switches the source through playChangeUrl, reporting time for the previous courseware
        // first.
        updatePlayIndex(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports watched time while the player still exists, before all videos are released.
        uploadVideoTime();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This is paired with goOnPlayOnResume in onResume. The two resume and pause the same
        // player across visibility changes.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the playback that goOnPlayOnPause paused in onPause.
        Jzvd.goOnPlayOnResume();
    }
}
