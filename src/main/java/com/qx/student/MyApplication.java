/*
 * Sets up the app process and holds state that other classes share through static fields. onCreate
 * stores the static context and instance, runs the consent-gated setup in initAnalyticsSdks,
 * starts an activity start/stop counter and builds the shared Media3 cache and data sources. When
 * AppPreferences.isReadFlag is true and this is the main process, it moves two settings into MMKV
 * and starts or reuses a cached Flutter engine, whose channel calls reach handleFlutterMethodCall.
 * initSdksAfterAgreement then sets up HTTP, crash reporting, analytics, ads, the X5 web view and
 * the activity callbacks. Those callbacks track the current, stub and Flutter activities, and
 * after a return from background they relaunch StartActivity or show ads.
 */
package com.qx.student;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSink;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.upstream.BandwidthMeter;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import crash.CrashCallback;
import crash.CrashGuard;

import com.amap.api.location.AMapLocationClient;
import com.anythink.core.api.ATSDK;
import com.anythink.network.toutiao.TTATInitManager;
import com.beizi.fusion.BeiZiCustomController;
import com.beizi.fusion.BeiZis;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.rendatro.BootApp;
import com.rendatro.bean.FlutterCarType;
import com.rendatro.bean.FlutterCityInfo;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.UserInfoBean;
import com.kingja.loadsir.core.LoadSir;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qx.student.activity.student.MainActivity;
import com.qx.student.activity.student.StartActivity;
import com.qx.student.bean.TemSaveOperationBean;
import com.qx.student.flutter.MyFlutterActivity;
import com.qx.student.utils.AdShowUtils;
import com.qx.student.utils.CPUUtils;
import com.qx.student.utils.CrashReportX;
import com.qx.student.utils.DeviceIdUtil;
import com.qx.student.utils.DialogManager;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.HttpInterceptor;
import com.qx.student.utils.HttpLogInterceptor;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.RefreshToken;
import com.qx.student.utils.SpUtil;
import com.qx.student.utils.TopOnUnifiedAdsManager;
import com.qx.student.utils.TopOnUnifiedNativeAdsManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.socialize.PlatformConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import app.config.AppConfig;
import app.config.AppUtil;
import app.data2.DbHelper;
import app.data2.EventReporter;
import app.empty.EmptyLoadCallback;
import app.empty.LoadingCallback;

import channel.FlutterBridge;
import channel.MethodCallData;

import io.flutter.embedding.engine.FlutterEngine;

import push.AnalyticsManager;
import push.PushHelper;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CacheStore;
import app.util.DebugLog;
import app.util.FileUtils2;

import stats.SpUtils;


import event.LocalQuestionResultEvent;
import event.LoginFinishEvent;
import event.ReloadEvent;
import event.SyncResultEvent;
import event.TheoryEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyApplication extends BootApp {
    public static final String TAG2 = "MyApplication";
    /**
     * Assigned first thing in onCreate. initAnalyticsSdks, initBugly and initCrashHandler read it,
     * so it is null for any code that runs before onCreate.
     */
    public static Context context;
    /**
     * The most recently started activity, set in onActivityStarted. onActivityDestroyed clears it
     * only when the destroyed activity is this same object, so a newer start replaces it without
     * clearing.
     */
    public static Activity mActivity;
    /**
     * Set when an activity whose simple class name is "Stub_Standard_Portrait_Activity" starts,
     * and cleared when that activity is destroyed. getStubActivity and getmMockActivity return it.
     */
    public static Activity mMockActivity;
    /**
     * Reads the first line of /proc/<own pid>/cmdline. trim removes characters at or below U+0020,
     * which includes NUL bytes, so padding around the name is stripped. The return inside try
     * still runs the finally block, so the reader is closed. On any Throwable it prints the trace
     * and returns the fixed string at the end. A failed read therefore counts as the main process
     * in isMainProcess exactly when the package name equals that string.
     */
    public static String getProcessName() {
        BufferedReader cmdlineReader = null;
        try {
            cmdlineReader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline"));
            String processName = cmdlineReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            // A null from readLine, which happens on an empty file, is returned unchanged, and
            // isMainProcess then compares unequal and treats the process as secondary.
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (cmdlineReader != null) {
                    cmdlineReader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return "com.evnonia.student";
    }
    /**
     * The started MyFlutterActivity instance. It is set in onActivityStarted, cleared in
     * onActivityDestroyed, and returned by getFlutterActivity.
     */
    public static Activity mActivity2;
    public static MyApplication getInstance2(){
        return instance;
    }

    /**
     * Set in onCreate, so getInstance2 returns null until the application object has been created.
     */
    public static MyApplication instance;
    /**
     * Assigned only in initFlutterEngine. notifyFlutterPop and fetchSignKeys use it without a null
     * check, so they must run after that step. onEventMainThread checks for null first.
     */
    public FlutterBridge flutterChannel;
    /**
     * Key under which initFlutterEngine stores the engine in FlutterEngineCache. Code that wants
     * the same prewarmed engine has to look it up with this exact key.
     */
    public static final String FLUTTER_ENGINE_CACHE_KEY = "io.flutter.start";
    /**
     * Argument map keys for the mmkv* channel methods: mmkvKey names the entry, mmkvValue carries
     * the value to write, and defaultValue is the fallback a read returns when nothing is stored.
     */
    public static final String MMKV_KEY_PARAM = "mmkvKey";
    public static final String MMKV_VALUE_PARAM = "mmkvValue";
    public static final String DEFAULT_VALUE_PARAM = "defaultValue";
    // flutter channel
    public static void handleFlutterMethodCall(MethodCallData call, FlutterBridge.MethodResultCallback result) {
        if ("pageEvent".equals(call.method)) {
            HashMap map = (HashMap) call.arguments;
            FlutterHelp.pageEvent(map);
        } else if ("getLocalQuestionResult".equals(call.method)) {
            EventBus.getDefault().post(new LocalQuestionResultEvent());
        } else if ("mmkvSetString".equals(call.method)) {
            MMKV kv = MMKV.defaultMMKV();
            HashMap<String, String> args = (HashMap<String, String>) call.arguments;
            String value = args.get(MMKV_VALUE_PARAM);
            // A missing or null mmkvValue stores an empty string. For example, {"mmkvKey":"token"}
            // writes "" under "token" and replies with encode's result.
            if (value == null) {
                result.onSuccess(kv.encode(args.get(MMKV_KEY_PARAM), ""));
            } else {
                result.onSuccess(kv.encode(args.get(MMKV_KEY_PARAM), value));
            }
        } else if ("mmkvSetBool".equals(call.method)) {
            MMKV kv = MMKV.defaultMMKV();
            HashMap<String, Object> args = (HashMap<String, Object>) call.arguments;
            // The value must arrive as a Boolean; a null or absent value is stored as false.
            Boolean value = (Boolean) args.get(MMKV_VALUE_PARAM);
            if (value == null) {
                result.onSuccess(kv.encode((String) args.get(MMKV_KEY_PARAM), false));
            } else {
                result.onSuccess(kv.encode((String) args.get(MMKV_KEY_PARAM), value));
            }
        } else if ("mmkvSetInt".equals(call.method)) {
            MMKV kv = MMKV.defaultMMKV();
            HashMap<String, Object> args = (HashMap<String, Object>) call.arguments;
            // The value is cast to Integer, so it must fit in 32 bits: the standard Flutter codec
            // delivers larger Dart ints as Long. A null value is stored as 0.
            Integer value = (Integer) args.get(MMKV_VALUE_PARAM);
            if (value == null) {
                result.onSuccess(kv.encode((String) args.get(MMKV_KEY_PARAM), 0));
            } else {
                result.onSuccess(kv.encode((String) args.get(MMKV_KEY_PARAM), value.intValue()));
            }
        } else if ("mmkvSetDouble".equals(call.method)) {
            MMKV kv = MMKV.defaultMMKV();
            HashMap<String, Object> args = (HashMap<String, Object>) call.arguments;
            Double value = (Double) args.get(MMKV_VALUE_PARAM);
            if (value == null) {
                // A null value is written as 0.0, since the int literal is widened to double.
                result.onSuccess(kv.encode((String) args.get(MMKV_KEY_PARAM), (double) 0));
            } else {
                result.onSuccess(kv.encode((String) args.get(MMKV_KEY_PARAM), value.doubleValue()));
            }
        } else if ("mmkvGetString".equals(call.method)) {
            MMKV kv = MMKV.defaultMMKV();
            HashMap<String, Object> args = (HashMap<String, Object>) call.arguments;
            // A read with no defaultValue falls back to "". For example, if the key is absent and
            // defaultValue is "guest", the reply is "guest". A non-null defaultValue must be a
            // String because of the cast below.
            Object value = args.get(DEFAULT_VALUE_PARAM);
            if (value == null) {
                result.onSuccess(kv.decodeString((String) args.get(MMKV_KEY_PARAM), ""));
            } else {
                result.onSuccess(kv.decodeString((String) args.get(MMKV_KEY_PARAM), (String) value));
            }
        } else if ("mmkvGetBool".equals(call.method)) {
            MMKV kv = MMKV.defaultMMKV();
            HashMap<String, Object> args = (HashMap<String, Object>) call.arguments;
            Object value = args.get(DEFAULT_VALUE_PARAM);
            if (value == null) {
                // The same fallback pattern applies to booleans: false when defaultValue is
                // missing, otherwise the given Boolean is returned for an absent key.
                result.onSuccess(kv.decodeBool((String) args.get(MMKV_KEY_PARAM), false));
            } else {
                result.onSuccess(kv.decodeBool((String) args.get(MMKV_KEY_PARAM), (Boolean) value));
            }
        } else if ("mmkvGetInt".equals(call.method)) {
            MMKV kv = MMKV.defaultMMKV();
            HashMap<String, Object> args = (HashMap<String, Object>) call.arguments;
            Object value = args.get(DEFAULT_VALUE_PARAM);
            if (value == null) {
                result.onSuccess(kv.decodeInt((String) args.get(MMKV_KEY_PARAM), 0));
            } else {
                // A non-null defaultValue must arrive as an Integer, which again limits it to
                // 32-bit Dart ints.
                result.onSuccess(kv.decodeInt((String) args.get(MMKV_KEY_PARAM), (Integer) value));
            }
        } else if ("mmkvGetDouble".equals(call.method)) {
            MMKV kv = MMKV.defaultMMKV();
            HashMap<String, Object> args = (HashMap<String, Object>) call.arguments;
            Object value = args.get(DEFAULT_VALUE_PARAM);
            if (value == null) {
                // The int literal 0 is widened to 0.0 as the fallback for decodeDouble.
                result.onSuccess(kv.decodeDouble((String) args.get(MMKV_KEY_PARAM), 0));
            } else {
                result.onSuccess(kv.decodeDouble((String) args.get(MMKV_KEY_PARAM), (Double) value));
            }
        } else if ("doneSyncExamData".equals(call.method)) {
            HashMap<String, Object> args = (HashMap<String, Object>) call.arguments;
            // responseCode is unboxed straight from the map, so Dart must send it as an int. It is
            // posted with the message as a SyncResultEvent for EventBus subscribers.
            int responseCode = (int) args.get("responseCode");
            String responseMessage = (String) args.get("responseMessage");
            EventBus.getDefault().post(new SyncResultEvent(responseCode, responseMessage));
        }

    }

    /**
     * Counted in registerAppLifecycleCallbacks, and only when is_first_use_app was false at
     * registration. When it drops to zero the app is treated as backgrounded.
     */
    public int visibleActivityCount = 0;
    /**
     * Reset to false before a native ad load, and set to true when the loader answers or when the
     * retry timer in loadAndShowNativeAd fires. This is what limits loading to one retry.
     */
    public boolean isNativeAdLoaded = false;

    /**
     * Asks the Dart side to run its "pop" handler, with no arguments. Errors, results and a
     * missing handler are all ignored.
     */
    public void notifyFlutterPop() {
        DebugLog.debug(TAG2, "----------------flutterPop");
        flutterChannel.invokeMethodWithCallback("pop", null, new FlutterBridge.MethodResultCallback() {
            @Override
            public void onError(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
            }

            @Override
            public void onSuccess(@Nullable Object result) {

            }

            @Override
            public void onNotImplemented() {
            }
        });
    }


    /**
     * 获取当前的进程名
     *
     * @param context 上下文
     * @return 进程名
     */
    public final String getCurrentProcessName(Context context) {
        // Looks up the process name through ActivityManager by matching this pid against a
        // non-empty process name. It returns "" when the system gives no list or no entry matches.
        // isMainProcess uses getProcessName instead of this method.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.
                ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == android.os.Process.myPid() && !TextUtils.isEmpty(processInfo.processName)) {
                return processInfo.processName;
            }
        }
        return "";
    }

    /**
     * Calls the Dart "signData" method. A non-null reply must be a map: its "key" entry goes into
     * AppConfig.lastPhone and its "iv" entry into AppConfig.lastCity. An error, a null reply or a
     * missing handler leaves the previous values in place.
     */
    public void fetchSignKeys() {
        DebugLog.debug(TAG2, "-------------sign---Data");
        flutterChannel.invokeMethodWithCallback("signData", null, new FlutterBridge.MethodResultCallback() {
            @Override
            public void onError(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {

            }

            @Override
            public void onSuccess(@Nullable Object result) {
                if (result != null) {
                    HashMap<String, Object> hashMap = (HashMap<String, Object>) result;
                    AppConfig.lastPhone = (String) hashMap.get("key");
                    AppConfig.lastCity = (String) hashMap.get("iv");
                    DebugLog.debug(TAG2, "-----------key：" + AppConfig.lastPhone + "  iv:" + AppConfig.lastCity);
                }
            }

            @Override
            public void onNotImplemented() {
            }
        });
    }

    /**
     * Unlike visibleActivityCount, this counts every start and stop from the first activity on,
     * with no first-use condition.
     */
    public int activeActivityCount;//已启动的Activity数量，用于判断app是否在前台
    /**
     * Registered in onCreate before any SDK setup, so counting covers the first activity. For
     * example, A starts (1), B starts (2), A stops (1): isForeground stays true until B also stops
     * and the count reaches 0.
     */
    public final void registerActivityCounter() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                activeActivityCount++;
                updateForegroundFlag();
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

                activeActivityCount--;
                updateForegroundFlag();
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }

        });
    }


    /**
     * 监控app是否在前台
     */
    public static boolean isForeground;
    /**
     * Any nonzero count sets isForeground to true; it becomes false only when every started
     * activity has been stopped again.
     */
    public final void updateForegroundFlag() {
        if (activeActivityCount == 0) {
            isForeground = false;
        } else {
            isForeground = true;
        }
    }

    static {

        // Runs when the class is loaded, before onCreate. Every SmartRefreshLayout that does not
        // set its own header or footer then gets the ones made below.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> createRefreshHeader(context, layout));

        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> createRefreshFooter(context, layout));
    }

    public static RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        return new ClassicsHeader(context);
    }

    public static RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
        // The footer's icon size is set to 20; the header keeps its library defaults.
        return new ClassicsFooter(context).setDrawableSize(20);
    }

    public HttpInterceptor httpInterceptor;
    public HttpLogInterceptor httpLogInterceptor;
    /**
     * Opens the DbHelper database with the true argument. Any Throwable is swallowed so that
     * startup continues, and database problems only show up when the database is used later.
     */
    public final void initDatabase() {
        try {
            DbHelper.getInstance(this).getDatabase(true);
        } catch (Throwable throwable) {

        }
    }

    //FlutterEngine
    public final void initFlutterEngine() {
        // Reuses the engine cached under FLUTTER_ENGINE_CACHE_KEY, or creates one and caches it.
        // It then binds the "com.wedo.flutter.project/Global" channel to handleFlutterMethodCall.
        // The Dart side and the ReloadEvent filter in onEventMainThread must use the same channel
        // name.
        FlutterEngine engine;
        if (!FlutterEngineCache.getInstance().contains(FLUTTER_ENGINE_CACHE_KEY)) {
            engine = new FlutterEngine(BootApp.getAppContext());
            // The default Dart entrypoint starts running now, so a Flutter screen attached later
            // finds Dart already started.
            engine.getDartExecutor().executeDartEntrypoint(
                    DartExecutor.DartEntrypoint.createDefault()
            );
            FlutterEngineCache.getInstance().put(FLUTTER_ENGINE_CACHE_KEY, engine);
        } else {
            engine = FlutterEngineCache.getInstance().get(FLUTTER_ENGINE_CACHE_KEY);
        }
        flutterChannel = new FlutterBridge(engine.getDartExecutor().getBinaryMessenger(), "com.wedo.flutter.project/Global");

        flutterChannel.setMethodCallHandler((methodCall, result) -> {
            handleFlutterMethodCall(methodCall, result);
        });

        // ReloadEvents reach onEventMainThread only after this registration. EventBus rejects
        // registering the same subscriber twice, so this method should run once per process.
        EventBus.getDefault().register(this);


    }

    public static LoadControl loadControl;
    /**
     * 500 × 1024 × 1024 = 524,288,000 bytes. Once the cache grows past this, the LRU evictor drops
     * the least recently used content.
     */
    public static long                         MAX_CACHE_BYTES = 500 * 1024 * 1024;
    /**
     * Milliseconds since the epoch. It is loaded from "app_background_time" when the app comes
     * back from background, and stays 0 until then, which makes the elapsed-time checks see a very
     * large gap.
     */
    public long lastBackgroundTime;
    /**
     * Starts true and is cleared when visibleActivityCount reaches zero. In this class only
     * setSessionActive sets it back to true.
     */
    public static boolean isSessionActive = true;
    public static Cache                       mediaCache;
    /**
     * The player buffers between 15 s and 30 s of media, starts playback once 0.5 s is buffered,
     * and resumes after a stall once 2 s is buffered.
     */
    public static final int MIN_BUFFER_MS = 15000;
    public static final int MAX_BUFFER_MS = 30000;
    public static final int BUFFER_FOR_PLAYBACK_MS = 500;
    public static final int BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 2000;
    /**
     * Shared factory for players. Network reads go through mediaCache as configured in
     * initMediaCache.
     */
    public static DataSource.Factory dataSourceFactory;
    public static BandwidthMeter bandwidthMeter;
    public TopOnUnifiedAdsManager unifiedAdsManager;
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        instance = this;
        initAnalyticsSdks();
        registerActivityCounter();
        initMediaCache();

    }

    /**
     * Builds the static cache, load control, bandwidth meter and data source factory used by
     * players. SimpleCache locks its folder, so a second instance on media_cache in the same
     * process fails. It must therefore run once, or only after releaseMediaCache.
     */
    public  void initMediaCache() {
        super.onCreate();
        mediaCache = new SimpleCache(new File(getCacheDir(), "media_cache"), new LeastRecentlyUsedCacheEvictor(MAX_CACHE_BYTES), new StandaloneDatabaseProvider(this));
        // 缓冲策略配置
        loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(MIN_BUFFER_MS, MAX_BUFFER_MS, BUFFER_FOR_PLAYBACK_MS, BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS)
                .setPrioritizeTimeOverSizeThresholds(true)
                .build();

        // 网络层配置（超时）
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // Network media requests use their own client, with a 10 s connect and 30 s read timeout,
        // and the package name as the User-Agent.
        OkHttpDataSource.Factory okHttpDataSourceFactory = new OkHttpDataSource.Factory(okHttpClient);
        okHttpDataSourceFactory.setUserAgent(getPackageName());

        // 带宽计量
        bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();

        // 缓存数据源配置
        CacheDataSource.Factory cacheDataSinkFactory = new CacheDataSource.Factory()
                .setCache(mediaCache)
                .setUpstreamDataSourceFactory(okHttpDataSourceFactory)
                .setCacheReadDataSourceFactory(new FileDataSource.Factory())
                .setCacheWriteDataSinkFactory(
                        new CacheDataSink.Factory()
                                .setCache(mediaCache)
                                .setFragmentSize(5 * 1024 * 1024) // 每次写入5MB分块
                )
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);

        // DefaultDataSource sends network URIs through the caching factory, while local file,
        // asset and content URIs use its own readers.
        dataSourceFactory = new DefaultDataSource.Factory(
                this,
                cacheDataSinkFactory
        );
    }

    /**
     * Releases the cache but leaves the released object in mediaCache, so initMediaCache has to
     * run again before players use the cache.
     */
    public static void releaseMediaCache() {
        if (mediaCache != null) {
            mediaCache.release();
        }
    }


    /**
     * ThreadMode.MAIN delivers the event on the main thread, where Flutter channel calls must be
     * made. Events for other channel names, or that arrive before initFlutterEngine has run, are
     * dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReloadEvent reloadEvent) {
        if (reloadEvent != null && reloadEvent.getChannel().equals("com.wedo.flutter.project/Global")) {
            if (flutterChannel != null) {
                flutterChannel.invokeMethod(reloadEvent.getMethod(), reloadEvent.getArguments());
            }
        }
    }

    public String getAppKey() {
        return "";
    }

    public String getAppSecret() {
        return "";
    }

    public void onServerUrlChanged(String serverUrl) {

    }

    public void onCityCodeChanged(String cityCode) {

    }

    /**
     * Stops the timer started in initSdksAfterAgreement. Android calls onTerminate only in
     * emulated environments, so on devices this step does not run.
     */
    @Override
    public void onTerminate() {
        EventReporter.getInstance().stopTimer();
        super.onTerminate();
    }

    public void onUserIdChanged(String userId) {

    }


    /**
     * Everything here depends on AppPreferences.isReadFlag. When it is false the method returns at
     * once, so neither the Flutter engine, the SDKs nor the exam data are set up. Secondary
     * processes record is_umeng_init and then stop, which leaves the rest to the main process.
     */
    public void initAnalyticsSdks() {
        if (AppPreferences.isReadFlag(context)) {
            MMKVUtils.saveMMKVBoolData("is_umeng_init", true);
            if (!isMainProcess()) {
                return;
            }
            //预初始化：仅在主进程中需要初始化
            UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", AppUtil.getChannel());
            CacheStore.initMMKV();
            String config = "cloud_base_url_";
            // One-time move of the cloud URL into MMKV, guarded by the marker
            // "cloud_base_url_is_replace". On the first run the marker is false, so the URL is
            // copied, AppConfig.initUrls runs and the marker is set. Later runs skip the block.
            boolean isReplaceFile = MMKVUtils.isReplaceSp(config + "is_replace");
            if (!isReplaceFile) {
                String cloudUrl = SpUtil.getCloudUrl();
                MMKVUtils.saveCloudUrl(cloudUrl);
                AppConfig.cloudUrl = cloudUrl;
                AppConfig.initUrls();
                MMKVUtils.saveReplaceSpKeyTrue(config + "is_replace");
            }
            String config1 = "currCity_";
            boolean isReplaceFile1 = MMKVUtils.isReplaceSp(config1 + "is_replace");
            if (!isReplaceFile1) {
                // Same marker pattern for the current city. When no city is cached, nothing is
                // copied but the marker is still set, so the copy is not tried again.
                FlutterCityInfo cachedCity = AppPreferences.getCurrCity();
                if (cachedCity != null) {
                    CacheStore.saveFlutterCityInfo(cachedCity);
                }
                MMKVUtils.saveReplaceSpKeyTrue(config1 + "is_replace");
            }
            // The engine and channel come up after the MMKV steps above and before
            // UMConfigure.init and initSdksAfterAgreement. Its mmkv handlers read and write the
            // default MMKV instance.
            initFlutterEngine();
            UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APP_KEY");
            UMConfigure.setLogEnabled(false);
            MobclickAgent.setCatchUncaughtExceptions(true);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);// 手动页面统计模式，需要开发者手动调用统计函数，在页面初始化时手动调用函数。
            //分享 相关配置

            PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
            //微信 appid appsecret
            PlatformConfig.setWXFileProvider("com.evnonia.student.fileProvider");
            PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET",
                    "http://sns.whalecloud.com");
            PlatformConfig.setSinaFileProvider("com.evnonia.student.fileProvider");
            PlatformConfig.setAlipay("YOUR_ALIPAY_APP_ID");

        } else {
            return;
        }
        // Reached only in the main process with the read flag set. The else branch above returns
        // without running these.
        initSdksAfterAgreement();
        initExamData();
    }

    /**
     * If the stored practice zip version for "C1,C2,C3" is below 1656060755363, the bundled
     * exam.zip is copied into the cache directory and update flags are raised. For example, a
     * stored 1000 triggers the copy. Afterwards 1778231323116 is stored, which exceeds the
     * threshold, so later launches skip it.
     */
    public final void initExamData() {
        long data = AppPreferences.getPracticeZipVersion("C1,C2,C3");
        if (data < 1656060755363L) {
            try {
                FileUtils2.copyAssetFile(this, "exam.zip", getCacheDir().getAbsolutePath() + "/exam.zip");
                String zipPath = getCacheDir().getAbsolutePath() + "/exam.zip";
                AppPreferences.saveInLayExamZipPath(zipPath);
                AppPreferences.saveCampVersion1(0L);
                AppPreferences.saveInLayExamZipNeedUpdate(true);
                AppPreferences.saveCampNeedUpdate(true);
                // The version is saved only after the copy succeeds. An IOException jumps to the
                // catch, leaves the old version in place, and the copy is tried again on the next
                // launch.
                AppPreferences.savePracticeZipVersion(1778231323116L,"C1,C2,C3");
                String default_zipName = "v1.114";
                String defaultName = "exam_version_name" + "C1,C2,C3";
                // The version name is stored under "exam_version_nameC1,C2,C3", the key string
                // joined with the type list.
                SpUtils.put(this, defaultName, default_zipName);
                AppPreferences.saveSubjectFinishNum4("0", "C1,C2,C3");
                AppPreferences.saveSubjectFinishNum1("0", "C1,C2,C3");

            } catch (IOException e) {
                CrashReportX.postCatchedException(e,"拷贝exam.zip失败");
            }
        }
    }

    /**
     * The exam tab position is 1 when the study tab is shown, otherwise 0. With a cached city, it
     * also writes the Flutter city and car type. Without one, it writes only the C1/C2/C3 car
     * type.
     */
    public final void initCarTypeAndCity() {
        SortModelBean bean = AppPreferences.getCachedCity(null);
        if (AppPreferences.isStudyTabShown(context)) {
            AppPreferences.saveExamTabPosition(1);
        } else {
            AppPreferences.saveExamTabPosition(0);
        }
        if (bean != null) {
            // Only 6-character codes are used. The third field is the first two characters plus
            // "0000", so "110105" gives "110000".
            if (AppUtils.isNotBlank(bean.getCode()) && bean.getCode().length() == 6) {
                CacheStore.saveFlutterCityInfo(new FlutterCityInfo(bean.getLabel(), bean.
                        getCode(), bean.getCode().substring(0, 2) + "0000"));
            }
            String carType = AppPreferences.getCarType();
            // Only "C1", "A2", "A1" and "D/" are mapped. Any other car type writes nothing, which
            // keeps whatever Flutter car type was saved before.
            if ("C1".equals(carType)) {
                AppPreferences.saveFlutterCarType(new FlutterCarType("小车", "C1/C2/C3"));
            } else if ("A2".equals(carType)) {
                AppPreferences.saveFlutterCarType(new FlutterCarType("货车", "A2/B2"));
            } else if ("A1".equals(carType)) {
                AppPreferences.saveFlutterCarType(new FlutterCarType("客车", "A1/A3/B1"));
            } else if ("D/".equals(carType)) {
                AppPreferences.saveFlutterCarType(new FlutterCarType("摩托车", "D/E/F"));
            }
        } else {
            AppPreferences.saveFlutterCarType(new FlutterCarType("小车", "C1/C2/C3"));
        }
    }

    /**
     * Runs once consent is recorded. initTtCustomController comes before initAdSdks, whose last
     * step is ATSDK.init, and initCrashHandler runs after initBugly. The flag writes near the end
     * reset per-launch state every start, for example is_first_start back to true and
     * show_background_unified back to false.
     */
    public void initSdksAfterAgreement() {
        initTtCustomController();
        initHttpClient();
        initLoadSir();
        initDatabase();
        refreshTokens();
        initCarTypeAndCity();
        initX5WebView();
        initBugly();
        initUmengAnalytics();
        registerAppLifecycleCallbacks();
        initAdSdks();
        // AMapLocationClient needs these privacy show and agree calls before it is used for
        // location.
        AMapLocationClient.updatePrivacyShow(getApplicationContext(), true, true);
        AMapLocationClient.updatePrivacyAgree(getApplicationContext(), true);
        EventReporter.getInstance().startTimer();
        AppPreferences.refreshEventSession();
        // Exam dialogs 1 through 4 are marked as shown on every launch.
        AppPreferences.saveExamDialogShown(getApplicationContext(),1,true);
        AppPreferences.saveExamDialogShown(getApplicationContext(),2,true);
        AppPreferences.saveExamDialogShown(getApplicationContext(),3,true);
        AppPreferences.saveExamDialogShown(getApplicationContext(),4,true);
        SpUtils.put(getApplicationContext(), "isBannerAdShow", false);
        SpUtils.put(getApplicationContext(), "is_first_start", true);
        SpUtils.put(getApplicationContext(), "show_background_unified", false);
        AppPreferences.saveTheoryOnlineStudyPage(false);
        MMKVUtils.getInstance().encode("is_update_zip_close", false);
        // Installed after initBugly, so CrashReport.postCatchedException in its callbacks goes to
        // an initialized reporter.
        initCrashHandler();
        // Stores the CPU64 check once per launch so that other code can read it from MMKV.
        MMKVUtils.getInstance().encode("isCpu64", CPUUtils.isCpu64());
    }

    /**
     * Registers privacy settings that TTATInitManager hands to its ad network. Location, Wi‑Fi
     * state, phone state and external write access are refused. The IMEI, OAID and MAC getters all
     * return DeviceIdUtil.getUUID instead of hardware values.
     */
    public final void initTtCustomController() {
        TTATInitManager.getInstance().setTtCustomController(new TTCustomController() {
            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public String getDevImei() {
                return DeviceIdUtil.getUUID(getApplicationContext());
            }

            @Override
            public String getDevOaid() {
                return DeviceIdUtil.getUUID(getApplicationContext());
            }

            @Override
            public String getMacAddress() {
                return DeviceIdUtil.getUUID(getApplicationContext());
            }


            @Override
            public boolean isCanUseWifiState() {
                return false;
            }

            @Override
            public boolean alist() {
                return false;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return false;
            }

            @Nullable
            @Override
            public IMediationPrivacyConfig getMediationPrivacyConfig() {
                // In the mediation privacy config, personalised ads are not limited, programmatic
                // recommendation is off, OAID use is refused and the custom app and IMEI lists are
                // null.
                return new IMediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        return false;
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        return false;
                    }

                    @Override
                    public @Nullable List<String> getCustomAppList() {
                        return null;
                    }

                    @Override
                    public @Nullable List<String> getCustomDevImeis() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseOaid() {
                        return false;
                    }
                };
            }

            @Override
            public Map<String, Object> userPrivacyConfig() {
                // A new map is built on each call, holding only "uip" set to "0".
                Map<String, Object> privacyConfig = new HashMap<>();
                privacyConfig.put("uip", "0");
                return privacyConfig;
            }
        });
    }

    /**
     * Installs the global OkHttpUtils client with 30 s connect and read timeouts and
     * httpInterceptor on every request.
     */
    public final void initHttpClient() {
        httpLogInterceptor = new HttpLogInterceptor();
        httpInterceptor = new HttpInterceptor();
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .addInterceptor(httpInterceptor)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Hosts for which AppUtils.isBlockedHost returns true are checked by the
                        // platform default verifier. Every other host fails verification, so its
                        // HTTPS requests are rejected.
                        if (AppUtils.isBlockedHost(hostname)) {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        } else {
                            return false;
                        }
                    }
                });
        // Requests made through OkHttpUtils after this use these settings. The media client built
        // in initMediaCache is a separate one.
        OkHttpUtils.initClient(builder.build());
    }


    /**
     * Registers the empty and loading callbacks globally, so views wrapped by LoadSir can switch
     * to these states.
     */
    public final void initLoadSir() {
        LoadSir.beginBuilder()
                .addCallback(new EmptyLoadCallback())
                .addCallback(new LoadingCallback())
                .commit();
    }
    /**
     * The Beta static fields are set before Bugly.init, which reads them. This configures
     * automatic upgrade checks 1000 ms after init, the app icon for notifications and the banner,
     * the public Downloads folder for update files and the custom upgrade_dialog layout.
     */
    public final void initBugly() {

        Beta.autoInit = true;
        // true表示初始化时自动检查升级
        Beta.autoCheckUpgrade = true;
        Beta.initDelay = 1000;
        // 设置通知栏大图标，largeIconId为项目中的图片资源；
        Beta.largeIconId = com.qx.student.R.drawable.ic_logo;
        // 设置状态栏小图标，smallIconId为项目中的图片资源id;
        Beta.smallIconId = com.qx.student.R.drawable.ic_logo;
        Beta.defaultBannerId = com.qx.student.R.drawable.ic_logo;
        // 设置sd卡的Download为更新资源保存目录;
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Beta.showInterruptedStrategy = false;
        // The upgrade dialog is allowed only in MainActivity.
        Beta.canShowUpgradeActs.add(MainActivity.class);
        Beta.upgradeDialogLayoutId = com.qx.student.R.layout.upgrade_dialog;

        final CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // On each crash this adds an "x5crashInfo" field from the X5 WebView and attaches the
        // bytes of "Extra data." as extra data, or null if encoding fails.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                // 可返回自定义字段
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("x5crashInfo", WebView.getCrashExtraMessage(context));
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                try {
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });
        Bugly.init(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }
    /**
     * Pre-initialises push every time, but runs full push init only when AnalyticsManager reports
     * agreement. The flag is cleared before push init starts.
     */
    public final void initUmengAnalytics() {
        UMConfigure.setLogEnabled(false);
        PushHelper.preInitPush(this);
        boolean agreed = AnalyticsManager.getInstance().isAgreed();
        DebugLog.debug(TAG2, "agreed-->" + agreed);
        if (agreed == true) {
            AnalyticsManager.getInstance().setAgreed(false);
            // In the main process push init runs on a new background thread so that startup is not
            // blocked. Other processes run it inline.
            boolean mainProc = UMUtils.isMainProgress(MyApplication.this);
            if (mainProc) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PushHelper.initPush(getApplicationContext());
                    }
                }).start();
            } else {
                PushHelper.initPush(getApplicationContext());
            }
        }
    }

    /**
     * is_first_use_app is read once when the callbacks are registered. If it was true,
     * visibleActivityCount, the background timestamp and the return-to-StartActivity logic stay
     * off for the rest of the process.
     */
    public final void registerAppLifecycleCallbacks() {
        boolean isFirstUse = (boolean) SpUtils.get(this, "is_first_use_app", true);
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // mActivity is replaced on every start. The simple class name is also reported as
                // an event.
                mActivity = activity;
                DebugLog.debug(TAG2, "initRegisterAct:" + mActivity.getClass().getCanonicalName());
                String actName = mActivity.getClass().getSimpleName();
                if (AppUtils.isNotBlank(actName)) {
                    // For example, "MainActivity" is reported, while "FlutterActivity" and names
                    // of two characters or fewer are not.
                    if (!"FlutterActivity".equals(actName) && actName.length() > 2) {
                        EventReporter.getInstance().sendEvent(actName);
                     }
                }

                if ("Stub_Standard_Portrait_Activity".equals(actName)) {
                    mMockActivity = activity;
                }
                if (activity instanceof MyFlutterActivity) {
                    mActivity2 = activity;
                    DebugLog.debug(TAG2, "onActivityStarted:MyFlutterActivity");
                }
                // A return from background is detected when isSessionActive is false and this
                // start brings visibleActivityCount to 1. TheoryEvent is posted only when
                // DialogManager has no open dialogs.
                if (!isFirstUse) {
                    visibleActivityCount++;
                    if (!isSessionActive && visibleActivityCount == 1) {
                        if (DialogManager.getInstance().getDialogSize() == 0) {
                            EventBus.getDefault().post(new TheoryEvent());
                        }
                        lastBackgroundTime = (long) SpUtils.get(getApplicationContext(), "app_background_time",
                                0L);
                        DebugLog.debug(TAG2, "onActivityStarted,timeout: " + (System.currentTimeMillis() - lastBackgroundTime) / 1000);
                        long timeout = (System.currentTimeMillis() - lastBackgroundTime) / 1000;
                        // Elapsed seconds since the stored background time. For example, coming
                        // back after 90 s gives 90 > 60 and relaunches StartActivity, while 45 s
                        // only posts the event.
                        if (timeout > 60) {//五分钟是300
                            if (FastClickUtil.isFastClick()) {
                                return;
                            }
                            // The timestamp is rewritten before the network check, so a second
                            // start within the debounce window measures from now.
                            SpUtils.put(getApplicationContext(), "app_background_time", System.currentTimeMillis());
                            // A true AppConfig.isNetworkAvailable is consumed once: it is set to
                            // false and this return skips the relaunch.
                            if (AppConfig.isNetworkAvailable) {
                                AppConfig.isNetworkAvailable = false;
                                return;
                            }
                            boolean isF = (boolean) SpUtils.get(getApplicationContext(), "is_first_start", true);
                            String activityName = "com.qx.student.activity.student.StartActivity";
                            // An already open StartActivity is finished only when is_first_start
                            // is false. Because initSdksAfterAgreement resets that flag to true on
                            // each launch, something else must have cleared it.
                            if (activityName.equals(
                                    mActivity.getClass().getCanonicalName()) && isF == false) {
                                DebugLog.debug(TAG2, "sActivity.finish()----" + activityName + " ");
                                mActivity.finish();
                            }
                            Intent intent = new Intent(getApplicationContext(),
                                    StartActivity.class);
                            intent.setClass(getApplicationContext(), StartActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the
                            // application context, not an activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                }
            }

            // Shows a native ad only when "ThirdAdUnifiedNative" is true, the ad type is not 1 and
            // no H5 jump is pending. It also needs more seconds to have passed since
            // lastBackgroundTime than the "unifiedAdsTimeout" setting.
            private void showNativeAdIfNeeded(int type, Activity activity) {
                boolean isNativeAd = (boolean) SpUtils.get(getApplicationContext(), "ThirdAdUnifiedNative", false);
                DebugLog.debug(TAG2, "onActivityResumed,isNativeAd: " + isNativeAd);

                if (isNativeAd && type != 1) {
                    if (AppConfig.lastH5JumpBean != null) {
                        return;
                    }
                    // A stored 0 means no setting, and 1800 s (30 minutes) is used instead.
                    int time = AppPreferences.getAppCacheTimeSeconds("unifiedAdsTimeout");
                    if (time == 0) {
                        time = 1800;
                    }

                    DebugLog.debug(TAG2, "onActivityResumed,timeout: " + (System.currentTimeMillis() - lastBackgroundTime) / 1000);
                    long timeout = (System.currentTimeMillis() - lastBackgroundTime) / 1000;
                    if (timeout > time) {//秒
                        if (FastClickUtil.isFastClick()) {
                            return;
                        }
                        isNativeAdLoaded = false;
                        loadAndShowNativeAd(activity);
                    }
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // pendingOperation runs once, on the first activity resumed after it is set, and
                // is then cleared.
                if (pendingOperation != null) {
                    pendingOperation.toOperation(activity);
                    pendingOperation = null;
                }
                // Ads are considered only when "show_background_unified" is true, which
                // initSdksAfterAgreement resets to false each launch, and the theory online study
                // page is not open.
                boolean isShowAd = (boolean) SpUtils.get(getApplicationContext(), "show_background_unified", false);
                boolean isOnlinePage = AppPreferences.isTheoryOnlineStudyPage();
                DebugLog.debug(TAG2, "onActivityResumed,isShowAd: " + isShowAd + ",isOnlinePage:" + isOnlinePage);
                if (isShowAd && !isOnlinePage) {
                    boolean isAdShow = (boolean) SpUtils.get(getApplicationContext(), "isUnifiedShow", false);
                    int adType = AppPreferences.getThirdAdUnified();
                    DebugLog.debug(TAG2, "onActivityResumed,isAdShow: " + isAdShow + ",type:" + adType);
                    if (!isAdShow && adType == 1) {
                        if (AppConfig.lastH5JumpBean != null) {
                            return;
                        }
                        int time = AppPreferences.getAppCacheTimeSeconds("unifiedAdsTimeout");
                        if (time == 0) {
                            time = 1800;
                        }

                        DebugLog.debug(TAG2, "onActivityResumed,timeout: " + (System.currentTimeMillis() - lastBackgroundTime) / 1000);
                        long timeout = (System.currentTimeMillis() - lastBackgroundTime) / 1000;
                        if (timeout > time) {//秒
                            if (FastClickUtil.isFastClick()) {
                                return;
                            }
                            // For type 1, a new interstitial manager is created once the timeout
                            // has passed. It replaces any earlier one, and onActivityDestroyed
                            // drops it when its activity goes.
                            unifiedAdsManager = new TopOnUnifiedAdsManager();
                            unifiedAdsManager.initUnifiedAd(activity,
                                    "YOUR_TOPON_PLACEMENT_ID", true);
                        }
                    }
                    boolean isNativeShow = (boolean) SpUtils.get(getApplicationContext(), "isNativeUnifiedShow", false);
                    DebugLog.debug(TAG2, "onActivityResumed,isNativeAdShow: " + isNativeShow);
                    // The native check runs 3 s later with the same adType. Because
                    // showNativeAdIfNeeded skips type 1, native ads appear only for other types.
                    if (!isNativeShow) {
                        // Handler() binds to the current thread's looper, which is the main thread
                        // in lifecycle callbacks.
                        new Handler().postDelayed(() -> {
                            showNativeAdIfNeeded(adType, activity);
                        }, 3 * 1000);
                    }
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // When the last visible activity stops, the app counts as backgrounded: the camera
                // flag and isSessionActive are cleared and the time is stored in
                // "app_background_time" for the next return.
                if (!isFirstUse) {
                    visibleActivityCount--;
                    if (visibleActivityCount == 0) {
                        AppConfig.isCameraReady = false;
                        isSessionActive = false;
                        SpUtils.put(getApplicationContext(), "app_background_time", System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Static references are dropped only if they still point at the dying activity, so
                // a newer activity already stored is kept.
                if (activity == mActivity) {
                    mActivity = null;
                }
                if (activity == mMockActivity) {
                    mMockActivity = null;
                }
                if (activity instanceof MyFlutterActivity) {
                    mActivity2 = null;
                    DebugLog.debug(TAG2, "onActivityDestroyed:MyFlutterActivity");
                }
                if (unifiedAdsManager != null && unifiedAdsManager.mContext == activity) {
                    unifiedAdsManager = null;
                }
                // When the one-key login screen closes, LoginFinishEvent is posted to EventBus
                // subscribers.
                if (activity instanceof LoginAuthActivity) {
                    EventBus.getDefault().post(new LoginFinishEvent());
                }
            }
        });
    }
    /**
     * The previous default handler is captured before CrashGuard.install so that
     * onUncaughtExceptionHappened can still pass work on to it. Each callback reports the
     * throwable to CrashReport first.
     */
    public final void initCrashHandler() {
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        CrashGuard.install(context, new CrashCallback() {
            @Override
            public void onExceptionCaught(Throwable throwable) {
                CrashReport.postCatchedException(throwable);
                throwable.printStackTrace();
            }

            @Override
            public void onLooperRestarted() {
            }

            @Override
            public void onUncaughtExceptionHappened(Throwable throwable) {
                CrashReport.postCatchedException(throwable);
                Thread curThread = Looper.getMainLooper().getThread();
                Log.e("AndroidRuntime", "--->onUncaughtExceptionHappened:" + curThread + "<---", throwable);
                // The saved handler receives the main thread and a new RuntimeException with the
                // message "black screen", not the original throwable, which has already been
                // reported above.
                defaultHandler.uncaughtException(curThread, new RuntimeException("black screen"));
            }

            @Override
            public void onThreadExceptionHappened(Thread thread, Throwable throwable) {
                CrashReport.postCatchedException(throwable);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    public static Activity getStubActivity() {
        return mMockActivity;
    }

    /**
     * Set elsewhere and run by the next onActivityResumed with the resumed activity, then cleared.
     */
    public static TemSaveOperationBean pendingOperation;

    /**
     * Initialises BeiZis with only OAID allowed, marks the user as logged in when saved user info
     * exists, and passes the cached city code to ATSDK. It then applies the device-data
     * restrictions and calls ATSDK.init last, so the channel, custom map and privacy settings are
     * in place before it.
     */
    public final void initAdSdks() {
        BeiZis.init(this, "YOUR_BEIZI_APP_ID", new BeiZiCustomController() {
            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public boolean isCanUseWifiState() {
                return false;
            }

            @Override
            public boolean isCanUseOaid() {
                return true;
            }

            @Override
            public boolean isCanUseGaid() {
                return false;
            }
        });
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        if (userInfoBean != null) {
            userInfoBean.getCompanyId();
            AnalyticsManager.getInstance().setLoggedIn(true);
            AnalyticsManager.loggedIn = true;
        }
        SortModelBean cachedCity = AppPreferences.getCachedCity(this);
        // Only a non-blank city code is sent, under "userCityCode".
        if (cachedCity != null && AppUtils.isNotBlank(cachedCity.getCode())) {
            Map<String, Object> userCustomData = new HashMap<>();
            userCustomData.put("userCityCode", cachedCity.getCode());
            ATSDK.initCustomMap(userCustomData);
        }
        ATSDK.setChannel(AppUtil.getChannel()); //设置渠道号
        // These four device identifiers are excluded from ATSDK uploads.
        ATSDK.deniedUploadDeviceInfo("android_id", "mac", "imei", "oaid");//设置不上传这4个字段

        // GlobalSetting gets the privacy map with every listed item false. Reading the Android ID
        // and device ID is refused, and app install status collection is turned off.
        Map<String, Boolean> permissionInfo = new HashMap<>();
        permissionInfo.put("mac_address", false);
        permissionInfo.put("android_id", false);
        permissionInfo.put("device_id", false);
        permissionInfo.put("mipaddr", false);
        permissionInfo.put("wipaddr", false);
        GlobalSetting.setAgreeReadPrivacyInfo(permissionInfo);
        GlobalSetting.setAgreeReadAndroidId(false);
        GlobalSetting.setAgreeReadDeviceId(false);
        GlobalSetting.setAgreePrivacyStrategy(true);
        GlobalSetting.setEnableCollectAppInstallStatus(false);
        ATSDK.init(getApplicationContext(), "YOUR_TOPON_APP_ID",
                "YOUR_TOPON_APP_KEY");

    }

    public static Activity getFlutterActivity() {
        return mActivity2;
    }

    public static Activity getActivity() {
        return mActivity;
    }

    /**
     * The main process is the one whose /proc name equals the package name. Processes named like
     * "package:suffix" fail the check.
     */
    public final boolean isMainProcess() {
        return getApplicationContext().getPackageName().equals(getProcessName());
    }
    public void killCurrentProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    /**
     * Compares the current epoch seconds against the AppConfig fields as stored. For example, with
     * openApiTokenTime 990000, loginType 7200 and now 1000000, the gap of 10000 exceeds 7200, so
     * openApiToken runs. apiToken follows the same rule with examStatus and payStatus.
     */
    public final void refreshTokens() {
        int timeout = (int) (System.currentTimeMillis() / 1000);
        if (timeout - AppConfig.openApiTokenTime > AppConfig.loginType) {
            RefreshToken.openApiToken();
        }
        if (timeout - (AppConfig.examStatus) > AppConfig.payStatus) {
            RefreshToken.apiToken();
        }
    }

    /**
     * Loads a native ad into a new manager and shows it through AdShowUtils once it is ready.
     * Closing the ad dismisses the dialog. Nothing happens while an H5 jump is pending.
     */
    public final void loadAndShowNativeAd(Activity activity) {
        if (AppConfig.lastH5JumpBean != null) {
            return;
        }
        TopOnUnifiedNativeAdsManager manager = new TopOnUnifiedNativeAdsManager();
        manager.initNativeAd(activity, new TopOnUnifiedNativeAdsManager.VideoAdCallbackListener() {
            @Override
            public void loadSuccess(boolean isLoaded) {
                isNativeAdLoaded = true;

                if (isLoaded) {
                    // 显示广告
                    AdShowUtils.showNativeAd(activity, manager);
                }
            }

            @Override
            public void close() {
                AdShowUtils.dismissDialog();
            }
        });

        // 超时处理（3秒未加载完成则重新加载一次）
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is set before retrying, so the retry's own 3 s timer sees true and does
                // not fire again. Starting from false, the sequence is load, 3 s with no callback,
                // one retry, then stop.
                if (!isNativeAdLoaded) {
                    isNativeAdLoaded = true;
                    loadAndShowNativeAd(activity);
                }
            }
        }, 3 * 1000);
    }

    public static Activity getCurrentActivity() {
        return mActivity;
    }

    public static Activity getmMockActivity() {
        return mMockActivity;
    }

    public static Activity setCurrentActivity(Activity activity) {
        mActivity = activity;
        return mActivity;
    }

    public static Activity setStubActivity(Activity activity) {
        mMockActivity = activity;
        return mMockActivity;
    }

    public static Activity setFlutterActivity(Activity activity) {
        mActivity2 = activity;
        return mActivity2;
    }

    /**
     * Returns the count before the increment. With a count of 2 it returns 2 and leaves 3. Callers
     * must call refreshForegroundFlag afterwards to update isForeground.
     */
    public static int incrementActiveActivityCount(MyApplication application) {
        return application.activeActivityCount++;
    }

    /**
     * Returns the count before the decrement, so 1 returns 1 and leaves 0.
     */
    public static int decrementActiveActivityCount(MyApplication application) {
        return application.activeActivityCount--;
    }

    public static void refreshForegroundFlag(MyApplication application) {
        application.updateForegroundFlag();
    }

    public static void startNativeAd(MyApplication application, Activity activity) {
        application.loadAndShowNativeAd(activity);
    }

    public static int getVisibleActivityCount(MyApplication application) {
        return application.visibleActivityCount;
    }

    /**
     * Returns the count before the increment, like incrementActiveActivityCount, but for the
     * background-detection counter.
     */
    public static int incrementVisibleActivityCount(MyApplication application) {
        return application.visibleActivityCount++;
    }

    /**
     * Returns the old value. Changing it by hand shifts when onActivityStopped sees zero and marks
     * the app as backgrounded.
     */
    public static int decrementVisibleActivityCount(MyApplication application) {
        return application.visibleActivityCount--;
    }

    public static boolean isSessionActive() {
        return isSessionActive;
    }

    public static boolean setSessionActive(boolean sessionActive) {
        isSessionActive = sessionActive;
        return isSessionActive;
    }

    public static long getLastBackgroundTime(MyApplication application) {
        return application.lastBackgroundTime;
    }

    public static long setLastBackgroundTime(MyApplication application, long lastBackgroundTime) {
        application.lastBackgroundTime = lastBackgroundTime;
        return application.lastBackgroundTime;
    }

    public static TopOnUnifiedAdsManager getUnifiedAdsManager(MyApplication application) {
        return application.unifiedAdsManager;
    }

    public static TopOnUnifiedAdsManager setUnifiedAdsManager(MyApplication application, TopOnUnifiedAdsManager unifiedAdsManager) {
        application.unifiedAdsManager = unifiedAdsManager;
        return application.unifiedAdsManager;
    }

    public static boolean isNativeAdLoaded(MyApplication application) {
        return application.isNativeAdLoaded;
    }

    public static boolean setNativeAdLoaded(MyApplication application, boolean nativeAdLoaded) {
        application.isNativeAdLoaded = nativeAdLoaded;
        return application.isNativeAdLoaded;
    }

    /**
     * Sets TBS options for the speedy class loader and the dex loader service, allows the X5 core
     * to download over mobile data, and then starts X5 initialisation. The callback only logs
     * whether the web view finished initialising.
     */
    public final void initX5WebView() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                DebugLog.debug(TAG2, " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.setDownloadWithoutWifi(true);
        // x5內核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }
}
