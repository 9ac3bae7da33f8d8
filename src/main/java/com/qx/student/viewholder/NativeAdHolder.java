package com.qx.student.viewholder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of the banner's native ad slide; the ad manager renders the ad into adContainer, the
 * root FrameLayout of banner_native_ad.
 */
public class NativeAdHolder extends RecyclerView.ViewHolder {

    public FrameLayout adContainer;

    public NativeAdHolder(View itemView) {
        super(itemView);
        this.adContainer = (FrameLayout) itemView;
    }
}
