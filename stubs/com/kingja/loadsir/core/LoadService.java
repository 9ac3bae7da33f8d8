// Stand-in for LoadSir (not served): a FrameLayout put in the place of the registered view, showing
// either that view (success) or the view of one registered load-state callback.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadService {

    private final View mTarget;
    private final FrameLayout mLoadLayout;
    private final List<Callback> mCallbacks;
    private final Callback.OnReloadListener mOnReloadListener;
    private final Map<Class<? extends Callback>, View> mStateViews = new HashMap<>();

    LoadService(View target, List<Callback> callbacks, Callback.OnReloadListener onReloadListener) {
        mTarget = target;
        mCallbacks = callbacks;
        mOnReloadListener = onReloadListener;
        Context context = target.getContext();
        mLoadLayout = new FrameLayout(context);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            if (params != null) {
                parent.addView(mLoadLayout, index, params);
            } else {
                parent.addView(mLoadLayout, index);
            }
        } else if (params != null) {
            mLoadLayout.setLayoutParams(params);
        }
        mLoadLayout.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getLoadLayout() {
        return mLoadLayout;
    }

    /** Shows the registered view again and hides every state view. */
    public void showSuccess() {
        // Views change on the calling thread here, in this method and in showCallback; the library
        // posts the change to the main thread when it is called from another thread.
        for (View view : mStateViews.values()) {
            view.setVisibility(View.GONE);
        }
        mTarget.setVisibility(View.VISIBLE);
    }

    /** Shows the view of the given state in place of the registered view. */
    public void showCallback(Class<? extends Callback> callbackClass) {
        View shown = stateView(callbackClass);
        for (View view : mStateViews.values()) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
        mTarget.setVisibility(View.INVISIBLE);
    }

    /** Lets the caller change the given state's view (e.g. its text). */
    public LoadService setCallBack(Class<? extends Callback> callbackClass, Transport transport) {
        transport.order(mLoadLayout.getContext(), stateView(callbackClass));
        return this;
    }

    private View stateView(Class<? extends Callback> callbackClass) {
        View view = mStateViews.get(callbackClass);
        if (view != null) {
            return view;
        }
        Callback callback = null;
        for (Callback c : mCallbacks) {
            if (c.getClass() == callbackClass) {
                callback = c;
            }
        }
        if (callback == null) {
            throw new IllegalArgumentException(callbackClass.getName() + " is not added to LoadSir");
        }
        final Callback state = callback;
        final View stateView = LayoutInflater.from(mLoadLayout.getContext())
                .inflate(state.onCreateView(), mLoadLayout, false);
        stateView.setVisibility(View.GONE);
        stateView.setOnClickListener(v -> {
            if (!state.onReloadEvent(v.getContext(), v) && mOnReloadListener != null) {
                mOnReloadListener.onReload(v);
            }
        });
        mLoadLayout.addView(stateView);
        mStateViews.put(callbackClass, stateView);
        return stateView;
    }
}
