/*
 * Holds a function name, a paid flag and a product id. paid is a Boolean object that stays null
 * until set, so code that unboxes getPaid() into a boolean throws NullPointerException when no
 * value was given.
 */
package com.qx.student.bean;

public class SpeedUpBean {
  private String appFunction;
  private Boolean paid;
  private String productId;

  public String getAppFunction() {
    return appFunction;
  }

  public Boolean getPaid() {
    return paid;
  }

  public String getProductId() {
    return productId;
  }

  public void setAppFunction(String appFunction) {
    this.appFunction = appFunction;
  }

  public void setPaid(Boolean paid) {
    this.paid = paid;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }
}
