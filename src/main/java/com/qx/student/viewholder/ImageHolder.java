package com.qx.student.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one banner image slide; the banner_image layout's root is the ImageView itself.
 */
public class ImageHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public ImageHolder(View itemView) {
        super(itemView);
        this.imageView = (ImageView) itemView;
    }
}
