/*
 * Plays course videos for a list of products passed in through the intent, listing each product's
 * coursewares under a single player. onCreate reads the products and sends one material-list
 * request per product. Each successful reply appends an entry to courseMaterialListBeans, the list
 * the adapter is built on, and the first such reply starts playback. mVerticalPosition selects the
 * entry and mHorizontalPosition the courseware inside it; the tap listener, the completion
 * listener and the reply handler all read and write these two indices. Playback always uses the
 * first material of the selected courseware, and pausing the activity releases every player.
 */
package com.qx.student.activity.student;

import app.adapter.CourseMaterialAdapter;
import app.api.StudentApi;
import app.net.ApiRequests;
import app.util.AppPreferences;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.rendatro.bean.SortModelBean;
import com.jaeger.library.StatusBarUtil;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.CourseMaterialListBean;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.bean.MaterialsBean;
import com.qx.student.live.MyJzvdStd;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.ToastUtils;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;

public class RoadVideoActivity extends BaseActivity implements View.OnClickListener {
    private MyJzvdStd mJzvdStd;
    private ImageView ivRoadVideoDetailFinish;
    private RecyclerView rvVideoPropagandaCourse;
    private CourseMaterialAdapter mPropagandaAdapter;
    /**
     * Extra key under which start stores the parcelable product list and onCreate reads it back.
     */
    public final static String KEY_ROAD_VIDEO_DETAIL = "KEY_ROAD_VIDEO_DETAIL";
    private ArrayList<ExamVideoProductBean> roadList;
    /**
     * Filled only by reply callbacks, in the order replies arrive rather than product order; the
     * adapter is built on this same list, so appended entries show up once notifyDataSetChanged
     * runs.
     */
    private List<CourseMaterialListBean> courseMaterialListBeans = new ArrayList<>();
    /**
     * Stays null until a video has been started; the tap listener uses that to tell whether the
     * player has been set up yet.
     */
    private JZDataSource mDataSource;
    /**
     * Index of the courseware inside the entry chosen by mVerticalPosition.
     */
    private int mHorizontalPosition = 0;
    /**
     * Index of the selected entry in courseMaterialListBeans.
     */
    private int mVerticalPosition = 0;
    /**
     * Makes sure only the first accepted reply starts playback; later replies only refresh the
     * highlight.
     */
    private boolean isFirst = true;
    private List<MaterialsBean> mNewMaterialList;

    /**
     * The products must be parcelable because they travel inside the intent's extras bundle.
     */
    public static void start(Context context, ArrayList<ExamVideoProductBean> list) {
        Intent intent = new Intent(context, RoadVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_ROAD_VIDEO_DETAIL, list);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_video);
        StatusBarUtil.setTranslucent(this);
        // Null when the activity is started without the extra; getData checks the list with
        // ListUtils.isEmpty before it iterates.
        roadList = getIntent().getParcelableArrayListExtra(KEY_ROAD_VIDEO_DETAIL);
        // initView has to run before the other steps because they use the views it looks up.
        initView();
        initData();
        getData();
        initAdapter();
        initSSL();
    }

    private void initAdapter() {
        rvVideoPropagandaCourse.setHasFixedSize(true);
        rvVideoPropagandaCourse.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mPropagandaAdapter = new CourseMaterialAdapter(R.layout.item_road_video_course, courseMaterialListBeans);
        rvVideoPropagandaCourse.setAdapter(mPropagandaAdapter);
        mPropagandaAdapter.setVideoClickListener(new CourseMaterialAdapter.VideoClickListener() {
            @Override
            public void onVideoClick(int horizontalPosition, int verticalPosition) {
                // Both indices are stored and the list is redrawn before the check below, so a tap
                // made before any video has started still changes what setVideoPlay picks when the
                // first reply arrives.
                mHorizontalPosition = horizontalPosition;
                mVerticalPosition = verticalPosition;
                mPropagandaAdapter.notifyDataSetChanged();
                if (mDataSource == null) {
                    return;
                }
                // Once a source exists, the player switches to the new URL instead of being set up
                // again.
                playChangeUrl();
            }
        });
        // Shown while the list is still empty, that is, until a reply has been added.
        mPropagandaAdapter.setEmptyView(R.layout.layout_simulation_place_empty);
    }

    private void getData() {
        String carType = AppPreferences.getNormalizedCarType();
        SortModelBean sortModelBean = AppPreferences.getCachedCity(this);
        // Without a city code no request is sent, so the list stays empty.
        if (sortModelBean.getCode() == null || sortModelBean.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
            return;
        }
        if (ListUtils.isEmpty(roadList)) {
            return;
        }
        // One request is issued per product. A product with a null course id is skipped, and
        // later products are still requested.
        if (roadList.size() >= 1) {
            for (int i = 0; i < roadList.size(); i++) {
                if (roadList.get(i).getCourseId()==null) {
                    continue;
                }
                // The province code is the first two characters of the city code followed by
                // "0000"; for example "440300" gives "440000". A code shorter than two characters
                // makes substring throw.
                StudentApi.getMaterialList(roadList.get(i).getCourseId(), 3,
                        sortModelBean.getCode().substring(0, 2) + "0000", sortModelBean.getCode(), carType,
                        new ApiRequests.ResultCallback<BaseRespense>() {
                            @Override
                            public void callback(BaseRespense respense) {
                                // The dialog is dismissed on every reply, including failed ones;
                                // onError does nothing.
                                reqDialogDismiss();
                                if (!respense.isSuccess()) {
                                    return;
                                }
                                try {
                                    // getObj can throw JSONException, which the catch below only
                                    // prints.
                                    CourseMaterialListBean courseMaterialListBean = respense.getObj(CourseMaterialListBean.class);
                                    // A reply with no body or no courseware list adds no entry, so
                                    // it never gets a row.
                                    if (courseMaterialListBean == null || courseMaterialListBean.getCoursewares() == null) {
                                        return;
                                    } else {
                                        courseMaterialListBeans.add(courseMaterialListBean);
                                        if (isFirst) {
                                            isFirst = false;
                                            // 下面这两句用于设置视频位置，播放第一条视频
                                            mPropagandaAdapter.setList(courseMaterialListBeans);
                                            // At this point the list holds one entry and
                                            // mVerticalPosition is still 0, so playback starts
                                            // inside the first accepted entry.
                                            setVideoPlay(mHorizontalPosition);
                                        }
                                        // Every response resets the flags so that only the
                                        // courseware at the current positions is marked.
                                        for (int i = 0; i < courseMaterialListBeans.size(); i++) {
                                            for (int j = 0; j < courseMaterialListBeans.get(i).getCoursewares().size(); j++) {
                                                // Example: with mVerticalPosition 0 and
                                                // mHorizontalPosition 2, only coursewares.get(2) of
                                                // the first entry is flagged true and every other
                                                // courseware is set to false.
                                                if (i == mVerticalPosition && j == mHorizontalPosition) {
                                                    courseMaterialListBeans.get(i).getCoursewares().get(j).setVertical(true);
                                                } else {
                                                    courseMaterialListBeans.get(i).getCoursewares().get(j).setVertical(false);
                                                }
                                            }
                                        }
                                        mPropagandaAdapter.notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError() {

                            }
                        });
            }

        }
    }

    private void initData() {
        ivRoadVideoDetailFinish.setOnClickListener(this);
    }

    private void initView() {
        mJzvdStd = findViewById(R.id.road_exam_video_player_jzv);
        ivRoadVideoDetailFinish = findViewById(R.id.road_video_detail_finish_iv);
        rvVideoPropagandaCourse = findViewById(R.id.rv_road_video);
    }

    /**
     * 播放视频
     */
    private void setVideoPlay(int horizontalPosition) {
        // Returns without playing when the index is past the end of the current entry's coursewares.
        if (horizontalPosition > courseMaterialListBeans.get(mVerticalPosition).getCoursewares().size() - 1) {
            return;
        }
        // A courseware with no materials plays nothing, and then no completion listener is
        // attached either, so automatic advancing never begins.
        mNewMaterialList = courseMaterialListBeans.get(mVerticalPosition).getCoursewares().get(horizontalPosition).getMaterials();
        if (ListUtils.isEmpty(mNewMaterialList)) {
            return;
        }
        startPlayVideo();
        // Registered by the call that starts the first video and reused for every later clip,
        // reading the current indices each time.
        mJzvdStd.setCompleteListener(new MyJzvdStd.OnPlayCompleteListener() {
            @Override
            public void onComplete() { // 视频播放完毕
                // Advancing stays inside the current entry. Example: with 3 coursewares, finishing
                // index 1 moves to 2, while finishing index 2 keeps the index at 2 and stops.
                if (mHorizontalPosition >= courseMaterialListBeans.get(mVerticalPosition).getCoursewares().size() - 1) {
                    mHorizontalPosition = courseMaterialListBeans.get(mVerticalPosition).getCoursewares().size() - 1;
                    return;
                }
                // The flag moves together with the index so that the highlight follows the playing
                // clip.
                courseMaterialListBeans.get(mVerticalPosition).getCoursewares().get(mHorizontalPosition).setVertical(false);
                mHorizontalPosition++;
                courseMaterialListBeans.get(mVerticalPosition).getCoursewares().get(mHorizontalPosition).setVertical(true);
                mPropagandaAdapter.notifyDataSetChanged();
                playChangeUrl();
            }
        });
    }

    /**
     * 使用播放器播放视频
     */
    private void startPlayVideo() {
        // Reads both position fields, not a parameter, and takes the first material of the
        // selected courseware; setUp followed by startVideo starts playback from the beginning.
        MaterialsBean materialsBean = courseMaterialListBeans.get(mVerticalPosition).getCoursewares().get(mHorizontalPosition).getMaterials().get(0);
        mDataSource = new JZDataSource(materialsBean.getMaterialFilePath());
        mJzvdStd.setUp(mDataSource, 0);
        mJzvdStd.startVideo();
        rvVideoPropagandaCourse.scrollToPosition(mHorizontalPosition);
    }

    /**
     * 切换播放地址
     */
    private void playChangeUrl() {
        // Replaces the URL on a player that is already set up and then clears the shown progress
        // and time; the tap listener reaches this only after startPlayVideo has assigned
        // mDataSource.
        MaterialsBean materialsBean = courseMaterialListBeans.get(mVerticalPosition).getCoursewares().get(mHorizontalPosition).getMaterials().get(0);
        mDataSource = new JZDataSource(materialsBean.getMaterialFilePath());
        mJzvdStd.changeUrl(mDataSource, 0);
        mJzvdStd.resetProgressAndTime();
    }


    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops and the players are freed whenever the activity leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    /**
     * 初始化SSL
     */
    private void initSSL() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // Passing a null KeyStore to init makes the factory use the system's default trust
            // store; the first manager it returns is the one wrapped here.
            final X509TrustManager defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            TrustManager[] trustManagers = new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {

                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    // A null or zero-length chain is rejected with IllegalArgumentException, not
                    // CertificateException, before the default manager sees it.
                    if (chain == null) {
                        throw new IllegalArgumentException("Check Server X509Certificate is NULL");
                    }
                    if (chain.length > 0) {
                        for (X509Certificate cert : chain) {
                            try {
                                cert.checkValidity();
                            } catch (CertificateExpiredException e) {
                            } catch (CertificateNotYetValidException e) {
                            }
                        }
                    } else {
                        throw new IllegalArgumentException("Check Server X509Certificate is empty");
                    }
                    // 交由系统默认的信任管理器校验证书链
                    defaultTrustManager.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }};
            // 获取SSLContext对象
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // 生产SSLSocketFactory对象
            sslContext.init(null, trustManagers, new SecureRandom());

            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the finish button registers this listener, in initData, so other ids fall through.
        switch (v.getId()) {
            case R.id.road_video_detail_finish_iv:
                finish();
                break;
            default:
        }
    }
}
