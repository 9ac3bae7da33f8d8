/*
 * Builds booking and order requests as JSONObjects and posts each through ApiRequests.postApi,
 * passing the caller's ResultCallback through. checkAppointment uses the literal path
 * appointmentcheck, while every other method takes a constant from AppConfig.ApiPaths. No state is
 * kept, so the calls are independent of each other.
 */
package app.api;

import com.alibaba.fastjson.JSONObject;
import com.qx.student.bean.NetBaseBean;

import app.config.AppConfig;
import app.net.ApiRequests;
import app.net.ApiRequests.ResultCallback;

public class PlaceOrderBiz {

    public static final String bizName = "PlaceOrderBiz";

    /**
     * sid and examCode go out as JSON numbers, a long and an int, unlike the string ids used by
     * the other methods here.
     */
    public static void checkAppointment(long sid, String idNum, int examCode,
                                        ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("sid", sid);
        params.put("idNum", idNum);
        params.put("examCode", examCode);

        ApiRequests.postApi(params,"appointmentcheck",null, null, callback);
    }

    /**
     * Sends the same cid and planIds fields as queryPlanDetail. Only the path, afterPayOrderApi,
     * differs.
     */
    public static void queryPlanOrder(String cid, String planIds,
                                         ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("cid", cid);
        params.put("planIds", planIds);

        ApiRequests.postApi(params,AppConfig.ApiPaths.afterPayOrderApi,null, null, callback);
    }

    public static void queryPlanDetail(String cid, String planIds,
                                         ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("cid", cid);
        params.put("planIds", planIds);

        ApiRequests.postApi(params,AppConfig.ApiPaths.directOrderApi,null, null, callback);
    }

    /**
     * orderIds is a single string. Any joining of several ids into it is left to the caller.
     */
    public static void cancelOrders(String orderIds,
                                       ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("orderIds", orderIds);

        ApiRequests.postApi(params,AppConfig.ApiPaths.studentOrderByIdsApi,null, null, callback);
    }

    public static void getSchoolConfig(String schoolId, ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("schoolId", schoolId);

        ApiRequests.postApi(params,AppConfig.ApiPaths.studentApplyHoursApi,null, null, callback);
    }

    /**
     * classType must not be null. equals is called on it, so null throws NullPointerException
     * before any request is sent. For example, "3" adds classType=3, while "-1" sends only cid and
     * date.
     */
    public static void listClassSchedule(String cid, String date, String classType,
                                         ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("cid", cid);
        params.put("date", date);
        // "-1" means no class type filter
        if (!classType.equals("-1")) {
            params.put("classType", classType);
        }

        ApiRequests.postApi(params,AppConfig.ApiPaths.findCoachDailyPlanApi,null, null, callback);
    }

}
