/*
 * Wraps the app's account, login, registration, promoter, city and study-content endpoints as
 * static one-shot requests. Most methods build a fresh parameter map from their arguments plus
 * fixed values. They pick a relative path, either a literal or an AppConfig.ApiPaths constant, and
 * pass both with the caller's ResultCallback to one ApiRequests call: get, post, put, getCached,
 * getObject or postSync. Results are delivered through that callback, not returned. Some methods
 * first read shared state from AppPreferences: the stored user, the cached city, the normalized
 * car type, the stage id, and per-key cache times that bound how long getCached may reuse a
 * response.
 */
package app.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.rendatro.BootApp;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.UserInfoBean;
import com.qx.student.R;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ImageCodeBean;
import com.qx.student.utils.DeviceIdUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.config.AppConfig;
import app.config.AppUtil;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DateUtil;
import stats.SpUtils;

public class AccountBiz {
    public static final String TAG = "AccountBiz";

    //获取推广用户的类型统计
    public static void queryPromoterStatsType0(String promoterId, ApiRequests.ResultCallback<BaseRespense> callback) {
        // Type "0" selects one variant of the promoter QR-code statistics. queryPromoterStatsType1
        // sends the same request with "1", and both use the key "promoter" rather than
        // "promoterId".
        Map<String, String> params = new HashMap<>();
        params.put("promoter", promoterId);
        params.put("type", "0");
        String url = AppConfig.ApiPaths.promoterQrCodeApi;
        ApiRequests.get(params, null, url, null, callback);
    }
    //获取用户所有的角色
    public static void getUserRoles(String userId, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        // The user id is formatted into the path, so the parameter map stays empty. A null userId
        // produces the literal path segment "null".
        String url = String.format("api/usercenter/user/%s/getUserRoles", userId);
        ApiRequests.get(params, null, url, null, callback);
    }

    //获取指定用户的基本信息
    public static void getStudentBaseInfo(String userId, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        String url = "api/jp-train-core-svc/v1/student/getBaseInfo";
        ApiRequests.get(params, null, url, null, callback);
    }

    //通过用户名和验证码进行注册
    public static void registerByMsgCode(String username, String msgCode, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        // The SMS code goes under "code". The map is passed in the second slot of
        // ApiRequests.post, the slot the other registration and update calls use, while the token
        // requests use the first slot.
        params.put("code", msgCode);
        String url = "openapi/usercenter/user/getMobileAndRegisterByMsgCode";
        ApiRequests.post(null, params, null, url, null, callback);
    }
    //获取用户推广统计
    public static void queryPromoterStatsA(String promoterId, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("promoterId", promoterId);
        // The fixed paging values limit=1, page=1 and period=all are shared with
        // queryPromoterStatsB and queryPromoterStatsC. The three calls differ only in the
        // AppConfig path.
        params.put("limit", "1");
        params.put("page", "1");
        params.put("period", "all");
        String url = AppConfig.ApiPaths.promoterLevel1StatisticApi;
        ApiRequests.get(params, null, url, null, callback);
    }
    //查询推广码
    public static void queryPromoCode(String userId, String relationType, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // relationType is forwarded unchanged, so the caller decides which relation the promo code
        // lookup covers.
        params.put("relationType", relationType);
        String url = "api/video-face/v1/shiti/promoter/promoCode";
        ApiRequests.get(params, null, url, null, callback);
    }
    //根据用户ID获取用户信息
    public static void getUserInfoByUid(String userId, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        String url = "api/usercenter/user/getUserInfoByUid";
        ApiRequests.get(params, null, url, null, callback);
    }
    //获取默认学员信息
    public static void getDefaultCompany(ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        // The user type is fixed to STUDENT, so the callback is the only argument.
        params.put("userType", "STUDENT");
        String url = "api/usercenter/user/defaultCompany";
        ApiRequests.get(params, null, url, null, callback);
    }
    //检查教练信息是否已审核
    public static void isCoachInfoChecked(String schoolId, String userId, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", schoolId);
        params.put("userId", userId);
        String url = "api/jp-train-noncore-svc/v1/coa/isCheckCoachInfo";
        ApiRequests.get(params, null, url, null, callback);
    }
    //通过用户名查询是否已经注册
    public static void isUserRegistered(String username, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        // The key is "userName" with a capital N, unlike the "username" key used by login and
        // registration. isUserRegisteredSecondary sends the same key to a different path.
        params.put("userName", username);
        String url = "openapi/usercenter/user/isAlreadyRegisted";
        ApiRequests.get(params, null, url, null, callback);
    }
    //通过二次手机号查询是否已经注册
    public static void isUserRegisteredSecondary(String managerUser, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", managerUser);
        String url = "openapi/usercenter/user/isAlreadyRegisterSec";
        ApiRequests.get(params, null, url, null, callback);
    }

    //检查用户的学员状态来隐藏一些模块
    public static void queryUserStatus(final String userId, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // The path comes from AppConfig.ApiPaths, so changing the endpoint means changing that
        // constant, not this method.
        String url = AppConfig.ApiPaths.trainRecordRoadHideApi;
        ApiRequests.get(params, null, url, null, callback);
    }
    /**
     * Parses the reply as ImageCodeBean through getObject instead of the BaseRespense used
     * elsewhere, and passes an empty raw HashMap as parameters.
     */
    public static void getImageCode(ApiRequests.ResultCallback<ImageCodeBean> callback) {
        String url = AppConfig.ApiPaths.checkCodeImageApi;
        ApiRequests.getObject(new HashMap(), null, url, null, callback);
    }

    /**
     * Password grant without client_id and client_secret entries. loginWithClientCredentials is
     * otherwise identical but adds them.
     */
    public static void loginWithPassword(String userName, String password,
                                         ApiRequests.ResultCallback<BaseRespense> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("username", userName);
        params.put("password", password);
        params.put("grant_type", "password");
        // The key is spelled "scop" in every token request in this class; keep it consistent when
        // adding new ones.
        params.put("scop", "read,write");
        params.put("busiType", "STUDENT");
        String url = "uni/oauth/token";
        ApiRequests.post(params, null, null, url, null, callback);
    }
    /**
     * Posts the given token under "token" in the second slot of post, like the other registration
     * calls.
     */
    public static void getMobileAndRegisterByToken(String getMobileToken, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", getMobileToken);
        String url = "openapi/usercenter/user/getMobileAndRegister";
        ApiRequests.post(null, params, null, url, null, callback);
    }

    /**
     * One token request serves both password login and refresh: the password-grant fields are
     * always set first, then optional entries are layered on top.
     */
    public static void loginOrRefreshToken(boolean isOneKey, String username, String password,
                                           String refreshToken,
                                           ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("grant_type", "password");
        params.put("scop", "read,write");
        params.put("busiType", "STUDENT");
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");

        // one_key_login is added only when isOneKey is true. Otherwise the key is absent, not set
        // to "0".
        if (isOneKey) {
            params.put("one_key_login", "1");
        }

        // A non-blank refreshToken overwrites grant_type because HashMap.put replaces the earlier
        // value, while username and password remain in the map. Example: isOneKey=true with
        // refreshToken="r1" sends grant_type=refresh_token, refresh_token=r1 and one_key_login=1.
        if (AppUtils.isNotBlank(refreshToken)) {
            params.put("grant_type", "refresh_token");
            params.put("refresh_token", refreshToken);
        }

        String url = "uni/oauth/token";
        ApiRequests.post(params, null, null, url, null, callback);
    }

    //手机号换取用户令牌
    public static void mobileToken(String username, String mobile,
                                   ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("mobile", mobile);
        // Same shape as the password grant, but with grant_type "mobile" and a mobile entry in
        // place of password.
        params.put("grant_type", "mobile");
        params.put("scop", "read,write");
        params.put("busiType", "STUDENT");
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        String url = "uni/oauth/token";
        ApiRequests.post(params, null, null, url, null, callback);
    }

    //获取应用参数
    public static void getAppParams(ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        String url = "openapi/usercenter/v1/app/params";
        ApiRequests.get(params, null, url, null, callback);
    }

    //上报用户轨迹
    public static void reportUserTrace(Context appContext, ApiRequests.ResultCallback<BaseRespense> callback) {
        // Without a stored user the method returns before any request, and the callback is never
        // invoked, so callers must not wait on it.
        UserInfoBean user = AppPreferences.getUserInfo();
        if (user == null) return;

        // A missing city, or one with a null or empty code, also ends the method silently without
        // calling the callback.
        SortModelBean currCity = AppPreferences.getCachedCity(appContext);
        if (currCity == null || currCity.getCode() == null || currCity.getCode().isEmpty()) {
            return;
        }

        // The exam version is stored per car type under "exam_version_name" plus the type. For
        // example, car type "C1" reads key "exam_version_nameC1", and "v1.0" is the default when
        // nothing is stored.
        final String carType = AppPreferences.getNormalizedCarType();
        final String examVersionKey = "exam_version_name"+carType;
        String examVer = (String) SpUtils.get(appContext, examVersionKey, "v1.0");

        // Object values are needed because operateSystem is sent as the integer 1 while the other
        // entries are strings.
        Map<String, Object> params = new HashMap<>();
        params.put("cityCode", currCity.getCode());
        params.put("userId", user.getUserId());
        params.put("appType", "2");
        params.put("appVersion", AppUtil.getAppVersion());
        // Joins OS release and device model; for example, release "13" and model "X1" give
        // "android 13|X1".
        params.put("systemType", String.format("android %s|%s", android.os.Build.VERSION.RELEASE, android.os.Build.MODEL));
        params.put("operateSystem", 1);
        // Concatenating "" converts the value to text, and a null value becomes the string "null".
        params.put("examVersion", examVer+"");
        params.put("examCarType", carType);
        params.put("channel", AppUtil.getChannel());
        String url = "api/usercenter/statistic/user/trace";
        ApiRequests.post(null, params, null, url, null, callback);
    }
    //设置人脸授权
    public static void setFaceAuthorisation(String userId, String scid, String cityCode, String isFaceAuthorisation, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("scid", scid);
        params.put("cityCode", cityCode);
        // personType is fixed to "stu", and isFaceAuthorisation is forwarded as the caller's
        // string without conversion.
        params.put("personType", "stu");
        params.put("isFaceAuthorisation", isFaceAuthorisation);
        String url = "api/jp-train-core-svc/v1/stuStudentExtinfo/isFaceAuthorisation";
        ApiRequests.post(null, params, null, url, null, callback);
    }

    //获取旧带新详情
    public static void getOldWithNewDetail(String userId, String phone, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("phone", phone);
        // Car type and subject come from AppPreferences, not the caller. String.valueOf turns the
        // stage id into text, so stage 1 is sent as "1".
        String carType = AppPreferences.getNormalizedCarType();
        params.put("carType", carType);
        params.put("subject", String.valueOf(AppPreferences.getStageId()));
        String url = "api/video-face/v1/activity/oldWithNew/detail";
        ApiRequests.post(null, params, null, url, null, callback);
    }
    //获取账户信息
    public static void queryAccountInfo(String userId, String personType, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("personType", personType);
        String url = "api/jp-train-core-svc/v2/account/queryAccountInfoNew";
        ApiRequests.get(params, null, url, null, callback);
    }
    //请求客户端凭证
    public static void hwOpenApiToken(ApiRequests.ResultCallback<BaseRespense> callback) {
        // Same fields as openApiToken; the only difference is postSync instead of post.
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "client_credentials");
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        String url = "uni/oauth/token";
        ApiRequests.postSync(params, null, null, url, null, callback);
    }
    //请求客户端凭证
    public static void openApiToken(final ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        // Client-credentials grant: only grant_type and the client fields are sent, with no user
        // name, password, scop or busiType.
        params.put("grant_type", "client_credentials");
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        String url = "uni/oauth/token";
        ApiRequests.post(params, null, null, url, null, callback);
    }

    //通过手机号进行注册
    public static void registerByMobile(String username, String pwd, String msgCode, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        // The username argument is sent as mobilePhone, and type is fixed to MOBILE_PASSWORD.
        params.put("mobilePhone", username);
        params.put("code", msgCode);
        params.put("password", pwd);
        params.put("type", "MOBILE_PASSWORD");
        String url = "uni/auth/register/user";
        ApiRequests.post(null, params, null, url, null, callback);
    }
    //获取热门城市列表
    public static void getHotCities(ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        String url = "openapi/usercenter/v1/city/selectAllHotCity";
        // The path string itself is the key whose cache time AppPreferences supplies, so getCached
        // may answer from a stored response within that time.
        ApiRequests.getCached(AppPreferences.getAppCacheTimeSeconds(url), params, null, url, null, callback);
    }

    //获取指定城市的公司列表信息
    public static void getCompaniesByCity(String cityCode, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cityCode", cityCode);
        // Development builds send an empty isTestSchool and other builds send "0". The key is
        // present in both cases.
        if (AppUtil.isDevelop()) {
            params.put("isTestSchool", "");
        } else {
            params.put("isTestSchool", "0");
        }

        String url = "openapi/usercenter/v1/company/selectCompanyByCityCodeFilter";
        ApiRequests.get(params, null, url, null, callback);
    }
    //发送短信验证码
    public static void sendSmsCode(String phone, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", phone);
        // Sends the phone as mobilePhone. The registration, activation and password-reset calls
        // all take the resulting code under "code".
        String url = "openapi/usercenter/user/sms/code";
        ApiRequests.get(params, null, url, null, callback);
    }
    //选择的信息是否是激活的
    public static void updateActiveMessage(String phone, String msgCode, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        // The same phone value fills both username and mobile.
        params.put("username", phone);
        params.put("mobile", phone);
        params.put("code", msgCode);
        String url = "openapi/usercenter/user/updateActiveMessage";
        ApiRequests.post(null, params, null, url, null, callback);
    }

    //修改用户密码
    public static void changePassword(String userId, String oldPwd, String newPwd, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        // The user id goes under "id", not "userId" as in most other calls.
        params.put("id", userId);
        params.put("oldPassword", oldPwd);
        params.put("newPassword", newPwd);
        String url = "api/usercenter/user/password/set";
        ApiRequests.post(null, params, null, url, null, callback);
    }
    //查询应用缓存配置
    public static void appCache(ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        String url = "openapi/video-face/v1/appCache/query";
        ApiRequests.get(params, null, url, null, callback);
    }

    public static void queryTheoryOrder(String userId, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        String url = "api/video-face/v1/theory/sku/theory/order";
        ApiRequests.get(params, null, url, null, callback);
    }
    /**
     * Same fields as the password part of loginOrRefreshToken but with no one-key or refresh
     * handling, so grant_type is always "password".
     */
    public static void loginWithClientCredentials(String username, String password,
                                                  final ApiRequests.ResultCallback<BaseRespense> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("grant_type", "password");
        params.put("scop", "read,write");
        params.put("busiType", "STUDENT");
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        String url = "uni/oauth/token";
        ApiRequests.post(params, null, null, url, null, callback);

    }
    //注销账户
    public static void unregisterUser(String username, String password, ApiRequests.ResultCallback<BaseRespense> callback) {
        // Object values let validateType go as the integer 1 alongside the string credentials.
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("validateType", 1);
        String url = "api/usercenter/user/unregister";
        ApiRequests.post(null, params, null, url, null, callback);
    }
    //注册用户
    public static void autoRegister(String username, String name, String mobilePhone, String certNum, String password,
                                    final ApiRequests.ResultCallback<BaseRespense> callback) {
        // All five caller values are forwarded as given; HashMap accepts null values, so a null
        // argument becomes a null entry handed to ApiRequests.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("name", name);
        params.put("mobilePhone", mobilePhone);
        params.put("certNum", certNum);
        params.put("password", password);
        String url = "openapi/usercenter/user/autoRegister";
        ApiRequests.post(null, params, null, url, null, callback);
    }
    //设置解除绑定
    public static void unbindPromoter(String userId,
                                      String promoterId, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // The promoter id is keyed "promoteId" here, and the request is sent with ApiRequests.put.
        params.put("promoteId", promoterId);
        String url = "api/video-face/v1/shiti/promoter/unbind";
        ApiRequests.put(null, params, null, url, null, callback);
    }

    //绑定学员信息
    public static void bindSchoolLevel1(String studentId, String promoterSchoolId,
                                        ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        // The student id is sent as userId and the promoter school id as schoolId.
        params.put("userId", studentId);
        params.put("schoolId", promoterSchoolId);
        String url = "api/video-face/v1/shiti/promoter/bindSchAndLevel1";
        ApiRequests.post(null, params, null, url, null, callback);
    }
    //更改DeviceId编号
    public static void updateDeviceId(String uid, String deviceId, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        // The user id is concatenated into the path, only deviceId goes in the map, and the
        // request is sent with put.
        String url = "api/usercenter/user/" + uid + "/deviceId/update";
        ApiRequests.put(null, params, null, url, null, callback);
    }
    //检查用户名是否存在
    public static void checkExistByUserName(String uid, ApiRequests.ResultCallback<BaseRespense> callback) {
        // Both branches use the same path. With a stored user, getCached may reuse a response for
        // the time configured under "checkExistByUserName"; without one, each call uses plain get.
        if (AppPreferences.getUserInfo() != null) {
            String url = String.format("openapi/usercenter/userStudent/%s/checkExistByUserNameV2", uid);
            ApiRequests.getCached(AppPreferences.getAppCacheTimeSeconds("checkExistByUserName"), null, null, url, null, callback);
        } else {
            String url = String.format("openapi/usercenter/userStudent/%s/checkExistByUserNameV2", uid);
            ApiRequests.get(null, null, url, null, callback);
        }
    }

    /**
     * Posts a batch of event objects under "eventVo" with today's date from
     * DateUtil.getTodayCompact, so all events in one call share one date.
     */
    public static void insertAdvLog(ArrayList<JSONObject> eventsArray,
                                    final ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("eventVo", eventsArray);
        String todayStr = DateUtil.getTodayCompact();
        params.put("date", todayStr);
        String url = "openapi/jp-train-statistic-svc/v1/statistic/dynamic/insert/advLog";
        ApiRequests.post(null, params, null, url, null, callback);
    }
    public static void verifyUniqueCode(String uniqueCode, String uniqueCodeTaskId, ApiRequests.ResultCallback<BaseRespense> callback) {

        Map<String, String> params = new HashMap<>();
        // The caller's answer is sent as "result" and the check task id as "unique_code_check_id"
        // to the AppConfig check-code path.
        params.put("result", uniqueCode);
        params.put("unique_code_check_id", uniqueCodeTaskId);
        String url = AppConfig.ApiPaths.checkCodeApi;
        ApiRequests.get(params, null, url, null, callback);
    }
    /**
     * Combines caller values with device facts: appType from a string resource of ctx, version
     * from AppUtil, and devid from DeviceIdUtil using the BootApp application context rather than
     * ctx.
     */
    public static void saveUlink(Context ctx, String ulinkId, String params, String carType, String mobile,
                                 final ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("linkId", ulinkId);
        paramsMap.put("params", params);
        paramsMap.put("carType", carType);
        paramsMap.put("account", mobile);
        paramsMap.put("appType", ctx.getString(R.string.student_version));
        paramsMap.put("version", AppUtil.getAppVersion());
        // Model comes before release, e.g. "Android_X1_13"; reportUserTrace uses the opposite
        // order and different separators.
        paramsMap.put("systemType", String.format("Android_%s_%s", android.os.Build.MODEL, android.os.Build.VERSION.RELEASE));
        paramsMap.put("devid", DeviceIdUtil.getUUID(BootApp.getAppContext()));
        String url = "openapi/usercenter/v1/ulink/save";
        ApiRequests.post(null, paramsMap, null, url, null, callback);
    }
    //查询公司基本信息验收状态
    public static void getCompanyBasicInfoCheckStatus(String positionSelect, ApiRequests.ResultCallback<BaseRespense> callback) {
        // positionSelect is formatted into the path and no parameters are sent.
        String url = String.format("openapi/usercenter/v1/company/%s/basicInfoAfterCheckStatus", positionSelect);
        ApiRequests.get(null, null, url, null, callback);
    }
    /**
     * Unlike most posts here, the map goes in the first slot of ApiRequests.post, the slot the
     * token requests use.
     */
    public static void usePromoCode(String userId, String promoCode, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("promoCode", promoCode);
        String url = "api/video-face/v1/shiti/promoter/promoCode/use";
        ApiRequests.post(params, null, null, url, null, callback);
    }

    /**
     * Sends user name, phone, SMS code under "code" and the new password. checkForgotPassword
     * posts only the first two to the check path.
     */
    public static void resetForgotPassword(String userName, String mobilePhone, String messageCode, String userPassword,

                                           final ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("mobilePhone", mobilePhone);
        params.put("code", messageCode);
        params.put("password", userPassword);
        String url = "uni/auth/password/forget";
        ApiRequests.post(null, params, null, url, null, callback);
    }
    //检验忘记密码
    public static void checkForgotPassword(String userName, String mobilePhone,
                                           final ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("mobilePhone", mobilePhone);
        String url = "uni/auth/password/forget/check";
        ApiRequests.post(null, params, null, url, null, callback);
    }
    public static void queryAppVersion(ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        String url = "openapi/video-face/v1/app/ver/query";
        ApiRequests.get(params, null, url, null, callback);
    }
    public static void getBindSchoolLevel1(String userId, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        String url = "api/video-face/v1/shiti/promoter/getBindSchLevel1";
        ApiRequests.get(params, null, url, null, callback);
    }
    //查询城市参数
    public static void queryCityParams(String cityCode, String schoolId, String codeKey, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cityCode", cityCode);
        params.put("schoolId", schoolId);
        params.put("codeKey", codeKey);
        String url = "api/usercenter/v1/city/params";
        ApiRequests.get(params, null, url, null, callback);
    }
    //获取推广人扩展信息
    public static void getPromoterExtInfo(ApiRequests.ResultCallback<BaseRespense> callback) {
        String url = "api/usercenter/promoter/user/level1/extInfo";
        // Null is passed for the parameter map because this path takes no query values.
        ApiRequests.get(null, null, url, null, callback);
    }
    public static void checkBundledExpire(ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        String url = "api/video-face/v1/theory/sku/checkBundledExpire";
        ApiRequests.get(params, null, url, null, callback);
    }
    //检查推广人信息
    public static void queryPromoterInfo(String userId, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        String url = "api/video-face/v1/shiti/promoter/promoInfo";
        ApiRequests.get(params, null, url, null, callback);
    }
    //获取视频资料列表
    public static void getVideoMaterialList(String carType, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap();
        params.put("carType", carType);
        String url = "openapi/video-face/v1/exam/videoMaterialList";
        // The cache time comes from the shared "fastPointVideo" key, which getPithyFormulaInfo and
        // classifyPointQuestions also use, so changing that setting affects all three.
        ApiRequests.getCached(AppPreferences.getAppCacheTimeSeconds("fastPointVideo"), params, null, url, null, callback);
    }

    public static void getFaceAuthorisationInfo(String uid, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        // The uid argument is sent as scid, the same key setFaceAuthorisation posts, with
        // personType fixed to "stu".
        params.put("scid", uid);
        params.put("personType", "stu");
        String url = "api/jp-train-core-svc/v1/stuStudentExtinfo/getFaceAuthorisationInfo";
        ApiRequests.get(params, null, url, null, callback);
    }
    //获取推广统计
    public static void queryPromoterStatsB(String promoterId, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("promoterId", promoterId);
        params.put("limit", "1");
        params.put("page", "1");
        params.put("period", "all");
        String url = AppConfig.ApiPaths.promoterLevel2DetailOrdersApi;
        ApiRequests.get(params, null, url, null, callback);
    }
    //获取广告开关
    public static void getAdvertiseSwitch(ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        UserInfoBean user = AppPreferences.getUserInfo();
        // userId is added only when a stored user with a non-null id exists; otherwise the request
        // goes out with an empty map.
        if (user != null && user.getUserId() != null) {
            params.put("userId", user.getUserId());
        }
        String url = "api/video-face/v1/theory/sku/advertise/switch";
        ApiRequests.get(params, null, url, null, callback);
    }
    //获取口诀相关信息
    public static void getPithyFormulaInfo(String carType, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("carType", carType);
        String url = "openapi/video-face/v1/pithyFormula/relatedInfo";
        ApiRequests.getCached(AppPreferences.getAppCacheTimeSeconds("fastPointVideo"), params, null, url, null, callback);
    }
    //按分类查询速点题
    public static void classifyPointQuestions(String carType, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("carType", carType);
        String url = "openapi/video-face/v1/question/point/classify";
        ApiRequests.getCached(AppPreferences.getAppCacheTimeSeconds("fastPointVideo"), params, null, url, null, callback);
    }
    //获取推广统计
    public static void queryPromoterStatsC(String promoterId, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("promoterId", promoterId);
        params.put("limit", "1");
        params.put("page", "1");
        params.put("period", "all");
        // Same fixed paging values as queryPromoterStatsA, sent to the level-0 orders path.
        String url = AppConfig.ApiPaths.promoterLevel0OrdersApi;
        ApiRequests.get(params, null, url, null, callback);
    }
    public static void queryPromoterStatsType1(String promoterId, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("promoter", promoterId);
        // Same request as queryPromoterStatsType0 but with type "1".
        params.put("type", "1");
        String url = AppConfig.ApiPaths.promoterQrCodeApi;
        ApiRequests.get(params, null, url, null, callback);
    }
    public static void queryPromoterBindInfo(String promoterId, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("promoterId", promoterId);
        // Only promoterId is sent, without the paging fields the other promoter statistics calls
        // add.
        String url = AppConfig.ApiPaths.promoterLevel0StatisticsApi;
        ApiRequests.get(params, null, url, null, callback);
    }


}
