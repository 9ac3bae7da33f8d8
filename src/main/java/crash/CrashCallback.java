package crash;

/**
 * What CrashGuard reports.
 */
public interface CrashCallback {

    /** An exception that was caught and that the app carries on after. */
    void onExceptionCaught(Throwable throwable);

    /** The main thread's message loop was started again after an exception. */
    void onLooperRestarted();

    /** An exception reached the top of the main thread; the screen may be left blank. */
    void onUncaughtExceptionHappened(Throwable throwable);

    /** An exception reached the top of another thread, which ends. */
    void onThreadExceptionHappened(Thread thread, Throwable throwable);
}
