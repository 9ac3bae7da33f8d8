/*
 * Collects a handwritten signature one character at a time, then either returns it to the caller
 * or uploads it. StrokesView calls onDone for each finished character, which appends it to the
 * right of curBitmap and counts it, up to ten. Resign clears the strip; submit shrinks it with
 * BitmapUtils.resizeToArea and encodes it to a string. When the launch extras contain "type", that
 * string goes back as the "signbase64" result. Otherwise doSign uploads it with the stored
 * student's details and the face file, and success opens SignResultActivity with type "1".
 */
package com.qx.student.activity.student;

import app.api.TrainBiz;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.net.ApiRequests;

import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.signature.StrokesView;

import app.dialog.MessageDialog;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.BitmapUtils;

public class SignatureActivity extends BaseActivity implements StrokesView.DoneListener {

    private TitleBar mTitlebar;
    private StrokesView strokesView;
    private ImageView iv_bitmap;
    /**
     * Number of characters in curBitmap; zero blocks submit, and the value is also passed to the
     * resize step.
     */
    private int count;
    private Bitmap curBitmap;
    private Button btn_resign, btn_submit;
    private StudentBean student;
    private String mFace;
    private TextView tv_name, tv_stuinfo;
    /**
     * True when the launch extras hold a "type" key, whatever its value; it switches submit from
     * uploading to returning a result.
     */
    private boolean bHetongSign;

    /**
     * The request is issued before the progress dialog is shown, and both callbacks dismiss it. A
     * -3 code logs the user out with the server message; other failures only show the message.
     */
    private void doSign(String sign) {
        StudentBean student = AppPreferences.getStudentInfo(this);
        // The file named by the "face" extra is sent as base64 together with the signature and the
        // student's ID number, account and jpSid.
        TrainBiz.uploadSignedPhoto(student.getIdNumber(), student.getUserAccout(), AppUtils.nullToEmpty(student.getJpSid()), AppUtils.fileToBase64(mFace), sign, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                showToast(getString(R.string.net_error));
            }

            @Override
            public void callback(NetBaseBean bean) {
                reqDialogDismiss();
                if (bean.isSuccess()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    turnToActivity(SignResultActivity.class, bundle);
                } else {
                    if (bean.getCode() == -3) {
                        loginOut(bean.getMsg());
                    } else {
                        showToast(bean.getMsg());
                    }
                }
            }
        });
        reqDialogShow();
        reqDialog.setProgressText("提交资料中...");
    }

    /**
     * Confirm closes the screen; cancel leaves it open.
     */
    private void showSuccessDialog() {
        final MessageDialog dialog = new MessageDialog(this, getString(R.string.alert_title), getString(R.string.upload_success), false, getString(R.string.cancel), getString(R.string.sure), false);
        dialog.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onSureClick(View button) {
                finish();
            }

            @Override
            public void onCancelClick(View button) {
            }
        });

        dialog.show();
    }

    // append the finished character to the signature bitmap
    @Override
    public void onDone() {
        // At ten characters the new one is dropped: drawing resumes and a toast shows the limit,
        // so curBitmap never holds more than ten.
        if (count >= 10) {
            strokesView.resumeDrawing();
            Toast.makeText(this, "最多书写10个字", Toast.LENGTH_SHORT).show();
            return;
        }
        if (curBitmap == null) {
            // The first character is copied into its own mutable ARGB_8888 bitmap rather than kept
            // as the object strokesView returns. Later characters are joined to its right, so the
            // third call sets count to 3.
            curBitmap = strokesView.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            count = 1;
        } else {
            count++;
            curBitmap = BitmapUtils.concatHorizontal(curBitmap, strokesView.getBitmap());
        }
        iv_bitmap.setImageBitmap(curBitmap);
        // Runs on every path so the pad accepts the next character.
        strokesView.resumeDrawing();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        onInitView();
        // onInitView must come first because onInitObject writes to tv_name and btn_submit.
        onInitObject();
    }

    public void onInitObject() {
        Bundle bundle = getIntent().getExtras();
        mFace = bundle.getString("face");
        student = AppPreferences.getStudentInfo(this);
        if (student != null) {
            tv_name.setText("本人【" + student.getFullName() + "】承诺以下签名真实可信");
        }

        if (getIntent().getExtras().containsKey("type")) {
            bHetongSign = true;
            btn_submit.setText("完成");
        }
    }

    public void onInitView() {
        mTitlebar = findViewById(R.id.title);
        mTitlebar.bindActivity(this);
        strokesView = findViewById(R.id.sign_view);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The pad is the full screen width and three quarters as tall: 1080 px wide gives 810 px
        // high.
        int width = dm.widthPixels * 10 / 10;
        int height = width * 3 / 4;
        LinearLayout.LayoutParams viewGroup = new LinearLayout.LayoutParams(width, height);
        viewGroup.gravity = Gravity.CENTER;
        strokesView.setLayoutParams(viewGroup);

        strokesView.setListener(this);
        // Pen width scales with the pad: 30 px at 1080 px wide, 20 px at 720 px.
        strokesView.setPenWidth(30 * width / 1080);
        strokesView.setPenType(0);

        iv_bitmap = findViewById(R.id.iv_bitmap);
        btn_resign = findViewById(R.id.btn_resign);
        btn_submit = findViewById(R.id.btn_submit);

        btn_resign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (curBitmap != null) {
                    // Recycling frees the strip's pixels; the reference and count are cleared with
                    // it so submit asks for a signature again.
                    curBitmap.recycle();
                    curBitmap = null;
                    iv_bitmap.setImageBitmap(null);
                    count = 0;
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // count, not curBitmap, guards submit, and resign resets it to 0.
                if (count == 0) {
                    showToast("请先签名");
                } else {
                    // 压缩签名图片
                    Bitmap bitmapComp = BitmapUtils.resizeToArea(curBitmap, count, 300);
                    // If resizing returns null, the click does nothing.
                    if (bitmapComp != null) {
                        String sign = AppUtils.encodeBitmap(bitmapComp);
                        if (bHetongSign) {
                            Intent intent = new Intent();
                            Bundle bundle_signbase64 = new Bundle();
                            bundle_signbase64.putString("signbase64", sign);
                            intent.putExtras(bundle_signbase64);
                            // Return mode skips the upload entirely; the caller receives the
                            // encoded signature under "signbase64".
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            doSign(sign);
                        }


                    }
                }
            }
        });

        tv_stuinfo = findViewById(R.id.tv_stuinfo);
        tv_name = findViewById(R.id.tv_name);
    }
}
