// Stand-in for Flutter's embedding (not served): the engine. getDartExecutor() is its Dart
// executor (the channels' messenger), destroy() destroys it.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    /** Destroys the engine. No Dart code runs here, so there is nothing to release. */
    public void destroy() {
    }
}
