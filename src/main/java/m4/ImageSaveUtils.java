package m4;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves a downloaded image into the phone's gallery (Pictures).
 */
public class ImageSaveUtils {

    /**
     * Copies file into the gallery as a JPEG named after the file. With showToast the user is told
     * whether it worked. Returns the gallery entry, or null when saving failed.
     */
    public static Uri saveImageFile(File file, Context context, boolean showToast) {
        Uri uri = null;
        if (file != null && file.exists()) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            try {
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try (InputStream in = new FileInputStream(file);
                         OutputStream out = resolver.openOutputStream(uri)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (uri != null) {
                    resolver.delete(uri, null, null);
                }
                uri = null;
            }
        }
        if (showToast) {
            Toast.makeText(context, uri != null ? "图片已保存到相册" : "图片保存失败", Toast.LENGTH_SHORT).show();
        }
        return uri;
    }
}
