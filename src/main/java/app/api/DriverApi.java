/*
 * Builds the request bodies for the theory-training timing endpoints and sends each one as a JSON
 * object through one helper, which hands the raw reply text to the caller's callback. Study info
 * and training records take plain values. Sign-in, sign-out, forced sign-out and the in-session
 * check all start from the same seven fields taken from a TheoryMainInfo and the photo text. The
 * last three of them also add the sign-in id and the study time.
 */
package app.api;

import com.alibaba.fastjson.JSONObject;
import com.rendatro.bean.TheoryMainInfo;

import app.net.ApiRequests;

/**
 * 理论培训（计时平台）接口：学时信息、学习记录与签到、签退、过程核验。Each reply is handed to the
 * caller as the raw body text, which the caller parses.
 */
public class DriverApi {
    public static final String TAG = "DriverApi";

    /**
     * Every endpoint goes through here: ApiRequests.buildUrl turns the path into the URL and
     * ApiRequests.getPlainText sends the body, so the callback receives text rather than a parsed
     * bean.
     */
    private static void send(String api, JSONObject params, ApiRequests.ResultCallback<String> callback) {
        ApiRequests.getPlainText(ApiRequests.buildUrl(api), params, TAG, callback);
    }

    //学员理论学时信息
    public static void getTheoryStudyInfo(String idNumber, String cityCode, String driverType,
                                          ApiRequests.ResultCallback<String> callback) {
        JSONObject params = new JSONObject();
        // The key names are sent exactly as written, in lower case; renaming one changes the
        // request body.
        params.put("idcard", idNumber);
        params.put("citycode", cityCode);
        params.put("traintype", driverType);
        send("openapi/theory/v1/studyInfo", params, callback);
    }

    //学习记录，分页
    public static void getTrainRecord(int page, String registerId, String stageId, String id,
                                      ApiRequests.ResultCallback<String> callback) {
        JSONObject params = new JSONObject();
        // page goes in as a JSON number, not a string, because it is an int.
        params.put("page", page);
        params.put("registerid", registerId);
        params.put("stageid", stageId);
        params.put("id", id);
        send("openapi/theory/v1/trainRecord", params, callback);
    }

    /**
     * Reads id and registerId from info.getBase() and the token from info itself, so a null info
     * or base throws here before any request is made; base64 is the photo text and goes in
     * unchanged.
     */
    private static JSONObject signParams(TheoryMainInfo info, String stageId, String type, String base64, String auto) {
        JSONObject params = new JSONObject();
        params.put("id", info.getBase().getId());
        params.put("registerid", info.getBase().getRegisterId());
        params.put("token", info.getToken());
        params.put("stageid", stageId);
        params.put("type", type);
        params.put("photo", base64);
        params.put("auto", auto);
        return params;
    }

    //签到
    public static void submitSignIn(TheoryMainInfo info, String stageId, String type, String base64, String auto,
                                    ApiRequests.ResultCallback<String> callback) {
        send("openapi/theory/v1/signIn", signParams(info, stageId, type, base64, auto), callback);
    }

    private static void signWithTime(String api, TheoryMainInfo info, String stageId, String signinId, String type,
                                     String seconds, String base64, String auto, ApiRequests.ResultCallback<String> callback) {
        // Starts from the sign-in fields and adds signinid and studytime, so the three calls below
        // send the same nine keys and differ only by path; seconds already arrives as a string.
        JSONObject params = signParams(info, stageId, type, base64, auto);
        params.put("signinid", signinId);
        params.put("studytime", seconds);
        send(api, params, callback);
    }

    //签退
    public static void submitSignOut(TheoryMainInfo info, String stageId, String signinId, String type,
                                     String seconds, String base64, String auto, ApiRequests.ResultCallback<String> callback) {
        signWithTime("openapi/theory/v1/signOut", info, stageId, signinId, type, seconds, base64, auto, callback);
    }

    //强制签退
    public static void submitForceSignOut(TheoryMainInfo info, String stageId, String signinId, String type,
                                          String seconds, String base64, String auto, ApiRequests.ResultCallback<String> callback) {
        signWithTime("openapi/theory/v1/forceSignOut", info, stageId, signinId, type, seconds, base64, auto, callback);
    }

    //学习过程中的人脸核验
    public static void submitSignCheck(TheoryMainInfo info, String stageId, String signinId, String type,
                                       String seconds, String base64, String auto, ApiRequests.ResultCallback<String> callback) {
        signWithTime("openapi/theory/v1/signCheck", info, stageId, signinId, type, seconds, base64, auto, callback);
    }
}
