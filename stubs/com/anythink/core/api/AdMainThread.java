// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: delivers a
// listener's callback on the main thread after the call that asked for the ad has returned.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

public class AdMainThread {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        HANDLER.post(r);
    }
}
