package app.api;

import com.alibaba.fastjson.JSONObject;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.NetBaseBean;

import java.util.HashMap;
import java.util.Map;

import app.config.AppConfig;
import app.config.AppUtil;
import app.net.ApiRequests;

/**
 * 应用配置、网页地址配置、升级检查与广告详情。The config and url list requests go through
 * ApiRequests.callService with the interface code as the path; the upgrade checks use the upgrade
 * API on the alternate host.
 */
public class AppConfigApi {
    public static final String TAG = "AppConfigApi";

    //获取应用配置
    public static void fetchAppConfig(ApiRequests.ResultCallback<NetBaseBean> callback) {
        ApiRequests.callService(new JSONObject(), "getAppConfig", null, TAG, callback);
    }

    public static void requestAppConfig(ApiRequests.ResultCallback<NetBaseBean> callback) {
        fetchAppConfig(callback);
    }

    //获取网页地址配置
    public static void getUrlConfig(ApiRequests.ResultCallback<NetBaseBean> callback) {
        ApiRequests.callService(new JSONObject(), "getUrlConfig", null, TAG, callback);
    }

    public static void queryUrlConfig(ApiRequests.ResultCallback<NetBaseBean> callback) {
        getUrlConfig(callback);
    }

    public static void getUrlList(ApiRequests.ResultCallback<NetBaseBean> callback) {
        getUrlConfig(callback);
    }

    public static void getUrlInfoList(ApiRequests.ResultCallback<NetBaseBean> callback) {
        getUrlConfig(callback);
    }

    //广告详情
    public static void getAdvertDetail(String id, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        ApiRequests.callService(jsonObject, "getAdvertDetail", null, TAG, callback);
    }

    /**
     * 检查更新。latestFlag is the version flag the last upgrade reply carried ("" for a manual
     * check); a null flag is sent as "".
     */
    public static void checkAppUpgrade(String latestFlag, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appType", "2");
        params.put("version", AppUtil.getAppVersion());
        params.put("latestFlag", latestFlag == null ? "" : latestFlag);
        ApiRequests.getAlternate(params, null, AppConfig.ApiPaths.upgradeAppQueryApi, TAG, callback);
    }

    public static void getAppUpgradeInfo(String latestFlag, ApiRequests.ResultCallback<BaseRespense> callback) {
        checkAppUpgrade(latestFlag, callback);
    }
}
