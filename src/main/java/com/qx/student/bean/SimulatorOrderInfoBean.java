/*
 * Holds the fields of one payment order as fourteen Strings, with plain getters and setters and no
 * behaviour of its own. It is neither Parcelable nor Serializable, so it cannot be put into an
 * Intent extra as it stands. Status codes, amounts and channel ids are all text, and nothing here
 * converts or validates them.
 */
package com.qx.student.bean;

public class SimulatorOrderInfoBean {

  private String orderId;//订单id
  private String orderNo;//订单号
  /**
   * Held as text, so a check for one of the listed states compares against a string such as "42",
   * not the number 42.
   */
  private String orderStatus;//订单状态(8=已创建，9=已提交，10=已受理，11=已取消12=已关闭, 40=跟进中,41=签约中,42=签约成功,43=签约失败)
  /**
   * Kept as a string in fen, so "1500" stands for 15.00 yuan; any division by 100 has to happen
   * outside this class.
   */
  private String payAmount;//支付金额，单位分
  private String payStatus;//支付状态(12=已支付)
  private String paymentTime;//更新时间，订单操作时间
  private String expireTime;//失效时间(有效期45分钟)
  private String requestUrl;//支付宝下单接口返回，微信支付为空
  /**
   * Which of requestUrl and weixinPayUrl holds the payment link follows from this value, but the
   * bean does not require that only one of them is set.
   */
  private String channelId;//支付渠道，101为微信，902为支付宝
  /**
   * Despite its name this is a single String, not a List, so any sub-order structure lives inside
   * the text.
   */
  private String orderDetailList;//子订单列表
  private String memo;//备注
  private String createdTime;
  private String skuName;
  private String weixinPayUrl;//微信下单成功后,返回的url,直接通过webview调起微信付款页面

  public String getChannelId() {
    return channelId;
  }

  public String getCreatedTime() {
    return createdTime;
  }

  public String getExpireTime() {
    return expireTime;
  }

  public String getMemo() {
    return memo;
  }


  public String getOrderDetailList() {
    return orderDetailList;
  }

  public String getOrderId() {
    return orderId;
  }

  public String getOrderNo() {
    return orderNo;
  }

  public String getOrderStatus() {
    return orderStatus;
  }

  public String getPayAmount() {
    return payAmount;
  }

  public String getPayStatus() {
    return payStatus;
  }

  public String getPaymentTime() {
    return paymentTime;
  }

  public String getRequestUrl() {
    return requestUrl;
  }

  public String getSkuName() {
    return skuName;
  }

  public String getWeixinPayUrl() {
    return weixinPayUrl;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

  public void setCreatedTime(String createdTime) {
    this.createdTime = createdTime;
  }

  public void setExpireTime(String expireTime) {
    this.expireTime = expireTime;
  }

  public void setMemo(String memo) {
    this.memo = memo;
  }

  public void setOrderDetailList(String orderDetailList) {
    this.orderDetailList = orderDetailList;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public void setOrderNo(String orderNo) {
    this.orderNo = orderNo;
  }

  public void setOrderStatus(String orderStatus) {
    this.orderStatus = orderStatus;
  }

  public void setPayAmount(String payAmount) {
    this.payAmount = payAmount;
  }

  public void setPayStatus(String payStatus) {
    this.payStatus = payStatus;
  }

  public void setPaymentTime(String paymentTime) {
    this.paymentTime = paymentTime;
  }

  public void setRequestUrl(String requestUrl) {
    this.requestUrl = requestUrl;
  }

  public void setSkuName(String skuName) {
    this.skuName = skuName;
  }

  public void setWeixinPayUrl(String weixinPayUrl) {
    this.weixinPayUrl = weixinPayUrl;
  }
}
