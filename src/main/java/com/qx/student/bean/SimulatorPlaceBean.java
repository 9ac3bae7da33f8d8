package com.qx.student.bean;

/**
 * Public fields with no accessors. Until set, isEnable and isSelected are false and price, time
 * and num are zero.
 */
public class SimulatorPlaceBean {
  public double price;//价格
  public String title;//标题
  public String address;//地址
  public String status;//状态
  public String date;//日期
  public double time;//可用时间
  public int num;//可用次数
  public boolean isEnable;//可否点击
  public boolean isSelected;//是否选中
}
