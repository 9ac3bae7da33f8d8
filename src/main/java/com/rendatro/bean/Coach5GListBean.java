/*
 * Pairs a list of Coach5GBean rows with a total count. The total is stored apart from the list, so
 * rows.size() need not equal it.
 */
package com.rendatro.bean;

import java.util.List;

public class Coach5GListBean {
	/**
	 * rows : 教练列表
	 * total : 总数
	 */

	private int total;
	/**
	 * Null until setRows is called.
	 */
	private List<Coach5GBean> rows;

	public List<Coach5GBean> getRows() {
		return rows;
	}

	public int getTotal() {
		return total;
	}

	public void setRows(List<Coach5GBean> rows) {
		this.rows = rows;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
