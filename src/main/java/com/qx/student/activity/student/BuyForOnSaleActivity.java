/*
 * Redeems a promo code that the user types into a code-entry view, or lets them scan a QR code
 * instead. The code view's callbacks keep commandCodeContent current, and the submit button sends
 * it with the stored user id only once it has at least seven characters. A 200 response opens a
 * discount dialog whose use action closes this screen; any other code shows the server message.
 * Scanning first checks camera permission, asks through an explanatory dialog and a runtime
 * request when needed, and passes the scan result to QrCodeParse rather than into the code field.
 */
package com.qx.student.activity.student;

import app.api.AccountBiz;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.net.ApiRequests;

import com.rendatro.bean.UserInfoBean;
import com.rendatro.ui.component.TitleBar;
import com.jyn.vcview.VerificationCodeView;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.QrCodeParse;
import com.qx.student.utils.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import app.dialog.MessageDialog;

import java.util.List;

import app.util.AppPreferences;
import app.util.AppUtils;

import app.dialog2.DiscountDialog;

public class BuyForOnSaleActivity extends BaseActivity implements VerificationCodeView.OnCodeFinishListener, View.OnClickListener {
    /**
     * Passed to startActivityForResult for the scanner and matched again in onActivityResult.
     */
    public static final int REQUEST_CODE_SCAN = 3;
    private TextView tvOnSaleScanCode;
    //动态变化的口令码
    private String commandCodeContent = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bug_for_on_sale);
        initView();
    }

    private void exchangeCode() {
        UserInfoBean info = AppPreferences.getUserInfo();
        // With no stored user info the request is still sent, with an empty user id.
        String userId = info != null ? info.getUserId() : "";
        AccountBiz.usePromoCode(userId, commandCodeContent, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                ToastUtils.show("领取失败");
            }

            @Override
            public void callback(BaseRespense baseRespense) {
                // A null response ends the flow silently, with no toast.
                if (baseRespense == null) return;
                // Only code 200 counts as success here; every other code shows the server's
                // message.
                if (baseRespense.getCode() == 200) {
                    DiscountDialog discountDialog = new DiscountDialog(BuyForOnSaleActivity.this);
                    discountDialog.setUseListener(new DiscountDialog.UseListener() {
                        @Override
                        public void toUse() {
                            // Tapping the dialog's use action closes this screen.
                            BuyForOnSaleActivity.this.finish();
                        }
                    });

                    discountDialog.show();
                } else {
                    ToastUtils.show(baseRespense.getMessage());
                }
            }
        });
    }

    private void initView() {
        VerificationCodeView verificationCodeView = findViewById(R.id.verification_code_view);
        TitleBar onSaleTitleBar = findViewById(R.id.on_sale_title_bar);
        tvOnSaleScanCode = findViewById(R.id.tv_scan_on_sale_code);
        tvOnSaleScanCode.setOnClickListener(this);
        onSaleTitleBar.bindActivity(this);
        verificationCodeView.setOnCodeFinishListener(this);
        findViewById(R.id.tv_get_the_discount).setOnClickListener(this);
    }

    /**
     * Launches this screen from any context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, BuyForOnSaleActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan request is handled, and resultCode is not checked; any returned intent has
        // its SCAN_RESULT string handed to QrCodeParse.
        switch (requestCode) {
            case REQUEST_CODE_SCAN:
                if (data != null) {
                    String scanResult = data.getStringExtra("SCAN_RESULT");
                    QrCodeParse.parse(this, scanResult);
                }
                break;
        }
    }

    @Override
    public void onTextChange(View view, String content) {
        // Keeps the stored code equal to what the view shows while typing, so submit works even
        // before the view reports completion.
        commandCodeContent = content;
    }

    @Override
    public void onComplete(final View view, String content) {
        // The code is stored when the code view reports completion. onTextChange also keeps it in
        // step with what the view currently shows.
        commandCodeContent = content;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //扫码
            case R.id.tv_scan_on_sale_code:
                // When the permission is already granted the scanner opens directly; otherwise an
                // explanation dialog comes first.
                boolean isCameraPermissionKeep = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                if (!isCameraPermissionKeep) {
                    // The explanation dialog asks before the runtime request; choosing to refuse
                    // does nothing and leaves the screen as it is.
                    DialogUtils.showAlertDialogWithBtn(
                            BuyForOnSaleActivity.this,
                            "APP需要访问相机权限，用于扫描二维码功能",
                            "拒绝访问",
                            "允许访问",
                            new MessageDialog.ActionListener() {
                                @Override
                                public void onSureClick(View view) {
                                    //动态申请
                                    AndPermission.with(BuyForOnSaleActivity.this)
                                            .runtime()
                                            .permission(Manifest.permission.CAMERA)
                                            .onGranted(new Action<List<String>>() {
                                                @Override
                                                public void onAction(List<String> data) {
                                                    Intent intent = new Intent(
                                                            BuyForOnSaleActivity.this,
                                                            ScanQRCodeActivity.class);
                                                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                                                }
                                            })
                                            .onDenied(new Action<List<String>>() {
                                                @Override
                                                public void onAction(List<String> data) {
                                                    // Runtime denial only shows a toast; the scanner is
                                                    // not opened.
                                                    showToast("请打开相机权限");
                                                }
                                            }).start();
                                }

                                @Override
                                public void onCancelClick(View view) {

                                }
                            });

                } else {
                    Intent intent = new Intent(BuyForOnSaleActivity.this, ScanQRCodeActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                }
                break;
            //提交推广码
            case R.id.tv_get_the_discount:
                // Blank or shorter than seven characters is rejected before any request, e.g. a
                // six-character code shows the toast.
                if (!AppUtils.isNotBlank(commandCodeContent) || commandCodeContent.length() < 7) {
                    ToastUtils.show("请输入完整邀请码");
                    return;
                }
                exchangeCode();
                break;
        }
    }
}
