/*
 * Sends background requests for app parameters, paid-user status and per-car-type study data.
 * Results are stored in MMKVUtils or forwarded as raw response text to listeners as ReloadEvents
 * on the global channel. Nothing waits for the responses, and failures are ignored or only
 * printed.
 */
package com.qx.student.utils;

import app.api.AccountBiz;
import event.ReloadEvent;
import app.net.ApiRequests;
import route.ChannelConfig;
import app.util.AppPreferences;
import app.util.AppUtils;

import com.qx.student.bean.AppParamsBean;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.UserIsShowUnifiedBean;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class RequestUtils {
    /**
     * Parameters are stored only for a success answer with a non-null bean; otherwise the
     * previously stored parameters stay.
     */
    public static void getAppParams() {
        AccountBiz.getAppParams(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense baseRespense) {
                if (baseRespense.isSuccess()) {
                    try {
                        AppParamsBean paramsBean = baseRespense.getObj(AppParamsBean.class);
                        if (paramsBean != null) {
                            MMKVUtils.saveAppParams(paramsBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    public static void requestIsPaidUser() {
        if (AppPreferences.getUserInfo() == null) {
            //默认为普通用户
            MMKVUtils.savePaidUser(false);
        } else {
            // Once the flag is true no further request is made, and only the no-user branch above
            // sets it back to false.
            if (MMKVUtils.isPaidUser()) {
                return;
            }
            AccountBiz.getAdvertiseSwitch(new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void callback(BaseRespense baseRespense) {
                    // A non-success answer leaves the stored flag unchanged, and an exception from
                    // a null bean is caught and printed.
                    if (!baseRespense.isSuccess()) return;
                    try {
                        //"0"为正式用户显示
                        if ("0".equals(baseRespense.getObj(UserIsShowUnifiedBean.class).getUnified())) {
                            MMKVUtils.savePaidUser(true);
                        } else {
                            MMKVUtils.savePaidUser(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * requestIsPaidUser runs first whatever the car type. A missing car type stops before the
     * three data requests and before the getLocalQuestion event.
     */
    public static void requestPithyFormula() {
        requestIsPaidUser();
        String carType = AppPreferences.getCarType();
        if (!AppUtils.isNotEmpty(carType))
            return;
        AccountBiz.getPithyFormulaInfo(carType, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense baseRespense) {
                try {
                    if (!baseRespense.isSuccess()) {
                        return;
                    } else {
                        // The raw data string is passed unparsed under "jsonStr", and listeners
                        // tell the three responses apart by their tags.
                        String flowString = baseRespense.getData();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("jsonStr", flowString);
                        EventBus.getDefault().post(new ReloadEvent("parsePithyFormula", map, ChannelConfig.GLOBAL_CHANNEL_NAME));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });

        AccountBiz.classifyPointQuestions(carType, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense baseRespense) {
                try {
                    if (!baseRespense.isSuccess()) {
                        return;
                    } else {
                        String flowString = baseRespense.getData();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("jsonStr", flowString);
                        EventBus.getDefault().post(new ReloadEvent("parsePoint", map, ChannelConfig.GLOBAL_CHANNEL_NAME));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });

        AccountBiz.getVideoMaterialList(carType, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense baseRespense) {
                try {
                    if (!baseRespense.isSuccess()) {
                        return;
                    } else {
                        String flowString = baseRespense.getData();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("jsonStr", flowString);
                        EventBus.getDefault().post(new ReloadEvent("examVideoData", map, ChannelConfig.GLOBAL_CHANNEL_NAME));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
        // Posted at once, before any of the three responses arrive, so listeners cannot count on
        // those events having been handled first.
        EventBus.getDefault().post(new ReloadEvent("getLocalQuestion", ChannelConfig.GLOBAL_CHANNEL_NAME));
    }
}
