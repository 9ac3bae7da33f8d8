package com.qx.student.viewholder;

import android.view.View;

import viewholder.NativeAdViewHolder;

/**
 * Holder of the banner's native ad slide, the viewholder package's native ad holder under the
 * name the com.qx.student adapters use.
 */
public class NativeAdHolder extends NativeAdViewHolder {

    public NativeAdHolder(View itemView) {
        super(itemView);
    }
}
