/*
 * Serializable coach entry for listings, with car, location, rating, distance and school data.
 * Most fields are public and also have accessors, so direct field access and getters hit the same
 * state. Coordinates are split between a nested LocationBean and a separate longitude field that
 * nothing here keeps in sync.
 */
package com.rendatro.bean;

import java.io.Serializable;

public class CoachBean implements Serializable {
	/**
	 * carLicense : 车牌号码
	 * carType : 教练车类型
	 * cid : 教练ID
	 * cityCode : 教练所在城市
	 * classType : 教练车类型
	 * dimension : 星级
	 * distance : 距离
	 * fullName : 教练名称
	 * gearboxCd : 教练车变速箱类型
	 * generalStar : 总评分
	 * headUrl : 头像的URL
	 * location{lat,lon} 地址经纬度
	 * longitude : 经度
	 * ownerType : 归属类型
	 * orders : 接单量
	 * schoolId : 驾校ID
	 * trainAddress : 培训区域
	 * userAccout : 用户账号
	 * schoolLabel : 驾校标签
	 */
	public static final long serialVersionUID = 1L;

	/**
	 * Public with no accessor and not part of the field notes; it defaults to false.
	 */
	public boolean inVisible;
	private String carLicense;
	private String carType;
	/**
	 * Numeric ids are longs, so a missing value reads as 0, not null.
	 */
	public long cid;
	public String cityCode;
	private String classType;
	/**
	 * A double, while generalStar is an int; the two ratings are stored separately and never
	 * derived from each other.
	 */
	private double dimension;
	/**
	 * A double with no unit fixed by this class.
	 */
	public double distance;
	public String fullName;
	/**
	 * An int code; a value that was never set reads as 0.
	 */
	public int gearboxCd;
	public int generalStar;
	public String headUrl;
	public String userAccout;
	public String trainAddress;
	public long schoolId;
	public long orders;
	public String schoolLabel;
	public int ownerType;
	/**
	 * Nested object, so serializing a CoachBean also writes it; if LocationBean is not
	 * serializable, writing throws NotSerializableException.
	 */
	public LocationBean location;
	/**
	 * Private and separate from location; setting either one does not update the other.
	 */
	private double longitude;

	public String getCarLicense() {
		return carLicense;
	}

	public String getCarType() {
		return carType;
	}

	public long getCid() {
		return cid;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getClassType() {
		return classType;
	}

	public double getDimension() {
		return dimension;
	}

	public double getDistance() {
		return distance;
	}

	public String getFullName() {
		return fullName;
	}

	public int getGearboxCd() {
		return gearboxCd;
	}

	public int getGeneralStar() {
		return generalStar;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public LocationBean getLocation() {
		return location;
	}

	public double getLongitude() {
		return longitude;
	}

	public long getOrders() {
		return orders;
	}

	public int getOwnerType() {
		return ownerType;
	}

	public long getSchoolId() {
		return schoolId;
	}

	public String getSchoolLabel() {
		return schoolLabel;
	}

	public String getTrainAddress() {
		return trainAddress;
	}

	public String getUserAccout() {
		return userAccout;
	}

	public void setCarLicense(String carLicense) {
		this.carLicense = carLicense;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setClassType(String classType) {
		this.classType = classType;
	}

	public void setDimension(double dimension) {
		this.dimension = dimension;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setGearboxCd(int gearboxCd) {
		this.gearboxCd = gearboxCd;
	}

	public void setGeneralStar(int generalStar) {
		this.generalStar = generalStar;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setLocation(LocationBean location) {
		this.location = location;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setOrders(long orders) {
		this.orders = orders;
	}

	public void setOwnerType(int ownerType) {
		this.ownerType = ownerType;
	}

	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}

	public void setSchoolLabel(String schoolLabel) {
		this.schoolLabel = schoolLabel;
	}

	public void setTrainAddress(String trainAddress) {
		this.trainAddress = trainAddress;
	}

	public void setUserAccout(String userAccout) {
		this.userAccout = userAccout;
	}
}
