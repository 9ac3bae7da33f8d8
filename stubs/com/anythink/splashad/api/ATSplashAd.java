// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: a splash ad. No ad
// fills here: loadAd() reports onNoAdError, and show() has nothing to show.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;
import com.anythink.core.api.AdMainThread;

import java.util.Map;

public class ATSplashAd {
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout, String defaultAdSourceConfig) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void loadAd() {
        if (listener != null) {
            AdMainThread.post(() -> listener.onNoAdError(AdError.noFill()));
        }
    }

    public void show(Activity activity, ViewGroup container) {
    }
}
