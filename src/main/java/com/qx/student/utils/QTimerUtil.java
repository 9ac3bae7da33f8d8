/*
 * Runs one theory-study attendance step: sign-in, process check, sign-out or forced sign-out.
 * Depending on stored settings, an image captcha, photo capture or liveness detection comes first,
 * and then the step is submitted to the server. Callers configure the shared instance with chained
 * setters and call start. start either opens a verification step or calls sign directly.
 * Verification results pass through checkImage, checkImageWy or faceCheck, and each of those calls
 * sign on success. sign dispatches on mType to one of four submitters, and each submitter picks a
 * new-platform or old-platform API by mIsNew. Static base64 and obsKey carry the photo or face key
 * between steps, and setResult replies a boolean to the Flutter caller.
 */
package com.qx.student.utils;

import app.api.AccountBiz;
import app.api.DriverApi;
import app.api.QrCodeBiz;
import app.api.StudentApi;
import app.config.AppConfig;
import app.dialog2.FaceAuthDialog;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.BitmapUtils;
import app.util.BitmapUtils2;
import app.util.DebugLog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;

import androidx.fragment.app.Fragment;

import cn.lansatec.libproject.Bulider;
import cn.lansatec.libproject.LiveStartActivity;
import cn.lansatec.libproject.Params;
import cn.lansatec.libproject.callback.ResultCallBack;
import cn.lansatec.libproject.util.Base64Util;

import com.alibaba.fastjson.JSONObject;
import com.rendatro.bean.Base;
import com.rendatro.bean.H5JumpOriBean;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.Studentstudytimedetailvos;
import com.rendatro.bean.TheoryMainInfo;
import com.rendatro.bean.UserInfoBean;
import com.qx.student.MyApplication;
import com.qx.student.R;
import com.qx.student.activity.student.TheoryStudyActivity;
import com.qx.student.activity.student.TheoryStudyOnlineActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.FaceAuthorisationInfoBean;
import com.qx.student.bean.FaceResult;
import com.qx.student.bean.ImageCodeBean;
import com.qx.student.bean.SignInBean;
import com.qx.student.dialog.CustomActivityDialog;
import com.qx.student.dialog.DialogActivity;
import com.qx.student.flutter.FlutterCameraActivity;
import com.qx.student.flutter.MyFlutterActivity;
import com.qx.student.utils.event.RefreshTheoryEvent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import channel.FlutterBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import app.route.FlutterRoutes;

/**
 * Keeps per-run state in instance fields set by the builder methods. Because one instance is
 * shared, values from an earlier run remain until a later call overwrites them.
 */
public class QTimerUtil {

    /**
     * Photo payload for the old-platform DriverApi calls. showPhotoDialog clears it, and
     * goTakePhoto or the old-platform branch of faceCheck fills it. It is static, so it survives
     * across runs and instances.
     */
    public static String base64 = "";
    /**
     * Face-result key sent by the new-platform sign-in and learning-content submissions. It is
     * cleared when verification begins and after a captcha passes, and filled from the server's
     * face result in faceCheck.
     */
    public static String obsKey = "";
    public static final int CAMERA_REQUEST_CODE = 100;
    /**
     * Created lazily by getInstance and never reset in the shown code.
     */
    private static QTimerUtil qTimerUtil;

    /**
     * Selects the submitter in sign and the texts in getTitle, getCode and getCancelText. Any
     * value other than the first three, including null, falls into the forced sign-out branch of
     * each.
     */
    private SignType mType;
    /**
     * start overwrites this from JumpUtils, so the value given to newPlatform only counts when
     * faceCheck or a submitter runs without start.
     */
    private boolean mIsNew;
    /**
     * Must be a TheoryStudyActivity, TheoryStudyOnlineActivity or MyFlutterActivity, because
     * reqShow and reqDismiss cast to these types. startLive also casts it to Activity.
     */
    private Context mContext;
    private TheoryMainInfo theoryMainInfo;
    /**
     * Filled in start from the stored theory info. It supplies the verification style, the
     * register id for the old-platform captcha and the process-check interval.
     */
    private Base mBase;
    /**
     * Set by loadImage from the captcha response and sent back by checkImage, so loadImage must
     * run before checkImage.
     */
    private String unique_code_check_id;
    /**
     * Timer value sent by sign-out and forced sign-out. The old platform sends it as a decimal
     * string.
     */
    private int mVideoTime;
    public Fragment mFragment;
    /**
     * Receives the boolean outcome through setResult. It stays null unless result is called.
     */
    private FlutterBridge.MethodResultCallback mResult;

    /**
     * Provides the stage id and course type. It is dereferenced without a null check by every
     * submitter except the new-platform sign-out and forced sign-out.
     */
    private Studentstudytimedetailvos mSubjectInfo;

    /**
     * Comparisons elsewhere test the first three constants and send everything else to the forced
     * sign-out path.
     */
    public enum SignType {
        //签到验证，过程验证，签退验证，强制签退
        SIGIN, SIGNCHECK, SIGNOUT, FORCESIGNOUT
    }

    /**
     * Returns the one shared instance, creating it on the first call. Later callers get the
     * configuration left by earlier ones unless they set each field again.
     */
    public static QTimerUtil getInstance() {
        if (qTimerUtil == null) {
            qTimerUtil = new QTimerUtil();
        }
        return qTimerUtil;
    }

    /**
     * 传入计时时间
     */
    public QTimerUtil duration(int time) {
        // Returns this so the setters can be chained before start.
        mVideoTime = time;
        return this;
    }

    /**
     * 传入签到类型
     */
    public QTimerUtil type(SignType type) {
        mType = type;
        return this;
    }

    public SignType getType() {
        return mType;
    }

    /**
     * 是否为新平台用户
     */
    public QTimerUtil newPlatform(boolean isNew) {
        // Has no lasting effect when start follows, because start recomputes mIsNew.
        mIsNew = isNew;
        return this;
    }

    /**
     * 传入科目信息
     */
    public QTimerUtil subject(Studentstudytimedetailvos subject) {
        mSubjectInfo = subject;
        return this;
    }

    /**
     * 传入当前页面
     */
    public QTimerUtil with(Context context) {
        // The context is used for dialogs, toasts' resources and navigation, and by the casts in
        // reqShow, reqDismiss and startLive.
        mContext = context;
        return this;
    }

    public QTimerUtil setFragment(Fragment fragment) {
        this.mFragment = fragment;
        return this;
    }

    /**
     * 传入结果回调
     */
    public QTimerUtil result(FlutterBridge.MethodResultCallback result) {
        // A null callback makes setResult a no-op.
        mResult = result;
        return this;
    }

    /**
     * 开始签到
     */
    public void start() {
        // The platform flag is decided here from the context, which replaces any value given to
        // newPlatform.
        mIsNew = JumpUtils.isGotoLlpxSpecial(mContext);
        theoryMainInfo = AppPreferences.getTheoryMainInfo();
        // Without stored theory info or its base section, start returns without a dialog, a
        // request or a reply.
        if (theoryMainInfo != null && theoryMainInfo.getBase() != null) {
            mBase = theoryMainInfo.getBase();
            // When this stored flag is true, verification is skipped and the step is submitted
            // directly.
            boolean isCityShowVerifyCoded = MMKVUtils.getInstance().decodeBoolean("city_is_show_verify_code");
            // Verification runs only when all four tests pass. For example, style FACE_CHECK with
            // type SIGNOUT and the flag false leads to showPhotoDialog("FACE_CHECK"). The same
            // style with FORCESIGNOUT leads straight to sign.
            if (AppUtils.isNotBlank(mBase.getAutoVerifyStyle())
                    && !"NO_CHECK".equals(mBase.getAutoVerifyStyle())
                    && mType != SignType.FORCESIGNOUT
                    && !isCityShowVerifyCoded) {//需要验证
                showPhotoDialog(mBase.getAutoVerifyStyle());
            } else {//暂不验证
                sign();
            }
        }
    }


    /**
     * 校验图片验证码
     */
    private void checkImage(String code) {
        // Sends the letters the user picked together with the check id from loadImage. A pass
        // clears obsKey and signs; a failure toasts the server message and replies false.
        reqShow();
        AccountBiz.verifyUniqueCode(code, unique_code_check_id, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDismiss();
                setResult(false);
            }

            @Override
            public void callback(BaseRespense bean) {
                reqDismiss();
                if (bean.isSuccess()) {
                    obsKey = "";
                    sign();
                } else {
                    ToastUtils.show(bean.getMessage());
                    setResult(false);
                }
            }
        });
    }

    /**
     * Checks the old-platform letter captcha with the register id as key. The response is
     * plain-text JSON, and a code of "0" means it passed.
     */
    private void checkImageWy(String code) {
        reqShow();
        JSONObject params = new JSONObject();
        params.put("key", mBase.getRegisterId());
        params.put("codeInfo", code);
        // Uses the "wy" request tag, which loadImageWy also uses for fetching the image.
        ApiRequests.getPlainText("https://www.learning.example/learning_json/validateWordCode.action", params, "wy", new ApiRequests.ResultCallback<String>() {
            @Override
            public void onError() {
                reqDismiss();
                setResult(false);
            }

            @Override
            public void callback(String json) {
                reqDismiss();
                // If the response cannot be parsed, only the stack trace is printed: no reply is
                // sent and no sign happens.
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                    if ("0".equals(jsonObject.getString("code"))) {
                        sign();
                    } else {
                        setResult(false);
                        ToastUtils.show(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 开始签到
     */
    private void sign() {
        // Shows the loading dialog before dispatch, and each submitter path closes it again. A
        // null or FORCESIGNOUT mType reaches forceSignOut.
        reqShow();
        if (mType == SignType.SIGIN) {
            signIn();
        } else if (mType == SignType.SIGNOUT) {
            signOut();
        } else if (mType == SignType.SIGNCHECK) {
            signCheck();
        } else {
            forceSignOut();
        }
    }

    /**
     * When the context is a Flutter page, no dialog is shown or closed. Any context outside the
     * three expected activity types fails the cast.
     */
    private void reqDismiss() {
        if (!(mContext instanceof MyFlutterActivity)) {//如果在flutter页面不进行dialog显示
            if (mContext instanceof TheoryStudyOnlineActivity) {
                ((TheoryStudyOnlineActivity) mContext).reqDialogDismiss();
            } else {
                ((TheoryStudyActivity) mContext).reqDialogDismiss();
            }
        }
    }

    private void reqShow() {
        if (!(mContext instanceof MyFlutterActivity)) {//如果在flutter页面不进行dialog显示
            if (mContext instanceof TheoryStudyOnlineActivity) {
                ((TheoryStudyOnlineActivity) mContext).reqDialogShow();
            } else {
                ((TheoryStudyActivity) mContext).reqDialogShow();
            }
        }
    }

    /**
     * 将结果回调给flutter
     */
    private void setResult(boolean boo) {
        // Does nothing without a callback. An IllegalStateException from reply is dropped, so a
        // second reply for the same call does not crash.
        if (mResult != null) {
            try {
                mResult.reply(boo);
            } catch (IllegalStateException e) {
                //结果已无法回传时忽略
            }
        }
    }

    /**
     * Replies true on the error, failure and missing-profile paths too, so the caller always moves
     * on after a forced sign-out. The one exception is an unparseable old-platform response, which
     * sends no reply.
     */
    private void forceSignOut() {
        if (mIsNew) {
            StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
            String classId = AppPreferences.getClassId();
            if (stuInfoBean != null) {
                // Uses the same endpoint as signOut; the leading true marks the submission as
                // forced.
                StudentApi.submitLearningContent(true, classId, "试题计时", mVideoTime, obsKey, new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void onError() {
                        reqDismiss();
                        setResult(true);
                    }

                    @Override
                    public void callback(BaseRespense bean) {
                        reqDismiss();
                        // The refresh event is posted only when the server reports success,
                        // although the reply is true either way.
                        if (bean.isSuccess()) {
                            setResult(true);
                            EventBus.getDefault().post(new RefreshTheoryEvent());
                        } else {
                            setResult(true);
                            ToastUtils.show(bean.getMessage());
                        }
                    }
                });
            } else {
                reqDismiss();
                setResult(true);
            }
        } else {
            StudentBean studentBean = AppPreferences.getStudentInfo(null);
            if (studentBean != null) {
                // With a blank ID number, the request is not sent; the dialog is closed and true is
                // replied. The other old-platform branches also close it, check and sign-out reply
                // false.
                if (AppUtils.isBlank(studentBean.getIdNumber())) {
                    ToastUtils.show("注册的证件号为空，请去驾校平台注册");
                    reqDismiss();
                    setResult(true);
                    return;
                }
                // For the old platform, the elapsed time is sent as text, for example mVideoTime
                // 1800 becomes "1800", together with the stored sign-in id and the current photo
                // payload.
                DriverApi.submitForceSignOut(theoryMainInfo, mSubjectInfo.getStageid(),
                        AppPreferences.getSigninId(), "0", mVideoTime + "", base64, "0", new ApiRequests.ResultCallback<String>() {
                            @Override
                            public void onError() {
                                reqDismiss();
                                setResult(true);
                            }

                            @Override
                            public void callback(String json) {
                                reqDismiss();
                                try {
                                    org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                                    // The value is discarded. The call only throws JSONException
                                    // when "success" is missing or not an int, and in that case
                                    // neither the reply nor the refresh event happens.
                                    jsonObject.getInt("success");
                                    setResult(true);
                                    EventBus.getDefault().post(new RefreshTheoryEvent());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                reqDismiss();
                setResult(true);
            }
        }
    }

    /**
     * 过程验证
     */
    private void signCheck() {
        // A process check replies true only when the server accepts it. Every error, rejection,
        // missing profile or blank ID number replies false.
        if (mIsNew) {//新平台过程验证
            StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
            String classId = AppPreferences.getClassId();
            if (stuInfoBean != null) {
                // Sends the stored class id with true, plus the student's training type and the
                // subject's stage id and course type.
                StudentApi.submitClassPass(classId, true, stuInfoBean.getTraintype(), mSubjectInfo.getStageid(), mSubjectInfo.getCourseType(),
                        new ApiRequests.ResultCallback<BaseRespense>() {
                            @Override
                            public void onError() {
                                reqDismiss();
                                setResult(false);
                            }

                            @Override
                            public void callback(BaseRespense bean) {
                                reqDismiss();
                                if (bean.isSuccess()) {
                                    setResult(true);
                                } else {
                                    setResult(false);
                                    ToastUtils.show(bean.getMessage());
                                }
                            }
                        });
            } else {
                reqDismiss();
                setResult(false);
            }
        } else {//旧平台过程验证
            StudentBean studentBean = AppPreferences.getStudentInfo(null);
            if (studentBean != null) {
                if (AppUtils.isBlank(studentBean.getIdNumber())) {
                    ToastUtils.show("注册的证件号为空，请去驾校平台注册");
                    reqDismiss();
                    setResult(false);
                    return;
                }
                // The interval is sent in seconds derived from minutes: a randomCertMidTime of 10
                // gives "600".
                DriverApi.submitSignCheck(theoryMainInfo, mSubjectInfo.getStageid(),
                        AppPreferences.getSigninId(), "1", (mBase.getRandomCertMidTime() * 60) + "", base64, "0", new ApiRequests.ResultCallback<String>() {
                            @Override
                            public void onError() {
                                reqDismiss();
                                setResult(false);
                            }

                            @Override
                            public void callback(String json) {
                                reqDismiss();
                                try {
                                    org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                                    // Only a success value of 1 counts as a pass, and any other
                                    // value toasts the server message.
                                    if (jsonObject.getInt("success") == 1) {
                                        setResult(true);
                                    } else {
                                        setResult(false);
                                        ToastUtils.show(jsonObject.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                reqDismiss();
                setResult(false);
            }
        }
    }

    /**
     * 签退
     */
    private void signOut() {
        // The new-platform sign-out ends the stored class session, and the old platform signs out
        // against the stored sign-in id.
        if (mIsNew) {//新平台签退
            StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
            String classId = AppPreferences.getClassId();
            if (stuInfoBean != null) {
                // The false flag separates a normal sign-out from the forced one, which sends the
                // same fields.
                StudentApi.submitLearningContent(false, classId, "试题计时", mVideoTime, obsKey, new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void onError() {
                        reqDismiss();
                        setResult(false);
                        // Unlike the other paths, a network error here also asks the user to
                        // retry.
                        ToastUtils.show("请求失败，请重试");
                    }

                    @Override
                    public void callback(BaseRespense bean) {
                        reqDismiss();
                        if (bean.isSuccess()) {
                            setResult(true);
                            EventBus.getDefault().post(new RefreshTheoryEvent());
                        } else {
                            setResult(false);
                            ToastUtils.show(bean.getMessage());
                        }
                    }
                });
            } else {
                reqDismiss();
                setResult(false);
            }
        } else {//旧平台签退
            StudentBean studentBean = AppPreferences.getStudentInfo(null);
            if (studentBean != null) {
                if (AppUtils.isBlank(studentBean.getIdNumber())) {
                    ToastUtils.show("注册的证件号为空，请去驾校平台注册");
                    reqDismiss();
                    setResult(false);
                    return;
                }
                // The elapsed time becomes a string, as in forceSignOut, but here a failed
                // response replies false.
                DriverApi.submitSignOut(theoryMainInfo, mSubjectInfo.getStageid(),
                        AppPreferences.getSigninId(), "1", mVideoTime + "", base64, "0", new ApiRequests.ResultCallback<String>() {
                            @Override
                            public void onError() {
                                reqDismiss();
                                setResult(false);
                            }

                            @Override
                            public void callback(String json) {
                                reqDismiss();
                                try {
                                    org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                                    if (jsonObject.getInt("success") == 1) {
                                        setResult(true);
                                        EventBus.getDefault().post(new RefreshTheoryEvent());
                                    } else {
                                        setResult(false);
                                        ToastUtils.show(jsonObject.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                reqDismiss();
                setResult(false);
            }
        }
    }

    /**
     * 签到类型编码
     */
    private String getCode() {
        // Maps the step type to the code sent with the face check. Sign-out and forced sign-out
        // both map to "3".
        if (mType == SignType.SIGIN) {
            return "1";
        } else if (mType == SignType.SIGNOUT) {
            return "3";
        } else if (mType == SignType.SIGNCHECK) {
            return "2";
        } else {
            return "3";
        }
    }


    /**
     * 签到
     */
    private void signIn() {
        // No branch calls setResult. The user sees the outcome through navigation to the timer
        // page or a toast.
        if (mIsNew) {//新平台直接签到  不用验证码
            StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
            H5JumpOriBean h5JumpOriBean = AppPreferences.getH5TheoryData();
            if (stuInfoBean != null) {
                // Sends obsKey, which is empty unless a face check has just stored a key, along
                // with the stored H5 launch data.
                StudentApi.submitSignIn(obsKey, stuInfoBean.getTraintype(), mSubjectInfo.getStageid(), mSubjectInfo.getCourseType(), h5JumpOriBean,
                        new ApiRequests.ResultCallback<BaseRespense>() {
                            @Override
                            public void onError() {
                                reqDismiss();
                            }

                            @Override
                            public void callback(BaseRespense bean) {
                                reqDismiss();
                                if (bean.isSuccess()) {
                                    try {
                                        //记录签到信息
                                        SignInBean signInBean = bean.getObj(SignInBean.class);
                                        // The class id returned here is saved for later checks and
                                        // sign-out. If it is blank, nothing follows once the
                                        // dialog closes.
                                        if (signInBean != null && AppUtils.isNotBlank(signInBean.getClassId())) {
                                            AppPreferences.saveClassId(signInBean.getClassId());
                                            // When stored H5 launch data exists, a separate timer
                                            // route is opened.
                                            if (h5JumpOriBean != null) {
                                                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.THEORY_TEST_TIMER_SH);
                                            } else {
                                                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.THEORY_TEST_TIMER);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ToastUtils.show(bean.getMessage());
                                    // The cast assumes a TheoryStudyOnlineActivity whenever H5
                                    // launch data is stored.
                                    if (h5JumpOriBean != null) {
                                        ((TheoryStudyOnlineActivity) mContext).finish();//如果是h5那么关闭页面
                                    }
                                }
                            }
                        });
            } else {
                reqDismiss();
            }
        } else {//旧平台直接签到 不用验证码
            StudentBean studentBean = AppPreferences.getStudentInfo(null);
            if (studentBean != null) {
                if (AppUtils.isBlank(studentBean.getIdNumber())) {
                    ToastUtils.show("注册的证件号为空，请去驾校平台注册");
                    reqDismiss();
                    return;
                }
                DriverApi.submitSignIn(theoryMainInfo, mSubjectInfo.getStageid(), "1", base64, "0",
                        new ApiRequests.ResultCallback<String>() {
                            @Override
                            public void onError() {
                                reqDismiss();
                            }

                            @Override
                            public void callback(String json) {
                                reqDismiss();
                                try {
                                    org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                                    if (jsonObject.getInt("success") == 1) {
                                        // optString stores an empty string when the field is
                                        // absent. The sign-in id is later read by the old-platform
                                        // check and sign-out calls.
                                        AppPreferences.saveSigninId(jsonObject.optString("signinId"));
                                        FlutterHelp.gotoFlutter(mContext, FlutterRoutes.THEORY_TEST_TIMER);//签到成功，开始计时
                                    } else {
                                        ToastUtils.show(jsonObject.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                reqDismiss();
            }
        }
    }

    /**
     * Dialog title for the current step. Any unmatched type gets the forced sign-out title.
     */
    private String getTitle() {
        if (mType == SignType.SIGIN) {
            return "签到验证";
        } else if (mType == SignType.SIGNOUT) {
            return "签退验证";
        } else if (mType == SignType.SIGNCHECK) {
            return "过程验证";
        } else {
            return "强制签退";
        }
    }

    /**
     * A forced sign-out shows a warning that the stage's hours become invalid. Photo styles get
     * the photo tip, and every other style gets the face tip.
     */
    private String getContent(String type) {
        if (mType == SignType.FORCESIGNOUT) {
            return "强制签退该阶段学时将无效";
        } else {
            if ("PHOTO_CHECK".equals(type) || "PHOTO_COMPARE".equals(type)) {
                return mContext.getString(R.string.take_photo_tips);
            } else {
                return mContext.getString(R.string.take_face_tips);
            }
        }
    }

    /**
     * For sign-out and process check, the cancel button is labelled as a forced sign-out.
     */
    private String getCancelText() {
        if (mType == SignType.SIGIN) {
            return "取消";
        } else if (mType == SignType.SIGNOUT) {
            return "强制签退";
        } else if (mType == SignType.SIGNCHECK) {
            return "强制签退";
        } else {
            return "取消";
        }
    }

    /**
     * Fetches the new-platform letter captcha. The check id is saved before the image data is
     * checked, so even an empty response replaces the previous id.
     */
    private void loadImage() {
        AccountBiz.getImageCode(new ApiRequests.ResultCallback<ImageCodeBean>() {
            @Override
            public void onError() {
                setResult(false);
            }

            @Override
            public void callback(ImageCodeBean bean) {
                unique_code_check_id = bean.getUnique_code_check_id();
                if (bean.getData() == null) {
                    ToastUtils.show("图片数据为空");
                    setResult(false);
                    return;
                }
                DialogActivity.show(mContext, getTitle(),
                        bean.getData(), new DialogActivity.DialogResultCallback() {
                            @Override
                            public void onCancel() {
                                setResult(false);
                            }

                            @Override
                            public void onSure(List<String> selectImage) {
                                // Joins the picked items with a trailing underscore after each
                                // one: ["A","C","F"] becomes "A_C_F_", and an empty pick gives "".
                                StringBuffer stringBuffer = new StringBuffer();
                                for (String item : selectImage) {
                                    stringBuffer.append(item);
                                    stringBuffer.append("_");
                                }
                                checkImage(stringBuffer.toString());
                            }
                        });
            }
        });
    }

    /**
     * Fetches the old-platform captcha image keyed by register id. The image data is not checked
     * for null before the dialog opens.
     */
    private void loadImageWy() {
        JSONObject params = new JSONObject();
        params.put("imgType", "0");
        params.put("key", mBase.getRegisterId());
        ApiRequests.getImageCodeRaw("https://www.learning.example/imageServletNoSession", params, "wy", new ApiRequests.ResultCallback<ImageCodeBean>() {
            @Override
            public void onError() {
                setResult(false);
            }

            @Override
            public void callback(ImageCodeBean bean) {
                DialogActivity.show(mContext, getTitle(), bean.getData(), new DialogActivity.DialogResultCallback() {
                    @Override
                    public void onCancel() {
                        setResult(false);
                    }

                    @Override
                    public void onSure(List<String> selectImage) {
                        // Builds the answer the same way as loadImage, with an underscore after
                        // each item.
                        StringBuffer stringBuffer = new StringBuffer();
                        for (String item : selectImage) {
                            stringBuffer.append(item);
                            stringBuffer.append("_");
                        }
                        checkImageWy(stringBuffer.toString());
                    }
                });
            }
        });
    }

    /**
     * Clears both keys first so that a photo or face key from an earlier run is not sent again.
     */
    private void showPhotoDialog(String type) {
        obsKey = "";
        base64 = "";
        // A letter captcha uses the new-platform endpoint or the old one depending on mIsNew.
        if (mIsNew && "RANDOM_LETTER".equals(type)) {//新平台字母验证
            loadImage();
        } else if (!mIsNew && "RANDOM_LETTER".equals(type)) {
            loadImageWy();
        } else {
            // Requests the sign keys again when the last phone or city is blank. The call is not
            // awaited before capture begins.
            if (AppUtils.isBlank(AppConfig.lastPhone) || AppUtils.isBlank(AppConfig.lastCity)) {
                MyApplication.getInstance2().fetchSignKeys();
            }
            // Only sign-in asks the user to confirm before capturing; other steps go straight to
            // capture.
            if (mType == SignType.SIGIN) {//如果是签到，那么就弹框验证
                CustomActivityDialog.showWithCancel(mContext, getTitle(), getCancelText(), getContent(type), new CustomActivityDialog.DialogCallback() {
                    @Override
                    public void onCancel() {
                        if (mType == SignType.SIGNOUT || mType == SignType.SIGNCHECK) {
                            mType = SignType.FORCESIGNOUT;
                            start();
                        }
                    }

                    @Override
                    public void onSure() {
                        // A style other than the photo or face styles does nothing on confirm and
                        // sends no reply.
                        if ("PHOTO_CHECK".equals(type) || "PHOTO_COMPARE".equals(type)) {//拍照
                            goTakePhoto();
                        } else if ("FACE_CHECK".equals(type)) {//活体检测
                            getAuthorisationInfo();
                        }
                    }
                });
            } else {
                // As above, an unrecognised style starts nothing and leaves the caller without a
                // reply.
                if ("PHOTO_CHECK".equals(type) || "PHOTO_COMPARE".equals(type)) {
                    goTakePhoto();
                } else if ("FACE_CHECK".equals(type)) {//活体检测
                    getAuthorisationInfo();
                }
            }
        }
    }

    /***
     * 拍照进行人脸验证
     */
    private void goTakePhoto() {
        // Requests the camera permission at runtime and, once it is granted, opens the capture
        // screen. The captured file is encoded into base64 and passed to faceCheck.
        AndPermission.with(this.mContext).runtime()
                .permission("android.permission.CAMERA")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Capture requires mounted external storage; without it the user gets a
                        // toast and a false reply.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            FlutterCameraActivity.start(mContext, new FlutterCameraActivity.FaceCaptureCallback() {
                                @Override
                                public void onDone(String imagePath) {
                                    if (imagePath != null) {
                                        // A photo taken for an H5-launched session is watermarked.
                                        // It is compressed to at most 200 KB, a red label with a
                                        // fixed prefix, the user's short name, the student name
                                        // and the current time is drawn on it, and the result is
                                        // encoded. Each intermediate bitmap is recycled once the
                                        // next one exists.
                                        if (AppPreferences.getH5TheoryData() != null) {
                                            //这里表示是界面从h5那边跳转而来，需要打水印--
                                            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                                            UserInfoBean loginInfo = AppPreferences.getUserInfo();
                                            StuInfoBean infoBean = AppPreferences.getStuInfo();
                                            String tm = "示例 ";
                                            tm += loginInfo != null ? loginInfo.getShortName() : "";
                                            tm += " ";
                                            tm += infoBean != null ? infoBean.getName() : "";
                                            tm += " ";
                                            // The current time is passed in seconds, which is why
                                            // the milliseconds are divided by 1000.
                                            tm += TimeUtils.formatData(TimeUtils.dateFormatYMDHMS, System.currentTimeMillis() / 1000);
                                            Bitmap newImage = BitmapUtils.compressToMaxKb(bitmap, 200);
                                            bitmap.recycle();
                                            Bitmap newImage2 = BitmapUtils2.addRedLabel(newImage, tm);
                                            newImage.recycle();
                                            base64 = AppUtils.encodeBitmap(newImage2);
                                            newImage2.recycle();
                                        } else {
                                            // A stored limit above 50 compresses the image to that
                                            // limit before encoding, so 100 compresses while 50
                                            // sends the raw file's base64.
                                            int size = AppPreferences.getAndroidSizePixel(mContext);
                                            DebugLog.debug("QTimerUtil", "示例平台获取的值--->" + size);
                                            if (size > 50) {
                                                base64 = AppUtils.encodeBitmap(BitmapUtils.compressWithLimit(BitmapFactory.decodeFile(imagePath), size));
                                            } else {
                                                base64 = AppUtils.fileToBase64(imagePath);
                                            }
                                        }
                                        // Clears any earlier face key before the check. On the new
                                        // platform faceCheck uploads the photo, and on the old
                                        // platform it stores the photo and signs.
                                        obsKey = "";
                                        faceCheck(base64, false);
                                    } else {
                                        setResult(false);
                                    }
                                }
                            });
                        } else {
                            setResult(false);
                            ToastUtils.show(mContext.getString(R.string.sdcard_invalid_or_not_inserted));
                        }
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // On API 23 and above, the permission is checked again. If it is in fact
                        // granted, the camera opens anyway and the file is sent as plain base64
                        // with no watermark or compression. A real denial shows a toast and
                        // replies false.
                        if (Build.VERSION.SDK_INT >= 23) {
                            int i = mContext.checkCallingOrSelfPermission("android.permission.CAMERA");
                            if (i == PackageManager.PERMISSION_DENIED) {
                                setResult(false);
                                ToastUtils.show("您要为本应用打开【相机】权限，才能使用该功能");
                            } else {
                                FlutterCameraActivity.start(mContext, new FlutterCameraActivity.FaceCaptureCallback() {
                                    @Override
                                    public void onDone(String imagePath) {
                                        if (imagePath != null) {
                                            base64 = AppUtils.fileToBase64(imagePath);
                                            obsKey = "";
                                            faceCheck(base64, false);
                                        } else {
                                            setResult(false);
                                        }
                                    }
                                });
                            }
                        } else {
                            setResult(false);
                            ToastUtils.show("您要为本应用打开【相机】权限，才能正常使用此页面功能");
                        }
                    }
                }).start();
    }


    /**
     * 人脸验证
     */
    public void faceCheck(String imagePath, boolean isLiveness) {
        // Receives base64 image data from both the photo and liveness paths. On the new platform
        // the image is checked against the stored class id, or an empty id when none is stored,
        // with the code of the current step. A result of "0" fails; any other result stores the
        // object key and signs.
        if (mIsNew) {//新平台
            reqShow();
            String classId = AppPreferences.getClassId();
            QrCodeBiz.checkClassFace(classId != null ? classId : "", imagePath, getCode(), new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void onError() {
                    reqDismiss();
                    setResult(false);
                }

                @Override
                public void callback(BaseRespense bean) {
                    reqDismiss();
                    if (bean.isSuccess()) {
                        try {
                            FaceResult faceResult = bean.getObj(FaceResult.class);
                            // A successful response without a face result replies nothing and does
                            // not sign.
                            if (faceResult != null) {
                                if ("0".equals(faceResult.getResult())) {//人脸验证失败
                                    setResult(false);
                                    ToastUtils.show("人脸验证分值过低，不通过");
                                } else {
                                    obsKey = faceResult.getObjectKey();//人脸验证成功，直接签到
                                    sign();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        setResult(false);
                        ToastUtils.show(bean.getMessage());
                    }
                }
            });
        } else {
            // The old platform skips the server check: the image becomes the payload for the
            // DriverApi call and the step is submitted.
            base64 = imagePath;
            sign();//旧平台直接签到
        }
    }

    /**
     * 获取人脸授权信息
     */
    public void getAuthorisationInfo() {
        // Without a stored student or student id, the method returns with no request and no reply.
        StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
        if (stuInfoBean != null && stuInfoBean.getSid() != null) {
            AccountBiz.getFaceAuthorisationInfo(stuInfoBean.getSid(), new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void onError() {
                    //请求失败时回调失败结果
                    setResult(false);
                }

                @Override
                public void callback(BaseRespense baseRespense) {
                    if (baseRespense.isSuccess()) {
                        try {
                            FaceAuthorisationInfoBean faceAuthInfoBean = baseRespense.getObj(FaceAuthorisationInfoBean.class);
                            /*
                             * 需要人脸授权时先弹授权框
                             * 否则直接调起活体认证
                             */
                            if (faceAuthInfoBean != null && "1".equals(faceAuthInfoBean.getIsFaceAuthorisation())
                                    && "0".equals(faceAuthInfoBean.getFaceauthorizationornot())) {
                                FaceAuthDialog faceAuthDialog = new FaceAuthDialog(mContext);
                                faceAuthDialog.setListener(new FaceAuthDialog.FaceAuthListener() {
                                    @Override
                                    public void onFaceAuthConfirmClick() {
                                        startLive();
                                    }
                                });
                                faceAuthDialog.show();
                            } else {
                                startLive();
                            }
                        } catch (JSONException e) {
                            // A parse failure is rethrown unchecked, so it crashes inside the
                            // callback instead of replying false.
                            throw new RuntimeException(e);
                        }

                    } else {
                        // A rejected request shows the message but sends no reply to the caller.
                        ToastUtils.show(baseRespense.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Starts the liveness-detection screen from the context, which must be an Activity. The stored
     * detection count defaults to 2, and the six action codes are passed as listed.
     */
    public void startLive() {
        int livenessTime = MMKVUtils.getInstance().decodeDefaultValueInt("livenessTime", 2);
        ArrayList<Integer> list = new ArrayList<>();
        list.add(1005);
        list.add(1002);
        list.add(1003);
        list.add(1000);
        list.add(1001);
        list.add(1004);
        new Bulider()
                .setLicence(Params.licence)
                .isResultPage(true)
                .setLives(list, livenessTime, true, true, Params.liveLevel)
                .setResultCallBack(new ResultCallBack() {
                    @Override
                    public void result(boolean s1, boolean s2, String s3, double v1, int v2, byte[] bytes, HashMap<Integer, byte[]> resultMap) {
                        // Non-empty image bytes from detection are base64-encoded and checked
                        // through faceCheck. Empty or null bytes toast a failure and reply false.
                        if (bytes != null && bytes.length > 0) {
                            String encode = Base64Util.encode(bytes);
                            QTimerUtil.this.faceCheck(encode, true);
                        } else {
                            setResult(false);
                            ToastUtils.show("人脸检测失败");
                        }
                    }

                })
                .startActivity((Activity) mContext, LiveStartActivity.class);
    }
}
