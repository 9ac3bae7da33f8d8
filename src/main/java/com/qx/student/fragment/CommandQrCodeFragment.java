/*
 * Shows a promotion code drawn onto a bundled background image and lets the user save that image
 * to the gallery. newInstance puts the share content into the arguments. initView reads it back,
 * binds the views and requests the code at once. The request's success callback builds the
 * captioned bitmap and keeps it in a field. The save click later writes whatever that field holds
 * to a timestamped JPEG in the external cache directory, then hands the file to the gallery
 * helper.
 */
package com.qx.student.fragment;

import app.api.AccountBiz;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.net.ApiRequests;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.BitmapUtils;
import app.util.BitmapUtils2;

import com.rendatro.bean.UserInfoBean;
import com.qx.student.R;
import com.qx.student.bean.BaseRespense;
import com.qx.student.fragment.lazy.LazyFragment;
import com.qx.student.utils.ToastUtils;

import java.io.File;

/**
 * @Description:分享拉新二维码页面
 */
public class CommandQrCodeFragment extends LazyFragment implements View.OnClickListener {

    private ImageView ivShareQrCode;
    private TextView tvSaveQrCodeToAlbum;
    /**
     * Starts as an empty string and is replaced in initView by the argument stored under
     * SHARE_CONTENT.
     */
    private String mContent = "";

    /**
     * The content travels through the fragment arguments rather than a field, so the framework can
     * restore it when the fragment is recreated.
     */
    public static Fragment newInstance(String content) {
        Bundle bundle = new Bundle();
        bundle.putString(SHARE_CONTENT, content);

        Fragment fragment = new CommandQrCodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Bundle key shared by newInstance, which writes it, and initView, which reads it.
     */
    private static String SHARE_CONTENT = "share_content";
    /**
     * Only set in the success branch of the code request; onClick reads it when saving.
     */
    private Bitmap bitmap;

    @Override
    public void initView() {
        // Must be read before getInviteNumber runs, because the share type is derived from this
        // string.
        mContent = getArguments().getString(SHARE_CONTENT);
        ivShareQrCode = (ImageView) findViewById(R.id.iv_share_qr_code);
        tvSaveQrCodeToAlbum = (TextView) findViewById(R.id.tv_save_qr_code_to_album);
        tvSaveQrCodeToAlbum.setOnClickListener(this);
        getInviteNumber();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.share_command_code_fragment;
    }


    /**
     * 邀请码接口
     */
    private void getInviteNumber() {
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        String shareType;
        // Type "2" is chosen only when the content has "type=2" and lacks "type=1". For example
        // "...&type=2" gives "2", while content holding both markers, or neither, falls back to
        // "1".
        if (!mContent.contains("type=1") && mContent.contains("type=2")) {
            shareType = "2";
        } else {
            shareType = "1";
        }
        // With no stored user info the request is still sent, using an empty user id.
        AccountBiz.queryPromoCode(userInfoBean != null ? userInfoBean.getUserId() : "",
                shareType, new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void onError() {
                        ToastUtils.show("");
                    }

                    @Override
                    public void callback(BaseRespense respense) {
                        String code = respense.getData();
                        if (AppUtils.isNotBlank(code)) {
                            // Decoded afresh for each response, so the caption is drawn on a clean
                            // copy of the background every time.
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_command_qr_code);
                            bitmap = BitmapUtils2.addTopBottomText(bitmap, code == null ? "" : code, "");
                            // The qualified name is needed because the local variable shadows the
                            // field that onClick later saves.
                            CommandQrCodeFragment.this.bitmap = bitmap;
                            ivShareQrCode.setImageBitmap(bitmap);
                        } else {
                            ToastUtils.show("");

                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save_qr_code_to_album) {
            //保存二维码
            File file = new File(getContext().getExternalCacheDir(), System.currentTimeMillis() + "qrCode.jpg");
            BitmapUtils.saveJpeg(bitmap, file);
            BitmapUtils.saveToGallery(file, getContext(), true);
        }
    }

}
