/*
 * Wraps training-service calls for QR codes, face checks, sign-in, photo upload and app lists.
 * Each method builds a parameter map and hands it, with a literal endpoint path, to one
 * ApiRequests helper: getResponse or getCached for queries, postJson for JSON bodies, uploadFile
 * for the photo. Several methods read stored user or student records from AppPreferences to fill
 * schoolId, sid or personId. checkQrCode, checkQrCodeWithParams and createPromoterLink send
 * nothing and never invoke the callback when no user info is stored. The two face checks add a
 * millisecond timestamp t and a value s produced by CipherUtil.encrypt.
 */
package app.api;

import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.UserInfoBean;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.QrCodeBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.config.AppConfig;
import app.crypto.CipherUtil;
import app.net.ApiRequests;
import app.net.ApiRequests.ResultCallback;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DebugLog;

public class QrCodeBiz {

    public static final String bizName = "QrCodeBiz";

    /**
     * All three query values are fixed literals, so the same request goes out every time,
     * independent of any stored user data.
     */
    public static void getAppFunctionList(ResultCallback<BaseRespense> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appNameType", "0");
        params.put("provinceCode", "310000");
        params.put("cityCode", "310100");

        ApiRequests.getResponse(params,null,
                "openapi/usercenter/v1/appmanage/function/list",
                null,callback);
    }

    /**
     * Every value is a literal, including appVersion, which is always sent as 0 rather than read
     * from the app.
     */
    public static void getAppUpgradeList(ResultCallback<BaseRespense> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appVersion", "0");
        params.put("appSysType", "1");
        params.put("appNameType", "1");

        ApiRequests.getResponse(params,null,
                "openapi/usercenter/v1/appmanage/upgrade/list",
                null,callback);
    }

    /**
     * getCached is called with 0 as its first argument, the same value getQrLoginQueue uses. The
     * train code is the only variable field.
     */
    public static void getSignInfo(String trainCode, ResultCallback<BaseRespense> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("trainCode", trainCode);

        ApiRequests.getCached(0,params,null,
                "api/jp-train-core-svc/v1/student/kt/signInfoByTrainCode",
                null,callback);
    }

    /**
     * Sends the photo file with text fields through uploadFile. A missing stored record or blank
     * sid yields an empty string rather than stopping the upload. lat and lng become strings
     * through String.valueOf, for example 12.5 becomes "12.5".
     */
    public static void uploadStuPhoto(File photo, String telphone, String equtime,
                                        double lat, double lng, String t,
                                   ResultCallback<BaseRespense> callback) {
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        // The stored user's company id is what goes out as schoolId. With no stored user the key
        // is still sent, holding an empty string.
        String schoolId = userInfoBean!=null ? userInfoBean.getCompanyId() : "";
        StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
        String sid = stuInfoBean!=null && AppUtils.isNotBlank(stuInfoBean.getSid()) ? stuInfoBean.getSid() : "";
        HashMap<String, String> params = new HashMap<>();
        params.put("schoolId", schoolId);
        params.put("sid", sid);
        params.put("telphone", telphone);
        params.put("equtime", equtime);
        params.put("lat", String.valueOf(lat));
        params.put("lng", String.valueOf(lng));
        params.put("t", t);

        ApiRequests.uploadFile(null, params, null, photo,
                "api/jp-dev-train/welldrive/core/device/wellbusinessdevice/stuPhotoAfterQr", null, callback);
    }

    /**
     * Posts the phone and id card number as JSON to the QR login endpoint, with no stored data
     * added.
     */
    public static void loginByQr(String telphone, String idcard,ResultCallback<BaseRespense> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("telphone", telphone);
        params.put("idcard", idcard);

        ApiRequests.postJson(null, params, null,
                "api/jp-dev-train/welldrive/core/device/wellbusinessdevice/stuLoginByQr",
                null, callback);
    }

    /**
     * The t and p values are forwarded exactly as the caller got them, together with the phone
     * number.
     */
    public static void validateSignQr(String t, String p, String telphone,ResultCallback<BaseRespense> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", t);
        params.put("p", p);
        params.put("telphone", telphone);

        ApiRequests.postJson(null, params, null,
                "api/jp-train-core-svc/v1/student/kt/validateSignQrcode",
                null, callback);
    }

    /**
     * Uses getCached with the same leading 0 as getSignInfo, keyed only by the phone number.
     */
    public static void getQrLoginQueue(String telphone,ResultCallback<BaseRespense> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("telphone", telphone);

        ApiRequests.getCached(0, params, null,
                "api/jp-dev-train/welldrive/core/device/wellbusinessdevice/stuLoginByQrQueueInfo",
                null, callback);
    }

    /**
     * type is fixed to "1" here. checkClassFace takes type from the caller and adds classId, but
     * both post to the same face_base64 path.
     */
    public static void checkFaceBase64(String base64,ResultCallback<BaseRespense> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("base64",base64);
        params.put("type","1");
        // t is read once, and that single value is both sent and used in the signed text. Reading
        // the clock twice could make the two disagree.
        String t = String.valueOf(System.currentTimeMillis());
        StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
        // With no stored student or a blank sid, sid is empty and the signed text becomes just "_"
        // followed by t.
        String sid = stuInfoBean!=null && AppUtils.isNotBlank(stuInfoBean.getSid()) ? stuInfoBean.getSid() : "";
        params.put("t",t);
        DebugLog.debug(bizName,"-------> "+sid+"_"+t);
        // request signature built from the student id and the timestamp
        params.put("s", CipherUtil.encrypt(sid+ "_" + t, AppConfig.lastPhone,
                AppConfig.lastCity));

        ApiRequests.postJson(null, params, null,
                "api/jp-train-core-svc/v1/stuNetStudy/check/face_base64",
                null, callback);
    }

    /**
     * Same signing steps as checkFaceBase64. AppConfig.lastPhone and lastCity are read at call
     * time, so their current values feed into s.
     */
    public static void checkClassFace(String classId, String base64, String type,
                                 ResultCallback<BaseRespense> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("classId",classId);
        params.put("base64",base64);
        params.put("type",type);

        String t = String.valueOf(System.currentTimeMillis());
        StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
        String sid = stuInfoBean!=null && AppUtils.isNotBlank(stuInfoBean.getSid()) ? stuInfoBean.getSid() : "";
        params.put("t",t);
        DebugLog.debug(bizName,"-------> "+sid+"_"+t);
        // request signature built from the student id and the timestamp
        params.put("s", CipherUtil.encrypt(sid+ "_" + t, AppConfig.lastPhone,
                AppConfig.lastCity));

        ApiRequests.postJson(null, params, null,
                "api/jp-train-core-svc/v1/stuNetStudy/check/face_base64",
                null, callback);
    }

    /**
     * Forwards ciphertext as received. Nothing here decrypts or checks it.
     */
    public static void getDeviceQrCode(String ciphertext,ResultCallback<BaseRespense> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ciphertext", ciphertext);

        ApiRequests.postJson(null, params, null,
                "api/jp-train-core-svc/v1/mnq/devqrcode",
                null, callback);
    }

    /**
     * Posts the four exam sign-in fields to the appsignin path unchanged.
     */
    public static void signInByExam(String examcode, String stusignmode, String gssid,
                                    String equschoolid,ResultCallback<BaseRespense> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("examcode", examcode);
        params.put("stusignmode", stusignmode);
        params.put("gssid", gssid);
        params.put("equschoolid", equschoolid);

        ApiRequests.postJson(null, params, null,
                "api/jp-train-core-svc/v1/mnq/appsignin",
                null, callback);
    }

    /**
     * qrCodeBean and its body must be non-null, since their getters are called without checks. The
     * two time values are turned into strings with String.valueOf, and status comes from the
     * caller, not from the bean.
     */
    public static void updateQrStatus(QrCodeBean qrCodeBean, String status,
                                        ResultCallback<BaseRespense> callback) {
        // The outer map holds Object values so the nested body map sits beside qrCode, qrType and
        // ttl, producing a nested JSON object under body.
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("schoolId", qrCodeBean.getBody().getSchoolId());
        bodyMap.put("userName", qrCodeBean.getBody().getUserName());
        bodyMap.put("checkType", qrCodeBean.getBody().getCheckType());
        bodyMap.put("certComfirmValiableTime", String.valueOf(qrCodeBean.getBody().getCertComfirmValiableTime()));
        bodyMap.put("allowCheckTime", String.valueOf(qrCodeBean.getBody().getAllowCheckTime()));
        bodyMap.put("status", status);
        params.put("body", bodyMap);
        params.put("qrCode", qrCodeBean.getQrCode());
        params.put("qrType", qrCodeBean.getQrType());
        params.put("ttl", qrCodeBean.getTtl());

        ApiRequests.postJson(null, params, null,
                "api/usercenter/user/qrcode/update",
                null, callback);
    }

    /**
     * qrCode and qrType are added only when the bean and that value are non-null. personId and
     * scanResult are always sent when a user is stored.
     */
    public static void checkQrCode(QrCodeBean qrCodeBean, String scanResult,
                                   ResultCallback<BaseRespense> callback) {
        HashMap<String, String> params = new HashMap<>();
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        // With no stored user the method returns without a request, so the callback never runs.
        if (userInfoBean!=null) {
            params.put("personId", userInfoBean.getUserId());
            if (qrCodeBean!=null && qrCodeBean.getQrCode()!=null) {
                params.put("qrCode", qrCodeBean.getQrCode());
            }
            if (qrCodeBean!=null && qrCodeBean.getQrType()!=null) {
                params.put("qrType", qrCodeBean.getQrType());
            }
            params.put("scanResult", scanResult);

            ApiRequests.postJson(null, params, null,
                    "api/jp-train-noncore-svc/v1/robot/checkQrcode",
                    null, callback);
        }
    }

    public static void checkQrCodeWithParams(Map<String, String> params, String scanResult,
                                   ResultCallback<BaseRespense> callback) {
        HashMap<String, String> tmpParams = new HashMap<>();
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        if (userInfoBean!=null) {
            tmpParams.put("personId", userInfoBean.getUserId());
            tmpParams.put("scanResult", scanResult);
            // putAll runs last, so a caller key named personId or scanResult overrides the value
            // set above. For example, params holding scanResult=x sends x.
            tmpParams.putAll(params);

            ApiRequests.postJson(null, tmpParams, null,
                    "api/jp-train-noncore-svc/v1/robot/checkQrcode",
                    null, callback);
        }
    }

    /**
     * Sends personType "1" instead of the stored user id, so it works without stored user info.
     * qrCodeBean itself is dereferenced unchecked, so it must be non-null.
     */
    public static void checkQrCodeByPerson(QrCodeBean qrCodeBean, String scanResult,
                                           ResultCallback<BaseRespense> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("personType", "1");
        if (qrCodeBean.getQrCode()!=null) {
            params.put("qrCode", qrCodeBean.getQrCode());
        }
        if (qrCodeBean.getQrType()!=null) {
            params.put("qrType", qrCodeBean.getQrType());
        }
        params.put("scanResult", scanResult);

        ApiRequests.postJson(null, params, null,
                "api/jp-train-noncore-svc/v1/robot/checkQrcode",
                null, callback);
    }

    /**
     * Posts the base64 image with its storage key, check type and code to the signImg path.
     */
    public static void uploadSignImage(String base64, String obsKey, String checkType, String code,
                                       ResultCallback<BaseRespense> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("base64", base64);
        params.put("checkType", checkType);
        params.put("code", code);
        params.put("obsKey", obsKey);

        ApiRequests.postJson(null, params, null,
                "api/jp-train-core-svc/v1/stuNetStudy/pc/signImg",
                null, callback);
    }

    /**
     * source and key are fixed to "2". promoter and type come from the bean's body, so when a user
     * is stored, qrCodeBean and its body must be non-null.
     */
    public static void createPromoterLink(QrCodeBean qrCodeBean,
                                   ResultCallback<BaseRespense> callback) {
        HashMap<String, String> params = new HashMap<>();
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        if (userInfoBean!=null) {
            params.put("promoter", qrCodeBean.getBody().getPromoter());
            params.put("source", "2");
            params.put("key", "2");
            params.put("type", qrCodeBean.getBody().getType());
            params.put("userId", userInfoBean.getUserId());

            ApiRequests.postJson(null, params, null,
                    "openapi/video-face/v1/shiti/promoter/link",
                    null, callback);
        }
    }

}
