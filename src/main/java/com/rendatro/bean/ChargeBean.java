/*
 * Serializable record of one payment and the order it belongs to, covering payer, receiver,
 * amount, status, mode and timestamps. Every field, including the amount and both dates, is a
 * String, so any numeric or date handling falls to the caller. Accessors only store and return
 * values.
 */
package com.rendatro.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class's shape; adding,
 * removing or retyping a field changes it and previously serialized instances no longer read back.
 */
public class ChargeBean implements Serializable {
	/**
	 * createDate : 创建时间
	 * id : 主键id
	 * orderIds : 订单ids
	 * orderType : 订单类型
	 * payAccoutType : 支付账户类型
	 * payCd : 支付状态
	 * payMode : 支付方式
	 * payOrderCode : 支付订单编号
	 * payPrice : 支付金额
	 * payUseCd : 支付用途
	 * payUserAccout : 支付账户
	 * payUserHeadUrl : 支付者头像url
	 * payUserId : 支付者id
	 * payUserName : 支付者姓名
	 * payUserType : 支付者类型
	 * receiverUserId : 收款者id
	 * schoolId : 收款学校id
	 * updateDate : 更新时间
	 */

	private String createDate;
	private String id;
	/**
	 * Held as one String even though it may name several orders; the bean does not split or parse
	 * it.
	 */
	private String orderIds;
	private String orderType;
	private String payAccoutType;
	/**
	 * Status kept as text, so checks need string comparison; calling equals on it while it is
	 * still null throws NullPointerException.
	 */
	private String payCd;
	private String payMode;
	private String payOrderCode;
	/**
	 * Amount kept as text; arithmetic needs parsing first, e.g. Double.parseDouble("12.50") gives
	 * 12.5, while non-numeric text makes the parse throw NumberFormatException.
	 */
	private String payPrice;
	private String payUseCd;
	/**
	 * Spelling of the field and its getter and setter must match whatever fills the bean by name,
	 * so renaming changes that mapping.
	 */
	private String payUserAccout;
	private String payUserHeadUrl;
	private String payUserId;
	private String payUserName;
	private String payUserType;
	private String receiverUserId;
	private String schoolId;
	private String updateDate;

	public String getCreateDate() {
		return createDate;
	}

	public String getId() {
		return id;
	}

	public String getOrderIds() {
		return orderIds;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getPayAccoutType() {
		return payAccoutType;
	}

	public String getPayCd() {
		return payCd;
	}

	public String getPayMode() {
		return payMode;
	}

	public String getPayOrderCode() {
		return payOrderCode;
	}

	public String getPayPrice() {
		return payPrice;
	}

	public String getPayUseCd() {
		return payUseCd;
	}

	public String getPayUserAccout() {
		return payUserAccout;
	}

	public String getPayUserHeadUrl() {
		return payUserHeadUrl;
	}

	public String getPayUserId() {
		return payUserId;
	}

	public String getPayUserName() {
		return payUserName;
	}

	public String getPayUserType() {
		return payUserType;
	}

	public String getReceiverUserId() {
		return receiverUserId;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOrderIds(String orderIds) {
		this.orderIds = orderIds;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setPayAccoutType(String payAccoutType) {
		this.payAccoutType = payAccoutType;
	}

	public void setPayCd(String payCd) {
		this.payCd = payCd;
	}

	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}

	public void setPayOrderCode(String payOrderCode) {
		this.payOrderCode = payOrderCode;
	}

	public void setPayPrice(String payPrice) {
		this.payPrice = payPrice;
	}

	public void setPayUseCd(String payUseCd) {
		this.payUseCd = payUseCd;
	}

	public void setPayUserAccout(String payUserAccout) {
		this.payUserAccout = payUserAccout;
	}

	public void setPayUserHeadUrl(String payUserHeadUrl) {
		this.payUserHeadUrl = payUserHeadUrl;
	}

	public void setPayUserId(String payUserId) {
		this.payUserId = payUserId;
	}

	public void setPayUserName(String payUserName) {
		this.payUserName = payUserName;
	}

	public void setPayUserType(String payUserType) {
		this.payUserType = payUserType;
	}

	public void setReceiverUserId(String receiverUserId) {
		this.receiverUserId = receiverUserId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
}
