// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: a banner ad view.
// No ad fills here: it stays empty and every load reports onBannerFailed.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;
import com.anythink.core.api.AdMainThread;

public class ATBannerView extends FrameLayout {
    private ATBannerExListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final ATBannerExListener l = listener;
        if (l != null) {
            AdMainThread.post(() -> l.onBannerFailed(AdError.noFill()));
        }
    }
}
