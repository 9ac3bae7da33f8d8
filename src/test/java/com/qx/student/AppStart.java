package com.qx.student;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import backend.LocalBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host, Robolectric. It is no test: Maven runs it only when it is named.
 * <pre>
 *   mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dscreen=CLASS] [-Dextras=k=v,k:int=1,k:bool=true] [-Dtap=同意,...]
 * </pre>
 * It creates the Application that the manifest names, starts the launcher activity (or the screen named
 * by -Dscreen, with the -Dextras given) and each screen that it starts in turn, lets the main looper run,
 * prints the texts that each screen, dialog and toast shows and saves a PNG of each under target/screens/.
 * -Dtap names texts that a user taps, in turn, on a screen or its dialog that starts no next screen.
 * The backend stand-in (stubs/backend/LocalBackend) starts first, on the port of the setting -Dapp.baseUrl
 * that AppConfig reads (default http://127.0.0.1:8089/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen: the host's default (320x470dp) cuts off the lower buttons
public class AppStart {

    private static LocalBackend backend;

    /** Runs before the Application is created, so before anything touches AppConfig. */
    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("app.baseUrl", System.getProperty("app.baseUrl", LocalBackend.DEFAULT_BASE_URL));
        backend = LocalBackend.startAtBaseUrl();
        System.out.println("backend at " + backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (screen.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), screen));
        }
        putExtras(intent, System.getProperty("extras", ""));
        Deque<String> taps = new ArrayDeque<>(Arrays.asList(System.getProperty("tap", "").split(",")));
        Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>(); // the back stack, top first
        Deque<Integer> requestCodes = new ArrayDeque<>(); // the request code each screen of it was started with
        int requestCode = -1;
        for (int steps = 0; steps < 12; steps++) {
            if (intent != null) {
                if (!screens.isEmpty()) {
                    screens.peek().pause();
                }
                screens.push(open(intent));
                requestCodes.push(requestCode);
            }
            Activity activity = screens.peek().get();
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            while (started == null && !activity.isFinishing() && !taps.isEmpty() && tap(activity, taps.poll())) {
                show(activity, activity.getClass().getSimpleName());
                started = shadowOf(activity).getNextStartedActivityForResult();
            }
            if (started != null && started.intent.getComponent() != null) {
                intent = started.intent;
                requestCode = started.requestCode;
                continue;
            }
            if (!activity.isFinishing() || taps.isEmpty()) {
                break;
            }
            // The screen closed by itself: back to the one under it, handed the result it set.
            intent = null;
            while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
                Activity closed = screens.pop().get();
                int code = requestCodes.pop();
                if (!screens.isEmpty() && code >= 0) {
                    shadowOf(screens.peek().get()).callOnActivityResult(code,
                            shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
                }
            }
            if (screens.isEmpty()) {
                break;
            }
            screens.peek().resume();
            show(screens.peek().get(), screens.peek().get().getClass().getSimpleName());
        }
    }

    private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        show(controller.get(), type.getSimpleName());
        return controller;
    }

    /** Taps, as a finger does (Screens.tap), the shown text in the latest dialog, else on the screen. */
    private static boolean tap(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        if (Screens.find(root, text) == null) {
            return false;
        }
        System.out.println("-- tap: " + text);
        return Screens.tap(root, text);
    }

    private static Activity show(Activity activity, String name) throws Exception {
        for (int i = 0; i < 40; i++) { // lets the main looper run while the app's calls come back
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        Class<?> type = activity.getClass();
        System.out.println("== " + type.getName() + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        save(root, name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog");
            printTexts(dialog.getWindow().getDecorView());
            save(dialog.getWindow().getDecorView(), name + "-dialog");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        }
        return activity;
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View view, String name) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  [saved " + file + "]");
    }

    private static void putExtras(Intent intent, String extras) {
        for (String pair : extras.split(",(?=[^,=]+=)")) { // a comma before no "key=" stays in the value (FUN_CODE=05,0502)
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":long")) {
                intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
            } else if (key.endsWith(":bool")) {
                intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
    }
}
