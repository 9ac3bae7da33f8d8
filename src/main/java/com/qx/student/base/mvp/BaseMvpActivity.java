/*
 * Base for MVP screens. onCreate first sets the content view from getLayoutId, then obtains the
 * presenter and model through TUtil.getT with indexes 0 and 1, and gives the presenter this
 * activity as its context. Only after that does it call initPresenter and then initView, so both
 * hooks can rely on mPresenter and mModel already being assigned. onDestroy asks the presenter to
 * detach, which drops its view and clears its subscriptions.
 */
package com.qx.student.base.mvp;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.qx.student.activity.BaseActivity;
import com.qx.student.utils.TUtil;

/**
 * Filename:  BaseMvpActivity.java
 * Description: mvp模式的baseactivity
 */
public abstract class BaseMvpActivity<P extends BasePresenter, M extends BaseModel> extends BaseActivity implements BaseView {

    public Context mContext;

    public P mPresenter;
    public M mModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mContext = this;

        mPresenter = (P) TUtil.getT(this, 0);
        mModel = (M) TUtil.getT(this, 1);
        // Guarded so that a null presenter from getT does not crash onCreate; in that case no
        // context is passed on.
        if (mPresenter != null) {
            mPresenter.mContext = this;
        }

        initPresenter();

        initView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) mPresenter.detachView();
    }

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView();

}
