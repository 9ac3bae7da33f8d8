// Stand-in for Flutter's embedding (not served): a fragment that would show a Flutter engine's UI.
// No engine renders here, so it shows an empty container and takes the host events the app
// forwards to it.
package io.flutter.embedding.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class FlutterFragment extends Fragment {

    static final String ARG_CACHED_ENGINE_ID = "cached_engine_id";
    static final String ARG_ATTACH_ENGINE = "should_attach_engine_to_activity";

    /** Builds a fragment on a cached engine. */
    public static class CachedEngineFragmentBuilder {
        private final String engineId;
        private boolean shouldAttachEngineToActivity = true;

        CachedEngineFragmentBuilder(String engineId) {
            this.engineId = engineId;
        }

        public CachedEngineFragmentBuilder shouldAttachEngineToActivity(boolean attach) {
            shouldAttachEngineToActivity = attach;
            return this;
        }

        public FlutterFragment build() {
            FlutterFragment fragment = new FlutterFragment();
            Bundle args = new Bundle();
            args.putString(ARG_CACHED_ENGINE_ID, engineId);
            args.putBoolean(ARG_ATTACH_ENGINE, shouldAttachEngineToActivity);
            fragment.setArguments(args);
            return fragment;
        }
    }

    public static FlutterFragment createDefault() {
        return new FlutterFragment();
    }

    public static CachedEngineFragmentBuilder withCachedEngine(String engineId) {
        return new CachedEngineFragmentBuilder(engineId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** Host activity's onUserLeaveHint, forwarded by the app. */
    public void onUserLeaveHint() {
    }

    /** Host activity's onTrimMemory, forwarded by the app. */
    public void onTrimMemory(int level) {
    }
}
