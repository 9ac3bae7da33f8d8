package com.rendatro.bean;

/**
 * @功能：提现获取支付方式手续费实体类
 */

public class WithdrawFreeBean {
    /**
     * "bankChannelId":	银行渠道	String
     "bankCode":	银行编码	String
     "fee":	手续费	String	单位元
     "feeType":	获取手续费类型	int	0根据金额,1根据提取方式
     "payModel":	提现方式（提现到银行卡-BQUICKPAY，提现到支付宝-ALIPAY-ALI-TRANSFER）	String
     "payName":	提现方式名称	String
     "withdrawFeeMax":	最大范围	int
     "withdrawFeeMin":	最小范围	int
     */
    public String bankChannelId;
    public String bankCode;
    public String fee;
    public int feeType;
    public String payModel;
    public String payName;
    /**
     * The range bounds are public ints set directly, and nothing checks that min does not exceed
     * max.
     */
    public int withdrawFeeMax;
    public int withdrawFeeMin;
}
