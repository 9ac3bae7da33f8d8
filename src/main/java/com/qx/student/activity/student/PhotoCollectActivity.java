/*
 * Shows a live front-camera preview on a TextureView, lets the user freeze one frame, and saves
 * the framed result as a JPEG in the external cache directory for the caller. onStart checks
 * camera and coarse-location permission, then after a 500 ms delay opens the camera, or defers
 * that to onResume through the paused and cameraPending flags, and starts a one-shot location
 * lookup that fills the address label. onPause releases any open camera. The center button first
 * captures a frame; once currBitmap holds one, it saves the fl_save_img view and reports the path
 * through the static callback set by start and through the result intent.
 */
package com.qx.student.activity.student;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.utils.DialogUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import app.dialog.MessageDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import app.util.DateUtil;

public class PhotoCollectActivity extends BaseActivity {

    private  Camera camera;
    private TextView tv_bottom_left, tv_bottom_center;
    private FrameLayout fl_save_img;
    private TextView tv_date, tv_time, tv_address;
    private TitleBar title_bar;
    /**
     * Fixed name, so each save overwrites the previous image at the same cache path.
     */
    private final static String fileName = "faceImg.jpg";
    /**
     * Holds the captured frame; both button handlers branch on whether it is null to switch
     * between shooting mode and confirming mode.
     */
    private Bitmap currBitmap;
    private TextureView sv_camera;
    /**
     * True between onPause and onResume; startCameraWhenResumed reads it to decide whether the
     * camera may be opened now.
     */
    private boolean paused;
    /**
     * Records a camera open requested while paused, so onResume can perform it; onStart resets it.
     */
    private boolean cameraPending;
    /**
     * Static, so the callback passed to start outlives the activity instance and is seen by every
     * instance.
     */
    private static OnTakeCallBack mOnBtnClick;

    /**
     * Renders the view through its drawing cache and builds a bitmap from it, so the saved image
     * is what the view draws, including the captured frame set as its background. Returns null for
     * a null view.
     */
    private Bitmap getFinalFaceImg(View v) {

        if (v == null) {
            return null;
        }

        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();

        return Bitmap.createBitmap(v.getDrawingCache());
    }

    /**
     * Picks the preview size whose aspect ratio is within 0.1 of the view's and whose height is
     * closest to the view height. If no size passes the ratio test, it takes the closest height
     * alone. Example: a 1080x1920 view gives targetRatio 1.78; sizes 1920x1080 and 1280x720 both
     * have ratio 1.78, with height differences 840 and 1200, so 1920x1080 is chosen. Returns null
     * only for an empty list.
     */
    private static Camera.Size getOptimalSize(@NonNull List<Camera.Size> mSupportedPreviewSizes, int width, int height) {
        final double ASPECT_TOLERANCE = 0.1;
        // The view ratio is height over width while each camera size below is width over height,
        // so landscape camera sizes are matched against a portrait view.
        double targetRatio = (double) height / width;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = height;

        for (Camera.Size size : mSupportedPreviewSizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            // Strict less-than keeps the first of several sizes with equal distance.
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            // Fallback pass: the minimum is reset so every size competes again on height alone.
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : mSupportedPreviewSizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    private void init() {
        initView();
        initData();
    }

    /**
     * Opens the front camera, sizes its preview to the TextureView, rotates it for portrait
     * display and binds it to the view's SurfaceTexture. It reads the view's current width, height
     * and surface, so it depends on the view being laid out when called. If no camera opens, only
     * the date and time labels are updated.
     */
    private void initCamera() {
        camera = openCamera();
        if (camera != null) {
            // An IOException from binding the preview texture is only printed; the timestamp
            // labels below are still set.
            try {
                Camera.Parameters params = camera.getParameters();
                List<Camera.Size> sizes = params.getSupportedPreviewSizes();
                Camera.Size size = getOptimalSize(sizes, sv_camera.getWidth(), sv_camera.getHeight());
                params.setPreviewSize(size.width, size.height);
                camera.setParameters(params);
                // 90 degrees turns the sensor's landscape preview upright for a portrait screen.
                camera.setDisplayOrientation(90);
                camera.setPreviewTexture(sv_camera.getSurfaceTexture());
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Stamps the current time and date on the overlay each time the camera is started.
        tv_time.setText(DateUtil.formatDate(new Date(), "HH:mm"));
        tv_date.setText(DateUtil.getToday());
    }

    private void initData() {
        tv_bottom_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-step button: without a frame it captures one; with a frame it saves the
                // rendered fl_save_img view and finishes.
                if (currBitmap != null) {
                    //保存图片
                    Bitmap map = getFinalFaceImg(fl_save_img);
                    // On a failed save the frame stays on screen, so the user can press confirm
                    // again.
                    if (!saveBitmap(map, fileName)) {
                        showToast("采集照片保存失败，请重试！");
                    } else {
                        if (mOnBtnClick != null) {
                            // This path matches the file saveBitmap writes, because both combine
                            // getExternalCacheDir() with fileName.
                            mOnBtnClick.onDone(getExternalCacheDir() + File.separator + fileName);
                        }
                        Intent intent = getIntent();
                        // Reuses the launching intent as result data, carrying the saved path
                        // under "face".
                        intent.putExtra("face", getExternalCacheDir() + File.separator + fileName);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } else {
                    takePhoto();
                }
            }

        });
        // Without a frame this button closes the screen. With a frame it discards the frame and
        // restores the shooting labels, so the next center press captures again.
        tv_bottom_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currBitmap == null) {
                    finish();
                } else {
                    tv_bottom_left.setText("取消");
                    tv_bottom_center.setText("拍照");
                    fl_save_img.setBackground(null);
                    // Recycled only after the background drawable is cleared, so the view no
                    // longer draws it.
                    currBitmap.recycle();
                    currBitmap = null;
                }
            }
        });
    }

    /**
     * Starts a one-shot address lookup. An exception while creating or starting the client is
     * printed and the address label stays unset.
     */
    private void initLocation() {
        try {
            AMapLocationClient locationClient = new AMapLocationClient(this);
            AMapLocationClientOption clientOption = new AMapLocationClientOption();
            // Requests reverse geocoding so the callback carries a readable address for the label.
            clientOption.setNeedAddress(true);
            locationClient.setLocationOption(clientOption);
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    tv_address.setText(aMapLocation.getAddress());
                    // Unregisters and stops after the first callback, so only the first result is
                    // shown and the client stops requesting updates.
                    locationClient.unRegisterLocationListener(this);
                    locationClient.stopLocation();
                }
            });
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        sv_camera = (TextureView) findViewById(R.id.texture_view);
        tv_bottom_left = (TextView) findViewById(R.id.tv_bottom_left);
        tv_bottom_center = (TextView) findViewById(R.id.tv_bottom_center);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_address = (TextView) findViewById(R.id.tv_address);
        fl_save_img = (FrameLayout) findViewById(R.id.fl_save_img);
    }

    /**
     * Nulls the field after release, so repeated calls do nothing and the next initCamera opens a
     * fresh camera.
     */
    private void releaseCamera() {
        if (camera != null) {

            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Opens the camera now, or on the next onResume when the screen is paused.
     */
    private void startCameraWhenResumed() {
        if (paused) {
            cameraPending = true;
        } else {
            initCamera();
        }
    }

    /**
     * If either permission is missing, an explanation dialog appears first; pressing allow
     * requests both at runtime. A grant leads to the same path as the already-granted branch. A
     * denial opens a settings prompt on API 23 and above, or shows a toast below it. Cancelling
     * does nothing, so no preview starts.
     */
    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(PhotoCollectActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(PhotoCollectActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 先判断有没有权限
            DialogUtils.showAlertDialogWithBtn(PhotoCollectActivity.this,
                    "APP需要访问\n"+"1、相机权限，用于拍照\n"+"2、位置权限，用于定位当前拍照位置，根据当地驾培管理部门要求保证照片真实性",
                    "拒绝访问", "允许访问", new MessageDialog.ActionListener() {
                        @Override
                        public void onSureClick(View v) {
                            AndPermission.with(PhotoCollectActivity.this)
                                    .runtime()
                                    .permission(Manifest.permission.CAMERA,
                                            Manifest.permission.ACCESS_COARSE_LOCATION)
                                    .onGranted(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> permissions) {
                                            // 权限申请成功回调。
                                            reqDialogShow();
                                            // The loading dialog covers the 500 ms wait. The
                                            // runnable goes through startCameraWhenResumed, so a
                                            // pause during the delay defers the open to onResume.
                                            sv_camera.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    startCameraWhenResumed();
                                                    reqDialogDismiss();
                                                }
                                            }, 500);
                                            // Location starts at once, in parallel with the
                                            // delayed camera open.
                                            initLocation();
                                        }
                                    }).onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    // Runtime permissions exist only from API 23 on, so only there
                                    // is the user pointed to a settings dialog.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        jumpDialog("您要为本应用打开【相机、定位】权限，才能正常使用此页面功能");
                                    } else {
                                        showToast("您要为本应用打开【相机、定位】权限，才能正常使用此页面功能");
                                    }
                                }
                            }).start();
                        }

                        @Override
                        public void onCancelClick(View v) {

                        }
                    });
        } else {
            // 有了权限，开始定位
            reqDialogShow();
            sv_camera.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCameraWhenResumed();
                    reqDialogDismiss();
                }
            }, 500);
            initLocation();
        }

    }

    /**
     * Deletes any old file, then writes the bitmap as JPEG at quality 80. Returns true only when
     * compress, flush and close finish without an IOException; otherwise the error is printed and
     * false is returned. The finally block closes the stream on every path.
     */
    private boolean saveBitmap(Bitmap b, String strName) {

        File file = new File(getExternalCacheDir(), strName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Stores the callback in the static field before launching, then starts the screen with an
     * empty extras bundle.
     */
    public static void start(Context context, OnTakeCallBack mOnBtnClick) {
        PhotoCollectActivity.mOnBtnClick = mOnBtnClick;
        Intent intent = new Intent(context, PhotoCollectActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Copies the currently displayed preview frame and shows it as fl_save_img's background,
     * switching the labels to retake and confirm. With no open camera, only the timestamps are
     * refreshed.
     */
    private void takePhoto() {
        // 截取当前预览画面
        if (camera != null) {
            // TextureView.getBitmap returns null when the surface texture is unavailable.
            // currBitmap then stays null, so the next center press captures again.
            currBitmap = sv_camera.getBitmap();
            BitmapDrawable drawable = new BitmapDrawable(getResources(), currBitmap);
            fl_save_img.setBackground(drawable);
            tv_bottom_left.setText("重拍");
            tv_bottom_center.setText("确认");
        }
        // Refreshes the stamp so the time shown matches the moment of capture.
        tv_time.setText(DateUtil.formatDate(new Date(), "HH:mm"));
        tv_date.setText(DateUtil.getToday());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_photo_collect);
        init();
    }

    @Override
    public void onPause() {
        // Set before releasing, so a camera open posted by requestPermission that runs after this
        // point is deferred instead of opening while paused.
        paused = true;
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Performs an open deferred while paused, clearing the flag first so it happens once.
        if (cameraPending) {
            cameraPending = false;
            initCamera();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears any deferred open and rechecks permission each time the screen starts, which
        // leads to a fresh camera open and location lookup.
        cameraPending = false;
        requestPermission();
    }

    /**
     * Walks the camera list and opens the first front-facing camera that opens without a
     * RuntimeException; a failing one is skipped and the search continues. Sets the field as well
     * as returning it, and returns null when none opens.
     */
    public Camera openCamera() {
        camera = null;
        int type = Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        for (int j = 0; j < numCameras; j++) {
            Camera.getCameraInfo(j, info);
            if (info.facing == type) {
                try {
                    camera = Camera.open(j);
                    break;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        return camera;
    }

    /**
     * onDone receives the absolute path of the saved JPEG.
     */
    public interface OnTakeCallBack {
        public void onDone(String imgPath);
    }
}
