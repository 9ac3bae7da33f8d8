// Stand-in for Flutter's embedding (not served): the engine under the obfuscated name that part of
// the app uses. k() is its Dart executor (the channels' messenger), f() destroys it.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class a {
    private final DartExecutor dartExecutor = new DartExecutor();

    public a(Context context) {
    }

    public DartExecutor k() {
        return dartExecutor;
    }

    /** Destroys the engine. No Dart code runs here, so there is nothing to release. */
    public void f() {
    }
}
