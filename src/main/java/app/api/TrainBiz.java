/*
 * Forwards training, exam-confirmation, signature, application and evaluation requests to
 * ApiRequests.callService. Each method fills a fastjson JSONObject from its arguments plus fixed
 * values. The service is named by a literal string such as "getTrain" rather than by a path.
 * Several fields are always sent empty or fixed, so callers cannot set them. Replies reach the
 * caller's callback as NetBaseBean.
 */
package app.api;

import com.alibaba.fastjson.JSONObject;
import com.qx.student.bean.NetBaseBean;

import app.net.ApiRequests;
import app.util.AppUtils;

public class TrainBiz {
    /**
     * 确认考试
     *
     * @param studentcode
     * @param trainid
     * @param callback
     */

    public static void confirmTrainExam(String studentcode, String trainid,
                                        ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject param = new JSONObject();
        param.put("studentcode", studentcode);
        param.put("trainid", trainid);
        // opratetime and signbase64 are always sent as empty strings, so only the student code and
        // train id vary between calls.
        param.put("opratetime", "");
        param.put("signbase64", "");
        ApiRequests.callService(param, "confirmTrainExam", null, null, callback);
    }
    /**
     * 确认训练记录
     *
     * @param studentcode
     * @param trainid
     * @param result
     * @param callback
     */
    public static void confirmTrainLog(String studentcode, String trainid, String result,
                                       ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject param = new JSONObject();
        param.put("studentcode", studentcode);
        param.put("trainid", trainid);
        // type is fixed to "2" and photo, opratetime and signedphoto are sent empty, so the result
        // string is the only outcome the caller supplies.
        param.put("type", "2");
        param.put("result", result);
        param.put("photo", "");
        param.put("opratetime", "");
        param.put("signedphoto", "");
        ApiRequests.callService(param, "confirmTrainLog", null, null, callback);
    }
    /**
     * @param idcard
     * @param phone
     * @param type
     * @param id
     * @param callback
     */
    public static void getSignedPhoto(String idcard, String phone, String type, String id, String mobile, String identification,
                                      String name, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject param = new JSONObject();
        param.put("idcard", idcard);
        param.put("phone", phone);
        param.put("type", type);
        param.put("id", id);
        ApiRequests.callService(param, "getSignedPhoto", null, null, callback);
    }
    /**
     * 学习申请
     *
     * @param studentcode 后台学员编号？
     * @param callback
     */
    public static void getStuApply(String studentcode,
                                   ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject param = new JSONObject();
        param.put("studentcode", studentcode);
        // Only the student code is sent; getStuApplyPdf sends the same body under a different
        // service name.
        ApiRequests.callService(param, "getStuApply", null, null, callback);
    }
    /**
     * 学习申请
     *
     * @param studentcode 后台学员编号？
     * @param callback
     */

    public static void getStuApplyPdf(String studentcode,
                                      ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject param = new JSONObject();
        param.put("studentcode", studentcode);
        // Same body as getStuApply; only the service name "getStuApplyPdf" differs.
        ApiRequests.callService(param, "getStuApplyPdf", null, null, callback);
    }
    /**
     * @param idcard
     * @param type
     * @param id
     * @param phone
     * @param name
     * @param callback
     */
    public static void getTrain(String idcard, String type, String id, String phone, String name,
                                ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject param = new JSONObject();
        // getTrain and getTrainList send these same five keys and differ only in the service name.
        param.put("idcard", idcard);
        param.put("type", type);
        param.put("id", id);
        param.put("phone", phone);
        param.put("name", name);

        ApiRequests.callService(param, "getTrain", null, null, callback);
    }
    /**
     * 获取学习列表
     *
     * @param idcard
     * @param type
     * @param id
     * @param phone
     * @param name
     * @param callback
     */
    public static void getTrainList(String idcard, String type, String id, String phone, String name,
                                    ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject param = new JSONObject();
        param.put("idcard", idcard);
        param.put("type", type);
        param.put("id", id);
        param.put("phone", phone);
        param.put("name", name);
        // The list variant passes the same identity fields as getTrain, so callers can reuse one
        // set of values for both.
        ApiRequests.callService(param, "getTrainList", null, null, callback);
    }
    /**
     * 学员评价教练
     *
     * @param studentcode
     * @param id
     * @param rltId           关系id
     * @param orgId
     * @param orgJpCode
     * @param cid
     * @param coachName
     * @param coachIde
     * @param sid
     * @param studentName
     * @param studentIde
     * @param isAnonymous
     * @param generalStar
     * @param star1
     * @param star2
     * @param star3
     * @param star4
     * @param star5
     * @param evalNote
     * @param isAutoEval
     * @param createDate
     * @param realDate
     * @param impressIds      为空时不上传
     * @param callback
     */
    public static void uploadAppraise(String studentcode, String id, String rltId, String orgId, String orgJpCode,
                                      String cid, String coachName, String coachIde, String sid, String studentName,
                                      String studentIde, String isAnonymous, String generalStar, String star1,
                                      String star2, String star3, String star4, String star5,
                                      String evalNote, String isAutoEval, String createDate, String realDate,
                                      String impressIds, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject param = new JSONObject();
        // Every argument except impressIds is put without checks, in the order the signature lists
        // them.
        param.put("studentcode", studentcode);
        param.put("id", id);
        param.put("rltId", rltId);
        param.put("orgId", orgId);
        param.put("orgJpCode", orgJpCode);
        param.put("cid", cid);
        param.put("coachName", coachName);
        param.put("coachIde", coachIde);
        param.put("sid", sid);
        param.put("studentName", studentName);
        param.put("studentIde", studentIde);
        param.put("isAnonymous", isAnonymous);
        param.put("generalStar", generalStar);
        param.put("star1", star1);
        param.put("star2", star2);
        param.put("star3", star3);
        param.put("star4", star4);
        param.put("star5", star5);
        param.put("evalNote", evalNote);
        param.put("isAutoEval", isAutoEval);
        param.put("createDate", createDate);
        param.put("realDate", realDate);
        // impressIds is left out entirely when AppUtils.isBlank reports it blank, instead of being
        // sent as an empty value.
        if (!AppUtils.isBlank(impressIds))
            param.put("impressIds", impressIds);
        ApiRequests.callService(param, "uploadAppraise", null, null, callback);
    }
    /**
     * @param idcard 身份证号
     * @param phone
     * @param id     申请人的个人信息id？
     * @param photo
     * @param signed 电子签名
     * @param callback
     */
    public static void uploadSignedPhoto(String idcard, String phone, String id, String photo, String signed,
                                         ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject param = new JSONObject();
        param.put("idcard", idcard);
        param.put("phone", phone);
        // type is fixed to "2" here, while getSignedPhoto takes it from the caller. opratetime is
        // always empty.
        param.put("type", "2");
        param.put("id", id);
        param.put("photo", photo);
        param.put("opratetime", "");
        // The signed argument is sent under the key signedphoto, and photo carries the separate
        // photo value.
        param.put("signedphoto", signed);
        ApiRequests.callService(param, "uploadSignedPhoto", null, null, callback);
    }
}
