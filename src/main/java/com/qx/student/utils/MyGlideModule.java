/*
 * Configures Glide's caches at app startup: a disk cache of 100 * 1024 * 1024 = 104,857,600 bytes
 * in internal storage, plus a memory cache and bitmap pool each sized 20% above the defaults Glide
 * computes for this device. registerComponents adds nothing, so Glide's standard loaders stay in
 * place.
 */
package com.qx.student.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.annotation.GlideModule;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        int diskCacheSizeBytes = 100 * 1024 * 1024; // 100MB
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSizeBytes));
        // The calculator's defaults depend on the device's memory and screen, so the final sizes
        // differ per device.
        MemorySizeCalculator mc = new MemorySizeCalculator.Builder(context).build();
        int defaultMemoryCacheSize = mc.getMemoryCacheSize();
        int defaultBitmapPoolSize = mc.getBitmapPoolSize();
        // Scaling by 1.2 then truncating to int means a default of 50,000,000 bytes becomes
        // 60,000,000.
        int customMemoryCacheSize = (int) (1.2 * defaultMemoryCacheSize);
        int customBitmapPoolSize = (int) (1.2 * defaultBitmapPoolSize);
        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    }
}
