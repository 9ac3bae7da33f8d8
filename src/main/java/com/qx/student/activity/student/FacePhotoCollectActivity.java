/*
 * Shows a front-camera preview in a TextureView, freezes one frame as the background of a
 * container, overlays the time, date and a located address, and saves the drawn container as a
 * JPEG before opening SignatureActivity. onCreate looks up the views and wires the two bottom
 * buttons. Each onStart checks the camera and coarse-location permissions, then opens and
 * configures the camera after a 500 ms post and starts one location request. The buttons change
 * meaning depending on whether currBitmap holds a capture. With none, left leaves and center
 * captures; with one, left discards it and center saves it. onStop releases the camera and
 * onDestroy tears down the location client.
 */
package com.qx.student.activity.student;

import android.Manifest;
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

//人脸采集
public class FacePhotoCollectActivity extends BaseActivity {
    /**
     * Used both by saveBitmap and by the path handed on. Each save replaces the previous file in
     * the external cache directory.
     */
    private static final String fileName = "faceImg.jpg";
    private TextureView sv_camera;
    private TextView tv_bottom_left, tv_bottom_center;
    private TextView tv_time, tv_date, tv_address;

    private TitleBar title_bar;

    /**
     * Non-null only between a successful openCamera and releaseCamera. takePhoto checks it to know
     * whether a preview is running.
     */
    private Camera camera;

    /**
     * Replaced on each initLocation call, which first destroys the client it replaces.
     */
    private AMapLocationClient locationClient;

    /**
     * Receives the captured frame as its background. Its drawn content, not the raw frame, is what
     * gets saved.
     */
    private FrameLayout fl_save_img;

    //拍照后的图片
    private Bitmap currBitmap;

    /**
     * 获取最终的图片（截取View内容）
     * @param view  要截取的View
     */
    private Bitmap getFinalFaceImg(View view) {
        // Copies the view's drawing cache into a new bitmap, so the result is the view as drawn:
        // its background plus whatever is drawn over it.
        if (view == null) return null;
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return Bitmap.createBitmap(view.getDrawingCache());
    }

    /**
     * 相机成像参数配置
     * 获取最佳的预览尺寸
     */
    private static Camera.Size getOptimalSize(@NonNull List<Camera.Size> choices, int w, int h) {
        // Preview sizes are listed landscape while the view is portrait with a 90° display
        // rotation, so the view's h/w is compared with each size's width/height. Example: view
        // 1080x1920 gives a ratio of about 1.778. 1920x1080 matches exactly, with a height gap of
        // 0, and 640x480 (1.333) is rejected.
        double ratio = ((double) h) / w;
        // Stays null only when no size passes the ratio test; the second pass then chooses.
        Camera.Size result = null;
        // First pass: only sizes within 0.1 of the view ratio. Among those, take the one whose
        // height is nearest w; with strict <, the earliest wins a tie.
        double minR = 0.1;
        double minH = Double.MAX_VALUE;
        for (Camera.Size size : choices) {
            double currR = ((double) size.width) / size.height;
            if (Math.abs(currR - ratio) <= minR) {
                if (Math.abs(size.height - w) < minH) {
                    result = size;
                    minH = Math.abs(size.height - w);
                }
            }
        }

        // Fallback ignores the ratio and takes the size whose height is nearest the view height h.
        // Example: view 1080x1920 with only 640x480 and 800x600 (both 1.333, rejected) gives gaps
        // of 1440 and 1320, so 800x600 wins. An empty list leaves null.
        if (result == null) {
            minH = Double.MAX_VALUE;
            for (Camera.Size size : choices) {
                if (Math.abs(size.height - h) < minH) {
                    result = size;
                    minH = Math.abs(size.height - h);
                }
            }
        }

        return result;
    }

    /**
     *初始化
     */
    private void init() {
        // initView must run first, because the listeners set in initData use the views it looks
        // up.
        initView();
        initData();
    }

    /**
     * 初始化预览页面
     */
    private void initCamera() {
        openCamera();//开启相机
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                // Uses the TextureView's current size; with a width of 0 no size passes the ratio
                // test and the fallback pass decides.
                Camera.Size previewSize = getOptimalSize(parameters.getSupportedPreviewSizes(),
                        sv_camera.getWidth(),
                        sv_camera.getHeight());
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                camera.setParameters(parameters);
                // Rotates the landscape sensor image to match the portrait view.
                camera.setDisplayOrientation(90);
                // Frames go to the TextureView's SurfaceTexture, which is what getBitmap later
                // reads in takePhoto.
                camera.setPreviewTexture(sv_camera.getSurfaceTexture());
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Shown as hours and minutes; both labels are refreshed again at capture time.
        tv_time.setText(DateUtil.formatDate(new Date(), "HH:mm"));
        tv_date.setText(DateUtil.getToday());
    }

    private void initData() {
        tv_bottom_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null currBitmap means a frame is frozen, so this press saves it instead of
                // capturing.
                if (currBitmap != null) {
                    Bitmap bitmap = getFinalFaceImg(fl_save_img);
                    if (!saveBitmap(bitmap, fileName)) {
                        showToast("采集照片保存失败，请重试！");
                    } else {
                        Bundle extras = new Bundle();
                        // Built from the same directory and name that saveBitmap writes to, so the
                        // next screen receives the file just written.
                        extras.putString("face", getExternalCacheDir() + File.separator + fileName);//图片文件路径
                        turnToActivity(SignatureActivity.class, extras);
                    }
                } else {
                    //照相(只是预览与后续保存的图片)
                    takePhoto();
                }
            }
        });

        tv_bottom_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a capture this button leaves the screen; with one it discards the
                // capture and restores the original labels.
                if (currBitmap == null) {
                    finish();
                } else {
                    //重拍
                    tv_bottom_left.setText("取消");
                    tv_bottom_center.setText("拍照");
                    // Background is cleared before recycling, so the container never draws a
                    // recycled bitmap.
                    fl_save_img.setBackground(null);
                    currBitmap.recycle();
                    currBitmap = null;
                }
            }
        });
    }

    private void initLocation() {
        try {
            // onStart can reach here on every return to the screen, so any earlier client is
            // destroyed first.
            if (locationClient != null) {
                locationClient.onDestroy();
            }
            locationClient = new AMapLocationClient(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            // Requests address text so the callback can fill tv_address.
            option.setNeedAddress(true);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // One-shot: the first result fills the address, then the listener is removed
                    // and location stops, so each initLocation yields at most one update.
                    tv_address.setText(aMapLocation.getAddress());
                    locationClient.unRegisterLocationListener(this);
                    locationClient.stopLocation();
                }
            });
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        sv_camera = findViewById(R.id.texture_view);
        tv_bottom_left = findViewById(R.id.tv_bottom_left);
        tv_bottom_center = findViewById(R.id.tv_bottom_center);
        tv_time = findViewById(R.id.tv_time);
        tv_date = findViewById(R.id.tv_date);
        tv_address = findViewById(R.id.tv_address);
        fl_save_img = findViewById(R.id.fl_save_img);
    }

    /**
     * 释放摄像头资源
     */
    private void releaseCamera() {
        // Called from onStop. onStart runs the permission check again and reopens the camera, so
        // the preview restarts on return.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 授权
     */
    private void requestPermission() {
        // Either permission missing shows the explanation dialog; both granted go straight to the
        // camera and location setup.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showAlertDialogWithBtn(this, "APP需要访问\n1、相机权限，用于拍照（计时监管要求）\n2、位置权限，用于定位当前拍照位置，保证照片真实性", "拒绝访问", "允许访问", new MessageDialog.ActionListener() {
                @Override
                public void onSureClick(View v) {
                    AndPermission.with(FacePhotoCollectActivity.this)
                            .runtime()
                            .permission(Manifest.permission.CAMERA,
                                    Manifest.permission.ACCESS_COARSE_LOCATION
                            )
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    // initCamera reads the view's size and SurfaceTexture, so it
                                    // runs after a 500 ms post to the view, with the progress
                                    // dialog shown meanwhile.
                                    reqDialogShow();
                                    sv_camera.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            initCamera();
                                            reqDialogDismiss();
                                        }
                                    }, 500);
                                    // Location starts right away and does not wait for the delayed
                                    // camera setup.
                                    initLocation();
                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    // Runtime permissions exist only from M on, so only there is
                                    // jumpDialog used; older versions get a toast.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        jumpDialog("您要为本应用打开【相机、定位】权限，才能正常使用此页面功能");
                                    } else {
                                        showToast("您要为本应用打开【相机、定位】权限，才能正常使用此页面功能");
                                    }
                                }
                            })
                            .start();
                }

                @Override
                public void onCancelClick(View v) {
                    // Refusing in the explanation dialog closes the screen.
                    finish();
                }
            });
        } else {
            // Permissions already held: the same delayed camera start and location request as the
            // granted path.
            reqDialogShow();
            sv_camera.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initCamera();
                    reqDialogDismiss();
                }
            }, 500);
            initLocation();
        }
    }


    /**
     * 保存图片文件
     */
    private boolean saveBitmap(Bitmap bm, String fileName) {
        // Any earlier file with this name is deleted first, so the write starts from an empty
        // file.
        File file = new File(getExternalCacheDir(), fileName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 80. true is returned only after close succeeds; a failure to open,
            // flush or close is logged and gives false.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 拍照（截取预览画面）
     */
    private void takePhoto() {
        if (camera != null) {
            // getBitmap copies the frame currently shown, at the view's size, so the capture
            // matches the preview as displayed rather than a full camera picture.
            currBitmap = sv_camera.getBitmap();
            BitmapDrawable drawable3 = new BitmapDrawable(getResources(), currBitmap);
            fl_save_img.setBackground(drawable3);
            tv_bottom_left.setText("重拍");
            tv_bottom_center.setText("确认");
        }
        // Time and date are refreshed even when no camera is open.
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
        super.onPause();
    }

    @Override
    public void onStop() {
        // Camera is released before super.onStop, so it is not held while the screen is stopped.
        releaseCamera();
        super.onStop();
    }

    @Override
    public void onStart() {
        // Runs on every start, so returning to the screen re-checks permissions and reopens the
        // camera.
        super.onStart();
        requestPermission();
    }

    @Override
    public void onDestroy() {
        // Nulled after destroy so no later call reaches a destroyed client.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    /**
     * 打开前置摄像头
     */
    public Camera openCamera() {
        // Cleared first, so null is returned when no front camera opens.
        camera = null;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        // Tries cameras in index order and keeps the first front-facing one that opens; an open
        // that throws is logged and the search continues.
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    camera = Camera.open(camIdx);
                    break;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        return camera;
    }
}
