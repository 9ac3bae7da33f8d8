package com.qx.student.base.mvp;

/**
 * Filename: BasePresenterImp.java
 * Description: mvp_Presenter层统一接口
 */
public interface BasePresenterImp<V extends BaseView> {

    // P层绑定V层的方法
    void attachView(V view);

    //P层注销V层 ，Rxjava 注销
    void detachView();
}
