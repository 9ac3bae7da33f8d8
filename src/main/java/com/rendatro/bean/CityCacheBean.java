/*
 * Serializable wrapper around a list of SortModelBean. Writing it succeeds only if both the list
 * implementation and each element are serializable.
 */
package com.rendatro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：城市 sortModel 的集合类
 */
public class CityCacheBean implements Serializable {
	/**
	 * Fixed UID keeps stored instances readable across changes that leave the field layout
	 * compatible.
	 */
	private static final long serialVersionUID = 8663416399885073855L;
	private List<SortModelBean> sortModelBeans;

	/**
	 * The only constructor, so no no-argument constructor exists and new CityCacheBean() does not
	 * compile.
	 */
	public CityCacheBean(List<SortModelBean> sortModels) {
		this.sortModelBeans = sortModels;
	}

	public List<SortModelBean> getSortModelBeans() {
		return sortModelBeans;
	}

	public void setSortModelBeans(List<SortModelBean> sortModelBeans) {
		this.sortModelBeans = sortModelBeans;
	}
}
