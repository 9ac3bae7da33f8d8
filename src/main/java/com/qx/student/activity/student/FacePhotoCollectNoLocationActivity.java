/*
 * Same capture flow without location: a front-camera preview, a frozen frame as a container's
 * background, and the drawn container saved as a JPEG in the internal cache directory. Confirming
 * delivers the path two ways: to the static OnTakeCallBack stored by start, and as the "face"
 * extra with RESULT_OK on the activity's own intent. Cancel with no capture and the back key both
 * pass null to the callback. Each onStart re-checks only the camera permission and opens the
 * camera after a 500 ms post; the capture button is made visible a second later. onStop and
 * onDestroy release the camera.
 */
package com.qx.student.activity.student;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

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
import java.util.List;

//人脸采集（不定位）
public class FacePhotoCollectNoLocationActivity extends BaseActivity {
    /**
     * Saved under getCacheDir; each confirm overwrites the previous file.
     */
    private static final String fileName = "faceImg.jpg";
    private TextureView sv_camera;
    private TextView tv_bottom_left, tv_bottom_center;

    private TitleBar title_bar;

    private FrameLayout fl_save_img;

    //拍照后的图片
    private Bitmap currBitmap;

    private Camera camera;

    /**
     * 获取最终的图片（截取View内容）
     *
     * @param view 要截取的View
     */
    private Bitmap getFinalFaceImg(View view) {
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
        // In the first pass the nearest height is measured against h. Example: view 1080x1920 with
        // 1920x1080 and 1280x720 (both about 1.778) gives gaps of 840 and 1200, so 1920x1080 is
        // chosen.
        double ratio = ((double) h) / w;
        Camera.Size result = null;
        double minR = 0.1;
        double minH = Double.MAX_VALUE;
        for (Camera.Size size : choices) {
            double currR = ((double) size.width) / size.height;
            if (Math.abs(currR - ratio) <= minR) {
                if (Math.abs(size.height - h) < minH) {
                    result = size;
                    minH = Math.abs(size.height - h);
                }
            }
        }

        // Fallback when no ratio matches: nearest height to h regardless of shape; an empty list
        // returns null.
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
     * 初始化
     */
    private void init() {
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
                Camera.Size previewSize = getOptimalSize(parameters.getSupportedPreviewSizes(),
                        sv_camera.getWidth(),
                        sv_camera.getHeight());
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                camera.setParameters(parameters);
                camera.setDisplayOrientation(90);
                camera.setPreviewTexture(sv_camera.getSurfaceTexture());
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Makes the capture button visible one second after setup, whether or not a camera
            // opened. Any exception from posting is swallowed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tv_bottom_center != null) {
                        tv_bottom_center.setVisibility(View.VISIBLE);
                    }
                }
            }, 1000);
        } catch (Exception e) {

        }
    }

    private void initData() {
        tv_bottom_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currBitmap != null) {
                    Bitmap bitmap = getFinalFaceImg(fl_save_img);
                    if (!saveBitmap(bitmap, fileName)) {
                        showToast("采集照片保存失败，请重试！");
                    } else {
                        // The callback receives the path before the result is set; both carry the
                        // same file path.
                        if (null != mOnBtnClick) {
                            mOnBtnClick.onDone(getCacheDir() + File.separator + fileName);//图片文件路径
                        }
                        // Reuses the launching intent as the result data, adding the path under
                        // "face".
                        Intent intent = getIntent();
                        intent.putExtra("face", getCacheDir() + File.separator + fileName);
                        setResult(RESULT_OK, intent);
                        finish();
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
                if (currBitmap == null) {
                    // Cancelling without a capture reports null to the callback.
                    if (null != mOnBtnClick) {
                        mOnBtnClick.onDone(null);
                    }
                    finish();
                } else {
                    //重拍
                    tv_bottom_left.setText("取消");
                    tv_bottom_center.setText("拍照");
                    fl_save_img.setBackground(null);
                    currBitmap.recycle();
                    currBitmap = null;
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        sv_camera = findViewById(R.id.texture_view);
        tv_bottom_left = findViewById(R.id.tv_bottom_left);
        tv_bottom_center = findViewById(R.id.tv_bottom_center);
        fl_save_img = findViewById(R.id.fl_save_img);
    }

    /**
     * Created during field initialization, so it posts to the thread that constructs the activity,
     * the main thread.
     */
    private Handler handler = new Handler();

    /**
     * 释放摄像头资源
     */
    private void releaseCamera() {
        // Nulling camera makes a second call a no-op and stops takePhoto from using a released
        // camera. Called from openCamera, onStop and onDestroy, so the camera is not held while stopped.
        if (camera != null) {
            // Clears the preview callback and stops the preview before the camera is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.lock();
            camera.release();
            camera = null;
        }
    }

    /**
     * 授权
     */
    private void requestPermission() {
        // Only the camera permission is checked here.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
        ) {
            DialogUtils.showAlertDialogWithBtn(this, "APP需要访问\n1、相机权限，用于拍照", "拒绝访问", "允许访问", new MessageDialog.ActionListener() {
                @Override
                public void onSureClick(View v) {
                    AndPermission.with(FacePhotoCollectNoLocationActivity.this)
                            .runtime()
                            .permission(Manifest.permission.CAMERA
                            )
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    reqDialogShow();
                                    sv_camera.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            initCamera();
                                            reqDialogDismiss();
                                        }
                                    }, 500);
                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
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

                }
            });
        } else {
            reqDialogShow();
            sv_camera.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initCamera();
                    reqDialogDismiss();
                }
            }, 500);
        }
    }

    /**
     * 保存图片文件
     */
    private boolean saveBitmap(Bitmap bm, String fileName) {
        // Internal cache directory, so the path passed on points into app-private storage.
        File file = new File(getCacheDir(), fileName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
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
     * Receives the saved file path on confirm, or null on cancel or back.
     */
    public interface OnTakeCallBack {
        void onDone(String facePath);
    }

    /**
     * Static: set by start and shared by every instance; read by the confirm, cancel and back
     * handlers.
     */
    private static OnTakeCallBack mOnBtnClick;

    /**
     * Stores the callback before launching; the bundle attached to the intent is empty.
     */
    public static void start(Context mContext, OnTakeCallBack onBtnClick) {
        mOnBtnClick = onBtnClick;
        Intent intent = new Intent(mContext, FacePhotoCollectNoLocationActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 拍照（截取预览画面）
     */
    private void takePhoto() {
        if (camera != null) {
            // Copies the frame currently shown at the view's size; nothing happens when no camera
            // is open.
            currBitmap = sv_camera.getBitmap();
            BitmapDrawable drawable3 = new BitmapDrawable(getResources(), currBitmap);
            fl_save_img.setBackground(drawable3);
            tv_bottom_left.setText("重拍");
            tv_bottom_center.setText("确认");
        }
    }

    @Override
    public void onBackPressed() {
        // Back reports null after the default handling.
        super.onBackPressed();
        if (null != mOnBtnClick) {
            mOnBtnClick.onDone(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_photo_collect_no_location);

        init();

    }

    @Override
    public void onDestroy() {
        // The camera is released here and in onStop, not in onPause.
        super.onDestroy();
        // Released after super.onDestroy; releaseCamera does nothing if onStop already released
        // it.
        releaseCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        releaseCamera();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the camera is reopened each time the screen returns.
        requestPermission();
    }

    /**
     * 打开前置摄像头
     */
    public Camera openCamera() {
        // Release first so a failed open returns null. Only front-facing cameras are tried.
        releaseCamera();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        // Keeps the first front-facing camera that opens; an open that throws is logged and the
        // next index is tried.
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
