/*
 * Draws a QR code from one part of the "share_content" argument, adds a logo and a caption, shows
 * it, and saves it to the gallery on request. The content is split on "&qrCode=". The
 * "share_position" argument, together with whether the content contains "type=4", picks which half
 * is encoded and which caption is used. initView reads the arguments, binds the views and calls
 * initData, which leaves the field bitmap set for savePicture. Saving below Android 10 without
 * write permission first goes through an explanation dialog and a runtime permission request.
 */
package com.qx.student.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.qx.student.R;
import com.qx.student.fragment.lazy.LazyFragment;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import app.dialog.MessageDialog;

import app.qrcode.QrCodeUtils;

import java.io.File;
import java.util.List;

import app.util.BitmapUtils;
import app.util.BitmapUtils2;

import app.codec.CodecException;

public class ShareQrCodeFragment extends LazyFragment implements View.OnClickListener {
    /**
     * mPosition and mContent are filled from the arguments in initView; newInstance stores them
     * under KEY_POSITION and SHARE_CONTENT.
     */
    public int mPosition = 0;
    private String mContent = "";
    private ImageView ivShareQrCode;
    private TextView tvShareQrCode, tvSaveQrCodeToAlbum;
    private Bitmap bitmap;
    private static String KEY_POSITION = "share_position";
    private static String SHARE_CONTENT = "share_content";

    public static Fragment newInstance(int position, String content) {
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_POSITION, position);
            bundle.putString(SHARE_CONTENT, content);
            Fragment fragment = new ShareQrCodeFragment();
            fragment.setArguments(bundle);
            return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.share_qr_code_fragment;
    }

    @Override
    public void initView() {
        mPosition = getArguments().getInt(KEY_POSITION);
        mContent = getArguments().getString(SHARE_CONTENT);
        ivShareQrCode = (ImageView) findViewById(R.id.iv_share_qr_code);
        tvShareQrCode = (TextView) findViewById(R.id.tv_share_qr_code);
        tvSaveQrCodeToAlbum = (TextView) findViewById(R.id.tv_save_qr_code_to_album);
        tvSaveQrCodeToAlbum.setOnClickListener(this);
        initData();
    }

    private void initData() {
        String content = "";
        // Content without "&qrCode=", or with nothing after it, splits into fewer than two parts,
        // and the method returns with no image drawn.
        String[] split = mContent.split("&qrCode=");
        if (split == null || split.length < 2) {
            return;
        }
        // When the content contains "type=4", the part before the marker is always used. Otherwise
        // position 0 takes the part after the marker and any other position takes the part before
        // it. For "a&qrCode=b" at position 0 without "type=4", "b" is encoded.
        if (mContent.contains("type=4")) {
            content = split[0];
            tvShareQrCode.setText("微信扫码");
        }else {
            if (mPosition == 0) {
                content = split[1];
                tvShareQrCode.setText("示例驾培APP扫码");
            }else {
                content = split[0];
                tvShareQrCode.setText("微信扫码");
            }
        }
        try {
            // The code is rendered at 1000 by 1000 pixels. appendCaption then combines it with the
            // ic_share_logo drawable and a caption that matches the label set above.
            Bitmap bitmap = QrCodeUtils.createQrCode(content, 1000, 1000);
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_logo);
            if (mPosition == 0) {
                if (mContent.contains("type=4")) {
                    this.bitmap = BitmapUtils2.appendCaption(bitmap, logo, "微信扫码");
                }else {
                    this.bitmap = BitmapUtils2.appendCaption(bitmap, logo, "示例驾培APP扫码");
                }
            }else {
                this.bitmap = BitmapUtils2.appendCaption(bitmap, logo, "微信扫码");
            }
            ivShareQrCode.setImageBitmap(this.bitmap);

        } catch (CodecException e) {
            e.printStackTrace();
        }
        
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_save_qr_code_to_album) {
           // Runtime write permission is checked only below Android 10 (API 29). From that version
           // on, or when permission is already granted, the picture is saved at once. Cancelling
           // the dialog does nothing.
           if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
               DialogUtils.showAlertDialogWithBtn(getContext(), "APP需要访问存储权限，用于保存二维码功能", "拒绝访问", "允许访问", new MessageDialog.ActionListener() {
                   @Override
                   public void onCancelClick(View dialog) {
                       
                   }

                   @Override
                   public void onSureClick(View v) {
                       AndPermission.with(getContext())
                               .runtime()
                               .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                               .onGranted(new Action<List<String>>() {
                                   @Override
                                   public void onAction(List<String> permissions) {
                                       savePicture();
                                   }
                               })
                               .onDenied(new Action<List<String>>() {
                                   @Override
                                   public void onAction(List<String> permissions) {
                                       ToastUtils.show("请打开存储权限");
                                   }
                               }).start();

                   }
               });
           }else {
               savePicture();
           }
        }
    }

    private void savePicture() {
        // The millisecond timestamp prefix gives each save its own file name unless two saves fall
        // in the same millisecond. The JPEG is written to the app's external cache directory
        // before being passed to saveToGallery.
        File file = new File(getContext().getExternalCacheDir(), System.currentTimeMillis() +  "qrCode.jpg");
        BitmapUtils.saveJpeg(bitmap, file);
        BitmapUtils.saveToGallery(file, getContext(), true);
    }
}
