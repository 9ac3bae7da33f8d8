/*
 * Static wrappers for the student's contract, profile, health code, payment and course requests.
 * Each method copies its arguments into a new JSONObject and passes it to ApiRequests.postApi.
 * With it goes an endpoint name, either a literal string or an AppConfig.ApiPaths constant, and
 * the caller's NetBaseBean callback. Nothing is cached or shared between calls. updateStudentInfo
 * is the only method that filters its input before sending.
 */
package app.api;

import com.alibaba.fastjson.JSONObject;
import com.rendatro.bean.StudentBean;
import com.qx.student.bean.NetBaseBean;

import app.config.AppConfig;
import app.net.ApiRequests;
import app.util.AppUtils;

public class StudentContractBiz {

    public static final String TAG = "StudentInfoBiz";


    /**
     * 提交用户签字文件
     */
    public static void confirmContract(final String sid, final String studentcode, final String signbase64, final ApiRequests.ResultCallback<NetBaseBean> callback) {

        JSONObject params = new JSONObject();
        params.put("sid", sid);
        params.put("studentcode", studentcode);
        params.put("signbase64", signbase64);
        // The endpoint here is a literal name rather than an AppConfig.ApiPaths constant, and the
        // signature is sent as the base64 string the caller supplied.
        ApiRequests.postApi(params, "confirmStudentContract", null, null, callback);

    }


    /**
     * 上传头像
     */
    public static void updateHeadImg(final String headImg, final ApiRequests.ResultCallback<NetBaseBean> callback) {

        JSONObject params = new JSONObject();
        params.put("headImg", headImg);
        ApiRequests.postApi(params, AppConfig.ApiPaths.updateStudentHeadImgApi, null, null, callback);

    }

    /**
     * 更新用户信息，只提交非空字段
     */
    public static void updateStudentInfo(final StudentBean studentBean, final ApiRequests.ResultCallback<NetBaseBean> callback) {

        JSONObject params = new JSONObject();
        // Each field below is added only when it has content, so a bean with only fullName filled
        // produces a body with fullName alone. statusCd is the one exception: it is checked and
        // sent in its String.valueOf form.
        if (!AppUtils.isBlank(String.valueOf(studentBean.getStatusCd()))) {
            params.put("statusCd", String.valueOf(studentBean.getStatusCd()));
        }

        if (!AppUtils.isBlank(studentBean.getFullName())) {
            params.put("fullName", studentBean.getFullName());
        }

        // schoolId is numeric, so 0 rather than a blank string marks it as unset; any other value
        // is sent as its decimal string, e.g. 1024 becomes "1024".
        if (0L != studentBean.getSchoolId()) {
            params.put("schoolId", String.valueOf(studentBean.getSchoolId()));
        }

        if (!AppUtils.isBlank(studentBean.getSchoolLabel())) {
            params.put("schoolLabel", studentBean.getSchoolLabel());
        }

        if (!AppUtils.isBlank(studentBean.getIdNumber())) {
            params.put("idNumber", studentBean.getIdNumber());
        }

        if (!AppUtils.isBlank(studentBean.getCityCode())) {
            params.put("cityCode", studentBean.getCityCode());
        }

        if (!AppUtils.isBlank(studentBean.getAreaCode())) {
            params.put("areaCode", studentBean.getAreaCode());
        }
        if (!AppUtils.isBlank(studentBean.getAreaLabel())) {
            params.put("areaLabel", studentBean.getAreaLabel());
        }
        if (!AppUtils.isBlank(studentBean.getIdImage())) {
            params.put("idImage", studentBean.getIdImage());
        }

        // If every check above fails, the request still goes out, with an empty body.
        ApiRequests.postApi(params, AppConfig.ApiPaths.updateStudentInfoApi, null, null, callback);

    }

    /**
     * 获取用户的考试信息
     */
    public static void queryStudentProfile(final String sid, final ApiRequests.ResultCallback<NetBaseBean> callback) {

        JSONObject params = new JSONObject();
        params.put("sid", sid);
        // queryStudentProfile, queryStudentRecord and queryStudentCourses all send the same single
        // sid field and differ only in the endpoint constant.
        ApiRequests.postApi(params, AppConfig.ApiPaths.studentExamInfoApi, null, null, callback);

    }

    /**
     * 获取健康码
     */
    public static void queryHealthCode(final String idcard, final String cityCode, final ApiRequests.ResultCallback<NetBaseBean> callback) {

        JSONObject params = new JSONObject();
        params.put("idcard", idcard);
        params.put("cityCode", cityCode);
        ApiRequests.postApi(params, "getHealthCode", null, null, callback);

    }


    public static void queryStudentTel(final String sid, final ApiRequests.ResultCallback<NetBaseBean> callback) {

        JSONObject params = new JSONObject();
        params.put("sid", sid);
        // Same body shape as queryStudentProfile, but addressed by the literal name getStudentTel.
        ApiRequests.postApi(params, "getStudentTel", null, null, callback);

    }

    /**
     * 我的合同
     */
    public static void queryStudentContract(final String sid, final String studentcode, final ApiRequests.ResultCallback<NetBaseBean> callback) {

        JSONObject params = new JSONObject();
        params.put("studentcode", studentcode);
        params.put("sid", sid);
        ApiRequests.postApi(params, "getStudentContract", null, null, callback);

    }

    public static void queryStudentRecord(final String sid, final ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("sid", sid);
        ApiRequests.postApi(params, AppConfig.ApiPaths.studentDetailApi, null, null, callback);
    }


    /**
     * 交费记录
     */
    public static void queryStudentOrders(final String typeCd, final String page, final String sid, final ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("typeCd", typeCd);
        params.put("page", page);
        params.put("sid", sid);
        // All three values are put in unconditionally; page is passed as a string supplied by the
        // caller.
        ApiRequests.postApi(params, AppConfig.ApiPaths.studentOrderByStageApi, null, null, callback);
    }

    public static void queryStudentCourses(final String sid, final ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("sid", sid);
        ApiRequests.postApi(params, AppConfig.ApiPaths.studentHoursApi, null, null, callback);

    }


    /**
     * 获取学员的签字文件
     */
    public static void querySignedPhoto(final String idcard, final String phone, final String id, final ApiRequests.ResultCallback<NetBaseBean> callback) {

        JSONObject params = new JSONObject();
        params.put("idcard", idcard);
        params.put("phone", phone);
        // The type field is fixed at "2" on every call, so the caller cannot choose it.
        params.put("type", "2");
        params.put("id", id);
        ApiRequests.postApi(params, "getSignedPhoto", null, null, callback);

    }

    public static void queryStudentList(final ApiRequests.ResultCallback<NetBaseBean> callback) {

        JSONObject params = new JSONObject();
        // The request body is an empty JSON object; only the studentWalletInfoApi path decides
        // what is returned.
        ApiRequests.postApi(params, AppConfig.ApiPaths.studentWalletInfoApi, null, null, callback);

    }
}
