/*
 * Shows a bottom share sheet for a study diary built from a list of study records. The constructor
 * renders two bitmaps synchronously. One is a diary with a QR code at the bottom, used for the
 * preview, for sharing and for download. The other leaves out that bottom part and is used before
 * opening the XhsPublishUtils publish page. Both bitmaps are capped at 1080 pixels wide by
 * scaleBitmap. Every tap dismisses the sheet, runs its action and reports an event through
 * EventReporter.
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

import app.config.AppDimens;

import app.qrcode.QrCodeUtils;

import app.util.BitmapUtils;
import app.util.ScreenUtils;
import app.data2.EventReporter;

import java.io.File;
import java.util.List;

public class TrainShareDialog implements View.OnClickListener {

    public Dialog dialog;
    public Activity activity;
    public final RoundedSubsamplingScaleImageView previewImage;
    public Bitmap fullBitmap;
    public Bitmap bitmapCache;
    public Bitmap shareBitmap;           //用于分享的Bitmap
    public List<ImageTextUtils.StudyRecord> records;

    //界面初始化
    public TrainShareDialog(Activity activity, List<ImageTextUtils.StudyRecord> records) {
        this.activity = activity;
        this.records = records;

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(activity, R.style.updateDialog);
        dialog.setContentView(R.layout.share_train_dialog);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = AppDimens.screenWidth;
        lp.gravity = Gravity.BOTTOM;
        // previewImage is looked up after this and before generateImages, which writes into it.
        window.setAttributes(lp);
        //初始化控件
        previewImage = dialog.findViewById(R.id.iv_score_preview);
        //生成分享图
        generateImages();
        //初始化事件
        dialog.findViewById(R.id.tv_exam_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.ll_share_exam_friend).setOnClickListener(this);
        dialog.findViewById(R.id.ll_share_exam_weixin).setOnClickListener(this);
        dialog.findViewById(R.id.ll_exam_share_code).setOnClickListener(this);
        dialog.findViewById(R.id.ll_exam_download).setOnClickListener(this);
        dialog.findViewById(R.id.ll_exam_share_code).setOnClickListener(this);
        dialog.findViewById(R.id.ll_share_exam_xhs).setOnClickListener(this); // 小红书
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
     * 生成预览图与不带底部的分享图
     */
    public final void generateImages() {
        //生成分享图
        try {
            // The QR code encodes this fixed URL at 150 by 150, independent of the records.
            String url = "https://school.example/h5/d";
            Bitmap qrBitmap = QrCodeUtils.createQrCode(url, 150, 150); // 生成二维码Bitmap
            int width = ScreenUtils.getScreenWidth(activity); // 设定分享图宽度
            // The diary is drawn at the device's screen width. A null result skips both scaled
            // images and shows a failure toast, leaving shareBitmap and fullBitmap null.
            Bitmap contentBitmap = ImageTextUtils.drawStudyDiary(activity, width, records, qrBitmap);
            if (contentBitmap != null) {
                int maxWidth = 1080;
                shareBitmap = scaleBitmap(contentBitmap, maxWidth); // 缩放图片
                // 设置缩放后的图像到视图
                previewImage.setImage(ImageSource.bitmap(shareBitmap));
                // The version without the bottom part takes no QR bitmap. fullBitmap first holds
                // the raw result and is replaced by the scaled one only when that result is
                // non-null.
                Bitmap bitmap = ImageTextUtils.drawStudyDiaryWithoutBottom(activity, width, records);
                fullBitmap = bitmap;
                if (bitmap != null) {
                    // 缩放图片至规定大小
                    fullBitmap = scaleBitmap(fullBitmap, maxWidth);
                } else Toast.makeText(activity, "图片生成失败", Toast.LENGTH_SHORT).show();
            } else Toast.makeText(activity, "图片生成失败", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Any exception is only printed, so the sheet still opens with whatever bitmaps were
            // set before the failure.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // Runs for every tap before the switch, so the cancel case dismisses a second time. Each
        // case sends its event after its action.
        dismiss();

        switch (v.getId()) {
            case R.id.tv_exam_cancel:
                dismiss();
                EventReporter.getInstance().sendEvent("Custom_XCRJ_QX");
                break;
            //微信朋友圈
            case R.id.ll_share_exam_friend:
                ShareUtils.getInstance().shareBitmap(activity, SHARE_MEDIA.WEIXIN_CIRCLE, shareBitmap);
                EventReporter.getInstance().sendEvent("Custom_XCRJ_WXPYQ");
                break;
            //微信好友
            case R.id.ll_share_exam_weixin:
                ShareUtils.getInstance().shareBitmap(activity, SHARE_MEDIA.WEIXIN, shareBitmap);
                EventReporter.getInstance().sendEvent("Custom_XCRJ_WXHY");
                break;
            case R.id.ll_exam_download:
                saveDiary();
                EventReporter.getInstance().sendEvent("Custom_XCRJ_XZ");
                break;
            // 小红书
            case R.id.ll_share_exam_xhs:
                // Saves the bitmap without the bottom part through saveToAlbum before opening the
                // publish page, while download saves the QR version through saveToGallery.
                saveDiaryWithoutBottom();
                XhsPublishUtils.toPublishPage(activity);
                EventReporter.getInstance().sendEvent("Custom_XCRJ_XHS");
                break;
        }
    }

    /**
     * 保存学习日记
     */
    public final void saveDiary() {
        // Both save methods name the file the same way: cache directory, then the current
        // milliseconds, then qrCode.jpg.
        File file = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + "qrCode.jpg");
        BitmapUtils.saveJpeg(shareBitmap, file);
        BitmapUtils.saveToGallery(file, activity, true);
    }

    public final void saveDiaryWithoutBottom() {
        File file = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + "qrCode.jpg");
        BitmapUtils.saveJpeg(fullBitmap, file);
        BitmapUtils.saveToAlbum(file, activity, true);
    }

    // 缩放Bitmap方法
    public final Bitmap scaleBitmap(Bitmap original, int maxWidth) {
        // Returns null for null input and the same instance when the width already fits, so
        // shareBitmap may be the very bitmap drawStudyDiary returned.
        if (original == null) {
            return null;
        }
        int originalWidth = original.getWidth();
        int originalHeight = original.getHeight();
        if (originalWidth <= maxWidth) {
            return original; // 如果原始宽度小于等于最大宽度，不缩放
        }
        // Width and height share one factor, so the aspect ratio holds: 1440 by 2560 with maxWidth
        // 1080 gives 0.75 and a 1080 by 1920 result. The int casts truncate.
        float scaleFactor = (float) maxWidth / originalWidth;
        int newWidth = (int) (originalWidth * scaleFactor);
        int newHeight = (int) (originalHeight * scaleFactor);
        return Bitmap.createScaledBitmap(original, newWidth, newHeight, true);
    }

}
