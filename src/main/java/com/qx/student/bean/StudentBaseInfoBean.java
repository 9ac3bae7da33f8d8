/*
 * Groups five lists of CommonInfoBean entries, one per selectable category, as public fields that
 * start null.
 */
package com.qx.student.bean;

import java.util.List;

public class StudentBaseInfoBean {
  public List<CommonInfoBean> applyType;//申请修改类型
  public List<CommonInfoBean> IDType;//证件类型
  public List<CommonInfoBean> sex;//性别
  public List<CommonInfoBean> carType;//车型
  public List<CommonInfoBean> nationality;//国籍
}
