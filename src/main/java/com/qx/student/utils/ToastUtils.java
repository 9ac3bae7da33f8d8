/*
 * Shows toast messages through two paths. Methods without a context reuse one static Toast via
 * initToast on the calling thread. The context-based show, showCenter and showDefineToast instead
 * post messages to a lazily created MyHandler on the main looper, which builds a new Toast per
 * message and stores it in that same static field. hideToast drops queued messages, discards the
 * handler and cancels the stored Toast. The image and status toasts share a second static Toast,
 * and several entry points replace text containing error keywords with one generic message.
 */
package com.qx.student.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendatro.BootApp;
import com.qx.student.R;

import app.util.ScreenUtils;

public class ToastUtils {

    /**
     * Holds the latest plain toast from either path: initToast reuses it and MyHandler overwrites
     * it, so hideToast cancels only the most recent one.
     */
    private static Toast toast;
    /**
     * Shared by showToastWithImg and showStatusView, and each call replaces its view.
     */
    private static Toast toast2;
    /**
     * Message codes read by MyHandler: a toast a third down the screen, a centered toast, and an
     * icon-plus-text layout.
     */
    public static final int WHAT_NORMAL = 11;
    public static final int WHAT_CENTER = 12;

    public static final int WHAT_DEFINE = 13;
    /**
     * Created on the first send and reset to null by hideToast; the next send then creates a fresh
     * one.
     */
    private static MyHandler handler;

    /**
     * Removing the three codes first stops already queued toasts from appearing after the cancel;
     * toast2 is left alone.
     */
    public static void hideToast() {
        if (handler != null) {
            handler.removeMessages(WHAT_NORMAL);
            handler.removeMessages(WHAT_CENTER);
            handler.removeMessages(WHAT_DEFINE);
            handler = null;
        }
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * The keywords are matched as plain substrings, so any text containing Exception is replaced;
     * null text passes through unchanged.
     */
    public static void showShort(CharSequence text) {
        // 含错误关键词时替换为统一提示
        if (text != null && (text.toString().contains("系统异常") ||
                text.toString().contains("未知异常") ||
                text.toString().contains("调用异常") ||
                text.toString().contains("服务不可用") ||
                text.toString().contains("Exception"))) {
            text = "哎呀，系统开小差了！请刷新页面或稍后重试~";
        }
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        show(BootApp.getAppContext().getResources().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int length) {
        show(context.getResources().getText(resId), length);
    }


    /**
     * Applies the same keyword replacement as showShort(CharSequence), also with LENGTH_SHORT.
     */
    public static void show(CharSequence text) {
        // 含错误关键词时替换为统一提示
        if (text != null && (text.toString().contains("系统异常") ||
                text.toString().contains("未知异常") ||
                text.toString().contains("调用异常") ||
                text.toString().contains("服务不可用") ||
                text.toString().contains("Exception"))) {
            text = "哎呀，系统开小差了！请刷新页面或稍后重试~";
        }
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(int resId) {
        show(BootApp.getAppContext().getResources().getText(resId), Toast.LENGTH_LONG);
    }

    /**
     * Unlike showShort, this applies no keyword replacement.
     */
    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    /**
     * A null context or empty text is dropped silently; otherwise the text is queued for the main
     * thread, even when the caller is already on it.
     */
    public static void show(Context context, String text) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        sendHandler(context, text, WHAT_NORMAL);
    }

    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        String text = context.getString(resId);
        show(context, text);
    }

    public static void showCenter(String text) {
        showCenter(BootApp.getAppContext(), text);
    }

    public static void showCenter(Context context, int resId) {
        if (context == null) {
            return;
        }
        String text = context.getString(resId);
        showCenter(context, text);
    }

    public static void showCenter(Context context, String text) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        sendHandler(context, text, WHAT_CENTER);
    }

    private static void sendHandler(Context context, String text, int what) {
        // Reading the field into a local makes the message go to the same handler that was
        // checked, even if hideToast clears the field in between.
        MyHandler h = handler;
        if (h == null) {
            h = new MyHandler(context);
            handler = h;
        }
        Message msg = h.obtainMessage(what);
        msg.obj = text;
        h.sendMessage(msg);
    }


    public static void show(CharSequence text, int length) {
        initToast(text, length).show();
    }

    /**
     * The first call creates the toast with the app context; later calls set new text and duration
     * on it, mapping null text to an empty string.
     */
    private static Toast initToast(CharSequence text, int length) {
        if (toast == null) {
            toast = Toast.makeText(BootApp.getAppContext(), text, length);
        } else {
            toast.setText(text == null ? "" : text);
            toast.setDuration(length);
        }
        return toast;
    }

    /**
     * Inflates a new view on each call but reuses toast2; a drawableId of 0 or below hides the
     * icon. Duration is left unset here, and toast2 is only ever set to LENGTH_SHORT.
     */
    public static Toast showToastWithImg(String str, int drawableId) {
        if (toast2 == null) {
            toast2 = new Toast(BootApp.getAppContext());
        }
        View toastRoot = LayoutInflater.from(BootApp.getAppContext()).inflate(R.layout.toast_custom, null);
        // 由于第二个参数传null，最外层自定义的xml布局属性将不起作用，如：在TextView中设置android:padding="5dp"
        TextView textView = toastRoot.findViewById(R.id.toast_custom_tv);
        textView.setText(TextUtils.isEmpty(str) ? "" : str);
        ImageView imageView = toastRoot.findViewById(R.id.toast_custom_iv);
        if (drawableId > 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(drawableId);
        } else {
            imageView.setVisibility(View.GONE);
        }
        toast2.setView(toastRoot);
        toast2.setGravity(Gravity.CENTER, 0, 0);
        toast2.show();
        return toast2;
    }

    /**
     * An empty message becomes empty text; otherwise the same keyword replacement as showShort
     * applies, and isSuccess picks the success or error icon.
     */
    public static Toast showStatusView(String message, boolean isSuccess) {
        if (toast2 == null) {
            toast2 = new Toast(BootApp.getAppContext());
        }
        View toastRoot = LayoutInflater.from(BootApp.getAppContext()).inflate(R.layout.toast_success_view, null);
        TextView textView = toastRoot.findViewById(R.id.id_tv_loading_dialog_text);
        if (TextUtils.isEmpty(message)) {
            message = "";
        } else if (message.contains("系统异常")
                || message.contains("未知异常")
                || message.contains("调用异常")
                || message.contains("服务不可用")
                || message.contains("Exception")) {
            message = "哎呀，系统开小差了！请刷新页面或稍后重试~";
        }
        textView.setText(message);
        ImageView imageView = toastRoot.findViewById(R.id.iv_toast_icon);
        if (isSuccess) {
            imageView.setImageResource(R.drawable.toast_show_success);
        } else {
            imageView.setImageResource(R.drawable.toast_show_error);
        }
        toast2.setView(toastRoot);
        toast2.setGravity(Gravity.CENTER, 0, 0);
        toast2.setDuration(Toast.LENGTH_SHORT);

        toast2.show();
        return toast2;
    }

    public static void showDefineToast(Context context, int icon, String str) {
        if (context == null) {
            return;
        }
        // The message is queued only when the icon id is above 0 or the text is non-empty, so an
        // icon of 0 with text gives a text-only layout.
        if (icon > 0 || !TextUtils.isEmpty(str)) {
            sendHandler(context, icon, str, WHAT_DEFINE);
        }
    }

    /**
     * Unlike the other sendHandler, this one carries the icon in arg1 and the text in obj.
     */
    private static void sendHandler(Context context, int icon, String text, int what) {
        if (handler == null) {
            handler = new MyHandler(context);
        }
        Message msg = handler.obtainMessage(what);
        msg.arg1 = icon;
        msg.obj = text;
        handler.sendMessage(msg);
    }

    /**
     * Builds a fresh Toast on every call and never stores it, so hideToast cannot cancel it.
     * Runs on the calling thread.
     */
    public static void showDoubleLineToastInCenter(Context context, String title, String detail) {
        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.m_utils_toast_layout, null);
        TextView title_tv = (TextView) root.findViewById(R.id.m_utils_row1_text_tv);
        TextView detail_tv = (TextView) root.findViewById(R.id.m_utils_row2_text_tv);
        if (!TextUtils.isEmpty(detail)) {
            detail_tv.setText(detail);
            detail_tv.setVisibility(View.VISIBLE);
        } else {
            detail_tv.setVisibility(View.GONE);
        }
        title_tv.setText(title);
        toast.setView(root);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static class MyHandler extends Handler {

        public Context mCcontext;

        public MyHandler(Context context, Looper looper) {
            super(looper);
            mCcontext = context;
        }

        /**
         * Always uses the main looper and keeps the application context, so queued toasts run on
         * the main thread and do not hold an Activity.
         */
        public MyHandler(Context context) {
            super(Looper.getMainLooper());
            mCcontext = context.getApplicationContext();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // NORMAL anchors the toast to the top with a y offset of a third of the screen height;
            // a 2400 px screen gives 800 px.
            if (msg.what == WHAT_NORMAL) {
                String obj = (String) msg.obj;
                int windowHeight = ScreenUtils.getScreenHeight(mCcontext);
                toast = Toast.makeText(mCcontext, obj, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, windowHeight / 3);
                toast.show();
            } else if (msg.what == WHAT_CENTER) {
                String obj = (String) msg.obj;
                toast = Toast.makeText(mCcontext, obj, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (msg.what == WHAT_DEFINE) {
                // DEFINE builds a vertical image-over-text layout in code; the padding of 20 is in
                // raw px and the text size 15 is in sp.
                int resId = msg.arg1;
                String obj = (String) msg.obj;
                toast = new Toast(mCcontext);

                LinearLayout toastLayout = new LinearLayout(mCcontext);
                toastLayout.setOrientation(LinearLayout.VERTICAL);
                toastLayout.setPadding(20, 20, 20, 20); // 内边距，左、上、右、下

                ImageView imageView = new ImageView(mCcontext);
                imageView.setImageResource(resId);
                TextView textView = new TextView(mCcontext);
                textView.setText(obj);
                textView.setTextSize(15);
                textView.setTextColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER);

                toastLayout.addView(imageView);
                toastLayout.addView(textView);
                toastLayout.setGravity(Gravity.CENTER);
                toastLayout.setBackgroundResource(R.drawable.m_utils_record_bg);

                int windowHeight = ScreenUtils.getScreenHeight(mCcontext);
                toast.setView(toastLayout);
                toast.setGravity(Gravity.TOP, 0, windowHeight / 3);
                toast.show();
            }
        }
    }
}
