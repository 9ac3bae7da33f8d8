/*
 * Both methods read the stored student info, stop early if it or its sid is missing, then ask the
 * server for that student's face-authorisation status and act in the asynchronous callback.
 * getAuthorisationInfo only shows a dialog: FaceAuthDialog when the feature flag is "1" and
 * consent is "0", or a confirmation notice when consent is "1". getCommonAuthorisationInfo instead
 * uses the same status to decide whether to show FaceAuthDialog before running the action chosen
 * by flag. If the dialog is shown, the action runs from its confirm callback; otherwise it runs at
 * once.
 */
package com.qx.student.utils;

import app.api.AccountBiz;

import android.app.Activity;
import android.content.Context;

import app.net.ApiRequests;

import com.rendatro.bean.StuInfoBean;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.FaceAuthorisationInfoBean;

import org.json.JSONException;

import app.util.AppPreferences;

import app.dialog2.FaceAuthDialog;
import app.dialog2.CommonTwoButtonDialog;

/**
 * 人脸采集服务协议展示工具类
 */
public class FaceAuthAgreementUtil {


    public static void getAuthorisationInfo(Context mContext) {
        StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
        if (stuInfoBean == null) {
            return;
        }
        if (stuInfoBean.getSid() == null) {
            return;
        }
        AccountBiz.getFaceAuthorisationInfo(stuInfoBean.getSid(), new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense respense) {
                // A failed response shows the server message as a toast, and no dialog is shown.
                if (!respense.isSuccess()) {
                    ToastUtils.show(respense.getMessage());
                    return;
                }
                try {
                    FaceAuthorisationInfoBean faceAuthorisationInfoBean = respense.getObj(FaceAuthorisationInfoBean.class);
                    // Both fields are compared as strings, so a null bean, a null field or any
                    // value other than "1" shows nothing.
                    if (faceAuthorisationInfoBean != null && "1".equals(faceAuthorisationInfoBean.getIsFaceAuthorisation())) {
                        if ("0".equals(faceAuthorisationInfoBean.getFaceauthorizationornot())) {//查看是否授权
                            FaceAuthDialog dialog = new FaceAuthDialog(mContext);
                            dialog.show();
                        } else if ("1".equals(faceAuthorisationInfoBean.getFaceauthorizationornot())) {

                            CommonTwoButtonDialog commonTwoButtonDialog = new CommonTwoButtonDialog(mContext, "温馨提示", "《人脸验证服务协议》已确认", "#FF4A55", "", "#FF5C5C", "知道了", "", true);
                            commonTwoButtonDialog.showDialog();

                        }

                    }
                } catch (JSONException e) {
                    // A parse failure is rethrown as an unchecked exception, so it escapes the
                    // callback rather than being ignored.
                    throw new RuntimeException(e);
                }
            }

            // Network errors show neither a dialog nor a message.
            @Override
            public void onError() {

            }
        });
    }

    /**
     * flag 0, 1 and 2 select the three start calls, and any other value runs nothing. For 1 and 2,
     * mContext is cast to Activity, so passing a non-Activity context throws ClassCastException.
     */
    public static void getCommonAuthorisationInfo(Context mContext, int flag) {
        StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
        if (stuInfoBean == null) {
            return;
        }
        if (stuInfoBean.getSid() == null) {
            return;
        }
        AccountBiz.getFaceAuthorisationInfo(stuInfoBean.getSid(), new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense respense) {
                if (!respense.isSuccess()) {
                    ToastUtils.show(respense.getMessage());
                    return;
                }
                try {
                    FaceAuthorisationInfoBean faceAuthorisationInfoBean = respense.getObj(FaceAuthorisationInfoBean.class);
                    if (faceAuthorisationInfoBean != null && "1".equals(faceAuthorisationInfoBean.getIsFaceAuthorisation())) {
                        if ("0".equals(faceAuthorisationInfoBean.getFaceauthorizationornot())) {//查看是否授权
                            FaceAuthDialog dialog = new FaceAuthDialog(mContext);
                            // The action waits for the confirm click, so nothing starts until the
                            // user accepts the dialog.
                            dialog.setListener(new FaceAuthDialog.FaceAuthListener() {
                                @Override
                                public void onFaceAuthConfirmClick() {
                                    if (flag == 0) {
                                        QTimerUtil.getInstance().startLive();

                                    } else if (flag == 1) {
                                        FlutterHelp.startLive((Activity) mContext);
                                    } else if (flag == 2) {
                                        FlutterHelp.startCollectFaceLive((Activity) mContext);
                                    }
                                }
                            });
                            dialog.show();
                        } else {
                            if (flag == 0) {
                                QTimerUtil.getInstance().startLive();

                            } else if (flag == 1) {
                                FlutterHelp.startLive((Activity) mContext);
                            } else if (flag == 2) {
                                FlutterHelp.startCollectFaceLive((Activity) mContext);
                            }
                        }

                    } else {
                        if (flag == 0) {
                            QTimerUtil.getInstance().startLive();

                        } else if (flag == 1) {
                            FlutterHelp.startLive((Activity) mContext);
                        } else if (flag == 2) {
                            FlutterHelp.startCollectFaceLive((Activity) mContext);
                        }
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            // On a network error no action runs, unlike the success path, which runs the action
            // whenever no dialog is needed.
            @Override
            public void onError() {

            }
        });
    }
}
