/*
 * Static request builders for the student's training progress, driving schools, coaches,
 * evaluations, advertising and product SKUs. Most methods copy their arguments into a JSONObject
 * for ApiRequests.postApi. Others put them in a map for getResponse or postJson, and several read
 * the stored student profile, selected city or user from AppPreferences instead of taking them as
 * arguments. The advertising queries collect age, gender, car type, subject and channel from
 * whichever profile matches the current page mode. payExamVideo is the one stateful flow: the
 * static submitting flag lets only one SKU lookup run at a time, and the product purchase screen
 * opens when SKUs come back.
 */
package app.api;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.rendatro.BootApp;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.UserInfoBean;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamVideoPayListBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.utils.JumpUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.TimeUtils;
import com.qx.student.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import app.config.AppConfig;
import app.config.AppUtil;
import app.dialog.ProgressDialog2;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.IdCardUtils;

/**
 * @className: StudentInfoBiz
 *
 */
public class StudentInfoBiz {

    public static final String TAG = "StudentInfoBiz";


    /**
     * 查询学员树状流程
     */
    public static void queryCarType(final ApiRequests.ResultCallback<BaseRespense> callback) {


        // The stored profile supplies both fields. With no stored profile the method returns
        // before any request, and the callback is never called.
        StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
        if (stuInfoBean == null) {
            return;
        }
        String stuTrainType = stuInfoBean.getTraintype();
        // The student id is sent under the key userId, and a null id or train type becomes an
        // empty string.
        String sid = stuInfoBean.getSid() == null ? "" : stuInfoBean.getSid();
        Map<String, String> maps = new HashMap<>();
        maps.put("userId", sid);
        maps.put("carType", stuTrainType == null ? "" : stuTrainType);
        ApiRequests.getResponse(maps, null, AppConfig.ApiPaths.processTreeStatusApi, null, callback);

    }

    /**
     * 查询驾校信息
     */
    public static void querySchoolInfo(final String schoolId, final ApiRequests.ResultCallback<NetBaseBean> callback) {


        JSONObject params = new JSONObject();
        params.put("schoolId", schoolId);
        ApiRequests.postApi(params, AppConfig.ApiPaths.schoolInfoApi, null, null, callback);
    }

    public static void queryPayConfig(final ApiRequests.ResultCallback<BaseRespense> callback) {


        // No parameters are added; the request is a plain GET on the configured path.
        ApiRequests.getResponse(null, null, AppConfig.ApiPaths.querySchoolDetailApi, null, callback);
    }


    /**
     * Sends the same schoolId-only body as querySchoolInfo, but to the evaluation list path.
     */
    public static void querySchoolEvaluation(final String schoolId, final ApiRequests.ResultCallback<NetBaseBean> callback) {


        JSONObject params = new JSONObject();
        params.put("schoolId", schoolId);
        ApiRequests.postApi(params, AppConfig.ApiPaths.studentEvalSchoolListApi, null, null, callback);
    }

    public static void queryStudentStatus(final ApiRequests.ResultCallback<BaseRespense> callback) {
        // As in queryCarType, a missing stored profile means no request and no callback.
        if (AppPreferences.getStuInfo() == null) {
            return;
        }
        StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
        // The sid is appended directly to the path instead of being sent as a parameter, e.g. a
        // sid of 123 gives the path constant followed by "123".
        String url = AppConfig.ApiPaths.stuStageGroupTrainningApi + stuInfoBean.getSid();
        ApiRequests.getResponse(null, null, url, null, callback);
    }

    public static void queryCityConfig(final String cityCode, final ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> maps = new HashMap<>();
        maps.put("cityCode", cityCode);
        ApiRequests.getResponse(maps, null, AppConfig.ApiPaths.advertiseFieldAreaApi, null, callback);
    }

    public static void queryProvinceList(final ApiRequests.ResultCallback<NetBaseBean> callback) {
        // The request body is an empty JSON object.
        JSONObject params = new JSONObject();


        ApiRequests.postApi(params, AppConfig.ApiPaths.loadBindStudentEndApi, null, null, callback);
    }


    /**
     * Shared by every call to payExamVideo; true means no SKU lookup is running. payExamVideo sets
     * it to false before its request, and each of its callback paths sets it back to true. While
     * it stays false, later calls return at once.
     */
    public static boolean submitting=true;
    /**
     * Returns the value just stored, so callers can set and read the flag in one expression.
     */
    public static boolean setSubmitting(boolean submit){
        submitting=submit;
        return submitting;
    }

    public static void bindCoach(final String schoolId, final String sid, final String cid, final ApiRequests.ResultCallback<NetBaseBean> callback) {


        JSONObject params = new JSONObject();
        params.put("sid", sid);
        params.put("cid", cid);
        ApiRequests.postApi(params, AppConfig.ApiPaths.bindCoachApi, null, null, callback);
    }

    // 报名信息确认/提交
    public static void submitRegistration(final String userName, final String idNum, final String schoolId, final String telePhone, final String cid, final ApiRequests.ResultCallback<NetBaseBean> callback) {


        JSONObject params = new JSONObject();
        params.put("userName", userName);
        params.put("idNum", idNum);
        params.put("schoolId", schoolId);
        params.put("telePhone", telePhone);
        params.put("cid", cid);
        // The five registration fields are sent as given to the confirm-coach path.
        ApiRequests.postApi(params, AppConfig.ApiPaths.confirmStudentCoachApi, null, null, callback);
    }

    public static void submitPackageOrder(final String userName, final String idNum, final String schoolId, final String telePhone, final String packageId, final ApiRequests.ResultCallback<NetBaseBean> callback) {


        JSONObject params = new JSONObject();
        params.put("userName", userName);
        params.put("idNum", idNum);
        params.put("schoolId", schoolId);
        params.put("telePhone", telePhone);
        params.put("packageId", packageId);

        // Same fields as submitRegistration, except packageId replaces cid and the request goes to
        // the register-by-school path.
        ApiRequests.postApi(params, AppConfig.ApiPaths.registerBySchoolApi, null, null, callback);
    }

    /**
     * 提交评价
     */
    public static void submitEvaluation(final String schoolId, final String schoolLabel, final String isAnonymous, String generalStar, final String evalUserName, final String evalUserImg, final String star1, final String star2, final String star3, final String star4, final String evalNote, final ApiRequests.ResultCallback<NetBaseBean> callback) {


        // All eleven fields are put in as given; generalStar and the four per-item stars travel as
        // strings.
        JSONObject params = new JSONObject();
        params.put("schoolId", schoolId);
        params.put("schoolLabel", schoolLabel);
        params.put("isAnonymous", isAnonymous);
        params.put("generalStar", generalStar);
        params.put("evalUserName", evalUserName);
        params.put("evalUserImg", evalUserImg);
        params.put("star1", star1);
        params.put("star2", star2);
        params.put("star3", star3);
        params.put("star4", star4);
        params.put("evalNote", evalNote);
        ApiRequests.postApi(params, AppConfig.ApiPaths.submitEvaluationApi, null, null, callback);
    }

    public static void updateOrderStatus(final String cid, final String id, final String statusCd, final ApiRequests.ResultCallback<NetBaseBean> callback) {


        JSONObject params = new JSONObject();
        params.put("cid", cid);
        params.put("id", id);
        params.put("statusCd", statusCd);
        // statusCd is a caller-chosen string sent together with cid and id to the student bind
        // operation path.
        ApiRequests.postApi(params, AppConfig.ApiPaths.studentOperateBindApi, null, null, callback);
    }

    public static void searchSchools(final String cityCode, final String keyWord, final ApiRequests.ResultCallback<NetBaseBean> callback) {


        JSONObject params = new JSONObject();
        params.put("cityCode", cityCode);
        params.put("keyWord", keyWord);
        ApiRequests.postApi(params, AppConfig.ApiPaths.citySchoolListApi, null, null, callback);
    }

    public static void queryCourseList(final String cid, final String page, final ApiRequests.ResultCallback<NetBaseBean> callback) {


        JSONObject params = new JSONObject();
        params.put("cid", cid);
        params.put("page", page);
        ApiRequests.postApi(params, AppConfig.ApiPaths.coachEvalPageListApi, null, null, callback);
    }

    public static void queryAllSchoolList(final String schoolId, final ApiRequests.ResultCallback<NetBaseBean> callback) {


        JSONObject params = new JSONObject();
        params.put("schoolId", schoolId);
        // Sends a fixed row count of "99999" and no page, while querySchoolListPage hits the same
        // path with a caller-supplied page instead.
        params.put("rows", "99999");
        ApiRequests.postApi(params, AppConfig.ApiPaths.coachListBySchoolIdApi, null, null, callback);

    }

    public static void querySchoolListPage(final String schoolId, final String page, final ApiRequests.ResultCallback<NetBaseBean> callback) {


        JSONObject params = new JSONObject();
        params.put("schoolId", schoolId);
        params.put("page", page);
        ApiRequests.postApi(params, AppConfig.ApiPaths.coachListBySchoolIdApi, null, null, callback);

    }


    public static void queryEvaluationList(final String schoolId, final String cid, final String evalType, final String createDate, final String isViewTxt, final ApiRequests.ResultCallback<NetBaseBean> callback) {


        JSONObject params = new JSONObject();
        params.put("schoolId", schoolId);
        params.put("cid", cid);
        params.put("evalType", evalType);
        // Only createDate is left out when null; cid, evalType and isViewTxt are put in
        // unconditionally.
        if (createDate != null) {
            params.put("createDate", createDate);
        }

        params.put("isViewTxt", isViewTxt);
        ApiRequests.postApi(params, AppConfig.ApiPaths.evalListByCoachApi, null, null, callback);

    }

    public static void searchNearbyCoaches(final String cityCode, final int page, final String dimension, final String longitude, final String radius, String schoolId, String ownerCid, final String classType, final String gearboxCd, final ApiRequests.ResultCallback<NetBaseBean> callback) {


        JSONObject params = new JSONObject();
        params.put("cityCode", cityCode);
        // page is an int here, and every page is fixed at 20 rows; searchNearbyCoachesPage uses
        // 10.
        params.put("page", page);
        params.put("rows", 20);
        params.put("dimension", dimension);
        params.put("longitude", longitude);
        params.put("radius", radius);
        params.put("schoolId", schoolId);
        params.put("ownerCid", ownerCid);
        params.put("classType", classType);
        // A gearbox code of null or "0" is omitted, so "0" yields the same body as passing null.
        if (gearboxCd != null && !gearboxCd.equals("0")) {
            params.put("gearboxCd", gearboxCd);
        }
        ApiRequests.postApi(params, AppConfig.ApiPaths.nearCoachPageListApi, null, null, callback);

    }

    public static void searchNearbyClasses(final String dimension, final String longitude, final String radius, String schoolId, String ownerCid, final String classType, final String gearboxCd, final ApiRequests.ResultCallback<NetBaseBean> callback) {


        JSONObject params = new JSONObject();
        params.put("dimension", dimension);
        params.put("longitude", longitude);
        params.put("radius", radius);
        params.put("schoolId", schoolId);
        params.put("ownerCid", ownerCid);
        params.put("classType", classType);
        // Same gearbox rule as searchNearbyCoaches. This variant has no city or paging fields and
        // posts to the list path rather than the paged one.
        if (gearboxCd != null && !gearboxCd.equals("0")) {
            params.put("gearboxCd", gearboxCd);
        }
        ApiRequests.postApi(params, AppConfig.ApiPaths.nearCoachListApi, null, null, callback);

    }

    public static void searchNearbyOwners(final String dimension, final String longitude, final String radius, String ownerSchoolId, final ApiRequests.ResultCallback<NetBaseBean> callback) {


        JSONObject params = new JSONObject();
        params.put("dimension", dimension);
        params.put("longitude", longitude);
        params.put("radius", radius);
        params.put("ownerSchoolId", ownerSchoolId);
        // Sends location, radius and ownerSchoolId without paging; searchNearbyCoachesPage is the
        // paged, city-scoped counterpart.
        ApiRequests.postApi(params, AppConfig.ApiPaths.nearSchoolListApi, null, null, callback);

    }

    public static void searchNearbyCoachesPage(final String cityCode, final int page, final String dimension, final String longitude, final String radius, String ownerSchoolId, final ApiRequests.ResultCallback<NetBaseBean> callback) {


        JSONObject params = new JSONObject();
        params.put("cityCode", cityCode);
        params.put("page", page);
        // Pages of 10 rows, scoped by cityCode, sent to the paged school list path.
        params.put("rows", 10);
        params.put("dimension", dimension);
        params.put("longitude", longitude);
        params.put("radius", radius);
        params.put("ownerSchoolId", ownerSchoolId);
        ApiRequests.postApi(params, AppConfig.ApiPaths.nearSchoolPageListApi, null, null, callback);

    }

    /**
     * 评价列表
     */
    public static void querySchoolCourses(final String schoolId, final String page, final ApiRequests.ResultCallback<NetBaseBean> callback) {


        JSONObject params = new JSONObject();
        params.put("schoolId", schoolId);
        params.put("page", page);
        // The body goes to the school evaluation detail list path, one caller-chosen page at a
        // time.
        ApiRequests.postApi(params, AppConfig.ApiPaths.schoolEvalDetailListApi, null, null, callback);

    }

    /**
     * 驾校详情
     */
    public static void querySchoolDetail(final String schoolId, final ApiRequests.ResultCallback<NetBaseBean> callback) {


        JSONObject params = new JSONObject();
        params.put("schoolId", schoolId);
        ApiRequests.postApi(params, AppConfig.ApiPaths.schoolDetailApi, null, null, callback);

    }

    public static void searchCourses(final String keyword, final String page, final String typeCd, final String cityCode, String schoolId, final String classType, final ApiRequests.ResultCallback<NetBaseBean> callback) {

        JSONObject params = new JSONObject();
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("typeCd", typeCd);
        params.put("cityCode", cityCode);
        // schoolId and classType are added only when not blank, while keyword, page, typeCd and
        // cityCode are always put in.
        if (!AppUtils.isBlank(schoolId)) {
            params.put("schoolId", schoolId);
        }
        if (!AppUtils.isBlank(classType)) {
            params.put("classType", classType);
        }
        ApiRequests.postApi(params, AppConfig.ApiPaths.schoolOrCoachApi, null, null, callback);

    }

    /**
     * 驾校套餐列表
     */
    public static void querySchoolBrief(final String schoolId, final ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("schoolId", schoolId);
        ApiRequests.postApi(params, AppConfig.ApiPaths.schoolPackageListApi, null, null, callback);

    }


    public static void queryAdvertising(final String areaCode, final String version, final ApiRequests.ResultCallback<BaseRespense> callback) {


        // The body is a nested map holding areaCode, deviceType 1 and an adFieldList of three
        // entries. The three entries share the caller's version and differ only in fieldNumber.
        Map<String, Object> maps = new HashMap<>();
        maps.put("areaCode", areaCode);
        List<Map<String, String>> lists = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("fieldNumber", "106,10601");
        map.put("version", version);
        lists.add(map);
        map = new HashMap<>();
        map.put("fieldNumber", "106,10602");
        map.put("version", version);
        lists.add(map);
        map = new HashMap<>();
        map.put("fieldNumber", "106,10603");
        map.put("version", version);
        lists.add(map);
        maps.put("adFieldList", lists);
        maps.put("deviceType", 1);

        // Unlike V2 and V3, this goes through postJson with no cache time and carries no age,
        // gender or car type fields.
        ApiRequests.postJson(null, maps, null, AppConfig.ApiPaths.latestVersionAdAndDetailApi, null, callback);
    }

    /**
     * 查询广告（带缓存）
     * @param areaCode
     * @param fieldNumber
     * @param version
     * @param callback
     */
    public static void queryAdvertisingV3(final String areaCode, final String fieldNumber, final String version, final ApiRequests.ResultCallback<BaseRespense> callback) {

        // Builds the same adFieldList shape as queryAdvertising, but with a single caller-chosen
        // fieldNumber.
        Map<String, Object> maps = new HashMap<>();
        maps.put("areaCode", areaCode);
        List<Map<String, String>> lists = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("fieldNumber", fieldNumber);
        map.put("version", version);
        lists.add(map);
        maps.put("adFieldList", lists);
        maps.put("deviceType", 1);

        String pageType, gender, carType, subject, channelCode;
        // The profile source depends on the page checks, and isTo5GPage is tested first, so it
        // wins if both checks are true. It uses the StuInfoBean from getStuInfo, and isTo4GPage
        // uses the StudentBean from getStudentInfo. In any other case, or with no stored profile,
        // all four values are empty strings.
        if (JumpUtils.isTo5GPage()) {
            StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
            if (stuInfoBean == null) {
                pageType = "";
                gender = "";
                carType = "";
                subject = "";
            } else {
                // Age and gender are derived from the stored ID card number by TimeUtils and
                // IdCardUtils. pageType holds that age value and is sent under the key age.
                pageType = TimeUtils.getDifferenceYear(stuInfoBean.getIdcard());
                gender = IdCardUtils.getGender(stuInfoBean.getIdcard());
                carType = stuInfoBean.getTraintype();
                // A null subject is sent as "" rather than omitted.
                subject = "";
                if (stuInfoBean.getSubject() != null) {
                    subject = stuInfoBean.getSubject();
                }
            }
        } else if (JumpUtils.isTo4GPage()) {
            StudentBean studentBean = AppPreferences.getStudentInfo(BootApp.getAppContext());
            if (studentBean == null) {
                pageType = "";
                gender = "";
                carType = "";
                subject = "";
            } else {
                pageType = TimeUtils.getDifferenceYear(studentBean.getIdNumber());
                gender = IdCardUtils.getGender(studentBean.getIdNumber());
                carType = studentBean.getJpDriverType();
                // The stage is turned into a string by concatenation, e.g. a stage of 2 gives "2".
                subject = studentBean.getStage() + "";
            }
        } else {
            pageType = "";
            gender = "";
            carType = "";
            subject = "";
        }

        channelCode = AppUtil.getChannel();
        String trainType;

        // reportCarType always comes from the normalized car type in preferences, whatever the
        // page mode. studyDriveCarType is the profile's own car type chosen above.
        trainType = AppPreferences.getNormalizedCarType();
        maps.put("age", pageType);
        maps.put("gender", gender);
        maps.put("reportCarType", trainType);
        maps.put("studyDriveCarType", carType);
        maps.put("marketStore", channelCode);
        maps.put("subject", subject);

        //以API路径为缓存标志
        String apiPath = AppConfig.ApiPaths.latestVersionAdAndDetailApi + "3";
        // The "3" suffix gives this method its own cache-time setting, separate from V2's "2" key,
        // although both post to the same endpoint path.
        long cacheTimeSeconds = AppPreferences.getAppCacheTimeSeconds(apiPath);
        // The cache lifetime looked up above is passed as the first argument to the cached post.
        ApiRequests.postJsonCached(cacheTimeSeconds, null,
                maps, null, AppConfig.ApiPaths.latestVersionAdAndDetailApi, null, callback);
    }

    /**
     * Builds exactly the same body as queryAdvertisingV3; it differs only in using the "2" suffix
     * for its cache-time key.
     */
    public static void queryAdvertisingV2(final String areaCode, final String fieldNumber, final String version, final ApiRequests.ResultCallback<BaseRespense> callback) {


        Map<String, Object> maps = new HashMap<>();
        maps.put("areaCode", areaCode);
        List<Map<String, String>> lists = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("fieldNumber", fieldNumber);
        map.put("version", version);
        lists.add(map);
        maps.put("adFieldList", lists);
        maps.put("deviceType", 1);

        String type, gender, carType, subject, channelCode, reportCarType;
        if (JumpUtils.isTo5GPage()) {
            StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
            if (stuInfoBean == null) {
                type = "";
                gender = "";
                carType = "";
                subject = "";
            } else {
                type = TimeUtils.getDifferenceYear(stuInfoBean.getIdcard());
                gender = IdCardUtils.getGender(stuInfoBean.getIdcard());
                carType = stuInfoBean.getTraintype();
                subject = "";
                if (stuInfoBean.getSubject() != null) {
                    subject = stuInfoBean.getSubject();
                }
            }
        } else if (JumpUtils.isTo4GPage()) {
            StudentBean studentBean = AppPreferences.getStudentInfo(BootApp.getAppContext());
            if (studentBean == null) {
                type = "";
                gender = "";
                carType = "";
                subject = "";
            } else {
                type = TimeUtils.getDifferenceYear(studentBean.getIdNumber());
                gender = IdCardUtils.getGender(studentBean.getIdNumber());
                carType = studentBean.getJpDriverType();
                subject = studentBean.getStage() + "";
            }
        } else {
            type = "";
            gender = "";
            carType = "";
            subject = "";
        }

        channelCode = AppUtil.getChannel();
        reportCarType=AppPreferences.getNormalizedCarType();

        maps.put("age", type);
        maps.put("gender", gender);
        maps.put("reportCarType", reportCarType);
        maps.put("studyDriveCarType", carType);
        maps.put("marketStore", channelCode);
        maps.put("subject", subject);

        //以API路径为缓存标志
        String apiPath = AppConfig.ApiPaths.latestVersionAdAndDetailApi + "2";
        long cacheTimeSeconds = AppPreferences.getAppCacheTimeSeconds(apiPath);
        ApiRequests.postJsonCached(cacheTimeSeconds, null,
                maps, null, AppConfig.ApiPaths.latestVersionAdAndDetailApi, null, callback);
    }


    /**
     * 按入口信息和当前城市查询sku
     * @param skuEntranceInfoStr
     * @param context
     * @param callback
     */
    public static void submitSkuEntrance(String skuEntranceInfoStr, Context context, final ApiRequests.ResultCallback<BaseRespense> callback) {

        UserInfoBean userInfo=AppPreferences.getUserInfo();

        SortModelBean cityInfo=AppPreferences.getCachedCity(context);
        // An empty or missing city code stops the lookup with a toast. In that case the callback's
        // onError is called.
        if(cityInfo.getCode()==null||cityInfo.getCode().isEmpty()){
            ToastUtils.show("请重新选择城市");
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("skuEntranceInfoStr", skuEntranceInfoStr);
        // provinceCode keeps the first two characters of the city code and appends four zeros,
        // e.g. "330100" gives "330000". This requires a code of at least two characters for
        // substring.
        maps.put("provinceCode",cityInfo.getCode().substring(0,2)+"0000");
        maps.put("cityCode",cityInfo.getCode());
        // A missing stored user is sent as an empty userId rather than stopping the request.
        maps.put("userId",userInfo!=null?userInfo.getUserId():"");
        // Sent as a GET, with the entrance info string passed through unchanged.
        ApiRequests.getResponse(maps, null, AppConfig.ApiPaths.skuByEntranceInfoApi, null, callback);
    }

    /**
     * 查询sku，有可购买的sku时打开购买界面
     *
     * @param skuEntranceInfoStr 入口信息
     */
    public static void payExamVideo(final String skuEntranceInfoStr, final Activity activity) {
        // While a lookup is in progress, later calls return silently, so repeated taps start only
        // one request.
        if (!submitting) {
            return;
        }
        final ProgressDialog2 dialog = new ProgressDialog2(activity);
        // The dialog is shown, and later dismissed, only while the activity is not finishing, so
        // the window of a closing activity is left alone.
        if(!activity.isFinishing()) {
            dialog.show();
        }
        // The flag is cleared before the request starts, and every outcome below sets it back:
        // failure, empty result and error. The missing-city return in submitSkuEntrance also
        // reaches onError.
        submitting = false;
        submitSkuEntrance(skuEntranceInfoStr, activity, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense respense) {
                // The dialog is closed before the response is inspected, so it goes away on
                // success and failure alike.
                if(!activity.isFinishing()) {
                    dialog.dismiss();
                }
                if (!respense.isSuccess()) {
                    setSubmitting(true);
                    return;
                }
                // The flag is released before parsing, so a JSONException or an empty SKU list
                // still leaves payExamVideo usable for the next tap.
                setSubmitting(true);
                try {
                    ExamVideoPayListBean examVideoPayListBean = respense.getObj(ExamVideoPayListBean.class);
                    // Nothing happens when the response has no SKUs. Only a non-empty list opens
                    // ExamProductPayActivity, which receives the entrance string rather than the
                    // parsed list.
                    if(examVideoPayListBean == null || ListUtils.isEmpty(examVideoPayListBean.getSkus())){
                        return;
                    }
                    ExamProductPayActivity.start(activity, skuEntranceInfoStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError() {

                if(!activity.isFinishing()) {
                    // onError only closes the dialog and releases the flag; no message is shown
                    // here.
                    dialog.dismiss();
                }
                setSubmitting(true);
            }
        });
    }






    public static void queryCourseDetail(final String cid, final ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("cid", cid);
        ApiRequests.postApi(params, AppConfig.ApiPaths.coachDetailApi, null, null, callback);

    }

    public static void updateImpress(final String cid, final String isImpress, final ApiRequests.ResultCallback<NetBaseBean> callback) {

        JSONObject params = new JSONObject();
        params.put("cid", cid);
        params.put("isImpress", isImpress);
        // isImpress is sent with cid to the coach more-detail path, as a caller-supplied string.
        ApiRequests.postApi(params, AppConfig.ApiPaths.coachMoreDetailApi, null, null, callback);

    }

}
