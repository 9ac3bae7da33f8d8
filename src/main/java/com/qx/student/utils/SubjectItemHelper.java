/*
 * Routes taps on home-screen function entries to the matching screen: a native Activity, a Flutter
 * route through FlutterHelp, a WebActivity page, or an alert when the entry is not open. onSelect
 * picks one of four handlers from the 5G-page flag and the entry's isLogin value, and each handler
 * runs only after the second button of the privacy dialog; hasLoginProcessTree does the same
 * routing for process-tree nodes without that dialog. Some entries first call the server for
 * sign-in info, classroom training, registration status, signed photo, theory order or notice, and
 * pick the screen in the callback. All methods share mContext, which init, onSelect or
 * hasLoginProcessTree must set before any other call, along with the reqDialog progress dialog and
 * the bXSConfirm flag.
 */
package com.qx.student.utils;

import app.api.QrCodeBiz;
import app.api.StudentContractBiz;
import app.api.StudentApi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.net.ApiRequests;

import com.rendatro.bean.BMEvent;
import com.rendatro.bean.NewUrlDetailBean;
import com.rendatro.bean.SignBean;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.UserInfoBean;
import com.google.gson.Gson;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.activity.student.ClassTheoryAppointmentActivity;
import com.qx.student.activity.student.ClassroomTeachActivity;
import com.qx.student.activity.student.ClassroomTrainingActivity;
import com.qx.student.activity.student.ConfirmListActivity;
import com.qx.student.activity.student.ConfirmTrainTabActivity;
import com.qx.student.activity.student.EFileActivity;
import com.qx.student.activity.student.ExamScoreActivity;
import com.qx.student.activity.student.HourManagerActivity;
import com.qx.student.activity.student.HtSignActivity;
import com.qx.student.activity.student.InfoConfirmActivity;
import com.qx.student.activity.student.MessageActivity;
import com.qx.student.activity.student.NoticeDetailActivity;
import com.qx.student.activity.student.OrderActivity;
import com.qx.student.activity.student.OrderDetailActivity;
import com.qx.student.activity.student.OrderListActivity;
import com.qx.student.activity.student.RegisteredStudentStatusActivity;
import com.qx.student.activity.student.ScanQRCodeActivity;
import com.qx.student.activity.student.SignQueueActivity;
import com.qx.student.activity.student.SimulationAppointmentActivity;
import com.qx.student.activity.student.SimulationPayActivity;
import com.qx.student.activity.student.TheoryStudyActivity;
import com.qx.student.activity.student.TheoryStudyOnlineActivity;
import com.qx.student.activity.student.TheoryTrainNeedToKnowActivity;
import com.qx.student.activity.student.TrainActivity;
import com.qx.student.activity.student.TrainEvaluationOldActivity;
import com.qx.student.activity.student.WebActivity;
import com.qx.student.activity.student.ZhanGangAppointmentActivity;
import com.qx.student.bean.AuditStatusBean;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ClassroomTeachBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.ProcessTreeBean;
import com.qx.student.bean.QrCodeBean;
import com.qx.student.bean.SignInfoBean;
import com.qx.student.bean.TheoryTrainNeedToKnow;
import com.qx.student.flutter.MyFlutterFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import app.dialog.ProgressDialog2;
import app.dialog.MessageDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import app.util.AppPreferences;
import app.util.AppUtils;

import app.dialog2.UserAgreementDialog;

import app.route.FlutterRoutes;

import app.config.AppUtil;
import app.config.RequestBuilder;
import app.api.AccountBiz;

/**
 * 处理首页功能点击事件
 */
public class SubjectItemHelper {
    /**
     * Context used for every Intent, dialog and cast in this class. onSelect and
     * hasLoginProcessTree overwrite it on each call, and the callbacks read the field when they
     * run, so a reply that arrives later uses whichever context was set last.
     */
    private Context mContext;
    /**
     * Progress dialog for the request in flight. reqDialogShow replaces it and reqDialogDismiss
     * clears it to null, so at most one dialog is tracked at a time.
     */
    public ProgressDialog2 reqDialog;

    /**
     * Request code for the QR scan screen started for a result; 0x99 is 153. The Activity held in
     * mContext receives the scan result in onActivityResult under this code.
     */
    public static final int REQUEST_TRAIN_CODE_SCAN = 0x99;

    /**
     * Page that judgeStatus opens when the registration audit status is -1.
     */
    private static final String URL_REGISTER = "http://www.exam-reg.example/exam/reg/index.html";


    /**
     * Sets the context and returns this, so creating and setting up a helper fits in one
     * expression, as theoryOrder does. Methods that take no context need this call first.
     */
    public SubjectItemHelper init(Context mContext) {
        this.mContext = mContext;
        return this;
    }

    /**
     * 首页功能点击入口
     */
    public void onSelect(Context context, NewUrlDetailBean secondUrlDetailBean) {
        // Computed before anything else, this flag picks the pair of handlers. When both JumpUtils
        // checks hold, the new-student handlers run; otherwise the old-student ones run.
        boolean is5GPage = JumpUtils.isPlatFromNotEmpty() && JumpUtils.isTo5GPage();
        mContext = context;
        String.valueOf(System.currentTimeMillis());
        if (is5GPage) {
            // getIsLogin() is called with equals on its result, so the entry must carry a non-null
            // isLogin or this line throws. In this branch login is judged by stored user info,
            // while the branch below checks the stored token.
            if (secondUrlDetailBean.getIsLogin().equals("Y")) {
                UserInfoBean userInfoBean = AppPreferences.getUserInfo();
                if (userInfoBean != null) {
                    // The handler runs only from the dialog's second button. The first button has
                    // no action, so declining leaves the user where they are.
                    DialogUtils.showBusiPrivacyDialog(mContext, new UserAgreementDialog.AgreementListener() {
                        @Override
                        public void onOneClick(View v) {

                        }

                        @Override
                        public void onTWoClick(View v) {
                            hasLoginedForNewStudent(secondUrlDetailBean);
                        }
                    });
                } else {
                    // With no stored user info, the login screen opens instead. The Intent carries
                    // nothing about the tapped entry, so the user must tap it again after logging
                    // in.
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            } else {
                // Every isLogin value other than "Y", including "N", reaches the no-login handler
                // here. The old-student branch below accepts only an exact "N".
                DialogUtils.showBusiPrivacyDialog(mContext, new UserAgreementDialog.AgreementListener() {
                    @Override
                    public void onOneClick(View v) {

                    }

                    @Override
                    public void onTWoClick(View v) {
                        noNeedLoginForNewStudent(secondUrlDetailBean);
                    }
                });
            }
        } else {
            // Login here rests on the stored token alone, so a token without user info still
            // counts as logged in.
            if (secondUrlDetailBean.getIsLogin().equals("Y")) {
                String token = AppPreferences.getToken(mContext);
                if (token != null) {  //已登录
                    DialogUtils.showBusiPrivacyDialog(mContext, new UserAgreementDialog.AgreementListener() {
                        @Override
                        public void onOneClick(View v) {

                        }

                        @Override
                        public void onTWoClick(View v) {
                            hasLoginedForOldStudent(secondUrlDetailBean);
                        }
                    });
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            } else if (secondUrlDetailBean.getIsLogin().equals("N")) {   //无需登录
                DialogUtils.showBusiPrivacyDialog(mContext, new UserAgreementDialog.AgreementListener() {
                    @Override
                    public void onOneClick(View v) {

                    }

                    @Override
                    public void onTWoClick(View v) {
                        noNeedLoginForOldStudent(secondUrlDetailBean);
                    }
                });
            }
            // The Umeng event carries the entry's code and label. It is recorded on every
            // old-student tap, whether or not a handler ends up running, and never on the 5G path.
            Map<String, Object> params = new HashMap<>();
            params.put("code", secondUrlDetailBean.getCode());
            params.put("label", secondUrlDetailBean.getLabel());
            MobclickAgent.onEventObject(mContext, "jiafu", params);
        }

    }

    /**
     * 未登录
     */
    private void noNeedLoginForNewStudent(NewUrlDetailBean secondUrlDetailBean) {
        // The test and MyFlutterFragment entries are matched before any availability check, so
        // they open whatever their isExternal or url holds.
        if ("test".equals(secondUrlDetailBean.getCode())) {
            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.TEST_PAGE);
            return;
        }
        if ("MyFlutterFragment".equals(secondUrlDetailBean.getCode())) {
            Intent intent = new Intent(mContext, MyFlutterFragmentActivity.class);
            mContext.startActivity(intent);
            return;
        }
        // One timestamp string serves as the ts query value and as input to the signature, so both
        // carry the same number.
        String ts = String.valueOf(System.currentTimeMillis());
        // llpx goes to the Flutter online study page before the external check, so on this path
        // its url and isParam are ignored.
        if ("llpx".equals(secondUrlDetailBean.getCode())) { // 理论培训
            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.ONLINE_STUDY);
            return;
        }
        if ("Y".equals(secondUrlDetailBean.getIsExternal())) {  // 调用外部三方H5
            // External entries need a url that starts with "http". A blank or relative value is
            // treated as the feature not being open for the city.
            if (AppUtils.isBlank(secondUrlDetailBean.getUrl()) || !secondUrlDetailBean.getUrl().startsWith("http")) {
                DialogUtils.showAlertDialog(mContext, "该城市暂未开放该功能");
                return;
            }
            // isParam "Y" appends version, ts and sign through setUrl. The sign is built only when
            // a token is stored; otherwise an empty sign is sent. getIsParam() is called with
            // equals, so it must be non-null here, and values other than "Y" or "N" open nothing.
            if (secondUrlDetailBean.getIsParam().equals("Y")) {
                if (AppPreferences.getToken(mContext) != null) {
                    startWebAc(secondUrlDetailBean.getLabel(), setUrl(secondUrlDetailBean.getUrl(), ts, RequestBuilder.buildSign("", "", String.valueOf(ts))), secondUrlDetailBean.getCode(), false, false);
                } else {
                    startWebAc(secondUrlDetailBean.getLabel(), setUrl(secondUrlDetailBean.getUrl(), ts, ""), secondUrlDetailBean.getCode(), false, false);
                }
            } else if (secondUrlDetailBean.getIsParam().equals("N")) {
                // wyll is the only code that sets the isAds extra. It and every other isParam "N"
                // entry open the raw url with the video flag on.
                if ("wyll".equals(secondUrlDetailBean.getCode())) {
                    startWebAc(secondUrlDetailBean.getLabel(), secondUrlDetailBean.getUrl(), secondUrlDetailBean.getCode(), false, true, true);
                } else {
                    startWebAc(secondUrlDetailBean.getLabel(), secondUrlDetailBean.getUrl(), secondUrlDetailBean.getCode(), false, true);
                }
            }
        } else {
            // Entries that are not external and match none of the codes above have no native
            // screen on this path.
            DialogUtils.showAlertDialog(mContext, "该城市暂未开放该功能");
        }
    }


    /**
     * 已登录
     */
    private void hasLoginedForNewStudent(NewUrlDetailBean secondUrlDetailBean) {
        // The photo entries ask the server for sign-in info, with zpmn sending bizType "3" and
        // zpll sending "2". devGetSiginInfo then picks the screen. These checks come before the
        // student-info gate below, so they work for users without student info.
        if ("zpmn".equals(secondUrlDetailBean.getCode()) || "zpll".equals(secondUrlDetailBean.getCode())) {// 照片录制
            devGetSiginInfo("zpmn".equals(secondUrlDetailBean.getCode()) ? "3" : "2");
            return;
        }
        // Time-signature confirmation is also reached without the student-info check.
        if ("zjqzqr2".equals(secondUrlDetailBean.getCode()) || "zjqzqr3".equals(secondUrlDetailBean.getCode())) { // 时域签名确认
            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.TIME_SIGNATURE_SURE);
            return;
        }
        // bmxc starts its own query string with "?", unlike setUrl, which appends with "&". If
        // stored user info is missing, the method returns without opening anything.
        if ("bmxc".equals(secondUrlDetailBean.getCode())) { // 选车下单
            if ((AppUtils.isBlank(secondUrlDetailBean.getUrl()) || !secondUrlDetailBean.getUrl().startsWith("http"))) {
                DialogUtils.showAlertDialog(mContext, "该城市暂未开放该功能");
                return;
            }
            UserInfoBean tuserInfoBean = AppPreferences.getUserInfo();
            if (tuserInfoBean != null) {
                // For url "page", user id "u1", user-center name "p" and version "v", the result
                // is "page?authCode=u1&phone=p&appVersion=v&appType=stu".
                String url = String.format("%s?authCode=%s&phone=%s&appVersion=%s&appType=stu", secondUrlDetailBean.getUrl(), tuserInfoBean.getUserId(), AppPreferences.getUserCenterUsername(), AppUtil.getAppVersion());
                startWebAc(secondUrlDetailBean.getLabel(), url, secondUrlDetailBean.getCode(), false, false);
            }
            return;
        }
        // llff opens its url unchanged, with no added parameters and the video flag off.
        if ("llff".equals(secondUrlDetailBean.getCode())) {
            if ((AppUtils.isBlank(secondUrlDetailBean.getUrl()) || !secondUrlDetailBean.getUrl().startsWith("http"))) {
                DialogUtils.showAlertDialog(mContext, "该城市暂未开放该功能");
                return;
            }
            startWebAc(secondUrlDetailBean.getLabel(), secondUrlDetailBean.getUrl(), secondUrlDetailBean.getCode(), false, false);
            return;
        }
        if ("xjzc".equals(secondUrlDetailBean.getCode())) {   // 学籍注册
            // Registration opens the Flutter school page before the gate, so it works without
            // student info.
            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.REGISTRATION_SCHOOL);
            return;
        }

        if ("llbm".equals(secondUrlDetailBean.getCode())) {   // 理论报名
            // Theory enrollment picks the enroll or enrolled Flutter page by whether student info
            // is stored. It also runs before the gate.
            if (AppPreferences.getStuInfo() == null) {
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.THEORY_ENROLL);
            } else {
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.THEORY_ENROLLED);
            }
            return;
        }
        // 其他功能需要学员实名注册-建立档案信息
        if (AppPreferences.getStuInfo() == null) { // 获取学员信息为null需要实名认证
            // Every code after this point needs stored student info. Without it the user is sent
            // to the auth page, and the tapped entry is not reopened afterwards.
            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.STUDENT_AUTH);
            return;
        }


        // Codes after the gate are matched in this chain: the first equal code wins, and anything
        // unmatched shows the not-open alert. For llpx, stage item 1 is stored before the theory
        // study screen starts; hasLoginProcessTree stores the caller's stage instead.
        if ("llpx".equals(secondUrlDetailBean.getCode())) { // 理论培训
            AppPreferences.saveTheoryStageItem(1);
            mContext.startActivity(new Intent(mContext, TheoryStudyActivity.class));
        } else if ("dzda".equals(secondUrlDetailBean.getCode())) {
            // 电子档案 --  不用传参数
            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.ELC_DOCUMENT);
        } else if ("kspz".equals(secondUrlDetailBean.getCode())) {
            //考试批准
            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.STU_APPLY_LIST);
        } else if ("xjzc".equals(secondUrlDetailBean.getCode())) { // 学籍注册
            ToastUtils.show("已报名驾校");
        } else if ("htqy".equals(secondUrlDetailBean.getCode())) { // 合同签约
            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.CONTRACT_SIGN);
        } else if ("mndyy".equals(secondUrlDetailBean.getCode())) { // 模拟预约
            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.MOCK_APPOINTMENT);
        } else if ("scyy".equals(secondUrlDetailBean.getCode())) {  // 上车预约
            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.CAR_APPOINTMENT);
        } else if ("ktyy".equals(secondUrlDetailBean.getCode())) { // 课堂预约
            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.THREORY_APPOINTMENT);
        } else if ("pxkh".equals(secondUrlDetailBean.getCode())) { // 培训考核
            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.TRAIN_CONFIRM);
        } else if ("rlxx".equals(secondUrlDetailBean.getCode())) {  // 人脸信息
            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.FACE_INFO);
        } else if ("xsxx".equals(secondUrlDetailBean.getCode())) { // 学时信息
            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.TRAIN_HOURS);
        } else if ("yyjl".equals(secondUrlDetailBean.getCode())) { // 预约记录
            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.MY_APPOINTMENT);
        } else if ("xsqr".equals(secondUrlDetailBean.getCode())) { // 学时确认
            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.TRAIN_HOURS_CONFIRM);
        } else if ("xypj".equals(secondUrlDetailBean.getCode())) { // 训练评价
            TrainEvaluationOldActivity.start(mContext);
        } else if ("bmjf".equals(secondUrlDetailBean.getCode())) { // 报名缴费
            // The order list opens with orderType 1. hasLoginProcessTree uses the same extra when
            // a node does not hold exactly one order.
            Intent intent = new Intent(mContext, OrderListActivity.class);
            intent.putExtra("orderType", 1);
            mContext.startActivity(intent);
        } else if ("zpcj".equals(secondUrlDetailBean.getCode())) { // 照片采集
            // Photo collection reads the 5G flag again and opens the Flutter page only when it
            // holds. Otherwise a toast says the region is not open.
            boolean is5GPage = JumpUtils.isPlatFromNotEmpty() && JumpUtils.isTo5GPage();
            if (is5GPage) {
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.PHOTO_COLLECT);
            } else {
                ToastUtils.show("抱歉，您所在的地区暂未开通此功能");
            }
        } else if ("lnktpx".equals(secondUrlDetailBean.getCode())) { // 课堂培训
            // Classroom training needs a server round trip. getTrainInfo picks the screen from the
            // sign-in status.
            getTrainInfo();
        } else if ("shllpx".equals(secondUrlDetailBean.getCode())) { // 在线理论
            // For shllpx, the H5 jump bean in AppConfig and the stored sign-in are both cleared
            // before the online theory screen starts.
            AppConfig.h5JumpBean = null;
            AppPreferences.clearSignIn();
            TheoryStudyOnlineActivity.start(mContext);
        } else {
            DialogUtils.showAlertDialog(mContext, "该城市暂未开放该功能");
        }
    }

    /**
     * 未登录
     */
    private void noNeedLoginForOldStudent(NewUrlDetailBean secondUrlDetailBean) {
        // Checks run in the same order as the new-student no-login handler, with two differences.
        // llpx is not special-cased here, and when a token is stored the signed page opens with
        // the video flag on.
        String ts = String.valueOf(System.currentTimeMillis());

        if ("test".equals(secondUrlDetailBean.getCode())) {
            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.TEST_PAGE);
            return;
        }
        if ("MyFlutterFragment".equals(secondUrlDetailBean.getCode())) {
            Intent intent = new Intent(mContext, MyFlutterFragmentActivity.class);
            mContext.startActivity(intent);
            return;
        }
        if ("Y".equals(secondUrlDetailBean.getIsExternal())) {  // 调用外部三方H5
            if (AppUtils.isBlank(secondUrlDetailBean.getUrl()) || !secondUrlDetailBean.getUrl().startsWith("http")) {
                DialogUtils.showAlertDialog(mContext, "该城市暂未开放该功能");
                return;
            }
            // With a token, the signed url opens with the video flag on; with no token, an empty
            // sign is sent and the flag is off. The new-student handler leaves the flag off in
            // both cases.
            if (secondUrlDetailBean.getIsParam().equals("Y")) {
                if (AppPreferences.getToken(mContext) != null) {
                    startWebAc(secondUrlDetailBean.getLabel(), setUrl(secondUrlDetailBean.getUrl(), ts, RequestBuilder.buildSign("", "", String.valueOf(ts))), secondUrlDetailBean.getCode(), false, true);
                } else {
                    startWebAc(secondUrlDetailBean.getLabel(), setUrl(secondUrlDetailBean.getUrl(), ts, ""), secondUrlDetailBean.getCode(), false, false);
                }
            } else if (secondUrlDetailBean.getIsParam().equals("N")) {  // 判断是否添加用户信息
                if ("wyll".equals(secondUrlDetailBean.getCode())) {
                    startWebAc(secondUrlDetailBean.getLabel(), secondUrlDetailBean.getUrl(), secondUrlDetailBean.getCode(), false, true, true);
                } else {
                    startWebAc(secondUrlDetailBean.getLabel(), secondUrlDetailBean.getUrl(), secondUrlDetailBean.getCode(), false, true);
                }
            }
        } else if ("xxtz".equals(secondUrlDetailBean.getCode())) {
            Intent intent = new Intent(mContext, MessageActivity.class);
            intent.putExtra("firstTab", 0);
            intent.putExtra("isAppRunningForeground", true);
            mContext.startActivity(intent);
        } else if ("xcbm".equals(secondUrlDetailBean.getCode())) { // 选车报名
            // xcbm refuses when stored student info already has a school id above 0, and the alert
            // names the school label when there is one. Otherwise it posts a BMEvent on the
            // default EventBus for a subscriber to handle; no screen is opened here.
            StudentBean studentBean = AppPreferences.getStudentInfo(mContext);
            if (studentBean != null && studentBean.getSchoolId() > 0) {
                DialogUtils.showAlertDialog(mContext, "您已报名" + (AppUtils.isNotBlank(studentBean.getSchoolLabel()) ? studentBean.getSchoolLabel() : ""));
                return;
            }
            EventBus.getDefault().post(new BMEvent());
        } else if ("ktll".equals(secondUrlDetailBean.getCode())) {  // 课堂理论
            // ktll opens classroom theory booking only when LoginUtils reports login with a bound
            // card. Otherwise nothing more happens in this method.
            if (LoginUtils.isLoginAndBindCard(mContext)) {
                mContext.startActivity(new Intent(mContext, ClassTheoryAppointmentActivity.class));
            }
        } else {
            DialogUtils.showAlertDialog(mContext, "该城市暂未开放该功能");
        }
    }


    /**
     * 理论培训 获取线上签到状态
     */
    private void getTrainInfo() {
        // The progress dialog is shown before the request, and both callbacks dismiss it first, so
        // every outcome closes it.
        reqDialogShow();
        StudentApi.getKtSignInfo(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense respense) {
                reqDialogDismiss();

                // A failed response just closes the dialog and shows the user no message.
                if (!respense.isSuccess()) {
                    return;
                }
                try {
                    ClassroomTeachBean teachBean = respense.getObj(ClassroomTeachBean.class);
                    // Status 1 means already signed in and opens the teaching screen with the
                    // bean. A null bean stops silently, and a bean without stage times gets a
                    // toast. Only a bean with at least one stage time reaches the training screen.
                    if (null != teachBean && teachBean.getSignInStatus() == 1) {//已签到
                        ClassroomTeachActivity.Companion.newInstance(mContext, teachBean);
                        return;
                    }
                    if (null == teachBean) {
                        return;
                    }
                    List<ClassroomTeachBean.StuStageTimeListBean> stuStageTimeList = teachBean.stuStageTimeList;
                    if (stuStageTimeList == null || ListUtils.isEmpty(stuStageTimeList)) {//没有阶段训练时间
                        ToastUtils.show("您不需要课堂教学");
                        return;
                    }
                    ClassroomTrainingActivity.Companion.newInstance(mContext, teachBean);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * 已登录
     */
    private void hasLoginedForOldStudent(NewUrlDetailBean secondUrlDetailBean) {
        // bmxc is handled before the timestamp and the external check, exactly as in the
        // new-student handler.
        if ("bmxc".equals(secondUrlDetailBean.getCode())) { // 选车下单
            if ((AppUtils.isBlank(secondUrlDetailBean.getUrl()) || !secondUrlDetailBean.getUrl().startsWith("http"))) {
                DialogUtils.showAlertDialog(mContext, "该城市暂未开放该功能");
                return;
            }
            UserInfoBean tuserInfoBean = AppPreferences.getUserInfo();
            if (tuserInfoBean != null) {
                String url = String.format("%s?authCode=%s&phone=%s&appVersion=%s&appType=stu", secondUrlDetailBean.getUrl(), tuserInfoBean.getUserId(), AppPreferences.getUserCenterUsername(), AppUtil.getAppVersion());
                startWebAc(secondUrlDetailBean.getLabel(), url, secondUrlDetailBean.getCode(), false, false);
            }
            return;
        }
        String ts = String.valueOf(System.currentTimeMillis());

        if ("Y".equals(secondUrlDetailBean.getIsExternal())) {  // 调用外部三方H5
            if (AppUtils.isBlank(secondUrlDetailBean.getUrl()) || !secondUrlDetailBean.getUrl().startsWith("http")) {
                DialogUtils.showAlertDialog(mContext, "该城市暂未开放该功能");
                return;
            }
            // Only isParam "Y" and "N" open anything. They are compared from the literal side, so
            // a null isParam opens nothing instead of throwing.
            if ("Y".equals(secondUrlDetailBean.getIsParam())) {
                //////////模拟预约需要判断学员是否完成实名认证//////////////
                if ("mnyy".equals(secondUrlDetailBean.getCode())) {
                    // The mnyy checks apply only when student info is stored: a blank id number,
                    // or a city code other than the fixed one, stops with an alert. With no stored
                    // student info, both checks are skipped and the page opens.
                    StudentBean studentInfo = AppPreferences.getStudentInfo(mContext);
                    if (studentInfo != null && AppUtils.isBlank(studentInfo.getIdNumber())) {
                        DialogUtils.showAlertDialog(mContext, "请驾校为你注册学员信息");
                        return;
                    }
                    if (studentInfo != null && !"330100".equals(studentInfo.getCityCode())) {
                        DialogUtils.showAlertDialog(mContext, "请切换到您报名驾校所在城市");
                        return;
                    }
                }
                /////////////////////////////////////////////////////////
                //理论培训 特殊处理
                if ("llpx".equals(secondUrlDetailBean.getCode())) {
                    // Under the special llpx rule, users without student info go to auth. In every
                    // other case the entry is saved and theory study starts at stage 1.
                    if (JumpUtils.isGotoLlpxSpecial(mContext)) {
                        if (AppPreferences.getStuInfo() == null) {
                            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.STUDENT_AUTH);
                        } else {
                            AppPreferences.saveUrlDetail(secondUrlDetailBean);
                            AppPreferences.saveTheoryStageItem(1);
                            mContext.startActivity(new Intent(mContext, TheoryStudyActivity.class));
                        }
                    } else {
                        AppPreferences.saveUrlDetail(secondUrlDetailBean);
                        AppPreferences.saveTheoryStageItem(1);
                        mContext.startActivity(new Intent(mContext, TheoryStudyActivity.class));
                    }
                    return;
                }
                // Other isParam "Y" entries open the setUrl-signed page with the video flag off.
                startWebAc(secondUrlDetailBean.getLabel(), setUrl(secondUrlDetailBean.getUrl(), ts, RequestBuilder.buildSign("", "", String.valueOf(ts))), secondUrlDetailBean.getCode(), false, false);
            } else if ("N".equals(secondUrlDetailBean.getIsParam())) {  // 判断是否添加用户信息
                //理论培训 特殊处理
                if ("llpx".equals(secondUrlDetailBean.getCode())) {
                    // With isParam "N", llpx still gets the signed url and the video flag, while
                    // every other code opens its raw url with the flag off.
                    startWebAc(secondUrlDetailBean.getLabel(), setUrl(secondUrlDetailBean.getUrl(), ts, RequestBuilder.buildSign("", "", String.valueOf(ts))), secondUrlDetailBean.getCode(), false, true);
                } else {
                    startWebAc(secondUrlDetailBean.getLabel(), secondUrlDetailBean.getUrl(), secondUrlDetailBean.getCode(), false, false);
                }
            }
        } else if ("yyjl".equals(secondUrlDetailBean.getCode())) {
            // Several codes below share this gate: stored student info with a blank jpSid stops
            // with an alert. The gate fires only when student info exists, so with none stored the
            // screen still opens.
            StudentBean studentBean = AppPreferences.getStudentInfo(mContext);
            if (studentBean != null && AppUtils.isBlank(studentBean.getJpSid())) {
                DialogUtils.showAlertDialog(mContext, "请驾校为你注册学员信息");
                return;
            }
            Intent intent = new Intent(mContext, OrderActivity.class);
            mContext.startActivity(intent);
        } else if ("kspz".equals(secondUrlDetailBean.getCode())) {
            //考试批准
            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.STU_APPLY_LIST_4G);
        } else if ("xsqr".equals(secondUrlDetailBean.getCode())) { // 学时确认
            StudentBean studentBean = AppPreferences.getStudentInfo(mContext);
            if (studentBean != null && AppUtils.isBlank(studentBean.getJpSid())) {
                DialogUtils.showAlertDialog(mContext, "请驾校为你注册学员信息");
                return;
            }
            // bXSConfirm is set before checkFace so that its callback opens the confirm tabs. pxkh
            // clears the flag and opens the confirm list directly, without the photo check.
            bXSConfirm = true;
            checkFace();
        } else if ("pxkh".equals(secondUrlDetailBean.getCode())) { // 培训考核
            StudentBean studentBean = AppPreferences.getStudentInfo(mContext);
            if (studentBean != null && AppUtils.isBlank(studentBean.getJpSid())) {
                DialogUtils.showAlertDialog(mContext, "请驾校为你注册学员信息");
                return;
            }
            bXSConfirm = false;
            mContext.startActivity(new Intent(mContext, ConfirmListActivity.class));
        } else if ("dzda".equals(secondUrlDetailBean.getCode())) {   // 电子档案
            StudentBean studentBean = AppPreferences.getStudentInfo(mContext);
            if (studentBean != null && AppUtils.isBlank(studentBean.getJpSid())) {
                DialogUtils.showAlertDialog(mContext, "请驾校为你注册学员信息");
                return;
            }
            Intent intent = new Intent(mContext, EFileActivity.class);
            mContext.startActivity(intent);
        } else if ("xcbm".equals(secondUrlDetailBean.getCode())) { // 选车报名
            StudentBean studentBean = AppPreferences.getStudentInfo(mContext);
            if (studentBean != null && studentBean.getSchoolId() > 0) {
                DialogUtils.showAlertDialog(mContext, "您已报名" + (AppUtils.isNotBlank(studentBean.getSchoolLabel()) ? studentBean.getSchoolLabel() : ""));
                return;
            }
            EventBus.getDefault().post(new BMEvent());
        } else if ("htqy".equals(secondUrlDetailBean.getCode())) { // 合同签约
            StudentBean studentBean = AppPreferences.getStudentInfo(mContext);
            if (studentBean != null && AppUtils.isBlank(studentBean.getJpSid())) {
                DialogUtils.showAlertDialog(mContext, "请驾校为你注册学员信息");
                return;
            }
            Intent intent = new Intent(mContext, HtSignActivity.class);
            mContext.startActivity(intent);
        } else if ("xjzc".equals(secondUrlDetailBean.getCode())) {   // 学籍注册
            // For registration, a stored jpSid means the student is already enrolled, and only a
            // notice is shown. Otherwise the audit status is fetched from the server.
            if (!LoginUtils.isLogin(mContext)) {
                return;
            }
            //学籍注册
            if (AppPreferences.getStudentInfo(mContext) != null && AppUtils.isNotBlank(AppPreferences.getStudentInfo(mContext).getJpSid())) {
                showWranDialog("恭喜你，你已是正式学员");
            } else {
                judgeStatus(secondUrlDetailBean.getCode());
            }
        } else if ("mndyy".equals(secondUrlDetailBean.getCode())) { // 模拟预约
            //模拟预约
            if (!LoginUtils.isLoginAndBindCard(mContext)) {
                return;
            }
            Intent intentMnyy = new Intent(mContext, SimulationAppointmentActivity.class);
            mContext.startActivity(intentMnyy);
        } else if ("jykh".equals(secondUrlDetailBean.getCode())) { //结业考核
            // jykh, jykh1 and jykh4 all need login with a bound card. jykh1 and jykh4 also set
            // AppConfig.pageSize to 1 or 4 before opening, while jykh leaves whatever value was
            // set last.
            if (!LoginUtils.isLoginAndBindCard(mContext)) {
                ToastUtils.show("请您完成认证后，再进行结业考核");
                return;
            }
            gotoJYKH();
        } else if ("jykh1".equals(secondUrlDetailBean.getCode())) { //结业考核--课程一
            if (!LoginUtils.isLoginAndBindCard(mContext)) {
                ToastUtils.show("请您完成认证后，再进行结业考核");
                return;
            }
            AppConfig.pageSize = 1;
            gotoJYKH();
        } else if ("jykh4".equals(secondUrlDetailBean.getCode())) { //结业考核--课程四
            if (!LoginUtils.isLoginAndBindCard(mContext)) {
                ToastUtils.show("请您完成认证后，再进行结业考核");
                return;
            }
            AppConfig.pageSize = 4;
            gotoJYKH();
        } else if ("ktll".equals(secondUrlDetailBean.getCode())) {  // 课堂理论
            if (!LoginUtils.isLoginAndBindCard(mContext)) {
                return;
            }
            Intent intent = new Intent(mContext, ClassTheoryAppointmentActivity.class);
            mContext.startActivity(intent);
        } else if ("wdqm".equals(secondUrlDetailBean.getCode())) { // 我的签名
            if (!LoginUtils.isLogin(mContext)) {
                return;
            }
            Intent intent = new Intent(mContext, NoticeDetailActivity.class);
            mContext.startActivity(intent);
        } else if ("mnjf".equals(secondUrlDetailBean.getCode())) { //模拟缴费
            if (!LoginUtils.isLogin(mContext)) {
                return;
            }
            SimulationPayActivity.start(mContext);
        } else if ("xsxx".equals(secondUrlDetailBean.getCode())) { // 学时信息
            // Hour management needs a stored sid, which is passed as the sid extra. Without one
            // the tap does nothing.
            String studentSid = AppPreferences.getSid(mContext);
            if (studentSid != null) {
                Intent intent = new Intent(mContext, HourManagerActivity.class);
                intent.putExtra("sid", studentSid);
                mContext.startActivity(intent);
            }
        } else if ("rlxx".equals(secondUrlDetailBean.getCode()) && JumpUtils.isGotoLlpxSpecial(mContext)) {  // 人脸信息
            // 跳转flutter
            if (AppPreferences.getStuInfo() == null) {
                // rlxx is matched only when the special llpx rule applies. Otherwise it falls past
                // the remaining codes to the not-open alert.
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.STUDENT_AUTH);
            } else {
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.FACE_INFO);
            }
        } else if ("xypj".equals(secondUrlDetailBean.getCode())) { // 训练评价
            TrainEvaluationOldActivity.start(mContext);
        } else if ("zgyy".equals(secondUrlDetailBean.getCode())) {  // 战港预约
            Intent intent = new Intent(mContext, ZhanGangAppointmentActivity.class);
            mContext.startActivity(intent);
        } else {
            DialogUtils.showAlertDialog(mContext, "该城市暂未开放该功能");
        }
    }

    /**
     * 查询学籍注册审核状态
     */
    private void judgeStatus(String code) {
        // The request sends the sid and the cached city's code. getCachedCity must return a city,
        // because its code is read without a null check.
        String sid = AppPreferences.getSid(mContext);
        SortModelBean sortModelBean = AppPreferences.getCachedCity(mContext);
        reqDialogShow();
        StudentApi.getSignVerified("", sid, sortModelBean.getCode(), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean response) {
                reqDialogDismiss();
                // A failed response shows the server message as a toast.
                if (!response.isSuccess()) {
                    ToastUtils.show(response.getMsg());
                    return;
                }
                try {
                    AuditStatusBean auditStatusBean = response.getObjectData(AuditStatusBean.class);
                    if (auditStatusBean != null) {
                        // Status -1 opens the registration web page with zoom controls on. Any
                        // other status opens the registered-status screen.
                        if (auditStatusBean.getStatus() == -1) {
                            startWebAc("学籍注册", URL_REGISTER, code, true, false);
                        } else {
                            mContext.startActivity(new Intent(mContext, RegisteredStudentStatusActivity.class));
                        }
                    } else {
                        // With no status object, the privacy dialog appears, and its second button
                        // opens the registered-status screen.
                        DialogUtils.showBusiPrivacyDialog(mContext, new UserAgreementDialog.AgreementListener() {
                            @Override
                            public void onTWoClick(View v) {
                                mContext.startActivity(new Intent(mContext, RegisteredStudentStatusActivity.class));
                            }

                            @Override
                            public void onOneClick(View v) {

                            }
                        });
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged. The dialog is already dismissed by then, so
                    // the tap ends with nothing visible.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 拼接版本号、时间戳和签名参数
     */
    private String setUrl(String url, String ts, String sign) {
        // Appends with "&", so url must already hold a query string. For example, url "page?a=1",
        // version "v", ts "42" and sign "s" give "page?a=1&version=v&ts=42&sign=s".
        return String.format("%s&version=%s&ts=%s&sign=%s", url, AppUtil.getAppVersion(), ts, sign);
    }


    /**
     * Shorthand for the full overload with isAds set to false.
     */
    public void startWebAc(String title, String url, String code, boolean displayZoom, boolean is_need_play_video) {
        startWebAc(title, url, code, displayZoom, is_need_play_video, false);
    }

    public void startWebAc(String title, String url, String code, boolean displayZoom, boolean is_need_play_video, boolean isAdds) {

        // Every page opens with type 1; title, url and code are passed as given.
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("title", title);
        intent.putExtra("webSite", url);
        intent.putExtra("code", code);
        intent.putExtra("isAds", isAdds);

        // displayZoom is put only when true, so for false the extra is absent rather than set to
        // false.
        if (displayZoom) {
            intent.putExtra("displayZoom", displayZoom);
        }
        intent.putExtra("is_need_play_video", is_need_play_video);// 判断是否需要跳转到播放录像
        mContext.startActivity(intent);
    }

    //人脸识别
    private void checkFace() {
        // Same rules as the "xsqr" entry, except that a null student info stops here with the
        // same alert. jpSid is sent as an empty string when null.
        StudentBean studentBean = AppPreferences.getStudentInfo(mContext);
        if (studentBean == null) {
            DialogUtils.showAlertDialog(mContext, "请驾校为你注册学员信息");
            return;
        }
        // The lookup sends the id number, user account and jpSid. The progress dialog is shown
        // after the call is issued, and both callbacks dismiss it.
        new StudentContractBiz().querySignedPhoto(studentBean.getIdNumber(), studentBean.getUserAccout(), AppUtils.nullToEmpty(studentBean.getJpSid()), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                ToastUtils.show(mContext.getResources().getString(R.string.net_error));
            }

            @Override
            public void callback(NetBaseBean response) {
                reqDialogDismiss();
                if (response.isSuccess()) {
                    try {
                        SignBean signBean = response.getObjectData(SignBean.class);
                        if (signBean != null) {
                            // Both the face photo and the signed photo must be non-blank. Missing
                            // either one, or a null bean, brings up the save prompt instead.
                            if (AppUtils.isBlank(signBean.getPhoto()) || AppUtils.isBlank(signBean.getSignedphoto())) {
                                showDialog("您当前还没有保存人脸照片和签名，无法确认培训");
                                return;
                            }
                            // The flag picks the confirm tabs when true and the confirm list when
                            // false.
                            if (bXSConfirm) {
                                Intent intent = new Intent(mContext, ConfirmTrainTabActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, ConfirmListActivity.class);
                                mContext.startActivity(intent);
                            }
                        } else {
                            showDialog("您当前还没有保存人脸照片和签名，无法确认培训");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Response code -3 fails without a toast; every other failure shows the server
                    // message.
                    if (response.getCode() != -3) {
                        ToastUtils.show(response.getMsg());
                    }
                }
            }
        });
        reqDialogShow();
    }


    /**
     * The confirm button opens NoticeDetailActivity, the same screen as the wdqm entry. Cancel
     * does nothing.
     */
    private void showDialog(String content) {
        MessageDialog dialog = new MessageDialog(mContext, "提示", content, false, "取消", "去保存", true);
        dialog.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onSureClick(View v) {
                Intent intent = new Intent(mContext, NoticeDetailActivity.class);
                mContext.startActivity(intent);
            }

            @Override
            public void onCancelClick(View v) {

            }
        });
        dialog.show();
    }

    /**
     * Plain notice: neither button carries an action.
     */
    private void showWranDialog(String content) {
        MessageDialog dialog = new MessageDialog(mContext, "提示", content, false, "取消", "知道了", false);
        dialog.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onSureClick(View v) {

            }

            @Override
            public void onCancelClick(View v) {

            }
        });
        dialog.show();
    }


    /**
     * Set to true by the xsqr entry and to false by the pxkh entry, and read in the checkFace
     * callback to pick the screen. It is instance state, so it holds the value from the last of
     * those taps.
     */
    private boolean bXSConfirm;  // true : 学时确认  false:培训考核


    /**
     * Completion assessment opens only when the user is logged in. This runs after the callers'
     * own bound-card check.
     */
    private void gotoJYKH() {
        if (LoginUtils.isLogin(mContext)) {
            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.COMPLETE_AUTH_PAGE);
        }
    }

    // 相机权限，用于扫码
    private void requestPermission() {
        // When camera permission is missing, an explanation dialog comes first, and AndPermission
        // asks for the permission only after the user taps allow. Granted opens the scanner for a
        // result, denied shows a toast, and refusing the explanation does nothing.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {//相机权限
            DialogUtils.showAlertDialogWithBtn(mContext, "APP需要访问相机权限，用于扫描二维码功能", "拒绝访问", "允许访问",
                    new MessageDialog.ActionListener() {
                        @Override
                        public void onSureClick(View v) {
                            AndPermission.with(mContext)
                                    .runtime()
                                    .permission(Manifest.permission.CAMERA)
                                    .onGranted(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> permissions) {
                                            Intent intent = new Intent(mContext, ScanQRCodeActivity.class);
                                            ((Activity) mContext).startActivityForResult(intent, REQUEST_TRAIN_CODE_SCAN);
                                        }
                                    })
                                    .onDenied(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> permissions) {
                                            ToastUtils.show("请打开相机权限");
                                        }
                                    })
                                    .start();
                        }

                        @Override
                        public void onCancelClick(View v) {

                        }
                    });
        } else {
            // With permission already granted, the scanner opens at once. mContext must be an
            // Activity for the cast and the result.
            Intent intent = new Intent(mContext, ScanQRCodeActivity.class);
            ((Activity) mContext).startActivityForResult(intent, REQUEST_TRAIN_CODE_SCAN);
        }
    }

    /**
     * Fetches sign-in info for the given bizType ("2" or "3" from the photo entries) and picks the
     * next screen in the callback.
     */
    public void devGetSiginInfo(String bizType) {
        reqDialogShow();
        QrCodeBiz.getSignInfo(bizType, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                ToastUtils.show(mContext.getResources().getString(R.string.net_error));
            }

            @Override
            public void callback(BaseRespense respense) {
                reqDialogDismiss();
                String defaultMessage = "请求失败";
                if (respense.isSuccess()) {
                    SignInfoBean signInfoBean = null;
                    try {
                        Gson gson = new Gson();
                        // Gson parse failures are swallowed and leave signInfoBean null. The null
                        // case then shows the server message, or the default text when that is
                        // blank.
                        signInfoBean = gson.fromJson(respense.getData(), SignInfoBean.class);
                    } catch (Exception e) {
                    }
                    if (signInfoBean != null) {
                        // Statuses 2 and 3 are checked before isProcessed, so their tips show even
                        // for processed records.
                        if (signInfoBean.getSignInStatus() == 2) {
                            // 当前选择的培训类型不是已签到的培训类型
                            DialogUtils.showCommonTipDialog(mContext, null, "当前选择的培训类型不是已签到的培训类型");
                        } else if (signInfoBean.getSignInStatus() == 3) {
                            // 非当前签到设备
                            DialogUtils.showCommonTipDialog(mContext, null, "非当前签到设备");
                        } else if (signInfoBean.isProcessed()) { // 已报名进入照片采集队列页面/采集中页面/采集完成页面
                            // Processed records open the sign queue, with mode "2" when the status
                            // is 1 and "1" otherwise. For example, a processed record with status
                            // 1 passes "2".
                            SignQueueActivity.toSignQueueActivity(mContext, signInfoBean, signInfoBean.getSignInStatus() == 1 ? "2" : "1");
                        } else {
                            // For unprocessed records, status 1 goes straight to training. Any
                            // other status (2 and 3 are taken above) needs a QR scan first.
                            if (signInfoBean.getSignInStatus() == 1) {
                                TrainActivity.toTrainActivity(mContext, signInfoBean, false);
                            } else {
                                // 先进行扫码
                                requestPermission();
                            }
                        }
                    } else {
                        // 获取不到数据--请刷新页面
                        DialogUtils.showCommonTipDialog(mContext, null, AppUtils.isNotBlank(respense.getMessage()) ? respense.getMessage() : defaultMessage);
                    }
                } else {
                    DialogUtils.showCommonTipDialog(mContext, null, AppUtils.isNotBlank(respense.getMessage()) ? respense.getMessage() : defaultMessage);
                }
            }
        });

    }


    /**
     * Pay prompt: confirm opens the order detail for the body's order id, passing false as the
     * flag; cancel does nothing.
     */
    private void showOrderDialog(QrCodeBean qrCodeBean, String name) {
        MessageDialog dialog = new MessageDialog(mContext, "提示", name, false, "取消", "去支付", true);
        dialog.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onSureClick(View v) {
                OrderDetailActivity.start(mContext, qrCodeBean.getBody().getOrderId(), false);
            }

            @Override
            public void onCancelClick(View v) {

            }
        });
        dialog.show();
    }

    /**
     * Looks up the user's theory order, then opens order-info completion, the notice flow or the
     * training page. Unlike the other requests here, it uses the BaseActivity's own progress
     * dialog. So mContext must be a BaseActivity, and stored user info must exist for getUserId.
     */
    public void theoryOrder() {
        ((BaseActivity) mContext).reqDialogShow();
        AccountBiz.queryTheoryOrder(AppPreferences.getUserInfo().getUserId(), new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                ((BaseActivity) mContext).reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense respense) {
                ((BaseActivity) mContext).reqDialogDismiss();
                if (respense.isSuccess()) {
                    try {
                        QrCodeBean qrCodeBean = respense.getObj(QrCodeBean.class);
                        // A body means the order still needs details, and its orderId is passed to
                        // InfoConfirmActivity. Without a body, the notice check decides the next
                        // page.
                        if (qrCodeBean.getBody() != null) { //补全信息
                            Intent intent = new Intent(mContext, InfoConfirmActivity.class);
                            intent.putExtra("orderId", qrCodeBean.getBody().getOrderId());
                            mContext.startActivity(intent);
                        } else {
                            getIsNeedShowTheoryTrain();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a parse error, a stored train url opens as a signed page with the
                        // video flag on, through a fresh helper on the same context. With no
                        // stored url, the Flutter online study page opens.
                        if (AppUtils.isNotBlank(AppPreferences.getTrainUrl())) {
                            String ts = String.valueOf(System.currentTimeMillis());
                            SubjectItemHelper subjectItemHelper = new SubjectItemHelper().init(mContext);
                            subjectItemHelper.startWebAc("理论培训", setUrl(AppPreferences.getTrainUrl(), ts, RequestBuilder.buildSign("", "", String.valueOf(ts))), "llpx", false, true);
                        } else {
                            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.ONLINE_STUDY);//理论培训
                        }
                    }
                } else {
                    // Same fallback as the parse-error path above, used here for a failed
                    // response.
                    if (AppUtils.isNotBlank(AppPreferences.getTrainUrl())) {
                        String ts = String.valueOf(System.currentTimeMillis());
                        SubjectItemHelper subjectItemHelper = new SubjectItemHelper().init(mContext);
                        subjectItemHelper.startWebAc("理论培训", setUrl(AppPreferences.getTrainUrl(), ts, RequestBuilder.buildSign("", "", String.valueOf(ts))), "llpx", false, true);
                    } else {
                        FlutterHelp.gotoFlutter(mContext, FlutterRoutes.ONLINE_STUDY);//理论培训
                    }
                }
            }
        });
    }


    /**
     * 是否需要展示理论培训内容
     */
    private void getIsNeedShowTheoryTrain() {

        // Decides whether the theory-training notice comes before online study. An error, a null
        // response, missing data, a parse failure or an unknown show type all fall back to the
        // online study page.
        StudentApi.getNetStudyNotice(new ApiRequests.ResultCallback<BaseRespense>() {


            @Override
            public void onError() {
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.ONLINE_STUDY);
            }

            @Override
            public void callback(BaseRespense response) {
                if (response == null) {
                    FlutterHelp.gotoFlutter(mContext, FlutterRoutes.ONLINE_STUDY);
                } else {
                    try {
                        TheoryTrainNeedToKnow needToKnow = response.getObj(TheoryTrainNeedToKnow.class);
                        //服务器没有数据，那么也跳转
                        if (needToKnow == null || needToKnow.getNoticeShowType() == null) {
                            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.ONLINE_STUDY);
                            return;
                        }
                        // Show type "0" skips the notice and "1" always shows it. Type "2" shows
                        // it only until AppPreferences records it as seen. A null notice url is
                        // passed as an empty string.
                        if (needToKnow.getNoticeShowType().equals("0")) {
                            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.ONLINE_STUDY);
                        } else if (needToKnow.getNoticeShowType().equals("1")) {
                            TheoryTrainNeedToKnowActivity.start(mContext, needToKnow.getNoticeUrl() != null ? needToKnow.getNoticeUrl() : "", needToKnow.getNoticeShowType());
                        } else if (needToKnow.getNoticeShowType().equals("2")) {
                            if (AppPreferences.isTheoryTrainSeen()) {// 已阅读过须知，直接跳转
                                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.ONLINE_STUDY);//理论培训
                            } else {
                                //首先跳转阅读页面
                                TheoryTrainNeedToKnowActivity.start(mContext, needToKnow.getNoticeUrl() != null ? needToKnow.getNoticeUrl() : "", needToKnow.getNoticeShowType());
                            }
                        } else {
                            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.ONLINE_STUDY);
                        }
                    } catch (JSONException e) {
                        FlutterHelp.gotoFlutter(mContext, FlutterRoutes.ONLINE_STUDY);
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void reqDialogShow() {
        // Any tracked dialog is dismissed before the new one is created, so repeated calls do not
        // leave an older dialog behind the new one.
        if (reqDialog != null) {
            reqDialog.dismiss();
            reqDialog = null;
        }
        reqDialog = new ProgressDialog2(mContext);
        reqDialog.show();
    }

    /**
     * 关闭加载数据条
     */
    public void reqDialogDismiss() {
        // Does nothing when no dialog is tracked, so both callbacks and repeated calls can use it.
        if (reqDialog != null) {
            reqDialog.dismiss();
            reqDialog = null;
        }
    }


    /**
     * 已登录用户
     *
     * @param context
     * @param urlDetail
     * @param type      理论培训阶段
     */
    public void hasLoginProcessTree(Context context, ProcessTreeBean.TreeAppDTO urlDetail, int type) {
        // Process-tree version of the new-student handler. A null node is ignored, and mContext is
        // replaced by the given context.
        if (urlDetail == null) return;
        String code = urlDetail.getFuncCode();
        mContext = context;
        // xjzc and llbm run before the student-info gate below; every other code needs stored
        // student info.
        if ("xjzc".equals(code)) {  // 学籍注册
            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.REGISTRATION_SCHOOL);
            return;
        }

        if ("llbm".equals(code)) {   // 理论报名
            if (AppPreferences.getStuInfo() == null) {
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.THEORY_ENROLL);
            } else {
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.THEORY_ENROLLED);
            }
            return;
        }

        // 其他功能需要学员实名注册-建立档案信息
        if (AppPreferences.getStuInfo() == null) { // 获取学员信息为null需要实名认证
            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.STUDENT_AUTH);
            return;
        }
        // funcType "2" marks a web node: its funcUrl opens with the node name as title and an
        // empty code, and a blank url opens nothing. Other nodes are matched by funcCode.
        if (AppUtils.isNotBlank(urlDetail.getFuncType()) && urlDetail.getFuncType().equals("2")) {
            if (AppUtils.isNotBlank(urlDetail.getFuncUrl())) {
                startWebAc(urlDetail.getName(), urlDetail.getFuncUrl(), "", false, false);
            }
        } else {
            if ("llpx".equals(code)) { // 理论培训
                // The caller's stage number is stored here, instead of the fixed 1 the home-screen
                // handlers use.
                AppPreferences.saveTheoryStageItem(type);
                mContext.startActivity(new Intent(mContext, TheoryStudyActivity.class));
            } else if ("dzda".equals(code)) {
                // 电子档案 --  不用传参数
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.ELC_DOCUMENT);
            } else if ("xjzc".equals(code)) { // 学籍注册
                ToastUtils.show("已报名驾校");
            } else if ("htqy".equals(code)) { // 合同签约
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.CONTRACT_SIGN);
            } else if ("mndyy".equals(code)) { // 模拟预约
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.MOCK_APPOINTMENT);
            } else if ("scyy".equals(code)) {  // 上车预约
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.CAR_APPOINTMENT);
            } else if ("ktyy".equals(code)) { // 课堂预约
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.THREORY_APPOINTMENT);
            } else if ("pxkh".equals(code)) { // 培训考核
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.TRAIN_CONFIRM);
            } else if ("rlxx".equals(code)) {  // 人脸信息
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.FACE_INFO);
            } else if ("xsxx".equals(code)) { // 学时信息
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.TRAIN_HOURS);
            } else if ("yyjl".equals(code)) { // 预约记录
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.MY_APPOINTMENT);
            } else if ("xsqr".equals(code)) { // 学时确认
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.TRAIN_HOURS_CONFIRM);
            } else if ("rzjx".equals(code)) { // 认证驾校
                // rzjx, and kscj further down, are routed only here, not from the home-screen
                // handlers.
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.AUTH_SCHOOL_PAGE);
            } else if ("xypj".equals(code)) { // 训练评价
                TrainEvaluationOldActivity.start(mContext);
            } else if ("bmjf".equals(code)) { // 报名缴费
                // Exactly one order saves its payNum and opens the fees detail page. A null list,
                // no orders or several orders open the order list with orderType 1; for example,
                // two orders open the list.
                if (urlDetail.getOrderVo() != null && urlDetail.getOrderVo().size() == 1) {
                    AppPreferences.saveStudyFeesId(mContext, urlDetail.getOrderVo().get(0).getPayNum());
                    FlutterHelp.gotoFlutter(mContext, FlutterRoutes.STUDY_FEES_DETAIL);
                } else {
                    Intent intent = new Intent(mContext, OrderListActivity.class);
                    intent.putExtra("orderType", 1);
                    mContext.startActivity(intent);
                }
            } else if ("kscj".equals(code)) { // 考试成绩
                ExamScoreActivity.start(mContext);
            } else {
                DialogUtils.showAlertDialog(mContext, "该城市暂未开放该功能");
            }
        }
    }


}
