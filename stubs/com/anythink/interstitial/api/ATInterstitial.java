// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: an interstitial ad.
// No ad fills here: load() reports the failure, and show() has nothing to show.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.AdMainThread;

public class ATInterstitial {
    private ATInterstitialExListener listener;

    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialExListener listener) {
        this.listener = listener;
    }

    public void load() {
        final ATInterstitialExListener l = listener;
        if (l != null) {
            AdMainThread.post(() -> l.onInterstitialAdLoadFail(AdError.noFill()));
        }
    }

    /** Shows the loaded ad, if any: none here, so nothing is shown. */
    public void show(Activity activity) {
    }
}
