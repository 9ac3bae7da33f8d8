/*
 * Assembles the headers, parameter maps, query strings, encrypted bodies and signatures used for
 * network requests, all through static methods. Most builders read shared state from
 * AppPreferences and AppConfig: the cached city, the device UUID, tokens, and the user and student
 * info. buildRequestHeaders picks its authorization headers by the API path, then always appends
 * content type, version and device id. buildUrl chains buildQueryParams into buildQueryUrl, which
 * URL-encodes each value through urlEncode.
 */
package app.config;

import cn.lansatec.libproject.util.Util;

import com.alibaba.fastjson.JSONObject;
import com.rendatro.BootApp;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.UserInfoBean;
import com.qx.student.utils.DeviceIdUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DebugLog;

import app.codec.Base64Util2;

import app.crypto.CipherUtil;
import app.crypto.CryptoUtils;
import app.crypto.IdEncoder;
import app.crypto.SignBuilder;

/**
 * 请求体构建类
 */
public class RequestBuilder {

    public static JSONObject buildBaseJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("version", AppUtil.getAppVersion());
        // The token field carries AppConfig.userPhone rather than a stored token, so that field
        // must be set before this is called.
        object.put("imei", DeviceIdUtil.getUUID(BootApp.getAppContext()));
        object.put("token", AppConfig.userPhone);
        return object;
    }

    /**
     * Form-encoded header set. citycode is always present, empty when no city is cached. userId
     * falls back to the device UUID when the user-center username is blank. sign is added only
     * when non-null.
     */
    public static HashMap buildHeaders(String sign) {
        HashMap paramsMap = new HashMap();
        paramsMap.put("Content-Type", "application/x-www-form-urlencoded");
        paramsMap.put("appId", "");
        paramsMap.put("terminalCode", DeviceIdUtil.getUUID(BootApp.getAppContext()));
        paramsMap.put("version", AppUtil.getAppVersion());
        SortModelBean model = AppPreferences.getCachedCity(null);
        if (model != null) {
            paramsMap.put("citycode", model.getCode());
        } else {
            paramsMap.put("citycode", "");
        }
        String userId = AppPreferences.getUserCenterUsername();
        if (AppUtils.isBlank(userId)) {
            userId = DeviceIdUtil.getUUID(BootApp.getAppContext());
        }
        paramsMap.put("userId", userId);
        if (sign != null) {
            paramsMap.put("sign", sign);
        }
        return paramsMap;
    }

    public static HashMap toMap(JSONObject object) {
        HashMap paramsMap = new HashMap();
        // The fastjson JSONObject is itself a Map, so putAll copies its top-level entries into a
        // new HashMap; nested values are shared references.
        paramsMap.putAll(object);
        return paramsMap;
    }

    /**
     * A null or empty params returns url alone, without uri appended. Otherwise the result is
     * url+uri+? followed by key=value pairs joined by &, in the map's iteration order. Keys are
     * not encoded, and values are concatenated with text first, so a null value is encoded as
     * null. Example: url base/, uri a and params {x: 1 2} give base/a?x=1+2.
     */
    public static String buildQueryUrl(String url, String uri, Map params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(url);
        sb.append(uri);
        sb.append("?");
        for (Object key : params.keySet()) {
            sb.append(key);
            sb.append("=");
            sb.append(urlEncode(params.get(key) + ""));
            sb.append("&");
        }
        // Removes the & left after the last pair; params is non-empty here, so at least one &
        // exists.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Form headers that carry the stored token and the stored sid as userId, never a sign. A null
     * token or sid becomes an empty string, so every key is present.
     */
    public static HashMap buildTokenHeaders() {
        HashMap paramsMap = new HashMap();
        paramsMap.put("Content-Type", "application/x-www-form-urlencoded");
        paramsMap.put("appId", "");
        paramsMap.put("version", AppUtil.getAppVersion());
        String token = AppPreferences.getToken(BootApp.getAppContext());
        if (token == null) {
            token = "";
        }
        paramsMap.put("token", token);
        SortModelBean model = AppPreferences.getCachedCity(null);
        if (model != null) {
            paramsMap.put("citycode", model.getCode());
        } else {
            paramsMap.put("citycode", "");
        }
        String userId = AppPreferences.getSid(BootApp.getAppContext());
        if (userId == null) {
            userId = "";
        }
        paramsMap.put("userId", userId);
        return paramsMap;
    }

    public static HashMap buildEncryptedMap(JSONObject object) {
        String data = object.toString();
        try {
            // If encryption throws, the exception is only printed and the plain JSON text is sent
            // under request.
            data = CipherUtil.encrypt(data, AppConfig.SignKeys.primaryKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap paramsMap = new HashMap();
        paramsMap.put("request", data);
        return paramsMap;
    }

    public static String encryptRequest(JSONObject object) {
        String data = object.toString();
        try {
            // Same fallback as buildEncryptedMap: on failure the unencrypted JSON string is
            // returned.
            data = CipherUtil.encrypt(data, AppConfig.SignKeys.primaryKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static HashMap buildAuthHeaders(Map params, String api, String query) {
        // defaultClient false means only the listed openapi paths choose between the two open API
        // tokens.
        return buildRequestHeaders(params, api, query, false);
    }

    /**
     * Works in two stages: the branch chosen by api adds login or auth headers, then the common
     * tail adds content type, city, version and device id. Branch order matters. openapi-test must
     * be tested before openapi, and the exact defaultCompany path before the generic api prefix,
     * or the broader branch would catch them. api must be non-null once it is not the token path,
     * because startsWith is called on it.
     */
    public static HashMap buildRequestHeaders(Map params, String api, String query, boolean defaultClient) {

        HashMap paramsMap = new HashMap();
        if ("uni/oauth/token".equals(api)) {
            // A password grant without client_id is tagged as a mobile-code login and given a
            // Basic Authorization header. With client_id present, the next branch decides the
            // login type.
            if (params != null && params.containsKey("grant_type") && "password".equals(params.get("grant_type")) && !params.containsKey("client_id")) {
                paramsMap.put("Login-Type", "MOBILE_CODE");
                paramsMap.put("Authorization", "Basic " + Base64Util2.encode("".getBytes()));
            } else if (params != null && params.containsKey("grant_type") && "password".equals(params.get("grant_type"))) {
                if ("1".equals(params.get("one_key_login"))) {
                    paramsMap.put("Login-Type", "ONE_CLICK_LOGIN");
                } else {
                    String password = (String) params.get("password");
                    // one_key_login set to 1 gives ONE_CLICK_LOGIN. Otherwise a 32-character
                    // password gives DEVICE_ID, while a 31-character one leaves Login-Type unset.
                    if (password != null && password.length() >= 32)
                        paramsMap.put("Login-Type", "DEVICE_ID");
                }
            }
        } else if (api.startsWith("openapi-test")) {
            // openapi-test 接口不附加鉴权头
        } else if (api.startsWith("openapi")) {
            String open_token = null;
            // For these fixed paths, or when defaultClient is true, the token is chosen by
            // environment. A develop channel, or cloudUrl equal to baseUrl, uses getOpenApiToken;
            // any other base URL uses getOpenApiTokenHw. All other openapi paths use
            // getOpenApiToken.
            if ("openapi/video-face/v1/question/getZipWithVersion".equals(api)
                    || AppConfig.ApiPaths.questionCampNewApi.equals(api)
                    || "openapi/video-face/v1/pithyFormula/relatedInfo".equals(api)
                    || AppConfig.ApiPaths.upgradeAppQueryApi.equals(api)
                    || "openapi/video-face/v1/question/point/classify".equals(api) || defaultClient) {
                if (AppUtil.isDevelop()) {
                    open_token = AppPreferences.getOpenApiToken();
                } else {
                    if (AppConfig.cloudUrl.equals(AppConfig.baseUrl)) {
                        open_token = AppPreferences.getOpenApiToken();
                    } else {
                        open_token = AppPreferences.getOpenApiTokenHw();
                    }
                }
            } else {
                open_token = AppPreferences.getOpenApiToken();
            }
            // Without a non-blank token, no Authorization, timestamp, clientId or signature header
            // is added.
            if (AppUtils.isNotBlank(open_token)) {
                String timestamp = System.currentTimeMillis() + "";
                paramsMap.put("Authorization", "bearer " + open_token);
                paramsMap.put("timestamp", timestamp);
                paramsMap.put("clientId", "");
                // The signed text is api, then either query when it is non-blank or each key=value
                // concatenated without separators in map order, then the timestamp. Example: api
                // p, params {a:1,b:2} and timestamp 5 give pa=1b=25. The same timestamp string is
                // sent in its own header.
                StringBuffer signStr = new StringBuffer();
                if (AppUtils.isNotBlank(query)) {
                    signStr.append(query);
                } else if (params != null) {
                    for (Object key : params.keySet()) {
                        signStr.append(key);
                        signStr.append("=");
                        signStr.append(params.get(key));
                    }
                }
                String devsecret = CryptoUtils.sign(api + signStr.toString() + timestamp, "");
                paramsMap.put("signature", devsecret);
            }
        } else if ("api/usercenter/user/defaultCompany".equals(api)) {
            // The defaultCompany path sends the api token, plus auid from the cached user info or,
            // failing that, the username. It adds no schoolId or student header.
            String token = AppPreferences.getApiToken();
            String userName = AppPreferences.getUserCenterUsername();
            UserInfoBean userInfo = AppPreferences.getUserInfo();
            if (AppUtils.isNotBlank(token)) {
                paramsMap.put("Authorization", "bearer" + token);
            }
            if (userInfo != null) {
                paramsMap.put("auid", userInfo.getUserId());
            } else if (AppUtils.isNotBlank(userName)) {
                paramsMap.put("username", userName);
            }
        } else if (api.startsWith("api")) {
            // Generic api paths add the token and auid or username, plus the user's companyId as
            // schoolId and the cached student sid, each only when non-blank.
            String token = AppPreferences.getApiToken();
            String userName = AppPreferences.getUserCenterUsername();
            String schoolId = null;
            UserInfoBean userInfo = AppPreferences.getUserInfo();
            if (userInfo != null) {
                schoolId = userInfo.getCompanyId();
            }
            if (userInfo != null) {
                paramsMap.put("auid", userInfo.getUserId());
            } else if (AppUtils.isNotBlank(userName)) {
                paramsMap.put("username", userName);
            }
            StuInfoBean student = AppPreferences.getStuInfo();
            String sid = "";
            if ((student != null) && AppUtils.isNotBlank(student.getSid())) {
                sid = student.getSid();
            }
            if (AppUtils.isNotBlank(token)) {
                paramsMap.put("Authorization", "bearer" + token);
            }
            if (AppUtils.isNotBlank(schoolId)) {
                paramsMap.put("schoolId", schoolId);
            }
            if (AppUtils.isNotBlank(sid)) {
                paramsMap.put("", sid);
            }
        }
        if ("openapi/usercenter/v1/city/selectAllHotCity".equals(api)) {
            // For this path every header added above is dropped, so only the common tail below is
            // sent.
            paramsMap.clear();
        }
        // The common tail runs for every api, so this Content-Type replaces any earlier one,
        // version and devid are always present, and cityCode is added only when a city is cached.
        paramsMap.put("Content-Type", "application/json;charset=utf-8");

        SortModelBean model = AppPreferences.getCachedCity(null);
        if (model != null) {
            paramsMap.put("cityCode", model.getCode());
        }
        paramsMap.put("version", AppUtil.getAppVersion());
        paramsMap.put("", "android");
        paramsMap.put("devid", DeviceIdUtil.getUUID(BootApp.getAppContext()));
        return paramsMap;
    }

    /**
     * Like buildTokenHeaders without the token, plus the optional sign. Here userId is the stored
     * sid, not the username used by buildHeaders.
     */
    public static HashMap buildFormHeaders(String sign) {
        HashMap paramsMap = new HashMap();
        paramsMap.put("Content-Type", "application/x-www-form-urlencoded");
        paramsMap.put("appId", "");
        paramsMap.put("version", AppUtil.getAppVersion());
        SortModelBean model = AppPreferences.getCachedCity(null);
        if (model != null) {
            paramsMap.put("citycode", model.getCode());
        } else {
            paramsMap.put("citycode", "");
        }
        String userId = AppPreferences.getSid(BootApp.getAppContext());
        if (userId == null) {
            userId = "";
        }
        paramsMap.put("userId", userId);
        if (sign != null) {
            paramsMap.put("sign", sign);
        }
        return paramsMap;
    }


    /**
     * Builds the parameter map that buildUrl turns into a query string; version, devid and, when
     * cached, cityCode are always part of it.
     */
    public static HashMap buildQueryParams(String params) {
        HashMap paramsMap = new HashMap();
        paramsMap.put("version", AppUtil.getAppVersion());
        paramsMap.put("", params);
        SortModelBean model = AppPreferences.getCachedCity(null);
        if (model != null) {
            paramsMap.put("cityCode", model.getCode());
        }
        paramsMap.put("version", AppUtil.getAppVersion());
        paramsMap.put("", "android");
        paramsMap.put("devid", DeviceIdUtil.getUUID(BootApp.getAppContext()));
        return paramsMap;
    }

    public static HashMap buildTextHeaders() {
        HashMap paramsMap = new HashMap();
        paramsMap.put("Content-Type", "text/plain; charset=UTF-8");
        return paramsMap;
    }

    /**
     * The sign is the IdEncoder output for the student sid followed by the SignBuilder output over
     * path, token, params and paramsRequest. As a side effect, the student info is re-read into
     * AppConfig.currentStudent. Any exception is swallowed, so the method then returns the initial
     * empty sign.
     */
    public static String buildSign(String path, String params, String paramsRequest) {
        String token = AppPreferences.getToken(BootApp.getAppContext());
        if (token == null) {
            token = "";
        }
        DebugLog.error("", params);
        String sign = "";
        try {
            AppConfig.currentStudent = AppPreferences.getStudentInfo(BootApp.getAppContext());
            sign = IdEncoder.encode(String.valueOf(AppConfig.currentStudent.getSid()))
                    + SignBuilder.build(path, token, params, paramsRequest);
        } catch (Exception e) {
        }
        DebugLog.error("SIGN", sign);
        return sign;
    }


    /**
     * Returns the JSON text under params and the upper-cased Util.MD5 of that same text under
     * sign.
     */
    public static Map<String, String> buildMd5Sign(org.json.JSONObject params) {
        String token = params.toString();
        String data = token.toString();
        data = data + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("sign", Util.MD5(data).toUpperCase());
        map.put("params", token);
        DebugLog.debug("", map.toString());
        return map;
    }

    /**
     * Passes buildQueryParams(query) to buildQueryUrl; that map always holds version and devid, so
     * the query part is always appended.
     */
    public static String buildUrl(String api, String query) {
        String url = String.format("", AppConfig.qxClientBaseUrl, api);
        return buildQueryUrl(url, "", buildQueryParams(query));
    }

    /**
     * Decodes as UTF-8. If decoding fails, the exception is printed and the string as processed so
     * far is returned. A null argument throws from toString before the try.
     */
    public static String urlDecode(String encodeStr) {
        String decodeStr = encodeStr.toString();
        try {
            decodeStr = decodeStr.replaceAll("", "%25");
            decodeStr = decodeStr.replaceAll("\\+", "");
            decodeStr = URLDecoder.decode(decodeStr, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodeStr;
    }

    /**
     * Null input encodes to an empty string, and URLEncoder form-encodes, so a space becomes +.
     * UTF-8 is a required charset in Java, so the catch leaving null is not reached in practice.
     */
    public static String urlEncode(String decodeStr) {
        String encodeStr = null;
        try {
            encodeStr = decodeStr == null ? "" : URLEncoder.encode(decodeStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeStr;
    }

}
