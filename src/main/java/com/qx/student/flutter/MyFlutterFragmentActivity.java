/*
 * Test host that swaps two FlutterFragments in one container, driven by two buttons. btn11 shows a
 * fragment built by createDefault. btn2 gets or creates a FlutterEngine cached under
 * "io.flutter.start", binds a FlutterBridge on its messenger, sends "initRoot" with rootPage 401,
 * and then shows a second fragment that runs on that cached engine. Calls arriving from Dart are
 * forwarded to methodCallListener when one is set. onCreate must run first, because the click
 * handlers use the FragmentManager it stores. onDestroy clears the channel handler on the cached
 * engine.
 */
package com.qx.student.flutter;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.qx.student.R;

import io.flutter.embedding.engine.FlutterEngineCache;

import channel.MethodCallData;
import channel.FlutterBridge;

import io.flutter.embedding.engine.dart.DartExecutor;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;

import java.util.HashMap;
import java.util.Map;

import app.util.DebugLog;

public class MyFlutterFragmentActivity extends FragmentActivity implements View.OnClickListener{

    public FragmentManager fragmentManager;
    //通过缓存拿到引擎（flutterEngine）容器的唯一标识，用来标识取出所放的引擎
    public final String engineId = "io.flutter.start";//起始
    //flutterFragment对应Fragment的TAG
    public static final String fragmentTag = "flutter_fragment";
    /**
     * Same values as FlutterPageRouter; the Dart side receives them through invokeMethod in
     * onClick.
     */
    public final String initRootMethod = "initRoot";//方法名称
    public final String rootPageKey = "rootPage";

    /**
     * Restored in onCreate by tag lookup after the activity is recreated. Both fragments are added
     * under fragmentTag, so the lookup returns whichever added fragment carries that tag.
     */
    public FlutterFragment flutterFragment;
    /**
     * Created only on a btn2 click and never restored in onCreate, so it starts as null after the
     * activity is recreated.
     */
    public FlutterFragment practiceFragment ;
    public  interface MethodCallHandler {
        void onMethodCall(String method, @Nullable Object params, @Nullable FlutterBridge.MethodResultCallback result);
    }

    public FlutterBridge methodChannel;

    /**
     * While this is null, incoming calls reach handleMethodCall and nothing is done with them, not
     * even a reply through the result callback.
     */
    public FlutterPageRouter.MethodCallListener methodCallListener = null;

    private void handleMethodCall(MethodCallData call, FlutterBridge.MethodResultCallback result){
        if(null != methodCallListener){
            methodCallListener.onMethodCall(call.method, call.params, result);
        }
    }


    /**
     * Every btn2 click builds a new FlutterBridge on the same messenger and overwrites this field.
     */
    public final void addMethodChannel(FlutterEngine flutterEngine) {
        methodChannel = new FlutterBridge(
                flutterEngine.getDartExecutor().getBinaryMessenger(),
                "com.wedo.flutter.project/Bridge"
        );
        // The handler reads methodCallListener only when a call arrives, so a listener assigned
        // after binding still receives calls.
        methodChannel.setMethodCallHandler((call, result) -> {
            handleMethodCall(call, result);
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
           case R.id.btn11: //显示fragment
               // The first click adds the fragment under the tag. Later clicks use replace, which
               // removes whatever the container holds, such as practiceFragment, and puts this
               // same instance back.
               if(flutterFragment == null) {
                   flutterFragment = FlutterFragment.createDefault();
                   fragmentManager.beginTransaction()
                           .add(R.id.fragment_container,flutterFragment ,fragmentTag)
                           .commit();
               }
               else
                   fragmentManager.beginTransaction().replace(R.id.fragment_container,flutterFragment)
                           .commit();
                break;
            case R.id.btn2: //显示
                 // The engine is created at most once per cache entry and is then reused across
                 // clicks and across fragment instances.
                 FlutterEngine engine = FlutterEngineCache.getInstance().get(engineId);
                 if (engine == null) {
                     engine = new FlutterEngine(this);
                     // The Dart entrypoint starts before the engine goes into the cache, so a
                     // fragment that attaches later finds Dart code already running.
                     engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
                     FlutterEngineCache.getInstance().put(engineId, engine);
                     DebugLog.debug("MyFlutterFragmentActivity", "缓存引擎,注册引擎方法");
                 }
                 //将MethodChannel和刚创建的Engine绑定
                 addMethodChannel(engine);
                 // The channel is bound first so that this invokeMethod goes to the same engine
                 // the fragment is about to show. No result callback is passed, so any reply is
                 // ignored.
                 Map<String, Object> arguments1 = new HashMap<>();
                 // 401 is the code FlutterPageRouter.getPageCode returns for
                 // SUBJECT_PRACTICE_EXAM.
                 arguments1.put(rootPageKey, 401);
                 methodChannel.invokeMethod(initRootMethod, arguments1);
                if(practiceFragment == null) {
                    // withCachedEngine needs an engine in FlutterEngineCache under engineId, which
                    // the block above guarantees. shouldAttachEngineToActivity(false) keeps the
                    // engine from being attached to this activity.
                    practiceFragment = FlutterFragment.withCachedEngine(engineId)
                            .shouldAttachEngineToActivity(false)
                            .build();
                    fragmentManager.beginTransaction()
                            .add(R.id.fragment_container,practiceFragment ,fragmentTag)
                            .commit();
                }else {
                    fragmentManager.beginTransaction()
                            .replace(R.id.fragment_container,practiceFragment)
                            .commit();

                }
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to provide btn11, btn2 and fragment_container, all of which the click
        // handlers rely on.
        setContentView(R.layout.activity_my_flutter_fragment);
        findViewById(R.id.btn11).setOnClickListener(this);
        findViewById(R.id.btn2).setOnClickListener(this);
        //拿到 FragmentManager 方法找到flutterFragment 为下一步绑定引擎和MethodChannel做准备;
        fragmentManager = getSupportFragmentManager();
        // The result is null on a fresh start; a non-null result means onClick's btn11 branch will
        // reuse it instead of creating a new one.
        flutterFragment = (FlutterFragment) fragmentManager.findFragmentByTag(fragmentTag);

    }

    /**
     * The overrides after this one forward host events that FlutterFragment expects from its
     * activity. Only practiceFragment receives them.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The null check covers the time before the first btn2 click.
        if (practiceFragment != null) {
            practiceFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (practiceFragment != null) {
            practiceFragment.onTrimMemory(level);
        }

    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (practiceFragment != null) {
            practiceFragment.onUserLeaveHint();
        }
    }

    @Override
    protected void onDestroy() {
        // A non-null methodChannel means btn2 was clicked at least once. The cached engine
        // outlives this activity, so the handler registered under the channel name is cleared
        // here. Without this, the lambda would still refer to this destroyed activity.
        if (methodChannel != null) {
            FlutterEngine engine = FlutterEngineCache.getInstance().get(engineId);
            if (engine != null) {
                engine.getDartExecutor().getBinaryMessenger().setMessageHandler("com.wedo.flutter.project/Bridge", null);
            }
        }
        super.onDestroy();
    }

}
