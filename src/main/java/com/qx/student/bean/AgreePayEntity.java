package com.qx.student.bean;

/**
 * Fields are public and read directly; every value, including timeStamp, is held as a string.
 */
public class AgreePayEntity {
    /**
     * appId      微信appId
     * nonceStr   随机字符串
     * signType   签名算法类型
     * extendString  云平台协议号
     * timeStamp    时间戳
     * paySign      签名
     * tradeFlowId  云平台流水号
     * execType     代付成功时的执行方式
     * execData     代付成功内容
     */
    public String appId;
    public String nonceStr;
    public String signType;
    public String extendString;
    public String timeStamp;
    public String paySign;
    public String tradeFlowId;
    public String execType;
    public String execData;
}
