/*
 * Carries one school's data: address, city code, two coordinates, distance, labels, star rating,
 * owner type, image URL and a nested LocationBean. Fields are public and each accessor only reads
 * or writes its field, so nothing is validated or derived.
 */
package com.rendatro.bean;

import java.io.Serializable;

public class SchoolBean implements Serializable {


	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	public static final long serialVersionUID = 1L;
	public String address;
	public String cityCode;
	/**
	 * Primitive fields default to 0 or 0.0 when never set, so an absent value cannot be told apart
	 * from a real zero.
	 */
	public double dimension;
	public double distance;
	public String fullLabel;
	public int generalStar;
	public long id;
	public String label;
	/**
	 * Serializing this bean also serializes the referenced LocationBean, which must then be
	 * serializable whenever this field is non-null.
	 */
	public LocationBean location;
	public double longitude;
	public int ownerType;
	public String schoolImgUrl;



	public String getAddress() {
		return address;
	}

	public String getCityCode() {
		return cityCode;
	}

	public double getDimension() {
		return dimension;
	}

	public double getDistance() {
		return distance;
	}

	public String getFullLabel() {
		return fullLabel;
	}

	public int getGeneralStar() {
		return generalStar;
	}

	public long getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public LocationBean getLocation() {
		return location;
	}

	/**
	 * Both spellings of the longitude getter and setter use the one longitude field, so either
	 * reads back what the other wrote.
	 */
	public double getlongitude() {
		return longitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getOwnerType() {
		return ownerType;
	}

	public String getSchoolImgUrl() {
		return schoolImgUrl;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setDimension(double dimension) {
		this.dimension = dimension;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setFullLabel(String fullLabel) {
		this.fullLabel = fullLabel;
	}

	public void setGeneralStar(int generalStar) {
		this.generalStar = generalStar;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLocation(LocationBean location) {
		this.location = location;
	}

	public void setlongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setOwnerType(int ownerType) {
		this.ownerType = ownerType;
	}

	public void setSchoolImgUrl(String schoolImgUrl) {
		this.schoolImgUrl = schoolImgUrl;
	}
}
