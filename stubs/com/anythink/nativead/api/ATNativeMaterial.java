// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: the content of a
// self-rendered native ad. No ad loads here, so nothing implements it.
package com.anythink.nativead.api;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATShakeViewListener;

public interface ATNativeMaterial {
    String getTitle();

    String getDescriptionText();

    View getAdIconView();

    String getIconImageUrl();

    String getCallToActionText();

    View getAdMediaView(ViewGroup parent);

    int getMainImageHeight();

    int getMainImageWidth();

    String getMainImageUrl();

    String getAdChoiceIconUrl();

    Bitmap getAdLogo();

    String getAdFrom();

    String getDomain();

    String getWarning();

    View getShakeView(int width, int height, ATShakeViewListener listener);
}
