/*
 * Hosts an X5 WebView page and bridges it to native features: Alipay payment, camera and gallery
 * picks for file inputs, face liveness checks, share dialogs, image saving, and jumps into other
 * screens and Flutter routes. onCreate builds the dialog and views, then initData reads the intent
 * extras, and getwebSite picks the URL. openUrlWithCommon configures the WebView, installs the
 * page and chrome clients, and registers JSInterface under the name "well". Results go back to the
 * page by loading javascript: URLs (aliPayResult, photoResult, faceResult, signOut), while
 * file-input pickers are answered through the two pending ValueCallback fields. The IS_KEFU extra
 * changes the title-bar buttons, the picker choice, the back handling and the resume logic, which
 * also uses the static IS_ACTIVITY flag.
 */
package com.qx.student.activity.student;

import app.api.AccountBiz;
import app.api.AppConfigApi;
import app.api.StudentApi;
import app.api.StudentInfoBiz;
import app.config.AppConfig;
import app.data2.EventReporter;
import app.dialog.MessageDialog;
import app.dialog.PhotoDialog;
import app.dialog2.CommonTwoButtonDialog;
import app.dialog2.ExamShareDialog;
import app.dialog2.ExamShareVipDialog;
import app.dialog2.PracticeUpdateDialog;
import app.dialog2.ShareDialog;
import app.dialog2.UserAgreementDialog;
import app.empty.MediaPickPopup;
import app.net.ApiRequests;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentResolver;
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
import android.widget.ImageView;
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
import cn.lansatec.libproject.net.ApacheHttpUtil;
import cn.lansatec.libproject.util.Base64Util;

import com.alipay.sdk.app.PayTask;
import com.rendatro.bean.CoachAuthInfo;
import com.rendatro.bean.ExamVideoSkuBean;
import com.rendatro.bean.FeeEvent;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.UrlInfo;
import com.rendatro.bean.UserInfoBean;
import com.rendatro.ui.component.TitleBar;
import com.rendatro.ui.component.WebViewTitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.bean.AttrVo;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.PracticeUpdateZipBean;
import com.qx.student.bean.SchoolInfoDetailBean;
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

import payment.PayResult;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import app.route.FlutterRoutes;

import app.util.AndroidUtil;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.BitmapUtils;
import app.util.CookieUtils;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.JsonUtils;

import stats.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnClickListener so the title bar (through setDisplayName), the more button and the
 * popup's sign-out item all route their clicks into the single onClick switch.
 */
public class KeFuWebViewActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "WebActivity";

    public static final String KEY_IS_NEED_PLAY_VIDEO = "is_need_play_video";

    /**
     * Built in code in initView rather than inflated. onDestroy tears it down and sets it to null,
     * and the handler's callbacks are cleared right after that.
     */
    private WebView mCommonWebView;

    /** 标题 */
    private WebViewTitleBar qTitleBar;
    /** 进度条 */
    private ProgressBar bar;

    /** 网站链接 */
    private String webSite;
    /** 当前页面的地址（页面开始加载时记下），JS接口在后台线程里读 */
    private volatile String pageUrl;
    /**
     * FileProvider Uri of the file that takePhoto asks the camera to write. chooseAbove and
     * chooseBelow return it when the result intent is null, and updatePhotos broadcasts it for a
     * media scan.
     */
    private Uri imageUri;
    /**
     * Shared by two flows. goTakePhoto points it at the h5pic.jpg capture target, which the
     * CAMERA_REQUEST_CODE result branch checks, and SaveImage overwrites it with each downloaded
     * image before onPostExecute saves it to the gallery.
     */
    private File file;
    /** 区分哪个页面进入 */
    private int type;
    /**
     * Looked up by the same id that onClick matches as title_right_img; only the "shequ" code
     * gives it the more_gray icon and a click listener.
     */
    private ImageView signOut;
    /**
     * Read from the "code" extra in initView, which runs before initData, so the title-style
     * choice in initData already sees it. The values "shequ", "gameStudent", "icbcpay" and "zjnx"
     * select the title style, sensor rotation and back-button behaviour.
     */
    private String code = null;

    /** 支付宝*/
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Request code for LiveHWActivity started by the page's startPlay. A RESULT_OK return makes
     * onActivityResult call the page's signOut() function.
     */
    private static final int PLAY_VIDEO = 2;

    private ViewGroup mViewParent;
    private PopupWindow mPopupWindow;

    /** 从相册获取图片 */
    private static final int IMAGE_REQUEST_CODE = 0;
    /** 使用照相机拍照获取图片 */
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * Directory with a trailing separator, set by goTakePhoto. onActivityResult rebuilds the
     * capture path from it plus "h5pic.jpg", so both places must keep using that same file name.
     */
    private String saveDir;

    /**
     * Taken from the "displayZoom" extra. When true, openUrlWithCommon turns off every zoom
     * setting it enabled just before.
     */
    private boolean isHideZoom;

    private String tag;

    private boolean isShareShow; // webViewShareBtn  true显示分享  false刷新
    private String sharTitle;
    private String imgurl;
    private boolean isGoAccount = false;

    /**
     * Only read when isShareShow is true. True shares the WebView's current URL and title; false
     * fetches the school banner and shares the school link instead.
     */
    private boolean sharCurrUrl;

    /**
     * Static, so it is shared by every instance in the process. In customer-service mode onResume
     * sets it to true and onDestroy clears it; while it is true, onResume skips the reload.
     */
    public static boolean IS_ACTIVITY;

    /**
     * When true, onReceivedTitle copies each page's document title into the title bar.
     */
    private boolean isUseH5Title;

    /**
     * Read from the "tabPosition" extra, with -1 when it is missing, and sent in the FeeEvent that
     * afterzjnxPay posts, so subscribers know which fee tab to refresh.
     */
    private int tabPosition = -1;

    private PhotoDialog photoDialog;


    /**
     * Request code for the camera chooser launched by takePhoto for a page file input. Its result
     * is routed to chooseBelow or chooseAbove, never to photoResult.
     */
    private int REQUEST_CODE = 1234;

    /**
     * Request code shared by the image and video GET_CONTENT pickers. Like REQUEST_CODE, its
     * result answers whichever file-input callback is pending.
     */
    private int REQUEST_CODE2 = 5678;
    /**
     * Single-Uri callback stored by the openFileChooser overloads. chooseBelow answers it once and
     * sets it back to null.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    /**
     * Uri-array callback stored by onShowFileChooser. The engine waits for exactly one
     * onReceiveValue call per request, so every exit path (chooseAbove, cancelCallback) answers
     * it.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;




    /**
     * Two-item chooser (camera or gallery) built in init; only the openFileChooser path shows it.
     */
    private AlertDialog mDialog;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can touch the WebView. aliPay's worker thread posts SDK_PAY_FLAG messages to it,
     * goToPractice posts a delayed finish, and onDestroy removes both kinds.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();
                    // Maps the status code to one of three outcomes. "9000" takes the success
                    // branch, "8000" the result-being-confirmed branch, and any other value,
                    // including null, the failure branch. Each outcome both shows a toast and
                    // calls the page's aliPayResult with a matching text.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showToast(getString(R.string.payment_success));
                        mCommonWebView.loadUrl("javascript:aliPayResult('支付成功')");
                    } else if(TextUtils.equals(resultStatus, "8000")){
                        showToast(getString(R.string.payment_confirmation));
                        mCommonWebView.loadUrl("javascript:aliPayResult('支付结果确认中')");
                    } else {
                        showToast(getString(R.string.payment_failed));
                        mCommonWebView.loadUrl("javascript:aliPayResult('支付失败')");
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    private MediaPickPopup mPhotoPop;
    private ActivityFloatView mFloatView;
    private boolean isKeFu;

    private static final String WEB_VIEW_SHARE = "WEB_VIEW_SHARE";

    /**
     * Sets the window format and hardware-acceleration flag before setContentView, then records
     * the activity as context and runs init, which performs all view and URL setup.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint({"ClickableViewAccessibility"})
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Build.VERSION.SDK is a string. A value that fails to parse throws inside the try, is
        // ignored, and hardware acceleration is simply not requested.
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_web);

        // Sets the inherited context field, which the dialogs, permission helpers and JS bridge
        // use later; it must be set before init runs.
        this.context = this;

        init();

    }

    /**
     * Builds mDialog before initView and initData because initData loads the page, and the page
     * may ask for a file chooser that shows this dialog.
     */
    private void init() {
        String[] items = new String[] { "拍照", "相册" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        builder.setItems(items, (dialog, which) -> {
            Log.d("", "" + items[which]);
            // The == comparisons match because items holds the same string literals as the
            // constants being compared, and string literals are interned.
            if (items[which] == "拍照") {
                takePhoto();
            } else if (items[which] == "相册") {
                photo();
            }
        });
        // Backing out of the dialog answers the pending file-input callback with null, so the
        // page's input can be used again.
        builder.setOnCancelListener(dialog -> cancelCallback());
        mDialog = builder.create();

        initView();
        initData();
    }

    /**
     * Chooses the title-bar style: a null code or "shequ" gets leftRightImageCenter, and any other
     * code gets leftAndCenter. Every getExtras() call here assumes the launching intent carried
     * extras.
     */
    private void initData() {
        if (code != null) {
            if (code.equals("shequ")) {
                qTitleBar.setDisplayName(getIntent().getExtras().getString("title"), TitleBar.TitleBarStyle.leftRightImageCenter, this);
                signOut.setImageDrawable(getResources().getDrawable(R.drawable.more_gray));
                signOut.setOnClickListener(this);
            } else {
                qTitleBar.setDisplayName(getIntent().getExtras().getString("title"), TitleBar.TitleBarStyle.leftAndCenter, this);
            }
        } else {
            qTitleBar.setDisplayName(getIntent().getExtras().getString("title"), TitleBar.TitleBarStyle.leftRightImageCenter, this);
        }

        tag = getIntent().getExtras().getString("tag");
        isHideZoom = getIntent().getExtras().getBoolean("displayZoom", false);
        // getwebSite may already load the page through openUrlWithCommon, so tabPosition and the
        // sign-out popup are set up after loading has started.
        getwebSite();
        tabPosition = getIntent().getExtras().getInt("tabPosition", -1);
        initPopupWindow();

        // Customer-service mode always turns the right image into a refresh button and hides the
        // close text, overriding the share icon that initView may have set.
        if (isKeFu) {
            qTitleBar.getRightImage().setVisibility(View.VISIBLE);
            qTitleBar.getRightImage().setImageResource(R.drawable.refresh);
            qTitleBar.getCloseText().setVisibility(View.GONE);
        }
    }

    private void initPopupWindow() {
        View popView = getLayoutInflater().inflate(R.layout.item_web_sign_out, null);
        // Created focusable and outside-touchable with a transparent background, so a tap outside
        // the popup dismisses it.
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));

        TextView tvShareMessage = (TextView) popView.findViewById(R.id.sign_out_community);
        tvShareMessage.setOnClickListener(this);
    }

    private void initView() {
        // Reads the share, current-URL, H5-title, share-title, code and customer-service extras
        // first, because initData and the title-bar setup below depend on them.
        isShareShow = getIntent().getExtras().getBoolean(WEB_VIEW_SHARE, false);
        sharCurrUrl = getIntent().getExtras().getBoolean("SHARE_CURR_URL", false);
        isUseH5Title = getIntent().getExtras().getBoolean("IS_USE_H5_TITLE", false);
        sharTitle = getIntent().getExtras().getString("SHARE_TITLE", "");
        code = getIntent().getExtras().getString("code");
        qTitleBar = (WebViewTitleBar) findViewById(R.id.web_titleBar);

        isKeFu = getIntent().getExtras().getBoolean("IS_KEFU", false);
        if (isShareShow) {
            qTitleBar.getRightImage().setImageResource(R.drawable.ic_share_black);
        } else {
            qTitleBar.getRightImage().setImageResource(R.drawable.refresh);
        }
        bar = (ProgressBar) findViewById(R.id.web_myProgressBar);
        signOut = (ImageView) findViewById(R.id.title_right_img);
        mViewParent = (ViewGroup) findViewById(R.id.webView1);
        // X5WebView is inserted at index 0 of the webView1 container, so any children already in
        // that container stay drawn above it.
        mCommonWebView = new X5WebView(this);
        // Registering for a context menu is what makes a long press on an image reach
        // onCreateContextMenu and its save option.
        registerForContextMenu(mCommonWebView);

        // Timer pausing is process-wide, so this undoes a pauseTimers call that another screen may
        // have left in effect.
        mCommonWebView.resumeTimers();
        mViewParent.addView(mCommonWebView, 0, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        mFloatView = (ActivityFloatView) findViewById(R.id.float_view);

        // Picker popup shown only in customer-service mode. Dismissing it cancels the pending
        // callback, while the photo and video choices open GET_CONTENT pickers under
        // REQUEST_CODE2.
        mPhotoPop = new MediaPickPopup(this);
        mPhotoPop.setListener(new MediaPickPopup.MediaPickListener() {
            @Override
            public void onDismiss() {
                cancelCallback();
            }

            @Override
            public void onSelectPhoto() {
                photo();
            }

            @Override
            public void onSelectVideo() {
                //界面 有视频选择
                selectVideo();
            }
        });

    }

    /**
     * Camera flow for page file inputs. It writes to an app-private file under getFilesDir named
     * from the current time, shares it through FileProvider, and launches under REQUEST_CODE, so
     * chooseAbove and chooseBelow answer the pending callback. The JS takePhoto bridge method uses
     * goTakePhoto instead, which returns Base64 to photoResult.
     */
    private void takePhoto() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            String pathStr = this.getFilesDir() + File.separator;
            String fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
            // The authority is the package name plus ".fileProvider", which must match the
            // provider that the app declares; otherwise getUriForFile throws.
            imageUri = FileProvider.getUriForFile(KeFuWebViewActivity.this, getApplicationContext().getPackageName() + ".fileProvider", new File(pathStr + fileName));
            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_CODE);
        } else {
            // Without CAMERA permission, an explanation dialog is shown first and the runtime
            // request is made only after the user taps the allow button. The cancel button does
            // nothing, which leaves any pending callback unanswered.
            DialogUtils.showAlertDialogWithBtn(context,
                    "APP需要访问\n" +
                            "1、相机权限，用于拍照.",
                    "拒绝访问", "允许访问", new MessageDialog.ActionListener() {
                        @Override
                        public void onSureClick(View view) {

                            AndPermission.with(KeFuWebViewActivity.this.context)
                                    .runtime()
                                    .permission(Manifest.permission.CAMERA)
                                    .onGranted(permissions -> {
                                        // Repeats the granted-path steps from above, because this
                                        // lambda runs only after the runtime grant arrives.
                                        String pathStr = KeFuWebViewActivity.this.getFilesDir() + File.separator;
                                        String fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                                        imageUri = FileProvider.getUriForFile(KeFuWebViewActivity.this, getApplicationContext().getPackageName() + ".fileProvider", new File(pathStr + fileName));
                                        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                                        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
                                        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), KeFuWebViewActivity.this.REQUEST_CODE);

                                    })
                                    .onDenied(permissions -> {
                                        //如果权限被拒绝，则弹出对话框提示用户
                                        if (Build.VERSION.SDK_INT >= 23) {//6.0才用动态权限
                                            // On API 23 and above, jumpDialog is shown only if
                                            // CAMERA still reads as denied; below 23 a toast is
                                            // shown instead.
                                            if (KeFuWebViewActivity.this.context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                                                KeFuWebViewActivity.this.jumpDialog("您要为本应用打开【相机】权限，才能使用该功能");
                                            }
                                        } else {
                                            KeFuWebViewActivity.this.showToast(
                                                    "您要为本应用打开【相机】权限，才能正常使用此页面功能");
                                        }
                                    }).start();
                        }

                        @Override
                        public void onCancelClick(View view) {
                        }
                    });

        }
    }

    /**
     * Answers with null, preferring the array callback when both are set, so the page's file input
     * is released after a cancel.
     */
    public void cancelCallback() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
        } else if(mUploadCallbackBelow != null) {
            mUploadCallbackBelow.onReceiveValue(null);
        }
    }
    /**
     * Two independent chains. The first handles the page-driven camera, gallery and video-player
     * requests (codes 1, 0 and 2). The second handles the file-input requests (1234 and 5678). The
     * codes are distinct, so a result runs at most one branch of each chain.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            if (file != null && file.exists()) {
                // Rebuilds the capture path instead of using file, because file is also
                // overwritten by SaveImage. The name matches the one goTakePhoto passes to
                // createFile.
                File uploadPhotoFile = new File(saveDir, "h5pic.jpg");
                String photoPath = uploadPhotoFile.getAbsolutePath();
                // Decodes the photo subsampled to fit within 480 by 640 to keep the Base64 string
                // that goes into the javascript: URL small.
                Bitmap bm = BitmapUtils.decodeFileSampled(photoPath, 480, 640);

                String newImage = BitmapUtils.toBase64(bm);
                mCommonWebView.loadUrl("javascript:photoResult('" + newImage + "')");
                // The bitmap is recycled only after toBase64 has produced the string, which is the
                // only thing the page receives.
                bm.recycle();
            }
        } else if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri uri = null;
            if (intent != null) {
                uri = intent.getData();
            }
            if (uri != null) {
                ContentResolver cr = getContentResolver();
                try {
                    Bitmap bm = MediaStore.Images.Media.getBitmap(cr, uri);
                    if (bm != null) {
                        Bitmap scaled = BitmapUtils.scaleTo(bm, 480, 640);
                        String newImage = BitmapUtils.toBase64(scaled);
                        mCommonWebView.loadUrl("javascript:photoResult('" + newImage + "')");
                        bm.recycle();
                        scaled.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PLAY_VIDEO && resultCode == RESULT_OK) {
            // A successful return from LiveHWActivity tells the page to run its signOut()
            // function.
            mCommonWebView.loadUrl("javascript:signOut()");
        }

        // mUploadCallbackBelow is checked first. If neither callback is pending, a toast reports
        // an error and nothing is sent to the page.
        if (requestCode == REQUEST_CODE) {
            if (null != mUploadCallbackBelow) {
                chooseBelow(resultCode, intent);

            } else if (null != mUploadCallbackAboveL) {
                chooseAbove(resultCode, intent);

            } else {
                Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();

            }
        } else if (requestCode == REQUEST_CODE2) {
            if (null != mUploadCallbackBelow) {
                chooseBelow(resultCode, intent);
            } else if (null != mUploadCallbackAboveL) {
                chooseAbove(resultCode, intent);
            } else {
                Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();

            }
        }
    }
    /**
     * Given RESULT_OK, an intent carrying data returns that Uri, an intent without data returns
     * null, and a null intent is treated as a camera capture and returns imageUri. Any other
     * result code answers null. The callback is then cleared and the picker popup dismissed.
     */
    private void chooseAbove(int resultCode, Intent intent) {
        if (RESULT_OK == resultCode) {
            // Broadcasts a media scan of imageUri on every successful result, including gallery
            // picks, where imageUri may still hold an earlier capture or be null.
            updatePhotos();

            DebugLog.debug(TAG, "chooseAbove");
            if (intent != null) {
                DebugLog.debug(TAG, "data != null");
                // 这里是针对从文件中选图片的处理
                Uri uriData = intent.getData();
                if (uriData != null) {
                    DebugLog.debug(TAG, "uriData != null---> " + uriData.getPath());
                    Uri[] results = new Uri[]{uriData};
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            } else {
                // 这里是针对拍照图片的处理
                Uri[] results = new Uri[]{imageUri};
                // With EXTRA_OUTPUT set, the camera writes to imageUri and may return no intent,
                // so that Uri is what the page receives.
                mUploadCallbackAboveL.onReceiveValue(results);
            }
        } else {
            // 这里一定要回调，否则下次选择无反应
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        // Clearing the field makes onActivityResult treat any later result without a fresh request
        // as an error.
        mUploadCallbackAboveL = null;

        mPhotoPop.dismiss();
    }

    /**
     * Single-Uri counterpart of chooseAbove with the same rules: intent data, then null, then
     * imageUri for a null intent. It does not dismiss the picker popup.
     */
    private void chooseBelow(int resultCode, Intent intent) {
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (intent != null) {
                Uri uriData = intent.getData();
                if (uriData != null) {
                    mUploadCallbackBelow.onReceiveValue(uriData);
                } else {
                    mUploadCallbackBelow.onReceiveValue(null);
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
     * Asks the media scanner to index the captured file so it shows up in the gallery.
     */
    private void updatePhotos() {
        // 通知媒体库扫描拍摄的照片
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        sendBroadcast(intent);
    }

    private void photo() {
        // GET_CONTENT with CATEGORY_OPENABLE restricts the picker to items that can be opened as a
        // stream. Its result comes back under REQUEST_CODE2.
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
        innerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(innerIntent, REQUEST_CODE2);
    }

    /**
     * 选择视频
     */
    private void selectVideo() {
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
        innerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        innerIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        startActivityForResult(innerIntent, REQUEST_CODE2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);

    }


    /**
     * Runs after "well" is added in openUrlWithCommon and removes only these three names, so the
     * app's own bridge stays reachable from the page.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void dealJavascriptLeak() {
        // 删除可用于远程代码执行的接口，修复漏洞
        mCommonWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mCommonWebView.removeJavascriptInterface("accessibility");
        mCommonWebView.removeJavascriptInterface("accessibilityTraversal");

    }

    /**
     * Runs once per activity: from getwebSite for the directly supplied URL types, or for type 6
     * from the URL-config callback. It configures settings, installs both clients, loads webSite
     * and registers the bridge.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint({"InlinedApi", "SetJavaScriptEnabled"})
    private void openUrlWithCommon() {
        WebSettings commonWebViewSettings = mCommonWebView.getSettings();
        // Remote debugging of page contents is enabled only when the app is built debuggable.
        mCommonWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        commonWebViewSettings.setAllowFileAccess(true);
        commonWebViewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        commonWebViewSettings.setSupportZoom(true);
        commonWebViewSettings.setBuiltInZoomControls(true);
        // Overrides the two zoom settings made just above and also hides the on-screen zoom
        // controls.
        if (isHideZoom) {
            commonWebViewSettings.setSupportZoom(false);
            commonWebViewSettings.setBuiltInZoomControls(false);
            commonWebViewSettings.setDisplayZoomControls(false);
        }
        commonWebViewSettings.setUseWideViewPort(true);
        commonWebViewSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        commonWebViewSettings.setSupportMultipleWindows(false);
        commonWebViewSettings.setLoadWithOverviewMode(true);
        commonWebViewSettings.setAppCacheEnabled(true);

        commonWebViewSettings.setDatabaseEnabled(true);
        commonWebViewSettings.setDomStorageEnabled(true);
        commonWebViewSettings.setJavaScriptEnabled(true);
        commonWebViewSettings.setGeolocationEnabled(true);
        //接受Cookie
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies must be accepted for the session cookie that the sign-out item sets through
        // CookieUtils to reach the page.
        cookieManager.setAcceptCookie(true);
        // The platform constant is passed to the X5 settings; compatibility mode lets an HTTPS
        // page load some HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 兼容模式加载混合内容
            commonWebViewSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // getDir with mode 0 creates app-private directories, so the app cache, databases and
        // geolocation data stay inside the app's storage.
        commonWebViewSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        commonWebViewSettings.setAppCachePath(this.getDir("appcache", 0).getPath());
        commonWebViewSettings.setDatabasePath(this.getDir("databases", 0).getPath());
        commonWebViewSettings.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        commonWebViewSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        mCommonWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                String url = mCommonWebView.getUrl();
                boolean isBlock = AppUtils.isBlockedHost(url);
                if (isBlock) {
                    handler.cancel();
                } else {
                    handler.cancel();
                }
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records the URL as soon as loading starts; the bridge's getApiToken reads it
                // from a non-UI thread, which is why the field is volatile.
                pageUrl = url;
            }

            // Every branch returns true, so the engine never follows a link on its own. Known app
            // schemes go to external apps through ACTION_VIEW, http(s) links are either taken by
            // the Alipay interceptor or reloaded in the same view, and any other scheme is
            // dropped.
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view1, String url) {
                // Deep-link scheme of an external app. If no installed app handles it,
                // startActivity throws, and the catch offers to open that package's store page
                // through startUrl.
                if (url.startsWith("snssdk1128://")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                        new AlertDialog.Builder(context).setMessage("未检测到抖音客户端，请安装后重试。")
                            .setPositiveButton("立即安装", (dialog, which) -> startUrl(KeFuWebViewActivity.this.context, "com.ss.android.ugc.aweme"))
                            .setNegativeButton("取消", null)
                            .show();
                    }
                    return true;
                } else if(url.startsWith("weixin://wap/pay?")){
                    // Handed to the system so the app that owns this pay scheme opens it.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    return true;
                }else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    // Opens the Alipay scheme externally. If that fails, the dialog's install
                    // button opens the Alipay download page in a browser.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(context)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", (dialog, which) -> {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                    return true;
                }else if (url.startsWith("tel:")) {
                    // Phone links open the dialer through ACTION_VIEW without placing the call.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("http")||url.startsWith("https")) {
                    // payInterceptorWithUrl decides whether the URL is an Alipay H5 payment page.
                    // If it is, the SDK takes over and later reports a return URL, which is posted
                    // to the UI thread before loading. If it is not, the URL is loaded here
                    // directly.
                    PayTask task = new PayTask(KeFuWebViewActivity.this);
                    boolean isIntercepted = task.payInterceptorWithUrl(url, true, requestInfo -> {
                        final String url1= requestInfo.getReturnUrl();
                        if (!TextUtils.isEmpty(url1)) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    view1.loadUrl(url1);
                                }
                            });

                        }
                    });
                    if(!isIntercepted){
                        view1.loadUrl(url);
                    }
                    return true;
                }
                return true;
            }


        });

        // Holds the fullscreen-video state in its own fields: the custom view, the container it
        // replaces and the engine's callback, so onHideCustomView can undo the swap.
        mCommonWebView.setWebChromeClient(new WebChromeClient() {

            public View myVideoView;
            public View myNormalView;
            public IX5WebChromeClient.CustomViewCallback callback;

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // 网页进度条
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // At 100 the bar is hidden; any other value makes it visible again and sets the
                // progress. A value of 40 after an earlier 100, for example, shows the bar at 40.
                if (newProgress == 100) {
                    bar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Only when IS_USE_H5_TITLE was passed does each page title replace the title set
                // from the intent.
                if (isUseH5Title) {
                    qTitleBar.setTitleName(title);
                }
            }

            // Both overloads drop the accept type and capture hints and funnel into the
            // one-argument version, which always shows the camera or gallery dialog.
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType,
                                        String capture) {
                openFileChooser(uploadMsg);
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
                openFileChooser(uploadMsg);
            }


            @Override
            public boolean onShowFileChooser(WebView webView,
                                             com.tencent.smtt.sdk.ValueCallback<Uri[]> uploadMsg,
                                             FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = uploadMsg;
                String []acceptTypes=fileChooserParams.getAcceptTypes();

                if(acceptTypes!=null&&acceptTypes.length>0&&acceptTypes[0].contains("image/*")){
                    DebugLog.debug(TAG, acceptTypes[0]);
                    //客服页面弹出图片/视频选择，否则直接拍照
                    if(isKeFu){
                        mPhotoPop.show(mCommonWebView);
                    }else{
                        takePhoto();
                    }
                }else{
                    photo();
                }

                return true;
            }

            // Stores the single-Uri callback and shows mDialog, whose items call takePhoto or
            // photo and whose cancel answers null.
            private void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadCallbackBelow = uploadMsg;
                mDialog.show();
            }

            // Swaps the whole webView1 container out of its parent for the fullscreen view and
            // remembers both views plus the callback, so onHideCustomView can reverse the swap.
            @Override
            public void onShowCustomView(View view, com.tencent.smtt.export.external.interfaces.IX5WebChromeClient.CustomViewCallback customViewCallback) {
                FrameLayout normalView = (FrameLayout) findViewById(R.id.webView1);
                ViewGroup viewGroup = (ViewGroup) normalView.getParent();
                viewGroup.removeView(normalView);
                viewGroup.addView(view);
                myVideoView = view;
                myNormalView = normalView;
                callback = customViewCallback;
            }

            // Tells the engine that the custom view is hidden before putting the saved container
            // back in place of the video view. A second call finds callback already null and only
            // repeats the view swap if myVideoView is set.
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
        });
        // The page load is requested before the bridge is added and before the three default
        // interface names are removed.
        mCommonWebView.loadUrl(webSite);
        // 去除webview下出现的scrollbar
        mCommonWebView.setHorizontalScrollBarEnabled(false);
        // Exposes JSInterface's @JavascriptInterface methods to page scripts as methods of the
        // global object "well".
        mCommonWebView.addJavascriptInterface(new JSInterface(), "well");
        // Creates the legacy cookie sync manager and forces a cookie sync after the page load has
        // been requested.
        CookieSyncManager.createInstance(KeFuWebViewActivity.this.context);
        CookieSyncManager.getInstance().sync();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dealJavascriptLeak();
        }

        // For URLs on that video host, a prompt to open the content in the external app is shown
        // over the loading page.
        if (AppUtils.isNotBlank(webSite) &&
                webSite.contains("douyin.com")) {
            goDouYinDialog();
        }
    }

    /**
     * 去抖音窗口
     */
    private void goDouYinDialog() {
        // The right button tries the full app package first, then the lite package, and sends
        // webSite to whichever is installed, restricted to that package. If neither is installed,
        // or the launch throws, it offers the store page through startUrl. The left button does
        // nothing.
        CommonTwoButtonDialog twoButtonDialog = new CommonTwoButtonDialog(
                this, "", "前往抖音打开精彩内容", "#333333",
                "", "#333333", "立即前往", "不了，谢谢");
        twoButtonDialog.setListener(new CommonTwoButtonDialog.CommonTwoButtonDialogListener() {
            @Override
            public void onDialogRightClick() {
                try {
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    if (MapNavigationUtils.isApkInstalled(KeFuWebViewActivity.this, "com.ss.android.ugc.aweme")) {
                        intent.setPackage("com.ss.android.ugc.aweme");
                    } else if (MapNavigationUtils.isApkInstalled(KeFuWebViewActivity.this, "com.ss.android.ugc.aweme.lite")) {
                        intent.setPackage("com.ss.android.ugc.aweme.lite");
                    } else {
                        new AlertDialog.Builder(KeFuWebViewActivity.this.context).setMessage("未检测到抖音客户端，请安装后重试。")
                            .setPositiveButton("立即安装", (dialog, which) -> startUrl(KeFuWebViewActivity.this.context, "com.ss.android.ugc.aweme"))
                            .setNegativeButton("取消", null)
                            .show();
                        return;
                    }

                    intent.setData(Uri.parse(webSite));
                    startActivity(intent);
                } catch (Exception e) {
                    new AlertDialog.Builder(KeFuWebViewActivity.this.context).setMessage("未检测到抖音客户端，请安装后重试。")
                        .setPositiveButton("立即安装", (dialog, which) -> startUrl(KeFuWebViewActivity.this.context, "com.ss.android.ugc.aweme"))
                        .setNegativeButton("取消", null)
                        .show();
                }
            }
            @Override
            public void onDialogLeftClick() {
            }
        });
        twoButtonDialog.showDialog();
    }

    /**
     * 打开应用市场的应用详情页，没有应用市场时打开网页下载页
     */
    public static void startUrl(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=" + packageName));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape switches to fullscreen and portrait back to forced non-fullscreen. The
        // opposite flag is cleared first so the two flags are never set together.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: // 横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT: // 竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    /**
     * 根据不同的intent得到相关参数
     */
    private void getwebSite() {
        // getInt returns 0 when "type" is absent, so a missing type behaves like type 0. Types 0,
        // 1 and 7 read the URL from "webSite"; type 1 with code "gameStudent" also allows sensor
        // rotation. Type 6 fetches the URL from the server, hides the title bar and returns before
        // openUrlWithCommon, which its callback calls later. Any other type keeps the current
        // webSite.
        type = getIntent().getExtras().getInt("type");
        if (type == 1) {
            if (this.code != null) {
                if (this.code.equals("gameStudent")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
            webSite = getIntent().getExtras().getString("webSite");
        } else {
            if (type == 6) {
                getSXWebSite();
                qTitleBar.setVisibility(View.GONE);
                return;
            } else if (type == 0) {
                webSite = getIntent().getExtras().getString("webSite");
            } else if (type == 7) {
                webSite = getIntent().getExtras().getString("webSite");
            }
        }
        // The float view check reads webSite, so it runs after the URL is known. The type 6 path
        // skips it and leaves the float view as the layout defines it.
        openUrlWithCommon();
        showFloatView();
    }

    private void showFloatView() {
        // The promoter QR float appears only when webSite starts with AppConfig.behalfTwitterUrl;
        // for every other URL it is hidden.
        if(AppUtils.isNotBlank(webSite)&&webSite.startsWith(AppConfig.behalfTwitterUrl)){
            mFloatView.setVisibility(View.VISIBLE);
            mFloatView.setPaddingBottom(0.f);
            mFloatView.getImageContent().setImageResource(R.drawable.my_qrcode);
            mFloatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeat taps and a missing user return silently, before the progress
                    // dialog is shown.
                    if (FastClickUtil.isFastClick()) {
                        return;
                    }
                    UserInfoBean user = AppPreferences.getUserInfo();
                    if (user==null) {
                        return;
                    }
                    reqDialogShow();
                    // Fetches the promoter's share code, then builds the invite URL with type "1",
                    // promoterId and qrCode on top of AppConfig.inviteUrl and shows it in the
                    // poster dialog. A failed response shows its message; a network error only
                    // hides the progress dialog.
                    AccountBiz.queryPromoterStatsType1(user.getUserId(),
                            new ApiRequests.ResultCallback<BaseRespense>() {
                                @Override
                                public void onError() {
                                    reqDialogDismiss();
                                }

                                @Override
                                public void callback(BaseRespense respense) {
                                    reqDialogDismiss();
                                    if (respense.isSuccess()) {
                                        String shareCode = respense.getData();

                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("type", "1");
                                        map.put("promoterId", user.getUserId());
                                        map.put("qrCode", shareCode);
                                        String uri = ApacheHttpUtil.generateUrl(AppConfig.inviteUrl, map);
                                        ExamShareDialog dialog = new ExamShareDialog(KeFuWebViewActivity.this, uri);
                                        dialog.setShareContent("蓝鲸驾考全面科目应试内容", "现在开通立享优惠，早用早通关！");
                                        dialog.show();
                                    } else {
                                        ToastUtils.show(respense.getMessage());
                                    }
                                }
                            });
                }
            });
        }else {
            mFloatView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the URL config, takes the url of the entry whose code is "classOrder" and then loads
     * the page. If several entries match, the last one wins; if none match, webSite is unchanged.
     * The progress dialog is shown after the request is queued, so this relies on the callback
     * arriving after this method returns.
     */
    private void getSXWebSite() {
        new AppConfigApi();
        AppConfigApi.queryUrlConfig(new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                showToast(getString(R.string.net_error));
            }

            @Override
            public void callback(NetBaseBean t) {
                reqDialogDismiss();
                if (t.isSuccess()) {
                    try {
                        ArrayList<UrlInfo> list = t.getArrayData(UrlInfo.class);
                        for (int i = 0; i < list.size(); i++) {
                            UrlInfo urlInfo = list.get(i);
                            if (urlInfo.getCode().equals("classOrder")) {
                                webSite = urlInfo.getUrl();
                            }
                        }
                        openUrlWithCommon();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast(getString(R.string.net_error));
                    }
                } else {
                    // Code -3 is handled by loginOut with the server message; every other failure
                    // just shows that message.
                    if (t.getCode() == -3) {
                        loginOut(t.getMsg());
                    } else {
                        showToast(t.getMsg());

                    }
                }
            }
        });
        reqDialogShow();
    }

    /**
     * Uses the pay config's banner image as the share picture. A network error, a parse failure,
     * or a missing bean or URL shares with an empty image, while a non-success response shares
     * nothing.
     */
    private void getSchoolPicture() {
        StudentInfoBiz.queryPayConfig(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                shareSchoolInfo("");
            }

            @Override
            public void callback(BaseRespense t) {

                if (t.isSuccess()) {

                    try {

                        SchoolInfoDetailBean schoolInfoDetailBean = t.getObj(SchoolInfoDetailBean.class);
                        if (schoolInfoDetailBean == null || schoolInfoDetailBean.getBannerImgUrl() == null) {
                            shareSchoolInfo("");
                        } else {
                            shareSchoolInfo(schoolInfoDetailBean.getBannerImgUrl());
                        }

                    } catch (JSONException e) {
                        shareSchoolInfo("");
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Builds and shows the school share dialog with payBess as its image. The title prefix
     * companyId holds the user's short name only when a platform is set, the 5G page is active and
     * the name is present; otherwise it and the subtitle are empty.
     */
    private void shareSchoolInfo(final String payBess) {

        UserInfoBean user = AppPreferences.getUserInfo();

        String companyId = "";
        String driverSchoolName = "";

        if (JumpUtils.isPlatFromNotEmpty()) {
            if (JumpUtils.isTo5GPage()) {
                if (user!=null) {
                    if (user.getShortName() != null) {
                        companyId = user.getShortName();
                        driverSchoolName = user.getShortName() + ",报名学车优惠中";
                    }
                }
            }
        }
        String url = "";
        // The link is built only for a logged-in user with a company id; otherwise the dialog gets
        // an empty URL. The sid comes from StuInfoBean, but a stored StudentBean overrides it, so
        // the later lookup wins.
        if (user!=null) {
            if (user.getCompanyId() != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("schoolId", user.getCompanyId());
                String sid = "";
                StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
                if (stuInfoBean != null) {
                    if (stuInfoBean.getSid() != null) {
                        sid = stuInfoBean.getSid();
                    }
                }

                StudentBean studentInfoBean = AppPreferences.getStudentInfo(context);
                if (studentInfoBean != null) {
                    sid = "" + studentInfoBean.getSid();
                }
                // The current time in milliseconds is added as the time parameter, so each share
                // produces a different URL.
                map.put("time", "" + System.currentTimeMillis());
                map.put("sid", sid);
                url = ApacheHttpUtil.generateUrl(AppConfig.shareUrl, map);
            }
        }
        ShareDialog dialog = new ShareDialog(this, url, true, companyId + "-【蓝鲸驾考】", payBess);
        dialog.setShareText(companyId, driverSchoolName);
        dialog.hideRefreshLayout();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // The "icbcpay" and "zjnx" codes replace normal back handling. icbcpay opens the main
        // screen and leaves this activity running; zjnx opens the fee list and finishes. Other
        // codes step back through web history before finishing.
        if (code != null) {
            if (code.equals("icbcpay")) {
                afterIcbcPay();
                return;
            }
        }
        if (code != null) {
            if (code.equals("zjnx")) {
                afterzjnxPay();
                return;
            }
        }
        if (mCommonWebView.canGoBack()) {
            mCommonWebView.goBack();
        } else {
            finish();
        }
    }


    /**
     * 支付宝支付
     */
    private void aliPay(final String payInfo) {

        // PayTask.pay blocks until the payment ends, so it runs on a new thread and sends the raw
        // result string to handler under SDK_PAY_FLAG for parsing on the main thread.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(KeFuWebViewActivity.this);
            String result = alipay.pay(payInfo, true);

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            handler.sendMessage(msg);
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 银行支付完成后的动作
     */
    private void afterIcbcPay() {
        // Opens MainActivity with isGotoTwo true and tab 1, the same extras the page's bankSuccess
        // call sends.
        Intent intent = new Intent(KeFuWebViewActivity.this, MainActivity.class);
        intent.putExtra("isGotoTwo", true);
        intent.putExtra("tab", 1);
        startActivity(intent);
    }

    /**
     * 支付完成后进入缴费列表
     */
    private void afterzjnxPay() {
        // Opens the fee list, posts a FeeEvent carrying tabPosition through EventBus and then
        // closes this page.
        startActivity(new Intent(KeFuWebViewActivity.this, ChargeListActivity.class));
        EventBus.getDefault().post(new FeeEvent(tabPosition));
        finish();
    }

    private void gotoRegisterStudent() {
        // Returns silently when the user is not logged in. After that, getStudentInfo is expected
        // to return non-null.
        if (!LoginUtils.isLogin(this)) {
            return;
        }
        // A non-blank JpSid marks an already-registered student, who only gets a notice; everyone
        // else goes to registration and this page finishes.
        if (AppUtils.isNotBlank(AppPreferences.getStudentInfo(this).getJpSid())) {
            showWarnDialog("恭喜你，你已是正式学员");
            return;
        }
        startActivity(new Intent(this, RegisteredStudentStatusActivity.class));
        finish();
    }

    /**
     * Informational dialog; both buttons have empty handlers.
     */
    private void showWarnDialog(String message) {
        MessageDialog dialog = new MessageDialog(this, "提示", message, false, "取消", "知道了", false);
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
     * Three outcomes. No user shows a toast. A user without a company id sees the privacy dialog,
     * whose second button opens coach authentication. A user with a company id is checked on the
     * server. If not yet checked, the same privacy dialog follows; if checked, the auth info is
     * saved and the info page opens. A null auth object does nothing.
     */
    private void isCheckCoachInfo() {
        UserInfoBean user = AppPreferences.getUserInfo();
        if (user != null) {
            if (AppUtils.isNotBlank(user.getCompanyId())) {
                reqDialogShow();
                AccountBiz.isCoachInfoChecked(user.getCompanyId(), user.getUserId(),
                        new ApiRequests.ResultCallback<BaseRespense>() {
                            @Override
                            public void onError() {
                                reqDialogDismiss();
                            }

                            @Override
                            public void callback(BaseRespense respense) {
                                reqDialogDismiss();
                                if (respense.isSuccess()) {
                                    try {
                                        CoachAuthInfo authInfo = respense.getObj(CoachAuthInfo.class);
                                        if (authInfo != null) {
                                            if (!authInfo.isCheck()) {
                                                DialogUtils.showBusiPrivacyDialog(KeFuWebViewActivity.this,
                                                        new UserAgreementDialog.AgreementListener() {
                                                            @Override
                                                            public void onTWoClick(View view) {
                                                                FlutterHelp.gotoFlutter(KeFuWebViewActivity.this, FlutterRoutes.COACH_AUTH);
                                                            }

                                                            @Override
                                                            public void onOneClick(View view) {
                                                            }
                                                        });
                                            } else {
                                                AppPreferences.saveCoachAuthInfo(authInfo);
                                                FlutterHelp.gotoFlutter(KeFuWebViewActivity.this, FlutterRoutes.COACH_AUTH_INFO);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    showToast(respense.getMessage());
                                }
                            }
                        });
            } else {
                DialogUtils.showBusiPrivacyDialog(this, new UserAgreementDialog.AgreementListener() {
                    @Override
                    public void onTWoClick(View view) {
                        FlutterHelp.gotoFlutter(KeFuWebViewActivity.this, FlutterRoutes.COACH_AUTH);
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
     * 题库包未下载或需要更新时先更新题库
     */
    private boolean isNeedUpdateZip(int stageId) {
        // Returns false, letting the caller open the practice page, only when a local zip version
        // above 0 exists and neither flag is set. In every other case it starts updateZip and
        // returns true. For example, a version of 0 always triggers an update.
        long versionCode = AppPreferences.getPracticeZipVersion(AppPreferences.getCarType());
        boolean forceUpdate = (boolean) SpUtils.get(this, "exam_force_update", false);
        boolean needUpdate = (boolean) SpUtils.get(this, "is_need_update_exam", false);
        if (versionCode > 0 && !forceUpdate && !needUpdate) {
            return false;
        }
        updateZip(stageId);
        return true;
    }

    private void toBuy500() {
        if (!LoginUtils.isLogin(this)) {
            return;
        }
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // Login and fast-click checks come first. getStudentInfo is then expected to return
        // non-null, because its sid is used directly.
        StudentBean studentBean = AppPreferences.getStudentInfo(this);
        reqDialogShow();
        // Creates the order. A failure shows the server message. A non-null order result opens the
        // VIP Flutter page and closes this one, while a null result or a parse exception stays on
        // the page.
        StudentApi.addWy500ProductOrder("" + studentBean.getSid(), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean t) {
                reqDialogDismiss();
                if (!t.isSuccess()) {
                    ToastUtils.show(t.getMsg());
                    return;
                }
                try {
                    if (t.getObjectData(SubmitOrderResultBean.class) != null) {
                        FlutterHelp.gotoFlutter(KeFuWebViewActivity.this, FlutterRoutes.VIP_500_PAGE);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 活体检测，结果图片以base64回传给H5
     */
    private void toLive() {
        // Six liveness action codes are passed in this fixed order, together with the licence,
        // count and level from Params.
        ArrayList<Integer> lives = new ArrayList<>();
        lives.add(1005);
        lives.add(1002);
        lives.add(1003);
        lives.add(1000);
        lives.add(1001);
        lives.add(1004);
        new Bulider().setLicence(Params.licence).isResultPage(true)
                .setLives(lives, Params.liveCount, true, true, Params.liveLevel)
                .setResultCallBack((isLivePass, isVerifyPass, faceSessionId, faceScore, resultType, bestFace, imageMap) -> {
                    // Only a non-empty best-face image is Base64-encoded and passed to the page's
                    // faceResult; otherwise the page receives nothing.
                    if (bestFace != null && bestFace.length > 0) {
                        String faceImage = Base64Util.encode(bestFace);
                        mCommonWebView.loadUrl("javascript:faceResult('" + faceImage + "')");
                    }
                })
                .startActivity(this, LiveStartActivity.class);
    }

    @Override
    public void onClick(View v) {
        // Central click dispatcher for the title bar's left and right buttons, the close text and
        // the popup's sign-out item.
        switch (v.getId()) {
            case R.id.title_left:
                if (isKeFu) {
                    //判断当前在H5首页还是二级页面
                    if (mCommonWebView.canGoBack() && !"智能客服".equals(mCommonWebView.getTitle())) {
                        // In customer-service mode, back goes through web history unless the page
                        // title is the service home title. From the home page, or with no history,
                        // EmptyActivity is opened without finishing this one.
                        mCommonWebView.goBack();
                    } else {
                        Intent intent1 = new Intent(context, EmptyActivity.class);
                        startActivity(intent1);
                    }
                    return;
                }
                // The "icbcpay" code breaks out right after opening the main screen, so this page
                // stays open underneath.
                if (code != null) {
                    if (code.equals("icbcpay")) {
                        afterIcbcPay();
                        break;
                    }
                }
                if (code != null) {
                    if (code.equals("zjnx")) {
                        afterzjnxPay();
                    }
                }

                if (mCommonWebView.canGoBack()) {
                    mCommonWebView.goBack();
                } else {
                    finish();
                }
                break;

            case R.id.title_right_img:

                // In customer-service mode the right image is always a refresh button, whatever
                // WEB_VIEW_SHARE says.
                if (isKeFu) {
                    mCommonWebView.reload();
                    return;
                }

                if (isShareShow) {
                    // Shares the live URL and page title under the title from the intent; type 7
                    // also reports a banner-share event. Without SHARE_CURR_URL, the school share
                    // is built from server data instead.
                    if (sharCurrUrl) {
                        ShareDialog dialog = new ShareDialog(this, mCommonWebView.getUrl(), true, sharTitle, null);
                        dialog.setShareText(sharTitle, mCommonWebView.getTitle());
                        //控制分享的弹出框的下拉刷新
                        dialog.hideRefreshLayout();
                        dialog.show();
                        if (type == 7) {
                            EventReporter.getInstance().sendEvent("Custom_buyCar_Banner_Share");
                        }
                    } else {
                        getSchoolPicture();
                    }
                } else if (mCommonWebView != null)
                    mCommonWebView.reload();
                break;

            case R.id.tv_web_view_close:
                finish();
                break;

            case R.id.sign_out_community:
                // Sets the session cookie for webSite before reloading, so the reloaded page sees
                // the new cookie, then closes the popup.
                CookieUtils.setSessionCookie(this, webSite);
                mCommonWebView.reload();
                mPopupWindow.dismiss();
                break;
        }

    }

    /**
     * 供H5调用的JS接口
     */
    public final class JSInterface {
        /**
         * Private, so only this activity creates the bridge. Page scripts call its methods on a
         * non-UI thread; methods that touch views or dialogs post their work through
         * runOnUiThread, while some others start activities straight from that thread.
         */
        private JSInterface() {
        }

        @JavascriptInterface
        public void aliPay(String payInfo) {
            // Starts the blocking pay call on its own thread; the result reaches the page later
            // through aliPayResult.
            KeFuWebViewActivity.this.aliPay(payInfo);
        }

        @JavascriptInterface
        public void bankSuccess() {
            Intent intent = new Intent(KeFuWebViewActivity.this, MainActivity.class);
            intent.putExtra("isGotoTwo", true);
            intent.putExtra("tab", 1);
            startActivity(intent);
        }

        @JavascriptInterface
        public void goBack() {
            runOnUiThread(() -> finish());

        }

        @JavascriptInterface
        public String getApiToken() {
            // The token goes only to pages that WebUrlUtils.isAppPage accepts, judged by the URL
            // recorded in onPageStarted; every other page gets an empty string.
            return WebUrlUtils.isAppPage(pageUrl) ? AppPreferences.getApiToken() : "";
        }

        /**
         * Returns an empty string when no user is stored.
         */
        @JavascriptInterface
        public String _getAppUserId(){
            UserInfoBean bean=AppPreferences.getUserInfo();
            if(bean!=null){
                return bean.getUserId();
            }
            return "";
        }

        @JavascriptInterface
        public void goToPracticePage() {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            //没下载需要先下载题库包
            long versionCode = AppPreferences.getPracticeZipVersion(AppPreferences.getCarType());
            // Opens practice when a local zip exists (version above 0), no forced update is set,
            // and either no update is flagged or the update dialog was already shown for the
            // current zip version. For example, version 3 with needUpdate true but a shown-dialog
            // flag for that version still opens practice. Otherwise updateZip starts.
            boolean forceUpdate = (boolean) SpUtils.get(KeFuWebViewActivity.this, "exam_force_update", false);
            long zipVersion = MMKVUtils.getInstance().decodeLong("mmkv_exam_zip_version_" +
                    AppPreferences.getNormalizedCarType());
            //是否更新
            boolean needUpdate = (boolean) SpUtils.get(KeFuWebViewActivity.this, "is_need_update_exam", false);
            if (versionCode > 0 && !forceUpdate &&
                    (MMKVUtils.getInstance().decodeBoolean("mmkv_exam_is_show_dialog_" + zipVersion) || !needUpdate)) {
                FlutterHelp.gotoFlutter(KeFuWebViewActivity.this, FlutterRoutes.SUBJECT_PRACTICE_EXAM);
            } else {
                updateZip(AppPreferences.getStageId());
            }
        }

        @JavascriptInterface
        public void startLive() {
            toLive();
        }

        /**
         * Uses the goTakePhoto flow, whose result comes back to the page as Base64 through
         * photoResult, not through a file-input callback.
         */
        @JavascriptInterface
        public void takePhoto() {
            runOnUiThread(() -> goTakePhoto());
        }

        /**
         * Fast repeat calls are dropped before the coach check is posted to the UI thread.
         */
        @JavascriptInterface
        public void coachAuth() {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            KeFuWebViewActivity.this.runOnUiThread(() -> isCheckCoachInfo());
        }

        @JavascriptInterface
        public void copyText(String text) {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            KeFuWebViewActivity.this.runOnUiThread(() -> {
                AndroidUtil.copyQrCodeText(KeFuWebViewActivity.this, text);
                ToastUtils.showCenter("复制成功");
            });
        }

        @JavascriptInterface
        public void goBuy500() {
            runOnUiThread(() -> toBuy500());
        }

        /**
         * Started for a result so that a RESULT_OK return can trigger the page's signOut() in
         * onActivityResult.
         */
        @JavascriptInterface
        public void startPlay(String url) {
            Intent intent = new Intent(
                    KeFuWebViewActivity.this,
                    LiveHWActivity.class);
            intent.putExtra("url", url);
            startActivityForResult(intent, PLAY_VIDEO);
        }

        @JavascriptInterface
        public void openAppUrl(final String url, final String name) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Opens the URL in WebActivity, not in this class, with the given name as its
                    // title.
                    Intent it = new Intent(context, WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("webSite", url);
                    bundle.putString("title", name);
                    it.putExtras(bundle);
                    context.startActivity(it);

                }
            });

        }

        @JavascriptInterface
        public void goReg() {
            runOnUiThread(() -> gotoRegisterStudent());
        }

        @JavascriptInterface
        public void goAccount(String type) {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            // Setting the flag makes the next onResume reload the page (outside customer-service
            // mode), so account changes made in Flutter show up. Type "1" opens the account page;
            // anything else opens the open-account page.
            isGoAccount = true;
            KeFuWebViewActivity.this.runOnUiThread(()->{
                if ("1".equals(type)) {
                    FlutterHelp.gotoFlutter(KeFuWebViewActivity.this, FlutterRoutes.TK_ACCOUNT);
                } else {
                    FlutterHelp.gotoFlutter(KeFuWebViewActivity.this, FlutterRoutes.TK_OPENACCOUNT);
                }
            });
        }

        @JavascriptInterface
        public void goToTheoryPage() {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            // Started directly from the bridge thread with no runOnUiThread, unlike most other
            // navigation methods here.
            KeFuWebViewActivity.this.startActivity(new Intent(KeFuWebViewActivity.this, TheoryStudyActivity.class));
        }

        /** 跳转练习页面 */
        @JavascriptInterface
        public void goToPractice(){
            // Opens the practice page, then finishes this activity one second later through
            // handler; onDestroy removes the delayed finish if the activity is destroyed first.
            if (FastClickUtil.isFastClick()) {
                return;
            }

            KeFuWebViewActivity.this.runOnUiThread(()->{
                FlutterHelp.gotoFlutter(KeFuWebViewActivity.this, FlutterRoutes.SUBJECT_PRACTICE_EXAM);
                handler.postDelayed(() -> {
                    finish();
                }, 1000);
            });

        }

        /** 跳转订单列表 */
        @JavascriptInterface
        public void goToOrderList() {
            // Opens the order list and keeps this page open; goToMyOrder does the same and then
            // finishes.
            if (FastClickUtil.isFastClick()) {
                return;
            }

            runOnUiThread(() -> {
                Intent intent = new Intent(KeFuWebViewActivity.this, OrderListActivity.class);
                KeFuWebViewActivity.this.startActivity(intent);
                });
        }

        @JavascriptInterface
        public void goToMyOrder() {
            if (FastClickUtil.isFastClick()) {
                return;
            }

            runOnUiThread(() -> {
                Intent intent = new Intent(KeFuWebViewActivity.this, OrderListActivity.class);
                KeFuWebViewActivity.this.startActivity(intent);
                finish();
            });
        }

        @JavascriptInterface
        public void goToAppointmentPage(){
            if (FastClickUtil.isFastClick()) {
                return;
            }
            // On the 5G path, the appointment page opens only if student info is stored. On the 4G
            // path, only a stored student with a blank JpSid is stopped with a notice; a missing
            // student still opens OrderActivity. If neither path applies, nothing happens.
            if (JumpUtils.isTo5GPage()) {
                StuInfoBean bean=AppPreferences.getStuInfo();
                if(bean!=null)
                    FlutterHelp.gotoFlutter(KeFuWebViewActivity.this, FlutterRoutes.MY_APPOINTMENT);
            } else if (JumpUtils.isTo4GPage()) {
                StudentBean studentBean = AppPreferences.getStudentInfo(context);
                if(studentBean!=null){
                    if(AppUtils.isBlank(studentBean.getJpSid())){
                        DialogUtils.showAlertDialog(context, "请驾校为你注册学员信息");
                        return;
                    }
                }

                Intent intent = new Intent(context, OrderActivity.class);
                context.startActivity(intent);
            }
        }

        @JavascriptInterface
        public void shareProduct(String shareUrl) {
            if (shareUrl != null) {
                String shareTitle1="蓝鲸驾考全面科目应试内容";
                String shareText1="现在开通立享优惠，早用早通关！";
                // Chooses the share text by substring. "type=1" keeps the default pair, "type=3"
                // selects the helper invite, "type=2" keeps the default, and anything else selects
                // the ambassador invite. Because the match uses contains, "type=12" also counts as
                // "type=1".
                if (!shareUrl.contains("type=1")) {
                    if (shareUrl.contains("type=3")) {
                        shareTitle1="蓝鲸驾考助学员邀请";
                        shareText1="成为蓝鲸驾考助学员，学员省钱你领钱。";
                    } else if (shareUrl.contains("type=2")) {
                        //一级页面

                    } else {
                        shareTitle1="蓝鲸驾考助学大使邀请";
                        shareText1="成为蓝鲸驾考助学大使，一起助学员省时、省钱完成驾考。";
                    }
                }
                // Copied into final locals so the UI-thread lambda can capture the chosen texts.
                // The share callback then reloads the page.
                String finalShareTitle = shareTitle1;
                String finalShareText = shareText1;
                runOnUiThread(() -> {
                    ShareDialog dialog = new ShareDialog(KeFuWebViewActivity.this, shareUrl);
                    dialog.setShareText(finalShareTitle, finalShareText);
                    dialog.hideRefreshLayout();
                    dialog.show();
                    dialog.setCallback(() -> {
                        //刷新我的页面
                        mCommonWebView.reload();
                    });
                });
            }
        }

        @JavascriptInterface
        public void share(final String shareUrl) {
            if (shareUrl != null) {
                String shareTitle1="蓝鲸驾考全面科目应试内容";
                String shareText1="现在开通立享优惠，早用早通关！";
                // Same title rules as shareProduct; the difference is that the refresh layout is
                // not hidden here.
                if (!shareUrl.contains("type=1")) {
                    if (shareUrl.contains("type=3")) {
                        shareTitle1="蓝鲸驾考助学员邀请";
                        shareText1="成为蓝鲸驾考助学员，学员省钱你领钱。";
                    } else if (shareUrl.contains("type=2")) {
                        //一级页面

                    } else {
                        shareTitle1="蓝鲸驾考助学大使邀请";
                        shareText1="成为蓝鲸驾考助学大使，一起助学员省时、省钱完成驾考。";
                    }
                }
                String finalShareTitle = shareTitle1;
                String finalShareText = shareText1;
                runOnUiThread(() -> {
                    ShareDialog dialog = new ShareDialog(KeFuWebViewActivity.this, shareUrl);
                    dialog.setShareText(finalShareTitle, finalShareText);
                    dialog.show();
                    dialog.setCallback(() -> {
                        //刷新我的页面
                        mCommonWebView.reload();
                    });
                });
            }
        }

        /**
         * 分享链接到微信
         * @param shareUrl
         */
        @JavascriptInterface
        public void share1(final String shareUrl) {
            // Shares straight to WeChat through ShareUtils with a fixed title and description,
            // without showing a dialog; a null URL does nothing.
            if (shareUrl != null) {
                ShareUtils.getInstance().shareWebLink(KeFuWebViewActivity.this, SHARE_MEDIA.WEIXIN, shareUrl,
                        "蓝鲸驾考路考仪", "使用蓝鲸驾考路考仪模拟练车，助你快速通关拿证。");
            }
        }

        /**
         * 分享海报
         */
        @JavascriptInterface
        public void sharePoster(String shareUrl) {

            // The null check and title rules run inside the UI-thread runnable, then the poster
            // dialog shows the URL with the chosen texts.
            KeFuWebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (shareUrl != null) {
                        String shareTitle1="蓝鲸驾考全面科目应试内容";
                        String shareText1="现在开通立享优惠，早用早通关！";
                        if (!shareUrl.contains("type=1")) {
                            if (shareUrl.contains("type=3")) {
                                shareTitle1="蓝鲸驾考助学员邀请";
                                shareText1="成为蓝鲸驾考助学员，学员省钱你领钱。";
                            } else if (shareUrl.contains("type=2")) {
                                //一级页面

                            } else {
                                shareTitle1="蓝鲸驾考助学大使邀请";
                                shareText1="成为蓝鲸驾考助学大使，一起助学员省时、省钱完成驾考。";
                            }
                        }
                        ExamShareDialog shareDialog = new ExamShareDialog(KeFuWebViewActivity.this, shareUrl);
                        shareDialog.setShareContent(shareTitle1, shareText1);
                        shareDialog.show();
                    }
                }
            });

        }

        /**
         * 分享会员海报
         */
        @JavascriptInterface
        public void sharePosterVIP(String shareUrl) {
            // A null URL does nothing; otherwise the VIP poster dialog is shown on the UI thread.
            KeFuWebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (shareUrl != null) {
                        new ExamShareVipDialog(KeFuWebViewActivity.this, shareUrl).showDialog();
                    }
                }
            });
        }

        @JavascriptInterface
        public void jumpAppPage(final String url) {
            //防止短时间的双击，三击
            if (FastClickUtil.isFastClick()) {
                return;
            }
            // Three passes over the same string: a skuId_ purchase, an external http link, then a
            // numeric page code. A skuId_ value matches no switch case, so after the purchase
            // nothing else runs.
            DebugLog.debug("PromoterWebViewActivity jumpAppPage", url);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 传入skuId_前缀时购买对应商品并上报事件
                    if (url.contains("skuId_")) {
                        // substring(6) drops the six characters of "skuId_", so it assumes the
                        // prefix sits at the start; "skuId_abc" gives "abc". The product name is
                        // also reported as an event attribute.
                        String skuName = url.substring(6);
                        StudentInfoBiz.payExamVideo(skuName,KeFuWebViewActivity.this);
                        ArrayList<AttrVo>attrVoList=new ArrayList<>();
                        attrVoList.add(new AttrVo("appAttrId1",
                                "商品名",skuName));
                        String json = JsonUtils.toJsonString(attrVoList);
                        EventReporter.getInstance().sendEventDetail(
                                "Custom_Web_Skuid",json);
                    }

                    // Any http link opens outside the app through ACTION_VIEW and skips the code
                    // switch.
                    if (url.startsWith("http")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                        return;
                    }
                    switch (url) {
                        // Code "1" picks exam tab 1 when the study tab is shown and 0 otherwise,
                        // then brings MainActivity forward with CLEAR_TOP.
                        case "1":
                            //一级课程进入学习页面
                            if (AppPreferences.isStudyTabShown(KeFuWebViewActivity.this)) {
                                AppPreferences.saveExamTabPosition(1);
                            } else {
                                AppPreferences.saveExamTabPosition(0);
                            }
                            Intent intent = new Intent(KeFuWebViewActivity.this,MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            break;
                        // Codes 2 to 7 save stage 1 or 4 before isNeedUpdateZip, which passes the
                        // same stage to any update dialog. The page opens only when no update is
                        // needed, but the event is reported either way.
                        case "2":
                                //进入练习页面
                                //判断是否下载
                                AppPreferences.saveStageId(1);
                                if (!isNeedUpdateZip(1)) {
                                    FlutterHelp.gotoFlutter(KeFuWebViewActivity.this, FlutterRoutes.SUBJECT_PRACTICE_EXAM);
                                }
                            EventReporter.getInstance().sendEvent("Custom_Web_Practice1");
                            break;
                        case "3":
                            //进入练习页面
                            //判断是否下载
                            AppPreferences.saveStageId(4);
                            if (!isNeedUpdateZip(4)) {
                                FlutterHelp.gotoFlutter(KeFuWebViewActivity.this, FlutterRoutes.SUBJECT_PRACTICE_EXAM);
                            }
                            EventReporter.getInstance().sendEvent("Custom_Web_Practice4");
                            break;
                        case "4":
                            //进入模拟考试页面
                            //判断是否下载
                            AppPreferences.saveStageId(1);
                            if (!isNeedUpdateZip(1)) {
                                FlutterHelp.gotoFlutter(KeFuWebViewActivity.this, FlutterRoutes.SUBJECT_MOCK_EXAM);
                            }
                            EventReporter.getInstance().sendEvent("Custom_Web_MockExamination1");
                            break;
                        case "5":
                            //进入模拟考试页面
                            //判断是否下载
                            AppPreferences.saveStageId(4);
                            if (!isNeedUpdateZip(4)) {
                                FlutterHelp.gotoFlutter(KeFuWebViewActivity.this, FlutterRoutes.SUBJECT_MOCK_EXAM);
                            }
                            EventReporter.getInstance().sendEvent("Custom_Web_MockExamination4");
                            break;
                        // Codes 6 and 7 also set the global AppConfig.defaultSubject to special
                        // exercises before the zip check, so it stays set even when an update
                        // starts instead of the page.
                        case "6":
                            //进入专项练习页面
                            //判断是否下载
                            FlutterRoutes subject = FlutterRoutes.SPECIAL_EXERCISES;
                            AppConfig.defaultSubject = subject;
                            AppPreferences.saveStageId(1);
                            if (!isNeedUpdateZip(1)) {
                                FlutterHelp.gotoFlutter(KeFuWebViewActivity.this, subject);
                            }
                            EventReporter.getInstance().sendEvent("Custom_Web_SpecialExercises1");
                            break;
                        case "7":
                            //进入专项练习页面
                            //判断是否下载
                            FlutterRoutes subjectFour = FlutterRoutes.SPECIAL_EXERCISES;
                            AppConfig.defaultSubject = subjectFour;
                            AppPreferences.saveStageId(4);
                            if (!isNeedUpdateZip(4)) {
                                FlutterHelp.gotoFlutter(KeFuWebViewActivity.this, subjectFour);
                            }
                            EventReporter.getInstance().sendEvent("Custom_Web_SpecialExercises4");
                            break;
                        // Codes 8 and 9, for stages 1 and 4: with speed-up enabled, the subject is
                        // set and the course opens once the zip is ready; otherwise the pay-status
                        // flow starts with a source label.
                        case "8":
                            AppPreferences.saveStageId(1);
                            if (AppPreferences.isSubjectSpeedUpOn(context)) {
                                AppConfig.defaultSubject = FlutterRoutes.SPEED_UP_EXAM_PAGE;
                                if (!isNeedUpdateZip(1)) {
                                    Intent intent1 = new Intent(KeFuWebViewActivity.this, SpeedUpCourseActivity.class);
                                    startActivity(intent1);
                                }
                            } else {
                                FlutterIntentUtil.getSpeedUpPayStatus(context,false,"软文");
                            }
                            EventReporter.getInstance().sendEvent("Custom_Web_Speed_Up_Course1");
                            break;
                        case "9":
                            AppPreferences.saveStageId(4);
                            if (AppPreferences.isSubjectSpeedUpOn(context)) {
                                AppConfig.defaultSubject = FlutterRoutes.SPEED_UP_EXAM_PAGE;
                                if (!isNeedUpdateZip(4)) {
                                    Intent intent1 = new Intent(KeFuWebViewActivity.this, SpeedUpCourseActivity.class);
                                    startActivity(intent1);
                                }
                            } else {
                                FlutterIntentUtil.getSpeedUpPayStatus(context,false,"软文");
                            }
                            EventReporter.getInstance().sendEvent("Custom_Web_Speed_Up_Course4");

                            break;
                    }
                }
            });
        }

        /**
         * 修改标题栏的内容
         *
         * @param title 标题
         */
        @JavascriptInterface
        public void setTitleBarText(final String title) {
            // Replaces the title text on the UI thread, whatever IS_USE_H5_TITLE says.
            runOnUiThread(() -> qTitleBar.setTitleName(title));
        }

        /**
         * h5是否需要显示分享按钮
         *
         * @param isShow 是否显示
         */
        @JavascriptInterface
        public void shareViewIsShow(final boolean isShow) {
            // GONE removes the right image from the layout, so hiding it also frees its space in
            // the title bar.
            runOnUiThread(() -> {
                if (isShow) {
                    qTitleBar.getRightImage().setVisibility(View.VISIBLE);
                } else {
                    qTitleBar.getRightImage().setVisibility(View.GONE);
                }
            });
        }

        /**
         * H5提供的分享
         *
         * @param shareUrl   分享链接
         * @param tittle     title
         * @param content    content
         */
        @JavascriptInterface
        public void shareWithTitle(String shareUrl, String tittle, String content) {
            // Blank title or content becomes an empty string before the dialog is built; after a
            // share the page reloads.
            String finalTittle = AppUtils.isNotBlank(tittle) ? tittle : "";
            String finalContent = AppUtils.isNotBlank(content) ? content : "";
            runOnUiThread(() -> {
                ShareDialog dialog = new ShareDialog(KeFuWebViewActivity.this, shareUrl);
                dialog.setShareText(finalTittle, finalContent);
                dialog.hideRefreshLayout();
                dialog.show();
                dialog.setCallback(() -> {
                    //刷新我的页面
                    mCommonWebView.reload();
                });
            });
        }

        /**
         * 跳转到登录页面
         */
        @JavascriptInterface
        public void goToLogin() {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            // Setting the flag makes the next onResume reload the page, so it reflects the login.
            isGoAccount=true;
            runOnUiThread(() -> LoginActivity.startLoginActivity(KeFuWebViewActivity.this, false));
        }

        @JavascriptInterface
        public void getJHPay(final String uri) {
            try {
                // Opens the URI through ACTION_VIEW; a parse failure or a missing handler is only
                // logged.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 购买商品
         *
         * @param skuItem
         */
        @JavascriptInterface
        public void payProduct(String skuItem) {
            try {
                // Parses the JSON into a SKU bean and opens order confirmation; malformed JSON is
                // only logged.
                ExamVideoSkuBean skuBean = JsonUtils.parseJsonObject(skuItem, ExamVideoSkuBean.class);
                OrderConfirmActivity.start(KeFuWebViewActivity.this, skuBean, false,true);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

        /**
         * 播放视频
         * */
        @JavascriptInterface
        public void playVideo(String itembeans,int index) {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            runOnUiThread(() -> {
                try {
                    // Copies the parsed list into an ArrayList for NewVideoDetailActivity.start;
                    // the index, 1 and "13" are passed through as given.
                    List<ExamVideoProductBean> beans = JsonUtils.parseJsonArray(itembeans, ExamVideoProductBean.class);
                    ArrayList<ExamVideoProductBean> videoProductBeans=new ArrayList<>();
                    videoProductBeans.addAll(beans);
                    NewVideoDetailActivity.start(KeFuWebViewActivity.this,
                        videoProductBeans,index,1,"13");
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }

            });
        }

        /**
         * 播放视频列表
         * */
        @JavascriptInterface
        public void playAllVideo(){
            // Fast repeat calls are dropped; otherwise the video list opens with the arguments
            // shown.
            if (FastClickUtil.isFastClick()) {
                return;
            }
            runOnUiThread(() -> {
                ExamVideoListActivity.start(KeFuWebViewActivity.this, 1,"KEY_HELP");
            });
        }
    }

    /**
     * 点击图片后弹出特有的menu
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Adds the two menu items only when the long-pressed target is an image or an image link,
        // and keeps its source in imgurl for SaveImage. Only the save item acts; the other returns
        // false.
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuItem.OnMenuItemClickListener listener = item -> {
            if (item.getTitle() == "保存到手机") {
                new SaveImage().execute();
                return true;
            }

            return false;
        };

        if (v instanceof WebView) {
            WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
            if (hitTestResult != null) {
                int type = hitTestResult.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    imgurl = hitTestResult.getExtra();
                    menu.add(0, v.getId(), 0, "提示").setOnMenuItemClickListener(listener);
                    menu.add(1, v.getId(), 1, "保存到手机").setOnMenuItemClickListener(listener);
                }
            }
        }
    }

    /**
     * Downloads or decodes imgurl off the main thread into a new cache file. It returns the file's
     * path, or a string starting with the failure prefix that onPostExecute checks.
     */
    public class SaveImage extends AsyncTask<String, Void, String> {

        private SaveImage() {
        }

        @Override
        public String doInBackground(String... params) {
            String result = "";
            try {
                // A new file in the external cache named by the current millis plus "h5.jpg". It
                // is stored in the shared file field that onPostExecute later reads.
                file = new File(KeFuWebViewActivity.this.getExternalCacheDir(), System.currentTimeMillis() + "h5.jpg");

                // 带扩展名的按网络地址下载，否则按base64数据处理
                boolean isNetworkUrl = false;
                // A dot after position 0 is taken to mean a network URL, such as one ending in
                // .jpg. Other strings are treated as Base64 image data and written by
                // Base64Util.convert.
                if (imgurl.lastIndexOf(".") > 0) {
                    isNetworkUrl = true;
                }

                if (isNetworkUrl) {
                    URL url = new URL(imgurl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(20 * 1000);
                    InputStream inStream = null;
                    // A non-200 response leaves inStream null; the read below then throws and the
                    // catch turns that into the failure string.
                    if (conn.getResponseCode() == 200) {
                        inStream = conn.getInputStream();
                    }

                    // 获得图片的二进制数据
                    byte[] data = new byte[1024 * 4];
                    int len = 0;
                    FileOutputStream outStream = new FileOutputStream(file);
                    try {
                        // Copies the body in 4 KB chunks. The finally block closes both streams
                        // and disconnects even when a read fails.
                        while ((len = inStream.read(data)) != -1) {
                            outStream.write(data, 0, len);
                        }
                    } finally {
                        outStream.close();
                        if (inStream != null) {
                            inStream.close();
                        }
                        conn.disconnect();
                    }
                } else {
                    Base64Util.convert(imgurl, file.getPath());
                }

                result = file.getAbsolutePath();
            } catch (Exception e) {
                result = "保存失败！" + e.getLocalizedMessage();
            }

            return result;
        }

        @Override
        public void onPostExecute(String s) {
            // Failure results are shown as a toast; a path result means file holds the image,
            // which is then saved to the gallery.
            if (s.startsWith("保存失败！")) {
                showToast(s);
                return;
            }
            BitmapUtils.saveToGallery(file, KeFuWebViewActivity.this, true);
        }
    }

    /**
     * Compares the server's zip version with the local one for the normalized car type. A newer
     * version opens the update dialog for stageId and stores a shown-dialog flag keyed by that
     * version, which goToPracticePage checks. For example, server 5 against local 4 shows the
     * dialog and flags version 5. Every other outcome shows the same updating toast.
     */
    public void updateZip(int stageId) {
        StudentApi.getQuestionZipWithVersion(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                ToastUtils.show("题库更新中");
            }

            @Override
            public void callback(BaseRespense t) {
                if (t.isSuccess()) {
                    try {
                        PracticeUpdateZipBean obj = t.getObj(PracticeUpdateZipBean.class);
                        if (obj != null) {
                            long oldVersion = AppPreferences.getPracticeZipVersion(AppPreferences.getNormalizedCarType());
                            if (obj.getVersion() != null && obj.getVersion() > oldVersion) {
                                PracticeUpdateDialog dialog = new PracticeUpdateDialog(KeFuWebViewActivity.this,
                                        stageId, obj, false, isConfirmed -> {
                                });
                                dialog.showIfActive();
                                MMKVUtils.getInstance().encode("mmkv_exam_is_show_dialog_" + obj.getVersion(), Boolean.TRUE);
                            } else {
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

    private void goTakePhoto() {
        // Needs both CAMERA and READ_EXTERNAL_STORAGE already granted to skip the dialog. When
        // storage is not mounted on this path, nothing happens and no toast is shown.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            //permission is ok
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
                saveDir = getExternalCacheDir() + File.separator;
                // The capture always goes to h5pic.jpg in the external cache, so a new capture
                // replaces the previous one. onActivityResult reads it back under
                // CAMERA_REQUEST_CODE and sends it to photoResult.
                file = FileUtils2.createFile(saveDir, "h5pic.jpg");

                Intent intentFromCapture = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // 判断存储卡是否可以用，可用进行存储
                intentFromCapture.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                        FileUtils2.getUriForFile(context, file));
                startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
            }
        } else {
            DialogUtils.showAlertDialogWithBtn(context,
                    "APP需要访问\n" +
                            "1、相机权限，用于拍照;\n" +
                            "2、存储权限，用于保存拍照图片并上传；",
                    "拒绝访问", "允许访问", new MessageDialog.ActionListener() {
                        @Override
                        public void onSureClick(View view) {

                            // Requests CAMERA and WRITE_EXTERNAL_STORAGE. When granted, the
                            // capture starts if storage is mounted, otherwise the storage-invalid
                            // toast is shown.
                            AndPermission.with(KeFuWebViewActivity.this.context)
                                    .runtime()
                                    .permission(Manifest.permission.CAMERA,Manifest.permission.
                                            WRITE_EXTERNAL_STORAGE)
                                    .onGranted(permissions -> {
                                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
                                            saveDir = KeFuWebViewActivity.this.getExternalCacheDir() + File.separator;
                                            file = FileUtils2.createFile(saveDir, "h5pic.jpg");

                                            Intent intentFromCapture = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                                            // 判断存储卡是否可以用，可用进行存储
                                            intentFromCapture.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                                                    FileUtils2.getUriForFile(context, file));
                                            startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                                        } else {
                                            showToast(getString(R.string.sdcard_invalid_or_not_inserted));
                                        }
                                    })
                                    .onDenied(permissions -> {
                                        //如果权限被拒绝，则弹出对话框提示用户
                                        if (Build.VERSION.SDK_INT >= 23) {//6.0才用动态权限
                                            // On a denial, jumpDialog names the first permission
                                            // that still reads as denied, checking camera before
                                            // storage. If both now read as granted, the capture is
                                            // started here anyway.
                                            if (KeFuWebViewActivity.this.context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) ==
                                                    PackageManager.PERMISSION_DENIED) {
                                                KeFuWebViewActivity.this.jumpDialog(
                                                        "您要为本应用打开【相机】权限，才能使用该功能");
                                            } else if(KeFuWebViewActivity.this.context.checkCallingOrSelfPermission(
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                                                    PackageManager.PERMISSION_DENIED){
                                                KeFuWebViewActivity.this.jumpDialog(
                                                        "您要为本应用打开【存储】权限，才能使用该功能");
                                            }else {
                                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                                    saveDir = KeFuWebViewActivity.this.getExternalCacheDir() + File.separator;
                                                    file = FileUtils2.createFile(saveDir, "h5pic.jpg");

                                                    Intent intentFromCapture = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                                                    // 判断存储卡是否可以用，可用进行存储
                                                    intentFromCapture.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                                                            FileUtils2.getUriForFile(context, file));
                                                    startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                                                } else {
                                                    showToast(getString(R.string.sdcard_invalid_or_not_inserted));
                                                }
                                            }
                                        } else {
                                            KeFuWebViewActivity.this.showToast(
                                                    "您要为本应用打开【相机】权限，才能正常使用此页面功能");
                                        }
                                    }).start();
                        }

                        @Override
                        public void onCancelClick(View view) {

                        }
                    });
        }

    }

    /**
     * Outside customer-service mode, the page is resumed and reloaded only when goAccount or
     * goToLogin set isGoAccount, and the flag is then cleared. In customer-service mode the reload
     * also needs IS_ACTIVITY to be false, the flag is not cleared, and IS_ACTIVITY becomes true,
     * so later resumes skip the reload until some instance's onDestroy resets it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!isKeFu) {
            if (mCommonWebView != null && isGoAccount) {
                // 表示进入网页的时候,可以用下面的状态
                mCommonWebView.onResume();
                // 恢复Webview的所有状态。
                mCommonWebView.resumeTimers();
                mCommonWebView.reload();
                isGoAccount = false;
            }
        }else{
            if(!IS_ACTIVITY){
                if (mCommonWebView != null && isGoAccount) {
                    // 表示进入网页的时候,可以用下面的状态
                    mCommonWebView.onResume();
                    // 恢复Webview的所有状态。
                    mCommonWebView.resumeTimers();
                    mCommonWebView.reload();
                }
            }
            IS_ACTIVITY=true;
        }
    }

    /**
     * Pauses the WebView and the process-wide timers only outside customer-service mode and only
     * while isGoAccount is set; this pairs with the resume-and-reload in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(!isKeFu) {
            if (mCommonWebView
                    != null && isGoAccount) {
                // 调用onPause来通知Webview处于不可见状态，但是这个操作时全局的不只是这个Webview。
                mCommonWebView.onPause();
                // 只暂停webview的所有计时
                mCommonWebView.pauseTimers();
            }
        }
    }

    /**
     * Clears the static flag first so another instance's onResume can reload again.
     * Customer-service mode pauses the WebView here, mirroring what onPause does in the other
     * mode.
     */
    @Override
    public void onDestroy() {
        IS_ACTIVITY=false;
        if(isKeFu) {
            if (mCommonWebView
                    != null && isGoAccount) {
                // 调用onPause来通知Webview处于不可见状态，但是这个操作时全局的不只是这个Webview。
                mCommonWebView.onPause();
                // 只暂停webview的所有计时
                mCommonWebView.pauseTimers();
            }
        }
        // Teardown order: drop child views, load a blank page, clear history and cache (disk
        // included), detach from the parent, destroy with any throwable ignored, then drop the
        // reference.
        if (mCommonWebView != null) {
            mCommonWebView.removeAllViews();
            mCommonWebView.loadDataWithBaseURL(null, "",
                    "text/html", "utf-8", null);
            mCommonWebView.clearHistory();
            mCommonWebView.clearCache(true);
            mViewParent.removeView(mCommonWebView);
            try {
                mCommonWebView.destroy();
            } catch (Throwable ex) {

            }
            mCommonWebView = null;

        }
        // Removes queued pay results and the delayed finish, since both would otherwise run on
        // this destroyed activity after the WebView reference is null.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
