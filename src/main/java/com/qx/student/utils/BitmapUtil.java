package com.qx.student.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import i3.k_2;
import i3.n_2;

import t3.e0_2;

public class BitmapUtil {

    /**
     * Glide.with ties the load to the context's lifecycle. optionalTransform applies only when the
     * decoded resource is of that class and is skipped otherwise.
     */
    public static void startWebpGifAni(ImageView imageView, int resId, Context context, int dp) {
        e0_2 roundedCornersTransformation = new e0_2(dp);
        Glide.with(context)
                .load(resId)
                .optionalTransform(k_2.class, new n_2(roundedCornersTransformation))
                .into(imageView);

    }

    public static void startWebpGifUrl(ImageView imageView, String resUrl, Context context, int dp) {
        e0_2 roundedCornersTransformation = new e0_2(dp);
        Glide.with(context)
                .load(resUrl)
                .optionalTransform(k_2.class, new n_2(roundedCornersTransformation))
                .into(imageView);
    }
}
