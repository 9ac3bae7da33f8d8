/*
 * Loads a student's theory-study progress from one of two backends, chosen by
 * JumpUtils.isGotoLlpxSpecial, and shows one TheoryStudyFragment per study stage in a tabbed
 * ViewPager. Each onResume calls initData, whose network callback parses a TheoryMainInfo and
 * passes it to updateView. updateView rebuilds two parallel lists, the stage entries and the tab
 * titles, persists them, and calls initView. The first initView builds the pager and restores the
 * saved tab; later calls only post RefreshTheoryFragmentEvent. The selected tab is persisted as a
 * stage number, and a unified ad is requested at most once per calendar day.
 */
package com.qx.student.activity.student;

import app.api.DriverApi;
import app.api.StudentApi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.net.ApiRequests;

import com.rendatro.bean.StudentBean;
import com.rendatro.bean.Studentstudytimedetailvos;
import com.rendatro.bean.TheoryMainInfo;
import com.rendatro.flyco_tabLayout.GradientSlidingTabLayout;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.fragment.TheoryStudyFragment;
import com.qx.student.utils.DataUtils;
import com.qx.student.utils.JumpUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.QTimerUtil;
import com.qx.student.utils.TimeUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.TopOnUnifiedAdsManager;
import com.qx.student.utils.event.RefreshTheoryEvent;
import com.qx.student.utils.event.RefreshTheoryFragmentEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.FragmentTabAdapter;

import app.config.AppConfig;

import app.json.JsonParseException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DebugLog;
import app.util.JsonUtils;

import androidx.annotation.NonNull;

public class TheoryStudyActivity extends BaseActivity {


    /**
     * Stage entries kept in the same order and length as subjectList, so tab position n indexes
     * both lists; the fragment factory and onPageSelected read it by position.
     */
    private List<Studentstudytimedetailvos> studentstudytimedetailvos;
    /**
     * Taken from the stored student info, or from the cached city when the student's code is null
     * or empty; only its first four characters are sent.
     */
    public String cityCode;
    /**
     * Stays null until the user first changes page, because the initial page is set before the
     * page listener is added.
     */
    private Studentstudytimedetailvos currData;
    /**
     * Tab titles; the two defaults are replaced by subjectList's contents before the pager is
     * built.
     */
    public String[] mSubjects = {"科一", "科四"};
    private List<String> subjectList;
    private FragmentTabAdapter<String, Fragment> mAdapter;
    private ViewPager mViewPager;
    private GradientSlidingTabLayout mTabLayout;
    /**
     * False until the first pager build. onResume passes it back into initData unchanged, so after
     * the first build every reload only refreshes the existing fragments.
     */
    private boolean mReInit = false;

    private TopOnUnifiedAdsManager topOnUnifiedAdsManager;

    private TheoryMainInfo theoryMainInfo;


    /**
     * 按配置请求理论学习页广告
     */
    private void getLlPxAds() {
        // Only the exact value 1 requests an ad; since this runs only from initView's first build,
        // it runs at most once per activity instance.
        if (AppPreferences.getThirdAdUnifiedTheory() == 1) {
            requestUnifiedAd();
        }
    }

    private void initData(boolean needReInit) {
        mReInit = needReInit;
        // The special path reads the app function list and builds tabs from stage names
        // (updateView(true)); the other path reads theory info by ID number, city and driver type
        // and builds 科一/科四 tabs (updateView(false)).
        if (JumpUtils.isGotoLlpxSpecial(this)) {
            MMKVUtils.getInstance().encode("isNewPlatform", Boolean.TRUE);
            reqDialogShow();
            StudentApi.getAppFunList(new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void callback(BaseRespense response) {
                    reqDialogDismiss();
                    if (response.isSuccess()) {

                        try {
                            theoryMainInfo = response.getObj(TheoryMainInfo.class);
                            // Size pixel and liveness time are saved only when a base block is
                            // present; updateView still runs without one.
                            if (theoryMainInfo != null && theoryMainInfo.getBase() != null) {
                                AppPreferences.saveAndroidSizePixel(TheoryStudyActivity.this, theoryMainInfo.getBase().getSizePixel());
                                MMKVUtils.getInstance().encode("livenessTime", theoryMainInfo.getBase().getLivenessTime());
                            }
                            updateView(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.show("数据解析失败");
                        }
                    } else {
                        ToastUtils.show(response.getMessage());
                    }
                }

                @Override
                public void onError() {
                    reqDialogDismiss();
                }
            });
        } else {
            MMKVUtils.getInstance().encode("isNewPlatform", Boolean.FALSE);
            // With no stored student, nothing is requested and no tabs are built.
            StudentBean studentBean = AppPreferences.getStudentInfo(context);
            if (studentBean != null) {
                if (studentBean.getCityCode() != null && !studentBean.getCityCode().isEmpty()) {
                    cityCode = studentBean.getCityCode();
                } else {
                    cityCode = AppPreferences.getCachedCity(context).getCode();
                }

                reqDialogShow();
                // Driver type prefers jpDriverType and falls back to DataUtils.getDriverType of
                // driverType; a six-character city code sends only its first four characters.
                DriverApi.getTheoryStudyInfo(studentBean.getIdNumber(), cityCode.substring(0, 4),
                        AppUtils.isBlank(studentBean.getJpDriverType()) ? DataUtils.getDriverType(studentBean.getDriverType()) : studentBean.getJpDriverType(),
                        new ApiRequests.ResultCallback<String>() {
                            @Override
                            public void callback(String response) {
                                reqDialogDismiss();
                                // A null body only dismisses the dialog, with no toast.
                                if (response != null) {
                                    try {
                                        theoryMainInfo = JsonUtils.parseJsonObject(response, TheoryMainInfo.class);

                                        if (theoryMainInfo.getSuccess() == 1) {
                                            List<Studentstudytimedetailvos> timedetailvosList = theoryMainInfo.getStudentstudytimedetailvos();
                                            if (ListUtils.isNotEmpty(timedetailvosList)) {
                                                // Today's minutes are summed over all entries before
                                                // filtering, e.g. entries of 30 and 45 store 75.
                                                int todaytime = 0;
                                                for (Studentstudytimedetailvos studentstudytimedetailvos : timedetailvosList) {
                                                    todaytime += studentstudytimedetailvos.getTodaytime();
                                                }
                                                MMKVUtils.getInstance().encode("testTimerTodayTime", todaytime);
                                            }
                                            updateView(false);
                                        } else {
                                            ToastUtils.show(theoryMainInfo.getMessage());
                                        }
                                    } catch (JsonParseException e) {
                                        e.printStackTrace();
                                        ToastUtils.show("数据解析失败");
                                    }
                                }
                            }

                            @Override
                            public void onError() {

                                reqDialogDismiss();
                            }
                        });
            }
        }
    }

    private void initView() {
        // Set on every call, including refreshes, and cleared only in onDestroy.
        AppConfig.isOfflineMode = true;
        if (mReInit) {
            EventBus.getDefault().post(new RefreshTheoryFragmentEvent());
            return;
        }
        mReInit = true;
        mTabLayout = (GradientSlidingTabLayout) findViewById(R.id.title_tab);
        // A single tab has its background removed.
        if (mSubjects.length == 1) {
            mTabLayout.setBackground(null);
        }
        mViewPager = (ViewPager) findViewById(R.id.subject_viewpager);

        //创建适配器
        mAdapter = new FragmentTabAdapter<>(getSupportFragmentManager(), new FragmentTabAdapter.FragmentFactory<String, Fragment>() {
            @Override
            public Fragment createFragment(final String i, int position) {
                //根据tab返回各自的Fragment
                return TheoryStudyFragment.newInstance(position, studentstudytimedetailvos.get(position));
            }

            @Override
            public String createTitle(String i) {
                return i;
            }
        });

        //设置数据
        mAdapter.setData(Arrays.asList(mSubjects));
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager, mSubjects);
        int currentItem = AppPreferences.getTheoryStageItem();

        // A stored 1, 2 or 3 selects 科一, 科二 or 科三. Any other value, including 0, selects 科四. The
        // value written back afterwards is the stage number of the selected tab.
        if (currentItem == 1) {
            currentItem = subjectList.indexOf("科一");
        } else if (currentItem == 2) {
            currentItem = subjectList.indexOf("科二");
        } else if (currentItem == 3) {
            currentItem = subjectList.indexOf("科三");
        } else {
            currentItem = subjectList.indexOf("科四");
        }
        // indexOf gives -1 for a title that is absent, and this clamps it to page 0. With titles
        // [科一, 科四], a stored 4 opens page 1; a stored 2 finds no 科二, opens page 0, and 1 is saved
        // back.
        currentItem = currentItem > 0 ? currentItem : 0;
        AppPreferences.saveTheoryStageItem(stageItemOf(currentItem));
        mViewPager.setCurrentItem(currentItem);
        // Added after setCurrentItem, so the restored page does not trigger onPageSelected.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currData follows the selected page, and the page's stage number is persisted so
                // it can be restored later.
                currData = studentstudytimedetailvos.get(position);
                AppPreferences.saveTheoryStageItem(stageItemOf(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        getLlPxAds();
    }

    @Override
    public void onCreate(Bundle savedInstanceStance) {
        super.onCreate(savedInstanceStance);

        setContentView(R.layout.activity_theory_study);
        // The help button opens the common-problems web page.
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_help).setOnClickListener(v -> lookHelp());
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        AppConfig.isPlaying = true;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the global flags this screen sets.
        AppConfig.isOfflineMode = false;
        EventBus.getDefault().unregister(this);
        AppConfig.targetActivity = null;
        AppConfig.isShowingDialog = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here means data is refetched on every return to the screen, not only at
        // creation.
        if (AppConfig.isPlaying || QTimerUtil.getInstance().getType() != QTimerUtil.SignType.SIGIN) {
            initData(mReInit);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(@NonNull RefreshTheoryEvent event) {
    }


    /**
     * Maps a tab title back to its stage number. Any title other than 科一, 科二 or 科三, including
     * stage names from the special backend or "", maps to 4.
     */
    private int stageItemOf(int position) {
        String subject = subjectList.get(position);
        if ("科一".equals(subject)) {
            return 1;
        } else if ("科二".equals(subject)) {
            return 2;
        } else if ("科三".equals(subject)) {
            return 3;
        }
        return 4;
    }

    private void lookHelp() {
        // The page title and address are passed as the extras "title" and "webSite".
        Intent intent = new Intent(this, WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", "常见问题");
        bundle.putString("webSite", AppConfig.commonProblemsUrl);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void updateView(boolean isAnother) {
        // This first save holds the unfiltered list; the save after the lists are rebuilt replaces
        // it.
        AppPreferences.saveTheoryMainInfo(theoryMainInfo);
        AppPreferences.saveBaseParams(theoryMainInfo.getBase());
        List<Studentstudytimedetailvos> timedetailvosList = theoryMainInfo.getStudentstudytimedetailvos();
        if (ListUtils.isNotEmpty(timedetailvosList)) {
            // First load: the lists are built from scratch. Special-backend entries all become
            // tabs, titled by stage name or "" when the name is blank.
            if (studentstudytimedetailvos == null || studentstudytimedetailvos.size() == 0) {
                studentstudytimedetailvos = new ArrayList<>();
                subjectList = new ArrayList<>();
                for (Studentstudytimedetailvos studentstudytimedetailvos1 : timedetailvosList) {
                    if (isAnother) {
                        if (AppUtils.isBlank(studentstudytimedetailvos1.getStageName())) {
                            subjectList.add("");
                            this.studentstudytimedetailvos.add(studentstudytimedetailvos1);
                        } else {
                            subjectList.add(studentstudytimedetailvos1.getStageName());
                            this.studentstudytimedetailvos.add(studentstudytimedetailvos1);
                        }
                    } else {
                        // On the other backend only stageid "1" and "4" become tabs; other stages
                        // are dropped from both lists.
                        if ("1".equals(studentstudytimedetailvos1.getStageid())) {
                            subjectList.add("科一");
                            this.studentstudytimedetailvos.add(studentstudytimedetailvos1);
                        }
                        if ("4".equals(studentstudytimedetailvos1.getStageid())) {
                            subjectList.add("科四");
                            this.studentstudytimedetailvos.add(studentstudytimedetailvos1);
                        }
                    }
                }
            } else {
                if (isAnother) {
                    // Refresh on the special backend: when the first new entry has a learnstageid,
                    // existing entries are replaced in place by the new entry with the same
                    // learnstageid, so the tab titles and their order stay the same. Entries
                    // without a match keep their old data.
                    if (timedetailvosList != null && timedetailvosList.size() > 0 && AppUtils.isNotBlank(timedetailvosList.get(0).getLearnstageid())) {
                        for (int j = 0; j < studentstudytimedetailvos.size(); j++) {
                            Studentstudytimedetailvos studentstudytimedetailvos = this.studentstudytimedetailvos.get(j);
                            for (Studentstudytimedetailvos studentstudytimedetailvos1 : timedetailvosList) {
                                if (studentstudytimedetailvos.getLearnstageid() != null && studentstudytimedetailvos.getLearnstageid().equals(studentstudytimedetailvos1.getLearnstageid())) {

                                    this.studentstudytimedetailvos.set(j, studentstudytimedetailvos1);
                                    break;
                                }
                            }
                        }
                    } else {
                        // Without a learnstageid, both lists are rebuilt from the stage names.
                        studentstudytimedetailvos = new ArrayList<>();
                        subjectList = new ArrayList<>();
                        for (Studentstudytimedetailvos studentstudytimedetailvos1 : timedetailvosList) {
                            if (AppUtils.isBlank(studentstudytimedetailvos1.getStageName())) {
                                subjectList.add("");
                                this.studentstudytimedetailvos.add(studentstudytimedetailvos1);
                            } else {
                                subjectList.add(studentstudytimedetailvos1.getStageName());
                                this.studentstudytimedetailvos.add(studentstudytimedetailvos1);
                            }
                        }
                    }
                } else {
                    // The other backend rebuilds both lists with the same 科一/科四 filter as the
                    // first load.
                    studentstudytimedetailvos = new ArrayList<>();
                    subjectList = new ArrayList<>();
                    for (Studentstudytimedetailvos studentstudytimedetailvos1 : timedetailvosList) {
                        if ("1".equals(studentstudytimedetailvos1.getStageid())) {
                            subjectList.add("科一");
                            this.studentstudytimedetailvos.add(studentstudytimedetailvos1);
                        }
                        if ("4".equals(studentstudytimedetailvos1.getStageid())) {
                            subjectList.add("科四");
                            this.studentstudytimedetailvos.add(studentstudytimedetailvos1);
                        }
                    }
                }
            }
            // The filtered, tab-aligned list replaces the response's list before it is saved.
            theoryMainInfo.setStudentstudytimedetailvos(this.studentstudytimedetailvos);
            AppPreferences.saveTheoryMainInfo(theoryMainInfo);
            // With no usable stages the pager is neither built nor refreshed.
            if (ListUtils.isNotEmpty(subjectList)) {
                mSubjects = subjectList.toArray(new String[subjectList.size()]);
                //初始化视图
                initView();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK is handled; the "face" extra is a file path whose
        // content is Base64-encoded into QTimerUtil's static fields before faceCheck runs.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String path = bundle.getString("face");
            if (path != null) {
                QTimerUtil.base64 = AppUtils.fileToBase64(path);
                // obsKey is cleared so that only the new Base64 image is used.
                QTimerUtil.obsKey = "";
                QTimerUtil.getInstance().faceCheck(QTimerUtil.base64, false);
            }
        }
    }

    // 每天最多加载一次广告
    private void requestUnifiedAd() {
        // The stored value is the time of the last ad load, formatted yyyy-MM-dd HH:mm:ss.
        String time = AppPreferences.getTheoryStudyTime();
        if (TextUtils.isEmpty(time)) {
            topOnUnifiedAdsManager = new TopOnUnifiedAdsManager();
            topOnUnifiedAdsManager.initUnifiedAd(this, "YOUR_TOPON_PLACEMENT_ID", false);
            //保存当前时间
            AppPreferences.saveTheoryStudyTime(TimeUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
            return;
        }
        // A time stored earlier today skips the load; one from any earlier day lets the ad load
        // once more and is overwritten with the current time.
        boolean today = TimeUtils.isToday(time);
        DebugLog.debug("TheoryStudyActivity", "当前时间戳---》" + time + "<----当前时间戳是否是今日--->" + today);
        if (today) {
            return;
        }
        topOnUnifiedAdsManager = new TopOnUnifiedAdsManager();
        topOnUnifiedAdsManager.initUnifiedAd(this, "YOUR_TOPON_PLACEMENT_ID", false);

        //保存当前时间
        AppPreferences.saveTheoryStudyTime(TimeUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
    }

}
