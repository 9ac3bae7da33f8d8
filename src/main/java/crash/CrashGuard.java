package crash;

import android.content.Context;
import android.os.Looper;

/**
 * Puts in a handler for exceptions that no code catches and reports them to a CrashCallback:
 * those of the main thread through onUncaughtExceptionHappened, those of other threads through
 * onThreadExceptionHappened. Only the first install takes effect.
 */
public class CrashGuard {

    private static CrashCallback sCallback;

    public static synchronized void install(Context context, CrashCallback callback) {
        if (sCallback != null || callback == null) {
            return;
        }
        sCallback = callback;
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                if (thread == Looper.getMainLooper().getThread()) {
                    sCallback.onUncaughtExceptionHappened(throwable);
                } else {
                    sCallback.onThreadExceptionHappened(thread, throwable);
                }
            }
        });
    }
}
