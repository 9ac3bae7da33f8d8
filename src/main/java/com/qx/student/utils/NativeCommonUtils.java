/*
 * Reads, writes and watches the system clipboard, routing clipboard text to
 * QrCodeParse.parseCopyCode. All reads go through the gated wrappers in
 * NativeCommonUtils$_boostWeave. Clearing and parsing both run only when the MMKV flag
 * "shear_plate" is set. getClipboardChanged keeps one static listener that calls getClipboardText
 * on every clipboard change.
 */
package com.qx.student.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.lang.ref.WeakReference;

public class NativeCommonUtils {
    private static final String TAG = "NativeCommonUtils";
    /**
     * Held statically so the next registration can remove the previous one, leaving one listener
     * from this class active.
     */
    private static ClipboardManager.OnPrimaryClipChangedListener sClipListener;

    public static void clearClipboard(Context context) {

        if (!MMKVUtils.getClipBord("shear_plate")) {
            return;
        }

        // Any exception thrown here is caught and ignored, so the caller sees no failure.
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            if (clipboardManager != null) {
                // Writes back the gated clip, so without access the clipboard is overwritten with
                // the placeholder; setText(null) then sets null text.
                ClipData clipData = NativeCommonUtils$_boostWeave.com_qx_student_utils_hook_ClipbordHookProxy_getPrimaryClip(clipboardManager);
                clipboardManager.setPrimaryClip(clipData);
                clipboardManager.setText(null);
            }

        } catch (Exception e) {
        }
    }

    /**
     * 将文本内容放置到系统剪切板，然后可以在需要的地方（例如文本编辑框）
     *
     * @param txt 文本
     */
    public static void copyContentToClipboard(String txt, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "tmp" is only the clip's label; pasting yields txt.
        ClipData clipData = ClipData.newPlainText("tmp", txt);
        clipboard.setPrimaryClip(clipData);
    }

    public static void getClipboardChanged(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Each call replaces the previous listener, and every clipboard change then runs getClipboardText
        // for the most recent activity.
        if (sClipListener != null) {
            clipboard.removePrimaryClipChangedListener(sClipListener);
        }
        // A weak reference lets the activity be collected even though the static listener outlives
        // it; the callback then does nothing.
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        sClipListener = () -> {
            Activity current = activityRef.get();
            if (current != null) {
                getClipboardText(current);
            }
        };
        clipboard.addPrimaryClipChangedListener(sClipListener);
    }

    public static void getClipboardText(Activity activity) {

        if (!MMKVUtils.getClipBord("shear_plate")) {
            return;
        }

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without access this reports false, so nothing is parsed.
        if (!NativeCommonUtils$_boostWeave.com_qx_student_utils_hook_ClipbordHookProxy_hasPrimaryClip(clipboard)) {
            return;
        }
        ClipData clip = NativeCommonUtils$_boostWeave.com_qx_student_utils_hook_ClipbordHookProxy_getPrimaryClip(clipboard);
        if (clip != null && clip.getItemCount() > 0) { // 确保剪切板不为空
            // Only item 0 is read; items without text, such as URIs or intents, return null here
            // and are skipped.
            if (clip.getItemAt(0).getText() != null) { // 确保剪切板数据是文本
                String clipboardText = clip.getItemAt(0).getText().toString();
                QrCodeParse.parseCopyCode(activity, clipboardText);
            }
        }
    }
}
