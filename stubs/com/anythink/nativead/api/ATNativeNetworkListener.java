// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: whether a native
// ad loaded.
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
