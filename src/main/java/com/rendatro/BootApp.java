/*
 * Application class that, in onCreate, publishes itself and its application context through static
 * fields and then configures the shared Universal Image Loader singleton. getAppContext fills
 * sAppContext lazily from sInstance, so it works only after onCreate has stored the instance.
 */
package com.rendatro;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 入口应用程序
 * 该应用所用到的上下文
 */
public class BootApp extends MultiDexApplication {
    public static final String TAG = "BootApp";

    public final   String userNameKey = "username";
    /**
     * 应用实例
     */
    public static  BootApp sInstance;
    /**
     * 应用程序的上下文
     */
    public static Context sAppContext;

    public static Context sContext;

    public static  int     sStatus    = 0;

    public static  String appNameKey = "";

    /**
     * 获取应用程序的上下文对象
     *
     * @return 应用程序的上下文对象
     */
    public static Context getAppContext() {
        // Before onCreate runs, sInstance is still null, so reaching this line then would throw
        // NullPointerException.
        if (null == sAppContext) {
            sAppContext = sInstance.getApplicationContext();
        }
        return sAppContext;
    }

    public static BootApp getInstance() {
        return sInstance;
    }

    /**
     * init image loader config
     *
     * @param context the context could use application's as well
     */

    public void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);

        // NORM_PRIORITY is 5, so loader threads run at priority 3, below the default priority.
        builder.threadPriority(Thread.NORM_PRIORITY - 2);

        // Do not allow caching more than one image metadata files in the memory
        builder.denyCacheImageMultipleSizesInMemory();

        // Cache files go under a qx/img-cache folder inside the storage location StorageUtils
        // picks for this app.
        File dir = StorageUtils.getOwnCacheDirectory(context, "qx/img-cache");

        // Unlimited disc space and can not expire
        builder.diskCache(new UnlimitedDiscCache(dir));

        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());

        // 52428800 bytes is 50 × 1024 × 1024, that is 50 MiB.
        builder.diskCacheSize(52428800);

        // LIFO loads the most recently queued image first, so images requested last, such as rows
        // just scrolled into view, are served before older requests.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);

        // start universal img loader
        ImageLoader.getInstance().init(builder.build());

        L.disableLogging();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // sInstance must be set here, before anything can call getAppContext, which dereferences
        // it.
        sInstance = BootApp.this;
        sAppContext = getApplicationContext();
        initImageLoader(sAppContext);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
