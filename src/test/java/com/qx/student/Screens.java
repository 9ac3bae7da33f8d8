package com.qx.student;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qx.student.utils.FastClickUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.BindException;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import backend.LocalBackend;
import okhttp3.Dispatcher;

/**
 * Test support for the screen tests: the backend stand-in on the base-URL setting (started once a
 * run), opening a screen from its intent and letting its server calls come back, and the texts that
 * a screen shows.
 */
public final class Screens {

    private static LocalBackend backend;
    private static Application testApplication; // the application of the test that last used the backend

    private Screens() {
    }

    /**
     * The backend stand-in at AppConfig's base URL; started on the first call of the run. Each test
     * (each application that Robolectric creates) finds it as the data file seeds it.
     */
    public static synchronized LocalBackend backend() {
        try {
            if (backend == null) {
                backend = LocalBackend.startAtBaseUrl();
            } else if (testApplication != RuntimeEnvironment.getApplication()) {
                backend.reset();
            }
            testApplication = RuntimeEnvironment.getApplication();
        } catch (BindException alreadyRunning) {
            // another sandbox of this run holds the port: its server answers
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return backend;
    }

    /** Creates, starts and resumes the screen from its intent, then lets its calls come back. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        backend();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper until the app's calls through OkHttpUtils have come back (at most 5 s). */
    /**
     * Calls a page bridge's method with text arguments as a page's script does, on a thread of its
     * own (not the main thread), then lets the screen settle. Returns what the call threw, or null.
     */
    public static Throwable callFromScriptThread(Object bridge, String method, String... args) throws InterruptedException {
        AtomicReference<Throwable> failed = new AtomicReference<>();
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Thread script = new Thread(() -> {
            try {
                bridge.getClass().getMethod(method, types).invoke(bridge, (Object[]) args);
            } catch (InvocationTargetException e) {
                failed.set(e.getCause());
            } catch (ReflectiveOperationException e) {
                failed.set(e);
            }
        });
        script.start();
        script.join();
        settle();
        return failed.get();
    }

    public static void settle() {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (dispatcher.runningCallsCount() == 0) {
                    return;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The text of the screen's text view of that id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown text view under the view whose text is the given one, or null. */
    public static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Taps, as a finger does, the shown text under the view that is the given one: scrolls it into
     * view, then touches down and up at its centre, so the clickable view under it (the text itself, a
     * parent, a list row or the view it lies over) takes the tap, once FastClickUtil's guard is over;
     * then lets the calls come back. False when no such text shows.
     */
    public static boolean tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            return false;
        }
        waitOutTapGuard();
        scrollIntoView(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.getRootView().dispatchTouchEvent(down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        view.getRootView().dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        settle();
        return true;
    }

    /**
     * Waits until a second (wall clock) has passed since FastClickUtil's last call, this test's or an
     * earlier one's, however fast the machine: the app drops a tap on a guarded handler within that
     * second. Every tap on such a handler comes after this.
     */
    public static void waitOutTapGuard() {
        long last = ReflectionHelpers.getStaticField(FastClickUtil.class, "lastClickTime");
        int window = ReflectionHelpers.getStaticField(FastClickUtil.class, "FAST_CLICK_DELAY_TIME");
        long left = last + window - System.currentTimeMillis();
        try {
            Thread.sleep(Math.max(0, left));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Whether a user sees the view once it is scrolled into view: shown, with a size, and with some
     * of it inside every parent and the window.
     */
    public static boolean reachable(View view) {
        scrollIntoView(view);
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(new Rect());
    }

    /** Scrolls every scrolling parent so that the view is on the screen, as far as they can. */
    private static void scrollIntoView(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown text views under the activity's window, one a line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
