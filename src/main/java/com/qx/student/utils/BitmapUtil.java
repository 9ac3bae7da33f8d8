/*
 * Loads a drawable resource or a URL into an ImageView through Glide, rounding the corners of
 * animated GIF frames. The int argument is passed unchanged to RoundedCorners as its radius.
 * optionalTransform applies that rounding only to results decoded as a GifDrawable, so other image
 * types are loaded without it.
 */
package com.qx.student.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class BitmapUtil {

    public static void startWebpGifAni(ImageView imageView, int resId, Context context, int dp) {
        RoundedCorners roundedCornersTransformation = new RoundedCorners(dp);
        Glide.with(context)
                .load(resId)
                .optionalTransform(GifDrawable.class, new GifDrawableTransformation(roundedCornersTransformation))
                .into(imageView);

    }

    public static void startWebpGifUrl(ImageView imageView, String resUrl, Context context, int dp) {
        RoundedCorners roundedCornersTransformation = new RoundedCorners(dp);
        Glide.with(context)
                .load(resUrl)
                .optionalTransform(GifDrawable.class, new GifDrawableTransformation(roundedCornersTransformation))
                .into(imageView);
    }
}
