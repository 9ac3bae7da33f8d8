/*
 * Builds the request parameters for each student-side backend call and hands them to ApiRequests
 * along with the caller's callback, so results arrive only through that callback. Every method
 * fills either a JSONObject, sent by postApi under an action name and answered with NetBaseBean,
 * or a HashMap, sent to a path by getResponse, getCached, postJson or putJson and answered with
 * BaseRespense. Beyond the arguments, values come from AppPreferences, SpUtils and the login
 * state. Several methods return early when the user or the cached city is missing; some then show
 * a toast, while others return silently and never invoke the callback.
 */
package app.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.rendatro.BootApp;
import com.rendatro.bean.H5JumpOriBean;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.UserInfoBean;
import com.fyales.tagcloud.library.EvaLabelOldBean;
import com.fyales.tagcloud.library.EvaluationIndicatorBean;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.ProductParams;
import com.qx.student.bean.StudentTrainEvaItemBean;
import com.qx.student.bean.TrainEvaItem;
import com.qx.student.bean.TrainEvaItemOld;
import com.qx.student.utils.DeviceIdUtil;
import com.qx.student.utils.JumpUtils;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.TimeUtils;
import com.qx.student.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.config.AppConfig;
import app.config.AppUtil;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.VehicleTypeUtil;
import stats.SpUtils;

/**
 * 学员端各业务接口的请求参数组装与发送
 */

public class StudentApi {
    public static final String SUBJECT_BIZ = "SubjectBiz";

    /**
     * Sends the area, train type, student id, ID number and paging values as strings under the
     * getBussinessSchoolinfo action; the paging values are not checked or converted here.
     */
    public static void getBusinessSchoolInfo(String areaCode, String latlon, String trainType, String sid, String idNum, String currentPage, String pageSize, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("areaCode", areaCode);
        params.put("trainType", trainType);
        params.put("sid", sid);
        params.put("idNum",idNum);
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        ApiRequests.postApi(params, "getBussinessSchoolinfo", null, null, callback);
    }

    /**
     * Posts the ID card, student id and city code under the getSignVerified action with no local
     * validation.
     */
    public static void getSignVerified(String idcard, String sid, String cityCode, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("idcard", idcard);
        params.put("sid", sid);
        params.put("cityCode", cityCode);
        ApiRequests.postApi(params, "getSignVerified", null, null, callback);
    }

    /**
     * Reads the stored car type and widens it to a comma-separated group the exam stage service
     * accepts; for example a stored "A2" is sent as "A2,B2". A car type outside the four listed
     * cases sends no carType key at all. The timesZoneKey argument travels under userId.
     */
    public static void queryCityExamInfo(int subjectId, String timesZoneKey, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        String carType=AppPreferences.getCarType();
        params.put("userId", timesZoneKey);
        params.put("subject", subjectId + "");
        if ("C1".equals(carType)){
            params.put("carType", "C1,C2,C3");
        }else if ("A2".equals(carType)){
            params.put("carType", "A2,B2");
        }else if ("A1".equals(carType)){
            params.put("carType", "A1,A3,B1");
        }else if ("D/".equals(carType)){
            params.put("carType", "D,E,F");
        }
        // The city code is copied as is when non-null; the province code is derived only for a
        // non-empty code by keeping its first two characters and appending four zeros, so "330100"
        // yields "330000".
        SortModelBean cityBean = AppPreferences.getCachedCity(null);
        if (cityBean.getCode() != null) {
            params.put("cityCode", cityBean.getCode());
            if (!cityBean.getCode().isEmpty()) {
                params.put("provinceCode", cityBean.getCode().substring(0, 2) + "0000");
            }
        }

        // funCode is a fixed value shared with queryExamPrepare; both methods build the same
        // carType, cityCode and provinceCode keys.
        params.put("funCode","07");

        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.examCampStageApi, null, callback);
    }

    /**
     * The vision argument is sent under version and sig under token; the other arguments keep
     * their own names as keys.
     */
    public static void getStuApplyInfo(String idNum, String subjectCode, String cityCode, String vision, String imei, String sig, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("idNum", idNum);
        params.put("subjectCode", subjectCode);
        params.put("cityCode", cityCode);
        params.put("version", vision);
        params.put("imei", imei);
        params.put("token", sig);
        ApiRequests.postApi(params, "getStuApplyInfo", null, null, callback);
    }

    /**
     * Builds the same car type group and city and province codes as queryCityExamInfo, adds the
     * stage, and omits userId. Unlike the other getResponse calls in this class, it passes a
     * non-null fourth argument, "examPrepareDialog".
     */
    public static void queryExamPrepare(String stageType, String subjectType, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        String carType=AppPreferences.getCarType();
        params.put("subject", subjectType + "");
        if ("C1".equals(carType)){
            params.put("carType", "C1,C2,C3");
        }else if ("A2".equals(carType)){
            params.put("carType", "A2,B2");
        }else if ("A1".equals(carType)){
            params.put("carType", "A1,A3,B1");
        }else if ("D/".equals(carType)){
            params.put("carType", "D,E,F");
        }
        SortModelBean cityBean = AppPreferences.getCachedCity(null);
        if (cityBean.getCode() != null) {
            params.put("cityCode", cityBean.getCode());
            if (!cityBean.getCode().isEmpty()) {
                params.put("provinceCode", cityBean.getCode().substring(0, 2) + "0000");
            }
        }

        params.put("funCode","07");
        params.put("stage", stageType);

        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.questionCampNewApi, "examPrepareDialog",  callback);
    }

    /**
     * Reads the stored student record and the cached city. When there is no student record, sid
     * stays 0, telnum stays empty and areacode is empty even if a cached city exists.
     */
    public static void getAppraiseIndicatorInfo(Context context, String indicatorType, int score, boolean hasRecode, int page, ApiRequests.ResultCallback<NetBaseBean> callback) {
        StudentBean studentBean = AppPreferences.getStudentInfo(context);
        SortModelBean defaultCityBean = AppPreferences.getCachedCity(context);

        long sid = 0;
        String telnum = "";
        String cityCode = "";
        if (studentBean != null) {
            sid = studentBean.getSid();
            telnum = studentBean.getUserAccout();
            // The student's own city code wins unless blank; then the cached city code is used, or
            // "" when no city is cached. A student with a blank code and cached city "330100"
            // therefore sends areacode "330100".
            cityCode = AppUtils.isBlank(studentBean.getCityCode())?(defaultCityBean == null?"":defaultCityBean.getCode()):studentBean.getCityCode();
        }

        // 发起网络请求
        JSONObject params = new JSONObject();
        params.put("areacode", cityCode);
        params.put("apptype", indicatorType);
        params.put("telnum", telnum);
        // score goes out as text under apprarisetype, current_page stays numeric, the page size is
        // fixed at 20, and hasRecode becomes "1" or "0".
        params.put("apprarisetype", score + "");
        params.put("current_page", page);
        params.put("page_size", "20");
        params.put("isevaluate",  hasRecode ? "1":"0");
        params.put("sid", sid);

        ApiRequests.postApi(params, "getAppraiseIndicatorinfo",null,null, callback);
    }

    /**
     * Sends an empty parameter map to the student kt sign-info path; the request carries no
     * user-specific values from this class.
     */
    public static void getKtSignInfo(ApiRequests.ResultCallback<BaseRespense> callback) {

        HashMap<String,String> params = new HashMap<>();
        ApiRequests.getResponse(params, null, "api/jp-train-core-svc/v1/student/kt/signInfo", null,  callback);

    }

    /**
     * The student id comes from the stored StuInfoBean and is empty when none is stored, but the
     * request is still sent.
     */
    public static void getOrderPageList(int page, int status, ApiRequests.ResultCallback<BaseRespense> callback) {
        StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
        String sid = "";
        if (stuInfoBean != null) {
            sid = stuInfoBean.getSid();
        }

        HashMap<String,String> params = new HashMap<>();
        String tempStr = "";
        // A negative status sends an empty paystatus, which the query leaves unfiltered by this
        // code; for example status -1 gives "" and status 2 gives "2".
        if (status >= 0) {
            tempStr = status + "";
        }
        params.put("paystatus", tempStr);
        params.put("page", page + "");
        params.put("sid", sid);
        params.put("limit", "10");
        params.put("platformType", "2");
        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.stuOrderPayPageListApi, null,   callback);
    }

    /**
     * The tent_id argument is posted under cipher together with the user id as a JSON body.
     */
    public static void scanPromoterQrCode(String tent_id, String userId, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("cipher", tent_id);

        ApiRequests.postJson(null, params, null, "api/video-face/v1/shiti/promoter/qrCode/scan",null, callback);
    }

    /**
     * Arguments go under keys other than their parameter names: schoolId under pageNo, cipher
     * under type and sig under version. Callers must pass values in positional order, not by those
     * names.
     */
    public static void getTestInfoListByCarTypeAndSubject(String carCode, String schoolId, String imeiCode, String cipher, String sig, String token, String stageId, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("carType", carCode);
        params.put("pageNo", schoolId);
        params.put("imei", imeiCode);
        params.put("type", cipher);
        params.put("version", sig);
        params.put("token", token);
        params.put("stageId", stageId);
        ApiRequests.postApi(params, "getTestInfoListByCarTypeAndSubject",null,null, callback);
    }

    /**
     * Passes course, subject, province, city and car type straight through; subject is converted
     * to text.
     */
    public static void getMaterialList(String courseId, int subject, String provinceCode, String cityCode, String carCode, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("courseId", courseId);
        params.put("subject", subject + "");
        params.put("provinceCode", provinceCode);
        params.put("cityCode", cityCode);
        params.put("carType", carCode);

        ApiRequests.getResponse(params, null, "openapi/video-face/v1/exam/materialList",null, callback);
    }

    /**
     * The payCode argument is sent under orderId to activate the second account for the given
     * user.
     */
    public static void activateSecondAccount(String userId, String payCode, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderId", payCode);
        ApiRequests.getResponse(params, null, "openapi/video-face/v1/theory/sku/user/secAccActive",null, callback);
    }

    /**
     * The request is posted under getTrainDay. Missing student info leaves sid and schoolId at 0;
     * the request is still sent.
     */
    public static void getTrainDay(Context context, String idNum, String cipher, ApiRequests.ResultCallback<NetBaseBean> callback) {
        SortModelBean cityBean = AppPreferences.getCachedCity(context);
        StudentBean studentBean = AppPreferences.getStudentInfo(context);
        long sid = 0;
        long schoolId = 0;
        if (studentBean != null) {
            sid = studentBean.getSid();
            schoolId = studentBean.getSchoolId();
        }

        // 发起网络请求
        JSONObject params = new JSONObject();
        // A null cached city code falls back to the literal "330100"; an empty one is sent as
        // empty. startDate is always blank, the cipher argument is the endDate, and days is fixed
        // at 5.
        params.put("cityCode", cityBean.getCode() == null ? "330100" : cityBean.getCode());
        params.put("sid", sid);
        params.put("startDate", "");
        params.put("endDate", cipher);
        params.put("days", "5");
        params.put("schoolId", schoolId);

        ApiRequests.postApi(params, "getTrainDay",null,null, callback);
    }

    public static void getUserItemExamInfo(String subjectId, ApiRequests.ResultCallback<BaseRespense> callback) {
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        SortModelBean cityBean = AppPreferences.getCachedCity(null);

        HashMap<String,String> params = new HashMap<>();
        // Expects logged-in user info and a cached city code of at least two characters. Without
        // them the method returns without a request or a callback.
        if (userInfoBean == null || cityBean == null || cityBean.getCode() == null || cityBean.getCode().length() < 2) {
            return;
        }
        params.put("userId", userInfoBean.getUserId());
        params.put("subject", subjectId + "");
        // The province code takes the first two characters of the city code plus four zeros, e.g.
        // "330100" gives "330000"; the length check above guarantees substring cannot fail.
        // carType is always "C1" here regardless of the stored car type.
        params.put("provinceCode", cityBean.getCode().substring(0, 2) + "0000");
        params.put("cityCode", cityBean.getCode());
        params.put("carType", "C1");
        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.competitiveTheoryFunListApi, null,  callback);
    }

    /**
     * Mirrors getTrainDay as a GET with lower-case date keys, but reads sid as a string from
     * StuInfoBean and sends no schoolId; the same "330100" fallback applies to a null city code.
     */
    public static void getLearnLog(Context context, String idNum, String cipher, ApiRequests.ResultCallback<BaseRespense> callback) {
        SortModelBean cityBean = AppPreferences.getCachedCity(context);

        StuInfoBean bean = AppPreferences.getStuInfo();
        String sid = "";
        if (bean != null)
            sid = bean.getSid();

        HashMap<String,String> params = new HashMap<>();
        params.put("cityCode", cityBean.getCode()==null?"330100":cityBean.getCode());
        params.put("sid", sid);
        params.put("startdate", "");
        params.put("enddate", cipher);
        params.put("days", "5");
        ApiRequests.getResponse(params, null, "api/jp-train-noncore-svc/v1/studentClassrecord/getLearnLog",  null,callback);
    }

    /**
     * Sends an empty map to the online-study notice path.
     */
    public static void getNetStudyNotice(ApiRequests.ResultCallback<BaseRespense> callback) {

        HashMap<String,String> params = new HashMap<>();
        ApiRequests.getResponse(params, null, "api/jp-train-core-svc/v1/stuNetStudy/notice", null,  callback);
    }

    /**
     * Uses the normalized stored car type and the current user id, which is "" when no user is
     * stored.
     */
    public static void getEntranceSkuList(Context context, ApiRequests.ResultCallback<BaseRespense> callback) {
        String userId = "";
        if (AppPreferences.getUserInfo() != null) {
            userId = AppPreferences.getUserInfo().getUserId();
        }
        String carType = AppPreferences.getNormalizedCarType();
        SortModelBean cityBean = AppPreferences.getCachedCity(context);
        // A null or empty cached city code shows a toast and returns without any request, so the
        // callback is not called.
        if (cityBean.getCode() == null || cityBean.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
            return;
        }

        HashMap<String,String> params = new HashMap<>();
        params.put("funCodes", "16-17");
        params.put("userId", userId);
        params.put("provinceCode", cityBean.getCode().substring(0, 2)+"0000");
        params.put("cityCode", cityBean.getCode());
        params.put("carType", carType);

        // getCached receives a cache lifetime in seconds looked up in AppPreferences by this same
        // path string, so changing the path here also changes which lifetime setting applies.
        ApiRequests.getCached(AppPreferences.getAppCacheTimeSeconds("api/video-face/v1/theory/sku/getEntranceSku"), params, null, "api/video-face/v1/theory/sku/getEntranceSku", null, callback);
    }

    /**
     * Both query values are fixed constants, so every call asks for the same function list.
     */
    public static void getPayAppFuns(ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("codeType", "theory_test_point_300");
        params.put("parentCodeKey", "-1");
        ApiRequests.getResponse(params, null, "openapi/video-face/v1/exam/pay/appFuns", null,  callback);
    }

    /**
     * Sends the six given values uncached to the appFuns path; getAppFunctionsSigned builds the
     * identical map but goes through getCached.
     */
    public static void getAppFunctions(String provinceCode, String cityCode, int subject, String carType, String userId, String funCode, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("provinceCode", provinceCode);
        params.put("cityCode", cityCode);
        params.put("subject", subject+"");
        params.put("carType", carType);
        params.put("userId", userId);
        params.put("funCode", funCode);

        ApiRequests.getResponse(params, null, "openapi/video-face/v1/exam/pay/appFuns", null, callback);
    }

    /**
     * Sends an empty map to list kt photos.
     */
    public static void listKtPhotos(ApiRequests.ResultCallback<BaseRespense> callback) {

        HashMap<String,String> params = new HashMap<>();
        ApiRequests.getResponse(params, null, "api/jp-train-core-svc/v1/student/kt/listKTPhotos", null,  callback);
    }

    /**
     * Same parameters and path as getAppFunctions, but the response may come from the cache for
     * the number of seconds stored for the appFuns path.
     */
    public static void getAppFunctionsSigned(String provinceCode, String cityCode, int subject, String carType, String userId, String funCode, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("provinceCode", provinceCode);
        params.put("cityCode", cityCode);
        params.put("subject", subject+"");
        params.put("carType", carType);
        params.put("userId", userId);
        params.put("funCode", funCode);

        ApiRequests.getCached(AppPreferences.getAppCacheTimeSeconds("openapi/video-face/v1/exam/pay/appFuns"), params, null, "openapi/video-face/v1/exam/pay/appFuns", null, callback);
    }

    /**
     * Sends an empty map to fetch the latest kt photo time.
     */
    public static void getKtLatestPhotoTime(ApiRequests.ResultCallback<BaseRespense> callback) {

        HashMap<String,String> params = new HashMap<>();
        ApiRequests.getResponse(params, null, "api/jp-train-core-svc/v1/student/kt/photo/latestTime", null,  callback);
    }

    /**
     * Sends only the cached city code, which may be null or empty because nothing here checks it.
     */
    public static void getExamEntrance(Context context, ApiRequests.ResultCallback<BaseRespense> callback) {
        SortModelBean cityBean = AppPreferences.getCachedCity(context);

        HashMap<String,String> params = new HashMap<>();
        params.put("cityCode", cityBean.getCode());

        ApiRequests.getResponse(params, null, "api/usercenter/v1/city/getExamEntrance", null, callback);
    }

    /**
     * Passes region, subject and car type through to the recommended-course path;
     * getRecommendCourseGroup sends the same keys to a different path.
     */
    public static void getRecommendCourse(String provinceCode, String cityCode, int subject, String carType, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("provinceCode", provinceCode);
        params.put("cityCode", cityCode);
        params.put("subject", subject + "");
        params.put("carType", carType);

        ApiRequests.getResponse(params, null, "openapi/video-face/v1/theory/sku/recommendCourse", null, callback);
    }

    /**
     * carType is the stored train type, or "" when there is no stored student or its train type is
     * null.
     */
    public static void getExamStatistics(ApiRequests.ResultCallback<BaseRespense> callback) {
        StuInfoBean bean = AppPreferences.getStuInfo();
        String trainType = "";
        if (bean!=null)
            trainType = bean.getTraintype();

        HashMap<String,String> params = new HashMap<>();
        params.put("carType", trainType == null?"":trainType);
        ApiRequests.getResponse(params, null, "api/jp-train-statistic-svc/v1/statistic/exam/info", null, callback);
    }

    /**
     * The counselorId argument is sent under productId; subject is converted to text.
     */
    public static void getSkuPayList(String provinceCode, String cityCode, int subject, String carType,
                              String funCode, String userId, String counselorId, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("provinceCode", provinceCode);
        params.put("cityCode", cityCode);
        params.put("subject", subject + "");
        params.put("carType", carType);
        params.put("funCode", funCode);
        params.put("userId", userId);
        params.put("productId", counselorId);

        ApiRequests.getResponse(params, null, "openapi/video-face/v1/theory/sku/pay/list", null, callback);
    }

    /**
     * Returns without a request or callback when no StuInfoBean is stored. The cipher argument is
     * sent as the exam id.
     */
    public static void getExamDetail(String subjectId, String cipher, ApiRequests.ResultCallback<BaseRespense> callback) {
        StuInfoBean bean = AppPreferences.getStuInfo();
        if (bean==null) return;

        String trainType = bean.getTraintype();

        HashMap<String,String> params = new HashMap<>();
        params.put("carType", trainType == null?"":trainType);
        params.put("id", cipher);
        params.put("subject", subjectId);
        ApiRequests.getResponse(params, null, "api/jp-train-statistic-svc/v1/statistic/exam/detail", null, callback);
    }

    /**
     * cityCode is sent as labelId, carType as activityId and provinceCode as skuId; price stays a
     * double in the JSON body.
     */
    public static void createSkuOrder(String cityCode, double price1, List<ProductParams> proList, String provinceCode, String userId, String carType, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("labelId", cityCode);
        params.put("price", price1);

        List<Object> array=new ArrayList();
        // Each ProductParams becomes one map of memo, proPrice, productId and title, kept in list
        // order; an empty list sends an empty products array.
        for (ProductParams p : proList){
            HashMap<String,Object> map = new HashMap<>();
            map.put("memo", p.memo);
            map.put("proPrice", p.proPrice);
            map.put("productId", p.productId);
            map.put("title",p.title);
            array.add(map);
        }

        params.put("products",array);
        params.put("activityId",carType);
        params.put("skuId",provinceCode);
        params.put("userId",userId);

        ApiRequests.postJson(null, params, null, "api/video-face/v1/theory/sku/order", null, callback);
    }

    /**
     * carType is normalized through VehicleTypeUtil before sending; the province code is derived
     * from the city code only when that code is non-empty.
     */
    public static void getExamZip(int subject, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String, String> params = new HashMap<>();
        String carType = AppPreferences.getCarType();
        params.put("carType", VehicleTypeUtil.normalizeCode(carType));
        params.put("subject", subject + "");
        SortModelBean cityBean = AppPreferences.getCachedCity(null);
        if (cityBean.getCode() != null) {
            params.put("cityCode", cityBean.getCode());
            if (!cityBean.getCode().isEmpty()) {
                params.put("provinceCode", cityBean.getCode().substring(0, 2) + "0000");
            }
        }

        ApiRequests.getResponse(params, null, "openapi/video-face/v1/exam/zip", null,  callback);
    }

    /**
     * The product list is built exactly as in createSkuOrder, but keys are filled from differently
     * named arguments: provinceCode goes to labelId, cityCode to price, carType to skuId and
     * subject to userId.
     */
    public static void createWeixinQuickOrder(String provinceCode, String cityCode, String carType, String subject, List<ProductParams> proList, String activityId, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,Object> params = new HashMap<>();
        List<Object> array=new ArrayList();
        for (ProductParams p : proList){
            HashMap<String,Object> map = new HashMap<>();
            map.put("memo", p.memo);
            map.put("proPrice", p.proPrice);
            map.put("productId", p.productId);
            map.put("title",p.title);
            array.add(map);
        }

        params.put("labelId",provinceCode);
        params.put("price", cityCode);
        params.put("skuId",carType);
        params.put("userId",subject);
        params.put("products",array);
        params.put("activityId",activityId);

        ApiRequests.postJson(null, params, null, "openapi/video-face/v1/theory/sku/weiXinQuickOrder", null, callback);
    }

    /**
     * courseName is sent as trainCarType, globalSchoolName as locality and orgCode as areaCode.
     */
    public static void registerSchoolFission(String name, String phone, String courseName, String globalSchoolName, String orgCode, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("name", name);
        params.put("phone", phone);
        params.put("trainCarType", courseName);
        params.put("locality", globalSchoolName);
        params.put("areaCode",orgCode);

        ApiRequests.postJson(null, params, null, "openapi/jp-valueadded-svc/v1/fission/sch/stu/register",null, callback);
    }

    /**
     * The schoolId argument is the only value and is sent under sid.
     */
    public static void loadStudentInfo(long schoolId, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("sid", schoolId);
        ApiRequests.postApi(params, "loadStudentInfo",null,null, callback);
    }

    /**
     * Passes user, subject and region straight through; subject becomes text.
     */
    public static void goSecondAccount(String userId, int subject, String provinceCode, String cityCode, String carType, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("subject", subject + "");
        params.put("provinceCode", provinceCode);
        params.put("cityCode", cityCode);
        params.put("carType", carType);
        ApiRequests.getResponse(params, null, "openapi/video-face/v1/theory/sku/user/goSecAcc", null, callback);
    }

    /**
     * position is sent as funcItemCode text, with fixed versionType, funcItemGroup and system
     * values and the running app version.
     */
    public static void loadFunctionUrl(String carType, String cityCode, int position, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("versionType", "0");
        params.put("carType", carType);
        params.put("cityCode", cityCode);
        params.put("funcItemCode", position+"");
        params.put("funcItemGroup", "1");
        // The schoolId source depends on JumpUtils.isTo5GPage(): the StuInfoBean school id in that
        // case, otherwise the StudentBean driving id; if the chosen record is missing, no schoolId
        // key is sent.
        if (JumpUtils.isTo5GPage()){
            StuInfoBean bean = AppPreferences.getStuInfo();
            if (bean!=null){
                params.put("schoolId", bean.getSchoolid());
            }
        }else {
            StudentBean studentBean = AppPreferences.getStudentInfo(null);
            if (studentBean != null) {
                params.put("schoolId", studentBean.getDrivingId());
            }
        }

        params.put("appVersion", AppUtil.getAppVersion());
        params.put("system", "2");

        ApiRequests.getResponse(params, null, "openapi/usercenter/v1/appmanage/function/loadUrlBeanByPosition", null, callback);
    }

    /**
     * Passes null instead of a parameter map, so no query values are added by this method.
     */
    public static void querySchFissionDisplay(ApiRequests.ResultCallback<BaseRespense> callback) {
        ApiRequests.getResponse(null, null, "api/jp-valueadded-svc/v1/fission/sch/querySchFissionDisplay", null, callback);
    }

    /**
     * Several arguments travel under other keys: phone as systemType, personName as version, role
     * as appType, pingjia as type, name as schoolName, opinionName as questionVersion and text as
     * questionId. userName is read from preferences, and userId is "" when no user is stored.
     */
    public static void addOpinion(String content, String phone, String personName, String role, String name, String pingjia, String opinionName, String text,String carType, ApiRequests.ResultCallback<BaseRespense> callback) {

        String userId = "";
        if (AppPreferences.getUserInfo() != null) {
            userId = AppPreferences.getUserInfo().getUserId();
        }

        HashMap<String,String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("message", content);
        params.put("systemType", phone);
        params.put("version", personName);
        params.put("appType", role);
        params.put("userName", AppPreferences.getUserCenterUsername());
        params.put("type", pingjia);
        params.put("schoolName", name);
        params.put("questionVersion", opinionName);
        params.put("questionId", text);
        params.put("carType", carType);

        ApiRequests.postJson(null, params, null, "openapi/video-face/v1/theory/user/opinion/add", null, callback);
    }

    /**
     * Sends an empty map to the path held in AppConfig.ApiPaths.loginForShanghaiApi.
     */
    public static void getSubjectList(ApiRequests.ResultCallback<BaseRespense> callback) {

        HashMap<String,String> params = new HashMap<>();
        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.loginForShanghaiApi,null, callback);
    }

    /**
     * Only a logged-in user triggers the POST; when logged out, nothing is sent and the callback
     * is never invoked.
     */
    public static void getExamPop(ApiRequests.ResultCallback<BaseRespense> callback) {

        if (LoginUtils.isLogin()){
            JSONObject params = new JSONObject();
            ApiRequests.postJson(null, null, null, "api/usercenter/v1/user/exam/pop", null, callback);
        }
    }

    /**
     * With no stored user this returns silently, while a missing or empty cached city shows a
     * toast and returns; either way the callback is not called.
     */
    public static void getUserAppConfig(Context context, ApiRequests.ResultCallback<BaseRespense> callback) {
        if (AppPreferences.getUserInfo() ==null) return;
        String userId = AppPreferences.getUserInfo().getUserId();

        SortModelBean cityBean = AppPreferences.getCachedCity(context);
        if (cityBean.getCode() == null || cityBean.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
            return;
        }

        HashMap<String,String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("system", "1");
        // system and appType are fixed, and the province code is the first two characters of the
        // city code plus four zeros.
        params.put("provinceCode", cityBean.getCode().substring(0, 2)+"0000");
        params.put("cityCode", cityBean.getCode());
        params.put("appType", "0");
        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.pushAppListApi, null,callback);
    }

    /**
     * The coach id is read from SpUtils under "roadCoachId", defaulting to "", and converted with
     * toString. The product list is built the same way as in createSkuOrder.
     */
    public static void createCoachOrder(Context context, double price, List<ProductParams> proList, String skuId, String userId, ApiRequests.ResultCallback<BaseRespense> callback) {
        String coachId = SpUtils.get(context, "roadCoachId", "").toString();

        HashMap<String,Object> params = new HashMap<>();
        params.put("coachId",coachId);
        params.put("price",price);
        List<Object> array=new ArrayList();
        for (ProductParams p : proList){
            HashMap<String,Object> map = new HashMap<>();
            map.put("memo", p.memo);
            map.put("proPrice", p.proPrice);
            map.put("productId", p.productId);
            map.put("title",p.title);
            array.add(map);
        }

        params.put("products",array);
        params.put("skuId",skuId);
        params.put("userId",userId);

        ApiRequests.postJson(null, params, null, AppConfig.ApiPaths.deviceDebitOrderApi, null,callback);
    }

    /**
     * Fixes the advert status to 1 and the client and app types to 2, leaves province code and
     * title empty, then delegates to findAdsenseList with the given city and position.
     */
    public static void getAdvertListByCity(String cityCode, int position, ApiRequests.ResultCallback<NetBaseBean> callback) {
        int advertStatus = 1;
        int clientType = 2;
        int appType = 2;
        String provinceCode = "";
        String advertTitle = "";

        findAdsenseList(cityCode, provinceCode, appType, clientType, advertStatus, position, advertTitle, callback);
    }

    /**
     * The provinceCode and cityCode keys come from the cached city (its parent code and code), not
     * from the arguments of the same names. Those arguments are used elsewhere: cityCode as
     * schoolId, carType as carId, orderId as skuId and provinceCode as userId.
     */
    public static void addCarOrder(String orderId, String provinceCode, String cityCode, String carType, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        SortModelBean cityBean = AppPreferences.getCachedCity(null);
        if (cityBean != null){

            params.put("provinceCode", cityBean.getParentCode());
            params.put("cityCode", cityBean.getCode());
        }

        params.put("schoolId",cityCode);
        params.put("carId",carType);
        params.put("skuId",orderId);
        params.put("userId",provinceCode);
        ApiRequests.postJson(null, params, null, AppConfig.ApiPaths.deviceOrderCreateApi, null, callback);
    }

    /**
     * Sends all seven filter values unchanged, with position placed under advertPosition.
     */
    public static void findAdsenseList(String cityCode, String provinceCode, int appType, int clientType, int advertStatus, int position, String advertTitle, ApiRequests.ResultCallback<NetBaseBean> callback) {

        JSONObject params = new JSONObject();
        params.put("cityCode", cityCode);
        params.put("provinceCode", provinceCode);
        params.put("appType", appType);
        params.put("clientType", clientType);
        params.put("advertStatus", advertStatus);
        params.put("advertPosition", position);
        params.put("advertTitle", advertTitle);


        ApiRequests.postApi(params, "findAdsenseList",null,null, callback);
    }

    /**
     * Posts only the city code under the queryBaseInfo action.
     */
    public static void queryBaseInfo(String cityCode, ApiRequests.ResultCallback<NetBaseBean> callback) {

        // 发起网络请求
        JSONObject params = new JSONObject();
        params.put("cityCode", cityCode);
        ApiRequests.postApi(params, "queryBaseInfo",null,null, callback);
    }

    /**
     * Pages are 20 rows; hasRecode becomes evaluateStatus "1" or "0".
     */
    public static void getEvaluatePageByExam(int page, String phone, boolean hasRecode, ApiRequests.ResultCallback<BaseRespense> callback) {

        HashMap<String,String> params = new HashMap<>();
        params.put("limit", "20");
        params.put("page", page + "");
        params.put("evaluateStatus", hasRecode ? "1":"0");
        ApiRequests.getResponse(params, null, "api/jp-train-noncore-svc/v1/schEvaluation/pageListByExam", null, callback);
    }

    /**
     * typeCd is fixed at 2; the city, urlVersion and position are sent as given.
     */
    public static void loadUrlBeanByPosition(String carType, String cityCode, String urlVersion, int position, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("typeCd", 2);
        params.put("cityCode", cityCode);
        params.put("urlVersion", urlVersion);
        params.put("position", position);
        ApiRequests.postApi(params, "loadUrlBeanByPosition",null,null, callback);
    }

    /**
     * The subject comes from SpUtils key "new_yorker_stage_id" with default 1 and is cast to
     * Integer, so the stored value must be an Integer. provinceCode is sent as cityCode and
     * cityCode as carType.
     */
    public static void getAppSkuList(Context context, String provinceCode, String cityCode, ApiRequests.ResultCallback<BaseRespense> callback) {
        int subject = (Integer) SpUtils.get(context, "new_yorker_stage_id", 1);
        HashMap<String,String> params = new HashMap<>();
        params.put("cityCode", provinceCode);
        params.put("subject", subject + "");
        params.put("carType", cityCode);

        ApiRequests.getResponse(params, null, "openapi/video-face/v1/activity/customer/appSkuList", null, callback);
    }

    /**
     * Posts the ID number and city code under the queryhzmnoncefreeze action.
     */
    public static void queryHzmNonceFreeze(String idNum, String cityCode, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("idNum", idNum);
        params.put("cityCode", cityCode);
        ApiRequests.postApi(params, "queryhzmnoncefreeze",null,null, callback);
    }

    /**
     * Passes null parameters to the activity check path.
     */
    public static void checkActivity(ApiRequests.ResultCallback<BaseRespense> callback) {
        ApiRequests.getResponse(null, null, "api/video-face/v1/activity/customer/check", null,   callback);
    }

    /**
     * idNum is sent as userId and cityCode as productid.
     */
    public static void queryProductOrder(String idNum, String cityCode, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("userId", idNum);
        params.put("productid", cityCode);
        ApiRequests.postApi(params, "queryProductOrder",null,null, callback);
    }

    /**
     * userId is sent as orderId and sku as userId; the request asks for page 1 of 10 with an empty
     * payStatus.
     */
    public static void getSkuOrders(String userId, String sku, ApiRequests.ResultCallback<BaseRespense> callback) {

        HashMap<String,String> params = new HashMap<>();
        params.put("orderId", userId);
        params.put("currentPage", "1");
        params.put("pageSize", "10");
        params.put("payStatus", "");
        params.put("userId", sku);

        ApiRequests.getResponse(params, null, "api/video-face/v1/theory/sku/orders",null, callback);
    }

    /**
     * imeiCode goes to trainCode, provinceCode to idNum and the long cityCode to sid.
     */
    public static void queryStudentTrainTime(int imeiCode, String provinceCode, long cityCode, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("trainCode", imeiCode);
        params.put("idNum", provinceCode);
        params.put("sid", cityCode);
        ApiRequests.postApi(params, "querystudenttraintime",null,null, callback);
    }

    /**
     * Student, coach and class record ids come from trainEvaItem, and part is taken from its
     * subject code. Of the loose arguments, part is the isAnonymous flag, userId the overall
     * score, idNum the teachlevel and srvmanner keeps its own key.
     */
    public static void addTrainEvaluation(TrainEvaItem trainEvaItem, List<HashMap> jsonArray, String part, String userId, String srvmanner, String idNum, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("sid", trainEvaItem.getStuid());
        params.put("cid", trainEvaItem.getCoachid());
        params.put("classRecordId", trainEvaItem.getClassid());
        params.put("classRecordRecnum", trainEvaItem.getRecnum());
        // The year is the first four characters of signstarttime when it has more than three
        // characters; a null or shorter value sends a fixed year literal instead.
        params.put("classRecordYear", trainEvaItem.getSignstarttime() != null&&trainEvaItem.getSignstarttime().length()>3?trainEvaItem.getSignstarttime().substring(0,4):"2021");
        params.put("evaluateArray",jsonArray);
        params.put("evaluateResource","1");
        params.put("isAnonymous",part);
        params.put("srvmanner", srvmanner);
        params.put("teachlevel", idNum);
        params.put("overall", userId);
        params.put("part", trainEvaItem.getSubjectcode());
        params.put("type", "1");

        ApiRequests.postJson(null, params, null, "api/jp-train-noncore-svc/v1/schEvaluation/add",null, callback);
    }

    /**
     * Passes null parameters to the order interceptor path.
     */
    public static void checkOrderInterceptor(ApiRequests.ResultCallback<BaseRespense> callback) {
        ApiRequests.getResponse(null, null, "openapi/video-face/v1/innovate/order/interceptor", null, callback);
    }

    /**
     * Same keys as getRecommendCourse but sent to the course-group path.
     */
    public static void getRecommendCourseGroup(String provinceCode, String cityCode, int subject, String carType, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("provinceCode", provinceCode);
        params.put("cityCode", cityCode);
        params.put("subject", subject + "");
        params.put("carType", carType);

        ApiRequests.getResponse(params, null, "openapi/video-face/v1/theory/sku/recommendCourseGroup", null, callback);
    }

    /**
     * The city code uses the same fallback as getAppraiseIndicatorInfo; a missing student record
     * leaves it "".
     */
    public static void addAppraise(Context context, int appraiseType, TrainEvaItemOld evaItem, List<EvaluationIndicatorBean> indicatorList, String isAnonymous, String totalStarPoint, List<EvaLabelOldBean> labelList, String appraiseText, ApiRequests.ResultCallback<NetBaseBean> callback) {
        StudentBean studentBean = AppPreferences.getStudentInfo(context);
        SortModelBean defaultCityBean = AppPreferences.getCachedCity(context);
        String labelIds = "";
        String cityCode = "";
        if (studentBean != null) {
            studentBean.getSid();
            studentBean.getUserAccout();
            cityCode = AppUtils.isBlank(studentBean.getCityCode())?(defaultCityBean == null?"":defaultCityBean.getCode()):studentBean.getCityCode();
        }

        List<Object> appraiseList = new ArrayList<>();
        // Each indicator yields one type "1" entry carrying its id and selected level, with the
        // shared appraisal id, text, totals, train code and anonymity flag; an empty indicator
        // list yields no such entries.
        for (EvaluationIndicatorBean indicator : indicatorList) {
            HashMap<String,Object> map = new HashMap<>();
            map.put("indicatorid", indicator.getIndicatorid());
            map.put("apprariseid", evaItem.getApprariseid());
            map.put("starpoint", indicator.getMySelectLevel() + "");
            map.put("apprarisetext", appraiseText);
            map.put("type", "1");
            map.put("apprarisetype", appraiseType + "");
            map.put("isapparise", "1");
            map.put("totalstarpoint", totalStarPoint);
            map.put("traincode", evaItem.getTraincode());
            map.put("isAnonymous", isAnonymous);
            appraiseList.add(map);
        }
        // At most one type "2" entry is added, and only when labels exist; it carries every label
        // id in one comma-joined string.
        if (labelList != null && labelList.size() > 0) {
            HashMap<String,Object> map = new HashMap<>();
            map.put("apprariseid", evaItem.getApprariseid());
            map.put("apprarisetext", appraiseText);
            map.put("type", "2");
            map.put("apprarisetype", appraiseType + "");
            map.put("isapparise", "1");
            map.put("totalstarpoint", totalStarPoint);
            map.put("traincode", evaItem.getTraincode());
            map.put("isAnonymous", isAnonymous);
            for (EvaLabelOldBean label : labelList) {
                // Each id is followed by a comma, e.g. ids 5 and 8 build "5,8,", which the next
                // step trims to "5,8".
                labelIds = labelIds + label.getLabelid() + ",";
            }
            // 去掉末尾多余的逗号
            map.put("labelid", !AppUtils.isBlank(labelIds) ? labelIds.substring(0, labelIds.length() - 1) : labelIds);
            appraiseList.add(map);
        }

        JSONObject params = new JSONObject();
        params.put("cityCode", cityCode);
        params.put("apprariseList", appraiseList);
        ApiRequests.postApi(params, "addApprarise",null,null, callback);
    }

    /**
     * A negative status sends an empty payStatus, the user id is "" when none is stored, and the
     * dates are concatenated with "" before sending.
     */
    public static void getSkuOrdersByTime(int page,int status, String startDate, String endDate, ApiRequests.ResultCallback<BaseRespense> callback) {
        UserInfoBean bean = AppPreferences.getUserInfo();
        HashMap<String,String> params = new HashMap<>();
        params.put("payStatus", status >= 0?status+"":"");
        params.put("currentPage", page+"");
        params.put("userId", bean!=null?bean.getUserId():"");
        params.put("pageSize", "10");
        params.put("startTime", startDate+"");
        params.put("endTime", endDate+"");

        ApiRequests.getResponse(params, null, "api/video-face/v1/theory/sku/orders",null, callback);
    }

    /**
     * Sends the message id array under idVo with status "1" through a PUT.
     */
    public static void updateIdVoStatus(String[] messageId, ApiRequests.ResultCallback<BaseRespense> callback) {

        HashMap<String,Object> params = new HashMap<>();
        params.put("idVo", messageId);
        params.put("status", "1");

        ApiRequests.putJson(null, params, null, AppConfig.ApiPaths.pushAppReadApi,null, callback);
    }

    /**
     * sid is added only when a StuInfoBean is stored; the record id and part come from itemBean.
     * As in addTrainEvaluation, part is the anonymity flag, userId the overall score and idNum the
     * teachlevel.
     */
    public static void updateTrainEvaluation(StudentTrainEvaItemBean itemBean, List<HashMap> jsonArray, String part, String userId, String srvmanner, String idNum, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,Object> params = new HashMap<>();
        StuInfoBean bean = AppPreferences.getStuInfo();
        if (bean != null)
            params.put("sid", bean.getSid());
        params.put("id", itemBean.getId());
        params.put("evaluateArray",jsonArray);
        params.put("isAnonymous",part);
        params.put("srvmanner", srvmanner);
        params.put("teachlevel", idNum);
        params.put("overall", userId);
        params.put("part", itemBean.getPart());
        params.put("evaluateResource","1");

        ApiRequests.postJson(null, params, null, "api/jp-train-noncore-svc/v1/schEvaluation/updateByExam",null, callback);
    }

    /**
     * provinceCode is sent as the info type; userType is always STUDENT and pages are 10 rows.
     */
    public static void getInfoPageList(int subject, String carType, String provinceCode, int page, ApiRequests.ResultCallback<BaseRespense> callback) {

        HashMap<String,String> params = new HashMap<>();
        params.put("userType", "STUDENT");
        params.put("subject", subject+"");
        params.put("carType", carType);
        params.put("type", provinceCode);
        params.put("pageNum", page+"");
        params.put("pageSize", "10");

        ApiRequests.getResponse(params, null, "openapi/video-face/v1/info/appPageList",null, callback);    }

    /**
     * The arguments are sent as a GET: provinceCode as userId, cityCode as subject and type as
     * businessType.
     */
    public static void createCompensateOrder(String provinceCode, String cityCode, String carType, String type, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("userId", provinceCode);
        params.put("subject", cityCode);
        params.put("carType", carType);
        params.put("businessType", type);

        ApiRequests.getResponse(params, null, "api/video-face/v1/compensate/app/order",null, callback);
    }

    /**
     * Posts the user id under the addWY500ProductOrder action.
     */
    public static void addWy500ProductOrder(String userId, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        ApiRequests.postApi(params, "addWY500ProductOrder",null,null, callback);
    }

    /**
     * Sends an empty map to the pass scroll bar path.
     */
    public static void getPassScrollBar(ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        ApiRequests.getResponse(params, null, "openapi/usercenter/v1/user/exam/passScrollBar", null, callback);
    }

    /**
     * cid is sent as coachName and signstarttime as schoolCode; scannerId is the stored user id or
     * "". The same map is passed as both the first and second argument of postJson.
     */
    public static void submitDeviceScan(String deviceCode, String coachId, String cid, String signstarttime, ApiRequests.ResultCallback<BaseRespense> callback) {
        String userId = "";
        if (AppPreferences.getUserInfo() != null) {
            userId = AppPreferences.getUserInfo().getUserId();
        }
        HashMap<String,String> params = new HashMap<>();
        params.put("deviceId",deviceCode);
        params.put("coachId",coachId);
        params.put("coachName",cid);
        params.put("scannerId", userId);
        params.put("schoolCode",signstarttime);
        ApiRequests.postJson(params, params, null, AppConfig.ApiPaths.qrCode2SubmitApi,null, callback);
    }

    /**
     * The appointment list is sent as resultData and schooId as sid.
     */
    public static void manageAppointment(ArrayList<JSONObject> jsonArray, String schooId, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("resultData", jsonArray);
        params.put("sid", schooId);
        ApiRequests.postApi(params, "appointmentmanager",null,null, callback);
    }

    /**
     * The stored practice zip version is looked up with the raw car type; a version of 0 or less
     * sends "", so 0 gives "" and 12 gives "12".
     */
    public static void getQuestionZipWithVersion(ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String, String> params = new HashMap<>();
        String carType = AppPreferences.getCarType();
        long version = AppPreferences.getPracticeZipVersion(carType);
        String versionStr = "";
        if (version > 0)
            versionStr = version + "";

        // The car type is normalized here but not for the version lookup above.
        params.put("carType", VehicleTypeUtil.normalizeCode(carType));
        params.put("version", versionStr);
        ApiRequests.getResponse(params, null, "openapi/video-face/v1/question/getZipWithVersion", null,  callback);
    }

    /**
     * pass is sent as a JSON boolean and type as the integer 2, not as strings.
     */
    public static void submitClassPass(String trainClassId, boolean choosePassTwo, String transCarType, String transPartType, String courseType, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("classId", trainClassId);
        params.put("courseType",courseType);
        params.put("pass",choosePassTwo);
        params.put("transCarType", transCarType);
        params.put("transPartType",transPartType);
        params.put("type", 2);

        ApiRequests.postJson(null, params, null, AppConfig.ApiPaths.processValidateApi,null, callback);
    }

    /**
     * traintype is sent as gssId, examcode as idNum and idNum as examCode.
     */
    public static void appSignIn(String sid, String traintype, String examcode, String idNum, String stuSignMode, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("sid", sid);
        params.put("gssId", traintype);
        params.put("idNum", examcode);
        params.put("examCode", idNum);
        params.put("stuSignMode", stuSignMode);
        ApiRequests.postApi(params, "appsignin",null,null, callback);
    }

    /**
     * funCode is sent under funType; the other values keep their own names.
     */
    public static void getFunPayStatus(String provinceCode, String cityCode, int subject, String carType, String userId, String funCode, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("provinceCode", provinceCode);
        params.put("cityCode", cityCode);
        params.put("subject", subject + "");
        params.put("carType", carType);
        params.put("userId", userId);
        params.put("funType", funCode);

        ApiRequests.getResponse(params, null, "openapi/video-face/v1/theory/sku/getFunPayStatus",null,  callback);
    }

    /**
     * signImgId is included only for a non-blank trainClassId, and tui1 and tui4 only when
     * h5JumpOriBean is non-null; signinContentType is always "2".
     */
    public static void submitSignIn(String trainClassId, String transCarType, String transPartType, String courseType, H5JumpOriBean h5JumpOriBean, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("courseType", courseType);
        if (AppUtils.isNotBlank(trainClassId)) {
        params.put("signImgId",trainClassId);
    }
        params.put("signinContentType","2");
        params.put("transCarType", transCarType);
        params.put("transPartType",transPartType);
        if (h5JumpOriBean!=null){
        params.put("tui1",h5JumpOriBean.getTui1());
        params.put("tui4",h5JumpOriBean.getTui4());
    }

        ApiRequests.postJson(null, params, null, AppConfig.ApiPaths.netStudySignInApi,null, callback);
    }

    /**
     * Posts the login code, ID number, city code and sid under loginSimulator.
     */
    public static void loginSimulator(String loginCode, String idNum, String cityCode, String sid, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("loginCode", loginCode);
        params.put("idNum", idNum);
        params.put("cityCode", cityCode);
        params.put("sid", sid);
        ApiRequests.postApi(params, "loginSimulator",null,null, callback);
    }

    /**
     * decryptionCard is sent as serialCode; the other two arguments go to idNum and cityCode.
     */
    public static void bindIdCard(String idPlateNumber, String decryptionCard, String verifyNumCity, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("idNum", idPlateNumber);
        params.put("serialCode", decryptionCard);
        params.put("cityCode", verifyNumCity);
        ApiRequests.postApi(params, "bindIdCard",null,null, callback);
    }

    /**
     * Passes the six values through to the real exam detail path, with subject as text.
     */
    public static void getRealExamDetail(String provinceCode, String cityCode, int subject, String carType, String userId, String appFunction, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("provinceCode", provinceCode);
        params.put("cityCode", cityCode);
        params.put("subject", subject + "");
        params.put("carType", carType);
        params.put("userId", userId);
        params.put("appFunction", appFunction);

        ApiRequests.getResponse(params, null, "openapi/video-face/v1/exam/realExamDetail", null, callback);
    }

    /**
     * classId is sent both at the top level and inside the nested learningContentRequest map.
     * choosePassTwo becomes forceFlag and transCodeType becomes signImgId; inside the nested map,
     * transCarType is the learningContentName and transPartType the integer studyDuration.
     */
    public static void submitLearningContent(boolean choosePassTwo, String trainClassId, String transCarType, int transPartType, String transCodeType, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("classId",trainClassId);
        params.put("forceFlag",choosePassTwo);
        params.put("signImgId",transCodeType);

        HashMap<String,Object> children = new HashMap<>();
        children.put("classId",trainClassId);
        children.put("learningContentName",transCarType);
        children.put("signinContentType","2");
        children.put("studyDuration",transPartType);
        params.put("learningContentRequest", children);

        ApiRequests.postJson(null, params, null, AppConfig.ApiPaths.competitiveTheorySignOutApi, null, callback);    }

    /**
     * schoolName is sent as idCard and the integer schoolId as status.
     */
    public static void changeSignStatus(String schoolName, int schoolId, String cityCode, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("idCard", schoolName);
        params.put("status",schoolId);
        params.put("cityCode", cityCode);
        ApiRequests.postApi(params, "changeSignStatus",null,null, callback);
    }

    /**
     * userType is always STUDENT; subject and car type are passed through.
     */
    public static void getRecentDaysList(int subject, String carType, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("userType", "STUDENT");
        params.put("subject", subject+"");
        params.put("carType", carType);

        ApiRequests.getResponse(params, null, "openapi/video-face/v1/info/recentDaysList", null, callback);    }

    /**
     * Most arguments go under other keys, for example trainClassId as idType, courseType as
     * address, transPartType as phone, transCodeType as studentName, transCityType as idCard,
     * classId as schoolCode and className as drivecarType. Callers must follow this positional
     * mapping.
     */
    public static void signSchoolRoll(String trainClassId, String courseType, String transCarType, String transPartType, String transCodeType, String transTimeType, String transCityType, String trainCarName, String localTrainCarApply, String signature, String classId, String className, String reserved, String sid, String cityCode, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("idType", trainClassId);
        params.put("address", courseType);
        params.put("nationality", transCarType);
        params.put("phone", transPartType);
        params.put("studentName", transCodeType);
        params.put("studentType", transTimeType);
        params.put("idCard", transCityType);
        params.put("sex", trainCarName);
        params.put("photo", localTrainCarApply);
        params.put("idPhoto", signature);
        params.put("schoolCode", classId);
        params.put("drivecarType", className);
        params.put("cityCode", cityCode);
        params.put("sid", sid);
        ApiRequests.postApi(params, "signSchoolRoll",null,null, callback);
    }

    /**
     * The card number is sent as secretKey for the pre-exchange check; exchangeCard later sends it
     * as code.
     */
    public static void checkBeforeExchange(Context context, String cardNo, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("secretKey",cardNo);

        ApiRequests.postJson(null, params, null, "api/video-face/v1/activity/exchangeCard/checkBeforeExchange",null, callback);
    }

    /**
     * Returns without a request or callback when no user is stored.
     */
    public static void getUserOrderInfo(ApiRequests.ResultCallback<BaseRespense> callback) {
        UserInfoBean bean = AppPreferences.getUserInfo();
        if (bean == null) return;
        String userId = bean.getUserId();
        HashMap<String,String> params = new HashMap<>();
        params.put("userId", userId);

        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.trainRecordRoadCountApi, null,   callback);    }

    /**
     * The integer arguments are shifted across keys: sid becomes pageSize, trainCode becomes
     * pageNumber and cpType becomes trainCode, while schoolId is sent as sid.
     */
    public static void simReserve(String idCardNum, String action, String schoolId, int sid, int trainCode, int cpType, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("idNum", idCardNum);
        params.put("state", action);
        params.put("sid",schoolId);
        params.put("pageSize", sid);
        params.put("pageNumber",trainCode);
        params.put("trainCode", cpType);
        ApiRequests.postApi(params, "simreserve",null,null, callback);
    }

    /**
     * trainCarType goes to coachnum and courseType to schoolnum, both after string concatenation.
     */
    public static void getCoachSchoolCount(String trainCarType, String courseType, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("coachnum", trainCarType+"");
        params.put("schoolnum", courseType+"");

        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.promoterCoachCheckInfoApi, null,   callback);
    }

    /**
     * Sends only the stored user id, or "" when no user is stored.
     */
    public static void getUserOrders(ApiRequests.ResultCallback<BaseRespense> callback) {
        String userId = "";
        if (AppPreferences.getUserInfo() != null) {
            userId = AppPreferences.getUserInfo().getUserId();
        }
        HashMap<String,String> params = new HashMap<>();
        params.put("userId", userId);

        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.deviceInfoAccountApi, null,   callback);
    }

    /**
     * Each argument lands under another key: giftBalanceVo as busType, spread as orderStatus,
     * busType as payStatus, gift as orderId, payType as sid and payStatus as areaCode.
     */
    public static void simulatedOrderCallback(int giftBalanceVo, int spread, int busType, String gift, String payType, String payStatus, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("busType", giftBalanceVo);
        params.put("orderStatus", spread);
        params.put("payStatus",busType);
        params.put("orderId", gift);
        params.put("sid",payType);
        params.put("areaCode", payStatus);
        ApiRequests.postApi(params, "simulatedordercallback",null,null, callback);
    }

    /**
     * Queries the status of one SKU order by the given payCode.
     */
    public static void getSkuOrderStatus(String payCode, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("orderId", payCode);

        ApiRequests.getResponse(params, null, "openapi/video-face/v1/theory/sku/order/status", null, callback);    }

    /**
     * The cityCode argument is sent as licnum alongside the stored user id.
     */
    public static void getLicenseInfo(String cityCode, ApiRequests.ResultCallback<BaseRespense> callback) {
        String userId = "";
        if (AppPreferences.getUserInfo() != null) {
            userId = AppPreferences.getUserInfo().getUserId();
        }
        HashMap<String,String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("licnum", cityCode);

        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.deviceInfoAccountV2Api, null, callback);    }

    /**
     * A null bean sends empty schoolId and sid rather than skipping the request.
     */
    public static void getStgTimeSummary(StuInfoBean bean, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("schoolId", bean != null?bean.getSchoolid():"");
        params.put("sid", bean != null?bean.getSid():"");
        ApiRequests.getResponse(params, null, "api/jp-train-core-svc/v1/stuNetStudy/pc/stgTimeSummary", null, callback);
    }

    /**
     * courseId is the page number and pageSize the stageId; courseType is added only when
     * containChoice is non-null, so an empty string is still sent.
     */
    public static void getCourseList(int courseId, String pageSize,  String containChoice, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("limit", "20");
        params.put("page", courseId+"");
        params.put("stageId", pageSize);
        if (containChoice!=null)
            params.put("courseType", containChoice);
        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.studentClassRecordPageApi, null, callback);
    }

    /**
     * Sends the stored user id, or "", with the given record id.
     */
    public static void getUserItemDetail(String single_id, ApiRequests.ResultCallback<BaseRespense> callback) {
        String userId = "";
        if (AppPreferences.getUserInfo() != null) {
            userId = AppPreferences.getUserInfo().getUserId();
        }
        HashMap<String,String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("id", single_id);

        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.trainRecordRoadDetailApi, null,   callback);
    }

    /**
     * A null StuInfoBean sends empty schoolId and sid; the coach id is posted as cid.
     */
    public static void confirmCoach(String coachId, StuInfoBean stuInfoBean, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("cid", coachId);
        params.put("schoolId", stuInfoBean!= null?stuInfoBean.getSchoolid():"");
        params.put("sid", stuInfoBean!= null?stuInfoBean.getSid():"");

        ApiRequests.postJson(null, params, null, "api/jp-train-core-svc/v1/student/stuConfirmCoa",null, callback);
    }

    /**
     * sschoolName is sent as sid, schoolType as schoolLocalBosid, schoolId as idNum and the
     * integer schooId as trainCode.
     */
    public static void getClassPlanCount(String sschoolName, String schoolType, String schoolId, int schooId, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("sid", sschoolName);
        params.put("schoolLocalBosid", schoolType);
        params.put("idNum",schoolId);
        params.put("trainCode", schooId);
        ApiRequests.postApi(params, "classplancount",null,null, callback);
    }

    /**
     * A position of -1 sends an empty examResult; any other value is sent as text, e.g. 2 gives
     * "2".
     */
    public static void submitExamResult(int position, ApiRequests.ResultCallback<BaseRespense> callback) {
        String userId = "";
        if (AppPreferences.getUserInfo() != null) {
            userId = AppPreferences.getUserInfo().getUserId();
        }
        HashMap<String,String> params = new HashMap<>();
        if (position==-1){
            params.put("examResult","");
        } else {
            params.put("examResult",position+"");
        }
        params.put("userId", userId);

        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.trainRecordRoadListApi, null,   callback);
    }

    /**
     * trainCode is the page number, cityCode the stuid, and the boolean provinceCode becomes
     * isEvaluated "1" or "0".
     */
    public static void getClassRecordPageAll(int trainCode, String cityCode, boolean provinceCode, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("limit", "20");
        params.put("page", trainCode+"");
        params.put("stuid", cityCode);
        params.put("isEvaluated",provinceCode?"1":"0");

        ApiRequests.getResponse(params, null, "api/jp-train-noncore-svc/v1/studentClassrecord/pageListAll", null, callback);
    }

    /**
     * Requests one page with a limit of 99999, so all matching coaches up to that count arrive in
     * a single response.
     */
    public static void getCoachPhotoList(ApiRequests.ResultCallback<BaseRespense> callback) {

        HashMap<String,String> params = new HashMap<>();
        params.put("limit", "99999");
        params.put("page", "1");
        params.put("type", "1");
        ApiRequests.getResponse(params, null, "api/jp-train-noncore-svc/v1/coa/pageListCoachWithPhoto", null, callback);
    }

    /**
     * Sends the stored user id, or "" when no user is stored.
     */
    public static void getUserInfoByUserId(ApiRequests.ResultCallback<BaseRespense> callback) {
        String userId = "";
        if (AppPreferences.getUserInfo() != null) {
            userId = AppPreferences.getUserInfo().getUserId();
        }
        HashMap<String,String> params = new HashMap<>();
        params.put("userId", userId);

        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.deviceListByUserApi, null,   callback);
    }

    /**
     * payCode is sent as status; only sid, idNum and status are posted.
     */
    public static void getStudentOrderList(String sid, String idNumber, String payCode, int trainCode, int careType, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("sid", sid);
        params.put("idNum", idNumber);
        params.put("status", payCode);
        ApiRequests.postApi(params, "studentorderlist",null,null, callback);
    }

    /**
     * Like submitDeviceScan, but coachId goes to coachCode and cid to idCard, with a different
     * submit path.
     */
    public static void submitCoachScan(String deviceCode, String coachId, String cid, String signstarttime, ApiRequests.ResultCallback<BaseRespense> callback) {
        String userId = "";
        if (AppPreferences.getUserInfo() != null) {
            userId = AppPreferences.getUserInfo().getUserId();
        }

        HashMap<String,String> params = new HashMap<>();
        params.put("deviceId",deviceCode);
        params.put("coachCode",coachId);
        params.put("idCard",cid);
        params.put("scannerId", userId);
        params.put("schoolCode",signstarttime);
        ApiRequests.postJson(params, params, null, AppConfig.ApiPaths.qrCode1SubmitApi,  null,callback);
    }

    /**
     * A missing or empty cached city shows a toast and returns with no callback; the school id
     * comes from SpUtils key "roadSchoolId", defaulting to "".
     */
    public static void getRoadSchoolFunction(Context context, ApiRequests.ResultCallback<BaseRespense> callback) {
        SortModelBean cityBean = AppPreferences.getCachedCity(context);
        if (cityBean.getCode() == null || cityBean.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
            return;
        }
        String schoolId = SpUtils.get(context, "roadSchoolId", "").toString();

        HashMap<String,String> params = new HashMap<>();
        params.put("provinceCode", cityBean.getCode().substring(0, 2)+"0000");
        params.put("cityCode", cityBean.getCode());
        params.put("funCode", "11");
        params.put("schoolId", schoolId);

        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.theorySkuFunListApi, null,  callback);
    }

    /**
     * stagVersion is sent as idNum and currencyCode as sid.
     */
    public static void getSimLoginStatus(String stagVersion, String currencyCode, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("idNum", stagVersion);
        params.put("sid", currencyCode);
        ApiRequests.postApi(params, "studentsimloginstatus",null,null, callback);
    }

    /**
     * The first eight keys are always filled, for example merchantOutOrderNo as idNum, totalAmount
     * as cityCode and tempCardNo as businessId. The bank group is added only when idNum is
     * non-null.
     */
    public static void createOnceFreezeForHz(String merchantOutOrderNo, String totalAmount, String orderTime, String dataDecrypt, String string, String reserved, String tel, String idNum, String tempExchangeCode, String instId, String tempStr, String carType, String tempCardNo, String weixinCode, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("idNum", merchantOutOrderNo);
        params.put("cityCode", totalAmount);
        params.put("returnUrl",orderTime);
        params.put("bankCode", dataDecrypt);
        params.put("transMethod",string);
        params.put("bankChannelId", reserved);
        params.put("businessId", tempCardNo);
        params.put("businessType",weixinCode);
        // A non-null idNum adds tel as bankName, idNum as messageCheckCode, tempExchangeCode as
        // orderSendTime, instId as signNo, tempStr as traderOrderNo, carType as bankCardType and a
        // fixed clientType "h5".
        if (idNum!=null){
            params.put("bankName", tel);
            params.put("messageCheckCode",idNum);
            params.put("orderSendTime", tempExchangeCode);
            params.put("signNo", instId);
            params.put("traderOrderNo", tempStr);
            params.put("clientType", "h5");
            params.put("bankCardType", carType);
        }
        ApiRequests.postApi(params, "createoncefreezeforhz",null,null, callback);
    }

    /**
     * A missing or empty cached city shows a toast and returns with no callback. stagVersion is
     * sent as carId and currencyCode as schoolId.
     */
    public static void getCarSchoolList(String stagVersion, String currencyCode, ApiRequests.ResultCallback<BaseRespense> callback) {
        SortModelBean cityBean = AppPreferences.getCachedCity(null);
        if (cityBean.getCode() == null || cityBean.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
            return;
        }

        HashMap<String,String> params = new HashMap<>();
        params.put("provinceCode", cityBean.getCode().substring(0, 2)+"0000");
        params.put("cityCode", cityBean.getCode());
        params.put("schoolId", currencyCode);
        params.put("carId", stagVersion);

        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.theorySkuFunRoadListApi, null,  callback);
    }

    /**
     * schoolId is sent as trainCode and courseName as sid.
     */
    public static void getStudentBuyTime(String idCardNum, String schoolId, String courseName, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("idNum", idCardNum);
        params.put("trainCode",schoolId);
        params.put("sid",courseName);
        ApiRequests.postApi(params, "studentbuytime",null,null, callback);
    }

    /**
     * Queries device state by the given device code.
     */
    public static void getDeviceRecord(String deviceCode, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("deviceId", deviceCode);

        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.qrCode1DeviceStateApi, null,  callback);
    }

    /**
     * Fetches one record by id from the device debit detail path.
     */
    public static void getItemById(String itemId, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("id", itemId);

        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.deviceDebitDetailApi, null,   callback);
    }

    /**
     * appointType is sent as sid; the pay factory and pay type are fixed.
     */
    public static void submitAppointPay(String appointId, String appointType, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("orderId", appointId);
        params.put("sid", appointType);
        params.put("payFactory", "alipay");
        params.put("payType", "APP");

        ApiRequests.postApi(params, "submitappointpay",null,null, callback);
    }

    /**
     * deviceId is sent as cipherText, bcode as areaCode, reservetype as idNum and idNumber as sid.
     */
    public static void getDeviceQrCode(String deviceId, String reservetype, String bcode, String idNumber, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("cipherText", deviceId);
        params.put("areaCode", bcode);
        params.put("idNum", reservetype);
        params.put("sid",idNumber);

        ApiRequests.postApi(params, "devqrcode",null,null, callback);
    }

    /**
     * itemId is sent as coachId along with the stored user id or "".
     */
    public static void getCoachInfo(String itemId, ApiRequests.ResultCallback<BaseRespense> callback) {
        String userId = "";
        if (AppPreferences.getUserInfo() != null) {
            userId = AppPreferences.getUserInfo().getUserId();
        }

        HashMap<String,String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("coachId", itemId);

        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.deviceDebitListApi, null,   callback);
    }

    /**
     * Values are re-keyed: cpType as trainCode, timeUnit as unitPrice, trainCode as purchaseTime,
     * courseName as totalPrice and courseIdentify as sid. The unit price, time and total are sent
     * as given and not recomputed here.
     */
    public static void submitSimulatedTimeOrder(String idCardNum, String schoolId, int examCode, int cpType, double timeUnit, int trainCode, double courseName, String courseIdentify, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("idNum", idCardNum);
        params.put("schoolCode", schoolId);
        params.put("examCode", examCode);
        params.put("trainCode", cpType);
        params.put("unitPrice", timeUnit);
        params.put("purchaseTime", trainCode);
        params.put("totalPrice", courseName);
        params.put("sid", courseIdentify);

        ApiRequests.postApi(params, "submitsimulatedtimeorder",null,null, callback);
    }

    /**
     * Uses the same city code fallback as getAppraiseIndicatorInfo; apptype is fixed at "3",
     * trainType is the appraisal type and courseName the appraisal id. getAppraiseLabel builds an
     * identical body under another action.
     */
    public static void getAppraiseIndicator(Context context, int trainType, String courseName, ApiRequests.ResultCallback<NetBaseBean> callback) {
        StudentBean studentBean = AppPreferences.getStudentInfo(context);
        SortModelBean defaultCityBean = AppPreferences.getCachedCity(context);
        String cityCode = "";
        if (studentBean != null) {
            studentBean.getSid();
            studentBean.getUserAccout();
            cityCode = AppUtils.isBlank(studentBean.getCityCode())?(defaultCityBean == null?"":defaultCityBean.getCode()):studentBean.getCityCode();
        }

        // 发起网络请求
        JSONObject params = new JSONObject();
        params.put("areacode", cityCode);
        params.put("apptype", "3");
        params.put("apprarisetype", trainType+"");
        params.put("apprariseid", courseName);

        ApiRequests.postApi(params, "getAppraiseIndicator",null,null, callback);
    }

    /**
     * courseName is sent as roadAccountId.
     */
    public static void getRoadAccountInfo(String courseName, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("roadAccountId", courseName);

        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.deviceDebitListV2Api, null,   callback);
    }

    /**
     * appointType is sent as payFactory, and the fixed pay type uses the key paytype;
     * submitAppointPay uses payType instead.
     */
    public static void submitTimePay(String appointId, String appointType, String sid, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("orderId", appointId);
        params.put("payFactory", appointType);
        params.put("paytype", "APP");
        params.put("sid",sid);

        ApiRequests.postApi(params, "submittimepay",null,null, callback);
    }

    /**
     * Sends an empty map to fetch all labels.
     */
    public static void getLabelList(ApiRequests.ResultCallback<BaseRespense> callback) {

        HashMap<String,String> params = new HashMap<>();
        ApiRequests.getResponse(params, null, "api/usercenter/v1/label/selectAll", null,  callback);
    }

    /**
     * Sends the stored user id, or "" when no user is stored.
     */
    public static void getUserCoachInfo(ApiRequests.ResultCallback<BaseRespense> callback) {
        String userId = "";
        if (AppPreferences.getUserInfo() != null) {
            userId = AppPreferences.getUserInfo().getUserId();
        }

        HashMap<String,String> params = new HashMap<>();
        params.put("userId", userId);
        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.trainRecordExamAllApi, null, callback);
    }

    /**
     * Sends an empty map to the path in AppConfig.ApiPaths.competitiveTheoryMainMsgApi.
     */
    public static void getAppFunList(ApiRequests.ResultCallback<BaseRespense> callback) {

        HashMap<String,String> params = new HashMap<>();

        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.competitiveTheoryMainMsgApi, null, callback);
    }

    /**
     * Same body and city code fallback as getAppraiseIndicator, but sent under the
     * getAppraiseLabel action.
     */
    public static void getAppraiseLabel(Context context, int trainType, String courseName, ApiRequests.ResultCallback<NetBaseBean> callback) {
        StudentBean studentBean = AppPreferences.getStudentInfo(context);
        SortModelBean defaultCityBean = AppPreferences.getCachedCity(context);
        String cityCode = "";
        if (studentBean != null) {
            studentBean.getSid();
            studentBean.getUserAccout();
            cityCode = AppUtils.isBlank(studentBean.getCityCode())?(defaultCityBean == null?"":defaultCityBean.getCode()):studentBean.getCityCode();
        }

        // 发起网络请求
        JSONObject params = new JSONObject();
        params.put("areacode", cityCode);
        params.put("apptype", "3");
        params.put("apprarisetype", trainType+"");
        params.put("apprariseid", courseName);

        ApiRequests.postApi(params, "getAppraiseLabel",null,null, callback);
    }

    /**
     * Sends the stored user id, or "", with the given item id.
     */
    public static void getItemDetailById(String itemId, ApiRequests.ResultCallback<BaseRespense> callback) {
        String userId = "";
        if (AppPreferences.getUserInfo() != null) {
            userId = AppPreferences.getUserInfo().getUserId();
        }

        HashMap<String,String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("id", itemId);

        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.trainRecordExamDetailApi, null,   callback);
    }

    /**
     * compensateType is sent as businessType, and devid is read from DeviceIdUtil using the
     * application context from BootApp.
     */
    public static void getUploadProgress(String userId, String subject, String carType, String compensateType, String processCode, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("subject", subject);
        params.put("carType", carType);
        params.put("businessType", compensateType);
        params.put("processCode", processCode);
        params.put("devid", DeviceIdUtil.getUUID(BootApp.getAppContext()));
        ApiRequests.postJson(null, params, null, "api/video-face/v1/compensate/app/upload/progress", null, callback);
    }

    /**
     * The card number is sent under code.
     */
    public static void exchangeCard(Context context, String cardNo, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("code",cardNo);

        ApiRequests.postJson(null, params, null, "api/video-face/v1/activity/exchangeCard/exchange",null, callback);
    }

    /**
     * Same -1-to-empty rule as submitExamResult, but sent to the train record exam list path.
     */
    public static void submitTrainResult(int position, ApiRequests.ResultCallback<BaseRespense> callback) {
        String userId = "";
        if (AppPreferences.getUserInfo() != null) {
            userId = AppPreferences.getUserInfo().getUserId();
        }
        HashMap<String,String> params = new HashMap<>();
        if (position==-1){
            params.put("examResult","");
        } else {
            params.put("examResult",position+"");
        }
        params.put("userId", userId);

        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.trainRecordExamListApi, null,   callback);
    }

    /**
     * positionName is sent as lat, schoolName as lng, ktTime as picTime and lat as the base64
     * photo data.
     */
    public static void compareAndUploadKtPhoto(String positionName, String schoolName, String ktTime, String lat, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("lat",positionName);
        params.put("lng",schoolName);
        params.put("picTime",ktTime);
        params.put("base64",lat);

        ApiRequests.postJson(null, params, null, "api/jp-train-core-svc/v1/student/kt/compareAndUploadKtBase64Photo",null, callback);
    }

    /**
     * The examid argument is sent as userId.
     */
    public static void getAllSubjects(String examid, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("userId", examid);

        ApiRequests.getResponse(params, null, "api/video-face/v1/theory/sku/pay/allSubjects", null, callback);
    }

    /**
     * Sends the stored user id, or "" when no user is stored.
     */
    public static void getUserAccountInfo(ApiRequests.ResultCallback<BaseRespense> callback) {
        String userId = "";
        if (AppPreferences.getUserInfo() != null) {
            userId = AppPreferences.getUserInfo().getUserId();
        }

        HashMap<String,String> params = new HashMap<>();
        params.put("userId", userId);
        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.singleTrainApi, null, callback);
    }

    /**
     * Arguments shift across keys: subject goes to provinceCode, carType to cityCode, type to
     * subject and cityCode to carType.
     */
    public static void getAcceleratePayStatus(String subject, String carType, int type, String cityCode, String userId, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("provinceCode", subject);
        params.put("cityCode", carType);
        params.put("subject", type +"");
        params.put("carType", cityCode);
        params.put("userId", userId);

        ApiRequests.getResponse(params, null, "openapi/video-face/v1/theory/sku/getAcceleratePayStatus",null,  callback);
    }

    /**
     * single_suject is sent as itemType with the stored user id or "".
     */
    public static void getItemTypeInfo(String single_suject, ApiRequests.ResultCallback<BaseRespense> callback) {
        String userId = "";
        if (AppPreferences.getUserInfo() != null) {
            userId = AppPreferences.getUserInfo().getUserId();
        }

        HashMap<String,String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("itemType",single_suject);
        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.trainRecordSingleRateApi, null, callback);
    }

    /**
     * transTime is the device's current time formatted as year-month-day hours:minutes:seconds
     * when the method runs. ktTime is the orderTitle, positionName the bankChannelId, schoolName
     * the orderId and lat the payType.
     */
    public static void aggregatePay(String ktTime, String positionName, String schoolName, String lat, ApiRequests.ResultCallback<BaseRespense> callback) {
        String timeFormat = "yyyy-MM-dd HH:mm:ss";
        String ktTime1 = TimeUtils.getCurrentDate(timeFormat);

        HashMap<String,Object> params = new HashMap<>();
        params.put("orderTitle",ktTime);
        params.put("bankChannelId",positionName);
        params.put("orderId",schoolName);
        params.put("payType",lat);
        params.put("transTime",ktTime1);

        ApiRequests.postJson(null, params, null, "api/orderpay-service/api/pay/aggregatePay",null, callback);
    }

    /**
     * Same -1-to-empty rule, applied to trainResult together with the item type.
     */
    public static void submitItemTrainResult(String single_suject, int position, ApiRequests.ResultCallback<BaseRespense> callback) {
        String userId = "";
        if (AppPreferences.getUserInfo() != null) {
            userId = AppPreferences.getUserInfo().getUserId();
        }
        HashMap<String,String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("itemType", single_suject);
        if (position==-1){
            params.put("trainResult","");
        } else {
            params.put("trainResult",position+"");
        }

        ApiRequests.getResponse(params, null, AppConfig.ApiPaths.singleFindApi,null,   callback);
    }

    /**
     * userInfoBean is sent as schoolLocalBosid, endYear as avaiable, schoolId as reserveDate,
     * schoolName as sid, cityName as idNum and schoolAddress as trainCode.
     */
    public static void getBcs(String userInfoBean, String endYear, String schoolId, String schoolName, String cityName, int schoolAddress, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("schoolLocalBosid", userInfoBean);
        params.put("avaiable", endYear);
        params.put("reserveDate",schoolId);
        params.put("sid", schoolName);
        params.put("idNum",cityName);
        params.put("trainCode", schoolAddress);
        ApiRequests.postApi(params,"getBcs",null,null, callback);
    }

    /**
     * Posts only the city code under the getSchoolInfoByCity action.
     */
    public static void getSchoolInfoByCity(String cityCode, ApiRequests.ResultCallback<NetBaseBean> callback) {

        // 发起网络请求
        JSONObject params = new JSONObject();
        params.put("cityCode", cityCode);
        ApiRequests.postApi(params, "getSchoolInfoByCity",null,null, callback);
    }
}
