/*
 * Runs the face check a student goes through during training. startLive asks the server whether
 * face-authorisation consent is still needed and, if so, shows FaceAuthDialog first; toStartLive
 * then launches the liveness SDK screen. A result with a face image stores it in
 * AppConfig.lastCoach and opens TrainPhotoActivity. A result without an image leads to tipFaild,
 * whose retry button calls toStartLive again, so the check repeats until an image is returned or
 * the user closes the dialog. All three methods are static and keep no state of their own.
 */
package com.qx.student.utils;

import app.api.AccountBiz;

import android.view.View;

import app.net.ApiRequests;

import cn.lansatec.libproject.Bulider;
import cn.lansatec.libproject.LiveStartActivity;
import cn.lansatec.libproject.Params;
import cn.lansatec.libproject.callback.ResultCallBack;
import cn.lansatec.libproject.util.Base64Util;

import com.rendatro.bean.StuInfoBean;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.student.TrainActivity;
import com.qx.student.activity.student.TrainPhotoActivity;
import com.qx.student.activity.student.TrainSiginActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.FaceAuthorisationInfoBean;
import com.qx.student.bean.SignInfoBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

import app.util.AppPreferences;
import app.util.AppUtils;

import app.dialog2.FaceAuthDialog;

import app.config.AppConfig;

/**
 * @desc : 训练检查人脸工具类
 */
public class TrainCheckFaceUtil {

  /**
   * 查询人脸是否授权
   *
   * @param baseActivity 当前页面
   * @param bean Bean
   */
  public static void startLive(BaseActivity baseActivity, SignInfoBean bean) {
    StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
    // A missing student record or a blank sid stops here with a re-login toast, and no request is
    // sent.
    if (stuInfoBean != null && AppUtils.isNotBlank(stuInfoBean.getSid())) {
      // Both onError and callback dismiss this loading dialog before they handle the result.
      baseActivity.reqDialogShow();
      AccountBiz.getFaceAuthorisationInfo(stuInfoBean.getSid(),
          new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
              baseActivity.reqDialogDismiss();
              ToastUtils.show(baseActivity.getResources().getString(R.string.net_error));
            }

            @Override
            public void callback(BaseRespense respense) {
              baseActivity.reqDialogDismiss();
              if (respense.isSuccess()) {
                try {
                  FaceAuthorisationInfoBean faceAuthorisationInfoBean = respense.getObj(
                      FaceAuthorisationInfoBean.class);
                  // The consent dialog appears only when isFaceAuthorisation is "1" and
                  // faceauthorizationornot is "0". Any other pair, or a null body, goes straight
                  // to liveness.
                  if (faceAuthorisationInfoBean != null && "1".equals(
                      faceAuthorisationInfoBean.getIsFaceAuthorisation()) && "0".equals(
                      faceAuthorisationInfoBean.getFaceauthorizationornot())) {
                    FaceAuthDialog faceAuthDialog = new FaceAuthDialog(baseActivity);
                    faceAuthDialog.setListener(new FaceAuthDialog.FaceAuthListener() {
                      @Override
                      public void onFaceAuthConfirmClick() {
                        // Liveness starts from the dialog's confirm listener, not right after
                        // show().
                        toStartLive(baseActivity, bean);
                      }
                    });
                    faceAuthDialog.show();

                  } else {
                    toStartLive(baseActivity, bean);

                  }

                } catch (JSONException e) {
                  ToastUtils.show(baseActivity.getResources().getString(R.string.net_error));
                }
              } else {
                ToastUtils.show(respense.getMessage());
              }

            }
          });

    } else {
      ToastUtils.show("请重新登录后再尝试！");
    }


  }

  /**
   * 校验人脸失败
   *
   * @param baseActivity 当前页面
   * @param bean Bean
   */
  public static void tipFaild(BaseActivity baseActivity, SignInfoBean bean) {
    DialogUtils.showCommonWalletDialog(baseActivity, "人脸验证失败",
        "您人脸验证不通过，请您调整角度后重新验证.",
        "关闭", new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Closing finishes the calling screen unless that screen is a TrainActivity, which
            // stays open.
            if (!(baseActivity instanceof TrainActivity)) {
              baseActivity.finish();
            }

          }
        }, "重新验证", new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            toStartLive(baseActivity, bean);
          }
        });

  }

  /**
   * 启动活体检测
   *
   * @param baseActivity 当前页面
   * @param bean Bean
   */
  public static void toStartLive(BaseActivity baseActivity, SignInfoBean bean) {
    // The six action codes and the arguments to setLives are passed to the SDK unchanged.
    ArrayList<Integer> lives = new ArrayList<>(); // 动作活体选择
    lives.add(1005);
    lives.add(1002);
    lives.add(1003);
    lives.add(1000);
    lives.add(1001);
    lives.add(1004);
    new Bulider()
        .setLicence(Params.licence)
        .isResultPage(true)
        .setLives(
            lives,
            2,
            true,
            true,
            Params.liveLevel) // 动作活体和静默活体参数选择
        .setResultCallBack(new ResultCallBack() {
          @Override
          public void result(boolean isLive,
              boolean isTimeOut,
              String message,
              double similarity,
              int index,
              byte[] imgData,
              HashMap<Integer, byte[]> map) {
            // SDK返回结果回调
            if (imgData != null && imgData.length > 0) {
              // Success is decided only by a non-empty imgData; isLive, isTimeOut and similarity
              // are not checked. The image is Base64-encoded into a shared static field before the
              // photo screen opens.
              AppConfig.lastCoach = Base64Util.encode(imgData);
              // The mode string is "1" when the check was started from TrainSiginActivity and "2"
              // from any other screen.
              TrainPhotoActivity.toTrainPhotoActivity(baseActivity, bean,
                  baseActivity instanceof TrainSiginActivity ? "1" : "2");
            } else {
              //验证failed！
              tipFaild(baseActivity, bean);
            }

          }
        })
        .startActivity(baseActivity, LiveStartActivity.class);
  }

}
