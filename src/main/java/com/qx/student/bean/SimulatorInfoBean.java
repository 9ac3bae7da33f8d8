/*
 * Plain holder for five String values with accessors and no logic, made Serializable so Java
 * serialization can write it whole. No serialVersionUID is declared, so Java derives one from the
 * class shape, and adding, removing or retyping a field changes it.
 */
package com.qx.student.bean;

import java.io.Serializable;

public class SimulatorInfoBean implements Serializable {
  private String price;
  private String acctId;
  private String cityCode;
  private String skuId;
  private String username;

  public String getPrice() {
    return price;
  }

  public String getAcctId() {
    return acctId;
  }

  public String getCityCode() {
    return cityCode;
  }

  public String getSkuId() {
    return skuId;
  }

  public String getUsername() {
    return username;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public void setAcctId(String acctId) {
    this.acctId = acctId;
  }

  public void setCityCode(String cityCode) {
    this.cityCode = cityCode;
  }

  public void setSkuId(String skuId) {
    this.skuId = skuId;
  }

  public void setUsername(String username) {
    this.username = username;
  }
}
