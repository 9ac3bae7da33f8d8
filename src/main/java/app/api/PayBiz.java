/*
 * Builds payment and registration requests as JSONObjects and posts them through
 * ApiRequests.postApi, returning results only via the caller's ResultCallback. createPayOrder,
 * createPayOrderWithBalance and payWithBank share orderPaymentApi and each adds platform 2, so
 * only the fields present distinguish their requests. The balance variant adds balanceCoupon and
 * orderPayId, and payWithBank adds bank channel, captcha and SMS fields. submitRegistration and
 * queryPayFlag post to their own paths. Nothing is stored between calls.
 */
package app.api;

import com.alibaba.fastjson.JSONObject;
import com.qx.student.bean.NetBaseBean;

import app.config.AppConfig;
import app.net.ApiRequests;
import app.net.ApiRequests.ResultCallback;

public class PayBiz {

    public static final String bizName = "PayBiz";

    /**
     * payType is an int here, while the other two orderPaymentApi builders take it as a String.
     * The JSON value is therefore a number in this request and a string in theirs.
     */
    public static void createPayOrder(String cid, String coachName, String coachUserAccount,
                                      int payType,
                                      String planIds, String studentHeadUrl,
                                      String studentName,
                                      String studentUserAccount, ResultCallback<NetBaseBean> callback
    ){
        JSONObject params = new JSONObject();
        params.put("cid",cid);
        params.put("coachName",coachName);
        params.put("coachUserAccount",coachUserAccount);
        params.put("payType",payType);
        params.put("planIds",planIds);
        params.put("studentHeadUrl",studentHeadUrl);
        params.put("studentName",studentName);
        params.put("studentUserAccount",studentUserAccount);
        // platform is the fixed integer 2 in every orderPaymentApi request built in this class.
        params.put("platform",2);

        ApiRequests.postApi(params,AppConfig.ApiPaths.orderPaymentApi,null, null, callback);
    }

    /**
     * Compared with createPayOrder, this sends coachHeadUrl in place of coachUserAccount and omits
     * studentUserAccount. It adds balanceCoupon and orderPayId, with payType as a string.
     */
    public static void createPayOrderWithBalance(String cid, String studentName, String studentHeadUrl,
                                                 String coachName, String coachHeadUrl,
                                                 String payType,
                                                 String planIds, String balanceCoupon,
                                                 String orderPayId, ResultCallback<NetBaseBean> callback
    ) {
        JSONObject params = new JSONObject();
        params.put("cid",cid);
        params.put("studentName",studentName);
        params.put("studentHeadUrl",studentHeadUrl);
        params.put("coachName",coachName);
        params.put("coachHeadUrl",coachHeadUrl);
        params.put("payType",payType);
        params.put("planIds",planIds);
        params.put("balanceCoupon",balanceCoupon);
        params.put("orderPayId",orderPayId);
        params.put("platform",2);

        ApiRequests.postApi(params,AppConfig.ApiPaths.orderPaymentApi,null, null, callback);
    }

    /**
     * Always sends the base order fields plus orderPayId, examcode, returnUrl, transMethod,
     * bankChannelId and bankCode. Two optional groups are added by null checks, so a call carries
     * the base only, the captcha group, the SMS group, or both.
     */
    public static void payWithBank(String cid, String coachName, String coachUserAccount,
                                   String payType, String planIds,
                                   String studentHeadUrl, String studentName,
                                   String studentUserAccount, String orderPayId,
                                   String examcode, String returnUrl, String transMethod,
                                   String bankChannelId, String bankCode, String bankName,
                                   String messageCheckCode,String orderSendTime,String signNo,
                                   String traderOrderNo,String bankCardType,
                                   String captchaNo,String captcha,
                                   ResultCallback<NetBaseBean> callback
    ) {
        JSONObject params = new JSONObject();
        params.put("cid", cid);
        params.put("coachName", coachName);
        params.put("coachUserAccount", coachUserAccount);
        params.put("payType", payType);
        params.put("planIds", planIds);
        params.put("studentHeadUrl", studentHeadUrl);
        params.put("studentName", studentName);
        params.put("studentUserAccount", studentUserAccount);
        params.put("platform",2);
        params.put("orderPayId",orderPayId);
        params.put("examcode",examcode);
        params.put("returnUrl",returnUrl);
        params.put("transMethod",transMethod);
        params.put("bankChannelId",bankChannelId);
        params.put("bankCode",bankCode);
        // Only captchaNo is tested. When it is non-null, captcha is put beside it even if captcha
        // is null, so callers pass the two together.
        if (captchaNo!=null) {
            params.put("captchaNo",captchaNo);
            params.put("captcha",captcha);
        }
        // bank card details are only sent together with an SMS check code
        if (messageCheckCode!=null) {
            // bankName sits inside this group, so a call without messageCheckCode drops bankName
            // even when one is given. clientType is fixed to h5 only in this branch.
            params.put("bankName",bankName);
            params.put("messageCheckCode",messageCheckCode);
            params.put("orderSendTime",orderSendTime);
            params.put("signNo",signNo);
            params.put("traderOrderNo",traderOrderNo);
            params.put("clientType","h5");
            params.put("bankCardType",bankCardType);
        }

        ApiRequests.postApi(params,AppConfig.ApiPaths.orderPaymentApi,null, null, callback);
    }

    /**
     * Posts the applicant's name, id number, school, phone, package and price to registerPayApi.
     * price stays the string given, with no check.
     */
    public static void submitRegistration(String userName, String idNum, String schoolId,
                                          String telephone, String packageId, String price,
                                          ResultCallback<NetBaseBean> callback
    ) {
        JSONObject params = new JSONObject();
        params.put("userName", userName);
        params.put("idNum", idNum);
        params.put("schoolId", schoolId);
        params.put("telephone", telephone);
        params.put("packageId", packageId);
        params.put("price", price);

        ApiRequests.postApi(params,AppConfig.ApiPaths.registerPayApi,null, null, callback);
    }

    /**
     * Sends the school id and the pay flag to payAccountTypeDataApi, both as passed.
     */
    public static void queryPayFlag(String schoolId, String orderPayFlag,
                                          ResultCallback<NetBaseBean> callback
    ) {
        JSONObject params = new JSONObject();
        params.put("schoolId", schoolId);
        params.put("orderPayFlag", orderPayFlag);

        ApiRequests.postApi(params,AppConfig.ApiPaths.payAccountTypeDataApi,null, null, callback);
    }

}
