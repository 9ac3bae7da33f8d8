/*
 * Static helpers that each build a fastjson JSONObject of request fields and pass it, with a path
 * constant from AppConfig.ApiPaths, to ApiRequests.postApi. The caller's ResultCallback is handed
 * through unchanged, and the result arrives only through it as a NetBaseBean. No state is kept
 * between calls and no method depends on another, so they can be called in any order. No argument
 * is checked or converted, apart from the blank test on impressIds in submitEvaluation.
 */
package app.api;

import com.alibaba.fastjson.JSONObject;
import com.qx.student.bean.NetBaseBean;

import app.config.AppConfig;
import app.net.ApiRequests;
import app.util.AppUtils;

public class OrderBiz {

    public static final String bizName = "OrderBiz";

    /**
     * Sends the note type, related id and both note texts to the cancelOrderApi path. All four
     * keys are put on every call, whatever their values.
     */
    public static void addNote(String typeCd, String rltId,
                                              String simpleNote, String explainNote,
                                              ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("typeCd",typeCd);
        params.put("rltId",rltId);
        params.put("simpleNote",simpleNote);
        params.put("explainNote",explainNote);

        ApiRequests.postApi(params,AppConfig.ApiPaths.cancelOrderApi,null, null, callback);
    }

    /**
     * Posts only the pay id to cancelOrderPayApi. The status comes back solely through callback.
     */
    public static void getOrderPayStatus(String orderPayId,
                                               ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("orderPayId", orderPayId);

        ApiRequests.postApi(params,AppConfig.ApiPaths.cancelOrderPayApi,null, null, callback);
    }

    /**
     * The star ratings and the anonymity flag are sent as the strings the caller passes. Their
     * format and range are up to the caller, since nothing here checks them.
     */
    public static void submitEvaluation(String cid, String rltId, String isAnonymous,
                                        String generalStar, String star1, String star2,
                                        String star3, String star4, String star5,
                                        String evalNote, String impressIds,
                                        ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("cid", cid);
        params.put("rltId", rltId);
        params.put("isAnonymous", isAnonymous);
        params.put("generalStar", generalStar);
        params.put("star1", star1);
        params.put("star2", star2);
        params.put("star3", star3);
        params.put("star4", star4);
        params.put("star5", star5);
        params.put("evalNote", evalNote);
        // impressIds is left out when AppUtils.isBlank reports it blank, so such a request carries
        // no impressIds key at all rather than an empty one.
        if (!AppUtils.isBlank(impressIds)) {
            params.put("impressIds", impressIds);
        }

        ApiRequests.postApi(params,AppConfig.ApiPaths.coachEvalByStudentApi,null, null, callback);
    }

    /**
     * orderType is fixed to the integer 2 and only the price string is added. listOrdersByStatus
     * puts the same orderType value.
     */
    public static void placePriceOrder(String payPrice,
                                       ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("orderType",2);
        params.put("payPrice",payPrice);

        ApiRequests.postApi(params,AppConfig.ApiPaths.studentOrderPayApi,null, null, callback);
    }

    /**
     * Posts the related id alone to studentSaveScanCodeApi.
     */
    public static void loadRelated(String rltId,
                               ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("rltId", rltId);

        ApiRequests.postApi(params,AppConfig.ApiPaths.studentSaveScanCodeApi, null, null, callback);
    }

    /**
     * Sends the cid and type code pair to coachImpressionListApi.
     */
    public static void queryByCidType(String cid, String typeCd,
                                      ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("cid", cid);
        params.put("typeCd", typeCd);

        ApiRequests.postApi(params,AppConfig.ApiPaths.coachImpressionListApi, null, null, callback);
    }

    /**
     * Differs from listSchoolOrders only by adding orderType 2. Both post to studentOrderListApi2,
     * so that one key is all that separates the two requests. page is passed as a string,
     * unparsed.
     */
    public static void listOrdersByStatus(String statusCd, String page, String schoolId,
                                          ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("statusCd", statusCd);
        params.put("page", page);
        params.put("schoolId", schoolId);
        params.put("orderType", 2);

        ApiRequests.postApi(params,AppConfig.ApiPaths.studentOrderListApi2, null, null, callback);
    }

    /**
     * Same three fields and the same path as listOrdersByStatus, but no orderType key, so that
     * filter is absent from the request.
     */
    public static void listSchoolOrders(String statusCd, String page, String schoolId,
                                        ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("statusCd", statusCd);
        params.put("page", page);
        params.put("schoolId", schoolId);

        ApiRequests.postApi(params,AppConfig.ApiPaths.studentOrderListApi2, null, null, callback);
    }

    /**
     * Posts rltId to cancelOrderListApi. getRelatedDetail sends the same single key to a different
     * path.
     */
    public static void getRelatedInfo(String rltId,
                                      ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("rltId", rltId);

        ApiRequests.postApi(params,AppConfig.ApiPaths.cancelOrderListApi, null, null, callback);
    }

    public static void getRelatedDetail(String rltId,
                                      ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("rltId", rltId);

        ApiRequests.postApi(params,AppConfig.ApiPaths.studentOrderDetailApi, null, null, callback);
    }

    /**
     * The identifier goes out under the key id, not orderPayId, to studentOrderPayDetailApi.
     */
    public static void getOrderById(String id,
                                        ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);

        ApiRequests.postApi(params,AppConfig.ApiPaths.studentOrderPayDetailApi, null, null, callback);
    }

}
