/*
 * Wraps one page of fetched orders with paging and sign-in settings; the list and the counts are
 * set separately, so totalNum need not equal the list size.
 */
package com.rendatro.bean;

import java.util.ArrayList;

public class OrderTaskBean {

	private int cancelLimit;
	private String isForcedSign;//是否强制签到
	private int max;//最大数
	private int signTime;//签到时间
	/**
	 * Long while max and totalNum are int; no method computes a next start from them.
	 */
	private long start;//开始
	private int totalNum;//总数
	/**
	 * Null until setSearchData runs; the setter keeps the caller's list itself, so later changes
	 * to that list show through the getter.
	 */
	private ArrayList<OrderBean> searchData;//获取到的订单列表


	public int getCancelLimit() {
		return cancelLimit;
	}

	public String getIsForcedSign() {
		return isForcedSign;
	}

	public int getMax() {
		return max;
	}

	public ArrayList<OrderBean> getSearchData() {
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

	public void setSearchData(ArrayList<OrderBean> searchData) {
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
