/*
 * Bundles a coach's detail record with a list of impression tags from the tag-cloud library. The
 * two parts are set and read independently.
 */
package com.rendatro.bean;

import com.fyales.tagcloud.library.ImpressBean;

import java.util.ArrayList;

public class CoachDetailsMoreBean {
	private CoachDetailsBean bsCoach;
	/**
	 * Concrete ArrayList type, so the setter accepts only ArrayList instances.
	 */
	private ArrayList<ImpressBean> impressList;

	public CoachDetailsBean getBsCoach() {
		return bsCoach;
	}

	public ArrayList<ImpressBean> getImpressList() {
		return impressList;
	}

	public void setBsCoach(CoachDetailsBean bsCoach) {
		this.bsCoach = bsCoach;
	}

	public void setImpressList(ArrayList<ImpressBean> impressList) {
		this.impressList = impressList;
	}
}
