/*
 * Holds one location record for a school: address, label, coordinates, a note, the owning school's
 * id and a status code. Each accessor only reads or writes its field.
 */
package com.rendatro.bean;

public class SchoolLocationBean {
	private String address;		//地址
	private double dimension;	//纬度
	private long id;			
	/**
	 * The field and its accessors are spelled lable, so any name-based mapping must use that
	 * spelling.
	 */
	private String lable;		//标签
	private double longitude;	//经度
	private String note;
	private long schoolId;		//校区ID
	/**
	 * Unset numeric fields such as statusCd and schoolId read as 0, which cannot be told apart
	 * from a real zero value.
	 */
	private int statusCd;		//状态

	public String getAddress() {
		return address;
	}

	public double getDimension() {
		return dimension;
	}

	public long getId() {
		return id;
	}

	public String getLable() {
		return lable;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getNote() {
		return note;
	}

	public long getSchoolId() {
		return schoolId;
	}

	public int getStatusCd() {
		return statusCd;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDimension(double dimension) {
		this.dimension = dimension;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}

	public void setStatusCd(int statusCd) {
		this.statusCd = statusCd;
	}
}
