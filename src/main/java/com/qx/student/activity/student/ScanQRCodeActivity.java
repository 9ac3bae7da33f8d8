/*
 * Scans a QR code with the camera or from a picked gallery image and hands the decoded text back
 * to the caller. Camera scanning comes from CaptureActivity, set up here for single QR-only scans,
 * and onResultCallback returns the text. The title bar's right button asks once for album consent,
 * stored in MMKV, then opens the picker; onActivityResult decodes the chosen image with ZXing in
 * scanningImage. Both paths put the text in "SCAN_RESULT" with RESULT_OK and finish. The helpers
 * below send text to simulator login, ID-card binding or a web page, each finishing afterwards.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import app.net.ApiRequests;

import cn.lansatec.libproject.util.LogUtils;

import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.bean.LoginSimulatorBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.ToastUtils;
import com.zxing.CaptureActivity;
import com.zxing.ScanConfig;

import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import camera.FlashMode;

import app.dialog.MessageDialog;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;

import app.util.AppPreferences;
import app.util.BitmapUtils;
import app.util.AppUtils;

import com.google.zxing.DecodeHintType;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;

public class ScanQRCodeActivity extends CaptureActivity {

    private final static String TAG = "ScanQRCodeActivity";
    private TitleBar mTitleBar;
    /**
     * Request code for the gallery pick; onActivityResult decodes only results carrying it.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    /**
     * Kept as a field, so parseIdCard sends whatever value was last stored here when no student
     * info is found.
     */
    private String idNumber;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_qr_code;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar = findViewById(R.id.scan_r_code_titlebar);
        initData();

    }

    private void initData() {
        mTitleBar.bindActivity(this);
        mTitleBar.setRightText("相册");
        mTitleBar.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The album_grant flag records that the user accepted the dialog; once it is true
                // the picker opens directly. Cancelling stores nothing, so the dialog appears
                // again on the next tap.
                boolean b = MMKVUtils.getInstance().decodeBoolean("album_grant");
                if (b) {
                    IntentPhoto(IMAGE_REQUEST_CODE);
                } else {
                    DialogUtils.showAlertDialogWithBtn(ScanQRCodeActivity.this,
                            "APP需要访问相册，用于识别二维码功能", "拒绝访问", "允许访问",
                            new MessageDialog.ActionListener() {
                                @Override
                                public void onSureClick(View v) {
                                    MMKVUtils.getInstance().encode("album_grant", true);
                                    IntentPhoto(IMAGE_REQUEST_CODE);
                                }

                                @Override
                                public void onCancelClick(View v) {
                                }
                            });
                }
            }
        });
        //解码配置
        getCaptureHelper().
                continuousScan(false).
                playBeep(true).
                vibrate(true).
                decodeFormats(ScanConfig.QR_FORMAT)
                .frontLightMode(FlashMode.OFF)
                .tooDarkLux(45)
                .brightEnoughLux(100f)
                .supportVerticalCode(false)
                .fullScreenScan(true);
    }

    /**
     * 接收到二维码解析
     */
    @Override
    public void onResultCallback(String result) {
        LogUtils.LOGD(TAG, "扫描二维码结果：" + result);
        // The launching intent is reused as the result, so its original extras go back along with
        // SCAN_RESULT.
        Intent intent = getIntent();
        intent.putExtra("SCAN_RESULT", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 模拟登录解析
     */
    private void parseMnq(String result) {
        try {
            // Takes everything after the first "ef_mnq=": "a?ef_mnq=XYZ" gives index 2, then a
            // substring from 9, which is "XYZ". When the marker is absent, indexOf gives -1 and
            // the text from index 6 on is sent. Exceptions are caught and logged, ending the parse
            // quietly.
            if (AppUtils.isNotBlank(result)) {
                String evaluation = "ef_mnq=";
                int firstIndex = result.indexOf(evaluation);
                String lastString = result.substring(firstIndex + evaluation.length());
                LogUtils.LOGD("sss", "得到的字符串：" + lastString);
                requestLoginData(lastString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 模拟登录接口请求
     */
    private void requestLoginData(String loginCode) {
        StudentBean bean = AppPreferences.getStudentInfo(this);
        // Without stored student info nothing is sent and the screen stays open.
        if (bean == null) return;
        SortModelBean sortModelBean = AppPreferences.getCachedCity(this);
        StudentApi.loginSimulator(loginCode, bean.getIdNumber(), sortModelBean.getCode(),
                "" + bean.getSid(), new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void callback(NetBaseBean data) {
                        // Success with a non-empty list opens LoginSimulatorActivity for the first
                        // entry and closes this screen, while success with an empty list leaves it
                        // open. A failure toasts the server message and closes, and a network
                        // error does nothing.
                        if (data.isSuccess()) {
                            try {
                                List<LoginSimulatorBean> loginSimulatorList = data.getArrayData(LoginSimulatorBean.class);
                                if (ListUtils.isNotEmpty(loginSimulatorList)) {
                                    LoginSimulatorBean loginSimulatorBean = loginSimulatorList.get(0);
                                    LoginSimulatorActivity.start(ScanQRCodeActivity.this, loginSimulatorBean);
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.show(data.getMsg());
                            finish();
                        }
                    }
                });
    }

    /**
     * 绑定身份证解析
     */
    private void parseIdCard(String result) {
        StudentBean bean = AppPreferences.getStudentInfo(this);
        if (bean != null) {
            idNumber = bean.getIdNumber();
        }
        SortModelBean sorModel = AppPreferences.getCachedCity(this);
        // Network errors and unsuccessful responses are handled alike, with a failure toast and
        // IdentificationInformationPromptActivity started with 0; success passes 1. Every outcome
        // finishes this screen.
        StudentApi.bindIdCard(idNumber, result, sorModel.getCode(),
                new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void onError() {
                        ToastUtils.showShort("绑定身份证失败");
                        IdentificationInformationPromptActivity.start(ScanQRCodeActivity.this, 0);
                        finish();
                    }

                    @Override
                    public void callback(NetBaseBean data) {
                        if (data.isSuccess()) {
                            ToastUtils.showShort("绑定身份证成功");
                            IdentificationInformationPromptActivity.start(ScanQRCodeActivity.this, 1);
                            finish();
                        } else {
                            ToastUtils.showShort("绑定身份证失败");
                            IdentificationInformationPromptActivity.start(ScanQRCodeActivity.this, 0);
                            finish();
                        }
                    }
                });
    }

    /**
     * 跳转网页
     */
    private void startWebAc(String title, String result) {
        Intent intent = new Intent(this, WebActivity.class);
        // WebActivity receives type 1 plus the title and the URL under these keys, and this screen
        // then closes.
        intent.putExtra("type", 1);
        intent.putExtra("title", title);
        intent.putExtra("webSite", result);
        startActivity(intent);
        finish();
    }

    /**
     * 打开系统相册
     */
    public void IntentPhoto(int code) {
        Intent innerIntent;
        // 判读版本是否在4.4以上
        if (Build.VERSION.SDK_INT < 19) {
            innerIntent = new Intent();
            innerIntent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        innerIntent.setType("image/*");
        Intent wrapperIntent = Intent.createChooser(innerIntent, "选择图片");
        startActivityForResult(wrapperIntent, code);

    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery request with RESULT_OK is handled. A missing intent or URI returns
        // quietly and the scanner stays open.
        if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            Uri mImageUri = data.getData();
            if (mImageUri == null) {
                return;
            }
            // Decoding runs synchronously inside this callback. On success Result.toString()
            // supplies the decoded text.
            Result result = scanningImage(mImageUri);
            Intent resultIntent = getIntent();
            if (result != null) {
                resultIntent.putExtra("SCAN_RESULT", result.toString());
                setResult(RESULT_OK, resultIntent);
                finish();
            } else {
                // When no code is found, the toast shows and the screen stays open for another
                // try.
                ToastUtils.show("图片中未识别到二维码");
            }
        }

    }

    /**
     * 扫描二维码图片的方法
     */
    public Result scanningImage(Uri uri) {
        if (uri == null) {
            return null;
        }
        Hashtable<DecodeHintType, String> hints = new Hashtable<>();
        // Tells the decoder to read the payload bytes as UTF-8.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
        // The image is requested sampled to 500 by 500 bounds, keeping the pixel array small: a
        // 500 by 375 bitmap needs 187,500 ints.
        Bitmap ScanBitmap = BitmapUtils.decodeUriSampled(this, uri, 500, 500);
        int width = ScanBitmap.getWidth();
        int height = ScanBitmap.getHeight();
        int[] pixelsData = new int[width * height];
        ScanBitmap.getPixels(pixelsData, 0, width, 0, 0, width, height);
        // RGBLuminanceSource turns the ARGB pixels into luminance, and HybridBinarizer turns that
        // into black and white for the reader.
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixelsData);
        // 二值化图像源
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader multiFormatReader = new QRCodeReader();
        Result result = null;
        try {
            // Only QR codes are read here. Not-found, checksum and format failures all leave
            // result null, which onActivityResult treats as no code in the image.
            result = multiFormatReader.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return result;
    }

}
