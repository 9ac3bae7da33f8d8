// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: which views of a
// self-rendered native ad show what, and which take clicks.
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Only keeps the views it is given, and nothing in this stub reads them back, whereas TopOn's SDK
 * uses them to bind a loaded ad.
 */
public class ATNativePrepareInfo {
    private View titleView;
    private View descView;
    private View iconView;
    private View ctaView;
    private View mainImageView;
    private View adLogoView;
    private View adFromView;
    private View closeView;
    private FrameLayout.LayoutParams choiceViewLayoutParams;
    private List<View> clickViewList;

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    public void setDescView(View descView) {
        this.descView = descView;
    }

    public void setIconView(View iconView) {
        this.iconView = iconView;
    }

    public void setCtaView(View ctaView) {
        this.ctaView = ctaView;
    }

    public void setMainImageView(View mainImageView) {
        this.mainImageView = mainImageView;
    }

    public void setAdLogoView(View adLogoView) {
        this.adLogoView = adLogoView;
    }

    public void setAdFromView(View adFromView) {
        this.adFromView = adFromView;
    }

    public void setCloseView(View closeView) {
        this.closeView = closeView;
    }

    public void setChoiceViewLayoutParams(FrameLayout.LayoutParams choiceViewLayoutParams) {
        this.choiceViewLayoutParams = choiceViewLayoutParams;
    }

    public void setClickViewList(List<View> clickViewList) {
        this.clickViewList = clickViewList;
    }
}
