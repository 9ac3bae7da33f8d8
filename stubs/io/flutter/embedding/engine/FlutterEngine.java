// Stand-in for Flutter's embedding (not served): the engine under its plain name. It is the
// obfuscated engine class "a" too, so an engine cached by one part of the app serves the other.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine extends a {

    public FlutterEngine(Context context) {
        super(context);
    }

    public DartExecutor getDartExecutor() {
        return k();
    }
}
