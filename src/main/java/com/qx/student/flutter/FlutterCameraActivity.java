/*
 * Takes one photo, usually with the front camera, and hands back the image file's path. onCreate
 * sizes a 3:4 container from the screen width. It then posts initDisplayAndCamera until the
 * preview view is attached. That method requests the CameraX provider, and the provider's listener
 * binds the preview, analysis and capture use cases on the main thread. The first tap on the
 * center button saves a JPEG to the external cache dir on a single worker thread, turns it upright
 * using its EXIF orientation, shows it, and relabels the button "确定". A second tap reports the
 * path through the static callback and the result intent. The left button returns to the live
 * preview. The center button's label is the only record of which step is active.
 */
package com.qx.student.flutter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import app.util.BitmapUtils;

import com.google.common.util.concurrent.ListenableFuture;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.utils.FastClickUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FlutterCameraActivity extends BaseActivity implements View.OnClickListener {
    public FrameLayout previewContainer;
    public PreviewView previewView;
    public ExecutorService cameraExecutor;
    public TextView bottomCenterButton;
    public TextView bottomLeftButton;
    /**
     * Set by start and cleared by reportDone, so the callback receives at most one report per
     * start call.
     */
    public static FaceCaptureCallback callback;
    public Preview preview;
    public ImageCapture imageCapture;
    public ProcessCameraProvider cameraProvider;
    public ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    public static final String FACE_FILE_NAME="faceImg.jpg";
    public ImageAnalysis imageAnalysis;
    public Camera camera;
    public DisplayManager displayManager;
    /**
     * Starts as front-facing. onCameraProviderReady may switch it to back-facing before binding.
     */
    public int lensFacing = CameraSelector.LENS_FACING_FRONT;
    /**
     * Holds -1 until initDisplayAndCamera stores the preview's display id. Until then the listener
     * ignores every display change.
     */
    public int displayId = -1;
    public final DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        public void onDisplayAdded(int displayId) {
        }

        public void onDisplayRemoved(int displayId) {
        }

        @SuppressLint({"UnsafeOptInUsageError"})
        public void onDisplayChanged(int displayId) {
            // Only changes to the preview's own display update the use cases. Later frames and
            // captures then follow the new screen rotation without rebinding.
            if (displayId == FlutterCameraActivity.this.displayId) {
                if (FlutterCameraActivity.this.preview != null) {
                    FlutterCameraActivity.this.preview.setTargetRotation(FlutterCameraActivity.this.getWindow().getDecorView().getDisplay().getRotation());
                }

                if (FlutterCameraActivity.this.imageCapture != null) {
                    FlutterCameraActivity.this.imageCapture.setTargetRotation(FlutterCameraActivity.this.getWindow().getDecorView().getDisplay().getRotation());
                }

                if (FlutterCameraActivity.this.imageAnalysis != null) {
                    FlutterCameraActivity.this.imageAnalysis.setTargetRotation(FlutterCameraActivity.this.getWindow().getDecorView().getDisplay().getRotation());
                }
            }

        }
    };

    public static Bitmap rotateBitmap(String path, int rotation) {
        // Decodes the full file, then draws it through a rotation matrix. createBitmap shifts the
        // rotated result back into positive coordinates.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        Matrix matrix = new Matrix();
        matrix.postRotate((float)rotation);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return the source bitmap itself. For example, with rotation 0 the
        // matrix is the identity, so nothing is recycled and the returned bitmap stays usable.
        if (bitmap != rotatedBitmap) {
            bitmap.recycle();
        }

        return rotatedBitmap;
    }

    public static int readExifRotation(String filePath) {
        ExifInterface exif = null;

        // If the file cannot be read, exif stays null and the method returns 0.
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        int rotation = 0;
        if (exif != null) {
            // A missing Orientation tag reads as 0. Only 3, 6 and 8 map to a rotation; for
            // example, 6 gives 90 degrees, and every other value gives 0.
            int orientation = exif.getAttributeInt("Orientation", 0);
            switch(orientation) {
                case 3:
                    rotation = 180;
                    break;
                case 6:
                    rotation = 90;
                    break;
                case 8:
                    rotation = 270;
            }
        }

        return rotation;
    }

    public static FaceCaptureCallback getCallback() {
        return callback;
    }

    /** Reports to the caller's callback once and clears it, so the caller is not kept. */
    private static void reportDone(String faceImgPath) {
        FaceCaptureCallback cb=callback;
        callback=null;
        if(cb!=null){
            cb.onDone(faceImgPath);
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the window is full screen when the layout is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_flutter_camera);
        previewView = findViewById(R.id.camera_preview);

        // Photo-saved callbacks run on this single worker thread. The decoding and re-saving in
        // onImageSaved therefore stay off the main thread.
        cameraExecutor = Executors.newSingleThreadExecutor();
        displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        // A null handler delivers display events on the calling thread's looper, which here is the
        // main thread.
        displayManager.registerDisplayListener(displayListener, null);
        // Deferred with post because the view's display is only available once it is attached, and
        // initDisplayAndCamera reads it.
        previewView.post(() -> initDisplayAndCamera());


        bottomCenterButton=findViewById(R.id.tv_bottom_center);
        bottomCenterButton.setOnClickListener(this);
        bottomLeftButton=findViewById(R.id.tv_bottom_left);
        bottomLeftButton.setOnClickListener(this);
        previewContainer=findViewById(R.id.fl_save_img);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        int screenWidth=displayMetrics.widthPixels;
        int imageHeight=640;
        int imageWidth=480;
        // Keeps the capture's 480×640 shape at full screen width. For example, a width of 1080
        // gives 1080*640/480 = 1440. The multiplication comes first so integer division does not
        // truncate early.
        int containerHeight=screenWidth*imageHeight/imageWidth;
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(screenWidth,containerHeight);
        params.gravity= Gravity.CENTER;
        previewContainer.setLayoutParams(params);
        // Stays hidden until a photo has been taken, then becomes the retake button.
        bottomLeftButton.setVisibility(View.INVISIBLE);
        ImageView iv_bitmap= findViewById(R.id.iv_bitmap);
        iv_bitmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping this image ends capture with a null path, as the back key does.
                reportDone(null);
                FlutterCameraActivity.this.finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shutting down the executor lets queued save work finish but accepts no new tasks.
        cameraExecutor.shutdown();
        displayManager.unregisterDisplayListener(displayListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super has already started finishing the activity. The caller then learns that no photo
        // was taken.
        reportDone(null);
    }

    /**
     * 设置预览, 图片采集, 图像分析
     */
    @SuppressLint("UnsafeOptInUsageError")
    public final void bindUseCases() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        previewView.getDisplay().getRealMetrics(displayMetrics);
        // getMetrics runs second and overwrites the fields filled by getRealMetrics. The width and
        // height used here are therefore the default display's.
        getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        int rotation = previewView.getDisplay().getRotation();
        CameraSelector cameraSelector = (new CameraSelector.Builder()).requireLensFacing(this.lensFacing).build();
        this.preview = (new Preview.Builder()).setTargetResolution(new Size(widthPixels, heightPixels)).setTargetRotation(rotation).build();
        // The capture and analysis resolutions match the 3:4 container set in onCreate.
        this.imageCapture = (new ImageCapture.Builder()).setCaptureMode(1).setTargetResolution(new Size(480, 640)).setTargetRotation(rotation).setFlashMode(2).build();
        this.imageAnalysis = (new ImageAnalysis.Builder()).setTargetResolution(new Size(480, 640)).setTargetRotation(rotation).build();
        UseCaseGroup useCaseGroup = (new UseCaseGroup.Builder()).addUseCase(this.preview).addUseCase(this.imageAnalysis).addUseCase(this.imageCapture).build();
        // Unbinding first means that binding again, for example after a new provider, replaces the
        // use cases instead of adding more.
        this.cameraProvider.unbindAll();

        try {
            // Binding to this activity's lifecycle starts and stops the camera with the activity.
            // A bind failure is only printed, which leaves the preview blank.
            this.camera = this.cameraProvider.bindToLifecycle(this, cameraSelector, useCaseGroup);
            this.preview.setSurfaceProvider(this.previewView.getSurfaceProvider());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 镜像/旋转图像
     */
    public final Bitmap applyMirrorRotation(int rotation, Bitmap source) {
        Matrix matrix = new Matrix();
        // Case 0 mirrors horizontally and cases 1 and 2 rotate. Case 3 mirrors first, then rotates
        // 90 degrees. Any other value leaves the identity matrix.
        switch(rotation) {
            case 0:
                matrix.postScale(-1.0F, 1.0F);
                break;
            case 1:
                matrix.postRotate(90.0F);
                break;
            case 2:
                matrix.postRotate(180.0F);
                break;
            case 3:
                matrix.postScale(-1.0F, 1.0F);
                matrix.postRotate(90.0F);
                break;
        }

        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private void initDisplayAndCamera() {
        // Recorded so the display listener can tell the preview's display apart from other
        // displays.
        this.displayId = this.previewView.getDisplay().getDisplayId();
        this.setupCameraProvider();
    }

    /**
     * 初始化相机
     */
    public final void setupCameraProvider() {
        cameraProviderFuture =ProcessCameraProvider.getInstance(context);
        // The listener runs on the main executor, so binding happens on the main thread.
        cameraProviderFuture.addListener(()->onCameraProviderReady(), ContextCompat.getMainExecutor(context));
        // The center button is shown as soon as the provider is requested. A tap that comes before
        // binding is ignored by takePhoto's null check.
        bottomCenterButton.setVisibility(View.VISIBLE);
    }

    /**
     * 相机初始化完成
     */
    private void onCameraProviderReady() {
        try {
            cameraProvider = this.cameraProviderFuture.get();
            // The front camera is preferred. If neither camera exists, lensFacing keeps its
            // current value and binding fails inside bindUseCases.
            if (this.cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)) {
                this.lensFacing = CameraSelector.LENS_FACING_FRONT;
            } else if (this.cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)) {
                this.lensFacing = CameraSelector.LENS_FACING_BACK;
            }

            this.bindUseCases();
        } catch (CameraInfoUnavailableException | InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }

    }

    public final void takePhoto() {
        if (this.imageCapture == null) {
            return;
        }
        // Each shot overwrites the same file. This name must match FACE_FILE_NAME, because onClick
        // reports the path built from that constant.
        File photoFile = new File(getExternalCacheDir() + "/faceImg.jpg");
        ImageCapture.OutputFileOptions outputOptions = (new ImageCapture.OutputFileOptions.Builder(photoFile)).build();
        this.imageCapture.takePicture(outputOptions, this.cameraExecutor, new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onError(ImageCaptureException exception) {
                exception.printStackTrace();
                // Toasts have to be shown from the UI thread, and this callback runs on
                // cameraExecutor.
                FlutterCameraActivity.this.runOnUiThread(() -> Toast.makeText(FlutterCameraActivity.this, "拍照失败", Toast.LENGTH_SHORT).show());
            }

            public void onImageSaved(ImageCapture.OutputFileResults output) {
                String path = photoFile.getAbsolutePath();
                // The file is read back, turned upright using its EXIF orientation, and written
                // over itself. The reported path therefore points to the upright image.
                int rotation = FlutterCameraActivity.readExifRotation(path);
                final Bitmap bitmap = FlutterCameraActivity.rotateBitmap(path, rotation);
                BitmapUtils.saveJpeg(bitmap, photoFile);
                FlutterCameraActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // Showing the still over the hidden preview marks the confirm step. The
                        // label change on the next line is what onClick tests.
                        FlutterCameraActivity.this.previewContainer.setBackground(new BitmapDrawable(FlutterCameraActivity.this.getResources(), bitmap));
                        FlutterCameraActivity.this.bottomLeftButton.setVisibility(View.VISIBLE);
                        FlutterCameraActivity.this.bottomCenterButton.setText("确定");
                        FlutterCameraActivity.this.previewView.setVisibility(View.INVISIBLE);
                    }
                });
            }


        });
    }

    public static void start(Context context, FaceCaptureCallback callback){
        // Any earlier caller's callback is replaced.
        FlutterCameraActivity.callback=callback;
        Intent intent=new Intent(context,FlutterCameraActivity.class);
        Bundle bundle=new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.tv_bottom_center){
            if(FastClickUtil.isFastClick())return;
            // Compares against the label set after a successful save, so this string must stay
            // identical to the one in onImageSaved.
            if("确定".equals(bottomCenterButton.getText().toString())){
                reportDone(getExternalCacheDir()+File.separator+FACE_FILE_NAME);
                Intent intent=getIntent();
                // The path is also returned as the "face" extra for callers that started this
                // activity for a result.
                intent.putExtra("face",getExternalCacheDir()+File.separator+FACE_FILE_NAME);
                setResult(RESULT_OK,intent);
                finish();
            }else{
                takePhoto();
            }
        }else if(id==R.id.tv_bottom_left){
            if(FastClickUtil.isFastClick())return;
            // Retake only restores the UI. The camera stays bound, so the live preview shows again
            // at once.
            bottomCenterButton.setVisibility(View.VISIBLE);
            previewView.setVisibility(View.VISIBLE);
            bottomLeftButton.setVisibility(View.INVISIBLE);
            previewContainer.setBackground(null);
            bottomCenterButton.setText("拍照");
        }
    }

    /**
     * onDone receives the saved file's path, or null when capture is left without confirming.
     */
    public interface FaceCaptureCallback{
        public void onDone(String faceImgPath);
    }
}
