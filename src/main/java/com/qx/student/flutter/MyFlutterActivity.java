/*
 * Hosts Flutter screens on one FlutterEngine kept in the engine cache under ENGINE_ID. Callers
 * choose the first route through static fields set with withRoute and get a launch intent from
 * buildIntent. onCreate sets up the engine before FlutterActivity's own onCreate runs. That setup
 * creates or reuses the cached engine and attaches a FlutterBridge on
 * "com.wedo.flutter.project/Bridge" that forwards Dart calls to bridgeHandler. It then invokes the
 * route name as a bridge method with its arguments. ReloadEvents for that channel are forwarded
 * from the EventBus to Dart until onDestroy.
 */
package com.qx.student.flutter;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.AppConfig;

import com.rendatro.BootApp;
import com.jaeger.library.StatusBarUtil;
import com.qx.student.R;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.hook.ClipbordHookProxy;

import channel.FlutterBridge;
import channel.MethodCallData;

import io.flutter.embedding.android.FlutterActivity;

import java.util.HashMap;
import java.util.Map;

import app.manager.ActivityStack;

import statusbar.StatusBarConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import io.flutter.embedding.engine.dart.DartExecutor;

import event.ReloadEvent;

public class MyFlutterActivity extends FlutterActivity {

    public static final String ENGINE_ID = "io.flutter.start";                   // 引擎内存缓存ID标记key

    /**
     * Set only by getInstance, which builds the object with new. This object holds route settings
     * and builds intents; the system creates the running activity separately.
     */
    public static MyFlutterActivity instance;                                          // 单例FlutterActivity

    /**
     * Static, so the value set by withRoute applies to the next initEngine call on any instance.
     */
    public static String initialRoute = "initRoot";                                    // 启动页面
    public static Object routeArgs;                                                     // 页面携带参数
    public FlutterPageRouter.MethodCallListener bridgeHandler;
    public StatusBarConfig statusBarConfig;
    public FlutterActivity.CachedEngineIntentBuilder intentBuilder;
    public FlutterBridge methodChannel;
    public static FlutterEngine flutterEngine;

    public static MyFlutterActivity getInstance() {                             // 获取单例FlutterActivity，避免重复创建对象
        if (null == instance) {
            instance = new MyFlutterActivity();
        }
        return instance;
    }

    /**
     * Stores the route and arguments in statics and returns this for chaining, for example
     * getInstance().withRoute(...).buildIntent().
     */
    public MyFlutterActivity withRoute(@NonNull String routeName, @Nullable Object args) {
        initialRoute = routeName;
        routeArgs = args;
        return this;
    }

    /**
     * 初始化状态栏，沉浸式状态栏
     */
    public final void configureStatusBar() {
        // The status bar is tinted transparent in both StatusBarConfig and StatusBarUtil, and the
        // navigation bar tint stays off.
        statusBarConfig = new StatusBarConfig(this);
        statusBarConfig.setStatusBarTintEnabled(true);
        statusBarConfig.setNavigationBarTintEnabled(false);
        statusBarConfig.setTintColor(getResources().getColor(R.color.transparent));

        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.transparent));
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned first so that Dart calls arriving after initEngine attaches the channel find a
        // handler.
        bridgeHandler = FlutterHelp.getDelegate(this);
        // Runs before super.onCreate so the engine is already in the cache when FlutterActivity
        // looks up the cached engine id carried by the intent from buildIntent.
        initEngine();
        super.onCreate(savedInstanceState);
        configureStatusBar();
        ActivityStack.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        //标记flutter页面正在显示
        ClipbordHookProxy.flutterShow = true;
    }

    @Override
    public void onDestroy() {
        // Undoes what onCreate set up: the activity stack entry, the EventBus registration, the
        // bridge handler on the cached engine and the clipboard flag.
        super.onDestroy();
        if (methodChannel != null) {
            methodChannel.setMethodCallHandler(null);
        }
        bridgeHandler = null;
        ActivityStack.getInstance().removeActivity(this);
        AppConfig.isSyncing = false;
        AppConfig.isRefreshing = false;

        EventBus.getDefault().unregister(this);
        ClipbordHookProxy.flutterShow = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReloadEvent e) {
        // Only events naming this exact channel are forwarded. ThreadMode.MAIN makes the invoke
        // happen on the main thread.
        if (e != null && e.getChannel().equals("com.wedo.flutter.project/Bridge")) {
            if (methodChannel != null) {
                methodChannel.invokeMethod(e.getMethod(), e.getArguments());
            }
        }
    }

    public MyFlutterActivity setBridgeHandler(FlutterPageRouter.MethodCallListener bridgeHandler) {
        this.bridgeHandler = bridgeHandler;
        return this;
    }

    public final void attachMethodChannel(FlutterEngine flutterEngine) {
        if (flutterEngine != null) {
            // A new bridge is made for every attach, on the engine's binary messenger, using the
            // same channel name as the ReloadEvent filter.
            methodChannel = new FlutterBridge(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.wedo.flutter.project/Bridge");
            methodChannel.setMethodCallHandler(this::dispatchMethodCall);
        }
    }

    private void dispatchMethodCall(MethodCallData methodCallData, FlutterBridge.MethodResultCallback resultCallback) {
        // When bridgeHandler is null, resultCallback is never called, so the Dart call gets no
        // reply.
        if (bridgeHandler != null) {
            bridgeHandler.onMethodCall(methodCallData.method, methodCallData.arguments, resultCallback);
        }
    }

    public Intent buildIntent() {
        // Reads the static instance, so getInstance must have run first. The intent names
        // ENGINE_ID, and the activity reuses that engine instead of creating one.
        intentBuilder = new FlutterActivity.CachedEngineIntentBuilder(instance.getClass(), ENGINE_ID);
        return intentBuilder.build(BootApp.getAppContext());
    }

    /**
     * 释放引擎
     */
    public void releaseEngine() {
        // Removes the cached entry and then destroys the static engine, which initEngine always
        // sets from that entry. The next initEngine then creates a fresh engine.
        if (FlutterEngineCache.getInstance().contains(ENGINE_ID)) {
            FlutterEngineCache.getInstance().remove(ENGINE_ID);
            flutterEngine.destroy();
        }
    }

    public final void initEngine() {

        // The engine is created with the application context, so it can outlive any one activity.
        // Its default Dart entrypoint starts running as soon as it is cached.
        if (!FlutterEngineCache.getInstance().contains(ENGINE_ID)) {
            // 创建 FlutterEngine 实例
            flutterEngine = new FlutterEngine(BootApp.getAppContext());

            // 设置 Dart 代码的入口点
            flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());

            // 存入引擎缓存
            FlutterEngineCache.getInstance().put(ENGINE_ID, flutterEngine);
        } else {
            flutterEngine = FlutterEngineCache.getInstance().get(ENGINE_ID);
        }

        if (flutterEngine == null) {
            flutterEngine = FlutterEngineCache.getInstance().get(ENGINE_ID);
        }

        attachMethodChannel(flutterEngine);

        // Without withRoute arguments, the route gets {"rootPage": -1}. The map stays in routeArgs
        // and is reused on later creates until withRoute replaces it.
        if (routeArgs == null) {
            Map<String, Object> params = new HashMap<>();
            params.put("rootPage", -1);
            routeArgs = params;
        }
        if (methodChannel != null) {
            // The route name is sent as the method name, so the Dart side has to handle a method
            // with that name.
            methodChannel.invokeMethod(initialRoute, routeArgs);
        }
    }

}
