package com.qx.student.base.mvp;

/**
 * Filename:BaseModel.java
 * Description:mvp_Model层统一接口
 */
public interface BaseModel {

}
