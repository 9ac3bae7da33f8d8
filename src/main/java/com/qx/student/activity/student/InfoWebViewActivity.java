/*
 * Shows a web page in an X5 WebView and gives it a JavaScript bridge named "well". Through the
 * bridge the page opens native screens, shares links, starts payments, captures photos and runs a
 * face liveness check. Results go back to the page as "javascript:" URLs that call aliPayResult,
 * photoResult, faceResult or signOut. Startup runs onCreate, then init, initView, initData,
 * getwebSite and finally openUrlWithCommon, which configures and loads the page. The chrome client
 * stores file-upload callbacks that onActivityResult answers later. The isGoAccount flag links
 * bridge navigation to the WebView pause, resume and reload in onPause and onResume.
 */
package com.qx.student.activity.student;

import app.api.AccountBiz;
import app.api.StudentApi;
import app.api.StudentInfoBiz;
import app.config.AppConfig;
import app.data2.EventReporter;
import app.dialog.MessageDialog;
import app.dialog2.CommonTwoButtonDialog;
import app.dialog2.ExamShareDialog;
import app.dialog2.ExamShareVipDialog;
import app.dialog2.PracticeUpdateDialog;
import app.dialog2.ShareDialog;
import app.dialog2.UserAgreementDialog;
import app.empty.MediaPickPopup;
import app.net.ApiRequests;
import app.util.AndroidUtil;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.BitmapUtils;
import app.util.CookieUtils;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.JsonUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.lansatec.libproject.Bulider;
import cn.lansatec.libproject.LiveStartActivity;
import cn.lansatec.libproject.Params;
import cn.lansatec.libproject.util.Base64Util;

import com.alipay.sdk.app.PayTask;
import com.rendatro.bean.CoachAuthInfo;
import com.rendatro.bean.ExamVideoSkuBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.UserInfoBean;
import com.rendatro.ui.component.TitleBar;
import com.rendatro.ui.component.WebViewTitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.bean.AttrVo;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.DriveExamInfoBean;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.PracticeUpdateZipBean;
import com.qx.student.bean.SubmitOrderResultBean;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.FlutterIntentUtil;
import com.qx.student.utils.JumpUtils;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.MapNavigationUtils;
import com.qx.student.utils.ShareUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.WebUrlUtils;
import com.qx.student.utils.X5WebView;
import com.qx.student.widget.ActivityFloatView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.AndPermission;

import app.json.JsonParseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import payment.PayResult;

import org.json.JSONException;

import app.route.FlutterRoutes;

import stats.SpUtils;

/**
 * Implements View.OnClickListener so the title bar (passed `this` in initData) and the sign-out
 * popup item both send their clicks to onClick, which switches on the view id.
 */
public class InfoWebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by onCreateContextMenu from the long-pressed image's hit-test extra, then read by
     * SaveImage on its background thread. It holds either a fetchable URL or a string that is
     * handed to Base64Util.convert.
     */
    private String imgurl;
    /**
     * Read from the "displayZoom" extra, false by default. When true, openUrlWithCommon turns off
     * every zoom setting it had just enabled.
     */
    private boolean isHideZoom;
    /**
     * Parsed from the "driveExamInfoBean" JSON extra in initData. It stays null when the extra is
     * absent or does not parse. Its only effect is whether onClick sends the share analytics
     * event.
     */
    private DriveExamInfoBean driveExamInfoBean;
    private int mSubjectPosition;

    /**
     * Saves the long-pressed image. doInBackground writes it to a cache file and returns either
     * the file path or a failure string. onPostExecute checks that result and copies the file to
     * the gallery. Both steps use the activity's shared `file` field, which goTakePhoto also
     * reassigns.
     */
    public class SaveImage extends AsyncTask<String, Void, String> {
        private SaveImage() {
        }

        /**
         * Runs off the UI thread, so all network and disk work happens here. Any exception,
         * including one from a bad URL or a stream error, turns into a result string that starts
         * with "保存失败！" instead of reaching the caller.
         */
        @Override
        public String doInBackground(String... sUrl) {
            String result;
            try {
                // The millisecond timestamp keeps each saved image apart, so a value of 123456
                // gives "123456h5.jpg" inside the app's external cache directory.
                file = new File(getExternalCacheDir(), System.currentTimeMillis() + "h5.jpg");
                if (imgurl.lastIndexOf(".") > 0) {
                    URL url = new URL(imgurl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(20000);
                    InputStream is = null;
                    FileOutputStream out = null;
                    try {
                        // The input stream is opened only for an HTTP 200 response.
                        if (connection.getResponseCode() == 200){
                            is = connection.getInputStream();
                        }
                        // Copies through a 4 KB buffer, writing each chunk up to the count that
                        // read returns, until read reports -1 at end of stream.
                        byte[] b = new byte[1024*4];
                        out = new FileOutputStream(file);
                        int len = 0;
                        while((len=is.read(b))!=-1){
                            out.write(b, 0, len);
                        }
                    } finally {
                        if (out != null) {
                            out.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                        connection.disconnect();
                    }
                } else {
                    Base64Util.convert(imgurl, file.getPath());
                }
                // On success the result is the absolute path, and onPostExecute tells it apart
                // from a failure by the "保存失败" prefix.
                result = file.getAbsolutePath();
            } catch (Exception e) {
                result = "保存失败！" + e.getLocalizedMessage();
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            // The zero-length check also catches a write that produced an empty file, for example
            // a download whose body was empty. In that case the result is a real path, but the
            // save still counts as failed.
            if (result.startsWith("保存失败") || new File(result).length() == 0) {
                showToast("保存失败！");
                return;
            }
            // Hands the same `file` field that doInBackground wrote to BitmapUtils.saveToGallery.
            // This relies on no other path reassigning `file` between the two steps.
            BitmapUtils.saveToGallery(file, InfoWebViewActivity.this, true);
        }
    }

    /**
     * Intent extra key, read in initView into isShareShow.
     */
    private static final String WEB_VIEW_SHARE = "WEB_VIEW_SHARE"; //webView页面是否有分享按钮
    /**
     * Request code for LiveHWActivity started by the bridge's startPlay. A RESULT_OK for it makes
     * onActivityResult call the page's signOut().
     */
    private static final int PLAY_VIDEO = 2;

    private static final String TAG = "WebActivity";
    /**
     * Used only by goTakePhoto. Its result is compressed and sent to the page as base64 through
     * photoResult, not through a file-upload callback.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * FileProvider URI created by takePhoto for the camera to write into. chooseAbove and
     * chooseBelow fall back to it when the picker returns no data, and updatePhotos broadcasts it
     * for media scanning.
     */
    private Uri imageUri;
    /**
     * Taken from the "webSite" extra. It is the first URL loaded, the target of the session-cookie
     * reset in onClick, and the URI opened by the external-app dialog.
     */
    private String webSite;
    /** 当前页面的地址（页面开始加载时记下），JS接口在后台线程里读 */
    private volatile String pageUrl;
    /**
     * Built in code as an X5WebView in initView rather than inflated. onDestroy sets it to null
     * after destroying it, so later callbacks check it for null.
     */
    private WebView mCommonWebView;
    private ProgressBar bar;
    private String sharTitle;//分享标题
    /**
     * Directory of the last goTakePhoto capture, ending with a separator. onActivityResult
     * rebuilds the path "h5pic.jpg" from it.
     */
    private String saveDir;
    private File file;

    /**
     * Single-Uri callback from the legacy openFileChooser overloads. It is answered by chooseBelow
     * and then cleared.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    /**
     * Uri-array callback from onShowFileChooser. chooseAbove answers it once and then sets it to
     * null. cancelCallback answers it with null when a picker is dismissed.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * REQUEST_CODE (camera chooser from takePhoto) and REQUEST_CODE2 (image or video picker) both
     * send their results to the upload callbacks in onActivityResult. Their values differ from the
     * other request codes, so each result matches at most one branch.
     */
    private int REQUEST_CODE = 1234;
    private int REQUEST_CODE2 = 5678;
    private static final int IMAGE_REQUEST_CODE = 0;
    private WebViewTitleBar qTitleBar;
    /**
     * The container with id webView1. initView inserts the WebView into it at index 0, and
     * onShowCustomView swaps the whole container out for a fullscreen video.
     */
    private ViewGroup mViewParent;
    private ActivityFloatView mFloatView;
    /**
     * Read from the "tabPosition" extra, with -1 when the extra is absent.
     */
    private int tabPosition = -1;


    /**
     * Photo or video pick popup. Choosing photo or video starts the matching picker, and
     * dismissing it answers any pending upload callback with null through cancelCallback.
     */
    private MediaPickPopup mPhotoPop;

    /**
     * The "拍照" or "相册" chooser built in init. The legacy openFileChooser path shows it after
     * storing mUploadCallbackBelow.
     */
    private AlertDialog mDialog;


    /**
     * Popup holding the sign_out_community item. A click on it resets the session cookie for
     * webSite and reloads the page in onClick.
     */
    private PopupWindow mPopupWindow;
    private boolean sharCurrUrl, isShareShow;
    /**
     * Set from the "IS_USE_H5_TITLE" extra. When true, onReceivedTitle copies each page's document
     * title into the title bar and replaces the title from the extra.
     */
    private boolean isUseH5Title;

    /**
     * Raised by the bridge's goAccount and goToLogin just before they leave this screen. onPause
     * then pauses the WebView and its timers, and onResume resumes them, reloads the page once and
     * lowers the flag.
     */
    private boolean isGoAccount = false;

    /**
     * Created on the thread that builds the activity, so its messages run on the main thread. The
     * pay thread posts results here so the WebView is only touched on that thread. goToPractice
     * also uses it for a delayed finish, and onDestroy clears all pending messages.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case SDK_PAY_FLAG: {
                    // PayResult parses the raw result string that PayTask.pay returned on the pay
                    // thread.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Each status shows a toast and then calls the page's aliPayResult with a
                        // Chinese status text: success, confirming or failed.
                        showToast(getString(R.string.payment_success));
                        mCommonWebView.loadUrl("javascript:aliPayResult('支付成功')");
                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast(getString(R.string.payment_confirmation));
                            mCommonWebView.loadUrl("javascript:aliPayResult('支付结果确认中')");

                        } else {
                            // 其他值判断为支付失败
                            showToast(getString(R.string.payment_failed));
                            mCommonWebView.loadUrl("javascript:aliPayResult('支付失败')");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
    /**
     * Message `what` value that marks a payment result. handleMessage ignores any other value.
     */
    private static final int SDK_PAY_FLAG = 1;


    /**
     * call alipay sdk pay. 调用SDK支付
     */
    private void aliPay(final String payInfo) {
        // PayTask.pay blocks until the payment flow ends, so it runs on a separate thread. Its
        // result string returns to the main thread as an SDK_PAY_FLAG message. The bridge's aliPay
        // is the only caller, and the page learns the outcome later through aliPayResult.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(InfoWebViewActivity.this);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Answers the Uri-array upload callback once per picker result. Cancel gives null. A result
     * with a data URI gives that URI. A result with data but no URI gives imageUri, or null if
     * none was created. A result with no Intent at all gives imageUri. The callback is then
     * cleared and the photo popup dismissed.
     */
    private void chooseAbove(int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            // Sends the media-scan broadcast for imageUri on every successful result, including
            // gallery picks where the chosen file is a different URI.
            updatePhotos();
            DebugLog.debug(TAG, "chooseAbove");
            if (data != null) {

                DebugLog.debug(TAG, "data != null");
                // 得到图片的全路径
                Uri uri = data.getData();
                if (uri != null) {
                    DebugLog.debug(TAG, "uriData != null---> " + uri.getPath());
                    Uri[] results = new Uri[]{uri};
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(imageUri != null ? new Uri[]{imageUri} : null);

                }
            } else {
                // A camera capture that wrote to EXTRA_OUTPUT commonly returns no Intent, so the
                // URI created in takePhoto is the one reported.
                Uri[] results = new Uri[]{imageUri};
                mUploadCallbackAboveL.onReceiveValue(results);
            }

        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        // Nulling the field means a later cancelCallback or result cannot answer this request
        // again.
        mUploadCallbackAboveL = null;
        mPhotoPop.dismiss();
    }

    /**
     * Same case analysis as chooseAbove for the legacy single-Uri callback, but with no null
     * fallback for imageUri and no popup dismissal.
     */
    private void chooseBelow(int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            updatePhotos();

            if (data != null) {
                // 得到图片的全路径
                Uri uri = data.getData();
                if (uri != null) {
                    mUploadCallbackBelow.onReceiveValue(uri);
                } else {
                    mUploadCallbackBelow.onReceiveValue(imageUri);
                }
            } else {
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }

        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        mUploadCallbackBelow = null;
    }

    /**
     * Called from openUrlWithCommon on API 11 and above, after "well" has been added. It removes
     * these three interface names and leaves the activity's own bridge in place.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void dealJavascriptLeak() {
        // removeJavascriptInterface searchBoxJavaBridge_ and accessibility and
        // accessibilityTraversal
        mCommonWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mCommonWebView.removeJavascriptInterface("accessibility");
        mCommonWebView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Must run after initView has created the WebView, and after initData has read isHideZoom,
     * because it loads the page at once through openUrlWithCommon.
     */
    private void getwebSite() {
        Bundle bundle = getIntent().getExtras();
        webSite = bundle.getString("webSite");
        openUrlWithCommon();

    }

    /**
     * Offers to open webSite in an external app, checking two package names in turn. If neither is
     * installed, or the launch throws, an alert offers to install the first package through
     * startUrl. The left button does nothing, so the page stays as loaded.
     */
    private void goDouYinDialog() {
        CommonTwoButtonDialog dialog = new CommonTwoButtonDialog(this,
                "",
                "前往抖音打开精彩内容", "#333333",
                "","#333333",
                "立即前往","不了，谢谢");
        dialog.setListener(new CommonTwoButtonDialog.CommonTwoButtonDialogListener() {
            @Override
            public void onDialogRightClick() {
                try {
                    // 在这里处理跳转逻辑，例如使用 Intent 打开网页
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // Prefers the full app package and falls back to the lite package. Setting the
                    // package limits the VIEW intent to that app.
                    boolean isApkInstalled = MapNavigationUtils.isApkInstalled(InfoWebViewActivity.this, "com.ss.android.ugc.aweme");
                    if (isApkInstalled) {
                        intent.setPackage("com.ss.android.ugc.aweme"); //打开抖音
                    } else {
                        boolean isLiteInstalled = MapNavigationUtils.isApkInstalled(InfoWebViewActivity.this, "com.ss.android.ugc.aweme.lite");
                        if (isLiteInstalled) {
                            intent.setPackage("com.ss.android.ugc.aweme.lite");//打开抖音极速版
                        } else {
                            new AlertDialog.Builder(context)
                                    .setMessage("未检测到抖音客户端，请安装后重试。")
                                    .setPositiveButton("立即安装",
                                            (dialog, which) -> startUrl(context, "com.ss.android.ugc.aweme"))
                                    .setNegativeButton("取消", null)
                                    .show();
                            // Stops before startActivity so no unrestricted VIEW intent is sent
                            // when neither package is present.
                            return;
                        }

                    }
                    intent.setData(Uri.parse(webSite));
                    startActivity(intent);

                } catch (Exception e) {
                    new AlertDialog.Builder(context)
                            .setMessage("未检测到抖音客户端，请安装后重试。")
                            .setPositiveButton("立即安装",
                                    (dialog, which) -> startUrl(context, "com.ss.android.ugc.aweme"))
                            .setNegativeButton("取消", null)
                            .show();

                }
            }

            @Override
            public void onDialogLeftClick() {

            }
        });
        dialog.showDialog();
    }

    /**
     * Camera capture requested by the page's takePhoto bridge call. The photo goes to the fixed
     * file h5pic.jpg, and onActivityResult later returns it to the page as base64 through
     * photoResult. When a permission is missing, an explanation dialog runs first, and only its
     * confirm button requests the permissions.
     */
    private void goTakePhoto() {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                !=  PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    !=  PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showAlertDialogWithBtn(context, "APP需要访问\n1、相机权限，用于拍照;\n2、存储权限，用于保存拍照图片并上传；", "拒绝访问", "允许访问", new MessageDialog.ActionListener() {
                @Override
                public void onSureClick(View view) {

                    AndPermission.with(context).runtime()
                            .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .onGranted(permissions -> {
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    // The same file name is reused each time, so each capture
                                    // replaces the previous one. The CAMERA_REQUEST_CODE branch in
                                    // onActivityResult reads this exact path back.
                                    saveDir = getExternalCacheDir() + File.separator;
                                    file = FileUtils2.createFile(saveDir, "h5pic.jpg");
                                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getFileUri(context, file));
                                    startActivityForResult(intentCamera, CAMERA_REQUEST_CODE);
                                } else {
                                    showToast(getString(R.string.sdcard_invalid_or_not_inserted));
                                }
                            })
                            .onDenied(permissions -> {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // -1 is the value of PackageManager.PERMISSION_DENIED. Camera
                                    // is checked before storage, so the user is sent to settings
                                    // for the first permission still denied.
                                    if (context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == -1) {
                                        jumpDialog("您要为本应用打开【相机】权限，才能使用该功能");
                                    } else if (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1) {
                                        jumpDialog("您要为本应用打开【存储】权限，才能使用该功能");
                                    } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                        saveDir = getExternalCacheDir() + File.separator;
                                        file = FileUtils2.createFile(saveDir, "h5pic.jpg");
                                        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getFileUri(context, file));
                                        startActivityForResult(intentCamera, CAMERA_REQUEST_CODE);
                                    } else {
                                        showToast(getString(R.string.sdcard_invalid_or_not_inserted));
                                    }
                                } else {
                                    showToast("您要为本应用打开【相机】权限，才能正常使用此页面功能");
                                }
                            })
                            .start();
                }

                @Override
                public void onCancelClick(View view) {

                }
            });
        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            saveDir = getExternalCacheDir() + File.separator;
            file = FileUtils2.createFile(saveDir, "h5pic.jpg");
            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getFileUri(context, file));
            startActivityForResult(intentCamera, CAMERA_REQUEST_CODE);
        }
    }


    /**
     * Returns early when LoginUtils.isLogin is false. A stored student with a non-blank jpSid only
     * sees a notice. Anyone else is sent to RegisteredStudentStatusActivity, and this page closes.
     */
    private void gotoRegisterStudent() {
        if (!LoginUtils.isLogin(this)) {
            return;
        }

        if (AppUtils.isNotBlank(AppPreferences.getStudentInfo(this).getJpSid())) {
            showWarnDialog("恭喜你，你已是正式学员");
            return;
        }

        startActivity(new Intent(this, RegisteredStudentStatusActivity.class));
        finish();
    }


    /**
     * Builds the legacy file-chooser dialog before the views exist; nothing shows it until
     * openFileChooser runs. initView must come before initData because initData fills the title
     * bar and loads the page into the WebView that initView creates.
     */
    private void init() {

        final String items[] = {"拍照", "相册"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        // "拍照" starts the camera chooser under REQUEST_CODE, and "相册" starts the gallery picker
        // under REQUEST_CODE2. Both results reach the upload callback stored by openFileChooser.
        // Cancelling the dialog answers that callback with null.
        builder.setItems(items, (dialog, which) -> {
            Log.d("", "" + items[which]);
            if (items[which] == "拍照") {
                takePhoto();

            } else if (items[which] == "相册") {
                photo();
            }

        });
        builder.setOnCancelListener(dialog -> cancelCallback());
        mDialog = builder.create();
        initView();
        initData();

    }


    /**
     * Reads the remaining extras and starts loading the page. Exceptions in the first block are
     * swallowed, so a missing or malformed driveExamInfoBean leaves the field null rather than
     * stopping the screen.
     */
    private void initData() {
        try {
            mSubjectPosition = getIntent().getExtras().getInt("subjectPosition", 1);

            String temp = getIntent().getExtras().getString("driveExamInfoBean");
            driveExamInfoBean = JsonUtils.parseJsonObject(temp, DriveExamInfoBean.class);
        } catch (Exception e) {

        }

        // Passing `this` as the listener sends the title bar's left, right and close clicks to
        // onClick.
        qTitleBar.setDisplayName(getIntent().getExtras().getString("title"), TitleBar.TitleBarStyle.leftRightImageCenter, this);
        // isHideZoom has to be set before getwebSite, because openUrlWithCommon reads it while
        // configuring the WebView.
        isHideZoom = getIntent().getExtras().getBoolean("displayZoom", false);
        getwebSite();
        tabPosition = getIntent().getExtras().getInt("tabPosition", -1);

        initPopupWindow();
        // The share icon always starts visible. The page can hide or show it later through
        // shareViewIsShow, and a click opens the share dialog in onClick.
        qTitleBar.getRightImage().setVisibility(View.VISIBLE);
        qTitleBar.getRightImage().setImageResource(R.drawable.ic_share_info_black);

        qTitleBar.getCloseText().setVisibility(View.GONE);
    }

    /**
     * The popup is focusable and touchable outside, and it has a transparent background drawable.
     * A touch outside therefore dismisses it. Only the community item is wired to onClick.
     */
    private void initPopupWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.item_web_sign_out, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));

        TextView community = (TextView) contentView.findViewById(R.id.sign_out_community);
        community.setOnClickListener(this);
    }

    /**
     * Reads the share and title options from the extras, creates the WebView and adds it to the
     * layout. registerForContextMenu makes long presses reach onCreateContextMenu, where images
     * can be saved.
     */
    private void initView() {
        isShareShow = getIntent().getExtras().getBoolean(WEB_VIEW_SHARE, false);
        sharCurrUrl = getIntent().getExtras().getBoolean("SHARE_CURR_URL", false);
        isUseH5Title = getIntent().getExtras().getBoolean("IS_USE_H5_TITLE", false);
        sharTitle = getIntent().getExtras().getString("SHARE_TITLE", "");

        qTitleBar = (WebViewTitleBar) findViewById(R.id.web_titleBar);
        bar = (ProgressBar) findViewById(R.id.web_myProgressBar);
        mViewParent = (ViewGroup) findViewById(R.id.webView1);
        //网页
        mCommonWebView = new X5WebView(this);
        registerForContextMenu(mCommonWebView);
        // WebView timers are shared across the process, so they are resumed here in case another
        // screen left them paused.
        mCommonWebView.resumeTimers();
        // Inserted at index 0 so the WebView sits beneath any other children of the webView1
        // container.
        mViewParent.addView(mCommonWebView, 0, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        mFloatView  = ((ActivityFloatView) findViewById(R.id.float_view));

        mPhotoPop = new MediaPickPopup(this);
        mPhotoPop.setListener(new MediaPickPopup.MediaPickListener() {
            @Override
            public void onSelectPhoto() {
                photo();
            }

            @Override
            public void onSelectVideo() {
                selectVideo();
            }

            @Override
            public void onDismiss() {
                cancelCallback();
            }
        });
    }

    /**
     * Registered under the name "well" in openUrlWithCommon, so page script calls these methods as
     * well.name(...). They run on a WebView binder thread, which is why methods that touch views
     * or dialogs post their work with runOnUiThread. The private constructor means only this
     * activity creates the bridge.
     */
    public final class JSInterface {
        private JSInterface() {
        }

        /**
         * Forwards to gotoRegisterStudent on the UI thread, since that method may show a dialog or
         * finish the activity.
         */
        @JavascriptInterface
        public void goReg() {
            runOnUiThread(() -> gotoRegisterStudent());
        }

        /**
         * Runs goTakePhoto, the base64 photoResult path, not the activity's takePhoto, which
         * serves HTML file inputs through REQUEST_CODE.
         */
        @JavascriptInterface
        public void takePhoto() {
            runOnUiThread(() -> goTakePhoto());
        }

        /**
         * Starts the liveness SDK screen directly from the bridge thread. The captured face comes
         * back to the page through faceResult in toLive's callback.
         */
        @JavascriptInterface
        public void startLive() {
            toLive();
        }

        /**
         * Plays the given URL in LiveHWActivity under PLAY_VIDEO. An OK result makes
         * onActivityResult call the page's signOut().
         */
        @JavascriptInterface
        public void startPlay(String url) {
            Intent intent = new Intent(InfoWebViewActivity.this, LiveHWActivity.class);
            intent.putExtra("url", url);
            startActivityForResult(intent, PLAY_VIDEO);
        }

        /**
         * Returns the stored user's id, or an empty string when no user info is stored.
         */
        @JavascriptInterface
        public String _getAppUserId() {
            UserInfoBean userInfoBean = AppPreferences.getUserInfo();
            if (userInfoBean != null) {
                return userInfoBean.getUserId();
            } else {
                return "";
            }
        }

        /**
         * Opens the URL with any app that handles a VIEW intent. If no app can, the exception is
         * printed and the page gets no signal.
         */
        @JavascriptInterface
        public void getJHPay(String url) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Picks share text from the URL's query text. "type=1" keeps the default product text,
         * "type=3" uses the assistant invite, "type=2" also keeps the default, and anything else
         * uses the ambassador invite. contains matches substrings, so "type=12" counts as
         * "type=1". A null URL does nothing. Closing the dialog through its callback reloads the
         * page.
         */
        @JavascriptInterface
        public void share(String url) {
            if (url != null) {
                boolean typeOne = url.contains("type=1");
                String title = "示例驾考全面科目应试内容";
                String content = "现在开通立享优惠，早用早通关！";

                if (!typeOne) {
                    if (url.contains("type=3")) {
                        title = "示例驾考助学员邀请";
                        content = "成为示例驾考助学员，学员省钱你领钱。";
                    } else if (url.contains("type=2")) {

                    } else {
                        title = "示例驾考助学大使邀请";
                        content = "成为示例驾考助学大使，一起助学员省时、省钱完成驾考。";
                    }
                }

                final String shareTitle = title;
                final String shareContent = content;
                runOnUiThread(() -> {
                    ShareDialog dialog = new ShareDialog(InfoWebViewActivity.this, url);
                    dialog.setShareText(shareTitle, shareContent);
                    dialog.show();
                    dialog.setCallback(() -> mCommonWebView.reload());
                });
            }
        }

        /**
         * Shares with text supplied by the page. A blank title or content becomes an empty string,
         * the dialog's refresh row is hidden, and the dialog callback reloads the page.
         */
        @JavascriptInterface
        public void shareWithTitle(String url, String title, String content) {
            if (!AppUtils.isNotBlank(title)) {
                title = "";
            }
            if (!AppUtils.isNotBlank(content)) {
                content = "";
            }
            final String shareTitle = title;
            final String shareContent = content;
            runOnUiThread(() -> {
                ShareDialog dialog = new ShareDialog(InfoWebViewActivity.this, url);
                dialog.setShareText(shareTitle, shareContent);
                dialog.hideRefreshLayout();
                dialog.show();
                dialog.setCallback(() -> mCommonWebView.reload());
            });
        }

        /**
         * Same type-based text choice as share, but the dialog hides its refresh row.
         */
        @JavascriptInterface
        public void shareProduct(String url) {
            if (url != null) {
                String title = "示例驾考全面科目应试内容";
                String content = "现在开通立享优惠，早用早通关！";
                boolean typeOne = url.contains("type=1");
                if (!typeOne) {
                    if (url.contains("type=3")) {
                        title = "示例驾考助学员邀请";
                        content = "成为示例驾考助学员，学员省钱你领钱。";
                    } else if (url.contains("type=2")) {

                    } else {
                        title = "示例驾考助学大使邀请";
                        content = "成为示例驾考助学大使，一起助学员省时、省钱完成驾考。";
                    }
                }
                final String shareTitle = title;
                final String shareContent = content;
                runOnUiThread(() -> {
                    ShareDialog dialog = new ShareDialog(InfoWebViewActivity.this, url);
                    dialog.setShareText(shareTitle, shareContent);
                    dialog.hideRefreshLayout();
                    dialog.show();
                    dialog.setCallback(() -> mCommonWebView.reload());
                });
            }
        }

        /**
         * Parses the page's JSON product into an ExamVideoSkuBean and opens OrderConfirmActivity
         * with it. A parse failure is only printed, so the page gets no reply.
         */
        @JavascriptInterface
        public void payProduct(final String productObj) {
            try {
                ExamVideoSkuBean temp = JsonUtils.parseJsonObject(productObj, ExamVideoSkuBean.class);
                OrderConfirmActivity.start(InfoWebViewActivity.this, temp, false, true);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

        /**
         * Same text choice as share, but the whole decision runs on the UI thread and shows an
         * ExamShareDialog without a reload callback.
         */
        @JavascriptInterface
        public void sharePoster(final String url) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (url != null) {
                        boolean typeOne = url.contains("type=1");
                        String title = "示例驾考全面科目应试内容";
                        String content = "现在开通立享优惠，早用早通关！";

                        if (!typeOne) {
                            if (url.contains("type=3")) {
                                title = "示例驾考助学员邀请";
                                content = "成为示例驾考助学员，学员省钱你领钱。";
                            } else if (url.contains("type=2")) {

                            } else {
                                title = "示例驾考助学大使邀请";
                                content = "成为示例驾考助学大使，一起助学员省时、省钱完成驾考。";
                            }
                        }

                        ExamShareDialog dialog = new ExamShareDialog(InfoWebViewActivity.this, url);
                        dialog.setShareContent(title, content);
                        dialog.show();
                    }
                }
            });
        }

        /**
         * Shows the VIP poster dialog for a non-null URL and ignores null.
         */
        @JavascriptInterface
        public void sharePosterVIP(final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (url != null) {
                        ExamShareVipDialog dialog = new ExamShareVipDialog(InfoWebViewActivity.this, url);
                        dialog.showDialog();
                    }
                }
            });
        }

        /**
         * Shares the URL straight to the WEIXIN platform with fixed title and description texts,
         * without a chooser dialog.
         */
        @JavascriptInterface
        public void share1(String url) {
            if (url != null) {
                ShareUtils.getInstance().shareWebLink(InfoWebViewActivity.this, SHARE_MEDIA.WEIXIN, url,
                        "示例驾考路考仪",
                        "使用示例驾考路考仪模拟练车，助你快速通关拿证。");
            }
        }
        /**
         * Lets the page show or hide the title bar's share icon. GONE removes the icon from the
         * layout instead of leaving a blank space.
         */
        @JavascriptInterface
        public void shareViewIsShow(final boolean show) {
            runOnUiThread(() -> {
                if (show) {
                    qTitleBar.getRightImage().setVisibility(View.VISIBLE);
                } else {
                    qTitleBar.getRightImage().setVisibility(View.GONE);
                }
            });
        }

        /**
         * The fast-click guard drops repeated taps before any parsing. The JSON array is parsed
         * into ExamVideoProductBean items, copied into an ArrayList for
         * NewVideoDetailActivity.start and opened at the given position. A parse error is printed
         * and ignored.
         */
        @JavascriptInterface
        public void playVideo(final String videos, final int position) {
            if (FastClickUtil.isFastClick()) {
                return;
            }

            runOnUiThread(() -> {
                try {
                    List<ExamVideoProductBean> videoProductBeanList = JsonUtils.parseJsonArray(videos, ExamVideoProductBean.class);
                    ArrayList videoList = new ArrayList<>();
                    videoList.addAll(videoProductBeanList);
                    NewVideoDetailActivity.start(InfoWebViewActivity.this, videoList, position, 1, "13");
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            });
        }

        /**
         * Opens the full exam video list, with the same fast-click guard as playVideo.
         */
        @JavascriptInterface
        public void playAllVideo() {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            runOnUiThread(() -> {
                ExamVideoListActivity.start(InfoWebViewActivity.this, 1, "KEY_HELP");
            });
        }

        /**
         * Opens MainActivity with "isGotoTwo" set and tab 1 after a top-up succeeds. This page is
         * not finished.
         */
        @JavascriptInterface
        public void bankSuccess() {// 充值成功
            Intent temp = new Intent(InfoWebViewActivity.this, MainActivity.class);
            temp.putExtra("isGotoTwo", true);
            temp.putExtra("tab", 1);
            startActivity(temp);
        }

        /**
         * pageUrl is the URL from the latest onPageStarted. Only a page that WebUrlUtils.isAppPage
         * accepts gets the stored API token, and every other page gets an empty string.
         */
        @JavascriptInterface
        public String getApiToken() {
            return WebUrlUtils.isAppPage(pageUrl) ? AppPreferences.getApiToken() : "";
        }

        /**
         * Starts a payment. The outcome arrives asynchronously through handler and the page's
         * aliPayResult, never as a return value.
         */
        @JavascriptInterface
        public void aliPay(final String payInfo) {
            InfoWebViewActivity.this.aliPay(payInfo);
        }

        /**
         * Opens the URL in a separate WebActivity with the link name as its title. This page stays
         * open beneath it.
         */
        @JavascriptInterface
        public void openAppUrl(final String url, final String linkName) {// 跳转逻辑
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(context, WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("webSite", url);
                    bundle.putString("title", linkName);
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }
            });

        }

        //跳转驾考科目页面
        @JavascriptInterface
        public void jumpAppPage(final String value) {
            // Drops repeated calls from rapid taps before anything is posted to the UI thread.
            if (FastClickUtil.isFastClick()) {
                return;
            }

            DebugLog.debug("PromoterWebViewActivity jumpAppPage", value);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A value containing "skuId_" is treated as starting with that six-character
                    // prefix. For "skuId_123", substring(6) gives "123", which is paid for and
                    // reported. Processing then continues, so an "http" value opens externally and
                    // numeric codes enter the switch. An unmatched value such as "skuId_123" falls
                    // to the default case.
                    boolean start = value.contains("skuId_");
                    if(start){
                        String substring = value.substring(6).toString();
                        StudentInfoBiz.payExamVideo(substring, InfoWebViewActivity.this);
                        List<AttrVo> listMode = new ArrayList<>();
                        listMode.add(new AttrVo("appAttrId1", "商品名", substring));
                        String s = JsonUtils.toJsonString(listMode);
                        EventReporter.getInstance().sendEventDetail("Custom_Web_Skuid", s);
                    }
                    if (value.startsWith("http")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(value);
                        intent.setData(content_url);
                        startActivity(intent);
                        return;
                    }
                    switch (value) {
                        // 跳转首页
                        case "1":

                            // Stores which exam tab MainActivity should show, 1 when the study tab
                            // is shown and 0 otherwise, before it is brought forward with
                            // CLEAR_TOP.
                            if (AppPreferences.isStudyTabShown(InfoWebViewActivity.this)) {
                                AppPreferences.saveExamTabPosition(1);
                            } else {
                                AppPreferences.saveExamTabPosition(0);
                            }
                            Intent temp = new Intent(InfoWebViewActivity.this, MainActivity.class);
                            temp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(temp);

                            break;
                        // 跳转B类分类练习
                        case "2":
                            // Each practice, mock-exam and special-exercise code stores its stage
                            // id (1 or 4) first, then navigates only when isNeedUpdateZip returns
                            // false. Otherwise the update dialog from updateZip takes over. The
                            // analytics event is sent in both cases.
                            AppPreferences.saveStageId(1);
                            if (!isNeedUpdateZip(1)) {
                                FlutterHelp.gotoFlutter(InfoWebViewActivity.this, FlutterRoutes.SUBJECT_PRACTICE_EXAM);
                            }
                            EventReporter.getInstance().sendEvent("Custom_Web_Practice1");
                            break;
                        // 跳转C类分类练习
                        case "3":
                            AppPreferences.saveStageId(4);
                            if (!isNeedUpdateZip(4)) {
                                FlutterHelp.gotoFlutter(InfoWebViewActivity.this, FlutterRoutes.SUBJECT_PRACTICE_EXAM);
                            }
                            EventReporter.getInstance().sendEvent("Custom_Web_Practice4");
                            break;
                        // 跳转B类模拟考试
                        case "4":
                            AppPreferences.saveStageId(1);
                            if (!isNeedUpdateZip(1)) {
                                FlutterHelp.gotoFlutter(InfoWebViewActivity.this, FlutterRoutes.SUBJECT_MOCK_EXAM);
                            }
                            EventReporter.getInstance().sendEvent("Custom_Web_MockExamination1");
                            break;
                        // 跳转C类模拟考试
                        case "5":
                            AppPreferences.saveStageId(4);
                            if (!isNeedUpdateZip(4)) {
                                FlutterHelp.gotoFlutter(InfoWebViewActivity.this, FlutterRoutes.SUBJECT_MOCK_EXAM);
                            }
                            EventReporter.getInstance().sendEvent("Custom_Web_MockExamination4");
                            break;
                        // 跳转B类专项练习
                        case "6":
                            AppConfig.defaultSubject = FlutterRoutes.SPECIAL_EXERCISES;
                            AppPreferences.saveStageId(1);
                            if (!isNeedUpdateZip(1)) {
                                FlutterHelp.gotoFlutter(InfoWebViewActivity.this, FlutterRoutes.SPECIAL_EXERCISES);
                            }
                            EventReporter.getInstance().sendEvent("Custom_Web_SpecialExercises1");
                            break;
                        // 跳转C类专项练习
                        case "7":
                            AppConfig.defaultSubject = FlutterRoutes.SPECIAL_EXERCISES;
                            AppPreferences.saveStageId(4);
                            if (!isNeedUpdateZip(4)) {
                                FlutterHelp.gotoFlutter(InfoWebViewActivity.this, FlutterRoutes.SPECIAL_EXERCISES);
                            }
                            EventReporter.getInstance().sendEvent("Custom_Web_SpecialExercises4");
                            break;
                        // 跳转B类速成课程
                        case "8":
                            AppPreferences.saveStageId(1);
                            // When speed-up is on, the course opens after the question-bank check.
                            // When it is off, FlutterIntentUtil.getSpeedUpPayStatus handles the
                            // purchase flow instead.
                            boolean subjectSpeedUpOn = AppPreferences.isSubjectSpeedUpOn(context);
                            if (subjectSpeedUpOn) {
                                AppConfig.defaultSubject = FlutterRoutes.SPEED_UP_EXAM_PAGE;
                                if (!isNeedUpdateZip(1)) {
                                    Intent bb = new Intent(InfoWebViewActivity.this, SpeedUpCourseActivity.class);
                                    startActivity(bb);
                                }
                            } else {
                                FlutterIntentUtil.getSpeedUpPayStatus(context, false, "软文");
                            }
                            EventReporter.getInstance().sendEvent("Custom_Web_Speed_Up_Course1");
                            break;
                        // 跳转C类速成课程
                        case "9":
                            AppPreferences.saveStageId(4);
                            boolean subjectSpeedUpOn2 = AppPreferences.isSubjectSpeedUpOn(context);
                            if (subjectSpeedUpOn2) {
                                AppConfig.defaultSubject = FlutterRoutes.SPEED_UP_EXAM_PAGE;
                                if (!isNeedUpdateZip(4)) {
                                    Intent bb = new Intent(InfoWebViewActivity.this, SpeedUpCourseActivity.class);
                                    startActivity(bb);
                                }
                            } else {
                                FlutterIntentUtil.getSpeedUpPayStatus(context, false, "软文");
                            }
                            EventReporter.getInstance().sendEvent("Custom_Web_Speed_Up_Course4");
                            break;
                        default:
                            break;
                    }

                }
            });

        }

        /**
         * Posts to the UI thread because the title bar is a view, and the bridge thread must not
         * touch it.
         */
        @JavascriptInterface
        public void setTitleBarText(final String title) {
            runOnUiThread(() -> {
                qTitleBar.setTitleName(title);
            });
        }

        @JavascriptInterface
        public void goBack() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });

        }

        /**
         * Runs toBuy500 on the UI thread because it shows a loading dialog before its network
         * request.
         */
        @JavascriptInterface
        public void goBuy500() {
            runOnUiThread(() -> toBuy500());
        }

        /**
         * Raises isGoAccount before leaving, so this page reloads when the user returns. A tab
         * index of "1" opens the account route. Any other value, including null, opens the
         * open-account route.
         */
        @JavascriptInterface
        public void goAccount(final String tabIndex) {
            if (FastClickUtil.isFastClick()) {
                return;
            }

            isGoAccount = true;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if ("1".equals(tabIndex)) {
                        FlutterHelp.gotoFlutter(InfoWebViewActivity.this, FlutterRoutes.TK_ACCOUNT);
                        return;
                    }

                    FlutterHelp.gotoFlutter(InfoWebViewActivity.this, FlutterRoutes.TK_OPENACCOUNT);
                }
            });
        }

        /**
         * Raises isGoAccount so the page reloads after login, and it then opens the login screen.
         */
        @JavascriptInterface
        public void goToLogin() {
            if (FastClickUtil.isFastClick()) {
                return;
            }

            isGoAccount = true;
            runOnUiThread(() -> {
                LoginActivity.startLoginActivity(InfoWebViewActivity.this, false);
            });
        }

        /**
         * Copies the text through AndroidUtil.copyQrCodeText and confirms with a centered toast.
         */
        @JavascriptInterface
        public void copyText(String copyText) {
            if (FastClickUtil.isFastClick()) {
                return;
            }

            runOnUiThread(() -> {
                AndroidUtil.copyQrCodeText(InfoWebViewActivity.this, copyText);
                ToastUtils.showCenter("复制成功");
            });
        }

        /**
         * Runs the coach verification flow in isCheckCoachInfo, which may show dialogs and start a
         * network request.
         */
        @JavascriptInterface
        public void coachAuth() {
            if (FastClickUtil.isFastClick()) {
                return;
            }

            runOnUiThread(() -> {
                isCheckCoachInfo();
            });
        }

        /**
         * Opens the order list and leaves this page open. goToMyOrder below also finishes this
         * page.
         */
        @JavascriptInterface
        public void goToOrderList() {
            if (FastClickUtil.isFastClick()) {
                return;
            }

            runOnUiThread(() -> {
                Intent aa = new Intent(InfoWebViewActivity.this, OrderListActivity.class);
                startActivity(aa);
            });
        }

        @JavascriptInterface
        public void goToMyOrder() {
            if (FastClickUtil.isFastClick()) {
                return;
            }

            runOnUiThread(() -> {
                Intent aa = new Intent(InfoWebViewActivity.this, OrderListActivity.class);
                startActivity(aa);
                finish();
            });
        }

        /**
         * Opens practice and finishes this page one second later through handler. If the activity
         * is destroyed first, onDestroy removes the pending finish.
         */
        @JavascriptInterface
        public void goToPractice() {
            if (FastClickUtil.isFastClick()) {
                return;
            }

            runOnUiThread(() -> {
                FlutterHelp.gotoFlutter(InfoWebViewActivity.this, FlutterRoutes.SUBJECT_PRACTICE_EXAM);
                handler.postDelayed(() -> {
                    finish();
                }, 1000);
            });
        }

        @JavascriptInterface
        public void goToPracticePage() {
            if (FastClickUtil.isFastClick()) {
                return;
            }

            // Opens practice directly when a local bank exists, no forced update is set, and
            // either the update dialog was already shown for the remote version or no update is
            // needed. Example: local 5, remote 7, update needed, and "mmkv_exam_is_show_dialog_7"
            // set true by an earlier updateZip leads straight to practice. Otherwise updateZip
            // runs for the stored stage id.
            long localVersion = AppPreferences.getPracticeZipVersion(AppPreferences.getCarType());
            boolean forceUpdate = (Boolean) SpUtils.get(InfoWebViewActivity.this, "exam_force_update", false);
            long remoteVersion = MMKVUtils.getInstance().decodeLong("mmkv_exam_zip_version_" + AppPreferences.getNormalizedCarType());
            boolean needUpdateExam = (Boolean) SpUtils.get(InfoWebViewActivity.this, "is_need_update_exam", false);
            //判断本地有题库，无需强制更新，并且已弹过框，或无需跟新题目则直接进入刷题页
            if(localVersion > 0 && !forceUpdate
                    && (MMKVUtils.getInstance().decodeBoolean("mmkv_exam_is_show_dialog_" + remoteVersion) || !needUpdateExam)){
                FlutterHelp.gotoFlutter(InfoWebViewActivity.this, FlutterRoutes.SUBJECT_PRACTICE_EXAM);
            }else{
                updateZip(AppPreferences.getStageId());
            }

        }

        @JavascriptInterface
        public void goToTheoryPage() {
            if (FastClickUtil.isFastClick()) {
                return;
            }

            // Starts the theory study screen directly from the bridge thread, with no UI-thread
            // post.
            Intent bb = new Intent(InfoWebViewActivity.this, TheoryStudyActivity.class);
            startActivity(bb);
        }

        @JavascriptInterface
        public void goToAppointmentPage() {
            if (FastClickUtil.isFastClick()) {
                return;
            }

            // The 5G route opens only when stored student info exists and does nothing otherwise.
            // On the 4G route, a stored student with a blank jpSid gets a notice. Every other
            // case, including no stored student, opens OrderActivity. When neither route applies,
            // nothing happens.
            if (JumpUtils.isTo5GPage()) {
                if (AppPreferences.getStuInfo() != null) {
                    FlutterHelp.gotoFlutter(InfoWebViewActivity.this, FlutterRoutes.MY_APPOINTMENT);
                }
            } else {
                if (JumpUtils.isTo4GPage()) {
                    StudentBean studentInfo = AppPreferences.getStudentInfo(context);
                    if (studentInfo != null
                            && AppUtils.isBlank(studentInfo.getJpSid())) {
                        DialogUtils.showAlertDialog(context, "请驾校为你注册学员信息");
                        return;
                    }

                    Intent intent = new Intent(context, OrderActivity.class);
                    context.startActivity(intent);
                }
            }
        }

    }

    /**
     * Shows "未登录" when no user is stored. A user without a company id goes to the privacy dialog,
     * whose second button opens coach authentication. For others, a request checks verification.
     * Unverified users get the same dialog, and verified users have their info saved and open the
     * coach-info page. A failed response shows its message, and a null object does nothing.
     */
    private void isCheckCoachInfo() {
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        if (userInfoBean != null) {
            if (AppUtils.isNotBlank(userInfoBean.getCompanyId())) {
                reqDialogShow();
                AccountBiz.isCoachInfoChecked(userInfoBean.getCompanyId(), userInfoBean.getUserId(), new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void onError() {
                        reqDialogDismiss();
                    }

                    @Override
                    public void callback(BaseRespense respense) {
                        // The loading dialog is dismissed first in both callbacks, so it never
                        // stays up after a response or error.
                        reqDialogDismiss();
                        if(respense.isSuccess()){
                            try {
                                CoachAuthInfo obj = respense.getObj(CoachAuthInfo.class);
                                if (obj != null) {
                                    if (!obj.isCheck()) {
                                        DialogUtils.showBusiPrivacyDialog(InfoWebViewActivity.this, new UserAgreementDialog.AgreementListener() {
                                            @Override
                                            public void onTWoClick(View view) {
                                                FlutterHelp.gotoFlutter(InfoWebViewActivity.this, FlutterRoutes.COACH_AUTH);
                                            }

                                            @Override
                                            public void onOneClick(View view) {

                                            }
                                        });
                                    } else {
                                        AppPreferences.saveCoachAuthInfo(obj);
                                        FlutterHelp.gotoFlutter(InfoWebViewActivity.this, FlutterRoutes.COACH_AUTH_INFO);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else{
                            showToast(respense.getMessage());
                        }
                    }
                });
            } else {
                DialogUtils.showBusiPrivacyDialog(InfoWebViewActivity.this, new UserAgreementDialog.AgreementListener() {
                    @Override
                    public void onTWoClick(View view) {
                        FlutterHelp.gotoFlutter(InfoWebViewActivity.this, FlutterRoutes.COACH_AUTH);
                    }

                    @Override
                    public void onOneClick(View view) {

                    }
                });
            }
        } else {
            showToast("未登录");
        }

    }

    /**
     * Configures the WebView, attaches both clients, loads webSite and registers the bridge. Zoom
     * starts enabled and is then turned off when isHideZoom is set. Storage, DOM storage,
     * database, geolocation and cookies are all enabled, and the cache paths live in the app's
     * private directories.
     */
    private void openUrlWithCommon() {
        final WebSettings settings = mCommonWebView.getSettings();
        // Remote debugging follows the build. The FLAG_DEBUGGABLE bit in the application flags is
        // non-zero only for debuggable builds.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        if (isHideZoom) {
            // 设置WebView是否支持多点触摸缩放
            settings.setSupportZoom(false);
            // 设置WebView是否使用其内置的缩放机制
            settings.setBuiltInZoomControls(false);
            // 隐藏原声缩放控件
            settings.setDisplayZoomControls(false);
        }

        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        // On API 21 and above, compatibility mode lets an HTTPS page load some insecure
        // subresources, such as images, while blocking others.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Long.MAX_VALUE sets no size limit for the app cache from this side.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(getDir("appcache", MODE_PRIVATE).getPath());
        settings.setDatabasePath(getDir("databases", MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // The clients are attached before loadUrl, so the first navigation already goes through
        // shouldOverrideUrlLoading and the progress bar handling.
        mCommonWebView.setWebViewClient(mWebClient);
        mCommonWebView.setWebChromeClient(mChromeClient);
        mCommonWebView.loadUrl(webSite);
        mCommonWebView.setHorizontalScrollBarEnabled(false);
        // Page script reaches JSInterface under the global name "well".
        mCommonWebView.addJavascriptInterface(new JSInterface(), "well");

        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().sync();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dealJavascriptLeak();
        }

        // A douyin.com address also offers to open the content in the external app, while the page
        // still loads here.
        if (AppUtils.isNotBlank(webSite) && webSite.contains("douyin.com")){
            goDouYinDialog();
        }
    }

    /**
     * Gallery image picker under REQUEST_CODE2. onActivityResult hands its result to whichever
     * upload callback is pending.
     */
    private void photo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE2);
    }


    //选择视频
    private void selectVideo(){
        // Same flow as photo with a video MIME type, reusing REQUEST_CODE2, so the result is also
        // routed to the pending upload callback.
        Intent intent =new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        //打开视频的uri
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        startActivityForResult(intent, REQUEST_CODE2);
    }

    /**
     * Plain notice dialog. Both listener methods are empty, so either button only closes it, as
     * MessageDialog handles.
     */
    private void showWarnDialog(String content) {
        final MessageDialog dialog = new MessageDialog(this, "提示", content, false, "取消", "知道了", false);
        dialog.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onCancelClick(View view) {
            }

            @Override
            public void onSureClick(View view) {
            }
        });
        dialog.show();
    }

    /**
     * Requires login and passes the fast-click guard, then requests the 500 product order for the
     * stored student's sid as a string. A non-null order result opens the VIP 500 page and closes
     * this one. A null result or a parse exception leaves the user here, and a failed response
     * shows its message.
     */
    private void toBuy500() {
        if (!LoginUtils.isLogin(this)) {
            return;
        }

        if (FastClickUtil.isFastClick()) {
            return;
        }

        StudentBean studentInfo = AppPreferences.getStudentInfo(this);
        reqDialogShow();
        StudentApi.addWy500ProductOrder(studentInfo.getSid() + "", new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean result) {
                reqDialogDismiss();
                if (result.isSuccess()) {
                    try {
                        SubmitOrderResultBean submitOrderResultBean =  result.getObjectData(SubmitOrderResultBean.class);
                        if (submitOrderResultBean != null) {
                            FlutterHelp.gotoFlutter(InfoWebViewActivity.this, FlutterRoutes.VIP_500_PAGE);
                            finish();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(result.getMsg());
                }
            }
        });
    }

    /**
     * Starts the liveness SDK with its licence, built-in result page and the six action codes in
     * the listed order, plus the count and level from Params. The callback acts only when face
     * bytes are present. It encodes them to Base64 and passes the text to the page's faceResult.
     */
    private void toLive() {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(1005);
        list.add(1002);
        list.add(1003);
        list.add(1000);
        list.add(1001);
        list.add(1004);
        new Bulider()
                .setLicence(Params.licence)  //设置licence
                .isResultPage(true)   //设置sdk自带结果页
                .setLives(list, Params.liveCount, true, true, Params.liveLevel)     //设置活体动作
                .setResultCallBack((isLivePass, isVerifyPass, sessionId, faceScore, resultType, faceBytes, extras) -> {

                    if (faceBytes != null && faceBytes.length > 0) {

                        String result = Base64Util.encode(faceBytes);
                        mCommonWebView.loadUrl("javascript:"+"faceResult('"+result+"')");
                    }
                })
                .startActivity(this, LiveStartActivity.class);
    }

    /**
     * Asks the media scanner to index imageUri so a new capture appears in galleries. If no photo
     * was taken, imageUri may still be null.
     */
    private void updatePhotos() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        sendBroadcast(intent);
    }

    /**
     * Answers the pending upload with null when a picker dialog or popup is dismissed. The
     * Uri-array callback is checked before the single-Uri one. The fields are left set here, and
     * chooseAbove and chooseBelow clear them.
     */
    public void cancelCallback() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
        } else if (mUploadCallbackBelow != null) {
            mUploadCallbackBelow.onReceiveValue(null);
        }
    }

    /**
     * Runs one chain of results for the page's own requests (camera, gallery image and video
     * playback), then a second chain for HTML file uploads. The request codes 1, 0, 2, 1234 and
     * 5678 are all different, so each result fits at most one branch in each chain.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            // 拍照图片压缩后转base64回传给H5
            if (file != null && file.exists()) {
                // The capture is decoded scaled to 480 by 640 before base64 encoding, which keeps
                // the JavaScript URL short. The bitmap is recycled once the string is built.
                Bitmap bitmap = BitmapUtils.decodeScaledBitmap(new File(saveDir, "h5pic.jpg").getAbsolutePath(), 480, 640);
                String base64 = BitmapUtils.toBase64(bitmap);
                mCommonWebView.loadUrl("javascript:photoResult('" + base64 + "')");
                bitmap.recycle();
            }
        } else if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            if (uri != null) {
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    if (bitmap != null) {
                        // A gallery image is loaded at full size and scaled to 480 by 640. Both
                        // bitmaps are recycled after the base64 text is sent to photoResult. A
                        // load error is printed, and the page gets no reply.
                        Bitmap scaledBitmap = BitmapUtils.scaleBitmap(bitmap, 480, 640);
                        String base64 = BitmapUtils.toBase64(scaledBitmap);
                        mCommonWebView.loadUrl("javascript:photoResult('" + base64 + "')");
                        bitmap.recycle();
                        scaledBitmap.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PLAY_VIDEO && resultCode == RESULT_OK) {
            mCommonWebView.loadUrl("javascript:signOut()");
        }
        // A file-upload result with no pending callback only shows a "发生错误" toast. When both
        // callbacks are set, the single-Uri one is served first.
        if (requestCode == REQUEST_CODE) {
            if (mUploadCallbackBelow != null) {
                chooseBelow(resultCode, data);
            } else if (mUploadCallbackAboveL != null) {
                chooseAbove(resultCode, data);
            } else {
                Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CODE2) {
            if (mUploadCallbackBelow != null) {
                chooseBelow(resultCode, data);
            } else if (mUploadCallbackAboveL != null) {
                chooseAbove(resultCode, data);
            } else {
                Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Walks back through the WebView history first and finishes only when there is nothing left to
     * go back to.
     */
    @Override
    public void onBackPressed() {
        if (mCommonWebView.canGoBack()) {
            mCommonWebView.goBack();// 返回前一个页面
        } else {
            finish();
        }

    }

    /**
     * sign_out_community resets the session cookie for webSite, reloads and closes the popup. The
     * close text finishes the page. The left title image behaves like back. The right image shares
     * the current page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_out_community:
                CookieUtils.setSessionCookie(this, webSite);
                mCommonWebView.reload();
                mPopupWindow.dismiss();
                break;
            case R.id.tv_web_view_close:
                finish();
                break;
            case R.id.title_right_img:
                if(driveExamInfoBean != null){
                    // Event name example: subject 2, normalized car type T and bean id 9 give
                    // "Custom_XCZXShare_2_T_9". It is sent only when the bean was parsed.
                    EventReporter.getInstance().sendEvent("Custom_XCZXShare_" + mSubjectPosition + "_" + AppPreferences.getNormalizedCarType() + "_" + driveExamInfoBean.getId());
                }

                String shareUrl = AppConfig.cloudUrl + "h5/TrainningInformation/advertorials?yfLink=" + Uri.encode(mCommonWebView.getUrl());
                DebugLog.error("share", "shareUrl: " + shareUrl);
                ShareDialog shareDialog = new ShareDialog(this, shareUrl, true, mCommonWebView.getTitle(), null);
                shareDialog.setShareText(mCommonWebView.getTitle(),"示例驾考，让学车更简单");
                shareDialog.hideRefreshLayout();
                shareDialog.show();
                break;
            case R.id.title_left:
                if (mCommonWebView.canGoBack()) {
                    mCommonWebView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Landscape swaps the force-not-fullscreen flag for fullscreen, and portrait swaps them back.
     * Other orientation values leave the flags unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    /**
     * Sets a translucent window format and unspecified orientation, and on API 11 and above
     * requests hardware acceleration, swallowing any failure. Layout is set before init, because
     * initView looks up the title bar, progress bar and WebView container by id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_web);

        // The context field is used by dialogs, permission requests and bridge navigation
        // throughout this class, so it must be set before init.
        context = this;
        init();

    }

    /**
     * Adds menu items only when the long press hit an image or an image link. The image address
     * goes into imgurl for SaveImage. Only "保存到手机" is handled: it starts SaveImage and consumes
     * the click. "提示" returns false.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuItem.OnMenuItemClickListener onMenuItemClickListener = new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getTitle() == "保存到手机") {
                    new SaveImage().execute();
                    return true;
                } else {
                    return false;
                }
            }
        };
        if (v instanceof WebView) {
            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            if (null == result)
                return;
            int type = result.getType();
            if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
            // 如果是图片类型或者是带有图片链接的类型
            {
                imgurl = result.getExtra();
                menu.add(0, v.getId(), 0, "提示").setOnMenuItemClickListener(onMenuItemClickListener);
                menu.add(1, v.getId(), 1, "保存到手机").setOnMenuItemClickListener(onMenuItemClickListener);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Empties the WebView, clears its history and its memory and disk cache, removes it from its
     * parent and then destroys it. A failure during destroy is ignored. Clearing handler messages
     * afterwards drops any pending payment result or delayed finish.
     */
    @Override
    public void onDestroy() {
        if (mCommonWebView != null) {
            mCommonWebView.removeAllViews();
            //加载空内容
            mCommonWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            //清除历史记录
            mCommonWebView.clearHistory();
            mCommonWebView.clearCache(true);
            mViewParent.removeView(mCommonWebView);
            try {
                mCommonWebView.destroy();
            } catch (Throwable t) {
            }
            mCommonWebView = null;

        }


        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The WebView is paused only after goAccount or goToLogin sent the user away. Otherwise the
     * page keeps running while the activity is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mCommonWebView != null) {
            if (isGoAccount) {
                mCommonWebView.onPause();
                mCommonWebView.pauseTimers();
            }
        }
    }

    /**
     * Pairs with onPause. The WebView and timers resume, and the page reloads once to pick up
     * account changes, then the flag is lowered so later resumes do not reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mCommonWebView != null) {
            if (isGoAccount) {
                mCommonWebView.onResume();
                mCommonWebView.resumeTimers();
                mCommonWebView.reload();
                isGoAccount = false;
            }
        }
    }

    /**
     * Fetches the latest question-bank zip info. A remote version above the local one shows
     * PracticeUpdateDialog for the stage and records "mmkv_exam_is_show_dialog_<version>" as
     * shown, which goToPracticePage reads. Example: remote 8, local 6 shows the dialog and stores
     * the key ending in 8. Every other outcome, including errors, shows "题库更新中".
     */
    public void updateZip(int stageId) {
        StudentApi.getQuestionZipWithVersion(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                ToastUtils.show("题库更新中");
            }

            @Override
            public void callback(BaseRespense respense) {
                if (respense.isSuccess()) {
                    try {
                        PracticeUpdateZipBean obj = respense.getObj(PracticeUpdateZipBean.class);
                        if (obj != null) {
                            long temp = AppPreferences.getPracticeZipVersion(AppPreferences.getNormalizedCarType());
                            if(obj.getVersion() != null && obj.getVersion()  > temp){
                                new PracticeUpdateDialog(InfoWebViewActivity.this, stageId, obj, false, isOk -> {

                                }).showIfActive();

                                MMKVUtils.getInstance().encode("mmkv_exam_is_show_dialog_" + obj.getVersion(), true);
                            } else{
                                ToastUtils.show("题库更新中");
                            }
                        } else {
                            ToastUtils.show("题库更新中");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show("题库更新中");
                    }
                } else {
                    ToastUtils.show("题库更新中");
                }
            }
        });
    }

    /**
     * Returns false only when a local bank exists, no update is forced and no update is flagged.
     * Any other case starts updateZip and returns true, so callers skip navigation. Example: local
     * version 0 always triggers the update. Unlike goToPracticePage, it ignores whether the dialog
     * was already shown.
     */
    private boolean isNeedUpdateZip(int stageId) {
        long localVersion = AppPreferences.getPracticeZipVersion(AppPreferences.getCarType());
        boolean forceUpdate = (Boolean) SpUtils.get(InfoWebViewActivity.this, "exam_force_update", false);
        boolean needUpdateExam = (Boolean) SpUtils.get(InfoWebViewActivity.this, "is_need_update_exam", false);
        //本地有题库，无需强制更新，并且无需更新题目则不用更新
        if(localVersion > 0 && !forceUpdate && !needUpdateExam){
            return false;
        }

        updateZip(stageId);
        return true;
    }

    private WebViewClient mWebClient = new WebViewClient() {

        // Both branches cancel the handler, so any certificate error stops that load whatever the
        // host.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (AppUtils.isBlockedHost(mCommonWebView.getUrl())) {
                handler.cancel();
            } else {
                handler.cancel();
            }
            super.onReceivedSslError(view, handler, error);
        }

        // Records the URL of each page as it starts loading, which getApiToken later checks.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageUrl = url;
        }


        // Returns true on every path, so the WebView never follows a link on its own. App schemes
        // and tel: go to external apps through VIEW intents, with install prompts when the launch
        // fails. http and https URLs are offered to PayTask's interceptor first and loaded by hand
        // if it declines. Any other scheme is dropped.
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url.startsWith("snssdk1128://")) {
                try {
                    // 在这里处理跳转逻辑，例如使用 Intent 打开网页
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);

                } catch (Exception e) {
                    new AlertDialog.Builder(context)
                            .setMessage("未检测到抖音客户端，请安装后重试。")
                            .setPositiveButton("立即安装",
                                    (dialog, which) -> startUrl(context, "com.ss.android.ugc.aweme"))
                            .setNegativeButton("取消", null)
                            .show();

                }
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {// 如果是微信
                // 使用自定义URL scheme启动微信
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                // Unlike the other schemes, this launch has no try block around startActivity.
                startActivity(intent);
                return true;
            } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                } catch (Exception e) {
                    new AlertDialog.Builder(context)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", (dialog, which) -> {
                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                context.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
                return true;
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.startsWith("http") || url.startsWith("https")) {
                PayTask task = new PayTask(InfoWebViewActivity.this);
                // When the interceptor takes the URL, its callback may return a follow-up URL,
                // which is loaded on the UI thread. An empty return URL leaves the page as it is.
                boolean isIntercepted = task.payInterceptorWithUrl(url, true, result -> {
                    final String url1 = result.getReturnUrl();
                    if (!TextUtils.isEmpty(url1)) {
                        // 拿到Url，直接加载
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                webView.loadUrl(url1);
                            }

                        });
                    }
                });
                if (!isIntercepted) {
                    webView.loadUrl(url);
                }

                return true;
            }
            // Schemes not listed above are consumed here with no action.
            return true;
        }

    };


    /**
     * Serves HTML file inputs, the progress bar, page titles and fullscreen video. The three
     * fields keep the fullscreen view, the normal container and the platform callback so
     * onHideCustomView can undo the swap.
     */
    private WebChromeClient mChromeClient = new WebChromeClient() {

        public View myVideoView;
        public View myNormalView;
        public IX5WebChromeClient.CustomViewCallback callback;

        @Override
        public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = (ValueCallback<Uri[]>) filePathCallback;

            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes != null &&
                    acceptTypes.length > 0 &&
                    acceptTypes[0].contains("image/*")) {

                DebugLog.debug(TAG, acceptTypes[0]);
                takePhoto();

            } else {
                photo();
            }


            return true;
        }

        // Overloads for the legacy chooser callback, declared without @Override. Each forwards to
        // the private one, which stores mUploadCallbackBelow and shows the photo or album dialog.
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

            openFileChooser(uploadMsg);

        }

        private void openFileChooser(ValueCallback<Uri> uploadMsgs) {
            mUploadCallbackBelow = uploadMsgs;
            mDialog.show();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg);
        }

        @Override
        public boolean onJsAlert(WebView arg0, String arg1, String arg2, JsResult arg3) {
            return super.onJsAlert(arg0, arg1, arg2, arg3);
        }

        // At 100 the bar is hidden. At any lower value it is made visible if needed and set, so 40
        // shows the bar at 40.
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {

            if (newProgress == 100) {
                bar.setVisibility(View.INVISIBLE);
            } else {
                if (View.INVISIBLE == bar.getVisibility()) {
                    bar.setVisibility(View.VISIBLE);
                }
                bar.setProgress(newProgress);
            }
            super.onProgressChanged(webView, newProgress);

        }

        // The page title replaces the title bar text only when isUseH5Title was set by the extra.
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (isUseH5Title) {
                qTitleBar.setTitleName(title);
            }

        }

        // 扩充视频全屏方法
        @Override
        public void onShowCustomView(View view, final IX5WebChromeClient.CustomViewCallback customViewCallback) {
            // The webView1 container is removed from its parent and the video view added in its
            // place. Both views and the callback are kept so onHideCustomView can swap them back.
            FrameLayout normalView = (FrameLayout) findViewById(R.id.webView1); // activity的主页面对应的view容器
            ViewGroup viewGroup = (ViewGroup) normalView.getParent();
            viewGroup.removeView(normalView);
            viewGroup.addView(view);
            myVideoView = view;
            myNormalView = normalView;
            callback = customViewCallback;
        }

        // Tells the video layer the custom view is gone before putting the original container back
        // where the video view was. Without a stored video view, only the callback is notified.
        @Override
        public void onHideCustomView() {
            if (callback != null) {
                callback.onCustomViewHidden();
                callback = null;
            }
            if (myVideoView != null) {
                ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                viewGroup.removeView(myVideoView);
                viewGroup.addView(myNormalView);
            }
        }
    };

    /**
     * Camera capture for HTML file inputs. The photo goes to a FileProvider URI in the internal
     * files directory, and the result under REQUEST_CODE answers the pending upload callback. Only
     * the camera permission is checked. When it is missing, an explanation dialog runs first.
     */
    private void takePhoto() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showAlertDialogWithBtn(context,
                    "APP需要访问\n1、相机权限，用于拍照.",
                    "拒绝访问", "允许访问", new MessageDialog.ActionListener() {
                        @Override
                        public void onSureClick(View view) {
                            AndPermission.with(context).runtime()
                                    .permission(Manifest.permission.CAMERA)
                                    .onGranted(permissions -> {
                                        String imagePath = getFilesDir() + File.separator;
                                        // "hh" is a 12-hour clock field, so a capture at 2:05:09
                                        // pm is named with 020509 and its name can repeat twelve
                                        // hours later.
                                        String picName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                                        // The authority is the package name plus ".fileProvider".
                                        // getUriForFile throws unless a provider with that
                                        // authority covers the files directory.
                                        imageUri = FileProvider.getUriForFile(InfoWebViewActivity.this, getApplicationContext().getPackageName() + ".fileProvider", new File(imagePath + picName));
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                        startActivityForResult(
                                                Intent.createChooser(intent, "Image Chooser"), REQUEST_CODE
                                        );
                                    })
                                    .onDenied(permissions -> {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            if (context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == -1) {
                                                jumpDialog("您要为本应用打开【相机】权限，才能使用该功能");
                                            }
                                        } else {
                                            showToast("您要为本应用打开【相机】权限，才能正常使用此页面功能");
                                        }

                                    })
                                    .start();
                        }

                        @Override
                        public void onCancelClick(View view) {

                        }
                    });
        } else {
            String imagePath = getFilesDir() + File.separator;
            String picName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
            imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileProvider", new File(imagePath + picName));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(
                    Intent.createChooser(intent, "Image Chooser"), REQUEST_CODE
            );
        }
    }

    /**
     * 跳市场去下载app
     */
    public static void startUrl(Context context, String pack) {
        // Tries an app-store intent for the package first. Without a handler, the same intent
        // points at a web download page. If neither resolves, nothing happens. NEW_TASK is set
        // because the caller may pass a context other than an activity.
        Intent mIntent = new Intent("android.intent.action.VIEW");
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setData(Uri.parse("market://details?id=" + pack));
        if (mIntent.resolveActivity(context.getPackageManager()) != null) { //可以接收
            context.startActivity(mIntent);
        } else { //没有应用市场，我们通过浏览器跳转到应用市场
            mIntent.setData(Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=" + pack));
            if (mIntent.resolveActivity(context.getPackageManager()) != null) { //有浏览器
                context.startActivity(mIntent);
            }
        }
    }
}
