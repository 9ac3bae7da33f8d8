package com.qx.student.bean;

/**
 * 模拟器状态信息
 */
public class SimulatorStatus {

  /**
   * statusName : 进入跟进中会跟进订单状态，切记付款
   * status : 40
   */

  public String statusName;
  /**
   * A String code, e.g. "40" as in the sample above, so compare it with equals.
   */
  public String status;
}
