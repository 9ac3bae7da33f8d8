/*
 * Shows a full-width sheet anchored to the bottom of the screen. The sheet holds a poster that
 * embeds a QR code for shareLink, plus actions to share, download or open a QR page. The
 * constructor builds the dialog and then calls loadPosters, which renders two posters: a preview
 * shown in topImage, and a share poster on a different background that both SHARE_MEDIA actions
 * and the download action use. Each click closes the sheet first and then runs its action. Callers
 * construct the sheet with an Activity and a link, then call showDialog.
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
import android.widget.ImageView;

import com.qx.student.R;
import com.qx.student.activity.student.ShareQRCodeActivity;
import com.qx.student.utils.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.codec.CodecException;
import app.qrcode.QrCodeUtils;
import app.util.BitmapUtils;
import app.util.BitmapUtils2;
import app.config.AppDimens;

import java.io.File;

public class ExamShareVipDialog implements View.OnClickListener {
    /**
     * Supplies resources, the share calls, the external cache directory and the context for
     * starting ShareQRCodeActivity.
     */
    public Activity activity;
    public Dialog dialog;
    /**
     * The preview poster. It stays null if encoding the first QR code throws CodecException.
     */
    public Bitmap posterBitmap;
    /**
     * The poster passed to the share and download actions. It stays null if its own QR encoding
     * throws CodecException.
     */
    public Bitmap sharePosterBitmap;
    public final ImageView topImage;
    public String title;
    public String content;
    public String shareLink;

    public ExamShareVipDialog(Activity act, String shareLink) {
        this.activity = act;
        this.shareLink = shareLink;

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(activity, R.style.updateDialog);
        dialog.setContentView(R.layout.exam_share_vip_dialog);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full screen width, content height and bottom gravity together make the dialog sit as a
        // bottom sheet.
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = AppDimens.screenWidth;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        // Must be assigned before loadPosters runs, because loadPosters sets the preview bitmap on
        // it.
        topImage = dialog.findViewById(R.id.iv_exam_share_top);
        loadPosters();
        dialog.findViewById(R.id.tv_exam_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.ll_share_exam_friend).setOnClickListener(this);
        dialog.findViewById(R.id.ll_share_exam_weixin).setOnClickListener(this);
        dialog.findViewById(R.id.ll_exam_share_code).setOnClickListener(this);
        dialog.findViewById(R.id.ll_exam_download).setOnClickListener(this);
        dialog.findViewById(R.id.ll_exam_share_code).setOnClickListener(this);
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * Each poster is a 1000x1000 QR code of shareLink with the logo overlaid in its center,
     * composed by overlayLogoAtPosition onto a background drawable. The two try blocks are
     * independent, so a CodecException in the first still lets the share poster be built.
     */
    public final void loadPosters() {
        try {
            Bitmap qrCode = QrCodeUtils.createQrCode(shareLink, 1000, 1000);
            qrCode = BitmapUtils2.overlayLogoCentered(qrCode, BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_share_logo));
            Bitmap bg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_exam_picture_vip);
            Bitmap roundedBgBitmap = BitmapUtils2.overlayLogoAtPosition(activity, bg, qrCode);
            posterBitmap = roundedBgBitmap;
            topImage.setImageBitmap(roundedBgBitmap);
        } catch (CodecException e) {
            e.printStackTrace();
        }

        try {
            Bitmap qrCode = QrCodeUtils.createQrCode(shareLink, 1000, 1000);
            qrCode = BitmapUtils2.overlayLogoCentered(qrCode, BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_share_logo));
            Bitmap bg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_exam_picture_vip_share);
            Bitmap roundedBgBitmap = BitmapUtils2.overlayLogoAtPosition(activity, bg, qrCode);
            sharePosterBitmap = roundedBgBitmap;
        } catch (CodecException e) {
            e.printStackTrace();
        }
    }

    public Boolean isDialogShowing() {
        return dialog.isShowing();
    }

    public void setShareInfo(String title, String content){
        this.title = title;
        this.content = content;
    }

    public void showDialog() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Every button closes the sheet here, before its own case runs.
        this.dismissDialog();
        switch (v.getId()) {
            case R.id.tv_exam_cancel:
                dismissDialog();
                break;
            case R.id.ll_share_exam_friend: {
                ShareUtils.getInstance().shareBitmap(activity, SHARE_MEDIA.WEIXIN_CIRCLE, sharePosterBitmap);
            }
            break;
            case R.id.ll_share_exam_weixin: {
                ShareUtils.getInstance().shareBitmap(activity, SHARE_MEDIA.WEIXIN, sharePosterBitmap);
            }
            break;
            case R.id.ll_exam_download: {
                // Writes the share poster as a JPEG into the external cache directory, named with
                // the current millisecond time, then passes the file to saveToGallery.
                File file = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + "qrCode.jpg");
                BitmapUtils.saveJpeg(sharePosterBitmap, file);
                BitmapUtils.saveToGallery(file, activity, true);
            }
            break;
            case R.id.ll_exam_share_code: {
                // Opens a separate screen with the raw link rather than a bitmap.
                ShareQRCodeActivity.start(activity, shareLink);
            }
            break;
            default:
                break;
        }
    }

}
