package com.qx.student.fragment.lazy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.qx.student.fragment.BaseFragment;

/**
 * Base for pager fragments that load their data only when they are shown: the subclass gives its
 * layout (getLayoutRes) and binds it (initView); onVisible is called first with false once the
 * view is made and not shown yet, then each time the fragment becomes visible, with true the first
 * time.
 */
public abstract class LazyFragment extends BaseFragment {
    public View mRootView;
    public boolean mViewCreated;
    private boolean mFirstVisible = true;

    public abstract int getLayoutRes();

    public abstract void initView();

    public void onVisible(boolean isFirstVisible) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is created again.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutRes(), container, false);
            mViewCreated = true;
            initView();
            onVisible(false);
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            dispatchVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mViewCreated && isResumed()) {
            dispatchVisible();
        }
    }

    private void dispatchVisible() {
        boolean first = mFirstVisible;
        mFirstVisible = false;
        onVisible(first);
    }

    public <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }
}
