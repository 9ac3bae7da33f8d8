package com.qx.student.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import a4.a;

import c3.c_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import m3.k_2;

import n3.h_2;
import n3.i_2;
import n3.l_2;

@c_2
public class MyGlideModule extends a {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        // 100 * 1024 * 1024 = 104,857,600 bytes of disk cache.
        int diskCacheSizeBytes = 100 * 1024 * 1024; // 100MB
        builder.j(new h_2(context, diskCacheSizeBytes));
        l_2 mc = new l_2.a(context).a();
        int defaultMemoryCacheSize = mc.d();
        int defaultBitmapPoolSize = mc.b();
        // Both defaults are scaled by 1.2 and truncated, so 50,000,000 becomes 60,000,000. The
        // cast caps results at Integer.MAX_VALUE.
        int customMemoryCacheSize = (int) (1.2 * defaultMemoryCacheSize);
        int customBitmapPoolSize = (int) (1.2 * defaultBitmapPoolSize);
        builder.q(new i_2(customMemoryCacheSize));
        builder.e(new k_2(customBitmapPoolSize));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    }
}
