/*
 * Base presenter holding the view, model and context, plus a CompositeDisposable that is created
 * only when first needed. setVM stores the model and view and then calls the onStar hook, so
 * subclasses can use both inside onStar. detachView drops the view and clears every subscription
 * added through addSubscribe.
 */
package com.qx.student.base.mvp;

import android.content.Context;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Filename:     BasePresenter.java
 * Description:mvp_Presenter层统一接口
 */
public abstract class BasePresenter<V extends BaseView, M> implements BasePresenterImp<V> {

    public Context mContext;

    //V层的接口定义
    public V mView;
    //M层的接口定义
    public M mModel;

    public CompositeDisposable mCompositeDisposable; //for RxJava


    /**
     * Left empty: the view and model are bound through setVM instead.
     */
    @Override
    public void attachView(V mView) {
    }


    public void onStar() {
    }

    @Override
    public void detachView() {
        mView = null;
        unSubscribe();
    }

    public void unSubscribe() {
        if (mCompositeDisposable != null) {
            // clear disposes all held subscriptions but keeps the container usable, so later
            // addSubscribe calls still work after a detach.
            mCompositeDisposable.clear();
        }
    }

    public <U> void addRxBusSubscribe(Class<U> eventType, Consumer<U> act) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
    }

    /**
     * Creates the container on first use, so adding before any other call is fine; the disposable
     * is then disposed on the next unSubscribe or detachView.
     */
    public void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public void setVM(V v, M m) {
        mModel = m;
        mView = v;
        onStar();
    }

}
