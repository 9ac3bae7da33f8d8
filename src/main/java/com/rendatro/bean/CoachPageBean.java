package com.rendatro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable page of coach entries with start, max and total counts. Serializing it writes the
 * whole CoachBean list, so that list's implementation must be serializable too.
 */
public class CoachPageBean implements Serializable {
	/**
	 * max : 最大记录
	 * searchData : 教练列表
	 * start : 开始下标
	 * totalNum : 总数
	 */

	private int max;
	private int start;
	private int totalNum;
	/**
	 * Null until setSearchData is called; its size is not tied to max or totalNum.
	 */
	private List<CoachBean> searchData;

	public int getMax() {
		return max;
	}

	public List<CoachBean> getSearchData() {
		return searchData;
	}

	public int getStart() {
		return start;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setSearchData(List<CoachBean> searchData) {
		this.searchData = searchData;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
}
