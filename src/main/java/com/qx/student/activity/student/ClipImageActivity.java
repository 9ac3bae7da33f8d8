/*
 * Both buttons end the screen. Cancel, or confirm with no decoded picture, finishes without
 * setting a result, so the caller sees RESULT_CANCELED. A failed write keeps the screen open.
 */
package com.qx.student.activity.student;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.qx.student.R;
import com.qx.student.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.util.BitmapUtils;

/**
 * 裁剪头像: shows the picture at "path"; confirming saves its centred square as a JPEG in the cache
 * directory and returns that file's path under "crop_image" with RESULT_OK.
 */
public class ClipImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Checked for null on confirm, where a missing picture makes the tap behave like cancel.
     */
    private Bitmap bitmap;

    public static void startActivity(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        bitmap = BitmapUtils.decodeFileSampled(getIntent().getStringExtra("path"), 1080, 1080);
        ImageView imageView = findViewById(R.id.clip_image_view);
        imageView.setImageBitmap(bitmap);
        findViewById(R.id.clip_image_cancel).setOnClickListener(this);
        findViewById(R.id.clip_image_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clip_image_sure && bitmap != null) {
            // Example: a 1080×720 picture gives size 720 and offsets (1080 - 720) / 2 = 180 and 0,
            // so the crop covers x 180 to 900 over the full height.
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                    (bitmap.getHeight() - size) / 2, size, size);
            // The timestamp gives each confirm its own file name in the cache directory.
            File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
            // The stream is closed by try-with-resources; on an exception the method returns
            // before finish, so the user can try again or cancel.
            try (FileOutputStream out = new FileOutputStream(file)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                e.printStackTrace();
                showToast(getString(R.string.clip_image_failed));
                return;
            }
            setResult(Activity.RESULT_OK, new Intent().putExtra("crop_image", file.getPath()));
        }
        finish();
    }
}
