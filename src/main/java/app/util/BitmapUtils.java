/*
 * Static helpers that decode image files and content URIs at reduced size, scale and JPEG-compress
 * bitmaps, join two images side by side, and write results to a file or the system gallery.
 * Decoding makes a bounds-only pass first, so sampleSize can pick a power-of-two subsample before
 * any pixels are allocated; scaleTo then trims the result to the exact limit while keeping the
 * aspect ratio. Several one-line methods forward to another method with the same behaviour. Save
 * failures are logged through DebugLog rather than thrown.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片的解码、缩放、压缩、编码与保存。
 */
public class BitmapUtils {

    /** JPEG（质量 100）后 Base64，不换行 */
    public static String toBase64(Bitmap bitmap) {
        // The whole encoded JPEG is held in memory before conversion, so a large bitmap yields a
        // correspondingly long string.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** 采样率：最大的 2 的幂，使解码后的宽高仍不小于所需宽高 */
    static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int size = 1;
        // The size doubles only while the next step still leaves both sides at or above the
        // request. For 4000×3000 into 1000×1000, 2000×1500 passes, so size becomes 2; 1000×750
        // then fails the height test, so 2 is returned. When the bounds pass fails, BitmapFactory
        // reports -1 for both sides, and the loop stops at 1.
        while (width / (size * 2) >= reqWidth && height / (size * 2) >= reqHeight) {
            size *= 2;
        }
        return size;
    }

    /** 按所需大小采样解码文件；文件不存在或无法解码时为 null */
    public static Bitmap decodeFileSampled(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the header into outWidth and outHeight and returns no pixels.
        // Because the same options object is reused, the flag must be cleared before the second
        // decode, or that decode would also return nothing.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 采样解码后再缩放到所需大小以内 */
    public static Bitmap decodeScaledBitmap(String path, int reqWidth, int reqHeight) {
        // Sampling leaves each side at least as large as requested and possibly close to twice as
        // large, so scaleTo finishes the reduction. For example, 4000×3000 for 1000×1000 samples
        // to 2000×1500, which scaleTo brings down to 1000×750.
        Bitmap bitmap = decodeFileSampled(path, reqWidth, reqHeight);
        return bitmap == null ? null : scaleTo(bitmap, reqWidth, reqHeight);
    }

    /**
     * Uses the same two-pass sampling as decodeFileSampled, but reads from the content resolver.
     * The URI is opened twice because the bounds pass consumes the first stream. An IOException
     * from either open or close is printed and gives null.
     */
    public static Bitmap decodeUriSampled(Context context, Uri uri, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 等比缩放到 maxWidth × maxHeight 以内；已在其内时原样返回 */
    public static Bitmap scaleTo(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The smaller ratio wins, so both sides fit the limit. For example, 2000×1500 into
        // 1000×1000 gives min(0.5, 0.667) = 0.5 and a result of 1000×750. A ratio of 1 or more
        // returns the same instance, so callers may get their input back rather than a copy.
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        if (scale >= 1f) {
            return bitmap;
        }
        // Math.max(1, ...) stops a very thin image from rounding a side down to 0 pixels, which
        // bitmap creation rejects.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        return scaleTo(bitmap, maxWidth, maxHeight);
    }

    /**
     * 压缩到不超过 maxKb 千字节的 JPEG：quality drops by 10 down to 10, then the image is halved
     * until it fits.
     */
    public static Bitmap compressToMaxKb(Bitmap bitmap, int maxKb) {
        // Each outer round restarts at quality 100 at the current size and steps down by 10, as
        // far as 10; if the image is still too big, both sides are halved. The size is compared in
        // whole kilobytes by integer division, so 1535 bytes counts as 1. A side of 1 pixel ends
        // the loop even when the limit is still exceeded. The returned bitmap is decoded anew from
        // the final JPEG bytes.
        Bitmap current = bitmap;
        while (true) {
            int quality = 100;
            byte[] data = jpeg(current, quality);
            while (data.length / 1024 > maxKb && quality > 10) {
                quality -= 10;
                data = jpeg(current, quality);
            }
            if (data.length / 1024 <= maxKb || current.getWidth() <= 1 || current.getHeight() <= 1) {
                return BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            current = Bitmap.createScaledBitmap(current, Math.max(1, current.getWidth() / 2),
                    Math.max(1, current.getHeight() / 2), true);
        }
    }

    public static Bitmap compressWithLimit(Bitmap bitmap, int maxKb) {
        return compressToMaxKb(bitmap, maxKb);
    }

    /**
     * Produces a fresh in-memory JPEG at the given quality; compressToMaxKb measures the byte
     * length of this array.
     */
    private static byte[] jpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    /** 两张图左右拼接，高取两者较大值，底色白 */
    public static Bitmap concatHorizontal(Bitmap left, Bitmap right) {
        // When one side is null, the other bitmap itself is returned rather than a copy; when both
        // are null, the result is null.
        if (left == null) {
            return right;
        }
        if (right == null) {
            return left;
        }
        // The width is the sum of the two and the height is the taller one. For example, 300×200
        // and 100×400 give 400×400, and the white fill shows below the shorter image.
        Bitmap result = Bitmap.createBitmap(left.getWidth() + right.getWidth(),
                Math.max(left.getHeight(), right.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(left, 0, 0, null);
        canvas.drawBitmap(right, left.getWidth(), 0, null);
        return result;
    }

    /**
     * 把 count 个字拼成的签名缩放到每字 size × size 的面积，即宽 count × size、高 size 以内。
     * Null for a null bitmap or count below 1.
     */
    public static Bitmap resizeToArea(Bitmap bitmap, int count, int size) {
        if (bitmap == null || count < 1) {
            return null;
        }
        // For example, count 3 and size 60 fit the signature within 180×60. An image that is
        // already smaller comes back unchanged, because scaleTo never enlarges.
        return scaleTo(bitmap, count * size, size);
    }

    /** 保存为 JPEG（质量 100）；失败只记日志 */
    public static void saveJpeg(Bitmap bitmap, File file) {
        // Any existing file is truncated and overwritten. Try-with-resources closes the stream
        // even if compress throws.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            DebugLog.error("BitmapUtils", "saveJpeg: " + e.getMessage());
        }
    }

    /**
     * 把图片文件复制进系统相册。
     *
     * @param showToast 是否提示结果
     * @return 是否成功
     */
    public static boolean saveToGallery(File file, Context context, boolean showToast) {
        // A MediaStore row is inserted first to obtain a content URI, and the file's bytes are
        // then copied into it unchanged. The MIME type is recorded as image/jpeg for every file.
        boolean saved = false;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                saved = true;
            } catch (IOException | NullPointerException e) {
                // NullPointerException is caught because openOutputStream may return null. On
                // either failure the inserted row is deleted, so no empty gallery entry remains.
                DebugLog.error("BitmapUtils", "saveToGallery: " + e.getMessage());
                context.getContentResolver().delete(uri, null, null);
            }
        }
        // Toast.makeText needs a thread with a Looper, so calls with showToast true belong on the
        // main thread.
        if (showToast) {
            Toast.makeText(context, saved ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
        }
        return saved;
    }

    public static boolean saveToAlbum(File file, Context context, boolean showToast) {
        return saveToGallery(file, context, showToast);
    }
}
