/*
 * Holds one page of SchoolBean search results together with start, max and totalNum counters. No
 * code relates the counters to the size of the list.
 */
package com.rendatro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and edits to the
 * class break older serialized data.
 */
public class SchoolPageBean implements Serializable {
	
	private int max;
	private List<SchoolBean> searchData;
	private int start;
	private int totalNum;

	public int getMax() {
		return max;
	}

	public List<SchoolBean> getSearchData() {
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

	public void setSearchData(List<SchoolBean> searchData) {
		this.searchData = searchData;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
}
