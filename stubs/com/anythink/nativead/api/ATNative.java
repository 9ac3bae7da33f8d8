// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: loads native ads.
// No ad fills here: every request reports the load failure, and there is no ad to take.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.AdMainThread;

import java.util.Map;

public class ATNative {
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        if (listener != null) {
            AdMainThread.post(() -> listener.onNativeAdLoadFail(AdError.noFill()));
        }
    }

    /** The loaded ad, if any: none here. */
    public NativeAd getNativeAd() {
        return null;
    }
}
