// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: the container a
// native ad is drawn into.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }
}
