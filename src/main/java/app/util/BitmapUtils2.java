/*
 * Static helpers for showing remote images in an ImageView with Glide, reading EXIF rotation and
 * turning bitmaps upright, decoding and saving JPEG files, resolving a URI to a file path, and
 * composing share images by drawing a QR code, a logo or text onto a bitmap. Each drawing method
 * first copies its input to a mutable ARGB_8888 bitmap and draws on that copy, so the caller's
 * bitmap is not drawn on. Text uses a paint from textPaint, with its size derived from the image
 * width and a floor of 12 px. appendCaption builds on overlayLogoCentered.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片显示、旋转、保存与分享图合成。
 */
public class BitmapUtils2 {

    private static final String TAG = "BitmapUtils2";

    /**
     * 加载网络图片；失败时显示 failRes。
     *
     * @param useCache false 时跳过缓存，用于会更换的头像
     */
    public static void displayImage(String url, ImageView imageView, int failRes, boolean useCache) {
        // The placeholder and the error image both use failRes. With useCache false, both the
        // memory cache and the disk cache are bypassed, so each call fetches the URL again.
        Glide.with(imageView.getContext()).load(url)
                .placeholder(failRes)
                .error(failRes)
                .skipMemoryCache(!useCache)
                .diskCacheStrategy(useCache ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE)
                .into(imageView);
    }

    public static void displayImage2(String url, ImageView imageView, int failRes, boolean useCache) {
        displayImage(url, imageView, failRes, useCache);
    }

    /** 同一个 ImageView 已显示该地址时不重复加载 */
    public static void displayImageIfChanged(String url, ImageView imageView, int failRes, boolean useCache) {
        // The view's tag holds the last requested URL, and any other object stored there is
        // replaced. A null url never counts as unchanged, so it always reloads. The tag is set
        // before loading, so a URL whose load failed still counts as shown on later calls.
        Object shown = imageView.getTag();
        if (url != null && url.equals(shown)) {
            return;
        }
        imageView.setTag(url);
        displayImage(url, imageView, failRes, useCache);
    }

    /** 宽高各缩小为 1/ratio */
    public static Bitmap compressBitmap(Bitmap bitmap, int ratio) {
        // Each side is divided as an integer. For example, 1080×720 with ratio 4 gives 270×180. A
        // ratio of 0 throws ArithmeticException.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / ratio),
                Math.max(1, bitmap.getHeight() / ratio), true);
    }

    /** EXIF 记录的旋转角度（0、90、180、270），读不到时为 0 */
    public static int readPictureDegree(String path) {
        try {
            // Any orientation other than the three plain rotations maps to 0, including flipped or
            // transposed values. A file that cannot be opened also gives 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static int getExifRotation(String path) {
        return readPictureDegree(path);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // Multiples of 360, including 0 and -360, return the same instance. Any other angle goes
        // through the matrix, and createBitmap sizes the output to the rotated bounds, with
        // filtering on to smooth the result.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 文件存在时解码，否则为 null */
    public static Bitmap decodeFileIfExists(String path) {
        // A null path returns null before it reaches File, whose constructor would throw
        // NullPointerException on null.
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** 保存为 JPEG（质量 100），覆盖已有文件 */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        // The method returns the result of compress itself, so a write that fails without an
        // exception still reports false.
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            DebugLog.error(TAG, "saveBitmap: " + e.getMessage());
            return false;
        }
    }

    public static boolean saveBitmapToDir(Bitmap bitmap, String dir, String fileName) {
        // If mkdirs fails, opening the file throws inside saveBitmap, which logs the error and
        // returns false.
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return saveBitmap(bitmap, new File(folder, fileName).getAbsolutePath());
    }

    /** content:// 或 file:// 地址对应的文件路径，查不到时为 null */
    public static String getPathFromUri(Context context, Uri uri) {
        // A file URI needs no query. Any other URI is asked for the MediaStore DATA column; a null
        // cursor, an empty cursor or a provider without that column all give null.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        }
        return null;
    }

    /** 二维码中央叠加 logo（边长为二维码宽的 1/5） */
    public static Bitmap overlayLogoCentered(Bitmap qrCode, Bitmap logo) {
        // The copy is made even when logo is null, so the caller gets a new mutable bitmap in both
        // cases.
        Bitmap result = qrCode.copy(Bitmap.Config.ARGB_8888, true);
        if (logo == null) {
            return result;
        }
        // The logo's side is one fifth of the width, and the logo is centred on both axes. For
        // example, a 500×500 code gets a 100 px logo spanning (200, 200) to (300, 300). The
        // destination Rect stretches the whole logo into that square, so a non-square logo is
        // distorted.
        int size = result.getWidth() / 5;
        int left = (result.getWidth() - size) / 2;
        int top = (result.getHeight() - size) / 2;
        new Canvas(result).drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
        return result;
    }

    /** 在背景图右下角画上二维码（边长为背景宽的 1/4，边距为其 1/8） */
    public static Bitmap overlayLogoAtPosition(Context context, Bitmap background, Bitmap qrCode) {
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        // For example, a background 800 px wide gives a size of 200 and a margin of 25, so the QR
        // code's top-left corner is at (575, height - 225).
        int size = result.getWidth() / 4;
        int margin = size / 8;
        int left = result.getWidth() - size - margin;
        int top = result.getHeight() - size - margin;
        new Canvas(result).drawBitmap(qrCode, null, new Rect(left, top, left + size, top + size), null);
        return result;
    }

    /** 在背景图底部居中画上二维码（边长为背景宽的 1/3，底边距为其 1/4） */
    public static Bitmap overlayLogoBottom(Context context, Bitmap background, Bitmap qrCode) {
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        // For example, a 900×1600 background gives size 300, left 300 and top 1600 - 300 - 75 =
        // 1225, which leaves a 75 px gap below the code.
        int size = result.getWidth() / 3;
        int left = (result.getWidth() - size) / 2;
        int top = result.getHeight() - size - size / 4;
        new Canvas(result).drawBitmap(qrCode, null, new Rect(left, top, left + size, top + size), null);
        return result;
    }

    /** 二维码中央加 logo，下方白底写一行说明文字 */
    public static Bitmap appendCaption(Bitmap qrCode, Bitmap logo, String caption) {
        Bitmap withLogo = overlayLogoCentered(qrCode, logo);
        // The caption font is a sixteenth of the width, at least 12 px, and the canvas grows by
        // two text heights. For example, a width of 480 gives 30 px text, a result of 480×(h +
        // 60), and a baseline 42 px below the code.
        int textSize = Math.max(12, withLogo.getWidth() / 16);
        Bitmap result = Bitmap.createBitmap(withLogo.getWidth(), withLogo.getHeight() + textSize * 2,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(withLogo, 0, 0, null);
        Paint paint = textPaint(Color.BLACK, textSize);
        // x is the horizontal centre because textPaint centre-aligns text. Long captions are not
        // wrapped, so text beyond either edge is clipped.
        canvas.drawText(caption, result.getWidth() / 2f, withLogo.getHeight() + textSize * 1.4f, paint);
        return result;
    }

    /** 左下角写红色文字（拍照时间等水印） */
    public static Bitmap addRedLabel(Bitmap bitmap, String text) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // The size is a 24th of the width, at least 12 px. With left alignment, 1200 px gives 50
        // px text that starts 25 px from the left, with its baseline 25 px above the bottom.
        int textSize = Math.max(12, result.getWidth() / 24);
        Paint paint = textPaint(Color.RED, textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        new Canvas(result).drawText(text, textSize / 2f, result.getHeight() - textSize / 2f, paint);
        return result;
    }

    /** 图片顶部与底部居中各写一行文字 */
    public static Bitmap addTopBottomText(Bitmap bitmap, String top, String bottom) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // The size is a 14th of the width, at least 12 px. For example, 700 px gives 50 px text,
        // with the top baseline at 75 so the ascent fits, and the bottom baseline 25 px above the
        // edge.
        int textSize = Math.max(12, result.getWidth() / 14);
        Paint paint = textPaint(Color.BLACK, textSize);
        Canvas canvas = new Canvas(result);
        canvas.drawText(top, result.getWidth() / 2f, textSize * 1.5f, paint);
        canvas.drawText(bottom, result.getWidth() / 2f, result.getHeight() - textSize / 2f, paint);
        return result;
    }

    /**
     * The shared paint is anti-aliased and centre-aligned, so callers pass the horizontal centre
     * as x unless they change the alignment, as addRedLabel does.
     */
    private static Paint textPaint(int color, int textSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }
}
