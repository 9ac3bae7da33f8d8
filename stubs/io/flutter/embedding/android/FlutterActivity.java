// Stand-in for Flutter's embedding (not served): an activity that would show a Flutter engine's
// UI. No engine renders here, so it shows an empty container; the app's subclass sets up its
// engine and channels as usual.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

public class FlutterActivity extends Activity {

    /** Extra naming the cached engine the activity is to show. */
    public static final String EXTRA_CACHED_ENGINE_ID = "cached_engine_id";

    /** Builds the intent that starts an activity class on a cached engine. */
    public static class CachedEngineIntentBuilder {
        private final Class<? extends FlutterActivity> activityClass;
        private final String cachedEngineId;

        public CachedEngineIntentBuilder(Class<? extends FlutterActivity> activityClass, String engineId) {
            this.activityClass = activityClass;
            this.cachedEngineId = engineId;
        }

        public Intent build(Context context) {
            return new Intent(context, activityClass)
                    .putExtra(EXTRA_CACHED_ENGINE_ID, cachedEngineId)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
