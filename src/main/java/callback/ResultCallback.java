package callback;

import androidx.annotation.Nullable;

import channel.FlutterBridge;

/**
 * Hands the bytes of a finished image load to a Flutter method call's answer; null means that
 * the load failed or was cleared. With no answer to give, the bytes are dropped.
 */
public class ResultCallback {

    @Nullable
    private final FlutterBridge.MethodResultCallback result;

    public ResultCallback(@Nullable FlutterBridge.MethodResultCallback result) {
        this.result = result;
    }

    public void onResult(@Nullable byte[] bytes) {
        if (result != null) {
            result.success(bytes);
        }
    }
}
