/*
 * Shows a bottom sheet that previews a score card drawn from scoreRecords, with actions to share
 * it, download it, or save a variant and open the XhsPublishUtils publish page. loadPreview
 * renders two cards, each scaled down to at most 1080 px wide. shareBitmap is drawn with a QR code
 * and shown in previewView. saveBitmap is drawn without the bottom section. Each click closes the
 * sheet, runs its action and reports its own event through EventReporter.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.qx.student.R;
import com.qx.student.utils.ImageTextUtils;
import com.qx.student.utils.ShareUtils;
import com.qx.student.utils.XhsPublishUtils;
import com.qx.student.widget.RoundedSubsamplingScaleImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.data2.EventReporter;
import app.qrcode.QrCodeUtils;
import app.util.BitmapUtils;
import app.util.ScreenUtils;
import app.config.AppDimens;

import java.io.File;
import java.util.List;

public class ScoreSharePreviewDialog implements View.OnClickListener {
    public Activity activity;
    public Dialog dialog;
    public Bitmap posterBitmap;
    public final RoundedSubsamplingScaleImageView previewView;
    /**
     * Input to both card drawings. loadPreview reads it while the constructor runs.
     */
    public List<ImageTextUtils.ScoreRecord> scoreRecords;
    /**
     * The card with the QR code. It is used for the preview, both SHARE_MEDIA targets and the
     * download action, and stays null if drawing failed.
     */
    public Bitmap shareBitmap;
    /**
     * The card without its bottom section, written out by saveShareImage. It stays null when the
     * first drawing fails, because loadPreview returns before building it.
     */
    public Bitmap saveBitmap;

    public ScoreSharePreviewDialog(Activity act, List<ImageTextUtils.ScoreRecord> scoreRecords) {
        this.activity = act;
        this.scoreRecords = scoreRecords;

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(activity, R.style.updateDialog);
        dialog.setContentView(R.layout.share_train_dialog);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = AppDimens.screenWidth;
        // Full width, content height and bottom gravity anchor the sheet to the screen's bottom
        // edge.
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        // Must be assigned before loadPreview runs, because loadPreview sets the preview image on
        // it.
        previewView = dialog.findViewById(R.id.iv_score_preview);
        loadPreview();
        dialog.findViewById(R.id.tv_exam_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.ll_share_exam_friend).setOnClickListener(this);
        dialog.findViewById(R.id.ll_share_exam_weixin).setOnClickListener(this);
        dialog.findViewById(R.id.ll_exam_share_code).setOnClickListener(this);
        dialog.findViewById(R.id.ll_exam_download).setOnClickListener(this);
        dialog.findViewById(R.id.ll_exam_share_code).setOnClickListener(this);
        dialog.findViewById(R.id.ll_share_exam_xhs).setOnClickListener(this);
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public final void loadPreview() {
        try {
            // The QR code is encoded at 150x150 px and drawn into the first card along with
            // deviceWidth and the records.
            Bitmap qrCode = QrCodeUtils.createQrCode("https://qrcode.example/h5/d", 150, 150);
            int deviceWidth = ScreenUtils.getScreenWidth(activity);

            Bitmap sharePic = ImageTextUtils.drawScoreCardNoBg(activity, deviceWidth, scoreRecords, qrCode);
            // A null card shows a short failure toast and returns, which also skips the second
            // drawing.
            if (sharePic != null) {
                shareBitmap = scaleBitmap(sharePic, 1080);
                previewView.setImage(ImageSource.bitmap(shareBitmap));
            } else {
                Toast.makeText(activity, "图片生成失败", Toast.LENGTH_SHORT).show();
                return;
            }

            sharePic = ImageTextUtils.drawScoreCardNoBgNoBottom(activity, deviceWidth, scoreRecords);
            if (sharePic != null) {
                saveBitmap = scaleBitmap(sharePic, 1080);
            } else {
                Toast.makeText(activity, "图片生成失败", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Boolean isDialogShowing() {
        return dialog.isShowing();
    }

    public final void saveShareImage() {
        // Writes saveBitmap, not shareBitmap, as a JPEG in the external cache, named with the
        // current millisecond time, then hands the file to saveToAlbum.
        File file = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + "qrCode.jpg");
        BitmapUtils.saveJpeg(saveBitmap, file);
        BitmapUtils.saveToAlbum(file, activity, true);
    }

    /**
     * 缩放图片到指定宽度
     * 如果图片已经小于等于该宽度，则返回原图
     */
    public final Bitmap scaleBitmap(Bitmap bitmap, int targetWidth) {
        // Null input returns null before any size is read.
        if (bitmap == null) return null;

        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        // 如果已经小于等于目标宽度，直接返回原图
        if (originalWidth <= targetWidth) {
            return bitmap;
        }

        // 计算缩放比例
        float scale = (float) targetWidth / originalWidth;
        // Example: 2160x3000 with a target of 1080 gives a scale of 0.5, a height of (int)(3000 *
        // 0.5) = 1500 and a new 1080x1500 bitmap. Heights are truncated, not rounded.
        int targetHeight = (int) (originalHeight * scale);

        // 使用 createScaledBitmap 生成缩放后的新图片
        // filter = true 使用双线性过滤，效果更好
        return Bitmap.createScaledBitmap(bitmap, (int) (originalWidth * scale), targetHeight, true);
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
                EventReporter.getInstance().sendEvent("Custom_MNKS_QX");
                break;
            case R.id.ll_share_exam_friend: {
                ShareUtils.getInstance().shareBitmap(activity, SHARE_MEDIA.WEIXIN_CIRCLE, shareBitmap);
                EventReporter.getInstance().sendEvent("Custom_MNKS_WXPYQ");
            }
            break;
            case R.id.ll_share_exam_weixin: {
                ShareUtils.getInstance().shareBitmap(activity, SHARE_MEDIA.WEIXIN, shareBitmap);
                EventReporter.getInstance().sendEvent("Custom_MNKS_WXHY");
            }
            break;
            case R.id.ll_exam_download: {
                // The download action saves shareBitmap through saveToGallery, while the case
                // below saves saveBitmap through saveToAlbum.
                File file = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + "qrCode.jpg");
                BitmapUtils.saveJpeg(shareBitmap, file);
                BitmapUtils.saveToGallery(file, activity, true);
                EventReporter.getInstance().sendEvent("Custom_MNKS_XZ");
            }
            break;
            case R.id.ll_share_exam_xhs: {
                // The card without its bottom section is saved before the publish page opens.
                saveShareImage();
                XhsPublishUtils.toPublishPage(activity);
                EventReporter.getInstance().sendEvent("Custom_MNKS_XHS");
            }
            break;
            default:
                break;
        }
    }

}
