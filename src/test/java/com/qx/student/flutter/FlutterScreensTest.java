/*
 * Checks the two Flutter host screens without running any Dart. MyFlutterFragmentActivity creates
 * an engine on the first button tap, caches it under a fixed id and reuses it on later taps.
 * MyFlutterActivity puts its engine in FlutterEngineCache, passes default route arguments and
 * removes the engine in releaseEngine. Each test first removes the cached engine, so the creation
 * path is the one exercised.
 */
package com.qx.student.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.activity.student.StudyScreensTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import io.flutter.embedding.engine.FlutterEngineCache;

/**
 * The Flutter host screens, as far as they go without Flutter's engine (the stand-in runs no Dart).
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterScreensTest {

    @Test
    public void fragmentHostStartsTheSharedEngineOnceAndShowsItsPage() {
        // FlutterEngineCache is a process-wide singleton. A leftover engine would make the first
        // tap reuse an engine instead of creating one.
        FlutterEngineCache.getInstance().remove("io.flutter.start");
        MyFlutterFragmentActivity a = Screens.open(MyFlutterFragmentActivity.class, new Intent());
        // No practice fragment exists before the button is tapped.
        assertNull(a.practiceFragment);

        a.findViewById(R.id.btn2).performClick();
        Screens.settle();
        Object engine = FlutterEngineCache.getInstance().get("io.flutter.start");
        assertNotNull(engine);
        assertNotNull(a.methodChannel);
        // The fragment the activity holds is the one registered under fragmentTag.
        assertSame(a.practiceFragment, a.fragmentManager.findFragmentByTag(MyFlutterFragmentActivity.fragmentTag));

        // the second tap reuses the running engine
        a.findViewById(R.id.btn2).performClick();
        Screens.settle();
        // assertSame checks identity: the second tap must not replace the cached engine.
        assertSame(engine, FlutterEngineCache.getInstance().get("io.flutter.start"));
    }

    @Test
    public void flutterPageStartsTheEngineWithTheDefaultRouteAndReleasesIt() {
        StudyScreensTest.signIn();
        FlutterEngineCache.getInstance().remove(MyFlutterActivity.ENGINE_ID);
        // routeArgs is static, so it is cleared; the assertion below can then only see what this
        // open set.
        MyFlutterActivity.routeArgs = null;
        MyFlutterActivity a = Screens.open(MyFlutterActivity.class, new Intent());
        assertSame(MyFlutterActivity.flutterEngine, FlutterEngineCache.getInstance().get(MyFlutterActivity.ENGINE_ID));
        assertNotNull(a.methodChannel);
        // no route arguments given: the page is asked for its default root page
        assertEquals(-1, ((Map<?, ?>) MyFlutterActivity.routeArgs).get("rootPage"));
        // After releaseEngine, the cache no longer holds the engine id.
        a.releaseEngine();
        assertFalse(FlutterEngineCache.getInstance().contains(MyFlutterActivity.ENGINE_ID));
    }
}
