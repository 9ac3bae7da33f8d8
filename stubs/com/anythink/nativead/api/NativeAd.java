// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: a loaded native
// ad. ATNative never hands one out here, so this is only the type the app's code names.
package com.anythink.nativead.api;

import android.view.View;

public abstract class NativeAd {
    public abstract boolean isNativeExpress();

    public abstract ATNativeMaterial getAdMaterial();

    public abstract void renderAdContainer(ATNativeAdView view, View selfRenderView);

    public abstract void prepare(ATNativeAdView view, ATNativePrepareInfo info);

    public abstract void setNativeEventListener(ATNativeEventListener listener);

    public abstract void setDislikeCallbackListener(ATNativeDislikeListener listener);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void destory();
}
