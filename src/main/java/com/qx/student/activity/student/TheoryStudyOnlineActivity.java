/*
 * Runs the online theory study screen: each resume rebuilds a two-column hours grid, fetches the
 * stored student's time summary to fill name, avatar and hours, hides the test-timer entry unless
 * the train type matches, and looks up a product to show or hide the purchase entry. Both start
 * buttons go through getLoginForShanghai, which fetches encrypted jump data, decrypts and checks
 * it, stores it in AppConfig.h5JumpBean, then branches. The video branch checks a notice setting
 * before opening the Flutter study route. The test branch asks for a stage, then starts
 * QTimerUtil. AppConfig.h5JumpBean must be set by that first step, because both branches later
 * persist it.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiRequests;

import com.rendatro.BootApp;
import com.rendatro.bean.H5JumpOriBean;
import com.rendatro.bean.OnlineTheoryHoursBean;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.Studentstudytimedetailvos;
import com.rendatro.bean.TheoryMainInfo;
import com.rendatro.bean.UserInfoBean;
import com.rendatro.bean.UserInfoHeadImgBean;
import com.rendatro.ui.component.CircleImageView;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamAppFunBean;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.bean.H5JumpBean;
import com.qx.student.bean.TheoryTrainNeedToKnow;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.GlideApp;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.NativeCommonUtils;
import com.qx.student.utils.QTimerUtil;
import com.qx.student.utils.ToastUtils;

import app.dialog.MessageDialog;

import java.util.ArrayList;

import app.config.AppConfig;

import app.adapter.TheoryHoursAdapter;

import app.json.JsonParseException;

import app.manager.ActivityStack;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.json.JSONException;

import app.util.VehicleTypeUtil;
import app.util.JsonUtils;
import app.util.DebugLog;
import app.util.AppPreferences;
import app.util.AppUtils;

import app.crypto.CipherUtil;

import app.dialog2.StageSelectDialog;

import app.route.FlutterRoutes;

/**
 * Relies on the inherited context field and on reqDialogShow and reqDialogDismiss, which every
 * request here pairs: show before the call, dismiss first thing in each callback.
 */
public class TheoryStudyOnlineActivity extends BaseActivity {

    private TitleBar titleBar;
    private CircleImageView civHead;
    private TextView tvName,tvSubjectOne, tvSubjectFour, tvTips;
    private TextView tvStartStudy;
    private RelativeLayout ll_start_test_timer,rl_buy_sxt;

    private StuInfoBean stuInfo;
    private RecyclerView rvSubject;
    /**
     * Starts empty so the adapter built in initData always gets a non-null list; the summary
     * response replaces it, and the adapter only sees new data through updateView's setList.
     */
    private ArrayList<OnlineTheoryHoursBean> hours=new ArrayList<>();
    private TheoryHoursAdapter theoryStudyAdapter;
    /**
     * Kept across resumes and only overwritten when a saved head image bean exists, so an earlier
     * URL can outlive a later missing bean.
     */
    private String headImageUrl ;
    /**
     * Null until getSXTAppFuns receives a product with an id; passed unchanged to the pay screen.
     */
    private String mProductId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_theory);
        initView();
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the study, notice or pay screens refreshes
        // hours and purchase state.
        initData();
    }

    private void initView() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.bindActivity(this);
        tvName = findViewById(R.id.tv_name);
        civHead = findViewById(R.id.civ_head);
        tvSubjectOne = findViewById(R.id.tv_subject_one);
        tvSubjectFour = findViewById(R.id.tv_subject_four);
        tvStartStudy = findViewById(R.id.tv_start_study);
        ll_start_test_timer = findViewById(R.id.ll_start_test_timer);
        rl_buy_sxt = findViewById(R.id.rl_buy_sxt);
        tvTips = findViewById(R.id.tv_tips);
        rvSubject = findViewById(R.id.rv_subject);
        tvStartStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Ignores rapid repeat taps, which would otherwise start overlapping
                 // getSubjectList requests.
                 if (FastClickUtil.isFastClick()){
                     return;
                 }
                 // true picks the video flow once the jump data is decoded.
                 getLoginForShanghai(true);
            }
        });

        ll_start_test_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()){
                    return;
                }
                // false picks the test-timer flow.
                getLoginForShanghai(false);
            }
        });

        rl_buy_sxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the stored stage id, the same "12" sent as moduleType in getSXTAppFuns, and
                // mProductId, which may still be null if the product lookup has not answered or
                // found no product.
                ExamProductPayActivity.start(context,AppPreferences.getStageId(), "12",
                        false,mProductId,"真题作业");
            }
        });

    }

    private void initData() {
        // A fresh layout manager and adapter are bound on each call, so the grid first shows
        // whatever hours currently holds, then updates when the request answers.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvSubject.setLayoutManager(gridLayoutManager);
        theoryStudyAdapter = new TheoryHoursAdapter(R.layout.theory_study_adapter, hours);
        rvSubject.setAdapter(theoryStudyAdapter);
        // Marks the "*" characters inside the tip string.
        AppUtils.highlightChars(getString(R.string.online_theory_tips), "*", tvTips);

        // Reloaded from preferences each time; updateView reads this field when the response
        // arrives.
        stuInfo = AppPreferences.getStuInfo();
        reqDialogShow();
        // On success the response list replaces hours and is bound. A failed result shows the
        // server message. onError only hides the dialog, leaving the previous grid.
        StudentApi.getStgTimeSummary(stuInfo, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense data) {
                reqDialogDismiss();
                if (data.isSuccess()) {
                    try {
                        hours = data.getObjList(OnlineTheoryHoursBean.class);
                        updateView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(data.getMessage());
                }
            }
        });
        // Checked synchronously, so it runs before the summary response arrives.
        boolean isCanTheoryTestTime = judgeCarType();
        if (!isCanTheoryTestTime) {
            ll_start_test_timer.setVisibility(View.GONE);
        }

        getSXTAppFuns();
    }

    //获取商品信息，并根据是否已购买显示购买入口
    private void getSXTAppFuns() {
        // Without a cached city code, a toast asks the user to pick a city again and the purchase
        // entry keeps its layout visibility.
        SortModelBean sortModelBean = AppPreferences.getCachedCity(context);
        if (sortModelBean.getCode() == null || sortModelBean.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
            return;
        }

        // Keeps the first two characters and pads with zeros; for example a code of "123456" gives
        // an areaCode of "120000", while the full code is sent as well.
        String areaCode = sortModelBean.getCode().substring(0, 2) + "0000";//截取前两位 加四个 "0"
        String code = sortModelBean.getCode();
        int subjects = Integer.parseInt("1");
        String tradeType = "C1,C2,C3";
        UserInfoBean userInfo = AppPreferences.getUserInfo();
        // Missing user info sends an empty studentId instead of failing.
        String studentId = userInfo != null ? userInfo.getUserId() : "";
        int moduleType = 12;
        // onError is empty, so on a network failure the purchase entry keeps its current
        // visibility.
        StudentApi.getAppFunctions(areaCode, code, subjects, tradeType, studentId, moduleType + "", new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {

            }

            @Override
            public void callback(BaseRespense data) {
                if (!data.isSuccess()) {
                    return;
                }
                try {
                    ArrayList<ExamAppFunBean> mAppFunBeanList = data.getObjList(ExamAppFunBean.class);
                    // Needs a non-empty function list and a non-empty product list on its first
                    // entry. Only the first product of the first function is ever used.
                    if (!ListUtils.isNotEmpty(mAppFunBeanList) || !ListUtils.isNotEmpty(mAppFunBeanList.get(0).getProductVOS())) {
                        return;
                    }
                    // The same product id and use flag are saved under both stage keys 1 and 4, so
                    // both stages read identical purchase state.
                    if(mAppFunBeanList.get(0).getProductVOS().get(0).getProductId()!=null){
                        mProductId=mAppFunBeanList.get(0).getProductVOS().get(0).getProductId();
                        AppPreferences.saveSxtProductId(Integer.parseInt("1") , mProductId);
                        AppPreferences.saveSxtProductId(Integer.parseInt("4") , mProductId);
                    }
                    boolean isUse = mAppFunBeanList.get(0).getProductVOS().get(0).isUse();
                    AppPreferences.saveSxtIsUse(Integer.parseInt("1"), isUse);
                    AppPreferences.saveSxtIsUse(Integer.parseInt("4"), isUse);

                    // A product already in use hides the purchase entry, and otherwise the entry
                    // is shown.
                    rl_buy_sxt.setVisibility(isUse ? View.GONE : View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Returns true only when the normalized train type equals the whole string "C1,C2,C3"; a null
     * student or train type gives false. It also refreshes the stuInfo field.
     */
    private boolean judgeCarType() {
        stuInfo = AppPreferences.getStuInfo();
        if (stuInfo != null && stuInfo.getTraintype() != null) {
            String trainType = VehicleTypeUtil.normalizeCode(stuInfo.getTraintype());
            return "C1,C2,C3".equals(trainType);
        }
        return false;
    }

    /**
     * Launches this screen from any context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TheoryStudyOnlineActivity.class);
        context.startActivity(intent);
    }

    /**
     * Returns the normalized train type, or an empty string when the student or train type is
     * missing, and refreshes stuInfo as judgeCarType does.
     */
    private String trainCarType() {
        stuInfo = AppPreferences.getStuInfo();
        if (stuInfo != null && stuInfo.getTraintype() != null) {
            return VehicleTypeUtil.normalizeCode(stuInfo.getTraintype());
        }
        return "";
    }

    private void updateView() {
        // With no student info, name and avatar are left untouched and only the hours list is
        // bound.
        if (stuInfo != null) {
            tvName.setText(stuInfo.getName());

            UserInfoHeadImgBean userInfoHeadImg = AppPreferences.getUserInfoHeadImg();
            if (userInfoHeadImg != null) {
                headImageUrl = userInfoHeadImg.getHeadImageUrl();
            }
            // Prefers the saved head image URL and falls back to the URL on the student's head
            // image object. Both loads use the application context, so the request is not tied to
            // this activity's lifecycle, and DATA caches the original downloaded bytes.
            if(AppUtils.isNotBlank(headImageUrl)){
                GlideApp.with(BootApp.getAppContext() )
                        .load(headImageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .placeholder(R.drawable.ic_default_head)
                        .into(civHead);
            }else {
                GlideApp.with(BootApp.getAppContext() )
                        .load(stuInfo.getHeadImgVO().getHead_img_url_show())
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .placeholder(R.drawable.ic_default_head)
                        .into(civHead);
            }

        }
        // A null or empty result leaves the adapter's list as it is.
        if (hours != null && hours.size() > 0) {
            theoryStudyAdapter.setList(hours);
        }
    }

    /**
     * Any error, null response, missing show type, unknown type or parse failure falls back to
     * goFlutter. Type "0" goes straight to Flutter. Type "1" always shows the notice. Type "2"
     * shows the notice only until isTheoryTrainSeen reports it as seen.
     */
    private void goToVideoTimer() {
        reqDialogShow();
        StudentApi.getNetStudyNotice(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                goFlutter();
            }

            @Override
            public void callback(BaseRespense data) {
                reqDialogDismiss();
                // On any response, though not on onError, the clipboard is cleared and the decoded
                // jump data is saved before navigating either way.
                NativeCommonUtils.clearClipboard(TheoryStudyOnlineActivity.this);
                if (AppConfig.h5JumpBean != null) {
                    AppPreferences.saveH5TheoryData(AppConfig.h5JumpBean);
                }
                if (data == null) {
                    goFlutter();
                    return;
                }
                try {
                    TheoryTrainNeedToKnow noticeObj = data.getObj(TheoryTrainNeedToKnow.class);
                    if (noticeObj == null || noticeObj.getNoticeShowType() == null) {
                        goFlutter();
                        return;
                    }
                    if (noticeObj.getNoticeShowType().equals("0")) {
                        goFlutter();
                    } else if (noticeObj.getNoticeShowType().equals("1")) {
                        // A null notice URL is passed as an empty string, along with the show
                        // type, so the notice screen can tell the two modes apart.
                        TheoryTrainNeedToKnowActivity.start(TheoryStudyOnlineActivity.this, noticeObj.getNoticeUrl() != null ? noticeObj.getNoticeUrl() : "", noticeObj.getNoticeShowType());
                    } else if (noticeObj.getNoticeShowType().equals("2")) {
                        if (AppPreferences.isTheoryTrainSeen()) {
                            goFlutter();
                        } else { //显示注意事项
                            TheoryTrainNeedToKnowActivity.start(TheoryStudyOnlineActivity.this, noticeObj.getNoticeUrl() != null ? noticeObj.getNoticeUrl() : "", noticeObj.getNoticeShowType());
                        }
                    } else {
                        goFlutter();
                    }
                } catch (JSONException e) {
                    goFlutter();
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 跳转到 flutter 在线学习页面
     */
    private void goFlutter() {
        FlutterHelp.gotoFlutter(this, FlutterRoutes.ONLINE_STUDY);
    }

    /**
     * 获取登录跳转数据，解密解析后进入学习或测试计时
     */
    private void getLoginForShanghai(final boolean isVideo) {
        // Re-fetches the jump data on every tap instead of reusing AppConfig.h5JumpBean, so an
        // expired login is caught before either flow starts.
        reqDialogShow();
        StudentApi.getSubjectList(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(final BaseRespense data) {
                reqDialogDismiss();
                if (data.isSuccess()) {
                    try {
                        H5JumpBean h5JumpBean = data.getObj(H5JumpBean.class);
                        // No bean or a blank chiptext means the login has expired: the clipboard
                        // is cleared and a one-button alert is shown whose confirm closes this
                        // screen.
                        if (h5JumpBean == null  || !AppUtils.isNotBlank(h5JumpBean.getChiptext())) {
                            NativeCommonUtils.clearClipboard(TheoryStudyOnlineActivity.this);
                            DialogUtils.showAlertDialogWithOneBtn(context, "登录已失效，请前往示例出行APP理论培训重新进行“APP学习”跳转。","前往示例出行APP重新跳转", new MessageDialog.ActionListener() {
                                @Override
                                public void onSureClick(View view) {
                                    finish();
                                }

                                @Override
                                public void onCancelClick(View view) {
                                }
                            });
                            return;
                        }
                        // Decrypts with the tertiary key, and the result is accepted only if it
                        // contains braces and the substrings "tui1", "tui4" and "userId". This is
                        // a plain text check before the real parse; anything else shows a
                        // parse-error toast.
                        String json = CipherUtil.getInstance().decrypt(h5JumpBean.getChiptext(), AppConfig.SignKeys.tertiaryKey);
                        DebugLog.debug("TheoryStudyOnlineActivity", "OrCodeParse---json---->" + json);
                        if (json != null && json.contains("{") && json.contains("}") && json.contains("tui1") && json.contains("tui4") && json.contains("userId")) {
                            H5JumpOriBean h5JumpOriBean = JsonUtils.parseJsonObject(json, H5JumpOriBean.class);
                            if (h5JumpOriBean != null) {
                                // Set globally before branching, because goToVideoTimer and
                                // goToTestTimer both persist this value through saveH5TheoryData.
                                AppConfig.h5JumpBean = h5JumpOriBean;
                                if (isVideo){
                                    goToVideoTimer();
                                }else {
                                    goToTestTimer();
                                }
                            }
                        } else {
                            ToastUtils.show("解析数据错误");
                        }
                    } catch (JSONException | JsonParseException e) {
                        // Parse failures are only logged, and a non-success result shows nothing,
                        // so the user just sees the dialog close.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The stage dialog appears only when the response holds a TheoryMainInfo; on a non-success
     * result the server message is shown instead.
     */
    private void goToTestTimer() {
        reqDialogShow();
        StudentApi.getAppFunList(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense data) {
                reqDialogDismiss();
                if (data.isSuccess()) {
                    try {
                        TheoryMainInfo theoryMainInfo = data.getObj(TheoryMainInfo.class);
                        if (theoryMainInfo != null) {
                            StageSelectDialog stageSelectDialog = new StageSelectDialog(TheoryStudyOnlineActivity.this);
                            stageSelectDialog.setListener(new StageSelectDialog.OnStageStartListener() {
                                @Override
                                public void onCLick(View view, boolean isOne) {
                                    // Main info and base params are saved on every choice, even
                                    // when the detail list is empty, and in that case the timer is
                                    // not started.
                                    AppPreferences.saveTheoryMainInfo(theoryMainInfo);
                                    AppPreferences.saveBaseParams(theoryMainInfo.getBase());
                                    if (ListUtils.isNotEmpty(theoryMainInfo.getStudentstudytimedetailvos())) {
                                        // The first detail entry is treated as today's record. Its
                                        // todaytime is stored in MMKV before the same object's
                                        // stage id is overwritten with "1" or "4", matching the
                                        // saved stage id 1 or 4.
                                        Studentstudytimedetailvos today = theoryMainInfo.getStudentstudytimedetailvos().get(0);
                                        MMKVUtils.getInstance().encode("testTimerTodayTime",today.getTodaytime());
                                        today.setStageid(isOne ? "1" : "4");
                                        AppPreferences.saveStageId(isOne ? 1 : 4);
                                        NativeCommonUtils.clearClipboard(TheoryStudyOnlineActivity.this);
                                        if (AppConfig.h5JumpBean != null) {
                                            AppPreferences.saveH5TheoryData(AppConfig.h5JumpBean);
                                        }
                                        // Starts the timer for the chosen stage as a sign-in on
                                        // the new platform, after the clipboard is cleared and the
                                        // jump data is saved.
                                        QTimerUtil.getInstance().with(TheoryStudyOnlineActivity.this).subject(today).type(QTimerUtil.SignType.SIGIN).newPlatform(true).start();
                                    }

                                }
                            });
                            stageSelectDialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(data.getMessage());
                }
            }
        });
    }
}
