// Stand-in for LoadSir (com.kingja.loadsir), which no registry serves: a load state (empty, loading,
// ...) whose view is the layout that onCreateView() names.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

public abstract class Callback {

    /** Called when the user taps a state view whose callback does not consume the tap. */
    public interface OnReloadListener {
        void onReload(View v);
    }

    /** The layout resource of this state's view. */
    public abstract int onCreateView();

    /** Return true to consume a tap on this state's view, so that no reload is asked for. */
    public boolean onReloadEvent(Context context, View view) {
        return false;
    }
}
