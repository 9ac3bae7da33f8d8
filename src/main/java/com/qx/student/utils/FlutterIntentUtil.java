/*
 * Both methods read the cached car type, stage id, city and user from AppPreferences, query the
 * server with a province code built from the city code, and open a page from the asynchronous
 * callback. goToTeachVideo passes the product list of the first returned function entry to
 * NewVideoDetailActivity. getSpeedUpPayStatus stores the paid flag for the stage and car type,
 * reports an event, and when the course is unpaid can close the current Flutter activity before
 * opening the payment page. Unsuccessful responses and errors end without opening anything.
 */
package com.qx.student.utils;

import app.api.StudentApi;

import android.content.Context;

import app.net.ApiRequests;

import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.UserInfoBean;
import com.qx.student.MyApplication;
import com.qx.student.activity.student.NewVideoDetailActivity;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamAppFunBean;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.bean.SpeedUpBean;
import com.qx.student.flutter.MyFlutterActivity;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;

import org.json.JSONException;

import app.util.DebugLog;
import app.util.AppPreferences;

import app.data2.EventReporter;

public class FlutterIntentUtil {


    /**
     * 教学视频
     *
     * @param context
     */
    public static void goToTeachVideo(Context context, String fromSource) {
        String mCarType = AppPreferences.getNormalizedCarType();
        int mPosition = AppPreferences.getStageId();
        SortModelBean sortModelBean = AppPreferences.getCachedCity(context);
        // A null or empty city code stops here before any request is sent.
        if (sortModelBean.getCode() == null || sortModelBean.getCode().isEmpty()) {
            return;
        }
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        // The province code is the first two digits of the city code followed by "0000", for
        // example "110100" gives "110000", so the code needs at least two characters. An empty
        // string is sent as the user id when no user is stored.
        StudentApi.getFunPayStatus(sortModelBean.getCode().substring(0, 2) + "0000", sortModelBean.getCode(), mPosition, mCarType, userInfoBean != null ? userInfoBean.getUserId() : "", fromSource, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense respense) {
                if (!respense.isSuccess()) {
                    return;
                }
                try {
                    ArrayList<ExamAppFunBean> examAppFunBeans = respense.getObjList(ExamAppFunBean.class);
                    if (ListUtils.isNotEmpty(examAppFunBeans)) {
                        // Only the first returned entry is used; any further entries are ignored.
                        ExamAppFunBean examAppFunBean = examAppFunBeans.get(0);
                        // The function code stays empty when the entry or its code array is null.
                        String functionCd = "";
                        if (examAppFunBean != null && examAppFunBean.getAppFunctionCodeArray() != null) {
                            functionCd = examAppFunBean.getAppFunctionCodeArray();
                        }
                        if (ListUtils.isNotEmpty(examAppFunBean.getProductVOS())) {
                            List<ExamVideoProductBean> products = examAppFunBean.getProductVOS();
                            // The products are copied into a new ArrayList, which is the list
                            // handed to the detail page together with index 0, the stage id and
                            // the function code.
                            ArrayList<ExamVideoProductBean> sendList = new ArrayList<>();
                            sendList.addAll(products);
                            if (sendList.size() > 0) {
                                NewVideoDetailActivity.start(context, sendList, 0, mPosition, functionCd);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged, and no page is opened.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });

    }


    /**
     * 加速学车课程支付状态信息
     */

    public static void getSpeedUpPayStatus(Context context, boolean isClosePage, String functionPath) {
        String mCarType = AppPreferences.getNormalizedCarType();
        int mPosition = AppPreferences.getStageId();
        SortModelBean sortModelBean = AppPreferences.getCachedCity(context);
        if (sortModelBean.getCode() == null || sortModelBean.getCode().isEmpty()) {
            return;
        }
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();

        // The stored flag is set to unpaid before the request. It stays that way if the request
        // fails or errors, and is overwritten with the server value on success.
        AppPreferences.saveSubjectSpeedUpClassUse(false, mPosition, mCarType);
        StudentApi.getAcceleratePayStatus(sortModelBean.getCode().substring(0, 2) + "0000", sortModelBean.getCode(), mPosition, mCarType, userInfoBean != null ? userInfoBean.getUserId() : "", new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense respense) {
                if (!respense.isSuccess()) {
                    return;
                }
                try {
                    SpeedUpBean speedUpBean = respense.getObj(SpeedUpBean.class);
                    if (speedUpBean != null) {
                        String functionCd = speedUpBean.getAppFunction();
                        boolean isPaid = speedUpBean.getPaid();
                        String productId = speedUpBean.getProductId();
                        AppPreferences.saveSubjectSpeedUpClassUse(isPaid, mPosition, mCarType);

                        // The same route code "90" is passed to addSpeedUpFinishOperation below.
                        AppConfig.lastRoute = "90";
                        // The event name ends with the stage id, for example stage 2 gives
                        // "d_Up_Course2". It is sent whether or not the course is paid.
                        EventReporter.getInstance().sendEvent("d_Up_Course" + mPosition);
                        // For a paid course only the flag and the event are recorded, and no page
                        // is opened.
                        if (!speedUpBean.getPaid()) {
                            if (isClosePage) {
                                // The current activity is closed only if it exists, is not
                                // destroyed and is a MyFlutterActivity.
                                if (MyApplication.getActivity() != null && !MyApplication.getActivity().isDestroyed() && MyApplication.getActivity() instanceof MyFlutterActivity) {
                                    DebugLog.debug("FlutterHelp", "关闭FlutterActivity:" + MyApplication.getActivity().getComponentName().getClassName());
                                    MyApplication.getActivity().finish();
                                }
                            }
                            // The id returned by OperationManager is handed to the payment page as
                            // packageId.
                            long packageId = OperationManager.getInstance().addSpeedUpFinishOperation(mPosition, "90");
                            ExamProductPayActivity.start(context, mPosition, functionCd, productId, false, packageId, functionPath);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On error nothing opens, and the stored paid flag keeps the false value written
            // before the request.
            @Override
            public void onError() {

            }
        });
    }
}
