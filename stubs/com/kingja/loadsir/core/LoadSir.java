// Stand-in for LoadSir (com.kingja.loadsir), which no registry serves: holds the load-state
// callbacks that the application registers once, and wraps a view in a LoadService.
package com.kingja.loadsir.core;

import android.view.View;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {

    private static volatile LoadSir sDefault;
    private final List<Callback> mCallbacks;

    private LoadSir(List<Callback> callbacks) {
        mCallbacks = callbacks;
    }

    public static LoadSir getDefault() {
        if (sDefault == null) {
            synchronized (LoadSir.class) {
                if (sDefault == null) {
                    sDefault = new LoadSir(new ArrayList<Callback>());
                }
            }
        }
        return sDefault;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /** Wraps target: the returned service's load layout takes its place and shows either it or a state. */
    public LoadService register(View target, Callback.OnReloadListener onReloadListener) {
        return new LoadService(target, new ArrayList<>(mCallbacks), onReloadListener);
    }

    public static class Builder {
        private final List<Callback> mCallbacks = new ArrayList<>();

        public Builder addCallback(Callback callback) {
            mCallbacks.add(callback);
            return this;
        }

        /** Makes the added callbacks the default LoadSir's. */
        public void commit() {
            synchronized (LoadSir.class) {
                sDefault = new LoadSir(new ArrayList<>(mCallbacks));
            }
        }
    }
}
