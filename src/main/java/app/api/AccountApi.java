/*
 * Turns typed arguments from screens into request bodies for account, card, payment and login
 * endpoints and passes them to ApiRequests. Every method returns void, so any result reaches the
 * caller only through the callback it was given. Each call builds a fresh map, so no request state
 * is shared between calls, and the only class-level member is one string constant. Some flows span
 * several methods, where a later call carries a value from an earlier one, such as withdraw's
 * messageOrderNo, which its doc ties to the order number returned when the check code was
 * requested; nothing in this class enforces that order.
 */
package app.api;

import com.alibaba.fastjson.JSONObject;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.NetBaseBean;

import app.config.AppConfig;
import app.net.ApiRequests;

import java.util.HashMap;

/**
 * Static request builders for account, bank-card, recharge, withdraw and login calls. Each method
 * puts its arguments into a map under the server's key names and hands the map to ApiRequests
 * together with the caller's callback; nothing here checks arguments, so null or empty values are
 * put into the body as given. Methods that return through ResultCallback<NetBaseBean> build a
 * fastjson JSONObject and go through postApi with a short endpoint name. Methods that return
 * through ResultCallback<BaseRespense> build a HashMap and use getResponse or postJson with a full
 * openapi/video-face path. Key names and literal values are matched by the server, so keep their
 * spelling and case exactly.
 */
public class AccountApi {
    /**
     * As a static final String set from a literal, this is a compile-time constant that Java
     * inlines into every class that reads it, so a change to its text reaches those classes only
     * after they are recompiled.
     */
    public static final String accountBiz = "AccountBiz";

    /**
     * 绑定协议卡预下单信息接口
     *
     * @param idNum         学生身份证号
     * @param cityCode      城市编码
     * @param bankChannelId 支付渠道ID
     */
    public static void queryAgreementBindCardInfo(String idNum, String cityCode, String bankChannelId, ApiRequests.ResultCallback<NetBaseBean> callback) {
        // A new JSONObject per call keeps bodies from separate requests apart; fastjson's
        // JSONObject is a Map, so putting the same key twice would overwrite, and each key here is
        // put once.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("idNum", idNum);
        jsonObject.put("cityCode", cityCode);
        jsonObject.put("bankChannelId", bankChannelId);
        // The two nulls after the endpoint name are passed through as given, and the reply is
        // typed as NetBaseBean, unlike the HashMap-based calls that reply with BaseRespense.
        ApiRequests.postApi(jsonObject, "agreementbindcardinfo", null, null, callback);
    }

    /**
     * 查询绑卡订单, 一体机专用
     *
     * @param userFlag 订单流水号
     */
    public static void queryBindCardOrder(String userFlag, ApiRequests.ResultCallback<BaseRespense> callback) {
        // userFlag, the order serial number per the doc, is the only value sent; HashMap accepts a
        // null value, so a null userFlag is stored as null rather than rejected here.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlag", userFlag);
        // Uses getResponse with the full openapi path instead of postApi, and the reply comes back
        // as BaseRespense rather than NetBaseBean.
        ApiRequests.getResponse(params, null, "openapi/video-face/v1/innovate/order/query/bindcard", null, callback);
    }

    /**
     * 查询可用银行列表
     *
     * @param cityCode     城市数据编码
     * @param queryService 用户角色 (roleType)
     * @param idNum        学生身份证号
     */
    public static void queryAvailableBankList(String cityCode, int queryService, String idNum, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cityCode", cityCode);
        // roleType is put from an int, so it goes in as a JSON number such as 1, whereas
        // openZsBankAccount and withdraw put the string "1"; the server sees 1 and "1" as
        // different JSON values, so keep each call's type as it is.
        jsonObject.put("roleType", queryService);
        jsonObject.put("idNum", idNum);
        ApiRequests.postApi(jsonObject, "avaiblebanklist", null, null, callback);
    }

    /**
     * 发送短信验证码请求
     *
     * @param userAccount 手机号
     * @param smsType     短信类型
     */
    public static void sendSmsCode(String userAccount, String smsType, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("userAccount", userAccount);
        params.put("smsType", smsType);
        // The endpoint name comes from AppConfig.ApiPaths.sendCheckCodeApi rather than a literal,
        // so it follows that config value.
        ApiRequests.postApi(params, AppConfig.ApiPaths.sendCheckCodeApi, null, null, callback);
    }

    /**
     * 按设备ID发送验证码请求
     *
     * @param userAccount 手机号
     */
    public static void sendCheckCodeByPhoneId(String userAccount, String phoneId, ApiRequests.ResultCallback<NetBaseBean> callback) {
        // Same two keys as sendLoginCheckCode and sendPhoneCheckCode; the three bodies match and
        // only the endpoint decides which kind of code is sent.
        JSONObject params = new JSONObject();
        params.put("userAccount", userAccount);
        params.put("phoneId", phoneId);
        ApiRequests.postApi(params, "sendCheckCodeByPhoneId", null, null, callback);
    }

    /**
     * 根据用户ID查询登录设备
     */
    public static void findLoginDeviceByUserId(String userId, ApiRequests.ResultCallback<NetBaseBean> callback) {
        // Only userId goes in the body; the device data comes back through the callback as
        // NetBaseBean.
        JSONObject reportJson = new JSONObject();
        reportJson.put("userId", userId);
        ApiRequests.postApi(reportJson, "findLoginDeviceByUserId", null, null, callback);
    }

    /**
     * 判断是否有推广平台帐户
     *
     * @param userId 当前账号
     */
    public static void hasPromoterAccount(String userId, String provinceCode, String cityCode, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // All three values go in as given; HashMap allows null values, so a missing province or
        // city code is stored as null rather than dropped.
        params.put("userId", userId);
        params.put("provinceCode", provinceCode);
        params.put("cityCode", cityCode);
        ApiRequests.getResponse(params, null, "openapi/video-face/v1/shiti/promoter/hasAccount", null, callback);
    }

    /**
     * 开通个人银行账户
     *
     * @param bankChannelId 支付渠道ID
     * @param idNum         需开通的学生身份证
     */
    public static void openPaBankAccount(String bankChannelId, String bankChannelName, int queryService, String idNum, String cityCode, String bindLabel, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("bankChannelId", bankChannelId);
        params.put("bankChannelName", bankChannelName);
        // queryService is sent as a numeric roleType and bindLabel, below, is sent under
        // schoolCode, so parameter names do not match wire keys; map any new argument by the key
        // the server reads, not by its Java name.
        params.put("roleType", queryService);
        params.put("idNum", idNum);
        params.put("cityCode", cityCode);
        params.put("schoolCode", bindLabel);
        ApiRequests.postApi(params, "openpabankaccount", null, null, callback);
    }


    /**
     * 开通账户接口
     *
     * @param captchaNo       图像验证码令牌
     * @param captcha         图像验证码
     * @param bankChannelId   支付通道
     * @param bankChannelName 支付通道名称
     * @param accMobile       手机号
     * @param accId           身份证号
     * @param bankNo          银行卡号
     * @param cityCode        数据相关城市编码
     */
    public static void openZsBankAccount(String captchaNo, String captcha, String bankChannelId, String bankChannelName, String accMobile, String accId, String bankNo, String cityCode, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        // captchaNo and captcha travel together: per the doc the first is the image captcha token
        // and the second the user's answer to that image.
        params.put("captchaNo", captchaNo);
        params.put("captcha", captcha);
        params.put("bankChannelId", bankChannelId);
        params.put("bankChannelName", bankChannelName);
        params.put("accMobile", accMobile);
        params.put("accId", accId);
        params.put("bankNo", bankNo);
        // roleType is fixed to the string "1" here, so this method cannot open an account under
        // any other role.
        params.put("roleType", "1");
        params.put("cityCode", cityCode);
        ApiRequests.postApi(params, "openzsbankaccount", null, null, callback);
    }


    /**
     * 图片识别身份信息
     *
     * @param img 图片数据
     */
    public static void requestOauthToken(String img, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        // img is sent as one string field; nothing here converts or encodes image data, so the
        // caller must supply it in the form the endpoint reads.
        params.put("img", img);
        // This endpoint string ends with a slash, unlike the other short names, and is passed to
        // postApi unchanged, so keep that character.
        ApiRequests.postApi(params, "uni/oauth/token/", null, null, callback);
    }


    /**
     * 查询卡BIN值
     *
     * @param cardNo   卡号
     * @param cityCode 城市数据编码
     */
    public static void queryBankCardBin(String cardNo, String cityCode, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("cardNo", cardNo);
        // Card number and city code make up the whole body; the BIN result comes back through the
        // callback.
        params.put("cityCode", cityCode);
        ApiRequests.postApi(params, "querybankcardbin", null, null, callback);
    }

    /**
     * 查询支付渠道下可提现金额
     *
     * @param acctNo        主账户号
     * @param bankChannelId 支付渠道ID
     */
    public static void queryWithdrawAmount(String acctNo, String bankChannelId, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        // Keys are put in a different order from the parameter list; in a map-backed body the
        // insertion order does not change which value each key carries.
        params.put("bankChannelId", bankChannelId);
        params.put("acctNo", acctNo);
        ApiRequests.postApi(params, "querywithdrawamount", null, null, callback);

    }

    /**
     * 查看提现记录
     *
     * @param cityCode      城市编码
     * @param bankChannelId 支付渠道ID
     * @param acctNo        主账户号
     * @param currentPage   当前页
     * @param pageSize      当前页条数
     * @param idnum         身份证号
     */
    public static void queryWithdrawBillDetails(String cityCode, String bankChannelId, String acctNo, int currentPage, int pageSize, String idnum, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("cityCode", cityCode);
        params.put("bankChannelId", bankChannelId);
        params.put("acctNo", acctNo);
        // currentPage and pageSize go in as JSON numbers from the ints, for example currentPage 1
        // and pageSize 20 for the first page of twenty rows; neither is checked here for zero or
        // negative values.
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        // This key is lower-case roletype, a different key from the roleType used by the
        // account-opening calls; JSON keys are case-sensitive, so the spelling must stay.
        params.put("roletype", "1");
        // idnum is lower-case here too, while queryWithdrawSettleDetails sends idNum with a
        // capital N; each endpoint reads its own spelling.
        params.put("idnum", idnum);
        ApiRequests.postApi(params, "querywithdrawbilldetails", null, null, callback);
    }

    /**
     * 查询提现手续费接口
     *
     * @param bankChannelId 提现通道ID
     * @param bankCode      转账目标银行编码
     * @param cityCode      城市数据编码
     * @param txType        手续费类型
     * @param idnum         身份证号
     */
    public static void queryCashOutFee(String bankChannelId, String bankCode, String cityCode, int txType, String idnum, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("bankChannelId", bankChannelId);
        params.put("bankCode", bankCode);
        params.put("cityCode", cityCode);
        // The txType argument is sent under the key feeType as a JSON number, together with the
        // fixed roletype "1".
        params.put("feeType", txType);
        params.put("roletype", "1");
        params.put("idnum", idnum);
        ApiRequests.postApi(params, "querycashoutfee", null, null, callback);
    }

    /**
     * Sends a fee request for one order to the openapi route and replies as BaseRespense; unlike
     * queryCashOutFee it sends feeType as text.
     */
    public static void payOrderFee(String orderId, String cityCode, int feeType, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("cityCode", cityCode);
        // Concatenating with an empty string turns the int into its decimal text, so feeType 3 is
        // sent as "3" and -1 as "-1", a JSON string rather than a number.
        params.put("feeType", "" + feeType);
        // postJson takes the map as its second argument, with null in the first, third and fifth
        // places, and the full openapi route as the path.
        ApiRequests.postJson(null, params, null, "openapi/video-face/v1/innovate/order/fee", null, callback);
    }


    /**
     * 查看冻结记录
     *
     * @param cityCode      城市编码
     * @param bankChannelId 支付渠道ID
     * @param acctNo        主账户号
     * @param currentPage   当前页
     * @param pageSize      当前页条数
     * @param idnum         身份证号
     */
    public static void queryWithdrawFreezeDetails(String cityCode, String bankChannelId, String acctNo, int currentPage, int pageSize, String idnum, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("cityCode", cityCode);
        params.put("bankChannelId", bankChannelId);
        params.put("acctNo", acctNo);
        // Same paging fields as queryWithdrawBillDetails; the two bodies match key for key and
        // differ only in endpoint.
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        params.put("roletype", "1");
        params.put("idnum", idnum);
        ApiRequests.postApi(params, "querywithdrawfreezedetails", null, null, callback);
    }

    /**
     * 查询切分记录
     *
     * @param cityCode    城市数据编码
     * @param studentCode 学生考号
     * @param idnum       学生身份证号
     */
    public static void queryWithdrawSettleDetails(String cityCode, String studentCode, String idnum, int currentPage, int pageSize, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("cityCode", cityCode);
        // studentCode is sent as examCode and idnum as idNum; unlike the other withdraw queries
        // this body has no bankChannelId, acctNo or roletype.
        params.put("examCode", studentCode);
        params.put("idNum", idnum);
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        ApiRequests.postApi(params, "querywithdrawsettledetails", null, null, callback);
    }

    /**
     * 发送学生登录验证码
     *
     * @param userAccount 手机号
     */
    public static void sendLoginCheckCode(String userAccount, String phoneId, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("userAccount", userAccount);
        params.put("phoneId", phoneId);
        // Same body as sendCheckCodeByPhoneId; only the endpoint name selects the login variant.
        ApiRequests.postApi(params, "sendLoginCheckCode", null, null, callback);
    }

    /**
     * 发送银行卡绑定短信验证码
     *
     * @param phone    手机号
     * @param cityCode 数据相关城市编码
     */
    public static void sendBindBankCardSms(String phone, String cityCode, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        // The number goes under the key phone here, where other calls use userAccount or
        // accMobile, so the same value takes a different key depending on the endpoint.
        params.put("phone", phone);
        params.put("cityCode", cityCode);
        ApiRequests.postApi(params, "sendmsgforbindbankcard", null, null, callback);
    }

    /**
     * 发送注册验证码请求
     *
     * @param userAccount 手机号
     */
    public static void sendPhoneCheckCode(String userAccount, String phoneId, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("userAccount", userAccount);
        params.put("phoneId", phoneId);
        // The endpoint comes from AppConfig.ApiPaths.sendRegisterCheckCodeApi; the body is the
        // same as sendLoginCheckCode's.
        ApiRequests.postApi(params, AppConfig.ApiPaths.sendRegisterCheckCodeApi, null, null, callback);
    }


    /**
     * 充值下单接口
     */
    public static void submitRecharge(String bankChannelId, String businessId, String businessType, String idnum, String rechargeType, double totalPrice, String captchaNo, String captcha, String cityCode, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("captchaNo", captchaNo);
        params.put("captcha", captcha);
        params.put("bankChannelId", bankChannelId);
        params.put("businessId", businessId);
        params.put("businessType", businessType);
        params.put("idNum", idnum);
        // rechargeType is sent as transMethod and idnum as idNum, so the Java names differ from
        // the wire keys.
        params.put("transMethod", rechargeType);
        // totalPrice is a double and goes in as a JSON number with no rounding here, so for
        // example 10.5 is sent as 10.5 and any floating-point remainder the caller built up goes
        // with it.
        params.put("totalPrice", totalPrice);
        params.put("cityCode", cityCode);
        ApiRequests.postApi(params, "submitrecharge", null, null, callback);
    }

    /**
     * 充值下单接口，有短信验证码时附带协议卡信息
     */
    public static void submitRechargeWithCard(String acctNo, String bankChannelId, String bankCode, String businessId, String businessType, String cityCode,
                                              String idNum, String returnUrl, String transMethod, double totalPrice,
                                              String bankName, String messageCheckCode, String orderSendTime, String signNo,
                                              String traderOrderNo, String bankCardType,
                                              ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("acctNo", acctNo);                       //主账户号
        params.put("bankChannelId", bankChannelId);         // 充值通道
        params.put("bankCode", bankCode);                   //银行编码
        params.put("businessId", businessId);
        params.put("businessType", businessType);
        params.put("cityCode", cityCode);
        params.put("idNum", idNum);
        params.put("returnUrl", returnUrl);
        params.put("transMethod", transMethod);				//	交易类型
        params.put("totalPrice", totalPrice);
        // The seven fields below are added only when messageCheckCode is not null; an empty string
        // still counts as present and adds them, while null leaves the ten base keys alone.
        if (messageCheckCode != null) {
            params.put("bankName", bankName);
            params.put("messageCheckCode", messageCheckCode);
            params.put("orderSendTime", orderSendTime);
            params.put("signNo", signNo);
            params.put("traderOrderNo", traderOrderNo);
            // clientType "h5" is sent only in this check-code branch, so a plain recharge through
            // this method carries no clientType.
            params.put("clientType", "h5");
            params.put("bankCardType", bankCardType);
        }
        // Posts to submitrecharge, the same endpoint as submitRecharge, but with no captchaNo or
        // captcha in the body.
        ApiRequests.postApi(params, "submitrecharge", null, null, callback);
    }

    /**
     * 一体机充值接口
     */
    public static void createRechargeOrder(String bankCode, String orderId, String returnUrl, String transMethod, String bindLabel, double totalPrice, String messageCheckCode, String bankName, String orderSendTime, String signNo, String traderOrderNo, String bankCardType, ApiRequests.ResultCallback<BaseRespense> callback) {
        // Builds a HashMap because this call goes through postJson and replies as BaseRespense;
        // the fixed fields put before the null test are sent whatever the arguments.
        HashMap<String, Object> params = new HashMap<>();
        params.put("bankCode", bankCode);                   //银行编码
        params.put("orderId", orderId);					    //	订单的id
        params.put("returnUrl", returnUrl);					//	支付成功后的跳转地址
        params.put("transMethod", transMethod);				//	交易类型
        params.put("'wxCode'", "123456");                   // 微信编码
        // The bindLabel argument is sent under bankChannelId, so callers pass the recharge channel
        // in that parameter.
        params.put("bankChannelId", bindLabel);             // 充值渠道
        params.put("clientType", "h5");
        params.put("expierTime", "3000");
        // Same rule as submitRechargeWithCard: the six check-code fields are added only for a
        // non-null messageCheckCode, and an empty string still adds them.
        if (messageCheckCode != null) {
            params.put("messageCheckCode", messageCheckCode);
            params.put("signNo", signNo);
            params.put("traderOrderNo", traderOrderNo);
            params.put("orderSendTime", orderSendTime);
            params.put("bankName", bankName);
            params.put("bankCardType", bankCardType);
        }
        ApiRequests.postJson(null, params, null, "openapi/video-face/v1/innovate/order/recharge", null, callback);
    }

    /**
     * accId is sent under the key acctNo and queryService as a numeric roleType, so the parameter
     * names differ from what the server reads.
     */
    public static void unbindBankCard(String accId, String bankChannelId, String cityCode, int queryService, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("acctNo", accId);
        params.put("bankChannelId", bankChannelId);
        params.put("cityCode", cityCode);
        params.put("roleType", queryService);
        ApiRequests.postApi(params, "unbindbankcard", null, null, callback);
    }

    /**
     * 提现
     *
     * @param bankChannelId    转账通道ID
     * @param acctNo           学生账户号
     * @param cashAmt          转账金额
     * @param messageCheckCode 转账验证码
     * @param messageOrderNo   获得验证码时返回的订单号
     * @param schoolCode       学校编码
     * @param remark           附言
     * @param cityCode         所属城市编码
     * @param idnum            身份证号
     */
    public static void withdraw(String bankChannelId, String acctNo, String cashAmt, String messageCheckCode, String messageOrderNo, String schoolCode, String remark, String cityCode, String idnum, ApiRequests.ResultCallback<NetBaseBean> callback) {
        // messageCheckCode and messageOrderNo go in the same request; per the doc the order number
        // is the one returned when the check code was requested.
        JSONObject params = new JSONObject();
        params.put("bankChannelId", bankChannelId);
        params.put("acctNo", acctNo);
        // cashAmt is a String here and goes in as a JSON string such as "50.00", while
        // cashOutPhoneVerification sends a double under the same key.
        params.put("cashAmt", cashAmt);
        params.put("messageCheckCode", messageCheckCode);
        params.put("messageOrderNo", messageOrderNo);
        params.put("schoolCode", schoolCode);
        params.put("remark", remark);
        params.put("cityCode", cityCode);
        // Both roleType and roletype are put with "1"; keys are case-sensitive, so these are two
        // separate entries and removing either changes the body.
        params.put("roleType", "1");
        params.put("roletype", "1");
        params.put("idnum", idnum);
        ApiRequests.postApi(params, "withdraw", null, null, callback);
    }

    /**
     * 提现验证码
     *
     * @param accId         学生账号
     * @param bankChannelId 提现通道ID
     * @param cashAmt       提现金额
     * @param cityCode      所属城市编码
     * @param idnum         身份证号
     */
    public static void cashOutPhoneVerification(String accId, String bankChannelId, double cashAmt, String idnum, String cityCode, ApiRequests.ResultCallback<NetBaseBean> callback) {
        // The parameter list puts idnum before cityCode, the reverse of withdraw, so positional
        // callers must pass them in this order.
        JSONObject params = new JSONObject();
        params.put("acctNo", accId);
        params.put("bankChannelId", bankChannelId);
        // cashAmt arrives as a double and is sent as a JSON number, for example 50.0, unlike
        // withdraw where the same key carries a string.
        params.put("cashAmt", cashAmt);
        params.put("cityCode", cityCode);
        params.put("roletype", "1");
        params.put("idnum", idnum);
        ApiRequests.postApi(params, "cashoutphoneverification", null, null, callback);
    }

    /**
     * 激活用户
     *
     * @param userAccount 手机号码
     * @param checkCode   验证码
     */
    public static void activateUser(String userAccount, String checkCode, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        // The phone number goes under phoneNo, and usertype is the fixed lower-case key with "2";
        // registerUser sends the same value under userType with a capital T.
        params.put("phoneNo", userAccount);
        params.put("usertype", "2");
        params.put("checkCode", checkCode);
        ApiRequests.postApi(params, "doUserActivate", null, null, callback);
    }

    /**
     * 验证码
     *
     * @param type             验证码类型，为 "1" 时附带账户号和金额
     * @param mobileNo         手机号
     * @param idCard           证件号码
     * @param subPromoterNo    银行卡号
     * @param accountNo        账户号
     * @param money            金额
     */
    public static void sendZsMessage(String type, String mobileNo, String idCard
            , String subPromoterNo, String accountNo, String money, String cityCode, ApiRequests.ResultCallback<NetBaseBean> callback) {

        JSONObject params = new JSONObject();
        // msgType carries type unchanged; the test below uses "1".equals(type), which is false for
        // null instead of throwing, so a null type just skips the extra fields.
        params.put("msgType", type);
        params.put("accMobile", mobileNo);
        params.put("accId", idCard);
        // subPromoterNo is the card number per the doc and is sent under bankNo, next to accMobile
        // and accId.
        params.put("bankNo", subPromoterNo);
        // When type is "1", acctNo and amount are added, so type "1" with money "20" sends amount
        // "20"; any other type, such as "0", leaves six keys only.
        if ("1".equals(type)) {
            params.put("acctNo", accountNo);
            params.put("amount", money);
        }
        params.put("roleType", "1");
        params.put("cityCode", cityCode);

        ApiRequests.postApi(params, "zssendmessage", null, null, callback);
    }


    /**
     * 解绑协议卡后台下单接口
     *
     * @param idNum         学生身份证号
     * @param cityCode      城市编码
     * @param signNo        绑卡协议编号
     * @param payerAcctNo   支付者账户号
     * @param bankChannelId 支付渠道ID
     */
    public static void unbindAgreePay(String idNum, String cityCode, String signNo, String payerAcctNo, String bankChannelId, ApiRequests.ResultCallback<NetBaseBean> callback) {
        // signNo names the agreement to remove and payerAcctNo the payer's account per the doc;
        // all five values go in as given.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("idNum", idNum);
        jsonObject.put("cityCode", cityCode);

        jsonObject.put("signNo", signNo);
        jsonObject.put("payerAcctNo", payerAcctNo);
        jsonObject.put("bankChannelId", bankChannelId);
        ApiRequests.postApi(jsonObject, "agreepayunbind", null, null, callback);
    }

    /**
     * 一体机解绑协议卡下单接口
     *
     * @param signNo        绑卡协议编号
     * @param payerAcctNo   支付者账户号
     */
    public static void createAgreementUnbindOrder(String userFlag, String signNo, String payerAcctNo, ApiRequests.ResultCallback<BaseRespense> callback) {
        // Compared with unbindAgreePay, this body has userFlag in place of idNum, cityCode and
        // bankChannelId, and it goes through postJson to the openapi route.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlag", userFlag);
        params.put("signNo", signNo);
        params.put("payerAcctNo", payerAcctNo);
        ApiRequests.postJson(null, params, null, "openapi/video-face/v1/innovate/order/agree/unbind", null, callback);
    }


    /**
     * 绑定协议卡接口
     *
     * @param idNum         学生身份证号
     * @param returnUrl     回跳地址
     * @param cityCode      城市编码
     * @param bankChannelId 支付渠道ID
     */
    public static void bindAgreementCard(String idNum, String returnUrl, String cityCode, String bankChannelId, ApiRequests.ResultCallback<NetBaseBean> callback) {
        // returnUrl goes in as given; nothing here encodes or checks it.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("idNum", idNum);
        jsonObject.put("returnUrl", returnUrl);
        jsonObject.put("cityCode", cityCode);

        jsonObject.put("bankChannelId", bankChannelId);
        ApiRequests.postApi(jsonObject, "agreementbindcard", null, null, callback);
    }

    /**
     * 一体机绑定协议卡下单接口
     *
     * @param returnUrl     回跳地址
     */
    public static void createAgreementBindOrder(String returnUrl, String userFlag, ApiRequests.ResultCallback<BaseRespense> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // clientType is fixed to "h5" here, as in the check-code branch of the recharge calls.
        params.put("clientType", "h5");
        params.put("returnUrl", returnUrl);
        params.put("userFlag", userFlag);
        ApiRequests.postJson(null, params, null, "openapi/video-face/v1/innovate/order/agree/bindcard", null, callback);
    }

    /**
     * 查询可用银行卡列表
     *
     * @param bankChannelId     支付渠道ID
     * @param cityCode          城市编码
     */
    public static void queryAvailableCardList(String bankChannelId, String cityCode, ApiRequests.ResultCallback<NetBaseBean> callback) {
        // Channel id and city code make up the whole body; the card list comes back through the
        // callback.
        JSONObject params = new JSONObject();
        params.put("bankChannelId", bankChannelId);
        params.put("cityCode", cityCode);
        ApiRequests.postApi(params, "availablecardlist", null, null, callback);

    }

    /**
     * 个人银行卡绑定
     *
     * @param idNum         学生身份证号
     * @param accMobile     手机号
     * @param accName       账户姓名
     * @param acctNo        主账户号
     * @param bankChannelId 支付渠道ID
     * @param bankCode      银行编码
     * @param bankName      银行名称
     * @param bankNo        银行卡号
     * @param cityCode      城市编码
     * @param credentType   证件类型
     */
    public static void bindPersBankCard(String idNum, String accMobile, String accName, String acctNo, String bankChannelId, String bankCode, String bankName, String bankNo, String cityCode, String credentType, ApiRequests.ResultCallback<NetBaseBean> callback) {
        // Each of the ten values goes in under a key spelled like its parameter; credentType is
        // passed through without checking.
        JSONObject params = new JSONObject();
        params.put("idNum", idNum);
        params.put("accMobile", accMobile);
        params.put("accName", accName);
        params.put("acctNo", acctNo);
        params.put("bankChannelId", bankChannelId);
        params.put("bankCode", bankCode);
        params.put("bankName", bankName);
        params.put("bankNo", bankNo);
        params.put("cityCode", cityCode);
        params.put("credentType", credentType);
        ApiRequests.postApi(params, "bindpersbankcard", null, null, callback);
    }

    /**
     * 注销个人银行账户接口
     *
     * @param bankChannelId 支付渠道ID
     * @param idCard        需注销的学生身份证
     * @param queryService  用户角色 (roleType)
     * @param cityCode      城市编码
     */
    public static void cancelPaBankAccount(String bankChannelId, String userFlag, int queryService, String idCard, String cityCode, ApiRequests.ResultCallback<NetBaseBean> callback) {
        // The order differs from openPaBankAccount: userFlag comes second and idCard, sent as
        // idNum, fourth, so a call copied from the open method would put values in the wrong
        // slots.
        JSONObject params = new JSONObject();
        params.put("bankChannelId", bankChannelId);
        params.put("roleType", queryService);
        params.put("idNum", idCard);
        params.put("cityCode", cityCode);
        params.put("userFlag", userFlag);
        ApiRequests.postApi(params, "cancelpabankaccount", null, null, callback);
    }

    /**
     * 一体机订单拦截查询
     */
    public static void queryOrderInterceptor(ApiRequests.ResultCallback<BaseRespense> callback) {
        // Passes null for the parameter map, so this query adds no values of its own; ApiRequests
        // receives null as given.
        ApiRequests.getResponse(null, null, "openapi/video-face/v1/innovate/order/interceptor", null, callback);
    }

    /**
     * 个人银行卡确认绑定
     *
     * @param bindApplicationId 绑卡流水号
     * @param validateCode      验证码
     * @param cityCode          城市编码
     * @param acctNo            主账户号
     * @param idNum             学生身份证号
     * @param bankCode          银行编码
     * @param bankChannelId     支付渠道ID
     * @param bankNo            银行卡号
     */
    public static void confirmBindPaBankCard(String bindApplicationId, String validateCode, String cityCode, String acctNo, String idNum, String bankCode, String bankChannelId, String bankNo, ApiRequests.ResultCallback<NetBaseBean> callback) {
        // bindApplicationId, the bind serial number per the doc, and validateCode link this
        // confirmation to an earlier bind request.
        JSONObject params = new JSONObject();
        params.put("bindApplicationId", bindApplicationId);
        params.put("validateCode", validateCode);
        params.put("cityCode", cityCode);
        params.put("acctNo", acctNo);
        params.put("idNum", idNum);
        params.put("bankCode", bankCode);
        params.put("bankChannelId", bankChannelId);
        params.put("bankNo", bankNo);
        ApiRequests.postApi(params, "confirmbindpabankcard", null, null, callback);
    }

    /**
     * 注册用户
     *
     * @param userAccount    手机号
     * @param password       密码
     * @param userId         用户ID
     */
    public static void registerUser(String userAccount, String password, String userId, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        // phoneNo and userType "2" use a capital T here, unlike usertype in activateUser and
        // checkUserExists.
        params.put("phoneNo", userAccount);
        params.put("userType", "2");
        params.put("password", password);
        params.put("userId", userId);
        ApiRequests.postApi(params, AppConfig.ApiPaths.closeAccountApi, null, null, callback);
    }

    /**
     * 上报事件
     *
     * @param alarmId     事件流水ID
     * @param reportType  标签编码
     */
    public static void reportEvent(String alarmId, String reportType, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject reportJson = new JSONObject();
        // alarmId is sent as transId and reportType as tagCode, so the wire keys do not follow the
        // parameter names.
        reportJson.put("transId", alarmId);
        reportJson.put("tagCode", reportType);
        ApiRequests.postApi(reportJson, "doEventReport", null, null, callback);
    }

    /**
     * 通过验证码重置学生密码
     *
     * @param userAccount 重置账号
     * @param checkCode   验证码
     * @param newPassword 重置密码
     */
    public static void resetPasswordByCheckCode(String userAccount, String checkCode, String newPassword, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject reportJson = new JSONObject();
        reportJson.put("userAccount", userAccount);
        reportJson.put("checkCode", checkCode);
        reportJson.put("password", newPassword);
        // Same account and password keys as resetStudentPassword plus checkCode; the endpoint from
        // AppConfig selects the checked variant.
        ApiRequests.postApi(reportJson, AppConfig.ApiPaths.resetStudentPasswordApi, null, null, callback);
    }

    /**
     * 重置学生密码
     *
     * @param userAccount 学生账号
     * @param newPassword 重置密码
     */
    public static void resetStudentPassword(String userAccount, String newPassword, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject reportJson = new JSONObject();
        reportJson.put("userAccount", userAccount);
        reportJson.put("password", newPassword);
        // With no check code, the body holds only the account and the new password.
        ApiRequests.postApi(reportJson, "doResetStudentPasswordWithoutCheckCode", null, null, callback);
    }

    /**
     * 密码登录接口
     *
     * @param userAccount 手机号
     * @param password    密码
     * @param version     软件版本
     * @param phoneId     设备ID
     * @param phoneType   手机型号
     */
    public static void login(String userAccount, String password, String version, String phoneId, String phoneType, ApiRequests.ResultCallback<NetBaseBean> callback) {
        // password is put as the caller gave it; nothing in this method hashes or trims it.
        JSONObject loginParams = new JSONObject();
        loginParams.put("userAccount", userAccount);
        loginParams.put("password", password);
        loginParams.put("version", version);
        loginParams.put("phoneId", phoneId);
        loginParams.put("phoneType", phoneType);
        ApiRequests.postApi(loginParams, AppConfig.ApiPaths.loginStudentApi, null, null, callback);
    }

    /**
     * 验证码登录接口
     *
     * @param userAccount 手机号
     * @param checkCode   验证码
     * @param phoneId     设备ID
     * @param phoneType   手机型号
     */
    public static void validateLoginCheckCode(String userAccount, String checkCode, String phoneId, String phoneType, String version, ApiRequests.ResultCallback<NetBaseBean> callback) {
        // Adds version, unlike loginByCheckCode, whose body otherwise has the same four keys.
        JSONObject loginParams = new JSONObject();
        loginParams.put("userAccount", userAccount);
        loginParams.put("checkCode", checkCode);
        loginParams.put("phoneId", phoneId);
        loginParams.put("phoneType", phoneType);
        loginParams.put("version", version);
        ApiRequests.postApi(loginParams, "validateLoginCheckCodeByPhoneIdForStu", null, null, callback);
    }
    /**
     * Same keys as login with token in place of password, posted to
     * AppConfig.ApiPaths.loginStudentWithoutPassWordApi.
     */
    public static void loginByToken(String userAccount, String token, String version, String phoneId, String phoneType, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userAccount", userAccount);
        jsonObject.put("token", token);
        jsonObject.put("version", version);
        jsonObject.put("phoneId", phoneId);
        jsonObject.put("phoneType", phoneType);
        ApiRequests.postApi(jsonObject, AppConfig.ApiPaths.loginStudentWithoutPassWordApi, null, null, callback);
    }


    /**
     * The token goes under accessToken and deviceName under phoneType, the slot other logins fill
     * with the phone model.
     */
    public static void oneClickLogin(String token, String phoneId, String deviceName, String version, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("accessToken", token);
        params.put("phoneId", phoneId);
        params.put("phoneType", deviceName);
        params.put("version", version);
        ApiRequests.postApi(params, "oneClickLogin", null, null, callback);
    }

    /**
     * 验证码注册并创建密码
     *
     * @param userAccount    手机号
     * @param checkCode      验证码
     * @param newPassword    新密码
     * @param version        软件版本
     * @param phoneType      手机型号
     * @param phoneId        设备ID
     */
    public static void registerWithCheckCode(String userAccount, String checkCode, String newPassword, String version, String phoneType, String phoneId, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject loginParams = new JSONObject();
        loginParams.put("userAccount", userAccount);
        loginParams.put("checkCode", checkCode);
        loginParams.put("password", newPassword);
        loginParams.put("version", version);
        loginParams.put("phoneType", phoneType);
        loginParams.put("phoneId", phoneId);
        // The endpoint comes from AppConfig.ApiPaths.registerStudentApi; the body holds both
        // checkCode and the new password.
        ApiRequests.postApi(loginParams, AppConfig.ApiPaths.registerStudentApi, null, null, callback);
    }


    /**
     * 验证码登录
     *
     * @param userAccount 手机号
     * @param checkCode   验证码
     * @param phoneId     设备ID
     * @param phoneType   手机型号
     */
    public static void loginByCheckCode(String userAccount, String checkCode, String phoneId, String phoneType, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject loginParams = new JSONObject();
        loginParams.put("userAccount", userAccount);
        loginParams.put("checkCode", checkCode);
        loginParams.put("phoneId", phoneId);
        loginParams.put("phoneType", phoneType);
        // The body holds no password or version, and the endpoint comes from
        // AppConfig.ApiPaths.registerStudentWithoutPwdApi.
        ApiRequests.postApi(loginParams, AppConfig.ApiPaths.registerStudentWithoutPwdApi, null, null, callback);
    }

    /**
     * 注册（无验证码）
     */
    public static void registerStudent(String userAccount, String password, String version, String phoneType, String phoneId, ApiRequests.ResultCallback<NetBaseBean> callback) {
        // Same keys as registerWithCheckCode except checkCode, posted to a literal endpoint name.
        JSONObject loginParams = new JSONObject();
        loginParams.put("userAccount", userAccount);
        loginParams.put("password", password);
        loginParams.put("version", version);
        loginParams.put("phoneType", phoneType);
        loginParams.put("phoneId", phoneId);
        ApiRequests.postApi(loginParams, "doRegisterStudentWithoutCheckCode", null, null, callback);
    }

    /**
     * Sends only the old and new passwords; no account field is in the body.
     */
    public static void changePassword(String oldPassword, String newPassword, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        ApiRequests.postApi(params, AppConfig.ApiPaths.updateStudentPasswordApi, null, null, callback);
    }

    /**
     * 检查用户是否存在
     */
    public static void checkUserExists(String userAccount, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject params = new JSONObject();
        // Uses phoneNo with lower-case usertype "2", matching activateUser's keys rather than
        // registerUser's userType.
        params.put("phoneNo", userAccount);
        params.put("usertype", "2");
        ApiRequests.postApi(params, "doUserCheck", null, null, callback);
    }

    /**
     * 查询学生账户详情
     */
    public static void queryAccountDetail(String idNum, String cityCode, ApiRequests.ResultCallback<NetBaseBean> callback) {
        // idNum and cityCode make up the whole body.
        JSONObject params = new JSONObject();
        params.put("idNum", idNum);
        params.put("cityCode", cityCode);
        ApiRequests.postApi(params, "querystuaccountdetail", null, null, callback);
    }

    /**
     * 发送协议代扣支付验证码
     *
     * @param bankCode         银行编码
     * @param bankName         银行名称
     * @param signNo           绑定卡协议编号
     * @param tradeAmt         金额
     * @param cityCode         城市编码
     * @param idNum            学生身份证号
     * @param bankCardType     银行卡类型
     * @param bankChannelId    支付渠道号
     */
    public static void sendAgreePaySms(String bankCode, String bankName, String signNo, String tradeAmt, String cityCode, String idNum, String bankCardType, String bankChannelId, ApiRequests.ResultCallback<NetBaseBean> callback) {
        // All eight values go in as strings under keys spelled like their parameters; tradeAmt is
        // text, not a number.
        JSONObject params = new JSONObject();
        params.put("bankCode", bankCode);
        params.put("bankName", bankName);
        params.put("signNo", signNo);
        params.put("tradeAmt", tradeAmt);
        params.put("cityCode", cityCode);
        params.put("idNum", idNum);
        params.put("bankCardType", bankCardType);
        params.put("bankChannelId", bankChannelId);
        ApiRequests.postApi(params, "agreepaysmssendmsg", null, null, callback);
    }

    /**
     * 一体机发送协议代扣支付验证码
     *
     * @param bankCode      银行编码
     * @param bankName      银行名称
     * @param signNo        绑定卡协议编号
     * @param tradeAmt      金额
     * @param traderOrderNo 商户订单号
     * @param userFlag      支付流水
     */
    public static void sendMsgOrder(String bankCode, String bankName, String signNo, String tradeAmt, String traderOrderNo, String userFlag, String bankCardType, ApiRequests.ResultCallback<BaseRespense> callback) {
        // Compared with sendAgreePaySms, this body has traderOrderNo and userFlag in place of
        // cityCode, idNum and bankChannelId, and goes through postJson; tradeAmt is a string in
        // both.
        HashMap<String, Object> params = new HashMap<>();
        params.put("bankCode", bankCode);
        params.put("bankName", bankName);
        params.put("signNo", signNo);
        params.put("tradeAmt", tradeAmt);
        params.put("traderOrderNo", traderOrderNo);
        params.put("userFlag", userFlag);
        params.put("bankCardType", bankCardType);
        ApiRequests.postJson(null, params, null, "openapi/video-face/v1/innovate/order/msgSend", null, callback);
    }
}
