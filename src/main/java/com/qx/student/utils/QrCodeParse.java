/*
 * Routes decoded QR text and copied clipboard text to the app flow it belongs to. These flows
 * cover login prompts, promoter-link dialogs, training sign-in and sign-out, simulator login and
 * payment, road-device login and recharge, and photo or liveness face checks. Each public entry
 * point stores the caller's Context in the static mContext before any work starts, and the later
 * network callbacks, dialogs and activity launches read that stored value. The last parsed
 * QrCodeBean stays in mQrCodeBean, so calls made later from other screens (robotLogin,
 * robotCheckQrCode, qrCodeUpdate, signImg) act on the most recent scan. The face-check path runs
 * showPhotoDialog, then takePhoto or startLive, then faceCheck, signImg and qrCodeUpdate, and
 * these steps pass data through the shared fields base64, obsKey and lastTimes.
 */
package com.qx.student.utils;

import app.api.AccountApi;
import app.api.DistributeBiz;
import app.api.QrCodeBiz;
import app.api.StudentApi;
import app.config.AppConfig;
import app.data2.EventReporter;
import app.dialog.MessageDialog;
import app.dialog.ProgressDialog2;
import app.dialog2.CodeBindDialog;
import app.dialog2.CommonTwoButtonDialog;
import app.dialog2.ConfirmDialog;
import app.dialog2.DiscountDialog;
import app.dialog2.OnlineTheoryDialog;
import app.dialog2.ShareImageDialog;
import app.dialog2.TwoButtonDialog;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.BitmapUtils;
import app.util.DebugLog;
import app.util.JsonUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.lansatec.libproject.Bulider;
import cn.lansatec.libproject.LiveStartActivity;
import cn.lansatec.libproject.Params;
import cn.lansatec.libproject.callback.ResultCallBack;
import cn.lansatec.libproject.util.Base64Util;

import com.rendatro.bean.H5JumpOriBean;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.TheoryMainInfo;
import com.rendatro.bean.UserInfoBean;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.qx.student.MyApplication;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.activity.simulator.SimulatorTrainActivity;
import com.qx.student.activity.student.DevLoginSuccessActivity;
import com.qx.student.activity.student.LoginSimulator4GActivity;
import com.qx.student.activity.student.LoginSimulatorActivity;
import com.qx.student.activity.student.OrderDetailActivity;
import com.qx.student.activity.student.OrderListActivity;
import com.qx.student.activity.student.RoadDeviceLoginActivity;
import com.qx.student.activity.student.RoadRechargeCenterActivityV2;
import com.qx.student.activity.student.SignQueueActivity;
import com.qx.student.activity.student.SimulationPaymentActivity;
import com.qx.student.activity.student.TrainActivity;
import com.qx.student.activity.student.TrainSiginActivity;
import com.qx.student.activity.student.VerityInfoActivity;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.FaceResult;
import com.qx.student.bean.H5JumpBean;
import com.qx.student.bean.LoginSimulatorBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.QrCodeBean;
import com.qx.student.bean.RoadDeviceAccountBeanV2;
import com.qx.student.bean.RobotQrResult;
import com.qx.student.bean.SignInfoBean;
import com.qx.student.bean.SimulatorInfoBean;
import com.qx.student.bean.TwitterCodeInfoBean;
import com.qx.student.bean.VerityCoachInfoBean;
import com.qx.student.flutter.FlutterCameraActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import app.json.JsonParseException;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import app.route.FlutterRoutes;

import app.crypto.CipherUtil;

import stats.SpUtils;

import app.event.TipMessageEvent;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

/**
 * Every method used here is static and keeps its state in static fields, so only one scan flow is
 * tracked at a time. A new parse call replaces mContext, mFragment and mQrCodeBean, and callbacks
 * still pending from an earlier scan then act on the new values.
 */
public class QrCodeParse {

    private static final String TAG = "QrCodeParse";
    @SuppressLint("StaticFieldLeak")
    public static Fragment mFragment;
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    private static int certComfirmValiableTime = 1;
    //人脸验证失败后显示次数
    private static int lastTimes = 5;
    /**
     * Last QR parsed by any entry point. The promoter-link, check, status-update and image-upload
     * requests all read it, so those requests follow whichever code was scanned most recently.
     */
    public static QrCodeBean mQrCodeBean;
    /**
     * Photo captured by takePhoto and encoded as text. faceCheck clears it when a liveness result
     * supplies an object key instead, and signImg clears it right after sending.
     */
    public static String base64 = "";
    /**
     * Object key returned by a passing liveness face check. signImg sends it in place of an image,
     * and takePhoto resets it before a photo upload so the two kinds of proof are not sent
     * together.
     */
    public static String obsKey = "";
    /**
     * Refreshed on each clipboard parse from the saved user info, or set to blank when none is
     * saved. It is compared with the user id inside the decrypted clipboard payload.
     */
    private static String userId = "";
    /**
     * Coach details from the last showOtherRole reply. The bind button's listener reads it later,
     * when the user taps, rather than at the time of the request.
     */
    private static VerityCoachInfoBean verityCoachInfoBean;
    /**
     * Query parameters of a road-device URL, kept across a login detour. When it is non-null,
     * robotLogin uses the parameter-based check, and handleLlpxPayOrder resumes from it. A
     * successfully parsed JSON code in parseCode resets it to null.
     */
    private static Map<String, String> roadQrMap;
    private Activity mActivity;
    public static final int CAMERA_REQUEST_CODE = 100;

    /**
     * Logs the user out locally by clearing saved credentials, tokens, user, student and coach
     * info in AppPreferences and MMKVUtils, and by nulling the AppConfig session globals. It
     * passes mContext to the preference calls, so an entry point must have set that field first.
     * parseCopyCode calls this before sending the user to LoginActivity, so the next login starts
     * from an empty session.
     */
    public static void LoginOut() {
        AppPreferences.clearLoginInfo(mContext);
        AppPreferences.saveInfoState(mContext, false);
        AppPreferences.saveOrderPayFlag("");
        AppPreferences.clearUserInfo();
        AppPreferences.clearUserInfoHeadImg();
        AppPreferences.clearStuInfo();
        AppPreferences.clearStuCoachInfo();
        AppPreferences.saveDeviceId(null);
        AppPreferences.saveApiToken("");
        MMKVUtils.saveRefreshToken("");
        MMKVUtils.saveIsOneKeyLogin(false);
        AppPreferences.saveToken(mContext, null);
        AppPreferences.saveAccount(mContext, "");
        AppPreferences.savePassword(mContext, "");

        AppPreferences.saveUserCenterPassword(null);

        AppConfig.currentStudent = null;
        AppConfig.cityName = null;
        AppConfig.appConfig = null;

        MMKVUtils.savePaidUser(false);
    }

    /**
     * Coach-binding path, reached only when the stored is_promoter flag is true. A getDeviceRecord
     * reply with code 200 opens a bind dialog. Its button posts submitCoachScan with the device,
     * coach and school numbers and shows a second dialog on success. Any other code shows the
     * server message in the dialog. A network error on the first request shows nothing.
     */
    private static void bindState(String devId, String coachNum, String schoolNum) {
        StudentApi.getDeviceRecord(devId, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {

            }

            @Override
            public void callback(BaseRespense data) {
                if (data.getCode() == 200) {
                    CodeBindDialog codeBindDialog = new CodeBindDialog(mContext,
                            "",
                            "",
                            "");
                    codeBindDialog.setListener(new CodeBindDialog.OnBindClickListener() {
                        @Override
                        public void onBindClick() {
                            StudentApi.submitCoachScan(devId, coachNum, "", schoolNum, new ApiRequests.ResultCallback<BaseRespense>() {
                                @Override
                                public void onError() {
                                    // The inner request has no reply object on error, so the
                                    // message shown is the one from the earlier getDeviceRecord
                                    // reply captured by the enclosing callback.
                                    ToastUtils.show(data.getMessage());
                                }

                                @Override
                                public void callback(BaseRespense data) {
                                    if (data.getCode() == 200) {
                                        CodeBindDialog codeBindDialog = new CodeBindDialog(mContext,
                                                "",
                                                "",
                                                "");
                                        codeBindDialog.show();
                                    } else {
                                        ToastUtils.show(data.getMessage());
                                    }
                                }
                            });
                        }
                    });
                    codeBindDialog.show();
                } else {
                    CodeBindDialog codeBindDialog = new CodeBindDialog(mContext,
                            data.getMessage(),
                            "", "");
                    codeBindDialog.show();
                }
            }
        });

    }

    /**
     * Checks whether the training code in signBean has already been processed. If the server says
     * so, the user goes to the sign queue. In every other outcome, including network error, server
     * failure and unparsable data, TrainActivity opens with the original bean. The loading dialog
     * is shown and dismissed only when mContext is a BaseActivity.
     */
    public static void devGetSiginInfo(final SignInfoBean signBean) {
        if (mContext != null && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).reqDialogShow();
        }
        QrCodeBiz.getSignInfo(signBean.getTrainCode(), new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                if (mContext != null && mContext instanceof BaseActivity)
                    ((BaseActivity) mContext).reqDialogDismiss();
                TrainActivity.toTrainActivity(mContext, signBean, false);
            }

            @Override
            public void callback(BaseRespense data) {
                if (mContext != null && mContext instanceof BaseActivity)
                    ((BaseActivity) mContext).reqDialogDismiss();

                // Any exception from Gson is swallowed here, so a malformed reply falls through to
                // TrainActivity, the same as an unprocessed one.
                try {
                    if (data.isSuccess()) {
                        String respData = data.getData();
                        SignInfoBean signInfoBean = new Gson().fromJson(respData, SignInfoBean.class);
                        if (signInfoBean != null && signInfoBean.isProcessed()) {
                            // The queue mode comes from the sign-in status: a status of 1 passes
                            // "2", and any other status (0, 2, and so on) passes "1".
                            SignQueueActivity.toSignQueueActivity(mContext, signInfoBean, signInfoBean.getSignInStatus() == 1 ? "2" : "1");
                            return;
                        }
                    }
                } catch (Exception e) {
                }

                TrainActivity.toTrainActivity(mContext, signBean, false);
            }
        });
    }

    /**
     * Simulator-style device login by URL. On the new platform it needs a user-center username and
     * saved student info, and sends the user to login or student auth if either is missing. The
     * old path needs the student record and a cached city. Either path yields the ID number sent
     * with loginByQr. A reply whose data is the text "true" opens DevLoginSuccessActivity; any
     * other success shows a status view.
     */
    private static void devSigin(String devIdUrl) {
        EventReporter.getInstance().sendEvent("Custom_Qrcode_TrainScan");
        String idNumber;
        if (RefreshToken.isNewPlatform()) {
            StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
            if (AppPreferences.getUserCenterUsername() == null) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
                return;
            }
            if (stuInfoBean == null) {
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.STUDENT_AUTH);
                ToastUtils.show("");
                return;
            }
            idNumber = stuInfoBean.getIdcard();

        } else {
            if (AppPreferences.getUserCenterUsername() == null) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
                return;
            }
            StudentBean studentBean = LoginUtils.getStudentInfo(mContext, false);
            if (studentBean == null) {
                return;
            }
            SortModelBean sortModelBean = AppPreferences.getCachedCity(null);
            if (sortModelBean == null) {
                return;
            }
            idNumber = studentBean.getIdNumber();
        }

        try {
            if (AppUtils.isNotBlank(devIdUrl)) {
                // The token sent to loginByQr is the rest of the URL, starting four characters
                // past the position indexOf returns. Exceptions from the cut are caught below and
                // only logged.
                String val = devIdUrl.substring(devIdUrl.indexOf("") + 4);
                DebugLog.debug(TAG, "得到的字符串：" + val);

                QrCodeBiz.loginByQr(val, idNumber, new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void callback(BaseRespense data) {
                        if (data.isSuccess() == true) {
                            DebugLog.debug(TAG, data.getData());
                            if ("true".equals(data.getData())) {
                                // The transition call that follows casts mContext to Activity, so
                                // this path needs the stored context to be an activity.
                                Intent intent = new Intent(mContext, DevLoginSuccessActivity.class);
                                mContext.startActivity(intent);
                                ((Activity) mContext).overridePendingTransition(R.anim.entry, 0);
                            } else {
                                ToastUtils.showStatusView("", false);
                            }
                        } else {
                            ToastUtils.showStatusView(data.getMessage(), false);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates a sign-in or sign-out QR and routes on the returned sign state. toDeviceSign is
     * the only caller, passing devType 0 from a general scan or the caller's devType from
     * parseCodeForDeviceSign. Both platform branches need a user-center username; without one,
     * LoginActivity opens and nothing is sent.
     */
    private static void devSignNew(final String type, final String siginId, final String code, final int devType) {
        if (RefreshToken.isNewPlatform()) {
            if (AppPreferences.getUserCenterUsername() == null) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
                return;
            }
        } else {
            if (AppPreferences.getUserCenterUsername() == null) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
                return;
            }
        }

        if (mContext != null && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).reqDialogShow();
        }

        QrCodeBiz.validateSignQr(type, siginId, code, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                if (mContext != null && mContext instanceof BaseActivity)
                    ((BaseActivity) mContext).reqDialogDismiss();

                ToastUtils.show(mContext.getResources().getString(R.string.net_error));
            }

            @Override
            public void callback(BaseRespense data) {
                if (mContext != null && mContext instanceof BaseActivity)
                    ((BaseActivity) mContext).reqDialogDismiss();

                if (data.isSuccess()) {
                    SignInfoBean signInfoBean = null;
                    try {
                        String respData = data.getData();
                        signInfoBean = new Gson().fromJson(respData, SignInfoBean.class);
                    } catch (Exception e) {
                    }

                    if (signInfoBean != null) {
                        // The third argument goes into AppConfig.lastOrderId as soon as a bean
                        // parses. This happens before the tip checks, so it is stored even when a
                        // tip dialog stops the flow.
                        AppConfig.lastOrderId = code;
                        // Statuses 2 and 3 are tested before isProcessed, so they end the flow
                        // with a tip even for a record the server marks as processed.
                        if (signInfoBean.getSignInStatus() == 2) {
                            DialogUtils.showCommonTipDialog(mContext, null, "当前选择的培训类型不是已签到的培训类型");
                            return;
                        } else if (signInfoBean.getSignInStatus() == 3) {
                            DialogUtils.showCommonTipDialog(mContext, null, "非当前签到设备");
                            return;
                        }
                        // A processed record goes to the queue screen. Its mode is "2" when the
                        // sign-in status is 1 and "1" otherwise, the same rule devGetSiginInfo
                        // uses.
                        if (signInfoBean.isProcessed()) {
                            SignQueueActivity.toSignQueueActivity(mContext, signInfoBean, signInfoBean.getSignInStatus() == 1 ? "2" : "1");
                            return;
                        }


                        // devType 1 goes by sign-in status alone: a positive status opens
                        // training, and 0 or less opens the sign-in screen. devType 2 is the
                        // sign-out scanner. Any other value, including the 0 passed for general
                        // scans, uses the type argument to decide between training, the info
                        // lookup in devGetSiginInfo and sign-in.
                        if (devType == 1) {
                            if (signInfoBean.getSignInStatus() > 0) {
                                TrainActivity.toTrainActivity(mContext, signInfoBean, false);
                            } else {
                                TrainSiginActivity.toTrainSiginActivity(mContext, signInfoBean);
                            }
                        } else if (devType == 2) {
                            if (signInfoBean.getSignInStatus() > 0) {
                                if ("1".equals(type)) {
                                    // In the sign-out scanner, a positive status with type "1"
                                    // shows a tip telling the user to scan the sign-out code.
                                    // Other types start the face-liveness step, which casts
                                    // mContext to BaseActivity.
                                    DialogUtils.showCommonTipDialog(mContext, null, "当前为签到码,请扫签退码进行签退");
                                } else {
                                    TrainCheckFaceUtil.startLive((BaseActivity) mContext, signInfoBean);
                                }
                            } else {
                                ToastUtils.show("当前学员已签退成功");
                                // Besides the toast, a TipMessageEvent carries the same text to
                                // EventBus subscribers, and the current screen closes when it is a
                                // BaseActivity.
                                EventBus.getDefault().post(new TipMessageEvent("当前学员已签退成功"));
                                if (mContext != null && mContext instanceof BaseActivity)
                                    ((BaseActivity) mContext).finish();
                            }
                        } else {
                            if (signInfoBean.getSignInStatus() > 0) {
                                if ("2".equals(type)) {
                                    // This branch runs only when type is "2", so TrainActivity
                                    // always receives true here.
                                    TrainActivity.toTrainActivity(mContext, signInfoBean, "2".equals(type));
                                } else {
                                    devGetSiginInfo(signInfoBean);
                                }
                            } else {
                                // With no sign-in yet, a type "2" code cannot sign out and only
                                // shows a tip. Other types go to the sign-in screen.
                                if ("2".equals(type)) {
                                    DialogUtils.showCommonTipDialog(mContext, null, "当前学员未签到");
                                    return;
                                }
                                TrainSiginActivity.toTrainSiginActivity(mContext, signInfoBean);
                            }
                        }
                    } else {
                        // Reached when the reply succeeded but its data did not parse into a bean.
                        // The server message is shown when non-blank.
                        DialogUtils.showCommonTipDialog(mContext, null, AppUtils.isNotBlank(data.getMessage()) ? data.getMessage() : "");
                    }
                } else {
                    DialogUtils.showCommonTipDialog(mContext, null, AppUtils.isNotBlank(data.getMessage()) ? data.getMessage() : "");
                }
            }
        });
    }

    /**
     * Requests the promoter link for the current mQrCodeBean, which parse(Activity, String) sets
     * just before calling. On success a DiscountDialog opens whose use button finishes the given
     * activity. The other promoter paths open the product pay page from that button instead.
     */
    public static void discountCheckQrCode(final Activity context) {
        QrCodeBiz.createPromoterLink(mQrCodeBean, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                ToastUtils.show("");
            }

            @Override
            public void callback(BaseRespense data) {
                if (data.isSuccess()) {
                    DiscountDialog discountDialog = new DiscountDialog(mContext);
                    discountDialog.setUseListener(new DiscountDialog.UseListener() {
                        @Override
                        public void toUse() {
                            context.finish();
                        }
                    });
                    discountDialog.show();
                } else {
                    ToastUtils.show(data.getMessage());
                }
            }
        });
    }

    /**
     * Sends the face image text for scoring. A result of "0" is a low score: it reopens the photo
     * dialog while retries remain, and reports status "2" once they reach 0. Any other result
     * keeps the returned object key, clears base64 and uploads through signImg, so the upload
     * carries the key rather than the image. A reply with no result object does nothing.
     */
    public static void faceCheck(String back64) {
        QrCodeBiz.checkFaceBase64(back64, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {

            }

            @Override
            public void callback(BaseRespense data) {
                if (data.isSuccess()) {
                    try {
                        FaceResult faceResult = data.getObj(FaceResult.class);
                        if (faceResult != null) {
                            if ("0".equals(faceResult.getResult())) {
                                ToastUtils.show("人脸验证分值过低，不通过");
                                // Decrements before reopening, so the dialog shown next receives
                                // the new remaining count.
                                if (lastTimes > 0) {
                                    lastTimes = lastTimes - 1;
                                    showPhotoDialog(mQrCodeBean);
                                } else {
                                    ToastUtils.show("失败次数过多，验证失败");
                                    qrCodeUpdate("2");
                                }
                            } else {
                                obsKey = faceResult.getObjectKey();
                                base64 = "";
                                QrCodeParse.signImg();
                            }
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

    /**
     * 校验推客二维码
     *
     * @param inviteCode 邀请码
     * @param uid        当前用户id
     */
    private static void getCodeInfo(String inviteCode, String uid) {
        // Builds the dialog text from the reply code. For 200, a bean of type 1 uses the server
        // message. For 5046 the server message is used. Codes 5044 and 5045, a type-0 bean and any
        // other code keep the text's initial values. A network error shows a fixed invalid-code
        // dialog instead.
        StudentApi.scanPromoterQrCode(inviteCode, uid, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                CommonTwoButtonDialog mConfirmDialog = new CommonTwoButtonDialog(mContext, "",
                        "当前二维码不是有效码", "", "", "", "", "");
                mConfirmDialog.showDialog();
            }

            @Override
            public void callback(BaseRespense data) {
                String str = "";
                String str1 = "";
                if (data.getCode() == 5044) {

                } else if (data.getCode() == 200) {
                    TwitterCodeInfoBean bean;
                    try {
                        bean = data.getObj(TwitterCodeInfoBean.class);
                        if (bean != null && bean.getType() == 0) {
                            str = "";
                        } else if (bean != null && bean.getType() == 1) {
                            str1 = data.getMessage();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (data.getCode() == 5045) {

                } else if (data.getCode() == 5046) {
                    str = data.getMessage();
                }

                CommonTwoButtonDialog mConfirmDialog = new CommonTwoButtonDialog(mContext, "", str + str1, "", "", "", "", "");
                mConfirmDialog.showDialog();
            }
        });
    }

    /**
     * Parses a JSON string straight into mQrCodeBean, replacing the last scan, and stops on a
     * parse error or a null result. It then requests the promoter link. On success the
     * DiscountDialog's use button opens ExamProductPayActivity; on failure the server message is
     * toasted.
     */
    public static void getDisCount(String qrCode) {
        try {
            mQrCodeBean = JsonUtils.parseJsonObject(qrCode, QrCodeBean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return;
        }

        if (mQrCodeBean == null) {
            return;
        }
        QrCodeBiz.createPromoterLink(mQrCodeBean, new ApiRequests.ResultCallback<BaseRespense>() {

            @Override
            public void onError() {
                ToastUtils.show("");
            }

            @Override
            public void callback(BaseRespense data) {
                if (data.isSuccess()) {
                    DiscountDialog discountDialog = new DiscountDialog(mContext);
                    discountDialog.setUseListener(new DiscountDialog.UseListener() {
                        @Override
                        public void toUse() {
                            ExamProductPayActivity.start(mContext);
                        }
                    });
                    discountDialog.show();
                } else {
                    ToastUtils.show(data.getMessage());
                }
            }
        });
    }

    /**
     * Photo capture for a type "2" face check. If camera permission is missing, an explanation
     * dialog opens, and confirming it starts the AndPermission runtime request. A grant needs
     * mounted external storage before takePhoto runs. A denial on API 23 and above checks the
     * permission again and still proceeds if it is now granted. When permission is already held
     * but storage is not mounted, nothing happens and no toast is shown.
     */
    private static void goTakePhoto() {
        //判断是否有相机权限
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showAlertDialogWithBtn(mContext, new String("APP需要访问\n" +
                            "1、相机权限，用于拍照\n" +
                            "2、存储权限，用于保存图片并上传"),
                    "", "", new MessageDialog.ActionListener() {
                        @Override
                        public void onSureClick(View v) {
                            AndPermission.with(mContext).runtime().permission(Manifest.permission.CAMERA).onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    //存储卡可用的前提下
                                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                        // Storage is checked only after the grant, so a user who
                                        // grants the camera with no card mounted gets the sdcard
                                        // toast instead of the camera.
                                        takePhoto();
                                    } else {
                                        ToastUtils.show(mContext.getString(R.string.sdcard_invalid_or_not_inserted));
                                    }

                                }
                            }).onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        if (mContext.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                                            ToastUtils.show("您要为本应用打开【相机】权限，才能使用该功能");
                                        } else {
                                            takePhoto();
                                        }
                                    } else {
                                        ToastUtils.show("您要为本应用打开【相机】权限，才能正常使用此页面功能");
                                    }
                                }
                            }).start();
                        }

                        @Override
                        public void onCancelClick(View v) {
                        }
                    });
        } else {
            //存储卡可用的前提下
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                takePhoto();
            }
        }
    }

    /**
     * Resumes a flow that parseCode interrupted for login or student auth. Before the detour,
     * parseCode arms isSimulating, isVoiceEnabled or isDebugMode with a one-second delay. This
     * method clears each armed flag before acting, so each detour is resumed once. All three
     * resume paths do nothing unless LoginUtils reports a login.
     */
    public static void handleLlpxPayOrder(Context context) {
        if (AppConfig.isSimulating) {
            AppConfig.isSimulating = false;
            if (LoginUtils.isLogin()) {
                StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
                if (stuInfoBean == null) {
                    FlutterHelp.gotoFlutter(context, FlutterRoutes.STUDENT_AUTH);
                    // The flag is posted, so it turns true only after this call returns and the
                    // check just below does not consume it now. A later call, after the student
                    // auth screen, opens the order list.
                    new Handler().postDelayed(() -> AppConfig.isVoiceEnabled = true, 1000);
                    return;
                } else {
                    Intent intent = new Intent(context, OrderListActivity.class);
                    intent.putExtra("orderType", 1);
                    context.startActivity(intent);
                }
            }
        }
        if (AppConfig.isVoiceEnabled) {
            AppConfig.isVoiceEnabled = false;
            if (LoginUtils.isLogin()) {
                StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
                if (stuInfoBean == null) {
                    return;
                } else {
                    Intent intent = new Intent(context, OrderListActivity.class);
                    intent.putExtra("orderType", 1);
                    context.startActivity(intent);
                }
            }
        }
        // Replays the saved road-device URL after login: STUDENT_NEW_LOGIN reopens the device
        // login screen, and STU_CHARGE looks up the account by carnum and opens recharge. These
        // launches use the static mContext, not the context argument.
        if (AppConfig.isDebugMode) {
            AppConfig.isDebugMode = false;
            if (LoginUtils.isLogin()) {
                if (roadQrMap == null) {
                    return;
                }
                if ("STUDENT_NEW_LOGIN".equals(roadQrMap.get("qrType"))) {
                    Intent intent = new Intent(mContext, RoadDeviceLoginActivity.class);
                    intent.putExtra("road_device_text", "");
                    mContext.startActivity(intent);
                } else if ("STU_CHARGE".equals(roadQrMap.get("qrType"))) {
                    //跳转到支付界面
                    queryRoadAccount(roadQrMap.get("carnum"), true);
                }
            }
        }
    }

    /**
     * Checks whether the user has a promoter account for the cached city and opens the
     * account-setup route when the reply data is not "true". The province code is the city code's
     * first two characters plus "0000", so a city code of 370200 gives 370000. It returns early
     * with no cached city, and reads the user id from saved user info.
     */
    public static void hasAccount() {
        UserInfoBean bean = AppPreferences.getUserInfo();
        SortModelBean sortModelBean = AppPreferences.getCachedCity(null);
        if (sortModelBean == null) {
            return;
        }
        String provinceCode = sortModelBean.getCode().substring(0, 2) + "0000";
        String cityCode = sortModelBean.getCode();
        AccountApi.hasPromoterAccount(bean.getUserId(), provinceCode, cityCode, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {

            }

            @Override
            public void callback(BaseRespense data) {
                if (data.isSuccess()) {
                    if (!"true".equals(data.getData())) {
                        FlutterHelp.gotoFlutter(mContext, FlutterRoutes.TK_ACCOUNT);
                    }
                } else {
                    ToastUtils.show(data.getMessage());
                }
            }
        });
    }

    /**
     * Fragment entry point. It stores both the context and the fragment before dispatching,
     * because the parseCode branches and their callbacks read the static copies.
     */
    public static void parse(Fragment fragment, Context context, String code) {
        mContext = context;
        mFragment = fragment;
        parseCode(context, code);
    }

    /**
     * Dispatches on the text's shape, testing branches in order with the first match winning, so a
     * URL that carries both qrCode and ttl is caught by the first test before the later URL forms.
     * Blank text, and text that fits no branch, end in an unsupported-content toast.
     */
    private static void parseCode(Context context, String code) {
        if (AppUtils.isNotBlank(code)) {
            if (code.contains("qrCode") && code.contains("qrType") &&
                    code.contains("body") && code.contains("ttl") && (code.startsWith("http") || code.startsWith("https"))) {
                // Promoter URLs need a user-center username and saved user info. Without either,
                // the scan only opens LoginActivity and is not resumed after login.
                UserInfoBean bean = AppPreferences.getUserInfo();
                if (AppPreferences.getUserCenterUsername() == null || bean == null) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                try {
                    String[] strings = code.split("qrCode=");
                    // The JSON is everything after "qrCode=". For a URL ending in qrCode={json},
                    // strings[1] is {json}. With no marker the array has one element, and an empty
                    // string is parsed instead.
                    QrCodeBean qrTempCode = JsonUtils.parseJsonObject(strings != null && strings.length >= 2 ? strings[1] : "", QrCodeBean.class);
                    if (qrTempCode == null) {
                        return;
                    }
                    mQrCodeBean = qrTempCode;
                    // Only promoter levels 1 and 2 act on this form. Any other qrType is stored in
                    // mQrCodeBean and ignored without a message.
                    if ("PROMOTER_LEVEL1".equals(qrTempCode.getQrType())) {
                        posterCode();
                    } else if ("PROMOTER_LEVEL2".equals(qrTempCode.getQrType())) {
                        posterCode();
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            } else if (code.contains("qrType") && code.contains("body") && code.contains("ttl")) {
                // The username is kept because THEORY_QR codes must name the same user as the one
                // logged in.
                UserInfoBean bean = AppPreferences.getUserInfo();
                String username = AppPreferences.getUserCenterUsername();
                if (username == null || bean == null) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                try {
                    QrCodeBean qrTempCode = JsonUtils.parseJsonObject(code, QrCodeBean.class);
                    if (qrTempCode == null) {
                        ToastUtils.show("");
                    } else {
                        // The raw JSON form dispatches on qrType. Both order types open the order
                        // detail by orderId, DEVICE_PROMOTER submits a device scan through
                        // roadCodeRecharge, and the remaining types are handled below.
                        mQrCodeBean = qrTempCode;
                        // Clearing the road parameters makes later robotLogin calls check this
                        // JSON code rather than a road URL scanned earlier.
                        roadQrMap = null;
                        if ("THEORY_QR".equals(qrTempCode.getQrType())) {
                            // A THEORY_QR code is accepted only with body status "0", a matching
                            // user name and saved student info. A missing student record sends the
                            // user to student auth.
                            if (!"0".equals(qrTempCode.getBody().getStatus())) {
                                //二维码已经失效
                                ToastUtils.show("二维码已失效");
                                return;
                            }
                            if (!username.equals(qrTempCode.getBody().getUserName())) {
                                ToastUtils.show("登录用户不一致,请核实APP登录账号");
                                return;
                            }
                            StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
                            if (stuInfoBean == null) {
                                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.STUDENT_AUTH);
                                return;
                            }

                            // Each new theory code resets the retry allowance, so failures left
                            // over from an earlier code do not carry over.
                            lastTimes = qrTempCode.getBody().getAllowCheckTime();

                            // A check type of "1" needs no face step and ends here. Types "2" and
                            // "3" both open the same dialog, which then chooses between photo and
                            // liveness.
                            if (!("1".equals(qrTempCode.getBody().getCheckType()))) {
                                //拍照或者活体
                                if ("2".equals(qrTempCode.getBody().getCheckType())) {
                                    //拍照
                                    showPhotoDialog(qrTempCode);
                                } else if ("3".equals(qrTempCode.getBody().getCheckType())) {
                                    //活体
                                    showPhotoDialog(qrTempCode);
                                }
                            }
                        } else if ("STUDENT_LOGIN".equals(qrTempCode.getQrType())) {
                            //登录
                            Intent intent = new Intent(mContext, RoadDeviceLoginActivity.class);
                            // Student and coach login codes both open RoadDeviceLoginActivity. The
                            // body's isRoadTest flag selects the text extra, and the entry
                            // animation runs through the stored fragment's activity.
                            if (qrTempCode.getBody().isRoadTest()) {
                                //上路考
                                intent.putExtra("road_device_text", "");
                            } else {
                                intent.putExtra("road_device_text", "");
                            }
                            mContext.startActivity(intent);
                            mFragment.getActivity().overridePendingTransition(R.anim.entry, 0);

                        } else if ("COACH_LOGIN".equals(qrTempCode.getQrType())) {
                            //教练登录
                            Intent intent = new Intent(mContext, RoadDeviceLoginActivity.class);
                            if (qrTempCode.getBody().isRoadTest()) {
                                //上路考
                                intent.putExtra("road_device_text", "");
                            } else {
                                intent.putExtra("road_device_text", "");
                            }
                            mContext.startActivity(intent);
                            mFragment.getActivity().overridePendingTransition(R.anim.entry, 0);
                        } else if ("CLOSE_QRCODE".equals(qrTempCode.getQrType())) {
                            //关闭二维码
                            robotCheckQrCode("0");
                        } else if ("PROMOTER_LEVEL0".equals(qrTempCode.getQrType())) {
                            // Promoter levels map to the mode passed to tKCheckQrCode: LEVEL0
                            // gives 0, LEVEL1 and LEVEL2 give 1, and LEVEL12 gives 3.
                            // tKCheckQrCode chooses a share image for 0 and 3 and the discount
                            // dialog for other modes.
                            tKCheckQrCode(0);
                        } else if ("PROMOTER_LEVEL1".equals(qrTempCode.getQrType())) {
                            tKCheckQrCode(1);
                        } else if ("PROMOTER_LEVEL2".equals(qrTempCode.getQrType())) {
                            tKCheckQrCode(1);
                        } else if ("PROMOTER_LEVEL12".equals(qrTempCode.getQrType())) {
                            tKCheckQrCode(3);
                        } else if ("ORDER_TO_BE_PAID".equals(qrTempCode.getQrType())) {
                            //待支付订单扫码
                            OrderDetailActivity.start(mContext, qrTempCode.getBody().getOrderId(), false);
                        } else if ("THEORY_PAY".equals(qrTempCode.getQrType())) {
                            //理论课待支付二维码
                            OrderDetailActivity.start(mContext, qrTempCode.getBody().getOrderId(), false);
                        } else if ("DEVICE_PROMOTER".equals(qrTempCode.getQrType())) {
                            //路考机销售设备
                            QrCodeParse.roadCodeRecharge(qrTempCode.getBody().getDeviceId(), qrTempCode.getBody().getPromoter(),
                                    qrTempCode.getBody().getCoachName(), qrTempCode.getBody().getSchoolCode());
                        } else {
                            // qrTypes not listed above are rejected here, after the bean has
                            // already replaced mQrCodeBean.
                            ToastUtils.show("不支持的二维码内容");
                        }
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            } else if (code.contains("qrCode") && code.contains("qrType") &&
                    code.contains("body") && code.contains("") && (code.startsWith("http") || code.startsWith("https"))) { //扫码支付
                // Payment URL form. A matching qrType also needs the body's schoolId, sid and
                // simulatorId all non-null before the simulator order is queried. Any exception
                // during parsing is caught and only logged.
                try {
                    String[] strings = code.split("qrCode=");
                    QrCodeBean qrTempCode = JsonUtils.parseJsonObject(strings != null && strings.length >= 2 ? strings[1] : "", QrCodeBean.class);
                    if (qrTempCode == null) {
                        ToastUtils.show("");
                    } else {
                        if ("".equals(qrTempCode.getQrType())) {
                            if (qrTempCode.getBody() == null || qrTempCode.getBody().getSchoolId() == null
                                    || qrTempCode.getBody().getSid() == null || qrTempCode.getBody().getSimulatorId() == null) {
                                ToastUtils.show("不支持的二维码内容");
                                return;
                            }
                            queryOrderInfo(context, qrTempCode.getBody().getSchoolId(), qrTempCode.getBody().getSid(), qrTempCode.getBody().getSimulatorId());
                        } else {
                            ToastUtils.show("不支持的二维码内容");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (code.contains("qrCode") && code.contains("qrType") &&
                    code.contains("body") && code.contains("") && (code.startsWith("http") || code.startsWith("https"))) {
                // Order-list URL form. A logged-in user with student info goes straight to orders
                // of type 1. Without student info, student auth opens and isVoiceEnabled is armed.
                // Without a login, LoginActivity opens and isSimulating is armed.
                // handleLlpxPayOrder later resumes the flow from either flag.
                if (LoginUtils.isLogin()) {
                    StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
                    if (stuInfoBean == null) {
                        FlutterHelp.gotoFlutter(context, FlutterRoutes.STUDENT_AUTH);
                        new Handler().postDelayed(() -> AppConfig.isVoiceEnabled = true, 1000);
                    } else {
                        Intent intent = new Intent(context, OrderListActivity.class);
                        intent.putExtra("orderType", 1);
                        context.startActivity(intent);
                    }
                } else {
                    //跳转到登录界面并且添加标记
                    context.startActivity(new Intent(context, LoginActivity.class));
                    new Handler().postDelayed(() -> AppConfig.isSimulating = true, 1000);
                }
            } else if (code.contains("face=1")) { //打开授权同意书
                // Any text containing face=1 opens the face-authorisation agreement, with no login
                // check here.
                FaceAuthAgreementUtil.getAuthorisationInfo(context);
            } else if (code.contains("https") && (code.contains("qrType=STUDENT_NEW_LOGIN") || code.contains("qrType=STU_CHARGE"))) {
                try {
                    roadQrMap = AppUtils.parseQuery(code);
                    if (LoginUtils.isLogin()) {
                        if (code.contains("qrType=STUDENT_NEW_LOGIN")) {
                            Intent intent = new Intent(mContext, RoadDeviceLoginActivity.class);
                            intent.putExtra("road_device_text", "");
                            mContext.startActivity(intent);
                            mFragment.getActivity().overridePendingTransition(R.anim.entry, 0);
                        } else if (code.contains("qrType=STU_CHARGE")) {
                            queryRoadAccount(roadQrMap.get("carnum"), true);
                        } else {
                            ToastUtils.show("");
                        }
                    } else {
                        //跳转到登录界面并且添加标记
                        context.startActivity(new Intent(context, LoginActivity.class));
                        new Handler().postDelayed(() -> AppConfig.isDebugMode = true, 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Fallback for every other text. It needs a login, then treats text carrying
                // coachnum and schoolnum as a coach-binding code and other http URLs by their
                // markers.
                UserInfoBean bean = AppPreferences.getUserInfo();
                if (AppPreferences.getUserCenterUsername() == null || bean == null) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                boolean isRole = false;

                if (code.contains("coachnum")) {
                    if (code.contains("schoolnum")) {
                        if (code.contains("")) {
                            isRole = true;
                        }
                    }
                }

                if (isRole) {
                    Map<String, String> map1 = UrlUtils.urlSplit("http://" + code);
                    String devId = map1.get("");
                    String coachNum = map1.get("coachnum");
                    String schoolNum = map1.get("schoolnum");
                    boolean isPromoter = (boolean) SpUtils.get(mContext, "is_promoter", false);
                    if (isPromoter) {
                        bindState(devId, coachNum, schoolNum);
                    } else {
                        showOtherRole(coachNum, schoolNum, devId);
                    }
                } else if (code.startsWith("http") || code.startsWith("https")) {
                    // Among http URLs, one marker sends the text to the simulator path and another
                    // to devSigin. A devId= parameter starts a general device sign with devType 0.
                    if (code.contains("")) {
                        parseMnq(code);
                    } else {
                        if (isRole) {
                            Map<String, String> map = UrlUtils.urlSplit(code);
                            String devId = map.get("");
                            String coachNum = map.get("coachnum");
                            String schoolNum = map.get("schoolnum");
                            boolean isPromoter = (boolean) SpUtils.get(mContext, "is_promoter", false);
                            if (isPromoter) {
                                bindState(devId, coachNum, schoolNum);
                            } else {
                                showOtherRole(coachNum, schoolNum, devId);
                            }
                        } else if (code.contains("")) {
                            devSigin(code);
                        } else {
                            if (code.contains("devId=")) {
                                toDeviceSign(code, 0);
                            } else if (code.contains("h5/twitter/inviteNew")) {
                                // The invite code is the text after "inviteNew?", which is 10
                                // characters long. For a URL ending in inviteNew?AB12, the code is
                                // AB12, and it is checked together with the saved user id.
                                String inviteCode = code.substring(code.indexOf("inviteNew?") + 10);
                                getCodeInfo(inviteCode, bean.getUserId());
                            } else {
                                ToastUtils.show("不支持的二维码内容，请更新APP版本后重试");
                            }
                        }
                    }
                } else {
                    ToastUtils.show("不支持的二维码内容，请更新APP版本后重试");
                }
            }
        } else {
            ToastUtils.show("不支持的二维码内容，请更新APP版本后重试");
        }
    }

    /**
     * Entry point for the dedicated sign scanner. It sets only mContext, not mFragment, and
     * accepts only text with a devId= parameter, passing the caller's devType on to devSignNew.
     */
    public static void parseCodeForDeviceSign(Activity context, String code, int devType) {
        mContext = context;
        if (code.contains("devId=")) {
            toDeviceSign(code, devType);
        } else {
            ToastUtils.show("当前二维码不是有效码");
        }
    }


    /**
     * Handles copied clipboard text rather than a camera scan, and never opens LoginActivity
     * directly. A JSON promoter code needs a logged-in user, then clears the clipboard. Text with
     * braces and a chiptext field is decrypted and compared with the logged-in user.
     */
    public static void parseCopyCode(Activity context, String code) {
        mContext = context;
        if (AppUtils.isNotBlank(code)) {
            if (code.contains("qrCode") && code.contains("qrType") &&
                    code.contains("body") && code.contains("ttl")) {
                UserInfoBean bean = AppPreferences.getUserInfo();
                if (AppPreferences.getUserCenterUsername() == null || bean == null) {
                    // With no login, the promoter text is left on the clipboard. After a parse
                    // error it is still cleared, because the exception is caught before the clear.
                    return;
                }
                try {
                    QrCodeBean qrTempCode = JsonUtils.parseJsonObject(code, QrCodeBean.class);
                    if (qrTempCode == null) {
                        return;
                    } else {
                        mQrCodeBean = qrTempCode;
                        if ("PROMOTER_LEVEL1".equals(qrTempCode.getQrType())) {
                            posterCode();
                        } else if ("PROMOTER_LEVEL2".equals(qrTempCode.getQrType())) {
                            posterCode();
                        }
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                NativeCommonUtils.clearClipboard(context);
            } else if (code.contains("{") && code.contains("}") && code.contains("chiptext") && code.contains("")) {

                // The JSON is pulled out of the surrounding text first, and blank output asks the
                // user to copy the full clipboard message. The chiptext field is decrypted with
                // the tertiary sign key. The result must contain braces and a userId field before
                // it is parsed.
                try {
                    String json = AppUtils.extractJson(code);
                    if (AppUtils.isBlank(json)) {
                        ToastUtils.show("请从“示例应用”复制完整的剪切板信息");
                        return;
                    }
                    H5JumpBean bean = JsonUtils.parseJsonObject(json, H5JumpBean.class);
                    if (bean != null) {
                        String j = bean.getChiptext();
                        if (AppUtils.isNotBlank(j)) {
                            String s = CipherUtil.getInstance().decrypt(j, AppConfig.SignKeys.tertiaryKey);
                            UserInfoBean bean1 = AppPreferences.getUserInfo();
                            userId = bean1 != null ? bean1.getUserId() : "";
                            DebugLog.debug("OrCodeParse", "OrCodeParse---json---->" + s);
                            DebugLog.debug("OrCodeParse", "OrCodeParse---userId---->" + userId);
                            if (s != null && s.contains("{") && s.contains("}") && s.contains("") && s.contains("") && s.contains("userId")) {
                                H5JumpOriBean oriBean = JsonUtils.parseJsonObject(s, H5JumpOriBean.class);
                                // The parsed payload is stored globally even when it is null or
                                // belongs to another user.
                                AppConfig.lastH5JumpBean = oriBean;
                                if (oriBean != null) {
                                    // The online-theory dialog opens only when the payload's user
                                    // matches the logged-in user and the H5 time is today. A
                                    // matching user with an older time gets no dialog. The dialog
                                    // goes through DialogManager at priority 10.
                                    if (oriBean.getUserId().equals(userId) && TimeUtils.isToday(bean.getH5time())) {
                                        AppConfig.h5JumpBean = oriBean;
                                        OnlineTheoryDialog dialog = new OnlineTheoryDialog(context);
                                        DialogManager.getInstance().add(new DialogParam.Builder()
                                                .dialog(dialog)
                                                .priority(10)
                                                .build());
                                        DialogManager.getInstance().show(context);
                                    }
                                    // Tested separately from the match above. A different,
                                    // non-blank logged-in user gets a prompt that logs out locally
                                    // and opens LoginActivity on confirm.
                                    if (!oriBean.getUserId().equals(userId) && !AppUtils.isBlank(userId)) {
                                        ConfirmDialog confirmDialog = new ConfirmDialog(context,
                                                "",
                                                "登录账号并非该学员是否需要重新登录",
                                                false,
                                                "",
                                                "", true);
                                        confirmDialog.setClickListener(new ConfirmDialog.ConfirmClickListener() {
                                            @Override
                                            public void onSureClick(View v) {

                                                //退出登录
                                                LoginOut();
                                                //去登录
                                                Intent intent = new Intent(context, LoginActivity.class);
                                                context.startActivity(intent);
                                            }

                                            @Override
                                            public void onCancelClick(View v) {

                                            }
                                        });
                                        DialogManager.getInstance().add(new DialogParam.Builder()
                                                .dialog(confirmDialog)
                                                .priority(10)
                                                .build());
                                        DialogManager.getInstance().show(context);
                                    }

                                    // With no saved user, the prompt offers login only, without
                                    // clearing session data.
                                    if (AppUtils.isBlank(userId)) {
                                        ConfirmDialog confirmDialog = new ConfirmDialog(context,
                                                "",
                                                "该用户未登录是否进行登录",
                                                false,
                                                "",
                                                "", true);
                                        confirmDialog.setClickListener(new ConfirmDialog.ConfirmClickListener() {
                                            @Override
                                            public void onSureClick(View v) {
                                                //去登录
                                                Intent intent = new Intent(context, LoginActivity.class);
                                                context.startActivity(intent);
                                            }

                                            @Override
                                            public void onCancelClick(View v) {
                                            }
                                        });
                                        DialogManager.getInstance().add(new DialogParam.Builder()
                                                .dialog(confirmDialog)
                                                .priority(10)
                                                .build());
                                        DialogManager.getInstance().show(context);
                                    }
                                }

                            }
                        }
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Simulator login by URL. The token is the rest of the text from seven characters past the
     * position indexOf returns. Exceptions from the cut or the request setup are caught and
     * logged.
     */
    private static void parseMnq(String code) {
        try {
            if (AppUtils.isNotBlank(code)) {
                String val = code.substring(code.indexOf("") + 7);
                DebugLog.debug(TAG, "得到的字符串：" + val);

                requestLoginData(val);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a QR from a bitmap using ZXing. Every pixel is copied into an int array, then
     * wrapped as a luminance source, binarized with HybridBinarizer and read with TRY_HARDER and a
     * UTF-8 character set. It returns the text, or null when no code is found or the checksum or
     * format fails. A 1080×1920 bitmap needs 2,073,600 ints, about 8.3 MB, for the copy.
     */
    public static String parseQRcode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];

        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        QRCodeReader reader = new QRCodeReader();
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        //设置可以识别倾斜角度的二维码
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        //设置二维码内容的编码
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (NotFoundException e) {
            Log.i("ansen", e.toString() + "");
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Promoter-link request for the current mQrCodeBean. Success opens a DiscountDialog whose use
     * button opens ExamProductPayActivity. Failures and network errors show nothing.
     */
    public static void posterCode() {
        QrCodeBiz.createPromoterLink(mQrCodeBean, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
            }

            @Override
            public void callback(BaseRespense data) {
                if (data.isSuccess()) {
                    DiscountDialog discountDialog = new DiscountDialog(mContext);
                    discountDialog.setUseListener(new DiscountDialog.UseListener() {
                        @Override
                        public void toUse() {
                            ExamProductPayActivity.start(mContext);
                        }
                    });
                    discountDialog.show();
                }
            }
        });
    }

    /**
     * Reports the current QR's face-check outcome. Status "1" is sent after a successful upload
     * and "2" once retries run out. A toast follows a successful reply only for "1", and a failed
     * reply shows the server message.
     */
    public static void qrCodeUpdate(final String status) {
        QrCodeBiz.updateQrStatus(mQrCodeBean, status, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {

            }

            @Override
            public void callback(BaseRespense data) {
                if (data.isSuccess()) {
                    if ("1".equals(status)) {
                        if (data.getData() == null) {
                            ToastUtils.show("");
                        } else {
                            ToastUtils.show("");
                        }
                    }
                } else {
                    ToastUtils.show(data.getMessage());
                }
            }
        });
    }

    /**
     * Looks up the simulator order by school, student and simulator ids, then opens
     * SimulatorTrainActivity with the result and the same ids. A parse exception or launch failure
     * ends in a toast.
     */
    private static void queryOrderInfo(Context context, String schoolId, String sid, String simulatorId) {
        DistributeBiz.queryOrderBySid(schoolId, sid, simulatorId, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                ToastUtils.show("");
            }

            @Override
            public void callback(BaseRespense data) {
                if (data.isSuccess()) {
                    try {
                        SimulatorInfoBean simulatorInfoBean = data.getObj(SimulatorInfoBean.class);
                        SimulatorTrainActivity.launchActivity(context, simulatorInfoBean, schoolId, sid, simulatorId);
                    } catch (Exception e) {
                        ToastUtils.show("");
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(data.getMessage());
                }
            }
        });
    }

    /**
     * Looks up the road-device account by licence (the carnum parameter). With isPay true, the
     * recharge screen always opens. With false, it opens only when the remaining time is 0, after
     * a top-up prompt. A null account or a network error ends silently.
     */
    private static void queryRoadAccount(String licence, boolean isPay) {
        StudentApi.getLicenseInfo(licence, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {

            }

            @Override
            public void callback(BaseRespense data) {
                if (data.isSuccess()) {
                    try {
                        RoadDeviceAccountBeanV2 accountBean = data.getObj(RoadDeviceAccountBeanV2.class);
                        if (accountBean == null) {
                            return;
                        }
                        if (isPay) {
                            //跳转到支付界面
                            Intent intent = new Intent(mContext, RoadRechargeCenterActivityV2.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("road_device_account", accountBean);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else {
                            if (accountBean.getRemainTime() == 0) {
                                //跳转到支付界面
                                ToastUtils.show("请先充值后开始考试");
                                Intent intent = new Intent(mContext, RoadRechargeCenterActivityV2.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("road_device_account", accountBean);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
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

    /**
     * Simulator login. The new platform needs a username and student info, and shows a loading
     * dialog that casts mContext to BaseActivity. Its reply opens the payment screen when
     * orderCreateStatus is "1" and the login screen otherwise. The old platform sends the
     * student's ID number, cached city code and sid. It opens the 4G login with the first returned
     * entry, and an empty list does nothing.
     */
    private static void requestLoginData(String code) {
        EventReporter.getInstance().sendEvent("Custom_Qrcode_EmuScan");
        if (RefreshToken.isNewPlatform()) {
            StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
            if (AppPreferences.getUserCenterUsername() == null) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
                return;
            }
            if (stuInfoBean == null) {
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.STUDENT_AUTH);
                ToastUtils.show("");
                return;
            }
            ((BaseActivity) mContext).reqDialogShow();
            QrCodeBiz.getDeviceQrCode(code, new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void onError() {
                    ((BaseActivity) mContext).reqDialogDismiss();
                }

                @Override
                public void callback(BaseRespense data) {
                    ((BaseActivity) mContext).reqDialogDismiss();
                    if (data.isSuccess()) {
                        try {
                            LoginSimulatorBean loginSimulatorBean = data.getObj(LoginSimulatorBean.class);
                            if (loginSimulatorBean != null) {
                                if ("1".equals(loginSimulatorBean.orderCreateStatus)) {
                                    SimulationPaymentActivity.Companion.newInstance(mContext, loginSimulatorBean);
                                } else {
                                    LoginSimulatorActivity.start(mContext, loginSimulatorBean);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(data.getMessage());
                    }
                }
            });
        } else {
            StudentBean studentBean = LoginUtils.getStudentInfo(mContext, false);
            if (studentBean == null) {
                return;
            }
            SortModelBean sortModelBean = AppPreferences.getCachedCity(null);
            if (sortModelBean == null) {
                return;
            }
            StudentApi.getDeviceQrCode(code, studentBean.getIdNumber(), sortModelBean.getCode(), String.valueOf(studentBean.getSid()), new ApiRequests.ResultCallback<NetBaseBean>() {
                @Override
                public void onError() {

                }

                @Override
                public void callback(NetBaseBean data) {
                    if (data.isSuccess()) {
                        try {
                            List<LoginSimulatorBean> loginSimulatorBeans = data.getArrayData(LoginSimulatorBean.class);
                            if (ListUtils.isNotEmpty(loginSimulatorBeans)) {
                                LoginSimulatorBean simulatorBean = loginSimulatorBeans.get(0);
                                LoginSimulator4GActivity.start(mContext, simulatorBean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(data.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Submits a device-promoter scan. On success, a user with the is_promoter flag sees a
     * bind-confirmation dialog. Other users see a DiscountDialog leading to the product pay page.
     * A failed reply shows the server message, and a network error shows nothing.
     */
    private static void roadCodeRecharge(String deviceId, String promoter, String coachNum, String schoolNum) {
        StudentApi.submitDeviceScan(deviceId, promoter, coachNum, schoolNum, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {

            }

            @Override
            public void callback(BaseRespense data) {
                if (data.isSuccess()) {
                    boolean isPromoter = (boolean) SpUtils.get(mContext, "is_promoter", false);
                    if (isPromoter) {
                        CodeBindDialog codeBindDialog = new CodeBindDialog(mContext, "", "", "");
                        codeBindDialog.show();
                    } else {
                        DiscountDialog discountDialog = new DiscountDialog(mContext);
                        discountDialog.setUseListener(new DiscountDialog.UseListener() {
                            @Override
                            public void toUse() {
                                ExamProductPayActivity.start(mContext);
                            }
                        });
                        discountDialog.show();
                    }
                } else {
                    ToastUtils.show(data.getMessage());
                }
            }
        });
    }

    /**
     * Sends the check body for the current QR. An error code of COACONFIRM with a message opens a
     * two-button dialog that leads to coach authentication. Otherwise any non-blank result message
     * is toasted.
     */
    public static void robotCheckQrCode(String body) {
        QrCodeBiz.checkQrCode(mQrCodeBean, body, new ApiRequests.ResultCallback<BaseRespense>() {

            @Override
            public void onError() {
            }

            @Override
            public void callback(BaseRespense data) {
                if (data.isSuccess()) {
                    try {
                        RobotQrResult robotQrResult = data.getObj(RobotQrResult.class);
                        if (robotQrResult != null) {
                            if (robotQrResult.getErrorCode() != null && robotQrResult.getErrorCode().equals("COACONFIRM")) {
                                if (robotQrResult.getResultMsg() != null) {
                                    TwoButtonDialog dialog = new TwoButtonDialog(mContext, "",
                                            robotQrResult.getResultMsg(), "", "", "", "", "");
                                    dialog.show();
                                    dialog.setListener(new TwoButtonDialog.DialogClickListener() {
                                        @Override
                                        public void onDialogClick() {
                                            FlutterHelp.gotoFlutter(mContext, FlutterRoutes.COACH_AUTH);
                                        }
                                    });
                                }
                            } else {
                                if (AppUtils.isNotBlank(robotQrResult.getResultMsg())) {
                                    ToastUtils.show(robotQrResult.getResultMsg());
                                }
                            }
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

    /**
     * Runs the device check from the login screen and dismisses the progress dialog on every
     * outcome, including network error. A road URL scanned last (roadQrMap non-null) uses the
     * parameter-based check and returns. A passing result there also queries the account, which
     * opens recharge only when remaining time is 0. Any non-blank message toasts and closes the
     * activity.
     */
    public static void robotLogin(String body, Activity activity, ProgressDialog2 mDialog) {
        if (roadQrMap != null) {
            QrCodeBiz.checkQrCodeWithParams(roadQrMap, body, new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void onError() {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }

                @Override
                public void callback(BaseRespense data) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (data.isSuccess()) {
                        try {
                            RobotQrResult robotQrResult = data.getObj(RobotQrResult.class);
                            if (robotQrResult != null) {
                                if (robotQrResult.getCheckResult()) {
                                    queryRoadAccount(roadQrMap.get("carnum"), false);
                                }
                            }
                            if (robotQrResult != null && AppUtils.isNotBlank(robotQrResult.getResultMsg())) {
                                ToastUtils.show(robotQrResult.getResultMsg());
                                activity.finish();
                                activity.overridePendingTransition(0, R.anim.exit);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(data.getMessage());
                    }
                }
            });
            // Without this return, a road-URL scan would also send the QR-bean check below, which
            // reads mQrCodeBean.
            return;
        }
        // The JSON-code path. COACONFIRM opens the same coach-auth dialog as robotCheckQrCode, but
        // here a tap also closes the screen. Any other non-blank message toasts and closes the
        // screen with the exit animation.
        QrCodeBiz.checkQrCode(mQrCodeBean, body, new ApiRequests.ResultCallback<BaseRespense>() {

            @Override
            public void onError() {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void callback(BaseRespense data) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                if (data.isSuccess()) {
                    try {
                        RobotQrResult robotQrResult = data.getObj(RobotQrResult.class);
                        if (robotQrResult != null) {
                            if (robotQrResult.getErrorCode() != null && robotQrResult.getErrorCode().equals("COACONFIRM")) {
                                if (robotQrResult.getResultMsg() != null) {
                                    TwoButtonDialog dialog = new TwoButtonDialog(activity, "",
                                            robotQrResult.getResultMsg(), "", "", "", "", "");
                                    dialog.show();
                                    dialog.setListener(new TwoButtonDialog.DialogClickListener() {
                                        @Override
                                        public void onDialogClick() {
                                            FlutterHelp.gotoFlutter(activity, FlutterRoutes.COACH_AUTH);
                                            activity.finish();
                                        }
                                    });
                                }
                            } else {
                                if (robotQrResult != null && AppUtils.isNotBlank(robotQrResult.getResultMsg())) {
                                    ToastUtils.show(robotQrResult.getResultMsg());
                                    activity.finish();
                                    activity.overridePendingTransition(0, R.anim.exit);
                                }
                            }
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

    /**
     * Per-person check on the current QR. It does nothing when no code has been parsed, and shows
     * the result message only when the check fails.
     */
    public static void robotOrderQrCode(String body) {
        if (mQrCodeBean == null) {
            return;
        }
        QrCodeBiz.checkQrCodeByPerson(mQrCodeBean, body, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {

            }

            @Override
            public void callback(BaseRespense data) {
                if (data.isSuccess()) {
                    try {
                        RobotQrResult robotQrResult = data.getObj(RobotQrResult.class);
                        if (robotQrResult != null && !robotQrResult.getCheckResult()) {
                            ToastUtils.show(robotQrResult.getResultMsg());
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

    /**
     * Coach verification for users without the is_promoter flag. A non-200 code puts the server
     * message in the dialog. On tap, a 200 reply with parsed coach info opens VerityInfoActivity
     * with the coach, school and device numbers and the info bean. Any other case just dismisses
     * the dialog.
     */
    private static void showOtherRole(String coachNum, String schoolNum, String devId) {
        StudentApi.getCoachSchoolCount(coachNum, schoolNum, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {

            }

            @Override
            public void callback(BaseRespense data) {
                try {
                    verityCoachInfoBean = data.getObj(VerityCoachInfoBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String roleTxt = "";
                String coachNameTip = "";
                if (data.getCode() != 200) {
                    roleTxt = data.getMessage();
                }
                CodeBindDialog codeBindDialog = new CodeBindDialog(mContext, roleTxt, "", coachNameTip);
                codeBindDialog.setListener(new CodeBindDialog.OnBindClickListener() {
                    @Override
                    public void onBindClick() {
                        if (data.getCode() == 200 && verityCoachInfoBean != null) {
                            //跳转认证界面
                            Intent intent = new Intent(mContext, VerityInfoActivity.class);
                            intent.putExtra(VerityInfoActivity.VERITY_COACH_NUM, coachNum);
                            intent.putExtra(VerityInfoActivity.VERITY_SCHOOL_NUM, schoolNum);
                            intent.putExtra(VerityInfoActivity.VERITY_DEVICE_ID, devId);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(VerityInfoActivity.VERITY_INFO_DATA, verityCoachInfoBean);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else {
                            codeBindDialog.dismiss();
                        }
                    }
                });
                codeBindDialog.show();
            }
        });
    }

    /**
     * Asks the user to start the face step for the given QR. The tip text is chosen by check type:
     * "2" gets the photo tip and anything else the face tip. Confirming runs goTakePhoto for "2"
     * and startLive for "3", and cancelling does nothing. parseCode calls it for a new code, and
     * faceCheck calls it again for each retry.
     */
    private static void showPhotoDialog(QrCodeBean qrTempCode) {
        String tip;
        if ("2".equals(qrTempCode.getBody().getCheckType())) {
            tip = mContext.getString(R.string.take_photo_tips);
        } else {
            tip = mContext.getString(R.string.take_face_tips);
        }
        String mText2 = "";
        if ("".equals(qrTempCode.getBody().getCheckType())) {
            mText2 = "";
        } else {
            mText2 = String.format("", lastTimes);
        }
        String cancel = mContext.getString(R.string.cancel);
        String sure = mContext.getString(R.string.sure);
        MessageDialog dialog = new MessageDialog(mContext, tip, mText2, false, cancel, sure, true);
        dialog.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onSureClick(View v) {
                if ("2".equals(qrTempCode.getBody().getCheckType())) {
                    goTakePhoto();
                } else if ("3".equals(qrTempCode.getBody().getCheckType())) {
                    startLive();
                }
            }

            @Override
            public void onCancelClick(View v) {

            }
        });
        dialog.show();
    }

    /**
     * Uploads the proof for the current QR: base64 on the photo path, or obsKey after a passed
     * liveness check. It also sends the check type and the QR's code. Both fields are cleared as
     * soon as the request is issued; the request already holds references to the old strings, so
     * it is unaffected. A successful reply then reports status "1".
     */
    public static void signImg() {
        QrCodeBiz.uploadSignImage(base64, obsKey, mQrCodeBean.getBody().getCheckType(), mQrCodeBean.getQrCode(), new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {

            }

            @Override
            public void callback(BaseRespense data) {
                if (data.isSuccess()) {
                    qrCodeUpdate("1");
                } else {
                    ToastUtils.show(data.getMessage());
                }
            }
        });
        base64 = "";
        obsKey = "";
    }

    /**
     * Starts the liveness capture for a type "3" check. It triggers a sign-key fetch when the last
     * phone or city is blank, and then fetches the function list without waiting for that fetch.
     * The returned liveness time configures the capture, and captured images are encoded and
     * passed to faceCheck. The SDK activity starts from mContext cast to Activity.
     */
    private static void startLive() {
        if (AppUtils.isBlank(AppConfig.lastPhone) || AppUtils.isBlank(AppConfig.lastCity)) {
            MyApplication.getInstance2().fetchSignKeys();
        }

        StudentApi.getAppFunList(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {

            }

            @Override
            public void callback(BaseRespense data) {
                if (data.isSuccess()) {
                    try {
                        TheoryMainInfo theoryMainInfo = data.getObj(TheoryMainInfo.class);
                        int liveTime;
                        if (theoryMainInfo != null && theoryMainInfo.getBase() != null) {
                            liveTime = theoryMainInfo.getBase().getLivenessTime();
                        } else {
                            // Used when the reply has no base section, so the capture still gets a
                            // liveness time.
                            liveTime = 2;
                        }
                        ArrayList<Integer> lives = new ArrayList<>();
                        lives.add(Integer.valueOf(1005));
                        lives.add(Integer.valueOf(1002));
                        lives.add(Integer.valueOf(1003));
                        lives.add(Integer.valueOf(1000));
                        lives.add(Integer.valueOf(1001));
                        lives.add(1004);
                        new Bulider().setLicence(Params.licence)
                                .isResultPage(true)
                                .setLives(lives, liveTime, true, true, Params.liveLevel)
                                .setResultCallBack(new ResultCallBack() {
                                    @Override
                                    public void result(boolean result, boolean smallStep, String message, double similar, int liveDescRemindCode, byte[] images, HashMap<Integer, byte[]> liveImages) {
                                        // Only the main image array is used; a null or empty array
                                        // ends in a failure toast with no retry.
                                        if (images != null && images.length > 0) {
                                            faceCheck(Base64Util.encode(images));
                                        } else {
                                            ToastUtils.show("人脸检测失败");
                                        }
                                    }
                                }).startActivity((Activity) mContext, LiveStartActivity.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(data.getMessage());
                }
            }
        });
    }

    /**
     * Mode 0 shows the share image for level 0, mode 3 the help-student image, and any other mode
     * the discount dialog. Failures show a matching image for mode 0 with reply code 5012 and for
     * mode 3 with 5034. All other failures show the server message. For example, a
     * PROMOTER_LEVEL12 scan arrives as mode 3.
     */
    public static void tKCheckQrCode(int code) {
        QrCodeBiz.createPromoterLink(mQrCodeBean, new ApiRequests.ResultCallback<BaseRespense>() {

            @Override
            public void onError() {
                ToastUtils.show("");
            }

            @Override
            public void callback(BaseRespense data) {
                if (data.isSuccess()) {
                    if (code == 0) {
                        ShareImageDialog dialog = new ShareImageDialog(mContext, R.drawable.iv_twitter_share, 0);
                        dialog.show();
                    } else if (code == 3) {
                        ShareImageDialog dialog = new ShareImageDialog(mContext, R.drawable.iv_help_student, 1);
                        dialog.show();
                    } else {
                        DiscountDialog discountDialog = new DiscountDialog(mContext);
                        discountDialog.setUseListener(new DiscountDialog.UseListener() {
                            @Override
                            public void toUse() {
                                ExamProductPayActivity.start(mContext);
                            }
                        });
                        discountDialog.show();
                    }
                } else {
                    if (code == 0 && data.getCode() == 5012) {
                        ShareImageDialog dialog = new ShareImageDialog(mContext, R.drawable.iv_is_twitter, 1);
                        dialog.show();
                    } else if (code == 3 && data.getCode() == 5034) {
                        ShareImageDialog dialog = new ShareImageDialog(mContext, R.drawable.iv_is_help_student, 1);
                        dialog.show();
                    } else {
                        ToastUtils.show(data.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Opens the camera screen, then encodes the returned file for upload. When the stored pixel
     * size is over 50, the image is decoded and compressed with that size as its limit. At 50 or
     * below, the file is encoded as is. A null path or blank result uploads nothing. obsKey is
     * reset before signImg so only the image is sent.
     */
    private static void takePhoto() {
        FlutterCameraActivity.start(mContext, path -> {
            if (path != null) {
                int size = AppPreferences.getAndroidSizePixel(mContext);
                if (size > 50) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    Bitmap bitmap1 = BitmapUtils.compressWithLimit(bitmap, size);
                    base64 = AppUtils.encodeBitmap(bitmap1);
                } else {
                    //图片路径转为base64
                    String s = AppUtils.fileToBase64(path);
                    base64 = s;
                }
                if (AppUtils.isNotBlank(base64)) {
                    obsKey = "";
                    signImg();
                }
            }
        });
    }

    /**
     * Pulls three values out of a device sign URL by splitting on two markers and then on
     * "&devId=". For a remainder such as 123&devId=456, the part before the split is the sign id
     * (123) and the part after is the device id (456). An index error is swallowed, and any blank
     * value produces the invalid-code toast before anything is sent.
     */
    private static void toDeviceSign(String devcode, int devType) {
        boolean isSigin = false;
        if (devcode.contains("") && devcode.contains("")) {
            isSigin = true;
        }
        String type = "";
        String sigId = "";
        String deviceId = "";
        if (isSigin) {
            try {
                String[] strings = devcode.split("");
                String l = strings[1];
                String[] s = l.split("");
                type = s[0];
                String[] s2 = s[1].split("&devId=");
                sigId = s2[0];
                deviceId = s2[1];
            } catch (Exception e) {
            }
        }
        if (AppUtils.isBlank(type) || AppUtils.isBlank(sigId) || AppUtils.isBlank(deviceId)) {
            ToastUtils.show("当前二维码不是有效码");
            return;
        }
        // devType passes through unchanged: 0 from a general scan, or the caller's value from
        // parseCodeForDeviceSign.
        devSignNew(sigId, type, deviceId, devType);
    }


    /**
     * Activity entry point with a narrower set of cases than the fragment one. It sets only
     * mContext. Promoter levels 1 and 2, in either the URL or the raw JSON form, go to
     * discountCheckQrCode, whose use button closes the calling activity. Other http URLs go to the
     * simulator or device login by marker, and everything else is rejected.
     */
    public static void parse(Activity context, String code) {
        mContext = context;
        if (AppUtils.isNotBlank(code)) {
            if (code.contains("qrCode") && code.contains("qrType") &&
                    code.contains("body") && code.contains("ttl") && (code.startsWith("http") || code.startsWith("https"))) {
                UserInfoBean bean = AppPreferences.getUserInfo();
                if (AppPreferences.getUserCenterUsername() == null || bean == null) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                try {
                    String[] strings = code.split("qrCode=");
                    QrCodeBean qrTempCode = JsonUtils.parseJsonObject(strings != null && strings.length >= 2 ? strings[1] : "", QrCodeBean.class);
                    if (qrTempCode == null) {
                        return;
                    }
                    mQrCodeBean = qrTempCode;
                    if ("PROMOTER_LEVEL1".equals(qrTempCode.getQrType())) {
                        discountCheckQrCode(context);
                    } else if ("PROMOTER_LEVEL2".equals(qrTempCode.getQrType())) {
                        discountCheckQrCode(context);
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            } else if (code.contains("qrCode") && code.contains("qrType") &&
                    code.contains("body") && code.contains("ttl")) {
                // Unlike parseCode, the raw JSON form here also requires the qrCode field. Its
                // rejection toast includes the scanned text.
                UserInfoBean bean = AppPreferences.getUserInfo();
                if (AppPreferences.getUserCenterUsername() == null || bean == null) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                try {
                    QrCodeBean qrTempCode = JsonUtils.parseJsonObject(code, QrCodeBean.class);
                    if (qrTempCode == null) {
                        ToastUtils.show("");
                    } else {
                        mQrCodeBean = qrTempCode;
                        if ("PROMOTER_LEVEL1".equals(qrTempCode.getQrType())) {
                            discountCheckQrCode(context);
                        } else if ("PROMOTER_LEVEL2".equals(qrTempCode.getQrType())) {
                            discountCheckQrCode(context);
                        } else {
                            ToastUtils.show("不支持的二维码内容：" + code);
                        }
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            } else if (code.startsWith("http") || code.startsWith("https")) {
                // Only two URL kinds are handled here. Device sign, coach-binding, road-device and
                // invite URLs fall through to the unsupported toast.
                if (code.contains("")) {
                    parseMnq(code);
                } else if (code.contains("")) {
                    devSigin(code);
                } else {
                    ToastUtils.show("不支持的二维码内容");
                }
            } else {
                ToastUtils.show("不支持的二维码内容");
            }
        } else {
            ToastUtils.show("不支持的二维码内容");
        }
    }
}
