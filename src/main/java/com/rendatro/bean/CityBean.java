/*
 * One node of a region tree: each node holds a name, a code and a list of child nodes of the same
 * type.
 */
package com.rendatro.bean;

import java.util.List;

public class CityBean {

	/**
	 * n : 城市名称
	 * s : 下级城市
	 * v : 城市编码
	 */

	private String n;
	/**
	 * Recursing through this list walks the tree level by level; a null list ends a branch only if
	 * the caller checks for it.
	 */
	private List<CityBean> s;
	private String v;

	public String getN() {
		return n;
	}

	public List<CityBean> getS() {
		return s;
	}

	public String getV() {
		return v;
	}

	public void setN(String n) {
		this.n = n;
	}

	public void setS(List<CityBean> s) {
		this.s = s;
	}

	public void setV(String v) {
		this.v = v;
	}
}
