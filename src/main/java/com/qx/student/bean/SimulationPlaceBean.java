/*
 * Holds one training-ground record as seventeen String fields and carries it between Android
 * components through the Parcelable contract. Getters and setters only store and return the raw
 * values, so numeric-looking data such as distance, star level and days before booking stay text,
 * with no parsing or range check here. getSchignModeStr is the one derived value: it maps the sign
 * mode code to a display label. writeToParcel, the Parcel constructor and CREATOR form one round
 * trip, and it only works while the write order and the read order match field for field.
 */
package com.qx.student.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SimulationPlaceBean implements Parcelable {
  private String schoollocalbosid;//实训场地编码
  private String schsignmode;//场地的签约模式 0:随到随签 其他:预约模式
  private String position;
  private String beforereservetime;//预约前天数
  private String schoolphoto;//场地图片
  private String istheory;// 是否理论科目 0 实训 1 理论
  private String remark;//场地备注信息
  private String drivecartype;// 车型
  private String areacode;
  private String localCoordinate;//实训场地位置
  private String starlevel;//星级
  private String mobilephone;//电话
  private String distance;//距离
  private String schoolname;//实训场地名称
  private String address;//实训场地地址
  private String issimulate;//实训标识
  private String schoolcode;//驾校编码

  public String getAddress() {
    return address;
  }

  public String getAreacode() {
    return areacode;
  }

  public String getBeforereservetime() {
    return beforereservetime;
  }

  public String getDistance() {
    return distance;
  }

  public String getDrivecartype() {
    return drivecartype;
  }

  public String getIssimulate() {
    return issimulate;
  }

  public String getIstheory() {
    return istheory;
  }

  public String getLocalCoordinate() {
    return localCoordinate;
  }

  public String getMobilephone() {
    return mobilephone;
  }

  public String getPosition() {
    return position;
  }

  public String getRemark() {
    return remark;
  }

  /**
   * The literal is on the left so a null mode does not throw. "0" yields 随到随签, while null, "1" or
   * any other text falls through to 预约模式. The label is worked out on each call and never stored,
   * so a later setSchsignmode changes the next result.
   */
  public String getSchignModeStr() {
    if("0".equals(schsignmode))
      return "随到随签";
    return "预约模式";
  }

  public String getSchoolcode() {
    return schoolcode;
  }

  public String getSchoollocalbosid() {
    return schoollocalbosid;
  }

  public String getSchoolname() {
    return schoolname;
  }

  public String getSchoolphoto() {
    return schoolphoto;
  }

  public String getSchsignmode() {
    return schsignmode;
  }

  public String getStarlevel() {
    return starlevel;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setAreacode(String areacode) {
    this.areacode = areacode;
  }

  public void setBeforereservetime(String beforereservetime) {
    this.beforereservetime = beforereservetime;
  }

  public void setDistance(String distance) {
    this.distance = distance;
  }

  public void setDrivecartype(String drivecartype) {
    this.drivecartype = drivecartype;
  }

  public void setIssimulate(String issimulate) {
    this.issimulate = issimulate;
  }

  public void setIstheory(String istheory) {
    this.istheory = istheory;
  }

  public void setLocalCoordinate(String localCoordinate) {
    this.localCoordinate = localCoordinate;
  }

  public void setMobilephone(String mobilephone) {
    this.mobilephone = mobilephone;
  }

  public void setPosition(String position) {
    this.position = position;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public void setSchoolcode(String schoolcode) {
    this.schoolcode = schoolcode;
  }

  public void setSchoollocalbosid(String schoollocalbosid) {
    this.schoollocalbosid = schoollocalbosid;
  }

  public void setSchoolname(String schoolname) {
    this.schoolname = schoolname;
  }

  public void setSchoolphoto(String schoolphoto) {
    this.schoolphoto = schoolphoto;
  }

  public void setSchsignmode(String schsignmode) {
    this.schsignmode = schsignmode;
  }

  public void setStarlevel(String starlevel) {
    this.starlevel = starlevel;
  }

  /**
   * Returns 0 because none of the written values is a file descriptor, the only special content
   * this flag reports.
   */
  @Override public int describeContents() {
    return 0;
  }

  /**
   * Writes every field as a String in a fixed sequence. Parcel stores no field names, so the
   * Parcel constructor must read in exactly this order. Adding or moving a field means changing
   * both places at the same position, or values shift into the wrong fields on the reading side.
   * Null fields travel as null.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.schoollocalbosid);
    dest.writeString(this.schsignmode);
    dest.writeString(this.position);
    dest.writeString(this.beforereservetime);
    dest.writeString(this.schoolphoto);
    dest.writeString(this.istheory);
    dest.writeString(this.remark);
    dest.writeString(this.drivecartype);
    dest.writeString(this.areacode);
    dest.writeString(this.localCoordinate);
    dest.writeString(this.starlevel);
    dest.writeString(this.mobilephone);
    dest.writeString(this.distance);
    dest.writeString(this.schoolname);
    dest.writeString(this.address);
    dest.writeString(this.issimulate);
    dest.writeString(this.schoolcode);
  }

  /**
   * Leaves every field null until setters run; the Parcel constructor is the other way an instance
   * gets filled.
   */
  public SimulationPlaceBean() {
  }

  /**
   * Rebuilds an instance by reading the strings back in the order writeToParcel wrote them.
   * Android reaches it through CREATOR.
   */
  public SimulationPlaceBean(Parcel in) {
    this.schoollocalbosid = in.readString();
    this.schsignmode = in.readString();
    this.position = in.readString();
    this.beforereservetime = in.readString();
    this.schoolphoto = in.readString();
    this.istheory = in.readString();
    this.remark = in.readString();
    this.drivecartype = in.readString();
    this.areacode = in.readString();
    this.localCoordinate = in.readString();
    this.starlevel = in.readString();
    this.mobilephone = in.readString();
    this.distance = in.readString();
    this.schoolname = in.readString();
    this.address = in.readString();
    this.issimulate = in.readString();
    this.schoolcode = in.readString();
  }

  /**
   * Android looks up this public static field by the name CREATOR when unmarshalling, so it must
   * keep that name and modifiers.
   */
  public static final Creator<SimulationPlaceBean> CREATOR =
      new Creator<SimulationPlaceBean>() {
        @Override public SimulationPlaceBean createFromParcel(Parcel source) {
          return new SimulationPlaceBean(source);
        }

        // Returns an array of the requested length with every slot null.
        @Override public SimulationPlaceBean[] newArray(int size) {
          return new SimulationPlaceBean[size];
        }
      };
}
