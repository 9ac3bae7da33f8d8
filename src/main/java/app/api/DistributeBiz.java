/*
 * Builds query or JSON parameter maps for order, distribution and SMS requests and passes each one
 * to ApiRequests with a fixed relative path and the caller's callback. Every method except
 * sendSmsCode turns a null argument into an empty string, so each key is always present in the
 * request. No state is kept between calls.
 */
package app.api;

import com.qx.student.bean.BaseRespense;

import java.util.HashMap;
import java.util.Map;

import app.net.ApiRequests;

/**
 * @className: DistributeBiz
 *
 */
public class DistributeBiz {

    public static void submitSimulatorOrder(final String skuId, final String username, final String phone, final String randomCode, final String cityCode,
                                            final String schoolId, final String acctId, final String simulatorId, final String sid,
                                            final ApiRequests.ResultCallback<BaseRespense> callback) {

        // All nine fields are always sent. A null argument becomes "" rather than being left out,
        // so the server receives the key with an empty value.
        Map<String, String> maps = new HashMap<>();
        maps.put("skuId", skuId == null ? "" : skuId);
        maps.put("username", username == null ? "" : username);
        maps.put("phone", phone == null ? "" : phone);
        maps.put("randomCode", randomCode == null ? "" : randomCode);
        maps.put("cityCode", cityCode == null ? "" : cityCode);
        maps.put("schoolId", schoolId == null ? "" : schoolId);
        maps.put("acctId", acctId == null ? "" : acctId);
        maps.put("simulatorId", simulatorId == null ? "" : simulatorId);
        maps.put("sid", sid == null ? "" : sid);
        // Unlike the other methods here, this one posts the map as a JSON body through
        // postJsonAlternate instead of sending it with getAlternate.
        ApiRequests.postJsonAlternate(null, maps, null, "openapi/video-face/v1/lilun/h5/sku/simulator", null, callback);
    }

    public static void queryOrderBySid(final String schoolId, final String sid, final String simlatorId, final ApiRequests.ResultCallback<BaseRespense> callback) {

        Map<String, String> maps = new HashMap<>();
        maps.put("schoolId", schoolId == null ? "" : schoolId);
        maps.put("sid", sid == null ? "" : sid);
        // The parameter is named simlatorId but is sent under the key simulatorId, the same key
        // that submitSimulatorOrder uses.
        maps.put("simulatorId", simlatorId == null ? "" : simlatorId);
        ApiRequests.getAlternate(maps, null, "openapi/video-face/v1/distribute/manage/queryOrderInfoBySid", null, callback);
    }

    /***
     *
     * @param skuId 商品id
     * @param phone 手机号
     * @param sid
     * @param schoolId 学校id
     * @param callback
     */
    public static void checkOrderByPhone(final String skuId, final String phone, String sid, String schoolId, final ApiRequests.ResultCallback<BaseRespense> callback) {


        Map<String, String> maps = new HashMap<>();
        maps.put("skuId", skuId == null ? "" : skuId);
        maps.put("phone", phone == null ? "" : phone);
        maps.put("sid", sid == null ? "" : sid);
        maps.put("schoolId", schoolId == null ? "" : schoolId);
        ApiRequests.getAlternate(maps, null, "openapi/video-face/v1/distribute/manage/checkOrder/byPhone", null, callback);
    }

    /**
     * 发送验证码
     *
     * @param mobilePhone
     * @param callback
     */
    public static void sendSmsCode(String mobilePhone, ApiRequests.ResultCallback<BaseRespense> callback) {
        Map<String, String> maps = new HashMap<>();
        // The phone number is put in exactly as given, without the null-to-empty mapping the other
        // methods apply.
        maps.put("mobilePhone", mobilePhone);
        ApiRequests.getAlternate(maps, null, "openapi/usercenter/user/sms/code", null, callback);

    }

}
