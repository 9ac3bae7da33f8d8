package com.qx.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.qx.student.activity.student.StartActivity;
import com.qx.student.flutter.MyFlutterActivity;
import com.qx.student.utils.MMKVUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import channel.FlutterBridge;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

/**
 * The set-up after the agreement, from the start screen's agree button: the app's Flutter channel
 * answers the Dart side, and the Flutter screen's bridge shows the share dialog over the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SetUpAfterAgreementTest {

    @Test
    public void agreeingSetsUpTheFlutterChannelThatTheFlutterScreenSharesThrough() {
        MMKVUtils.getInstance().encode("refuse_privacy_agreement", false);
        FlutterEngineCache.getInstance().remove(MyApplication.FLUTTER_ENGINE_CACHE_KEY);
        Screens.open(StartActivity.class, new Intent());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        Screens.settle();

        // the Dart side of the engine that the set-up started, on the app's global channel
        FlutterEngine engine = FlutterEngineCache.getInstance().get(MyApplication.FLUTTER_ENGINE_CACHE_KEY);
        FlutterBridge global = new FlutterBridge(engine.getDartExecutor().getBinaryMessenger(), "com.wedo.flutter.project/Global");
        Map<String, Object> set = new HashMap<>();
        set.put(MyApplication.MMKV_KEY_PARAM, "setUpTestCity");
        set.put(MyApplication.MMKV_VALUE_PARAM, "上海");
        assertEquals(true, call(global, "mmkvSetString", set));
        Map<String, Object> get = new HashMap<>();
        get.put(MyApplication.MMKV_KEY_PARAM, "setUpTestCity");
        assertEquals("上海", call(global, "mmkvGetString", get));

        // the Flutter screen asks to share the training progress: the dialog opens over it
        MyFlutterActivity flutter = Screens.open(MyFlutterActivity.class, new Intent());
        assertSame(flutter, MyApplication.getActivity()); // the screen in front, as the set-up follows it
        Map<String, Object> share = new HashMap<>();
        share.put("trainBean", "[{\"subject\":\"2\",\"totaltime\":600,\"periodTotaltime\":1200,\"dailyDuration\":60}]");
        Screens.waitOutTapGuard(); // a tap, not a second one within the app's one-second guard
        call(new FlutterBridge(engine.getDartExecutor().getBinaryMessenger(), "com.wedo.flutter.project/Bridge"), "shareTrainProgress", share);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.iv_score_preview));
    }

    private static Object call(FlutterBridge channel, String method, Object arguments) {
        Object[] answer = {"no answer"};
        channel.invokeMethodWithCallback(method, arguments, new FlutterBridge.MethodResultCallback() {
            @Override
            public void onSuccess(Object result) {
                answer[0] = result;
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object errorDetails) {
                answer[0] = "error " + errorCode;
            }

            @Override
            public void onNotImplemented() {
                answer[0] = "not implemented";
            }
        });
        return answer[0];
    }
}
