/*
 * Serializable record of one training session: a booking id, start and end times as text, a status
 * with its description, a total time and a training code. Values are only stored and returned.
 */
package com.rendatro.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field set changes the derived one and breaks
 * reading of earlier serialized forms.
 */
public class Classrecords implements Serializable {
	/**
	 * endtime : 结束时间
	 * registerid : 预约id
	 * starttime : 开始时间
	 * status : 状态
	 * statusdesc : 状态说明
	 * totaltime : 总时间
	 * traincode : 训练编号
	 */

	private String endtime;
	private String registerid;
	private String starttime;
	/**
	 * Status and its description are separate fields; setting one does not update the other.
	 */
	private String status;
	private String statusdesc;
	/**
	 * Stored independently of starttime and endtime; the class never derives it from them, and it
	 * reads 0 if never set.
	 */
	private int totaltime;
	private String traincode;

	public String getEndtime() {
		return endtime;
	}

	public String getRegisterid() {
		return registerid;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusdesc() {
		return statusdesc;
	}

	public int getTotaltime() {
		return totaltime;
	}

	public String getTraincode() {
		return traincode;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setRegisterid(String registerid) {
		this.registerid = registerid;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusdesc(String statusdesc) {
		this.statusdesc = statusdesc;
	}

	public void setTotaltime(int totaltime) {
		this.totaltime = totaltime;
	}

	public void setTraincode(String traincode) {
		this.traincode = traincode;
	}
}
