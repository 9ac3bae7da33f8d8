/*
 * Shows a bottom-anchored share sheet for an exam QR code. The constructor builds two images from
 * qrContent synchronously, on the caller's thread: a preview shown in topImage and a separate
 * share bitmap. Every tap first dismisses the sheet. The action then shares the share bitmap to
 * WeChat moments or friends, saves it to the gallery, or opens ShareQRCodeActivity with the raw
 * content.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qx.student.R;
import com.qx.student.activity.student.ShareQRCodeActivity;
import com.qx.student.utils.ShareUtils;
import com.qx.student.widget.RoundedImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.config.AppDimens;

import app.qrcode.QrCodeUtils;

import app.util.BitmapUtils;
import app.util.BitmapUtils2;

import java.io.File;

public class ExamShareDialog implements View.OnClickListener {

    public Dialog dialog;
    public Activity activity;
    public String shareTitle;
    public String shareContent;
    public String qrContent;

    public final RoundedImageView topImage;
    public Bitmap qrBitmap;
    public Bitmap shareBitmap;//用于分享的Bitmap

    //界面初始化
    public ExamShareDialog(Activity activity, String qrContent) {
        this.activity = activity;
        this.qrContent = qrContent;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(activity, R.style.updateDialog);
        dialog.setContentView(R.layout.exam_share_dialog);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Full screen width with wrapped height and bottom gravity, so the dialog sits as a sheet
        // along the bottom edge.
        lp.width = AppDimens.screenWidth;
        lp.gravity = Gravity.BOTTOM;
        // topImage is looked up after this and before generateImages runs, because generateImages
        // writes the preview into it.
        window.setAttributes(lp);
        //初始化控件
        topImage = dialog.findViewById(R.id.iv_exam_share_top);
        //生成分享图
        generateImages();
        //初始化事件
        dialog.findViewById(R.id.tv_exam_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.ll_share_exam_friend).setOnClickListener(this);
        dialog.findViewById(R.id.ll_share_exam_weixin).setOnClickListener(this);
        dialog.findViewById(R.id.ll_exam_share_code).setOnClickListener(this);
        dialog.findViewById(R.id.ll_exam_download).setOnClickListener(this);
        dialog.findViewById(R.id.ll_exam_share_code).setOnClickListener(this);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public Boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * 生成弹框顶部图与分享图
     */
    public final void generateImages() {
        //top图，即弹框上显示的图
        try {
            // The two try blocks are independent: a CodecException in one leaves only that image
            // unset, so topImage can stay empty while shareBitmap is still built, or the reverse.
            // Both encode qrContent as a 1000 by 1000 QR code and centre the share logo on it
            // before placing it at the bottom of a background.
            Bitmap qrCode = QrCodeUtils.createQrCode(qrContent, 1000, 1000);
            Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_share_logo);
            Bitmap qrWithLogo = BitmapUtils2.overlayLogoCentered(qrCode, logo);
            Bitmap pictureBg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_exam_picture);
            qrBitmap = BitmapUtils2.overlayLogoBottom(activity, pictureBg, qrWithLogo);
            topImage.setImageBitmap(qrBitmap);
        } catch (app.codec.CodecException e) {
            e.printStackTrace();
        }

        //生成分享图
        try {
            Bitmap qrCode = QrCodeUtils.createQrCode(qrContent, 1000, 1000);
            Bitmap shareBg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_exam_share);
            Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_share_logo);
            qrCode = BitmapUtils2.overlayLogoCentered(qrCode, logo);
            // Same composition as the preview, but on bg_exam_share. This is the bitmap every
            // share and download action uses, and it stays null if this block throws.
            shareBitmap = BitmapUtils2.overlayLogoBottom(activity, shareBg, qrCode);
        } catch (app.codec.CodecException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // Every tap closes the sheet first, so the cancel case only repeats the dismiss, and the
        // other actions run after the sheet is gone.
        dismiss();

        switch (v.getId()) {
            case R.id.tv_exam_cancel:
                dismiss();
                break;
            //微信朋友圈
            case R.id.ll_share_exam_friend:
                ShareUtils.getInstance().shareBitmap(activity, SHARE_MEDIA.WEIXIN_CIRCLE, shareBitmap);
                break;
            //微信好友
            case R.id.ll_share_exam_weixin:
                ShareUtils.getInstance().shareBitmap(activity, SHARE_MEDIA.WEIXIN, shareBitmap);
                break;
            case R.id.ll_exam_download:
                // The file is written to the external cache directory and named with the current
                // time in milliseconds plus qrCode.jpg, for example 123qrCode.jpg. Each download
                // therefore gets its own name unless two land in the same millisecond.
                File file = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + "qrCode.jpg");
                BitmapUtils.saveJpeg(shareBitmap, file);
                BitmapUtils.saveToGallery(file, activity, true);

                break;
            case R.id.ll_exam_share_code:
                // Passes the raw qrContent string rather than either bitmap.
                ShareQRCodeActivity.start(activity, qrContent);
                break;
        }
    }

    public void setShareContent(String shareTitle, String shareContent) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
    }
}
