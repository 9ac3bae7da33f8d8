// Stand-in for Umeng share (com.umeng.socialize), which no registry serves: an image to share (a URL, a
// drawable resource or a bitmap), with an optional thumbnail.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final Object image;
    private UMImage thumb;

    public UMImage(Context context, String url) {
        image = url;
    }

    public UMImage(Context context, int resId) {
        image = resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        image = bitmap;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
