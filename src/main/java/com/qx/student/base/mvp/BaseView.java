package com.qx.student.base.mvp;

/**
 * Filename:BaseView.java
 * Description:mvp_View层统一接口
 */
public interface BaseView {

    /**
     * 停止加载
     */
    void stopLoading();
}
