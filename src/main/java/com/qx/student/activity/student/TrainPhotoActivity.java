/*
 * Shows the face image captured earlier (held Base64-encoded in AppConfig.lastCoach) and keeps a
 * location fix running while the screen is visible. On confirmation it writes the image to a JPEG
 * in the external cache and uploads it with the fix and the sign type. onCreate decodes the image
 * and clears the shared field, and onStart runs the permission flow in reLocation, which starts
 * AMap updates whose listener fills lat and lon. The confirm button refuses to upload until both
 * are non-zero. A successful upload opens SignQueueActivity and closes this screen; the recheck
 * button closes it and posts RecheckEvent so a subscriber can restart face capture.
 */
package com.qx.student.activity.student;

import app.api.QrCodeBiz;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.net.ApiRequests;

import cn.lansatec.libproject.util.Base64Util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.BaseBaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.SignInfoBean;
import com.qx.student.utils.DeviceIdUtil;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.hook.LocationHookProxy;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;

import app.config.AppConfig;

import org.greenrobot.eventbus.EventBus;

import app.util.DateUtil;
import app.util.AppUtils;

import app.dialog2.CommonTwoButtonDialog;

import event.RecheckEvent;

/**
 * 拍照
 */
public class TrainPhotoActivity extends BaseActivity {

    private ImageView img_photo;
    private SignInfoBean signInfoBean;
    private Bitmap bitmap;
    /**
     * Latitude of the last accepted fix. It stays 0 until the listener accepts one, and the
     * confirm button reads 0 as "no fix yet".
     */
    public double lat;
    /**
     * Longitude of the last accepted fix, with the same 0 rule as lat.
     */
    public double lon;
    /**
     * Current AMap client. startLocation replaces it and destroyLocation sets it to null, so null
     * means no client is running.
     */
    private AMapLocationClient mLocationClient;
    /**
     * Read from the "t" extra and passed unchanged both to the upload and to SignQueueActivity.
     */
    private String signFlag = "";//签到类型
    /**
     * Used to cancel any pending loctionRun callback before the client is stopped or replaced.
     */
    private Handler handler = new Handler();
    /**
     * True between onStop and the next onStart; loctionRun checks it so that no location restart
     * happens while the screen is hidden.
     */
    private boolean isStop = false;

    /**
     * Extras are read before the image is shown. A missing bundle leaves signInfoBean null and
     * signFlag empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_photo);
        context = this;
        if (getIntent() != null && getIntent().getExtras() != null) {
            signInfoBean = getIntent().getExtras().getParcelable("SignInfoBean");
            signFlag = getIntent().getExtras().getString("t");
        }
        ((TitleBar) findViewById(R.id.tb_titlebar)).bindActivity(this);
        img_photo = (ImageView) findViewById(R.id.img_photo);
        // getFaceBitmap reads AppConfig.lastCoach, so the decode must happen before the next line
        // clears that field; a later instance therefore cannot reuse the same image.
        bitmap = getFaceBitmap();
        AppConfig.lastCoach = null;
        // Without a decodable image there is nothing to upload, so the screen shows a toast and
        // closes at once.
        if (bitmap == null) {
            ToastUtils.show("\u9a8c\u8bc1\u5931\u8d25\u8bf7\u91cd\u8bd5");
            finish();
        } else {
            img_photo.setImageBitmap(bitmap);
        }

        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either coordinate still at 0 means no fix has been accepted yet. If location
                // permission is missing, the permission flow runs again; otherwise updates are
                // taken to be running and a toast asks the user to wait.
                if (lat == 0 || lon == 0) {
                    if (ContextCompat.checkSelfPermission(TrainPhotoActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        reLocation();
                    } else {
                        ToastUtils.show("\u6b63\u5728\u5b9a\u4f4d\u4e2d...\u8bf7\u7a0d\u7b49\uff01");
                    }
                } else {
                    // The yyyyMMddHHmmss timestamp serves twice: in the file name
                    // IMG_<timestamp>.jpg and as the uniqueID sent with the upload.
                    String name = DateUtil.formatDate(new Date(), "yyyyMMddHHmmss");
                    String path = getExternalCacheDir() + File.separator + "IMG_" + name + ".jpg";
                    saveBitmapToFile(bitmap, path);
                    // saveBitmapToFile swallows its own errors, so an existing, non-empty file is
                    // the only sign the write worked. A compress that throws after the stream
                    // opened leaves a zero-length file, which this check rejects.
                    if (new File(path).exists() && new File(path).length() > 0) {
                        String phone = "";
                        // The telephone from the sign info is preferred. When it is blank or there
                        // is no sign info, AppConfig.lastOrderId is sent in its place as the
                        // orderId argument.
                        if (signInfoBean != null && AppUtils.isNotBlank(signInfoBean.getTelphone())) {
                            phone = signInfoBean.getTelphone();
                        } else {
                            phone = AppConfig.lastOrderId;
                        }
                        devPostSiginPhoto(new File(path), phone, name);
                    } else {
                        ToastUtils.show("\u7167\u7247\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
                    }
                }
            }
        });
        findViewById(R.id.tv_recheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen finishes first and then posts the event, so a registered subscriber
                // such as TrainSiginActivity can start a new face check while this screen closes.
                finish();
                EventBus.getDefault().post(new RecheckEvent());
            }
        });
    }

    /**
     * Puts the sign info under "SignInfoBean" and the sign type under "t", the same keys onCreate
     * reads back.
     */
    public static void toTrainPhotoActivity(Activity ct, SignInfoBean p, String sign) {
        Intent intent = new Intent(ct, TrainPhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("SignInfoBean", p);
        bundle.putString("t", sign);
        intent.putExtras(bundle);
        ct.startActivity(intent);
    }

    /**
     * 将Base64人脸图像解码为Bitmap
     *
     * @return
     */
    public static Bitmap getFaceBitmap() {
        // Returns null in three cases: no image is stored, decoding yields no bytes, or decoding
        // throws (every exception is swallowed). BitmapFactory also returns null for bytes it
        // cannot read as an image.
        if (AppUtils.isBlank(AppConfig.lastCoach)) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            byte[] imageBytes = Base64Util.decode(AppConfig.lastCoach);
            if (imageBytes != null && imageBytes.length != 0) {
                bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            }
        } catch (Exception ex) {

        }
        return bitmap;
    }

    /**
     * There are three outcomes. If permission is already granted, location updates start at once.
     * If permission is missing and the explanation was shown before, a dialog leads to the app
     * settings. On the first request, the flag is stored and an explanation appears whose right
     * button asks at runtime for coarse and fine location.
     */
    private void reLocation() {
        if (MMKVUtils.getInstance().decodeBoolean("is_select_location_permission")
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                CommonTwoButtonDialog dialog = new CommonTwoButtonDialog(this, "\u5b9a\u4f4d\u670d\u52a1\u672a\u5f00\u542f", "\u8bf7\u5728\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u5f00\u542f\u5b9a\u4f4d\u670d\u52a1", "#333333", "", "#333333", "\u53bb\u8bbe\u7f6e", "\u6682\u4e0d");
                dialog.setListener(new CommonTwoButtonDialog.CommonTwoButtonDialogListener() {
                    @Override
                    public void onDialogRightClick() {
                        BaseBaseActivity.gotoAppDetailIntent(TrainPhotoActivity.this);
                    }

                    @Override
                    public void onDialogLeftClick() {

                    }
                });
                dialog.showDialog();
            } else {
                LocationHookProxy.allowLocation = true;
                startLocation();
                /**init UUID*/
                DeviceIdUtil.getUUID(context);
            }

        } else {
            // The flag is written before the dialog appears, so every later call takes the
            // settings-dialog branch while permission stays missing, even if this dialog was
            // dismissed.
            MMKVUtils.getInstance().encode("is_select_location_permission", Boolean.TRUE);
            CommonTwoButtonDialog dialog = new CommonTwoButtonDialog(this, "\u63d0\u793a", "APP\u9700\u8981\u8bbf\u95ee\n1\u3001\u5b9a\u4f4d\u6743\u9650\uff0c\u7528\u4e8e\u83b7\u53d6\u5b9a\u4f4d\u4fe1\u606f", "#333333", "", "#333333", "\u5141\u8bb8\u8bbf\u95ee", "\u62d2\u7edd\u8bbf\u95ee");
            dialog.setListener(new CommonTwoButtonDialog.CommonTwoButtonDialogListener() {
                @Override
                public void onDialogRightClick() {
                    AndPermission.with(TrainPhotoActivity.this)
                            .runtime()
                            .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    LocationHookProxy.allowLocation = true;
                                    startLocation();
                                    /**init UUID*/
                                    DeviceIdUtil.getUUID(context);
                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    // Location permission is not allowed.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                                            ToastUtils.show("\u60a8\u8981\u4e3a\u672c\u5e94\u7528\u6253\u5f00\u3010\u5b9a\u4f4d\u3011\u6743\u9650\uff0c\u624d\u80fd\u4f7f\u7528\u8be5\u529f\u80fd");
                                        }
                                    } else {
                                        ToastUtils.show("\u60a8\u8981\u4e3a\u672c\u5e94\u7528\u6253\u5f00\u3010\u5b9a\u4f4d\u3011\u6743\u9650\uff0c\u624d\u80fd\u6b63\u5e38\u4f7f\u7528\u6b64\u9875\u9762\u529f\u80fd");
                                    }
                                }
                            })
                            .start();
                }

                @Override
                public void onDialogLeftClick() {

                }
            });
            dialog.showDialog();
        }
    }

    /**
     * 将Bitmap保存到本地
     *
     * @param bitmap
     * @param photoPath
     */
    public static void saveBitmapToFile(Bitmap bitmap, String photoPath) {
        // Writes JPEG at quality 80 to photoPath, creating or overwriting the file. Any exception,
        // including one from a null bitmap or an unwritable path, is caught and ignored, so
        // callers must check the file themselves. The stream is closed in finally whether or not
        // the write succeeded.
        FileOutputStream fos = null;
        try {
            File file = new File(photoPath);
            fos = new FileOutputStream(file);
            // 保存图片
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (Exception e) {
            // 关闭输出流
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception ex) {
            }
        } finally {
            // 关闭输出流
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Shows the request dialog, then uploads the file with the current lat, lon and signFlag.
     * Every outcome dismisses the dialog and deletes the temporary file. Only a successful
     * response moves on to SignQueueActivity and closes this screen. An error response shows the
     * server message, or a fixed text if that message is blank, and a network error shows the
     * net_error string.
     */
    public void devPostSiginPhoto(File file, String orderId, String uniqueID) {
        reqDialogShow();
        QrCodeBiz.uploadStuPhoto(file, orderId, uniqueID, lat, lon, signFlag, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                file.delete();
                ToastUtils.show(getResources().getString(R.string.net_error));
            }

            @Override
            public void callback(BaseRespense response) {
                reqDialogDismiss();
                if (response.isSuccess()) {
                    file.delete();

                    SignQueueActivity.toSignQueueActivity(TrainPhotoActivity.this, signInfoBean, signFlag);
                    finish();
                } else {
                    file.delete();
                    DialogUtils.showCommonTipDialog(TrainPhotoActivity.this, null, AppUtils.isNotBlank(response.getMessage()) ? response.getMessage() : "\u8bf7\u6c42\u5931\u8d25");
                }
            }
        });
    }

    private AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A fix is accepted only with error code 0 and a strictly positive latitude and
            // longitude. Anything else keeps the previous values; these stay 0 if nothing was ever
            // accepted, so the confirm button keeps waiting.
            if (aMapLocation.getErrorCode() == 0 && aMapLocation.getLatitude() > 0
                    && aMapLocation.getLongitude() > 0) {
                lat = aMapLocation.getLatitude();
                lon = aMapLocation.getLongitude();
            }
        }
    };

    // 开始定位
    private Runnable loctionRun = new Runnable() {
        // Restarts location only while the screen is not stopped and a client still exists.
        @Override
        public void run() {
            if (!isStop && mLocationClient != null) {
                startLocation();
            }
        }
    };

    /**
     * destroyLocation runs first so any existing client is destroyed and a pending loctionRun is
     * cancelled before a new client replaces mLocationClient.
     */
    private void startLocation() {
        destroyLocation();
        try {
            // 经纬度定位回调
            mLocationClient = new AMapLocationClient(this);
            mLocationClient.setLocationListener(aMapLocationListener);
            // High-accuracy mode with a 1000 ms interval asks for about one update per second,
            // each with address data and a 20-second HTTP timeout.
            AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
            aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            aMapLocationClientOption.setInterval(1000);
            aMapLocationClientOption.setNeedAddress(true);
            aMapLocationClientOption.setHttpTimeOut(20 * 1000);
            mLocationClient.setLocationOption(aMapLocationClientOption);
            mLocationClient.startLocation();
        } catch (Exception e) {
            // A failed client set-up is only logged, and lat and lon keep their old values.
            e.printStackTrace();
        }
    }

    /**
     * Besides releasing the client, clears AppConfig.lastCoach again in case it was set while this
     * screen was open.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyLocation();
        AppConfig.lastCoach = null;
    }

    /**
     * 销毁结束定位AMapLocationClient
     */
    public void destroyLocation() {
        // The listener is unregistered before the client is destroyed, and the field is nulled so
        // that repeated calls do nothing. Errors are ignored.
        try {
            handler.removeCallbacks(loctionRun);
            if (mLocationClient != null) {
                mLocationClient.unRegisterLocationListener(aMapLocationListener);
                mLocationClient.onDestroy();
                mLocationClient = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Unlike destroyLocation, this keeps the client. The next onStart goes through reLocation,
        // whose startLocation destroys this client and builds a new one.
        try {
            handler.removeCallbacks(loctionRun);
            if (mLocationClient != null) {
                mLocationClient.stopLocation();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Runs the whole permission flow each time the screen becomes visible, including on return
     * from system settings, so a permission granted there starts location without another tap.
     */
    @Override
    public void onStart() {
        super.onStart();
        isStop = false;
        reLocation();
    }

    /**
     * Marks the screen stopped and pauses updates; lat and lon keep the last fix for when the
     * screen returns.
     */
    @Override
    public void onStop() {
        super.onStop();
        isStop = true;
        stopLocation();
    }
}
