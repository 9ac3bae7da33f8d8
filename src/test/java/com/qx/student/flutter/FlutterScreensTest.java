package com.qx.student.flutter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.qx.student.R;
import com.qx.student.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.flutter.embedding.engine.FlutterEngineCache;

/**
 * The Flutter host screens, as far as they go without Flutter's engine (the stand-in runs no Dart).
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterScreensTest {

    @Test
    public void fragmentHostStartsTheSharedEngineOnceAndShowsItsPage() {
        FlutterEngineCache.getInstance().remove("io.flutter.start");
        MyFlutterFragmentActivity a = Screens.open(MyFlutterFragmentActivity.class, new Intent());
        assertNull(a.practiceFragment);

        a.findViewById(R.id.btn2).performClick();
        Screens.settle();
        Object engine = FlutterEngineCache.getInstance().get("io.flutter.start");
        assertNotNull(engine);
        assertNotNull(a.methodChannel);
        assertSame(a.practiceFragment, a.fragmentManager.findFragmentByTag(MyFlutterFragmentActivity.fragmentTag));

        // the second tap reuses the running engine
        a.findViewById(R.id.btn2).performClick();
        Screens.settle();
        assertSame(engine, FlutterEngineCache.getInstance().get("io.flutter.start"));
    }
}
