/*
 * Carries one page of payment records together with paging values and sign-in settings. The
 * records sit in an ArrayList of ChargeBean while the rest are scalars. The class itself is not
 * Serializable, even though its elements are.
 */
package com.rendatro.bean;

import java.util.ArrayList;

public class ChargeTaskBean {
	/**
	 * cancelLimit : 取消限制
	 * isForcedSign : 是否强制签到
	 * max : 最大记录
	 * searchData : 支付记录列表
	 * signTime : 签到时间
	 * start : 开始下标
	 * totalNum : 总数
	 */

	private int cancelLimit;
	/**
	 * Held as a String rather than a boolean, so testing it needs a string comparison against the
	 * value the source sends.
	 */
	private String isForcedSign;
	private int max;
	private int signTime;
	/**
	 * A long while max and totalNum are ints, so mixing them in arithmetic widens to long.
	 */
	private long start;
	private int totalNum;
	/**
	 * Declared as the concrete ArrayList type, so setSearchData accepts only ArrayList instances,
	 * not other List kinds.
	 */
	private ArrayList<ChargeBean> searchData;

	public int getCancelLimit() {
		return cancelLimit;
	}

	public String getIsForcedSign() {
		return isForcedSign;
	}

	public int getMax() {
		return max;
	}

	public ArrayList<ChargeBean> getSearchData() {
		return searchData;
	}

	public int getSignTime() {
		return signTime;
	}

	public long getStart() {
		return start;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setCancelLimit(int cancelLimit) {
		this.cancelLimit = cancelLimit;
	}

	public void setIsForcedSign(String isForcedSign) {
		this.isForcedSign = isForcedSign;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setSearchData(ArrayList<ChargeBean> searchData) {
		this.searchData = searchData;
	}

	public void setSignTime(int signTime) {
		this.signTime = signTime;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
}
