/*
 * Static helpers for an Android app. They cover view focus, API-level checks, dp/sp/px conversion,
 * storage paths, manifest metadata, intents to install, uninstall and launch packages, process and
 * foreground checks, star-rating display and clipboard access. Clipboard reads and the
 * running-process query go through ClipboardHooks rather than the platform managers, so what they
 * return depends on that class's authorisation flags. addClipboardListener keeps one listener in a
 * static field, and that listener calls readClipboard on every primary-clip change. Apart from
 * that field the methods keep no state, and most assume a non-null Context.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendatro.R;

import java.io.File;
import java.util.List;

public class AndroidUtil {


    /**
     * Focus the given view.
     */
    public static void focusView(View view) {
        // Both focusable flags are set before the requests, because a view that is not focusable,
        // or not focusable in touch mode while the device is in touch mode, does not take focus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.requestFocusFromTouch();
    }

    /**
     * 检查API版本是否至少为8
     */
    public static boolean isAtLeastApi8() {
        return (Build.VERSION.SDK_INT >= 8);
    }

    /**
     * 检查API版本是否至少为9
     */
    public static boolean isAtLeastApi9() {
        return (Build.VERSION.SDK_INT >= 9);
    }

    /**
     * 检查API版本是否至少为11
     */
    public static boolean isAtLeastApi11() {
        return (Build.VERSION.SDK_INT >= 11);
    }

    /**
     * 检查API版本是否至少为12
     */
    public static boolean isAtLeastApi12() {
        return (Build.VERSION.SDK_INT >= 12);
    }

    /**
     * 检查API版本是否至少为16
     */
    public static boolean isAtLeastApi16() {
        return (Build.VERSION.SDK_INT >= 16);
    }

    /**
     * Density-independent pixels to pixels.
     */
    public static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values, e.g. 7dp
        // at density 1.5 gives 10.5 + 0.5 = 11. Negative values are truncated toward zero instead.
        return (int)(dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Pixels to density-independent pixels.
     */
    public static int pxToDp(Context context, float pxValue) {
        // Same rounding in the other direction, e.g. 100px at density 3 gives 33.33 + 0.5, cast to
        // 33.
        return (int)(pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Font scale unit to pixels.
     */
    public static int spToPx(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, so the result changes with it, e.g.
        // 14sp at scaledDensity 3.3 gives 46.2 + 0.5, cast to 46.
        return (int)(spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Pixels to font scale unit.
     */
    public static int pxToSp(Context context, float pxValue) {
        return (int)(pxValue / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 获得完整的存储路径
     * @param relativePath 相对于存储根目录的路径
     */
    public static String getStoragePath(Context context, String relativePath) {
        // Plain concatenation with no separator added, so relativePath must start with "/" to form
        // a valid path below the root.
        return getStorageRoot(context) + relativePath;
    }

    /**
     * 获得存储根目录：外部存储可用时使用外部存储，否则使用应用私有目录
     */
    public static String getStorageRoot(Context context) {
        // External storage is chosen when it is mounted, and also when it is reported as
        // non-removable even if it is not mounted. Only a removable, unmounted volume falls back
        // to the app's private files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isStorageRemovable()) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return context.getFilesDir().getPath();
    }

    @TargetApi(9)
    public static boolean isStorageRemovable() {
        // Environment.isExternalStorageRemovable exists only from API 9. Below that, storage
        // counts as non-removable, so getStorageRoot then always picks the external directory.
        if (isAtLeastApi9()) {
            return Environment.isExternalStorageRemovable();
        }
        return false;
    }

    /**
     * 检测Activity上下文是否存活
     */
    public static boolean isActivityAlive(Context context) {
        // Null counts as not alive. A non-Activity context, such as the application context,
        // counts as alive. An Activity counts as alive until isFinishing is true.
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Reads a string entry from the application's manifest meta-data. Returns null when context or
     * key is null, when the package lookup fails, when there is no meta-data bundle, or when the
     * entry is missing or not a string.
     */
    public static String getMetaData(Context context, String key) {
        String val = null;
        if (context == null || key == null) {
            return val;
        }

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo != null ? appInfo.metaData : null;
            if (bundle != null) {
                val = bundle.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return val;
    }

    /**
     * Returns the number of pixels needed to offset for the status bar
     */
    public static int  getStatusBarHeight(Context context)
    {
        int  statusBarHeight = 0;
        try {
            // The status bar dimension id is read by reflection from the platform's internal
            // R$dimen class and then resolved through the context's resources. Any failure is
            // printed and leaves the result at 0.
            Class<?>  c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            // The field holds an int resource id; toString followed by parseInt turns the boxed
            // value back into an int.
            String  field = c.getField("status_bar_height").get(o).toString();
            int  position = Integer.parseInt(field);
            statusBarHeight = context.getResources().getDimensionPixelSize(position);
        } catch  (Exception e) {
            e.printStackTrace();
        }
        return  statusBarHeight;
    }

    /**
     * 安装apk
     * @param context 当前内容
     * @param filePath  apk文件路径
     */
    public static void installApk(Context context,String filePath){
        Intent intent =new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://"+filePath), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 通过包名卸载应用程序
     * @param context 当前内容
     */
    public static void uninstallPackage(Context context, String packageName){
        // The "package:" URI names the target package for ACTION_DELETE.
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
        context.startActivity(intent);
    }


    /**
     * 判断指定进程是否在运行
     * @param context   Context
     * @return  true if running 　否则为false
     */
    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list comes from ClipboardHooks.hookRunningAppProcesses, which as shown returns a new
        // empty list, so the loop finds no match and the method returns false.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ClipboardHooks.hookRunningAppProcesses(am);

        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if (info.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是不是点击了EditText以外的区域
     * @param editFrameLayout 要判断的EditText
     * @param ev MotionEvent对象
     * @return 如果是点击了EditText的区域，返回false，否则返回true.
     */
    public static boolean isTouchOutsideEditText(View editFrameLayout,
                                                 MotionEvent ev) {
        // Only an EditText is tested. Null or any other view yields false, meaning not outside.
        if (editFrameLayout != null && editFrameLayout instanceof EditText) {
            int[] l = {0, 0};
            // getLocationInWindow fills l with the view's top-left corner in window coordinates,
            // and the event's getX/getY are compared directly against it. The bounds are strict,
            // so a touch exactly on an edge counts as outside.
            editFrameLayout.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + editFrameLayout.getHeight(),
                    right = left + editFrameLayout.getWidth();
            boolean isInEt = ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom;
            return !isInEt;
        }
        return false;
    }
    /**
     * 判断指定包名的应用是否处于前台
     * @param packageName 包名
     * @param ctx context
     * @return true 表示在前台
     */
    public static boolean isTopPackage(String packageName,Context ctx) {
        System.out.println("**********************top packageName:" + packageName);
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // At most the most recent task is requested, and its top activity's package is compared.
        // An empty list gives false, and packageName must be non-null.
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        if(runningTasks.size() > 0) {
            System.out.println("*********************curr packageName:" + runningTasks.get(0).topActivity.getPackageName());
            if(packageName.equals(runningTasks.get(0).topActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断EditText是否被获取焦点
     * @param editText 页面的EditText
     */
    public static boolean isEditTextFocused(EditText editText) {
        // A one-element array lets the anonymous listener update a value it captures.
        final String[] columns = new String[1];
        columns[0] = editText.isFocused() ? "is" : "no";
        // The new listener first calls any listener already set, so existing focus handling keeps
        // running, and then records later focus changes in columns.
        final View.OnFocusChangeListener previousListener = editText.getOnFocusChangeListener();
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (previousListener != null)
                    previousListener.onFocusChange(v, hasFocus);
                if (hasFocus)
                    columns[0]="is";
                else
                    columns[0]="no";
            }
        });
        // The returned value reflects isFocused at call time; the listener's updates happen only
        // after this method has returned.
        if("is".equals(columns[0])) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Ratings 0 to 5 each set a star image and, when starTxt is non-null, a label. Any other
     * number leaves both views unchanged.
     */
    public static void showStarRating(ImageView starImageView, TextView starTxt, int startNumber) {
        if(startNumber == 0) {
            starImageView.setImageResource(R.drawable.star_gray);
            if(starTxt != null) {
                starTxt.setText("暂无");
            }
        }else if(startNumber == 1) {
            starImageView.setImageResource(R.drawable.onestar);
            if(starTxt != null) {
                starTxt.setText("非常不满意");
            }
        }else if(startNumber == 2) {
            starImageView.setImageResource(R.drawable.twostar);
            if(starTxt != null) {
                starTxt.setText("不满意");
            }
        } else if(startNumber == 3) {
            starImageView.setImageResource(R.drawable.threestar);
            if(starTxt != null) {
                starTxt.setText("一般");
            }
        } else if(startNumber == 4) {
            starImageView.setImageResource(R.drawable.fourstar);
            if(starTxt != null) {
                starTxt.setText("满意");
            }
        } else if(startNumber == 5) {
            starImageView.setImageResource(R.drawable.fivestar);
            if(starTxt != null) {
                starTxt.setText("非常满意");
            }
        }
    }

    /**
     * 启动应用
     *
     * @param pkg : 包名
     */
    public static void launchApp(Context ctx,String pkg){
        PackageManager packageManager = ctx.getPackageManager();
        // getLaunchIntentForPackage gives null when the package is missing or has no launch
        // activity, and then nothing is started. NEW_TASK lets ctx be a non-Activity context.
        Intent intent = packageManager.getLaunchIntentForPackage(pkg);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }
    }

    /**
     * 监听剪切板变化，变化时读取剪切板内容
     * @param context
     */
    private static ClipboardManager.OnPrimaryClipChangedListener sClipChangedListener;

    /**
     * The application context is captured so the static listener holds no Activity. A listener
     * registered by an earlier call is removed first, so at most one listener from this method is
     * active at a time.
     */
    public static void addClipboardListener(Context context){
        final Context appContext = context.getApplicationContext();
        ClipboardManager clipboardManager= (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (sClipChangedListener != null) {
            clipboardManager.removePrimaryClipChangedListener(sClipChangedListener);
        }
        sClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                readClipboard(appContext);
            }
        };
        clipboardManager.addPrimaryClipChangedListener(sClipChangedListener);
    }

    /**
     * 清空剪切板
     */
    public static void clearClipboard(Context context) {
        ClipboardManager clipboardManager= (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if(clipboardManager != null) {
            try {
                // Sets the primary clip to what hookPrimaryClip returns: the current clip, or a
                // placeholder clip with one empty item when unauthorised. It then calls
                // setText(null). Any exception is swallowed.
                clipboardManager.setPrimaryClip(ClipboardHooks.hookPrimaryClip(clipboardManager));
                clipboardManager.setText(null);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 将链接中qrCode参数后的内容复制到剪切板
     */
    public static void copyQrCodeText(Context context,String fullQrCode){
        ClipboardManager clipboardManager=(ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Keeps the text after the first "&qrCode=" marker, e.g. "id=1&qrCode=AB12" gives "AB12".
        // With a second marker only the middle segment is kept, e.g. "a&qrCode=b&qrCode=c" gives
        // "b". Without the marker, an empty string is copied.
        String[] strings = fullQrCode.split("&qrCode=");
        String qrCode = "";
        if(strings != null && strings.length >= 2) {
            qrCode = strings[1];
        }
        if(clipboardManager!=null){
                        ClipData clip = ClipData.newPlainText("text",qrCode);
            clipboardManager.setPrimaryClip(clip);
            if(ClipboardHooks.hookHasPrimaryClip(clipboardManager)){
                ClipData clipData=ClipboardHooks.hookPrimaryClip(clipboardManager);
                clipData.getItemAt(0).getText();
            }
        }
    }

    /**
     * 读取剪切板内容
     */
    public static void readClipboard(Context context){
        ClipboardManager clipboardManager=(ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Also returns early when the hook's authorisation check fails, since hookHasPrimaryClip
        // then reports false.
        if(!ClipboardHooks.hookHasPrimaryClip(clipboardManager)){
            return;
        }

        ClipData clipData=ClipboardHooks.hookPrimaryClip(clipboardManager);
        // Only the first item is read; getText is null for items that hold no text, such as a URI
        // or intent.
        if(clipData!=null&&clipData.getItemCount()>0){
            ClipData.Item item = clipData.getItemAt(0);
            CharSequence text = item.getText();
            String content = text != null ? text.toString() : null;
        }
    }

    // 判断文件是否存在
    public static boolean fileExists(String strFile) {
        // exists is also true for directories. A null strFile makes the File constructor throw
        // NullPointerException.
        File f = new File(strFile);
        if (f.exists()) {
            return true;
        } else {
            return false;
        }
    }
}
