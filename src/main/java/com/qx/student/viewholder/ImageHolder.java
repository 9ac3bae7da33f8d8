package com.qx.student.viewholder;

import android.view.View;

import app.holder.ImageViewHolder;

/**
 * Holder of one banner image slide, the app.holder banner image holder under the name the
 * com.qx.student adapters use.
 */
public class ImageHolder extends ImageViewHolder {

    public ImageHolder(View itemView) {
        super(itemView);
    }
}
